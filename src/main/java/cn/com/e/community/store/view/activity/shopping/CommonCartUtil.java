/*
 * Turns shopping-cart JSON, from the server or from local storage, into lists of string maps with
 * keys such as product_id, product_price and product_status. It builds per-page side lists
 * (quantities, prices, choice flags and delete flags) that callers keep index-aligned with those
 * product maps. It applies stock and price results from a goods query back onto the maps, and sets
 * list-row views to match each product's status. It adds products to the cart: by a server sync
 * request when the user is logged in, or by a local save through ShoppingCartJsonUtil otherwise.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.CityJsonUtil;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.DensityUtil;
import cn.com.e.community.store.engine.utils.JsonHelper;
import cn.com.e.community.store.engine.utils.ProfessionUtil;
import cn.com.e.community.store.engine.utils.SharedPreferenceUtil;
import cn.com.e.community.store.engine.utils.ShoppingCartJsonUtil;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.brivavex.c.sdj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonCartUtil {
	
	/**
	 * Serializes only the group map at currentScrollPage; a page outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public static String saveCurrentPlaceOrder(List<Map<String,String>> productGroupLists, int currentScrollPage) {
		return JsonHelper.toJsonObject(productGroupLists.get(currentScrollPage)).toString();
	}
	
	public static String getLocation(Context context) {
		// Reads the "location" preference and falls back to "1|1" when it is empty.
		return CommonUtil.isNotEmpty(SharedPreferenceUtil.getValue(context, "location", "")) ? SharedPreferenceUtil.getValue(context, "location", "") : "1|1";
	}
	
	/**
	 * Appends one quantity list per call, so callers must call it once per page in page order to
	 * keep productNums aligned with productChildLists. A missing or non-numeric product_num makes
	 * parseInt throw NumberFormatException.
	 */
	public static void initAllProductNum(int currentPage, List<List<Map<String,String>>> productChildLists, List<List<Integer>> productNums) {
		List<Map<String,String>> productNumList = productChildLists.get(currentPage);
		List<Integer> product = new ArrayList<Integer>();
		for (Map<String,String> map : productNumList) {
			product.add(Integer.parseInt(map.get("product_num")));
		}
		productNums.add(product);
	}
	
	/**
	 * Out-of-stock products get 0.0, so summing the list counts only available goods. Example:
	 * prices "5.5" and "3" with statuses "1" and "0" give [5.5, 0.0].
	 */
	public static void initAllPrice(int currentPage,List<List<Map<String,String>>> productChildLists,List<List<Double>> allPriceCount) {
		List<Double> preTotalPrice = new ArrayList<Double>();
		List<Map<String,String>> list = productChildLists.get(currentPage);
		for (int j=0;j<list.size();j++) {
			if (isHasProduct(list.get(j).get("product_status"))) {
				preTotalPrice.add(Double.valueOf(list.get(j).get("product_price")));
			} else {
				preTotalPrice.add(Double.valueOf(0));
			}
		}
		allPriceCount.add(preTotalPrice);
	}
	
	/**
	 * isShowChoiceList must be at least as long as productChildLists, because set() does not grow
	 * the list.
	 */
	public static void noProduct(List<Map<String,String>> productChildLists,List<Boolean> isShowChoiceList) {
		for (int i=0;i<productChildLists.size();i++) {
			productChildLists.get(i).put("product_status", "0");
			isShowChoiceList.set(i, false);
		}
	}
	
	/**
	 * Updates local products from a goods query response. Only entries whose goodsstatus is "1"
	 * are collected; hasProductStr and hasProductList are filled together, so an id's index in one
	 * gives its price map in the other. Example: response [A status 1, zkgoodsprice 9.9,
	 * goodsprice 12; B status 0] and local [A, B] leaves A with status "1", price "9.9", yj price
	 * "12" and choice shown, and B with status "0" and choice hidden. A null or empty response
	 * marks every product out of stock.
	 */
	public static void hasProduct(JSONArray jsonArr,List<Map<String,String>> productChildLists,List<Boolean> isShowChoiceList) throws JSONException{
		if (jsonArr==null || jsonArr.length()<=0){
			// 全部无货
			noProduct(productChildLists, isShowChoiceList);
			return;
		}
		int i;
		List<Map<String,String>> hasProductList = new ArrayList<Map<String,String>>();
		List<String> hasProductStr = new ArrayList<String>();
		// 解析返回的有货数据
		for (i=0;i<jsonArr.length();i++) {
			Map<String,String> map = new HashMap<String,String>();
			if (isHasProduct(jsonArr.getJSONObject(i).getString("goodsstatus"))) {
				hasProductStr.add(jsonArr.getJSONObject(i).getString("goodsid"));
				map.put("product_id", jsonArr.getJSONObject(i).getString("goodsid"));
				map.put("product_price", jsonArr.getJSONObject(i).getString("zkgoodsprice"));
				map.put("product_yj_price", jsonArr.getJSONObject(i).getString("goodsprice"));
				hasProductList.add(map);
			}
		}
		Map<String,String> map;
		Map<String,String> newPriceValue = null;
		// 根据解析出来的数据对本地数据进行对比，添加相应状态
		for (i=0; i<productChildLists.size(); i++) {
			Map<String,String> user_product_map = productChildLists.get(i);
			boolean hasPro = true;
			// 判断是否有货
			if (hasProductStr != null && hasProductStr.indexOf(user_product_map.get("product_id")) != -1) {
				newPriceValue = hasProductList.get(hasProductStr.indexOf(user_product_map.get("product_id")));
			} else {
				hasPro = false;
			}
			// 如果有货 更新相应数据价格
			if (hasPro) {
				isShowChoiceList.set(i, true);
				map = user_product_map;
				map.put("product_status", "1");
				map.put("product_price", newPriceValue.get("product_price"));
				map.put("product_yj_price", newPriceValue.get("product_yj_price"));
			} else {
				// 无货 不显示选择框
				isShowChoiceList.set(i, false);
				// An out-of-stock product keeps its previous price values; only its status
				// changes.
				map = user_product_map;
				map.put("product_status", "0");
			} 
		}
	}
	
	/**
	 * Returns the ids of in-stock products in list order; an empty input gives an empty list.
	 */
	public static List<String> hasProductCount(List<Map<String,String>> productChildLists) {
		
		List<String> hasProductList = new ArrayList<String>();
		for (Map<String,String> map : productChildLists) {
			if (isHasProduct(map.get("product_status"))) {
				hasProductList.add(map.get("product_id"));
			}
		}
		return hasProductList;
	}
	
	/**
	 * Looks only at the first element, so this fits a query for a single product.
	 */
	public static boolean hasPreProduct(JSONArray jsonArr) throws JSONException{
		boolean hasProduct = false;
		if (jsonArr!=null && jsonArr.length()>0) {
			if (isHasProduct(jsonArr.getJSONObject(0).getString("goodsstatus"))) {
				hasProduct = true;
			}
		}
		return hasProduct;
	}
	
	/**
	 * Keeps in sourceArray only the goods that the query reports as in stock (status "1"). A null
	 * or empty query returns a new empty array. Callers must use the returned array, because the
	 * remove helper returns the array that later iterations work on.
	 */
	public static JSONArray checkProductStatus(JSONArray queryArray,JSONArray sourceArray) throws JSONException{
		if (queryArray!=null && queryArray.length()>0) {
			List<String> hasProductList = new ArrayList<String>();
			int i;
			for (i=0;i<queryArray.length();i++) {
				if (isHasProduct(queryArray.getJSONObject(i).getString("goodsstatus"))) {
					hasProductList.add(queryArray.getJSONObject(i).getString("goodsid"));
				}
			}
			for (i=0;i<sourceArray.length();i++) {
				if (hasProductList!=null && !hasProductList.contains(sourceArray.getJSONObject(i).getString("goodsid"))) {
					sourceArray = ShoppingCartJsonUtil.remove(i, sourceArray);
					// Steps the index back so the element that follows the removed one is checked
					// on the next pass.
					i--;
				}
			}
		} else {
			sourceArray = new JSONArray();
		}
		return sourceArray;
	}
	
	/**
	 * Only the exact string "1" counts as in stock; null and any other value mean out of stock.
	 */
	public static boolean isHasProduct(String productStatus) {
		return "1".equals(productStatus);
	}
	
	public static boolean isExistProduct(List<List<Map<String,String>>> productChildLists,int groupPosition,int childPosition) {
		// Both indexes must be in range, or get() throws instead of returning false.
		return CommonUtil.isNotEmpty(productChildLists.get(groupPosition).get(childPosition));
	}
	
	public static boolean isLastProduct(List<List<Map<String,String>>> productChildLists,int groupPosition) {
		// True once a group's product list is empty, for example after its last product is
		// deleted.
		return productChildLists.get(groupPosition).size() == 0 ? true : false;
	}
	
	/**
	 * When the row's delete flag is set, hides lin and shows both buttons; otherwise it does the
	 * reverse. With a null or empty flag list only lin is made visible, and the buttons keep their
	 * current visibility.
	 */
	public static void showDeleteBtn(int position, Button deleteProduct, Button cancelProduct, List<Boolean> isShowDeleteList,View lin) {
		if (isShowDeleteList!=null && isShowDeleteList.size()>0) {
			if (isShowDeleteList.get(position)) {
				lin.setVisibility(View.GONE);
				cancelProduct.setVisibility(View.VISIBLE );
				deleteProduct.setVisibility(View.VISIBLE);
			} else {
				lin.setVisibility(View.VISIBLE);
				cancelProduct.setVisibility(View.GONE);
				deleteProduct.setVisibility(View.GONE);
			}
		} else {
			lin.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * With a null or empty flag list, nothing is changed.
	 */
	public static void showAddressDeleteBtn(int position,ImageView iv, Button deleteProduct, Button cancelProduct, List<Boolean> isShowDeleteList) {
		if (isShowDeleteList!=null && isShowDeleteList.size()>0) {
			if (isShowDeleteList.get(position)) {
				cancelProduct.setVisibility(View.VISIBLE );
				deleteProduct.setVisibility(View.VISIBLE);
				iv.setVisibility(View.GONE);
			} else {
				iv.setVisibility(View.VISIBLE);
				cancelProduct.setVisibility(View.GONE);
				deleteProduct.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Any status other than "1" hides the subtotal and quantity controls and shows the no-product
	 * label.
	 */
	public static void showNoProductView(Map<String,String> map,TextView preProductTotal,TextView noProduct,LinearLayout productNumLL) {
		if (!isHasProduct(map.get("product_status"))) {
			preProductTotal.setVisibility(View.GONE);
			productNumLL.setVisibility(View.GONE);
			noProduct.setVisibility(View.VISIBLE);
		} else {
			noProduct.setVisibility(View.GONE);
			productNumLL.setVisibility(View.VISIBLE);
			preProductTotal.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The containsKey check keeps maps without product_type from reaching equals; the result is
	 * true only for type "1".
	 */
	public static boolean isShakeProduct(Map<String,String> map) {
		return map.containsKey("product_type") && map.get("product_type").equals("1") ? true : false;
	}
	
	/**
	 * Both branches set all five views, so no visibility is left over from an earlier call on the
	 * same views. product_type "1" rows show the award icon and product_date instead of quantity
	 * and price.
	 */
	public static void showShakeView(Map<String,String> map,TextView preProductTotal,TextView activeTime,LinearLayout productNumLL,ImageView awardImageIcon,ImageView productNumEdit) {
		if (isShakeProduct(map)) {
			preProductTotal.setVisibility(View.GONE);
			productNumLL.setVisibility(View.GONE);
			productNumEdit.setVisibility(View.GONE);
			awardImageIcon.setVisibility(View.VISIBLE);
			activeTime.setVisibility(View.VISIBLE);
			activeTime.setText(map.get("product_date"));
		} else {
			activeTime.setVisibility(View.GONE);
			awardImageIcon.setVisibility(View.GONE);
			productNumEdit.setVisibility(View.VISIBLE);
			productNumLL.setVisibility(View.VISIBLE);
			preProductTotal.setVisibility(View.VISIBLE);
		}
	}
	
	public static void setProductName(Context context,Map<String,String> map,TextView productName) {
		if (map.containsKey("product_type") && map.get("product_type").equals("1")) {
			// Inserts the name into the shake_free_product resource string, then gives the text
			// range from 0 to 6 the shake_text_color colour.
			String freeProductName = String.format(context.getResources().getString(R.string.shake_free_product),map.get("product_name"));
			CommonUtil.addColorClickForText(context, productName, freeProductName, 0, 6, R.color.shake_text_color, null);
		} else {
			productName.setText(map.get("product_name"));
		}
	}
	
	/**
	 * Maps each server cartlist entry to the local keys. gtype and validdate are optional. Empty
	 * prices become "0.0". getString throws JSONException for any other missing key, and that
	 * aborts the whole list.
	 */
	public static List<Map<String,String>> initProductChildList(JSONObject jsonObj) throws JSONException {
		// 获取商品信息
		JSONArray jsonArr = jsonObj.getJSONArray("cartlist");
		
		List<Map<String,String>> productList = new ArrayList<Map<String,String>>();
		for (int j=0;j<jsonArr.length();j++) {
			Map<String,String> map = new HashMap<String,String>();
			JSONObject jsonObject = jsonArr.getJSONObject(j);
			map.put("product_id", jsonObject.getString("goodsid"));
			map.put("product_name", jsonObject.getString("goodsname"));
			if (jsonObject.has("gtype")) {
				map.put("product_type", jsonObject.getString("gtype"));
			}
			if (jsonObject.has("validdate")) {
				map.put("product_date", jsonObject.getString("validdate"));
			}
			if (CommonUtil.isEmpty(jsonObject.getString("goodsprice"))) {
				map.put("product_yj_price", "0.0");
			} else {
				map.put("product_yj_price", jsonObject.getString("goodsprice"));
			}
			if (CommonUtil.isEmpty(jsonObject.getString("zkgoodsprice"))) {
				map.put("product_price", "0.0");
			} else {
				map.put("product_price", jsonObject.getString("zkgoodsprice"));
			}
			map.put("product_num", jsonObject.getString("goodscnt"));
			map.put("product_status", jsonObject.getString("goodsstatus"));
			
			JSONArray jsonArrPicList = jsonObject.getJSONArray("piclist");
			if (jsonArrPicList!=null && jsonArrPicList.length()>0) {
				StringBuilder sb = new StringBuilder();
				for (int i=0;i<jsonArrPicList.length();i++) {
					// The first picture marked ismain "1" wins; break stops the search there.
					if (jsonArrPicList.getJSONObject(i).getString("ismain").equals("1")) {
						if (CommonUtil.isNotEmpty(jsonArrPicList.getJSONObject(i).getString("goodsjpic"))) {
							sb.append(jsonArrPicList.getJSONObject(i).getString("goodsjpic"));
						}
						// "&&" is appended even when both URLs are empty. A main picture with
						// goodsjpic "a.jpg" and an empty goodzippic gives "a.jpg&&", so
						// product_icon always splits into two parts on "&&".
						sb.append("&&");
						if (CommonUtil.isNotEmpty(jsonArrPicList.getJSONObject(i).getString("goodzippic"))) {
							sb.append(jsonArrPicList.getJSONObject(i).getString("goodzippic"));
						}
						break;
					}
				}
				// Falls back to the first picture only when no picture is marked main, because a
				// found main picture always leaves at least "&&" in the builder.
				if (CommonUtil.isEmpty(sb.toString())) {
					if (CommonUtil.isNotEmpty(jsonArrPicList.getJSONObject(0).getString("goodsjpic"))) {
						sb.append(jsonArrPicList.getJSONObject(0).getString("goodsjpic"));
					}
					sb.append("&&");
					if (CommonUtil.isNotEmpty(jsonArrPicList.getJSONObject(0).getString("goodzippic"))) {
						sb.append(jsonArrPicList.getJSONObject(0).getString("goodzippic"));
					}
				}
				map.put("product_icon", sb.toString());
			} else {
				// No pictures gives an empty product_icon rather than leaving the key absent.
				map.put("product_icon", "");
			}
			productList.add(map);
		}
		
		return productList;
	}
	
	/**
	 * Reads cart entries already stored under the local key names. Unlike the server version, it
	 * copies no product_type or product_date and has no "0.0" price defaults.
	 */
	public static List<Map<String,String>> initLocalProductChildList(JSONObject jsonObj) throws JSONException {
		// 获取商品信息
		JSONArray jsonArr = jsonObj.getJSONArray("cartlist");
		
		List<Map<String,String>> productList = new ArrayList<Map<String,String>>();
		for (int j=0;j<jsonArr.length();j++) {
			Map<String,String> map = new HashMap<String,String>();
			JSONObject jsonObject = jsonArr.getJSONObject(j);
			map.put("product_id", jsonObject.getString("product_id"));
			map.put("product_name", jsonObject.getString("product_name"));
			map.put("product_yj_price", jsonObject.getString("product_yj_price"));
			map.put("product_price", jsonObject.getString("product_price"));
			map.put("product_num", jsonObject.getString("product_num"));
			map.put("product_status", jsonObject.getString("product_status"));
			map.put("product_icon", jsonObject.getString("product_icon"));
			productList.add(map);
		}
		
		return productList;
	}
	
	/**
	 * Reads the community and area fields from the top level of a server cart object.
	 */
	public static Map<String,String> initProductGroupList(JSONObject jsonObj) throws JSONException {
		
		Map<String,String> areaMap = new HashMap<String,String>();
		areaMap.put("sq_id", jsonObj.getString("sqid"));
		areaMap.put("sq_name", jsonObj.getString("sqname"));
		areaMap.put("city_id", jsonObj.getString("cityid"));
		areaMap.put("city_name", jsonObj.getString("cityname"));
		areaMap.put("district_id", jsonObj.getString("districtid"));
		areaMap.put("district_name", jsonObj.getString("districtname"));
		areaMap.put("service_time", jsonObj.getString("servicetime"));
		
		return areaMap;
	}
	
	/**
	 * The local format nests the same area fields under "sq_info" with underscore key names.
	 */
	public static Map<String,String> initLocalProductGroupList(JSONObject jsonObj) throws JSONException {
		
		JSONObject sqInfoObj = jsonObj.getJSONObject("sq_info");
		Map<String,String> areaMap = new HashMap<String,String>();
		areaMap.put("sq_id", sqInfoObj.getString("sq_id"));
		areaMap.put("sq_name", sqInfoObj.getString("sq_name"));
		areaMap.put("city_id", sqInfoObj.getString("city_id"));
		areaMap.put("city_name", sqInfoObj.getString("city_name"));
		areaMap.put("district_id", sqInfoObj.getString("district_id"));
		areaMap.put("district_name", sqInfoObj.getString("district_name"));
		areaMap.put("service_time", sqInfoObj.getString("service_time"));
		
		return areaMap;
	}
	
	/**
	 * Sends a "goodsquery" request for the given product ids, always for the first page ("curcnt"
	 * "1") and with the other filters blank. It returns the value from ProfessionUtil, or false if
	 * building or sending the request throws.
	 */
	public static boolean queryProductsByType(CommonActivity commonActivity,String sqid,String pageSize,String productIds) {
		
		boolean requestCategoryProductsServer = false;
		try {
			Map<String,String> map = new HashMap<String,String>();
			map.put("sqid", sqid);
			map.put("clientlbs", "");
			map.put("product_id", productIds);
			map.put("basegoodsids", "");
			map.put("product_name", "");
			map.put("product_px", "");
			map.put("goodsmks", "");
			map.put("curcnt", "1");
			map.put("pagesize", pageSize);
			map.put("requestType", "goodsquery");
			requestCategoryProductsServer = ProfessionUtil.requestCategoryProductsServer(commonActivity, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return requestCategoryProductsServer;
	}
	
	/**
	 * Adds one false per product on the page, so every row starts with its delete buttons hidden.
	 * Like the other init methods, it must be called in page order.
	 */
	public static void initAllDelete(int currentPage,List<List<Map<String,String>>> productChildLists,
			List<List<Boolean>> isShowDeleteList) {
		
		List<Boolean> deleteProduct = new ArrayList<Boolean>();
		for (@SuppressWarnings("unused") Map<String,String> map : productChildLists.get(currentPage)) {
			deleteProduct.add(false);
		}
		isShowDeleteList.add(deleteProduct);
	}
	
	/**
	 * A product_type "1" product gets a choice box even when its status is not "1".
	 */
	public static void initAllChoice(int currentPage,List<List<Map<String,String>>> productChildLists,
			List<List<Boolean>> isShowChoiceList) {
		
		List<Boolean> deleteProduct = new ArrayList<Boolean>();
		for (Map<String,String> map : productChildLists.get(currentPage)) {
			if (isHasProduct(map.get("product_status")) || isShakeProduct(map)) {
				deleteProduct.add(true);
			} else {
				deleteProduct.add(false);
			}
		}
		isShowChoiceList.add(deleteProduct);
	}
	
	/**
	 * Removes quote marks next to brackets and braces, so a JSON value held as a string is read as
	 * a real array or object. Example: {"list":"[1,2]"} becomes {"list":[1,2]}. Each contains()
	 * check skips a regex pass when that pattern is absent.
	 */
	public static String removeInvalidatSymbol(String json) {
		String jsonStr = json;
		try {
			if (!TextUtils.isEmpty(jsonStr)) {
				if (jsonStr.contains("\"[")) {
					jsonStr = jsonStr.replaceAll("\"\\[", "[");
				}
				if (jsonStr.contains("]\"")) {
					jsonStr = jsonStr.replaceAll("\\]\"", "]");
				}
				if (jsonStr.contains("\"{")) {
					jsonStr = jsonStr.replaceAll("\"\\{", "{");
				}
				if (jsonStr.contains("}\"")) {
					jsonStr = jsonStr.replaceAll("\\}\"", "}");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonStr;
	}
	
	/**
	 * A logged-in user's item goes to the server cart; otherwise it is saved locally with
	 * currentSqInfo as the group data.
	 */
	public static void addProductToCart(CommonActivity activity, JSONObject jsonObject, String productNum, String sqId, JSONObject currentSqInfo) {
		if (ProfessionUtil.isLogin(activity)) {
			// 登录状态
			addProductToCartLogin(activity, jsonObject, productNum, sqId);
		} else {
			// 未登录
			addProductToCartForDisLogin(activity, jsonObject, productNum, sqId, currentSqInfo);
		}
	}
	
	/**
	 * Builds a one-item list in the local map format and saves it under sqId. Here the picture
	 * URLs are not checked for emptiness, and product_icon is left out when piclist is empty. A
	 * missing key throws JSONException, which is caught, and then nothing is saved.
	 */
	public static void addProductToCartForDisLogin(CommonActivity activity, JSONObject jsonObject, String productNum, String sqId, JSONObject currentSqInfo) {
		try {
			List<Map<String,String>> productInfo = new ArrayList<Map<String,String>>();
			
			Map<String,String> map = new HashMap<String,String>();
			map.put("product_id", jsonObject.getString("goodsid"));
			map.put("product_num", productNum);
			map.put("product_name", jsonObject.getString("goodsname"));
			map.put("product_yj_price", jsonObject.getString("goodsprice"));
			map.put("product_price", jsonObject.getString("zkgoodsprice"));
			map.put("product_status", jsonObject.getString("goodsstatus"));
			
			JSONArray jsonArrPicList = jsonObject.getJSONArray("piclist");
			if (jsonArrPicList!=null && jsonArrPicList.length()>0) {
				StringBuilder sb = new StringBuilder();
				for (int i=0;i<jsonArrPicList.length();i++) {
					if (jsonArrPicList.getJSONObject(i).getString("ismain").equals("1")) {
						sb.append(jsonArrPicList.getJSONObject(i).getString("goodsjpic"));
						sb.append("&&");
						sb.append(jsonArrPicList.getJSONObject(i).getString("goodzippic"));
						break;
					}
				}
				if (CommonUtil.isEmpty(sb.toString())) {
					sb.append(jsonArrPicList.getJSONObject(0).getString("goodsjpic"));
					sb.append("&&");
					sb.append(jsonArrPicList.getJSONObject(0).getString("goodzippic"));
				}
				map.put("product_icon", sb.toString());
			}
			productInfo.add(map);
			
			ShoppingCartJsonUtil.saveCartInfo(activity, sqId, productInfo, currentSqInfo);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The user id comes from preferences and is empty if none is stored. The request carries a
	 * single item with the given quantity under cart type "1".
	 */
	public static void addProductToCartLogin(CommonActivity activity, JSONObject jsonObject, String productNum, String sqId) {
		try {
			Map<String,String> map = new HashMap<String,String>();
			map.put("user_login_id", SharedPreferenceUtil.getValue(activity, "userLoginId", ""));
			map.put("shopping_cart_type", "1");
			map.put("sq_id", sqId);
			
			List<Map<String,String>> list = new ArrayList<Map<String,String>>();
			Map<String,String> shoppingCartMap = new HashMap<String,String>();
			shoppingCartMap.put("sqid", sqId);
			shoppingCartMap.put("goodsid", jsonObject.getString("goodsid"));
			shoppingCartMap.put("goodscnt", productNum);
			list.add(shoppingCartMap);
			
			ProfessionUtil.requestSyncShoppingCartServer(activity,map,list);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds a quantity of 1 to the community returned by CityJsonUtil. The success toast is shown
	 * only if nothing before it threw.
	 */
	public static void addProductToCartForCurrSQ(JSONObject jsonObject, CommonActivity activity) {
		
		try {
			JSONObject currentSqInfo = CityJsonUtil.getCityInfo(activity);
			addProductToCart(activity, jsonObject, "1", currentSqInfo.getString("sq_id"), currentSqInfo);
			activity.showToast("加入购物车成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The "yunfee" preference is '#'-separated, and its third field is shown only on the first
	 * row. Example: "a#b#fee text" displays "fee text". A stored value with fewer than three
	 * fields makes split()[2] throw.
	 */
	public static void isContainYF(Context context,TextView view,int position) {
		if (position == 0) {
			String yunfee = SharedPreferenceUtil.getValue(context, "yunfee","");
			if (CommonUtil.isNotEmpty(yunfee) && CommonUtil.isNotEmpty(yunfee.split("#")[2])) {
				view.setText(yunfee.split("#")[2]);
			}
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}
	
	public static void initYF(View view) {
		
		view.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Flattens every locally stored item into sqid/goodsid/goodscnt entries for a single sync
	 * request. It relies on productChildLists index i holding the products of productGroupLists
	 * index i. It returns false when either list is empty or anything throws.
	 */
	public static boolean syncShoppingCartProduct(CommonActivity currentAct) {
		
		try {
			List<List<Map<String, String>>> productChildLists = ShoppingCartJsonUtil.getAllProductInCart(currentAct);
			List<Map<String, String>> productGroupLists = ShoppingCartJsonUtil.getAllSQInCart(currentAct);
			if (productChildLists != null && productChildLists.size() > 0 && productGroupLists != null && productGroupLists.size() > 0) {
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				for (int i=0;i<productGroupLists.size();i++) {
					Map<String,String> map = productGroupLists.get(i);
					for (int j=0;j<productChildLists.get(i).size();j++) {
						Map<String,String> shoppingCartMap = new HashMap<String,String>();
						shoppingCartMap.put("sqid", map.get("sq_id"));
						shoppingCartMap.put("goodsid", productChildLists.get(i).get(j).get("product_id"));
						shoppingCartMap.put("goodscnt", productChildLists.get(i).get(j).get("product_num"));
						list.add(shoppingCartMap);
					}
				}
				// Unlike addProductToCartLogin, no sq_id is set here, because each item already
				// carries its own sqid.
				Map<String,String> map = new HashMap<String,String>();
				map.put("user_login_id", SharedPreferenceUtil.getValue(currentAct, "userLoginId", ""));
				map.put("shopping_cart_type", "1");
				return ProfessionUtil.requestSyncShoppingCartServer(currentAct,map,list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Counts over 99 show "99+" and widen the badge by 3dp beyond the base dimension. Example: 120
	 * gives "99+"; 42 gives "42" at the base width.
	 */
	public static String setCartNum(CommonActivity currentAct,Button signProductCart,int totalNum) {
		
		String totalNumStr;
		ViewGroup.LayoutParams params = signProductCart.getLayoutParams(); //取控件当前的布局参数 
		if (totalNum > 99) {
			params.width = (int)currentAct.getResources().getDimension(R.dimen.shopping_cart_product_num_sign) + DensityUtil.dip2px(currentAct, 3);
			totalNumStr = "99+";
		} else {
			params.width = (int)currentAct.getResources().getDimension(R.dimen.shopping_cart_product_num_sign);
			totalNumStr = String.valueOf(totalNum);
		}
		// The changed width takes effect only once the params are set back on the button.
		signProductCart.setLayoutParams(params);
		return totalNumStr;
	}

}
