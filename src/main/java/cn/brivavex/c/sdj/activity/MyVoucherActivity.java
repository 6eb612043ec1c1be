/*
 * Lists the coupons for the login id stored in PrefsHelper and lets the user switch between usable
 * and expired ones. onInitCreate creates a VoucherPresenter, shows the rules button and sends a
 * "couponquery" request; onVouchersLoaded and onVoucherError are the view callbacks that receive
 * the result. Loaded lists are kept in usableVouchers and expiredVouchers, and each load first
 * shows the usable list. Later switches only swap which list the single adapter holds.
 * refreshEmptyState chooses between the list and the prompt container, and tapping that container
 * repeats the query.
 */
package cn.brivavex.c.sdj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.VoucherContract2;
import cn.brivavex.c.sdj.mvp.model.MyVoucherModel;
import cn.brivavex.c.sdj.mvp.presenter.VoucherPresenter;
import cn.brivavex.c.sdj.mvp.repository.VoucherRepository;
import cn.brivavex.client.app.utils.DensityUtils;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.c.sdj.view.VoucherItemDecoration;
import cn.brivavex.account.view.adapter.MyVoucherAdapter;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class MyVoucherActivity extends BaseActivity implements View.OnClickListener,VoucherContract2.View2 {
    /**优惠券列表*/
    @BindView(R.id.voucher_recyclerview)
    RecyclerView voucherRecyclerview;
    /**提示语*/
    @BindView(R.id.voucher_prompt_tv)
    TextView voucherPromptTv;
    /**失效、可用优惠券切换按钮*/
    @BindView(R.id.voucher_see_no_tv)
    TextView voucherSeeNoTv;
    /**
     * Created by the first setupAdapter call; later loads and toggles only replace its data, so it
     * is null until onVouchersLoaded first runs.
     */
    private MyVoucherAdapter adapter;
    /**
     * Only assigned through setPresenter/attachPresenter; requestVoucherList and onDestroy
     * dereference it, so it must be non-null by the time either runs.
     */
    private VoucherContract2.Presenter presenter;
    @BindView(R.id.voucher_prompt_container)
    LinearLayout voucherPromptContainer;
    private boolean needReload = true;
    //标记是否显示可用优惠券
    private boolean showUsable = true;
    /**
     * Filled only by onVouchersLoaded; both stay null until it first runs.
     */
    private ArrayList<MyVoucherModel> usableVouchers;
    private ArrayList<MyVoucherModel> expiredVouchers;

    /**
     * 刷新界面状态
     */
    private void refreshEmptyState(ArrayList<MyVoucherModel> userFullVoucherList) {
        // null and an empty list both count as empty: the list is hidden and the prompt container
        // shown. For example, a list with 3 vouchers shows the RecyclerView and hides the prompt.
        if (userFullVoucherList != null && userFullVoucherList.size() > 0) {
            voucherRecyclerview.setVisibility(View.VISIBLE);
            voucherPromptContainer.setVisibility(View.GONE);
        } else {
            voucherRecyclerview.setVisibility(View.GONE);
            voucherPromptContainer.setVisibility(View.VISIBLE);
        }
    }


    private void setupAdapter(ArrayList<MyVoucherModel> voucherList,boolean isUsable) {
        // The RecyclerView is set up only on this first pass; calling addItemDecoration on every
        // reload would add another copy of the spacing decoration.
        if(adapter == null){
            adapter = new MyVoucherAdapter(this, voucherList,isUsable);
            voucherRecyclerview.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            voucherRecyclerview.setLayoutManager(layoutManager);
            // The decoration is built from 10dp converted to pixels by DensityUtils.dip2px and the
            // common background color.
            VoucherItemDecoration decoration = new VoucherItemDecoration(mContext, LinearLayoutManager.VERTICAL,
                    DensityUtils.dip2px(10.0F),
                    getResources().getColor(R.color.common_bg_color));
            voucherRecyclerview.addItemDecoration(decoration);
            voucherRecyclerview.setAdapter(adapter);
            //可用or过期优惠券切换的监听
            adapter.setExpiredToggleListener(new MyVoucherAdapter.ExpiredToggleListener() {
                @Override
                public void onShowInvalidChanged(boolean usable) {
                    // Reads the stored lists rather than voucherList, so the toggle shows data
                    // from the latest load.
                    showUsable = usable;
                    if(usable){
                        adapter.updateData(usableVouchers,true);
                        refreshEmptyState(usableVouchers);
                    }else{
                        adapter.updateData(expiredVouchers,false);
                        refreshEmptyState(expiredVouchers);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }else{
            // Keeps the existing adapter and redraws every row with the new list.
            adapter.updateData(voucherList,isUsable);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置标题右按钮
     */
    private void setupTitleRightButton() {
        // 设置title右按钮
        findViewById(R.id.title_right_tv).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.title_right_tv)).setText(R.string.my_voucher_use_rules);
        findViewById(R.id.title_right_tv).setOnClickListener(this);
    }

    /**
     * The TreeMap holds the fields passed to RequestSigner.buildRequest in sorted key order. The
     * amount, curpage, pagesize, orderid and couponordertype fields are added to the returned
     * params afterwards, so they are not in that map.
     */
    private void requestVoucherList() {
        String userLoginId = PrefsHelper.getInstance()
                .getString("userLoginId");
        Map<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("userloginid", userLoginId);
        treeMap.put("zoneid", "");

        RequestParams ps = RequestSigner.buildRequest(treeMap,
                "couponquery","");
        ps.addParam("amount", "");
        ps.addParam("curpage", "");
        ps.addParam("pagesize", "");
        ps.addParam("orderid", "");
        ps.addParam("couponordertype", "");

        // Runs after the last addParam so the request data is taken from the fully populated
        // params.
        ps.setRequestData(ps.toString());

        presenter.queryCoupons("couponquery", ps);
    }
    @Override
    protected Integer getBaseLayoutResourceID() {
        return R.layout.activity_common_title;
    }

    public void attachPresenter(VoucherContract2.Presenter p) {
        presenter = p;
    }

    @Override
    public void onVoucherError(String code,String errMsg) {
        // The error code is not used, and nothing is shown when the message is null or empty.
        if(!TextUtils.isEmpty(errMsg)){
            shortToast(errMsg);
        }
    }

    @Override
    public void onVouchersLoaded(String actionCode, String code,
                                 ArrayList<MyVoucherModel> uList,
                                 ArrayList<MyVoucherModel> eList) {
        // Results that arrive after the activity has started finishing are dropped, so no views
        // are touched.
        if(!isFinishing()){
            usableVouchers = uList;
            expiredVouchers = eList;
            // Picks the prompt text by which lists are empty. Example: 0 usable and 2 expired
            // takes the first branch; 0 and 0 takes the third, which also hides the switch view.
            // When both lists have entries the prompt text is left unchanged.
            if(uList.size() == 0 && eList.size() != 0){
                voucherSeeNoTv.setText(Html.fromHtml(""));
                voucherPromptTv.setText("\u76ee\u524d\u6ca1\u6709\u53ef\u4f7f\u7528\u7684\u4f18\u60e0\u5238");
            }else if(eList.size() == 0 && uList.size() != 0){
                voucherSeeNoTv.setText(Html.fromHtml(""));
                voucherPromptTv.setText("\u76ee\u524d\u6ca1\u6709\u5931\u6548\u7684\u4f18\u60e0\u5238");
            }else if(uList.size() == 0 && eList.size() == 0){
                voucherPromptTv.setText("\u76ee\u524d\u6ca1\u6709\u4f18\u60e0\u5238");
                voucherSeeNoTv.setVisibility(View.GONE);
            }
            // Whatever the counts, the usable list is shown first, so with 0 usable and 2 expired
            // the prompt container stays visible until the user switches.
            refreshEmptyState(uList);
            setupAdapter(uList,true);
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog(getString(R.string.my_voucher_loading));
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    protected Integer getTitleResId() {
        // A null or empty "confirmOrder" extra selects my_voucher_str; any other value selects
        // my_voucher_used_str.
        return TextUtils.isEmpty(getIntent().getStringExtra("confirmOrder")) ? R.string.my_voucher_str : R.string.my_voucher_used_str;
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_my_voucher;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_tv:{	//使用规则
                // The rules page URL is read from PrefsHelper and passed to FestivalsH5Acticity
                // under the "h5_url" extra.
                String url = PrefsHelper.getInstance()
                        .getString("couponRuleH5Url");
                Intent intent = new Intent(this, FestivalsH5Acticity.class);
                intent.putExtra("h5_url", url);
                intent.setFlags(1793);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the base class teardown.
        presenter.destroy();
    }

    @Override
    public void onInitCreate(Bundle savedInstanceState) {
        // The new presenter is not kept here; the presenter field is filled only through
        // setPresenter.
        new VoucherPresenter(this, VoucherRepository.getInstance());
        setupTitleRightButton();
        requestVoucherList();
    }

    @Override
    public void onInitStart() {
    }

    @OnClick({ R.id.voucher_see_no_tv, R.id.voucher_prompt_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.voucher_see_no_tv:	//失效or可用优惠券切换
                // Flips the flag first; the branches below then choose what to show from the
                // stored lists. With only expired vouchers the expired list is shown, and with
                // only usable ones the usable list is shown.
                showUsable = !showUsable;
                if(usableVouchers.size() == 0 && expiredVouchers.size() != 0){
                    voucherSeeNoTv.setText(Html.fromHtml(""));
                    adapter.updateData(expiredVouchers,false);
                    refreshEmptyState(expiredVouchers);
                }else if(expiredVouchers.size() == 0 && usableVouchers.size() != 0){
                    voucherSeeNoTv.setText(Html.fromHtml(""));
                    adapter.updateData(usableVouchers,true);
                    refreshEmptyState(usableVouchers);
                }
                // With no vouchers at all the switch view is hidden, and refreshEmptyState(null)
                // forces the empty prompt.
                if(usableVouchers.size() == 0 && expiredVouchers.size() == 0){
                    voucherPromptTv.setText("\u76ee\u524d\u6ca1\u6709\u4f18\u60e0\u5238");
                    voucherSeeNoTv.setVisibility(View.GONE);
                    refreshEmptyState((ArrayList<MyVoucherModel>) null);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.voucher_prompt_container:
                needReload = false;
                // Tapping the prompt container sends the coupon query again.
                requestVoucherList();
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        // Casts the untyped presenter given through the contract; any other type throws
        // ClassCastException here.
        attachPresenter((VoucherContract2.Presenter) presenter);
    }
}
