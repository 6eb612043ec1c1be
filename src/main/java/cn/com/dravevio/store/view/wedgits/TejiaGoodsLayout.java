/*
 * A home-page row that inflates its layout into itself and looks up three TejiaGoodsItem cells and
 * two divider views by id.
 */
package cn.com.dravevio.store.view.wedgits;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivavex.home.R;

/**
 * 首页特价商品布局
 */
public class TejiaGoodsLayout extends LinearLayout{
	
	private TejiaGoodsItem firstItem;
	private TejiaGoodsItem secondItem;
	private TejiaGoodsItem thirdItem;
	private View firstLine;
	private View secondLine;
	
	public TejiaGoodsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the attribute-set constructor exists, so the row comes from XML inflation; the
		// casts need those ids to be TejiaGoodsItem elements.
		View view = View.inflate(getContext(), R.layout.category_home_goods_layout, this);
		firstItem = (TejiaGoodsItem) view.findViewById(R.id.category_home_goods_layout_item_01);
		secondItem = (TejiaGoodsItem) view.findViewById(R.id.category_home_goods_layout_item_02);
		thirdItem = (TejiaGoodsItem) view.findViewById(R.id.category_home_goods_layout_item_03);
		firstLine = view.findViewById(R.id.category_home_goods_layout_line_01);
		secondLine= view.findViewById(R.id.category_home_goods_layout_line_02);
	}

}
