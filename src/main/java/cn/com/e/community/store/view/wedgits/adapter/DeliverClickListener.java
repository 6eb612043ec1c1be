/*
 * Opens the delivery detail screen for one order row, passing its order id, name, phone and
 * address as string extras read from the row's JSON.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.e.community.store.view.activity.order.DeliverDetailActivity;

import org.json.JSONObject;

final class DeliverClickListener implements View.OnClickListener {
    private final JSONObject order;
    final MultiLayoutAdapter adapter;

    DeliverClickListener(MultiLayoutAdapter adapter, JSONObject order) {
        super();
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public final void onClick(View view) {
        // getString throws JSONException when any of the four keys is absent or null; the trace is
        // printed and no screen is started, because the throw comes before startActivity.
        try {
            Intent intent = new Intent(this.adapter.activity, DeliverDetailActivity.class);
            intent.putExtra("orderid", this.order.getString("orderid"));
            intent.putExtra("name", this.order.getString("name"));
            intent.putExtra("phone", this.order.getString("phone"));
            intent.putExtra("address", this.order.getString("address"));
            this.adapter.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
