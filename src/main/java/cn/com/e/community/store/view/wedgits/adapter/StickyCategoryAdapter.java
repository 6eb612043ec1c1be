/*
 * Fills a category grid with sticky headers from a list of ItemInfo. Each item's quantity serves
 * as its header id, and its subtitle is the header text. Its title holds a JSON string whose
 * "flthirdpic" and "flthirdname" give the cell's icon and caption. The constructor computes a
 * square icon size so that three cells fill the screen width, and each newly inflated cell gets
 * that size. Binding errors are printed, and the row is still returned.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.ItemInfo;
import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.com.dravevio.store.view.wedgits.AsyImageView;
import cn.com.e.community.store.view.wedgits.stickyview.StickyHeaderAdapter;
import cn.brivavex.home.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 粘性分类适配器
 */
public final class StickyCategoryAdapter extends BaseAdapter implements
		StickyHeaderAdapter {

	private List<ItemInfo> items;
	private AbstractActivity activity;
	
	private int itemSize = 0;
	
	public StickyCategoryAdapter(List<ItemInfo> items, AbstractActivity activity) {
		this.items = items;
		this.activity = activity;
		
		// The screen width minus three paddings, split into three with integer division. For
		// example, 1080px wide with a 10px padding gives (1080-30)/3 = 350.
		itemSize = (activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(R.dimen.category_sort_image_padding_size) * 3) / 3;
		// Stays in pixels, which getView uses as the icon's width and height.
		
		System.out.println(itemSize);
	}

	/**
	 * Items with equal quantity get equal header ids; a null list gives 0.
	 */
	public long getHeaderId(int position) {
		if (items == null) {
			return 0;
		}
		return items.get(position).getQuantity();
	}

	public View getHeaderView(int position, View convertView) {
		
		CategoryHeaderViewHolder categoryHeaderViewHolder = null;
		
		try {
		    if (convertView == null) {
		        convertView = View.inflate(activity, R.layout.category_sort_header_item, null);
		        categoryHeaderViewHolder = new CategoryHeaderViewHolder();
		        categoryHeaderViewHolder.title = (TextView) convertView.findViewById(R.id.category_sort_header_item_title_textview);
		        convertView.setTag(categoryHeaderViewHolder);
		    } else {
		        categoryHeaderViewHolder = (CategoryHeaderViewHolder) convertView.getTag();
		    }
		    // The header shows the subtitle of the item at this position.
		    categoryHeaderViewHolder.title.setText(items.get(position).getSubtitle());
		    
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public int getCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	public Object getItem(int position) {
		if (items == null) {
			return null;
		}
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		CategoryGridViewHolder categoryGridViewHolder = null;
		
		try {
		    if (convertView == null) {
		        convertView = View.inflate(activity, R.layout.category_sort_grid_item, null);
		        categoryGridViewHolder = new CategoryGridViewHolder();
		        categoryGridViewHolder.icon = (AsyImageView) convertView.findViewById(R.id.category_sort_grid_item_icon_imageview);
		        categoryGridViewHolder.title = (TextView) convertView.findViewById(R.id.category_sort_grid_item_title_textview);
		        
		        // The cast needs the icon's parent in the layout to be a LinearLayout. Sizing
		        // happens only on inflation because recycled cells keep their size.
		        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) categoryGridViewHolder.icon.getLayoutParams();
		        layoutParams.width = itemSize;
		        layoutParams.height = itemSize;
		        categoryGridViewHolder.icon.setLayoutParams(layoutParams);
		        
		        convertView.setTag(categoryGridViewHolder);
		    } else {
		        categoryGridViewHolder = (CategoryGridViewHolder) convertView.getTag();
		    }
		    
		    // Both keys must be present in the parsed title JSON, or getString throws and the
		    // catch below leaves the cell partly bound.
		    final JSONObject jsonObject = activity.parseJsonString(items.get(position).getTitle());
		    ViewHolders.loadImageIfChanged(categoryGridViewHolder.icon, jsonObject.getString("flthirdpic"), "");
		    categoryGridViewHolder.title.setText(jsonObject.getString("flthirdname"));
			
		} catch (Exception e) {
			// Errors are only printed; convertView is returned as far as it got.
			e.printStackTrace();
		}
		
		return convertView;
	}

}
