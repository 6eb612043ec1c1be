/*
 * Adds nothing of its own. The three constructors pass straight to the StickyGridHeaders library's
 * grid view, so the type can be used from code and from XML layouts in this package.
 */
package cn.com.e.community.store.view.wedgits.stickyview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 分组标题吸顶的网格, 即StickyGridHeaders库(com.tonicartos:stickygridheaders)的StickyGridHeadersGridView。
 * 适配器实现StickyGridHeadersSimpleAdapter时按分组插入标题; 条目点击回调的position是适配器中的位置。
 */
public class StickyGridHeadersGridView extends
		com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView {

	public StickyGridHeadersGridView(Context context) {
		super(context);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
