/*
 * Plain View with no added behaviour; its one constructor serves layout inflation.
 */
package cn.brivavex.c.sdj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
