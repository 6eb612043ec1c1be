package cn.brivavex.c.sdj.convenientbanner.holder;

/**
 * 页面 holder 的工厂：每个页面调用一次 createHolder() 取得一个新的 Holder。
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
