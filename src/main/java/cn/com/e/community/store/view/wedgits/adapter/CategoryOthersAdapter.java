/*
 * A grid adapter with sticky section headers over a list of GridItemBean. Each bean gives a
 * section id, a header title and a JSON string for its cell. getHeaderId returns the section, so
 * items that share a section are grouped under one header. That header shows the title of the item
 * whose position the grid passes in. Each cell parses its JSON through the activity's
 * parseJsonString, loads "flthirdpic" into a square image sized in the constructor and shows
 * "flthirdname".
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.e.community.store.engine.bean.GridItemBean;
import cn.com.e.community.store.engine.utils.DensityUtil;
import cn.com.e.community.store.engine.utils.ViewHolderUtils;
import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.com.e.community.store.view.wedgits.AsyImageView;
import cn.com.e.community.store.view.wedgits.stickyview.StickyGridHeadersSimpleAdapter;
import cn.brivavex.c.sdj.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 分类Gridview适配器
 * 
 *
 */
public class CategoryOthersAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter{

	private List<GridItemBean> lists;
	private AbstractActivity context;
	/**
	 * The side length in pixels used for both the width and the height of every cell image. It is
	 * fixed when the adapter is built, so it does not change if the screen width changes later.
	 */
	private int imageSize = 0;
	
	public CategoryOthersAdapter(List<GridItemBean> list,AbstractActivity context){
		this.lists = list;
		this.context = context;
		// Screen width minus three paddings, split into three columns, with integer division.
		// Example: 1080 px wide and 30 px padding give (1080 - 90) / 3 = 330 px, used as the pixel
		// layout size.
		imageSize = (context.getResources().getDisplayMetrics().widthPixels 
				- 3*context.getResources().getDimensionPixelSize(R.dimen.category_sort_image_padding_size))/3;
		//以px计算，dip值仅用于输出
		System.out.println(DensityUtil.px2dip(context, imageSize));
	}
	
	@Override
	public int getCount() {
		// A null list yields no cells, and getItem and getHeaderId return null or 0 instead of
		// indexing into it.
		return lists == null? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists == null? null : lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public long getHeaderId(int position) {
		// The section value becomes the header id. Equal ids on neighbouring items share a single
		// header view.
		return lists == null? 0 : lists.get(position).getSection();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ContentViewHolder holder = null;
			// The square size is applied only when a cell is first inflated, because recycled
			// cells already have it.
			if(convertView == null){
				convertView = View.inflate(context, R.layout.category_sort_grid_item, null);
				holder = new ContentViewHolder();
				holder.imageView = (AsyImageView)convertView.findViewById(R.id.category_sort_grid_item_icon_imageview);
				holder.textView = (TextView)convertView.findViewById(R.id.category_sort_grid_item_title_textview);
				
				//设置宽高
				LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
				// The image's parent must be a LinearLayout for this cast. Width and height both
				// take imageSize, which keeps the image square.
				mLayoutParams.width = imageSize;
				mLayoutParams.height = imageSize;
				holder.imageView.setLayoutParams(mLayoutParams);
				convertView.setTag(holder);
			}else{
				holder = (ContentViewHolder)convertView.getTag();
			}
			
			// The bean's value is parsed fresh on each bind. Bad JSON or a missing key is caught
			// below, and the cell keeps its previous content.
			JSONObject jsonObject = context.parseJsonString(lists.get(position).getValue());
			
			// Passes an empty string as the second image argument, so only the "flthirdpic"
			// address is supplied for this cell.
			ViewHolderUtils.checkLoadingUri(holder.imageView, jsonObject.getString("flthirdpic"),"");
			holder.textView.setText(jsonObject.getString("flthirdname"));
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		try {
			TitleViewHolder holder = null;
			if(convertView == null){
				convertView = View.inflate(context, R.layout.category_sort_header_item, null);
				holder = new TitleViewHolder();
				holder.textView = (TextView)convertView.findViewById(R.id.category_sort_header_item_title_textview);
				convertView.setTag(holder);
			}else{
				holder = (TitleViewHolder)convertView.getTag();
			}
			// The header text comes from the item at the given position, which the grid passes as
			// a position inside that section.
			holder.textView.setText(lists.get(position).getTitle());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	private static class ContentViewHolder{
		AsyImageView imageView;
		TextView textView;
	}

	private static class TitleViewHolder{
		TextView textView;
	}
}
