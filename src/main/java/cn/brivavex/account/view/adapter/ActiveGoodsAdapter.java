/*
 * Shows home-page flash-sale goods in a RecyclerView, one row per HomeGoodsModel with a name and
 * an optional label. Each bind attaches a click listener that opens FestivalsH5Acticity, passing
 * the goods' URL in the "h5_url" extra and starting it from the HomeFragment given at
 * construction. The list is kept as passed, so later edits by the caller show only after the
 * adapter is notified.
 */
package cn.brivavex.account.view.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.activity.FestivalsH5Acticity;
import cn.brivavex.c.sdj.fragment.HomeFragment;
import cn.brivavex.c.sdj.mvp.model.HomeGoodsModel;

import java.util.ArrayList;

/**
 * 首页特卖商品横向列表。点击有跳转地址的商品打开活动页。
 */
public class ActiveGoodsAdapter extends RecyclerView.Adapter {

    private HomeFragment fragment;
    private ArrayList<HomeGoodsModel> goodsList;

    public ActiveGoodsAdapter(HomeFragment fragment, ArrayList<HomeGoodsModel> goodsList) {
        this.fragment = fragment;
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never read a null
        // list.
        this.goodsList = goodsList == null ? new ArrayList<HomeGoodsModel>() : goodsList;
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_active_goods, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HomeGoodsModel goods = goodsList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.nameText.setText(goods.getSellingspecialname());
        viewHolder.labelText.setText(goods.getSellingspecialabel());
        // Visibility is set on every bind, so a recycled holder doesn't keep the previous item's
        // state: a null or empty label hides the view.
        viewHolder.labelText.setVisibility(TextUtils.isEmpty(goods.getSellingspecialabel()) ? View.GONE : View.VISIBLE);
        // The listener is replaced on each bind because holders are recycled, and it captures the
        // goods at this position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goods without a URL do nothing, and when the fragment is no longer attached
                // getActivity returns null, so the click is ignored.
                if (!TextUtils.isEmpty(goods.getSellingspecialurl()) && fragment.getActivity() != null) {
                    Intent intent = new Intent(fragment.getActivity(), FestivalsH5Acticity.class);
                    intent.putExtra("h5_url", goods.getSellingspecialurl());
                    // setFlags replaces any flags already on the intent with the value 1796.
                    intent.setFlags(1796);
                    fragment.startActivity(intent);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView labelText;
        TextView nameText;

        ViewHolder(View itemView) {
            super(itemView);
            labelText = (TextView) itemView.findViewById(R.id.active_goods_label_tv);
            nameText = (TextView) itemView.findViewById(R.id.active_goods_name_tv);
        }
    }
}
