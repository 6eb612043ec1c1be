/*
 * Handles a tap on one address row's checkbox. It stores that row's group and child position as
 * the adapter's selection, then has the adapter redraw so each row works out its checked state
 * again.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;

/**
 * 地址点击事件
 */
final class AddressChildClickListener implements View.OnClickListener {
    final AddressExpandableAdapter owner;
    private final int group, child;

    AddressChildClickListener(AddressExpandableAdapter owner, int group,
            int child) {
        this.owner = owner;
        this.group = group;
        this.child = child;
    }

    @Override
    public void onClick(View arg0) {

        owner.selectedGroup = group;
        owner.selectedChild = child;
        if (owner.listener != null) {
            // 监听器未声明回调方法
            AddressSelectListener2 listener = owner.listener;
            int group = this.group;
            int child = this.child;
        }
        // Redrawing is what unchecks the previously selected row, because getChildView checks
        // every bound row against selectedGroup and selectedChild.
        owner.notifyDataSetChanged();
    }

}
