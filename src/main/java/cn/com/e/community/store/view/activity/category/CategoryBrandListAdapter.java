/*
 * Shows the activity's brandList as checkbox rows, with the list view's checked positions deciding
 * each checkbox. A brand whose success flag is true marks its position checked while its row is
 * bound, so earlier selections are restored whenever rows are drawn.
 */
package cn.com.e.community.store.view.activity.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import cn.com.e.community.store.view.activity.bean.SimpleResultBean;
import cn.brivavex.home.R;

  public final class CategoryBrandListAdapter extends BaseAdapter {
    public CategoryBrandListAdapter(final CategoryProductActivity context) {
      this.activity = context;
    }
    final CategoryProductActivity activity;

    @Override
    public int getCount() {
      // A null brandList counts as zero rows.
      return activity.brandList == null ? 0 : activity.brandList.size();
    }

    @Override
    public Object getItem(int position) {
      return activity.brandList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      CategoryBrandViewHolder viewHolder = null;

      if (convertView == null) {
        SimpleResultBean brand = activity.brandList.get(position);
        view = LayoutInflater.from(activity.mContext).inflate(R.layout.category_product_brand_list_item, null);
        viewHolder = new CategoryBrandViewHolder(this, view);
        view.setTag(viewHolder);
        // Binding runs before the checkbox is set below, so a checked mark added from the success
        // flag is already seen by isItemChecked.
        this.bindView(viewHolder, brand, position);
      } else {
        viewHolder = (CategoryBrandViewHolder) view.getTag();
        this.bindView(viewHolder, activity.brandList.get(position), position);
      }
      CheckBox checkBox = viewHolder.checkBox;
      if (activity.brandListView.isItemChecked(position) == true) {
        checkBox.setChecked(true);
      } else {
        checkBox.setChecked(false);
      }
      return view;
    }

    /**
     * Only ever sets the checked state to true; a brand with success false leaves whatever the
     * list view already holds for that position.
     */
    private void bindView(final CategoryBrandViewHolder viewHolder, final SimpleResultBean brand, final int position) {
      if (brand.success) {
        activity.brandListView.setItemChecked(position, true);
      }
      viewHolder.label.setText(brand.message);
    }
  }
