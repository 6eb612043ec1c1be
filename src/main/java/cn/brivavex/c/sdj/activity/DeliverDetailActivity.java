/*
 * Shows an order's delivery trace. On creation it fills three text views from intent extras, then
 * sends "ordertracequery" for the intent's orderid through the presenter. handleTraceResult turns
 * the response's "tracelist" array into a vertical RecyclerView list, or shows a toast if the code
 * is not "0".
 */
package cn.brivavex.c.sdj.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.DeliverDetailContract;
import cn.brivavex.c.sdj.mvp.data.DeliverDetailModelFactory;
import cn.brivavex.c.sdj.mvp.presenter.DeliverDetailPresenter;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.account.view.adapter.DeliverDetailAdapter;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliverDetailActivity extends BaseActivity implements DeliverDetailContract.View2 {
    @BindView(R.id.activity_deliver_detail_order_id_textview)
    TextView orderIdTextView;
    @BindView(R.id.activity_deliver_detail_order_state_textview)
    TextView orderStateTextView;
    @BindView(R.id.addressTextView)
    TextView addressTextView;
    @BindView(R.id.activity_deliver_detail_listview)
    RecyclerView listView;
    private DeliverDetailContract.Presenter presenter;

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_deliver_detail_sdj;
    }

    @Override
    protected Integer getTitleLayoutID() {
        return R.layout.activity_common_title;
    }

    @Override
    protected Integer getTitleResourceID() {
        return R.string.dl_title;
    }

    @Override
    public void setPresenter(Object presenter) {
        // This fills the presenter field that queryOrderTrace uses, so it must have run before
        // onInitCreate reaches that call.
        this.bindPresenter((DeliverDetailContract.Presenter) presenter);
    }

    @Override
    public void onInitCreate(Bundle saveInstanceState) {
        // The constructed presenter is not stored here; the field is set only through
        // setPresenter.
        new DeliverDetailPresenter(this,DeliverDetailModelFactory.getInstance());
        initIntentData();
        queryOrderTrace();
    }

    private void initIntentData() {
        String phone = getIntent().getStringExtra("phone");
        String address = getIntent().getStringExtra("address");
        String name = getIntent().getStringExtra("name");
        // The views get the extras by position, not by name: "name" goes to orderIdTextView and
        // "phone" goes to orderStateTextView.
        orderIdTextView.setText(name);
        orderStateTextView.setText(phone);
        addressTextView.setText(address);
    }

    private void queryOrderTrace() {
        // The dialog is shown before the request so it covers the wait; dismissing it goes through
        // hideLoading.
        showLoadingDialog(getString(R.string.str_loading));
        Map<String, String> maps = new TreeMap<>();
        maps.put("orderid", getIntent().getStringExtra("orderid"));
        // Unlike the account query, no extra parameter or setData step follows buildParams here.
        RequestParams params = RequestSigner.buildParams(maps, "ordertracequery", "YOUR_APP_KEY");
        presenter.request("ordertracequery", params);
    }

    @Override
    public void onInitStart() {

    }

    public void bindPresenter(DeliverDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String method, String msg) {
        shortToast(msg);
    }

    @Override
    public void handleTraceResult(String code, String msg, JSONObject data) {
        // Success is code "0". Any other code shows a fixed message that the order trace does not
        // exist, not the server's msg.
        if (TextUtils.equals(code, "0")) {
            try {
                // getJSONArray throws JSONException if "tracelist" is missing or not an array. The
                // catch below then leaves the list without an adapter.
                DeliverDetailAdapter adapter = new DeliverDetailAdapter(this, data.getJSONArray("tracelist"));
                // setHasFixedSize tells RecyclerView that adapter content changes do not alter its
                // own size, so it can skip a full re-layout.
                listView.setHasFixedSize(true);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                listView.setLayoutManager(linearLayoutManager);
                listView.setAdapter(adapter);
            } catch (JSONException e) {
                // A parse failure is only logged; the user sees no message and the list stays
                // empty.
                e.printStackTrace();
            }
        } else {
            shortToast("订单轨迹不存在");
        }
    }


    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }
}
