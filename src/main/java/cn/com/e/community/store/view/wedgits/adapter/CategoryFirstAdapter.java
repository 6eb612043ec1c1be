/*
 * A list adapter over a JSONArray of first-level categories, where each row shows the entry's
 * "flfirstname" and the row at categoryIndex is styled as selected. The setters only store their
 * values, so the list changes only when rows are bound again.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivavex.c.sdj.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品分类一级分类适配器
 * 
 * 
 */
public class CategoryFirstAdapter extends BaseAdapter {

	/** 一级分类列表 */
	private JSONArray categoryArray;
	private Context context;
	/** 一级分类索引坐标 */
	private int categoryIndex;
	
	
	public CategoryFirstAdapter(JSONArray categoryArray,Context context,int initIndex) {
		
		this.categoryArray=categoryArray;
		this.context=context;
		this.categoryIndex=initIndex;
	}
	
	public void setCategoryIndex(int categoryIndex) {
		if(this.categoryIndex!=categoryIndex){
			this.categoryIndex = categoryIndex;
		}
	}
	
	public void setCategoryArray(JSONArray categoryArray) {
		this.categoryArray = categoryArray;
	}

	@Override
	public int getCount() {
		// A null array gives an empty list instead of a failure.
		return categoryArray==null ? 0 : categoryArray.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the JSON entry, so callers read the data from
		// categoryArray.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder viewHolder=null;
			// A new row is inflated and its holder is stored as the tag. Recycled rows reuse that
			// holder and skip the findViewById lookup.
			if (convertView==null) {
				convertView=View.inflate(context, R.layout.category_sort_list_item, null);
				
				viewHolder=new ViewHolder();
				viewHolder.nameTextView=(TextView) convertView.findViewById(R.id.category_sort_list_item_name_textview);
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			
			// Both branches set the background and the text colour, because a recycled row may
			// still carry the other style.
			if (categoryIndex==position) {
				viewHolder.nameTextView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.category_sort_left_bg_pressed));
				viewHolder.nameTextView.setTextColor(context.getResources().getColor(R.color.c_f86f14));
			}else{
				viewHolder.nameTextView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.category_sort_left_bg_normal));
				viewHolder.nameTextView.setTextColor(context.getResources().getColor(R.color.c_494949));
			}
			
			// A missing entry or a missing "flfirstname" key is caught below. The row is then
			// returned with whatever text it showed before.
			JSONObject jsonObject=categoryArray.getJSONObject(position);
			
			
			viewHolder.nameTextView.setText(jsonObject.getString("flfirstname"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	private static class ViewHolder{
		TextView nameTextView;
	}
	
}
