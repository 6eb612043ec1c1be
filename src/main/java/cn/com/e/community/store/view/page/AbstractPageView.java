/*
 * Base class for pages hosted in MainActivity. Each page inflates a shared frame layout into
 * itself, fills the title and content containers from layout ids the subclass supplies, then
 * passes the root to initViews. Most helpers forward to the host activity for JSON parsing,
 * toasts, the loading dialog, server requests, money text and starting activities, so they need
 * mainActivity to be set. Other helpers cache home-page JSON and shipping settings in preferences
 * and read arrays back, returning null when nothing is stored. Subclasses override the empty
 * callbacks to react to bottom-bar, request, activity-result and state changes.
 */
package cn.com.e.community.store.view.page;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.brivavex.home.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面基类
 */
public abstract class AbstractPageView extends RelativeLayout {

	public Context context;
	/**
	 * Only the one-argument constructor assigns this field; the other two constructors leave it
	 * null.
	 */
	public MainActivity mainActivity;
	/**
	 * inflate with a non-null root attaches the layout and returns that root, so this ends up
	 * equal to the page itself.
	 */
	protected View rootView;

	public AbstractPageView(Context context) {
		super(context);
		this.context = context;
		// The cast throws ClassCastException unless context is a MainActivity.
		this.mainActivity = (MainActivity) context;
		// The abstract layout-id getters and initViews run inside this constructor, before
		// subclass field initializers and constructor bodies. They must not rely on subclass
		// fields.
		this.initView(context);
	}

