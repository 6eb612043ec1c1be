/*
 * Closes the brand dialog, rebuilds brandIds from the selected brands and reloads goods with that
 * filter.
 */
package cn.com.e.community.store.view.activity.category;

import android.app.AlertDialog;
import android.view.View;

  final class ConfirmBrandClickListener implements View.OnClickListener {
    private final AlertDialog dialog;

    ConfirmBrandClickListener(final CategoryProductActivity activity, AlertDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
    }
    final CategoryProductActivity activity;
    @Override
    public void onClick(View v) {
      dialog.dismiss();

      activity.brandIds = "";

      if (activity.selectedBrands != null && activity.selectedBrands.size() > 0) {

        // 拼接所选品牌编码，以"|"分隔
        for (int i = 0; i < activity.selectedBrands.size(); i++) {
          // Each code is followed by "|", so codes 12 and 34 give "12|34|"; with no selection
          // brandIds stays empty.
          activity.brandIds = activity.brandIds + (activity.selectedBrands.get(i)).code + "|";
        }
      }
      activity.reloadGoods();
    }
  }
