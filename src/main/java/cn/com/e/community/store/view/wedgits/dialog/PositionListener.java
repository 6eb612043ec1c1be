package cn.com.e.community.store.view.wedgits.dialog;

/**
 * Callback for PositionClickListener, given the position captured when that listener was built.
 */
public interface PositionListener {
    
    /**
     * @param position position of the clicked item
     */
    void onPositionClick(int position);

}
