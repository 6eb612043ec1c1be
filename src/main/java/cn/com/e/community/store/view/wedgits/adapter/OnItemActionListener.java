/*
 * Callback receiving the list position of a tapped row control.
 */
package cn.com.e.community.store.view.wedgits.adapter;

public interface OnItemActionListener {
    void onItemAction(int position);
}
