/*
 * Click handler for a product row's add image; it forwards its fixed row position to the
 * ProductAddListener held in ProductListDialog.listener.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.view.View;

final class ProductAddClickListener implements View.OnClickListener
{
    final ProductListAdapter adapter;

    private final int position;

    ProductAddClickListener(ProductListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // The static listener is read at click time, so a listener set after the row was bound
        // still receives the call.
        if (ProductListDialog.listener != null)
        {
            ProductListDialog.listener.onItemAction(position);
        }
    }
}
