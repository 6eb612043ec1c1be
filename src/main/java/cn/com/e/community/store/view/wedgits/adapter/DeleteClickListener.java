/*
 * Forwards a delete-button tap to the adapter's action listener with the row position captured at
 * bind time, and does nothing when no listener is set.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    private final int position;
    final MultiLayoutAdapter adapter;

    DeleteClickListener(MultiLayoutAdapter adapter, int position) {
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
