/*
 * Lists products from a JSONArray in a full-width dialog built from dialog_huangou_layout, with
 * ProductListAdapter supplying the rows. Taps on a row's add image reach the static listener set
 * through setProductAddListener. The confirm button only closes the dialog.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.brivavex.home.R;

import org.json.JSONArray;

public final class ProductListDialog extends Dialog implements
        View.OnClickListener
{
    private ListView listView;

    private Button confirmButton;

    private ProductListAdapter adapter;

    /**
     * Static, so one listener serves every ProductListDialog and stays set until it is replaced;
     * ProductAddClickListener reads it.
     */
    static ProductAddListener listener;

    public ProductListDialog(AbstractActivity activity, JSONArray selections)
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
        // A null array leaves the list without an adapter, so it stays empty.
        if (selections != null)
        {
            // With more than five items the list is fixed at 500 pixels tall (LayoutParams.height
            // is in pixels) and scrolls; five or fewer keep the height from the layout.
            if (selections.length() > 5)
            {
                ViewGroup.LayoutParams params2 = listView.getLayoutParams();
                params2.height = 500;
                listView.setLayoutParams(params2);
            }
            adapter = new ProductListAdapter(selections, activity);
            listView.setAdapter(adapter);
        }
    }

    public static void setProductAddListener(ProductAddListener productAddListener)
    {
        listener = productAddListener;
    }

    @Override
    public void onClick(View v)
    {
        // isShowing keeps dismiss from running on a dialog that is not on screen.
        if (isShowing())
        {
            dismiss();
        }
    }
}
