/*
 * ProductAddClickListener calls onItemAction with the tapped row's position in ProductListAdapter.
 */
package cn.com.e.community.store.view.wedgits.dialog;

public interface ProductAddListener
{
    void onItemAction(int position);
}
