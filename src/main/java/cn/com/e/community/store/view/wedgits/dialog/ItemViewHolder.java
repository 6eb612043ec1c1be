package cn.com.e.community.store.view.wedgits.dialog;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 优惠券holder
 */
final class ItemViewHolder
{
	/** 大标题 */
    TextView titleView;
    
    /** 小标题 */
    TextView detailView;
    
    /** 面值 */
    TextView priceView;
    
    /** checkbox */
    CheckBox checkBox;
}
