/*
 * Intermediate base that gives every abstract hook of AbstractActivity an empty default, so
 * concrete screens override only what they need, and that adds shared helpers. requestMainPage
 * builds the mainpagequery2 request and passes it to requestServer. The save helpers cache parts
 * of a parsed response in preferences and write an empty string to clear a key. The title getters
 * are chains of alternative names that end at the AbstractActivity defaults, so a subclass can
 * override any single link.
 */
package cn.com.e.community.store.view.activity;

import android.view.View;
import android.widget.Button;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.NetworkUtil;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.engine.utils.ShoppingCartUtil;
import cn.com.e.community.store.location.LocationResult;
import cn.com.e.community.store.view.activity.shopping.ShoppingCartHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公共Activity，
 *这里继承abstractAcitivity。
 */
public abstract class CommonActivity extends AbstractActivity {
	
	protected final void requestMainPage(String sq) {
		try {
			MerchantBean merchantBean = new MerchantBean();
			// 报文参数信息
			TreeMap<String, String> tempMap = new TreeMap<String, String>();
			// The TreeMap keeps its keys sorted: flstatus, hardid, zoneid. The same three values
			// are put into the ParamMap below.
			tempMap.put("zoneid", sq);
			tempMap.put("hardid", CommonUtil.getHardId(mContext));
			tempMap.put("flstatus", "2");
			merchantBean.setAttributes(tempMap);

			ParamMap mapParam = new ParamMap();
			mapParam.putParam("zoneid", sq);
			mapParam.putParam("hardid", CommonUtil.getHardId(mContext));
			mapParam.putParam("flstatus", "2");
			merchantBean.params = mapParam;
			merchantBean.setCode("mainpagequery2");
			// title is what requestFail compares against when it decides whether to show an error
			// toast.
			merchantBean.title = "mainpagequery2";

			requestServer(merchantBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 标题布局资源ID的其他名称，子类重写其中任意一个即可
	 */
	@Override
	protected Integer getTitleLayoutResourceID() {
		// The chain runs Header, Nav, TitleLayoutResId, Toolbar, Top and finally super, which
		// returns -1. Overriding getNavLayoutResourceID to return a layout makes that layout the
		// title, and the later links are no longer consulted.
		return getHeaderLayoutID();
	}

	protected Integer getHeaderLayoutID() {
		return getNavLayoutResourceID();
	}

	protected Integer getNavLayoutResourceID() {
		return getTitleLayoutResId();
	}

	protected Integer getTitleLayoutResId() {
		return getToolbarLayoutResourceID();
	}

	protected Integer getToolbarLayoutResourceID() {
		return getTopLayoutResourceID();
	}

	protected Integer getTopLayoutResourceID() {
		return super.getTitleLayoutResourceID();
	}

	/**
	 * 标题资源ID的其他名称
	 */
	@Override
	protected Integer getTitleResourceID() {
		// The chain ends at the base default 0, so the title text then falls through to
		// getTitleText.
		return getTitleBarResId();
	}

	protected Integer getTitleBarResId() {
		return getTitleResId();
	}

	protected Integer getTitleResId() {
		return super.getTitleResourceID();
	}

	/**
	 * 标题文本的其他名称
	 */
	@Override
	protected String getTitleText() {
		// The chain ends at the base default, an empty string.
		return getTopTitle();
	}

	protected String getTopTitle() {
		return super.getTitleText();
	}

	/**
	 * 返回用户信息
	 */
	@Override
	public String getUserInfo() {
		return "";
	}

	/**
	 * Location results are ignored unless a subclass overrides this.
	 */
	@Override
	public void getLocResult(LocationResult locationResult) {
		
	}

	/**
	 * The lifecycle hooks below are empty defaults, so subclasses override only the ones they
	 * need.
	 */
	@Override
	public void onStart(EnabledHolder state) {
		
	}

	@Override
	public void onRestart(EnabledHolder state) {
		
	}

	@Override
	public void onResume(EnabledHolder state) {
		
	}

	@Override
	public void onStop(EnabledHolder state) {
		
	}

	@Override
	public void onPause(EnabledHolder state) {
		
	}

	@Override
	public void onDestory(EnabledHolder state) {
		
	}

	@Override
	public void onWindowFocusChanged(EnabledHolder state) {
		
	}

	@Override
	public void onBackPressed(EnabledHolder state) {
		
	}

	@Override
	public void shareWxGroom() {

		
	}
	/**
	 * 存储配送信息
	 * @param resultMap
	 */
	protected final void saveYunfeeInfo(JSONObject resultMap) {
		try {
			// A null result clears all three keys.
			if (null == resultMap) {
				PreferenceUtil.putPref(mContext, "yunfee", "");
				PreferenceUtil.putPref(mContext, "redemptfullprice", "");
				PreferenceUtil.putPref(mContext, "redemptgoodsprice", "");
			} else {
				// 保存运费信息
				StringBuffer yb = new StringBuffer();
				// The three fields are joined with '#'. For example, yunfee 5, upperlimitprice 39
				// and description d give "5#39#d". A missing key throws before anything is
				// written.
				yb.append(resultMap.getString("yunfee")).append("#");
				yb.append(resultMap.getString("upperlimitprice"))
						.append("#");
				yb.append(resultMap.getString("yunfeedesc"));
				PreferenceUtil
						.putPref(mContext, "yunfee", yb.toString());
				// If redemptgoodsprice is missing, yunfee and redemptfullprice have already been
				// written and the old goods price stays.
				PreferenceUtil.putPref(mContext, "redemptfullprice",
						resultMap.getString("redemptfullprice"));
				PreferenceUtil.putPref(mContext, "redemptgoodsprice", resultMap
						.getString("redemptgoodsprice"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 存储分类信息
	 * @param result
	 */
	protected final  void saveCategoryInfo( JSONObject result) {
		try {
			// 存储一级分类信息
			if (null == result) {
				PreferenceUtil.putPref(mContext, "Category_Info", "");
			} else {
				// A missing fllist key throws, so the stored value keeps its previous content.
				PreferenceUtil.putPref(mContext, "Category_Info", result.getJSONArray("fllist").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 存储首页主推商品信息
	 * @param result
	 */
	protected final void saveHomeGoodsInfo(JSONObject result) {
		try {
			// optJSONArray returns null on a missing key, so the else branch clears the old value.
			if (null != result && result.optJSONArray("mainmodellist") != null
					&& result.optJSONArray("mainmodellist").length() > 0) {
				PreferenceUtil.putPref(mContext, "HomeGoods_Info", result.getJSONArray("mainmodellist").toString());
			} else {
				PreferenceUtil.putPref(mContext, "HomeGoods_Info", "");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 存储首页广告信息
	 * @param result
	 */
	protected final void saveHomeTopInfo(JSONObject result) {
		try {
			// A missing, null or empty toplist clears the stored value.
			if (null != result && result.optJSONArray("toplist") != null
					&& result.optJSONArray("toplist").length() > 0) {
				PreferenceUtil.putPref(mContext, "HomeTop_Info",result.getJSONArray("toplist").toString());
			} else {
				PreferenceUtil.putPref(mContext, "HomeTop_Info","");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 标记购物车商品数量
	 * @param activity
	 * @param cartBtn
	 */
	public void signCartProduct(CommonActivity activity,Button cartBtn) {
		try {
			int count=0;
			//首页查看购物车
			if (ServerRequests.isUserLoggedIn(mContext)) {
				//登录
				Map<String,String> params=new HashMap<String,String>();
				params.put("user_login_id", PreferenceUtil.getPref(mContext, "userLoginId", ""));
				JSONObject location=LocationStore.loadCityInfo(mContext);
				params.put("sq_id", location.getString("sq_id"));
				ServerRequests.queryUser(activity, params);
			}else {
				//未登录情况获得的结果
				JSONObject location=LocationStore.loadCityInfo(mContext);
				JSONArray shopCarArray=ShoppingCartUtil.getCartList(mContext,location.getString("sq_id"));
				if (null!=shopCarArray&&shopCarArray.length()>0) {
					for (int i = 0; i < shopCarArray.length(); i++) {
						// The local cart is counted by summing product_num: items with "2" and "3"
						// give 5. A non-numeric value throws, and the button is left as it was.
						count+=Integer.parseInt(shopCarArray.getJSONObject(i).getString("product_num"));
					}
					cartBtn.setText(ShoppingCartHelper.updateNumButton(activity, cartBtn, count));
					cartBtn.setVisibility(View.VISIBLE);
				}else {
					// INVISIBLE rather than GONE, so the button keeps its space in the layout.
					cartBtn.setVisibility(View.INVISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public JSONObject getvirtualBusinessInfo(){
		try {
			JSONObject info=new JSONObject();
			info.put("userLoginId", PreferenceUtil.getPref(mContext, "userLoginId", ""));
			// The stored sq value is split on '&' and its second part is used. For example, "a&b"
			// yields "b". With fewer than two parts the method throws and returns null.
			info.put("zoneId", PreferenceUtil.getPref(mContext, "sq", "").split("&")[1]);
			info.put("hardId", CommonUtil.getHardId(mContext));
			info.put("version", NetworkUtil.getAppVersion(mContext));
			return info;
		} catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void virtualbBusiness(String type, String status) {
		
	}
	
}
