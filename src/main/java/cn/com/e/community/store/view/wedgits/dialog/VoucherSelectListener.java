/*
 * Callback that declares onSelected, which receives one int index.
 */
package cn.com.e.community.store.view.wedgits.dialog;

public interface VoucherSelectListener
{
    void onSelected(int index);
}