	public AbstractPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initView(context);
	}

	public AbstractPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initView(context);
	}

	/**
	 * 加载公共页面布局，并填入标题和内容布局
	 * 
	 * @param context
	 *            上下文
	 */
	private void initView(Context context) {
		// Any exception is caught and logged, and the page is left partly built without initViews.
		// This includes a null Integer from a layout-id getter, which fails when unboxed for the
		// comparison.
		try {
			// 获取布局加载器
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 加载公共页面布局
			this.rootView = inflater.inflate(R.layout.common_home, this);
			// 标题容器
			LinearLayout titleLayoutContainer = (LinearLayout) this.rootView
					.findViewById(R.id.common_page_title_container);
			// 加载标题控件集
			if (this.getTitleLayoutId() > 0) {
				// An id of zero or less means the page has no title; GONE hides the container so
				// it takes no space.
				inflater.inflate(this.getTitleLayoutId(), titleLayoutContainer);
			} else {
				titleLayoutContainer.setVisibility(View.GONE);
			}
			FrameLayout pageLayoutContainer = (FrameLayout) this.rootView
					.findViewById(R.id.common_page_content_container);
			// 加载内容控件集
			if (this.getContentLayoutId() > 0) {
				// Without a content id, the content container stays empty but visible.
				inflater.inflate(this.getContentLayoutId(), pageLayoutContainer);
			}
			// 初始化控件
			this.initViews(this.rootView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 页面创建
	 */
	public static void onPageCreate() {
	}

	/**
	 * 获取当前页面的标题控件布局的ID
	 * 
	 * @return 布局ID
	 */
	public abstract Integer getTitleLayoutId();

	/**
	 * 获取当前页面的内容控件布局的ID
	 * 
	 * @return 布局ID
	 */
	public abstract Integer getContentLayoutId();

	/**
	 * 将字符串转换为JSONObject
	 * 
	 * @param content
	 *            字符串
	 * @return JSONObject
	 */
	public final JSONObject parseJsonObject(String content) {
		return this.mainActivity.parseJsonString(content);
	}

	/**
	 * 将字符串转为JSONArray
	 * 
	 * @param content
	 *            内容
	 * @return JSONArray
	 */
	public final JSONArray parseJsonArray(String content) {
		return this.mainActivity.parseJsonArray(content);
	}

	/**
	 * 显示Loading等待
	 * 
	 * @param message
	 *            等待信息
	 */
	public final void showLoading(String message) {
		this.mainActivity.showLoadingDialog(message);
	}

	/**
	 * 初始化UI控件
	 * 
	 * @param view
	 *            页面根View
	 */
	public abstract void initViews(View view);

	/**
	 * 显示Toast通知信息
	 * 
	 * @param message
	 *            通知信息
	 */
	public final void showToast(String message) {
		this.mainActivity.showToast(message);
	}

	/**
	 * 底部栏状态改变回调
	 * 
	 * @param isVisible
	 *            是否可见
	 */
	public void onBottomBarChanged(boolean isVisible) {
	}

	/**
	 * 隐藏底部栏
	 */
	public final void hideBottomBar() {
		// 切换状态
		this.mainActivity.transBottomViewStatus(false);
	}

	/**
	 * 向服务器请求数据
	 * 
	 * @return 成功=ture、否则=false
	 */
	public final boolean requestData(MerchantBean merchantBean) {
		// 请求服务器数据
		boolean isSuccess = this.mainActivity.requestServer(merchantBean);
		return isSuccess;
	}

	/**
	 * 处理请求成功的数据
	 * 
	 * @param productCountBean
	 *            数据封装的实体类
	 */
	public void onRequestResult(TaggedCountBean productCountBean) {
	}

	/**
	 * 处理请求失败的数据
	 * 
	 * @param productCountBean
	 *            数据封装的实体类
	 */
	public void onItemSelected(TaggedCountBean productCountBean) {
	}

	/**
	 * 格式化金额
	 * 
	 * @param value
	 *            金额
	 * @return 格式化过的金额
	 */
	public final String formatPrice(String value) {
		return this.mainActivity.formatMoney(value);
	}

	/**
	 * 转换JSON字符串为JSONObject对象
	 * 
	 * @param merchantBean
	 *            数据封装的实体类
	 * @return JSONObject对象
	 */
	public final JSONObject parseResult(TaggedCountBean merchantBean) {
		return this.mainActivity.parseResultMap(merchantBean);
	}

	/**
	 * 启动页面活动
	 * 
	 * @param intent
	 *            活动意图
	 */
	public final void startPageActivity(Intent intent) {
		this.mainActivity.startActivity(intent);
	}

	/**
	 * 启动页面活动，回调
	 * 
	 * @param intent
	 *            活动意图
	 */
	public final void startPageActivityForResult(Intent intent) {
		// Every page uses the fixed request code 10000, so results reach MainActivity's
		// onActivityResult under that one code.
		this.mainActivity.startActivityForResult(intent, 10000);
	}

	/**
	 * 关闭所在的活动
	 */
	public final void finishPage() {
		this.mainActivity.finish();
	}

	/**
	 * 将信息交给所在的活动处理
	 * 
	 * @param message
	 *            信息
	 */
	public final void handleMessage(String message) {
		this.mainActivity.handleMessage(message);
	}

	/**
	 * 处理活动请求结果
	 * 
	 * @param requestCode
	 *            请求代码
	 * @param resultCode
	 *            返回代码
	 * @param data
	 *            意图
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 状态改变回调
	 * 
	 * @param flag
	 *            状态
	 */
	public void onStateChanged(boolean flag) {
	}

	/**
	 * 获取启动页面的意图内容
	 * 
	 * @return 意图
	 */
	public final Intent getPageIntent() {
		return this.mainActivity.getIntent();
	}

	/**
	 * 缓存页面头部信息
	 * 
	 * @param topModel
	 *            页面头部信息模块
	 */
	protected final void cacheTopList(JSONObject topModel) {
		// The toplist array is stored as JSON text under HomeTop_Info. If the key is missing, the
		// JSONException is logged and nothing is written.
		try {
			// 保存页面头部信息模块信息到文件
			PreferenceUtil.putPref(this.context, "HomeTop_Info",
					topModel.getJSONArray("toplist").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 缓存商品列表信息
	 * 
	 * @param goodsModel
	 *            商品列表信息模块
	 */
	protected final void cacheGoodsList(JSONObject goodsModel) {
		// Stores the mainmodellist array under HomeGoods_Info. A missing key is logged and leaves
		// the previous cache in place.
		try {
			// 保存商品列表信息到文件
			PreferenceUtil.putPref(this.context, "HomeGoods_Info",
					goodsModel.getJSONArray("mainmodellist").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从文件加载本地缓存数据
	 * 
	 * @param tag
	 *            标签
	 * @return JSONArray对象
	 */
	protected final JSONArray loadCachedArray(String tag) {
		String cached = PreferenceUtil.getPref(this.context, tag, "");
		// Missing and empty entries both return null, not an empty array.
		if (TextUtils.isEmpty(cached) || cached == null) {
			return null;
		}
		return this.parseJsonArray(cached);
	}

	/**
	 * 根据键读取本地缓存的JSONArray
	 * 
	 * @param key
	 *            键
	 * @return JSONArray对象，缓存为空时返回null
	 */
	protected final JSONArray getCachedJsonArray(String key) {
		// 根据标签读取缓存
		String cachedInfo = PreferenceUtil.getPref(this.context, key, "");

		// 缓存内容为空
		if (TextUtils.isEmpty(cachedInfo) || cachedInfo == null) {
			// Gives the same result as loadCachedArray for the same key.
			return null;
		}
		// 转换数据为JSONArray
		return this.parseJsonArray(cachedInfo);
	}

	/**
	 * 缓存运费信息
	 * 
	 * @param fullApiModel
	 *            包含运费信息的模块
	 */
	protected final void cacheShippingInfo(JSONObject fullApiModel) {
		// 为空时不处理
		if (fullApiModel == null) {
			return;
		}
		// The three fields are joined with "#": yunfee "5", upperlimitprice "39" and yunfeedesc
		// "x" are stored as "5#39#x". If any of the three is missing, getString throws before
		// anything is written.
		try {
			// 缓存运费信息
			StringBuffer cacheInfo = new StringBuffer();
			// 运费
			String freightMax = fullApiModel.getString("yunfee");
			// 金额上限
			String priceLimit = fullApiModel.getString("upperlimitprice");
			// 运费说明
			String freightPay = fullApiModel.getString("yunfeedesc");
			// 格式化为：运费#金额上限#运费说明
			cacheInfo.append(freightMax).append("#").append(priceLimit)
					.append("#").append(freightPay);
			// 记录到文件中,以便下次可以在缓存中直接读取
			PreferenceUtil.putPref(this.mainActivity, "yunfee",
					cacheInfo.toString());
			// The writes happen one by one. If redemptfullprice or redemptgoodsprice is missing,
			// the yunfee entry is already saved while the later keys keep their old values.
			PreferenceUtil.putPref(this.mainActivity, "redemptfullprice",
					fullApiModel.getString("redemptfullprice"));
			PreferenceUtil.putPref(this.mainActivity, "redemptgoodsprice",
					fullApiModel.getString("redemptgoodsprice"));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
