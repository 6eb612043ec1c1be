package cn.com.e.community.store.view.wedgits.wheel;

/**
 * 滚轮当前项改变的监听(OnWheelChangedListener的另一个名字)
 */
public interface WheelChangeListener extends OnWheelChangedListener {
}
