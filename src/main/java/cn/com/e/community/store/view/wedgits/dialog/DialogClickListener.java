/*
 * CommonDialog calls this just before dismissing; CommonDialogListener extends it.
 */
package cn.com.e.community.store.view.wedgits.dialog;

public interface DialogClickListener
{
    /**
     * 
     * @param which 当which==0时，点击了取消按钮；当which==1时，点击了确认按钮
     */
    public void onClick(int which);
}
