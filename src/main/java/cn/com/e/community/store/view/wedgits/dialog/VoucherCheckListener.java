/*
 * Check-box click handler: it makes its fixed position the selected index on VoucherDialog,
 * redraws the adapter's rows, and then notifies VoucherDialog.itemListener if one is set.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.view.View;

final class VoucherCheckListener implements View.OnClickListener
{
    final VoucherAdapter adapter;

    private final int position;

    VoucherCheckListener(VoucherAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        VoucherDialog.selectedIndex = position;
        // Redrawing rebinds every row, so the box that was checked before is cleared.
        adapter.notifyDataSetChanged();
        if (VoucherDialog.itemListener != null)
        {
            VoucherDialog.itemListener.onItemSelected(position);
        }
    }
}
