/*
 * List adapter over the search activity's historyList, showing each entry's "goodsname" in a
 * search_key_word row. It reads the array through the activity on every call, so replacing or
 * extending historyList and then calling notifyDataSetChanged is enough to change the rows.
 */
package cn.com.e.community.store.view.activity.product;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.brivavex.home.R;

import org.json.JSONException;
import org.json.JSONObject;

final class SearchHistoryAdapter extends BaseAdapter {
    final ProductSearchActivity activity;
    SearchHistoryAdapter(ProductSearchActivity activity){
        this.activity = activity;
    }
    @Override
    public final int getCount() {
        return this.activity.historyList == null?0:this.activity.historyList.length();
    }

    @Override
    public final Object getItem(int location) {
        Object item;
        try {
            // An index without an entry gives null instead of an exception.
            item =this.activity.historyList.get(location);
        } catch (JSONException e) {
            e.printStackTrace();
            item = null;
        }
        return item;
    }

    @Override
    public final long getItemId(int location) {
        return location;
    }

    @Override
    public final View getView(int location, View convertView, ViewGroup parentView) {
        View view = convertView;
        // Recycled rows are reused; a row whose entry is missing or lacks goodsname keeps the text
        // it already had.
        if (view == null) {
            view = LayoutInflater.from(this.activity.mContext).inflate(R.layout.search_key_word, null);
        }
        TextView item = (TextView) ViewHolders.findViewByIdCached(view,R.id.city_item);
        JSONObject product;
        try {
            product =this.activity.historyList.getJSONObject(location);
            item.setText(product.getString("goodsname"));
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return view;
    }

}
