package cn.brivavex.account.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brivavex.c.sdj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows delivery tracking entries from a JSONArray. Row 0 is highlighted, and the last row has no
 * line below its icon.
 */
public class DeliverDetailAdapter extends RecyclerView.Adapter{
    private Context context;
    private LayoutInflater inflater;
    private JSONArray routes;

    public DeliverDetailAdapter(Context context, JSONArray routes) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.routes = routes;
    }


    /**
     * Returns the total number of items in the data set hold by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // routes must be non-null.
        return routes.length();
    }

    /**
     * Creates a new ViewHolder for a route item.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createRouteViewHolder(parent,position);
    }

    /**
     * Binds the route item at the given position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRouteItem((ViewHolder) holder,position);
    }


    /**
     * Fills the row views with the route entry at the given position.
     *
     * @param viewHolder  single view object..
     * @param position the position of the object in the dataSet list object.
     */
    public void bindRouteItem(ViewHolder viewHolder, int position) {
        // Phone numbers in the description become tappable links.
        viewHolder.tvRouteInfo.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        // Every branch sets all icons, line visibilities and colours because holders are recycled.
        // A branch that skipped one would keep the previous row's state. In a one-item list, row 0
        // takes this first branch, which then also hides the bottom line.
        if (position == 0) {
            viewHolder.tvRouteInfo.setTextColor(context.getResources().getColor(R.color.c_f98a26));
            viewHolder.tvRouteTime.setTextColor(context.getResources().getColor(R.color.c_f98a26));
            viewHolder.ivRouteIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.send_info));
            viewHolder.iconTopLine.setVisibility(View.INVISIBLE);
            viewHolder.iconBottomLine.setVisibility(routes.length() == 1 ? View.INVISIBLE : View.VISIBLE);
            viewHolder.llBottomLine.setVisibility(routes.length() == 1 ? View.INVISIBLE : View.VISIBLE);
        } else if (position == routes.length() - 1) {
            viewHolder.ivRouteIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.no_send_info));
            viewHolder.iconBottomLine.setVisibility(View.INVISIBLE);
            viewHolder.llBottomLine.setVisibility(View.INVISIBLE);
            viewHolder.iconTopLine.setVisibility(View.VISIBLE);
            viewHolder.tvRouteInfo.setTextColor(context.getResources().getColor(R.color.c_333333));
            viewHolder.tvRouteTime.setTextColor(context.getResources().getColor(R.color.c_333333));
        } else {
            viewHolder.ivRouteIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.no_send_info));
            viewHolder.iconTopLine.setVisibility(View.VISIBLE);
            viewHolder.iconBottomLine.setVisibility(View.VISIBLE);
            viewHolder.llBottomLine.setVisibility(View.VISIBLE);
            viewHolder.tvRouteInfo.setTextColor(context.getResources().getColor(R.color.c_333333));
            viewHolder.tvRouteTime.setTextColor(context.getResources().getColor(R.color.c_333333));
        }
        // A non-object entry or a missing key throws JSONException, which is only logged, so the
        // row keeps the texts the recycled holder showed before.
        try {
            JSONObject object = routes.getJSONObject(position);
            viewHolder.tvRouteInfo.setText(object.getString("tracedesc"));
            viewHolder.tvRouteTime.setText(object.getString("createtime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates a route item view and wraps it in a ViewHolder.
     *
     * @param parent   each ViewGroup object.
     * @param position it position of the object in the data-set list object.
     */
    public ViewHolder createRouteViewHolder(ViewGroup parent, int position) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.view_route_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Fields bound by ButterKnife must not be private.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon_top_line)
        View iconTopLine;
        @BindView(R.id.iv_route_icon)
        ImageView ivRouteIcon;
        @BindView(R.id.icon_bottom_line)
        View iconBottomLine;
        @BindView(R.id.tv_route_info)
        TextView tvRouteInfo;
        @BindView(R.id.tv_route_time)
        TextView tvRouteTime;
        @BindView(R.id.ll_bottom_line)
        LinearLayout llBottomLine;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
