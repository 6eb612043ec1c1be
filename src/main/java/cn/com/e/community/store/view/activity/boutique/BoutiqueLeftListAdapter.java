/*
 * Supplies the left category list from the activity's categoryNames, one text row per name,
 * reusing recycled rows through a BoutiqueLeftViewHolder kept in the view tag. The count and each
 * row's text are read live from that list, so callers must call notifyDataSetChanged after
 * changing it.
 */
package cn.com.e.community.store.view.activity.boutique;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivavex.home.R;

/**
 * 目录适配器
 */
 final class BoutiqueLeftListAdapter extends BaseAdapter {
	final BusinessProductListActivity activity;
    private Context context;

    BoutiqueLeftListAdapter(final BusinessProductListActivity activity, Context context) {
      this.activity = activity;
      this.context = context;
    }

    @Override
    public int getCount() {
      return activity.categoryNames.size();
    }

    @Override
    public Object getItem(int position) {
      return activity.categoryNames.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      try {
        BoutiqueLeftViewHolder viewHolder;

        // A recycled view already carries its holder as tag, so only new rows are inflated and
        // searched for the text view.
        if (convertView != null) {
          viewHolder = (BoutiqueLeftViewHolder) view.getTag();
        } else {
          view = View.inflate(context, R.layout.business_product_left_list_item, null);
          viewHolder = new BoutiqueLeftViewHolder();
          viewHolder.text = (TextView) view.findViewById(R.id.business_product_left_list_item_tv);
          view.setTag(viewHolder);
        }
        viewHolder.text.setText(activity.categoryNames.get(position));
        return view;
      } catch (Exception e) {
        e.printStackTrace();
      }
      return view;
    }
  }
