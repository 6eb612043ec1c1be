/*
 * Highlights the left category row that matches the section of the first visible product while the
 * product list scrolls, reading the list, adapter and scrollByClick flag from
 * BusinessProductListActivity. When that flag is false, a scroll callback only sets it back to
 * true and skips highlighting, so that one callback leaves the left list unchanged.
 */
package cn.com.e.community.store.view.activity.boutique;

import android.graphics.Color;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivavex.home.R;

 final class BoutiqueCategoryScrollListener implements AbsListView.OnScrollListener {
	    final BusinessProductListActivity activity;

	    BoutiqueCategoryScrollListener(final BusinessProductListActivity activity) {
	      this.activity = activity;
	    }

	    @Override
	    public void onScrollStateChanged(AbsListView view, int scrollState) {

	    }

	    @Override
	    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	    	
	      if (activity.scrollByClick) {
	        // 高亮当前分组对应的左侧目录项
	        for (int i = 0; i < activity.leftListView.getChildCount(); i++) {
	          final LinearLayout layout = (LinearLayout) activity.leftListView.getChildAt(i);
	          TextView text = (TextView) layout.findViewById(R.id.business_product_left_list_item_tv);
	          // Child index i counts from the first visible left row, so adding
	          // getFirstVisiblePosition gives the adapter position; with first visible row 3 and i
	          // of 2, row 5 is highlighted when shopAdapter maps firstVisibleItem to section 5.
	          if (i + activity.leftListView.getFirstVisiblePosition() == activity.shopAdapter.getSectionForPosition(firstVisibleItem)) {
	            text.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.category_sort_left_bg_pressed));
	            text.setTextColor(Color.parseColor("#f86f14"));
	          } else {
	            text.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.category_sort_left_bg_normal));
	            text.setTextColor(Color.parseColor("#494949"));
	          }
	        }
	      } else {
	        activity.scrollByClick = true;
	      }
	    }
	  }
