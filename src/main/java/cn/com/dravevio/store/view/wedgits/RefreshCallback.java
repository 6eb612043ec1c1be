package cn.com.dravevio.store.view.wedgits;

/**
 * 自定义ScrollView抽象回调
 */
public interface RefreshCallback {

}
