/*
 * Lists first-level categories from a JSONArray and shows each entry's "flfirstname" string. The
 * row at selectedPosition gets the pressed background and accent colour; every other row gets the
 * normal style. setSelectedPosition and setData only store values and do not redraw, so the caller
 * must call notifyDataSetChanged afterwards.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivavex.home.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类主页列表适配器
 */
public final class CategorySortAdapter extends BaseAdapter {

	private JSONArray data;
	private int selectedPosition;
	private Context context;
	
	public CategorySortAdapter(JSONArray data, Context context, int selectedPosition) {
		this.data = data;
		this.context = context;
		this.selectedPosition = selectedPosition;
	}
	
	/**
	 * Only stores the index; rows restyle on the next redraw the caller triggers.
	 */
	public void setSelectedPosition(int position) {
		if (selectedPosition != position) {
			this.selectedPosition = position;
		}
	}
	
	/**
	 * A null array is accepted and makes getCount return 0.
	 */
	public void setData(JSONArray data) {
		this.data = data;
	}

	public int getCount() {
		if (data == null) return 0;
		return data.length();
	}

	/**
	 * Returns the position itself as an Integer, not the JSON entry.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		CategorySortViewHolder categorySortViewHolder = null;
		
		try {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.category_sort_list_item, null);
				categorySortViewHolder = new CategorySortViewHolder();
				categorySortViewHolder.titleView = (TextView) convertView.findViewById(R.id.category_sort_list_item_name_textview);
				convertView.setTag(categorySortViewHolder);
			} else {
				categorySortViewHolder = (CategorySortViewHolder) convertView.getTag();
			}
			
			// Both branches set the background and the colour, because recycled rows keep the
			// previous row's styling.
			if (selectedPosition == position) {
				categorySortViewHolder.titleView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.category_sort_left_bg_pressed));
				categorySortViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.c_f86f14));
			} else {
				categorySortViewHolder.titleView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.category_sort_left_bg_normal));
				categorySortViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.c_494949));
			}
			
			// A missing index or key throws JSONException. The catch below then leaves this row
			// with its new style but whatever text the recycled view held.
			JSONObject jsonObject = data.getJSONObject(position);
			categorySortViewHolder.titleView.setText(jsonObject.getString("flfirstname"));
			
		} catch (Exception e) {
			// Binding errors are only printed, and the row is still returned to the list.
			e.printStackTrace();
		}

		return convertView;
	}

}
