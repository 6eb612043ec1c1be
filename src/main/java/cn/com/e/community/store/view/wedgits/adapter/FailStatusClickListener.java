/*
 * Forwards a tap on a failed-status label to the adapter's action listener with the bound row
 * position, or does nothing when no listener is set.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;

final class FailStatusClickListener implements View.OnClickListener {
    private final int position;
    final MultiLayoutAdapter adapter;

    FailStatusClickListener(MultiLayoutAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onItemAction(position);
        }
    }
}
