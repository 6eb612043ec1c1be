/*
 * Shows a user's recharge and consume records in two tabs backed by a view pager. onInitCreate
 * creates the presenter, sets up the tabs and pager, and requests the first page of each list with
 * a page size of 8. The presenter answers through onRechargeListLoaded and onConsumeListLoaded,
 * which append rows, advance the page counters and hand the lists to the matching fragment through
 * refreshList. Each list keeps its own page number, more-data flag and refresh flag.
 */
package cn.brivavex.c.sdj.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.BindView;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.fragment.ConsumeFragment;
import cn.brivavex.c.sdj.fragment.RechargeFragment;
import cn.brivavex.c.sdj.frame.net.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.TradingRecordContract;
import cn.brivavex.c.sdj.mvp.data.TradingRecordModel;
import cn.brivavex.c.sdj.mvp.model.ConsumeNoteBean;
import cn.brivavex.c.sdj.mvp.model.RechargeBean;
import cn.brivavex.c.sdj.mvp.presenter.TradingRecordPresenterImpl;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.account.view.adapter.TradeRecordPagerAdapter;
import cn.brivavex.c.sdj.wedgits.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TradingRecordActivity extends BaseActivity
        implements TradingRecordContract.TradingRecordView, TabLayout.OnTabClickListener
{
    @BindView(R.id.flash_trade_tab)
    TabLayout flashTradeTab;
    @BindView(R.id.flash_trade_vp)
    ViewPager flashTradeVp;
    /**
     * Built once in initPager; refreshList calls notifyDataSetChanged on it, so initPager must run
     * before any list result arrives.
     */
    public TradeRecordPagerAdapter pagerAdapter;

    /**
     * 用户账号
     */
    private String accountNo = "";

    /**
     * 标识出哪一个列表刷新数据
     */
    private boolean isRechargeRefresh = true;

    /**
     * True when the last consume request was a head refresh; onConsumeListLoaded then clears
     * consumeList and resets consumePage to 1 before adding rows.
     */
    private boolean isConsumeRefresh = true;

    /**
     * Tab 标签标题
     */
    private String tabTitles[] = {
            "充值记录", "消费记录"
    };

    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * 交易记录分界面
     */
    private RechargeFragment rechargeFragment = new RechargeFragment();

    private ConsumeFragment consumeFragment = new ConsumeFragment();

    public ArrayList<RechargeBean> rechargeList = new ArrayList<RechargeBean>();

    public ArrayList<ConsumeNoteBean> consumeList = new ArrayList<ConsumeNoteBean>();

    public int rechargePage = 1;

    public int consumePage = 1;

    public boolean rechargeHasMore = true;

    public boolean consumeHasMore = true;

    private TradingRecordContract.TradingRecordPresenter presenter;

    @Override
    protected Integer getTitleLayoutId() {
        return R.layout.activity_common_title;
    }

    @Override
    public Integer getLayoutResourceID()
    {
        return R.layout.activity_trade_record;
    }

    @Override
    public void onInitStart()
    {

    }

    @Override
    protected Integer getTitleTextId() {
        return R.string.str_trade_notes;
    }

    @Override
    public void onInitCreate(Bundle savedInstanceState)
    {
        // The presenter is not kept from this expression; the field is set only through
        // setPresenter, and both load calls below dereference it.
        new TradingRecordPresenterImpl(this, TradingRecordModel.getInstance());

        accountNo = PrefsHelper.getInstance().getString("userLoginId");

        // Tab 标签
        formatTabTitles();
        // Titles are formatted first because setTitle receives the same array.
        initTabs();

        // 初始化充值记录和消费记录列表
        initPager();

        // 加载充值记录
        loadRechargeList("queryrechareglists", rechargePage, 8);

        // 加载消费记录
        loadConsumeList("accconsumplist", consumePage, 8);
    }

    /**
     * 格式化 Tab 标签
     */
    private void formatTabTitles()
    {
        // Fills any format specifier in the title with 0; String.format ignores surplus arguments,
        // so a title without specifiers comes back unchanged.
        tabTitles[0] = String.format(tabTitles[0], 0);
        tabTitles[1] = String.format(tabTitles[1], 0);
    }

    private void initTabs()
    {
        flashTradeTab.setTabClickListener(this);
        flashTradeTab.setTitle(tabTitles);
        flashTradeTab.setViewPager(flashTradeVp);
    }

    private void initPager()
    {
        // Recharge is added first and consume second, matching the order of tabTitles and the
        // indexes refreshList uses.
        fragments.add(rechargeFragment);
        fragments.add(consumeFragment);
        // Fragments are appended on every call, while the adapter is created only the first time.
        if (pagerAdapter == null)
        {
            pagerAdapter = new TradeRecordPagerAdapter(getSupportFragmentManager(), flashTradeVp, fragments);
        }
    }

    @Override
    public void onTabClick(int index, String title)
    {
        flashTradeVp.setCurrentItem(index);
    }

    public void bindPresenter(TradingRecordContract.TradingRecordPresenter presenter)
    {
        this.presenter = presenter;
    }

    /**
     * 加载充值记录数据
     */
    public void loadRechargeList(String url, int currentPage, int pageSize)
    {
        // Only the first page shows the loading dialog; later pages load without it.
        if (currentPage == 1) {
            showLoadingDialog("加载中");
        }

        // Only "recharge_head_refresh" marks a refresh; onInitCreate passes "queryrechareglists",
        // so that first result is appended to the existing list rather than replacing it.
        isRechargeRefresh = TextUtils.equals(url, "recharge_head_refresh");

        Map<String, String> map = new TreeMap<String, String>();
        map.put("accountno", accountNo);
        // The url argument does not reach the request: the method name is fixed as
        // "queryrechareglists" here and in the presenter call.
        RequestParams params = RequestSigner.sign(map, "queryrechareglists", "YOUR_SIGN_KEY");
        params.put("curpage", String.valueOf(currentPage));
        params.put("pagesize", String.valueOf(pageSize));
        // The paging fields are added after signing, and setSign then stores the string form of
        // the full parameter set.
        params.setSign(params.toString());
        presenter.queryRecharge("queryrechareglists", params);
    }

    @Override
    public void onResult(String code, String msg) {
        shortToast(msg);
    }

    @Override
    public void onRechargeListLoaded(String code, String msg, ArrayList<RechargeBean> list)
    {
        // Code "0" is the only success value; any other code just shows the message.
        if(TextUtils.equals(code, "0")) {
            if (isRechargeRefresh) {
                rechargeList.clear();
                rechargePage = 1;
            }
            rechargeList.addAll(list);
            // A full page means more may follow: with 8 rows, rechargePage goes from 1 to 2; with
            // 5 rows, the flag is cleared and the page stays. This 8 must match the page size
            // passed to loadRechargeList.
            if (8 != list.size()) {
                rechargeHasMore = false;
            } else {
                rechargePage++;
                rechargeHasMore = true;
            }
            refreshList(0);
        } else {
            shortToast(msg);
        }
    }

    /**
     * 加载消费记录数据
     */
    public void loadConsumeList(String url, int currentPage, int pageSize)
    {
        if (currentPage == 1) {
            showLoadingDialog("加载中");
        }

        // As with recharge, only "consume_head_refresh" marks a refresh, so the "accconsumplist"
        // call from onInitCreate appends.
        isConsumeRefresh = TextUtils.equals(url, "consume_head_refresh");

        Map<String, String> map = new TreeMap<String, String>();
        map.put("accountno", accountNo);
        RequestParams params = RequestSigner.sign(map, "accconsumplist", "YOUR_SIGN_KEY");
        params.put("curpage", String.valueOf(currentPage));
        params.put("pagesize", String.valueOf(pageSize));
        params.setSign(params.toString());
        presenter.queryConsume("accconsumplist", params);
    }

    @Override
    public void onConsumeListLoaded(String code, String msg, ArrayList<ConsumeNoteBean> list)
    {
        if (!TextUtils.equals(code, "0"))
        {
            shortToast(msg);
            return;
        }
        if (isConsumeRefresh)
        {
            consumeList.clear();
            consumePage = 1;
        }
        consumeList.addAll(list);
        // Same paging rule as recharge: exactly 8 rows advance consumePage, and any other count
        // ends the list.
        if (8 != list.size())
        {
            consumeHasMore = false;
        }
        else
        {
            consumePage++;
            consumeHasMore = true;
        }
        refreshList(1);
    }

    /**
     * 充值或消费记录刷新列表
     * @param index 标识出使用哪个列表刷新数据
     */
    private void refreshList(int index)
    {
        if(index == 0) {
            rechargeFragment.updateList(rechargeList);
        } else {
            consumeFragment.updateList(consumeList);
        }

        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished()
    {
        dismissLoadingDialog();
    }

    @Override
    public void setPresenter(Object object) {
        bindPresenter((TradingRecordContract.TradingRecordPresenter) object);
    }

}
