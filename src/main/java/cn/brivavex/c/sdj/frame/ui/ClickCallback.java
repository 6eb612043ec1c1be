package cn.brivavex.c.sdj.frame.ui;

import android.content.Intent;
import android.os.Bundle;

/**
 * FrameActivity在创建和启动各阶段回调子类的方法
 */
public interface ClickCallback {

    /**
     * onCreate中取启动Intent的数据
     */
    void getIntentData(Intent intent);

    /**
     * onCreate中, 布局加载和绑定之后
     */
    void onInitCreate(Bundle savedInstanceState);

    /**
     * 每次onStart
     */
    void onInitStart();
}
