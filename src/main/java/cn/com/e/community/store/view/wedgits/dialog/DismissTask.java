/*
 * Closes the given GoodsDialog when run, and does nothing if it is no longer showing.
 */
package cn.com.e.community.store.view.wedgits.dialog;

final class DismissTask implements Runnable 
{
	final GoodsDialog dialog;
	
    DismissTask(GoodsDialog dialog) 
    {
       this.dialog = dialog;
    }
    
    public void run() 
    {
        if (dialog.isShowing())
          this.dialog.dismiss();
    }
}
