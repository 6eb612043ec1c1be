/*
 * Works like ProductListDialog but takes an ArrayList of ShopCartListBean and binds the rows
 * through ShopCartAdapter. Its static PositionListener, set through setPositionListener, is shared
 * by all instances. The confirm button only closes the dialog.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.dravevio.store.engine.bean.ShopCartListBean;
import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.brivavex.home.R;

import java.util.ArrayList;

public final class ShopCartDialog extends Dialog implements
        android.view.View.OnClickListener
{
    private ListView listView;

    private Button confirmButton;

    private ShopCartAdapter adapter;

    /**
     * Static, so setting it once applies to every ShopCartDialog until it is replaced.
     */
    static PositionListener listener;

    public ShopCartDialog(AbstractActivity activity, ArrayList<ShopCartListBean> selections)
    {
        super(activity, R.style.CommonDialogStyle);
        int width = getWindow().getWindowManager().getDefaultDisplay()
                .getWidth();
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_huangou_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        listView = (ListView) view
                .findViewById(R.id.dialog_huangou_layout_products_listview);
        confirmButton = (Button) view
                .findViewById(R.id.dialog_huangou_layout_cofirm_button);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The view was inflated without a parent, so these full-width, wrap-height params size the
        // content.
        addContentView(view, params);
        confirmButton.setOnClickListener(this);
        // With a null list, no adapter is set and the list stays empty.
        if (selections != null)
        {
            // More than five entries cap the list at 500 pixels so it scrolls; five or fewer keep
            // the height from the layout.
            if (selections.size() > 5)
            {
                android.view.ViewGroup.LayoutParams params2 = listView
                        .getLayoutParams();
                params2.height = 500;
                listView.setLayoutParams(params2);
            }
            adapter = new ShopCartAdapter(selections, activity);
            listView.setAdapter(adapter);
        }
    }

    public static void setPositionListener(PositionListener positionListener)
    {
        listener = positionListener;
    }

    @Override
    public void onClick(View v)
    {
        // isShowing keeps dismiss from running when the dialog is not on screen.
        if (isShowing())
        {
            dismiss();
        }
    }
}
