package cn.com.e.community.store.view.activity;

import android.view.View;
import android.widget.ListView;

import cn.com.e.community.store.R;

final class CartClickListener implements View.OnClickListener {
    final CaptureActivity activity;

    CartClickListener(CaptureActivity captureActivity) {
        activity = captureActivity;
    }

    @Override
    public final void onClick(View view) {
        // The cart icon closes the keyboard and brings the newest goods (kept at the top) into view.
        activity.hideSoftInput(activity.barcodeEdit);
        ListView goodsList = (ListView) activity.findViewById(R.id.capture_goods_list);
        if (goodsList != null && goodsList.getCount() > 0) {
            goodsList.setSelection(0);
        }
    }
}
