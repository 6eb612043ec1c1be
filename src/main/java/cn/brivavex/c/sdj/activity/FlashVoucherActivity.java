/*
 * Loads the user's coupons for one order and shows them in two tabs, one usable and one unusable.
 * onInitCreate reads an optional preselected coupon code and sends a signed sgcouponquery request.
 * When code "0" comes back, the two lists fill in the tab titles with their counts, and each tab
 * gets a VoucherListFragment built from its list. returnCouponResult hands the chosen code and
 * amount back with result code 111 and closes the screen.
 */
package cn.brivavex.c.sdj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.BindView;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.fragment.VoucherListFragment;
import cn.brivavex.c.sdj.frame.net.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.VoucherContract;
import cn.brivavex.c.sdj.mvp.source.VoucherModelFactory;
import cn.brivavex.c.sdj.mvp.presenter.VoucherPresenterImpl;
import cn.brivavex.c.sdj.mvp.model.VoucherBean;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.account.view.adapter.TabFragmentAdapter;
import cn.brivavex.c.sdj.wedgits.TabLayout;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class FlashVoucherActivity extends BaseActivity implements VoucherContract.VoucherView,TabLayout.OnTabClickListener {
    @BindView(R.id.flash_sale_voucher_tab)
    TabLayout flashSaleVoucherTab;
    @BindView(R.id.flash_sale_voucher_vp)
    ViewPager flashSaleVoucherVp;

    private TabFragmentAdapter tabAdapter;
    private ArrayList<VoucherBean> usableVouchers = new ArrayList<>();
    private ArrayList<VoucherBean> unusableVouchers = new ArrayList<>();
    private VoucherContract.VoucherPresenter presenter;
    private String couponcode = "";

    /**
     * These are format templates. formatTabTitles overwrites them in place, so after the first
     * load they no longer hold a placeholder and later calls leave the counts unchanged.
     */
    private String[] tabTitles = new String[]{"可使用(%1$s)", "不可使用(%1$s)"};

    @Override
    protected Integer getTitleResId() {
        return R.string.please_select_voucher_str;
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_flash_voucher;
    }

    @Override
    protected Integer getTitleLayoutRes() {
        return R.layout.activity_common_title;
    }

    /**
     * Tab 0 receives the usable list with isclick true, and tab 1 the unusable list with isclick
     * false. Both receive the current couponcode so the preselected coupon can be recognised.
     */
    private Bundle buildTabArgs(int index) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", index == 0 ? usableVouchers : unusableVouchers);
        args.putBoolean("isclick", index == 0);
        args.putString("couponcode", couponcode);
        return args;
    }

    @Override
    public void onTabClick(int index, String tab) {
        flashSaleVoucherVp.setCurrentItem(index);
    }

    public void bindPresenter(VoucherContract.VoucherPresenter presenter) {
        this.presenter = presenter;
    }

    public void returnCouponResult(String couponcode, String couponvalue){
        Intent intent = new Intent();
        intent.putExtra("couponcode", couponcode);
        intent.putExtra("couponmoney", couponvalue);
        // Sends the code and amount back under the keys couponcode and couponmoney with result
        // code 111.
        setResult(111, intent);
        finish();
    }

    private void requestVouchers(){
        String loginid = PrefsHelper.getInstance().getString("userLoginId");
        Map<String,String> map = new TreeMap<>();
        // orderid comes straight from the launching intent. userloginid is part of the signed map,
        // while curpage and pagesize are added to the params after RequestSigner.sign has built
        // them.
        map.put("orderid", getIntent().getStringExtra("orderid"));
        map.put("userloginid", loginid);
        RequestParams params = RequestSigner.sign(map, "sgcouponquery", "APP_ID_PLACEHOLDER");
        params.put("curpage","");
        params.put("pagesize", "");
        presenter.queryVouchers("sgcouponquery", params);
    }

    @Override
    public void onVouchersLoaded(String code, String message, ArrayList<VoucherBean> us, ArrayList<VoucherBean> unus) {
        // Only code "0" counts as success, and TextUtils.equals also accepts a null code. Any
        // other code shows the server message and builds no tabs.
        if(TextUtils.equals(code,"0")){
            // The adapter's tab arguments are built after these assignments, so the fragments get
            // the new lists.
            usableVouchers = us;
            unusableVouchers = unus;
            formatTabTitles();
            setupTabs();
            setupTabLayout();
        }else{
            shortToast(message);
        }
    }

    @Override
    public void onVouchersFailed(String code, String message) {
        shortToast(message);
    }

    @Override
    public void showLoading() {
        showLoadingDialog("加载中");
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    private void formatTabTitles() {
        // For three usable coupons, "可使用(%1$s)" becomes "可使用(3)".
        tabTitles[0] = String.format(tabTitles[0], usableVouchers.size());
        tabTitles[1] = String.format(tabTitles[1], unusableVouchers.size());
    }

    private void setupTabs() {
        // The adapter is created once and then reused; each call adds two more tabs to it.
        if (tabAdapter == null) {
            tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(), flashSaleVoucherVp);
        }
        tabAdapter.addTab(tabTitles[0], VoucherListFragment.class, buildTabArgs(0));
        tabAdapter.addTab(tabTitles[1], VoucherListFragment.class, buildTabArgs(1));
    }

    /**
     * The click listener is set before the titles and pager are attached, so tab clicks move the
     * pager through onTabClick.
     */
    private void setupTabLayout() {
        flashSaleVoucherTab.setTabClickListener(this);
        flashSaleVoucherTab.setTitle(tabTitles);
        flashSaleVoucherTab.setViewPager(flashSaleVoucherVp);
    }

    @Override
    public void onInitCreate(Bundle savedInstanceState) {
        new VoucherPresenterImpl(this, VoucherModelFactory.create());

        // couponcode stays "" unless the intent carries a non-empty value.
        if(getIntent().hasExtra("couponcode")) {
            if(!TextUtils.isEmpty(getIntent().getStringExtra("couponcode"))){
                couponcode = getIntent().getStringExtra("couponcode");
            }
        }
        requestVouchers();
    }

    @Override
    public void onInitStart() {

    }

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((VoucherContract.VoucherPresenter) presenter);
    }
}
