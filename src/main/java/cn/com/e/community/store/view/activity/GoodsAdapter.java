/*
 * Binds the scan cart's goods to list rows and turns each row's add and reduce taps into calls on
 * CaptureActivity with the row position. The activity changes the counts; setGoods and
 * notifyDataChanged refresh the rows and scroll back to the top of the list.
 */
package cn.com.e.community.store.view.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.e.community.store.R;
import cn.com.e.community.store.engine.bean.FlashGoodsBean;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.view.wedgits.adapter.CommonAdapter;

import java.util.ArrayList;

/**
 * 扫码购物车商品列表适配器
 */
final class GoodsAdapter extends CommonAdapter<FlashGoodsBean> implements View.OnClickListener {
    final CaptureActivity activity;
    private final ListView listView;

    /**
     * The given list becomes the adapter's items through CommonAdapter.
     */
    GoodsAdapter(CaptureActivity captureActivity, ListView goodsListView, ArrayList<FlashGoodsBean> goodsList) {
        super(goodsList, null);
        activity = captureActivity;
        listView = goodsListView;
    }

    /**
     * 更新商品列表
     */
    final void setGoods(ArrayList<FlashGoodsBean> goodsList) {
        // Only replaces the backing list.
        setData(goodsList);
    }

    /**
     * 刷新列表，并回到列表顶部（新加入的商品在最前面）
     */
    final void notifyDataChanged() {
        // Rows are redrawn first; scrolling to row 0 is skipped for an empty list.
        notifyDataSetChanged();
        if (getCount() > 0) {
            listView.setSelection(0);
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; its views are looked up again on every bind because no
        // holder is kept.
        if (convertView == null) {
            // Passing the parent with false applies the parent's layout params without attaching
            // the row.
            convertView = LayoutInflater.from(activity).inflate(R.layout.capture_goods_item, parent, false);
        }
        // items is the list held by CommonAdapter.
        FlashGoodsBean bean = items.get(position);
        ((TextView) convertView.findViewById(R.id.capture_goods_name)).setText(bean.getGoodsname());
        ((TextView) convertView.findViewById(R.id.capture_goods_spec)).setText(bean.getSkuspec());
        ((TextView) convertView.findViewById(R.id.capture_goods_price)).setText(String.format(
                activity.getString(R.string.currency_format), CommonUtil.formatPrice(bean.getGoodsprice())));
        ((TextView) convertView.findViewById(R.id.capture_goods_count)).setText(String.valueOf(bean.getGoodscount()));
        // The row position travels in the button tags so onClick knows which goods to change.
        View addButton = convertView.findViewById(R.id.capture_goods_add);
        // Tags and listeners are set again on every bind, because a recycled row still carries the
        // tag of its previous position, e.g. a row moved from position 7 to 2 must get tag 2.
        View reduceButton = convertView.findViewById(R.id.capture_goods_reduce);
        addButton.setTag(position);
        reduceButton.setTag(position);
        addButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        return convertView;
    }

    @Override
    public final void onClick(View view) {
        // The tag was stored as an Integer by getView and is unboxed here.
        int position = (Integer) view.getTag();
        // Only the add and reduce buttons register this listener, so any other id means reduce.
        if (view.getId() == R.id.capture_goods_add) {
            activity.increaseGoodsCount(position);
        } else {
            activity.decreaseGoodsCount(position);
        }
    }
}
