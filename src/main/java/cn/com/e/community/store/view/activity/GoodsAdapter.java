package cn.com.e.community.store.view.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.e.community.store.R;
import cn.com.e.community.store.engine.bean.FlashGoodsBean;
import cn.com.e.community.store.engine.utils.CommonUtil;

import java.util.ArrayList;

/**
 * 扫码购物车商品列表适配器
 */
final class GoodsAdapter extends BaseAdapter implements View.OnClickListener {
    final CaptureActivity activity;
    private final ListView listView;
    private ArrayList<FlashGoodsBean> goods;

    GoodsAdapter(CaptureActivity captureActivity, ListView goodsListView, ArrayList<FlashGoodsBean> goodsList) {
        activity = captureActivity;
        listView = goodsListView;
        goods = goodsList;
    }

    /**
     * 更新商品列表
     */
    final void setGoods(ArrayList<FlashGoodsBean> goodsList) {
        goods = goodsList;
        notifyDataSetChanged();
    }

    /**
     * 刷新列表，并回到列表顶部（新加入的商品在最前面）
     */
    final void notifyDataChanged() {
        notifyDataSetChanged();
        if (getCount() > 0) {
            listView.setSelection(0);
        }
    }

    @Override
    public final int getCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public final Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.capture_goods_item, parent, false);
        }
        FlashGoodsBean bean = goods.get(position);
        ((TextView) convertView.findViewById(R.id.capture_goods_name)).setText(bean.getGoodsname());
        ((TextView) convertView.findViewById(R.id.capture_goods_spec)).setText(bean.getSkuspec());
        ((TextView) convertView.findViewById(R.id.capture_goods_price)).setText(String.format(
                activity.getString(R.string.currency_format), CommonUtil.formatPrice(bean.getGoodsprice())));
        ((TextView) convertView.findViewById(R.id.capture_goods_count)).setText(String.valueOf(bean.getGoodscount()));
        // The row position travels in the button tags so onClick knows which goods to change.
        View addButton = convertView.findViewById(R.id.capture_goods_add);
        View reduceButton = convertView.findViewById(R.id.capture_goods_reduce);
        addButton.setTag(position);
        reduceButton.setTag(position);
        addButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        return convertView;
    }

    @Override
    public final void onClick(View view) {
        int position = (Integer) view.getTag();
        if (view.getId() == R.id.capture_goods_add) {
            activity.increaseGoodsCount(position);
        } else {
            activity.decreaseGoodsCount(position);
        }
    }
}
