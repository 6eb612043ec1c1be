/*
 * Click handler bound to one fixed list position; it passes that position to the static listener
 * on ShopCartDialog and does nothing when none is set.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.view.View;

final class PositionClickListener implements View.OnClickListener {
    
    final ShopCartAdapter adapter;
    private final int position;
    
    PositionClickListener(ShopCartAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        if (ShopCartDialog.listener != null) {
            ShopCartDialog.listener.onPositionClick(position);
        }
    }
}
