/*
 * Keeps shopping carts as one JSON array string under "shopping_cart_list". Each element is
 * {scart_id, cartlist, sq_info}, and cartlist holds product objects. Every public method reads
 * that string, parses it, edits the parsed array and writes the whole string back, so edits made
 * through findCartList or findProduct are saved because those return live references into the
 * parsed array. An empty string or "[]" means no carts, a cart whose last product is removed is
 * dropped, and quantities are capped at 99. JSON errors are printed and reported as null or false,
 * and for addToCart they mean no write.
 */
package cn.com.e.community.store.engine.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.com.e.community.store.view.application.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShoppingCartUtil {
	// 移除json数组中指定位置的元素
	private static JSONArray removeAt(int location, JSONArray jsonarray){  
        int len = jsonarray.length();  
        ArrayList<JSONObject> list = new ArrayList<JSONObject>(len);  
        for(int i=0; i<len; i++){  
            JSONObject json = jsonarray.optJSONObject(i);  
            if (json != null) {  
                list.add(json);  
            } 
        }  
        list.remove(location);
        JSONArray newArray = new JSONArray();  
        for(JSONObject json : list){  
            newArray.put(json);  
        }  
        return newArray;  
    }
	
	/**
	 * 获取购物车列表
	 * @param context
	 * @return
	 */
	public static JSONArray getCartList(Context context, String scartId){
		// Returns the cartlist of the first cart whose scart_id equals scartId. Edits to it are
		// not saved. It returns null when nothing matches, when storage is empty, or when the text
		// fails to parse.
		String shoppingCartInfoHistory = PreferenceUtil.getPref(context, "shopping_cart_list", "");
		Log.i("ShoppingCartJsonUtil", "shoppingCartInfoHistory = " + shoppingCartInfoHistory);
		try {
			if (!isEmptyJsonString(shoppingCartInfoHistory)) {
				JSONArray jsonArray = new JSONArray(shoppingCartInfoHistory);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsCart = jsonArray.getJSONObject(i);
					if (CommonUtil.isNotEmpty(jsCart.getString("scart_id")) && jsCart.getString("scart_id").equals(scartId)) {
						Log.i("ShoppingCartJsonUtil", "cartlist = " + jsCart.getJSONArray("cartlist"));
						Log.i("ShoppingCartJsonUtil", "cartlist.length() = " + jsCart.getJSONArray("cartlist").length());
						return jsCart.getJSONArray("cartlist");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	

	/**
	 * 构造购物车
	 * @param scartId
	 * @param products
	 * @param sqInfo
	 * @return
	 * @throws JSONException
	 */
	private static JSONObject buildCartEntry(String scartId, List<Map<String, String>> products, JSONObject sqInfo) throws JSONException {
		// Only the seven listed product keys are copied. A missing key is put as null, which
		// JSONObject.put drops. getCartProductGroups reads a dropped key as "", or leaves out a
		// missing product_icon.
		JSONObject jsCart = new JSONObject();
		JSONArray cartlist = new JSONArray();
		for (Map<String, String> product : products) {
			JSONObject jsProduct = new JSONObject();
			jsProduct.put("product_id", product.get("product_id"));
			jsProduct.put("product_num", product.get("product_num"));
			jsProduct.put("product_name", product.get("product_name"));
			jsProduct.put("product_yj_price", product.get("product_yj_price"));
			jsProduct.put("product_price", product.get("product_price"));
			jsProduct.put("product_status", product.get("product_status"));
			jsProduct.put("product_icon", product.get("product_icon"));
			cartlist.put(jsProduct);
		}
		jsCart.put("cartlist", cartlist);
		//购物车的唯一标识
		jsCart.put("scart_id", scartId);
		jsCart.put("sq_info", sqInfo);
		return jsCart;
	}
	
	
	/**
	 * 根据商品id,从购物车中获取单个商品信息
	 * @param cartlist
	 * @param productId
	 * @return
	 * @throws JSONException
	 */
	private static JSONObject findProduct(JSONArray cartlist, String productId) throws JSONException {
		// Returns the first product whose product_id equals productId. A product without
		// product_id throws JSONException, and a null productId never matches.
		for (int i = 0; i < cartlist.length(); i++) {
			JSONObject jsProduct = cartlist.getJSONObject(i);
			if (jsProduct.getString("product_id").equals(productId)) {
				return jsProduct;
			}
		}
		return null;
	}
	
	
	/**
	 * 清空购物车
	 * @param context
	 */
	public static void clearCart(Context context) {
		// isEmptyJsonString treats the empty string as no carts, so readers then find nothing.
		PreferenceUtil.putPref(context, "shopping_cart_list", "");
	}
	
	/**
	 * 添加商品到购物车
	 * @param context
	 * @param scartId 购物车id，用于区分送货地址的不同
	 * @param products 商品列表
	 */
	public static void addToCart(Context context, String scartId, List<Map<String, String>> products, JSONObject sqInfo) {
		try {
			String shoppingCartInfoHistory = PreferenceUtil.getPref(context, "shopping_cart_list", "");
			JSONArray ss = null;
			// There are three cases. With no stored carts, a new array starts with one entry. A
			// matching cart that has products gets them merged in. Otherwise a new entry is
			// appended, which also happens when a cart with this scart_id exists but its cartlist
			// is empty.
			if (isEmptyJsonString(shoppingCartInfoHistory)) {
				/**
				 * 初始化购物车
				 */
				ss = new JSONArray();
				ss.put(buildCartEntry(scartId, products, sqInfo));
			} else {
				ss = new JSONArray(shoppingCartInfoHistory);
				JSONArray jsCartList = findCartList(ss, scartId);
				if (hasElements(jsCartList)) {
					// jsCartList is a live reference inside ss, so the merge shows up in
					// ss.toString() below. For example, a stored product 1 with product_num "2"
					// plus product 1 with num "3" saves product_num 5.
					mergeProducts(jsCartList, products);
				} else {
					ss.put(buildCartEntry(scartId, products, sqInfo));
				}
			}
			PreferenceUtil.putPref(context, "shopping_cart_list", ss.toString());
		} catch (JSONException e) {
			// Stored text that is not a JSON array ends up here, and nothing is written.
			e.printStackTrace();
		}
	}

	/**
	 * 更新
	 * @param jsArr
	 * @param scartId
	 * @param cartlist
	 */
	private static void updateCartList(JSONArray jsArr, String scartId, JSONArray cartlist) {
		try {
			for (int i = 0; i < jsArr.length(); i++) {
				// There is no break, so every entry with this scart_id gets the new cartlist.
				if (scartId.equals(jsArr.getJSONObject(i).getString("scart_id"))) {
					jsArr.getJSONObject(i).put("cartlist", cartlist);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 向购物车中合并商品
	 * @param jsonArrayCart
	 * @param products
	 */
	@SuppressWarnings("boxing")
	private static void mergeProducts(JSONArray jsonArrayCart, List<Map<String, String>> products) {
		try {
			for (Map<String, String> product : products) {
				// A product already in the cart only has its count raised. A new one is appended
				// with the same seven keys that buildCartEntry copies.
				JSONObject jsProduct = findProduct(jsonArrayCart, product.get("product_id"));
				/**
				 * 更新数量
				 */
				if (hasFields(jsProduct)) {
					addProductNum(jsProduct, product.get("product_num"));
				} else {
					/**
					 * 新增
					 */
					jsProduct = new JSONObject();
					jsProduct.put("product_id", product.get("product_id"));
					jsProduct.put("product_num", product.get("product_num"));
					jsProduct.put("product_name", product.get("product_name"));
					jsProduct.put("product_yj_price", product.get("product_yj_price"));
					jsProduct.put("product_price", product.get("product_price"));
					jsProduct.put("product_status", product.get("product_status"));
					jsProduct.put("product_icon", product.get("product_icon"));
					jsonArrayCart.put(jsProduct);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 增加数量
	 * @param jsProduct
	 * @param productsnum
	 * @throws JSONException
	 */
	@SuppressWarnings("deprecation")
	private static void addProductNum(JSONObject jsProduct, String productsnum) throws JSONException {
		// getString reads the count whether it is stored as a string or an int. For example, "98"
		// plus "5" is 103, which is over 99, so a toast is shown and "99" is stored; "3" plus "2"
		// stores the int 5. A sum of exactly 99 is kept. Only the upper bound is checked, so a
		// negative num lowers the count.
		int currentNum = Integer.parseInt(jsProduct.getString("product_num"));
		// A non-numeric count throws NumberFormatException, which the callers' JSONException
		// handlers do not catch.
		if ((Integer.parseInt(productsnum) + currentNum) > 99) {
			Toast toast = Toast.makeText(BaseApplication.getInstance()
					.getBaseContext(), "商品数量最多添加到99", Toast.LENGTH_LONG);
			toast.show();
			jsProduct.put("product_num", "99");
		} else {
			currentNum = currentNum + Integer.parseInt(productsnum);
			jsProduct.put("product_num", currentNum);
		}
	}
	
	/**
	 * 减少购物车中的商品
	 * @param context
	 * @param scartId
	 * @param productId
	 * @return
	 */
	public static boolean removeProduct(Context context, String scartId, String productId){
		try {
			String shoppingCartInfoHistory = PreferenceUtil.getPref(context, "shopping_cart_list", "");
			if (!isEmptyJsonString(shoppingCartInfoHistory)) {
				JSONArray jsArr = new JSONArray(shoppingCartInfoHistory);
				// Removes the whole product entry, not one unit. Returns true only after something
				// was removed and saved.
				for (int i = 0; i < jsArr.length(); i++) {
					if (scartId.equals(jsArr.getJSONObject(i).getString("scart_id"))) {
						JSONArray cartlist = jsArr.getJSONObject(i).getJSONArray("cartlist");
						if (hasElements(cartlist)) {
							int index = indexOfProduct(cartlist, productId);
							if (index != -1) {
								JSONArray newCartList = removeAt(index, cartlist);
								if (newCartList.length() == 0) {
									// The cart's last product is gone, so the cart entry itself is
									// removed. Returning right after this keeps the reassigned
									// jsArr from affecting the loop.
									jsArr = removeAt(i, jsArr);
								} else {
									updateCartList(jsArr, scartId, newCartList);
								}
								PreferenceUtil.putPref(context, "shopping_cart_list", jsArr.toString());
								return true;
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 增加指定商品的数量
	 * @param context
	 * @param scartId
	 * @param productId
	 * @param num
	 * @return
	 */
	public static boolean updateProductNum(Context context, String scartId, String productId, String num) {
		try {
			String shoppingCartInfoHistory = PreferenceUtil.getPref(context, "shopping_cart_list", "");
			if (!isEmptyJsonString(shoppingCartInfoHistory)) {
				JSONArray jsArr = new JSONArray(shoppingCartInfoHistory);
				JSONArray cartlist = findCartList(jsArr, scartId);
				if (hasElements(cartlist)) {
					JSONObject jsProduct = findProduct(cartlist, productId);
					if (hasFields(jsProduct)) {
						// jsProduct is a live object inside jsArr, so saving jsArr keeps the new
						// count. num is added to the current count, capped at 99. Returns false
						// when the cart or the product is missing.
						addProductNum(jsProduct, num);
						PreferenceUtil.putPref(context, "shopping_cart_list", jsArr.toString());
						return true;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 判断json字串是否为空或空数组
	 * @param jsonString
	 * @return
	 * @throws JSONException
	 */
	private static boolean isEmptyJsonString(String jsonString) throws JSONException {
		// Null or "" counts as empty, and so does "[]" after parsing. Text that is not a JSON
		// array throws, and callers handle that as a failure.
		if (jsonString == null || jsonString.length() <= 0) {
			return true;
		}
		JSONArray jsonCarts = new JSONArray(jsonString);
		return jsonCarts.length() > 0 ? false : true;
	}
	
	/**
	 * json数组是否有元素
	 * @param jsArr
	 * @return
	 */
	private static boolean hasElements(JSONArray jsArr) {
		return (jsArr != null && jsArr.length() > 0);
	}
	
	/**
	 * json对象是否有字段
	 * @param jsObj
	 * @return
	 */
	private static boolean hasFields(JSONObject jsObj) {
		// An empty object {} is treated the same as no product.
		return (jsObj != null && jsObj.length() > 0);
	}
	
	/**
	 * 查找商品在json数组中的索引
	 * @param cartlist
	 * @param productId
	 * @return
	 * @throws JSONException
	 */
	private static int indexOfProduct(JSONArray cartlist, String productId) throws JSONException {
		// Returns -1 when no product matches, which removeProduct checks for.
		for (int i = 0; i < cartlist.length(); i++) {
			if (cartlist.getJSONObject(i).getString("product_id").equals(productId)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 移除购物车
	 * @param context
	 * @param scartId
	 * @return
	 */
	public static boolean removeCart(Context context, String scartId) {
		try {
			String shoppingCartInfoHistory = PreferenceUtil.getPref(context, "shopping_cart_list", "");
			if (!isEmptyJsonString(shoppingCartInfoHistory)) {
				JSONArray jsArr = new JSONArray(shoppingCartInfoHistory);
				for (int i = 0; i < jsArr.length(); i++) {
					// Only the first cart with this scart_id is removed.
					if (scartId.equals(jsArr.getJSONObject(i).getString("scart_id"))) {
						PreferenceUtil.putPref(context, "shopping_cart_list", removeAt(i, jsArr).toString());
						return true;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	

	/**
	 * 获取购物车中指定的分组信息
	 * @param context
	 * @param scartId 为空时，获取所有购物车信息
	 * @return
	 */
	public static List<List<Map<String, String>>> getCartProductGroups(Context context,String scartId){
		String shoppingCartInfoHistory = PreferenceUtil.getPref(context, "shopping_cart_list", "");
		try {
			if (!isEmptyJsonString(shoppingCartInfoHistory)) {
				List<List<Map<String, String>>> productGroupList = new ArrayList<List<Map<String, String>>>();
				JSONArray jsonArray = new JSONArray(shoppingCartInfoHistory);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsCart = jsonArray.getJSONObject(i);
					// An empty scartId matches every cart; otherwise only carts whose scart_id
					// equals it match. A given scartId that matches nothing yields an empty list,
					// while empty or unparseable storage yields null.
					if ((CommonUtil.isNotEmpty(scartId) && jsCart.getString("scart_id").equals(scartId)) || CommonUtil.isEmpty(scartId)) {
						List<Map<String, String>> productList = new ArrayList<Map<String, String>>();
						JSONArray cartlist = jsCart.getJSONArray("cartlist");
						for (int j = 0; j < cartlist.length(); j++) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("product_id", cartlist.getJSONObject(j).optString("product_id"));
							map.put("product_num", cartlist.getJSONObject(j).optString("product_num"));
							map.put("product_name", cartlist.getJSONObject(j).optString("product_name"));
							map.put("product_yj_price", cartlist.getJSONObject(j).optString("product_yj_price"));
							map.put("product_price", cartlist.getJSONObject(j).optString("product_price"));
							map.put("product_status", cartlist.getJSONObject(j).optString("product_status"));
							// product_icon is optional. The other six keys are read with optString, so a
							// missing one becomes "".
							if (!cartlist.getJSONObject(j).isNull("product_icon")) {
								map.put("product_icon", cartlist.getJSONObject(j).getString("product_icon"));
							}
							productList.add(map);
						}
						productGroupList.add(productList);
					}
				}
				// Holds one product list per matching cart, in stored order.
				return productGroupList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 查询出购物车列表
	 * @param jsonArrayCart
	 * @param scartId
	 * @return
	 */
	private static JSONArray findCartList(JSONArray jsonArrayCart, String scartId) {
		try {
			for (int i = 0; i < jsonArrayCart.length(); i++) {
				if (scartId.equals(jsonArrayCart.getJSONObject(i).getString("scart_id"))) {
					// Returns the live cartlist, so edits made to it appear when the parsed array
					// is saved.
					return jsonArrayCart.getJSONObject(i).getJSONArray("cartlist");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取指定的购物车配送区域信息
	 * @param context
	 * @param scartId
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static List<Map<String, String>> getSqInfos(Context context, String scartId) {
		String shoppingCartInfoHistory = PreferenceUtil.getPref(context, "shopping_cart_list", "");
		try {
			if (!isEmptyJsonString(shoppingCartInfoHistory)) {
				List<Map<String, String>> sqInfoList = new ArrayList<Map<String, String>>();
				JSONArray jsArr = new JSONArray(shoppingCartInfoHistory);
				for (int i = 0; i < jsArr.length(); i++) {
					JSONObject jsCart = jsArr.getJSONObject(i);
					if ((CommonUtil.isNotEmpty(scartId) && jsCart.getString("scart_id").equals(scartId)) || CommonUtil.isEmpty(scartId)) {
						// A cart saved with a null sqInfo has no sq_info key. That case, or any
						// missing field below, throws, so the whole call returns null rather than
						// a partial list.
						JSONObject jsSqInfo = jsCart.getJSONObject("sq_info");
						Map<String, String> map = new HashMap<String, String>();
						map.put("city_id", jsSqInfo.getString("city_id"));
						map.put("city_name", jsSqInfo.getString("city_name"));
						map.put("district_id", jsSqInfo.getString("district_id"));
						map.put("district_name", jsSqInfo.getString("district_name"));
						map.put("sq_id", jsSqInfo.getString("sq_id"));
						map.put("sq_name", jsSqInfo.getString("sq_name"));
						map.put("service_time", jsSqInfo.getString("service_time"));
						sqInfoList.add(map);
					}
				}
				return sqInfoList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
