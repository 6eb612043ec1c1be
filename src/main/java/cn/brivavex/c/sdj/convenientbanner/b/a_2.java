package cn.brivavex.c.sdj.convenientbanner.b;

/**
 * 页面 holder 的工厂：每个页面调用一次 a() 取得一个新的 b_2 holder。
 */
public interface a_2<Holder> {
    Holder a();
}
