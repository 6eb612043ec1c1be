package cn.brivavex.c.sdj.convenientbanner.c;

/**
 * 轮播页面点击回调，position 为数据下标。
 */
public interface b_2 {
    void a(int position);
}
