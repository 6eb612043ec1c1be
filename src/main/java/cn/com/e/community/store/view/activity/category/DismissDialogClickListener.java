/*
 * Closes the brand dialog without touching selections, brandIds or the goods list.
 */
package cn.com.e.community.store.view.activity.category;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    private final AlertDialog dialog;

	final CategoryProductActivity activity;

    DismissDialogClickListener(final CategoryProductActivity activity, AlertDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
      dialog.dismiss();
    }
  }
