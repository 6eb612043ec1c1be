/*
 * Stores a shopping cart as one JSON array string in shared preferences under
 * "shopping_cart_list", grouped by community. Each element holds "scart_id", a "sq_info" object
 * and a "cartlist" array of product objects whose fields are copied from string maps. Every public
 * method reads and parses the whole string, and the writing ones change the parsed tree and write
 * all of it back, so each call is a full read-modify-write and no state is kept between calls.
 * Counts are capped at 99 when merged, and a community entry is dropped once its last product is
 * removed.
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

public class ShoppingCartJsonUtil {
	
	 
	/**
	 * 保存商品购物车
	 * @param sqId
	 * @param productInfo
	 * @param sqInfoArray
	 */
	public static void saveCartInfo(Context context,String sqId, List<Map<String, String>> productInfo, JSONObject sqInfoArray) {
		// Any JSONException, including one from a stored string that does not parse, is printed
		// and the save is skipped, so preferences stay unchanged.
		try {
			String shoppingCartInfoHistory = SharedPreferenceUtil.getValue(context, "shopping_cart_list", "");
			JSONArray history = null;
			// isEmptyCart also treats a stored "[]" as empty, so the cart starts again as a fresh
			// array holding only this community.
			if (isEmptyCart(shoppingCartInfoHistory)) {
				history = new JSONArray();
				history.put(getNewSQArray(sqId, productInfo, sqInfoArray));
			} else {
				history = new JSONArray(shoppingCartInfoHistory);
				// The returned cartlist is the array held inside history, so what addProductInCart
				// adds to it appears in history.toString() below.
				JSONArray existSqInCart = getCurrSqInCart(history, sqId);
				// When the community is already present, its stored sq_info is kept and
				// sqInfoArray is not used.
				if (isExistSqInCart(existSqInCart)) {
					addProductInCart(existSqInCart, productInfo);
				} else {
					history.put(getNewSQArray(sqId, productInfo, sqInfoArray));
				}
			}
			SharedPreferenceUtil.setValue(context, "shopping_cart_list", history.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 根据社区id获取购物车商品信息
	 * @param scart_id
	 * @return
	 */
	public static JSONArray getShoppingCartInfoBySqId(Context context,String scart_id) {
		String shoppingCartInfoHistory = SharedPreferenceUtil.getValue(context, "shopping_cart_list", "");
		Log.i("ShoppingCartJsonUtil", "shoppingCartInfoHistory = " + shoppingCartInfoHistory);
		try {
			// Returns the first matching community's cartlist; null comes back when the cart is
			// empty, no entry matches, or an entry lacks scart_id or the JSON fails to parse.
			if (!isEmptyCart(shoppingCartInfoHistory)) {
				JSONArray jsonArr = new JSONArray(shoppingCartInfoHistory);
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject jsonObj = jsonArr.getJSONObject(i);
					if (CommonUtil.isNotEmpty(jsonObj.getString("scart_id")) && jsonObj.getString("scart_id").equals(scart_id)) {
						Log.i("ShoppingCartJsonUtil", "cartlist = " + jsonObj.getJSONArray("cartlist"));
						Log.i("ShoppingCartJsonUtil", "cartlist.length() = " + jsonObj.getJSONArray("cartlist").length());
						return jsonObj.getJSONArray("cartlist");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds one community entry; a key missing from a product map yields null, which
	 * JSONObject.put treats as removing that key, so the stored item simply lacks it.
	 */
	private static JSONObject getNewSQArray(String sqId, List<Map<String, String>> productInfo, JSONObject sqInfoArray) throws JSONException {
		JSONObject shoppingCartInfo = new JSONObject();
		JSONArray jsonArr = new JSONArray();
		for (Map<String, String> map : productInfo) {
			JSONObject jsonItem = new JSONObject();
			jsonItem.put("product_id", map.get("product_id"));
			jsonItem.put("product_num", map.get("product_num"));
			jsonItem.put("product_name", map.get("product_name"));
			
			jsonItem.put("product_yj_price", map.get("product_yj_price"));
			jsonItem.put("product_price", map.get("product_price"));
			jsonItem.put("product_status", map.get("product_status"));
			jsonItem.put("product_icon", map.get("product_icon"));
			jsonArr.put(jsonItem);
		}
		shoppingCartInfo.put("cartlist", jsonArr);
		shoppingCartInfo.put("scart_id", sqId);
		shoppingCartInfo.put("sq_info", sqInfoArray);
		return shoppingCartInfo;
	}

	/**
	 * Merges products one by one: an incoming product_num of "2" against a stored "3" gives 5,
	 * while an id not yet in the list is appended. A JSONException stops the loop part way,
	 * keeping the products already merged into the array.
	 */
	private static void addProductInCart(JSONArray existSqInCart, List<Map<String, String>> productInfo) {
		try {
			for (Map<String, String> map : productInfo) {
				JSONObject prodcutInCartItem = getProdcutInCartItem(existSqInCart, map.get("product_id"));
				if (isExistItem(prodcutInCartItem)) {
					updateCartProductNum(prodcutInCartItem, map.get("product_num"));
				} else {
					addProductInCart(existSqInCart, map);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same field copy as getNewSQArray, appended at the end of the community's list.
	 */
	private static void addProductInCart(JSONArray existSqInCart, Map<String, String> map) throws JSONException {
		JSONObject jsonItem = new JSONObject();
		jsonItem.put("product_id", map.get("product_id"));
		jsonItem.put("product_num", map.get("product_num"));
		jsonItem.put("product_name", map.get("product_name"));
		jsonItem.put("product_yj_price", map.get("product_yj_price"));
		jsonItem.put("product_price", map.get("product_price"));
		jsonItem.put("product_status", map.get("product_status"));
		jsonItem.put("product_icon", map.get("product_icon"));
		existSqInCart.put(jsonItem);
	}

	/**
	 * An object with no keys counts as absent, just like null.
	 */
	private static boolean isExistItem(JSONObject prodcutInCartItem) {
		return prodcutInCartItem != null && prodcutInCartItem.length() > 0;
	}

	/**
	 * Linear scan returning the first item with this product_id; getString throws if an item lacks
	 * product_id, and that exception reaches the caller.
	 */
	private static JSONObject getProdcutInCartItem(JSONArray existSqInCart, String productId) throws JSONException {
		for (int i = 0; i < existSqInCart.length(); i++) {
			JSONObject producItem = existSqInCart.getJSONObject(i);
			if (producItem.getString("product_id").equals(productId)) {
				return producItem;
			}
		}
		return null;
	}
	
	/**
	 * Index form of the same scan, -1 when absent, used where the item must be removed by
	 * position.
	 */
	private static int getProdcutInCartItemIndex(JSONArray existSqInCart, String productId) throws JSONException {
		for (int i = 0; i < existSqInCart.length(); i++) {
			JSONObject producItem = existSqInCart.getJSONObject(i);
			if (producItem.getString("product_id").equals(productId)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Adds productNum to the stored count rather than replacing it. Stored "98" plus "5" is 103,
	 * over 99, so a toast is shown and "99" is stored; stored "3" plus "2" stores the int 5, which
	 * getString later reads back as "5". Both values must parse as integers.
	 */
	private static void updateCartProductNum(JSONObject producItem, String productNum) throws JSONException {
		int count = Integer.parseInt(producItem.getString("product_num"));
		if (Integer.parseInt(productNum) + count > 99) {
			// The application's context is used because this helper receives no Context.
			Toast.makeText(BaseApplication.getInstance().getBaseContext(), "商品数量最多添加到99", Toast.LENGTH_LONG).show();
			producItem.put("product_num", "99");
		} else {
			producItem.put("product_num", Integer.parseInt(productNum) + count);
		}
	}

	/**
	 * An empty cartlist counts the same as a missing community.
	 */
	private static boolean isExistSqInCart(JSONArray existSqInCart) {
		return existSqInCart != null && existSqInCart.length() > 0;
	}

	/**
	 * Parses the stored string only to count its elements; a string that is not a JSON array
	 * throws JSONException to the caller.
	 */
	private static boolean isEmptyCart(String shoppingCartInfoHistory) throws JSONException {
		return shoppingCartInfoHistory == null || shoppingCartInfoHistory.length() <= 0
				|| new JSONArray(shoppingCartInfoHistory).length() <= 0;
	}

	/**
	 * Returns the cartlist of the first entry matching sqId, or null when none matches or an entry
	 * is malformed; sqId must not be null.
	 */
	private static JSONArray getCurrSqInCart(JSONArray history, String sqId) {
		try {
			for (int i = 0; i < history.length(); i++) {
				if (sqId.equals(history.getJSONObject(i).getString("scart_id"))) {
					return history.getJSONObject(i).getJSONArray("cartlist");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Replaces the cartlist in every entry whose scart_id matches, changing history in place.
	 */
	private static void coverSqInCart(JSONArray history, String sqId, JSONArray newProductList) {
		try {
			for (int i = 0; i < history.length(); i++) {
				if (sqId.equals(history.getJSONObject(i).getString("scart_id"))) {
					history.getJSONObject(i).put("cartlist", newProductList);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新商品数量
	 * @param sqId
	 * @param productId
	 * @param productNum
	 * @return
	 */
	public static boolean updateProductNumInCart(Context context,String sqId, String productId, String productNum) {
		try {
			String shoppingCartInfoHistory = SharedPreferenceUtil.getValue(context, "shopping_cart_list", "");
			// Returns true only after the count was changed and saved; an empty cart, an unknown
			// community or an unknown product gives false with nothing written.
			if (!isEmptyCart(shoppingCartInfoHistory)) {
				JSONArray history = new JSONArray(shoppingCartInfoHistory);
				JSONArray existSqInCart = getCurrSqInCart(history, sqId);
				if (isExistSqInCart(existSqInCart)) {
					JSONObject prodcutInCartItem = getProdcutInCartItem(existSqInCart, productId);
					if (isExistItem(prodcutInCartItem)) {
						updateCartProductNum(prodcutInCartItem, productNum);
						SharedPreferenceUtil.setValue(context, "shopping_cart_list", history.toString());
						return true;
					}
				} else {
					return false;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 删除指定商品
	 * @param sqId
	 * @param productId
	 * @return
	 */
	public static boolean deleteProductInCart(Context context, String sqId, String productId) {
		try {
			String shoppingCartInfoHistory = SharedPreferenceUtil.getValue(context, "shopping_cart_list", "");
			if (!isEmptyCart(shoppingCartInfoHistory)) {
				JSONArray history = new JSONArray(shoppingCartInfoHistory);
				// Communities are scanned in order; the first matching one that holds the product
				// has it removed, then the method returns.
				for (int position = 0; position < history.length(); position++) {
					if (sqId.equals(history.getJSONObject(position).getString("scart_id"))) {
						JSONArray existSqInCart = history.getJSONObject(position).getJSONArray("cartlist");
						if (isExistSqInCart(existSqInCart)) {
							int prodcutInCartItemIndex = getProdcutInCartItemIndex(existSqInCart, productId);
							if (prodcutInCartItemIndex != -1) {
								// remove builds a new array and leaves existSqInCart unchanged, so
								// the second remove call below works on the same original list.
								JSONArray newProductList = remove(prodcutInCartItemIndex, existSqInCart);
								if (newProductList.length() == 0) {
									// Removing the last product drops the whole community entry,
									// so no empty cartlist is left stored.
									history = remove(position, history);
								} else {
									coverSqInCart(history, sqId, remove(prodcutInCartItemIndex, existSqInCart));
								}
								SharedPreferenceUtil.setValue(context, "shopping_cart_list", history.toString());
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
	 * 清空购物车历史
	 */
	public static void clearCart(Context context) {
		// The empty string written here is read back by isEmptyCart as an empty cart.
		SharedPreferenceUtil.setValue(context, "shopping_cart_list", "");
	}
	
	/**
	 * 根据社区id，删除指定对象
	 * @param sqId
	 * @return
	 */
	public static boolean deleteItemInCart(Context context, String sqId) {
		// Removes only the first entry with this scart_id and saves at once; returns false when
		// the cart is empty or nothing matches.
		try {
			String shoppingCartInfoHistory = SharedPreferenceUtil.getValue(context, "shopping_cart_list", "");
			if (!isEmptyCart(shoppingCartInfoHistory)) {
				JSONArray history = new JSONArray(shoppingCartInfoHistory);
				for (int position = 0; position < history.length(); position++) {
					if (sqId.equals(history.getJSONObject(position).getString("scart_id"))) {
						SharedPreferenceUtil.setValue(context, "shopping_cart_list", remove(position, history).toString());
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
	 * 删除JSONArray 指定位置对象
	 * @param idx
	 * @param from
	 * @return
	 */
	public static JSONArray remove(final int idx, final JSONArray from) {
	    // Copies the array into a list, drops index idx and rebuilds a new JSONArray, leaving the
	    // input unchanged. An idx outside the list makes List.remove throw
	    // IndexOutOfBoundsException, which is not caught here.
	    final List<JSONObject> objs = asList(from);
	    objs.remove(idx);

	    final JSONArray ja = new JSONArray();
	    for (final JSONObject obj : objs) {
	        ja.put(obj);
	    }
	    return ja;
	}
	
	/**
	 * 转换为list
	 * @param ja
	 * @return
	 */
	private static List<JSONObject> asList(final JSONArray ja) {
	    // optJSONObject skips elements that are not JSON objects, so they vanish from the result
	    // and later indexes shift.
	    final int len = ja.length();
	    final ArrayList<JSONObject> result = new ArrayList<JSONObject>(len);
	    for (int i = 0; i < len; i++) {
	        final JSONObject obj = ja.optJSONObject(i);
	        if (obj != null) {
	            result.add(obj);
	        }
	    }
	    return result;
	}
	
	/**
	 * 获取购物车所有商品
	 * @param context
	 * @return
	 */
	public static List<List<Map<String,String>>> getAllProductInCart(Context context) {
		// A null sqId selects every community.
		return getAllProductInCart(context, null);
	}
	
	/**
	 * 获取指定社区购物车
	 * @param sqId
	 * @return
	 */
	public static List<List<Map<String, String>>> getAllProductInCart(Context context,String sqId) {
		String shoppingCartInfoHistory = SharedPreferenceUtil.getValue(context, "shopping_cart_list", "");
		try {
			if (isEmptyCart(shoppingCartInfoHistory)) {
				return null;
			} else {
				List<List<Map<String, String>>> list = new ArrayList<List<Map<String, String>>>();
				JSONArray jsonArr = new JSONArray(shoppingCartInfoHistory);
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject jsonObj = jsonArr.getJSONObject(i);
					// An entry is kept when sqId is non-empty and equals scart_id, or when sqId is
					// empty, which returns every community as its own inner list in stored order.
					// The method returns null for an empty cart or a parse error, and an empty
					// list when nothing matches.
					if (CommonUtil.isNotEmpty(sqId) && jsonObj.getString("scart_id").equals(sqId) || CommonUtil.isEmpty(sqId)) {
						List<Map<String, String>> prod = new ArrayList<Map<String, String>>();
						JSONArray jsonArray = jsonObj.getJSONArray("cartlist");
						for (int j = 0; j < jsonArray.length(); j++) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("product_id", jsonArray.getJSONObject(j).optString("product_id"));
							map.put("product_num", jsonArray.getJSONObject(j).optString("product_num"));
							map.put("product_name", jsonArray.getJSONObject(j).optString("product_name"));
							map.put("product_yj_price", jsonArray.getJSONObject(j).optString("product_yj_price"));
							map.put("product_price", jsonArray.getJSONObject(j).optString("product_price"));
							map.put("product_status", jsonArray.getJSONObject(j).optString("product_status"));
							// product_icon may be missing, so it is checked first. Every other
							// field is read with optString, so a missing field becomes "".
							if (!jsonArray.getJSONObject(j).isNull("product_icon")) {
								map.put("product_icon", jsonArray.getJSONObject(j).getString("product_icon"));
							}
							prod.add(map);
						}
						list.add(prod);
					}
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取所有商品信息
	 * @param context
	 * @return JSONArray对象
	 */
	public static JSONArray getAllProductString(Context context) {
		// Returns a freshly parsed copy of the whole stored array, or null when it is empty or
		// cannot be parsed; changes to it are not saved.
		String shoppingCartInfoHistory = SharedPreferenceUtil.getValue(context, "shopping_cart_list", "");
		try {
			if (!isEmptyCart(shoppingCartInfoHistory)) {
				return new JSONArray(shoppingCartInfoHistory);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取购物车列表社区信息
	 * @param context
	 * @return
	 */
	public static List<Map<String, String>> getAllSQInCart(Context context) {
		// A null sqid selects every community.
		return getAllSQInCart(context, null);
	}
	
	/**
	 * 获取指定社区购物车列表社区信息
	 * @param sqid
	 * @return
	 */
	public static List<Map<String, String>> getAllSQInCart(Context context,String sqid) {
		String shoppingCartInfoHistory = SharedPreferenceUtil.getValue(context, "shopping_cart_list", "");
		try {
			if (isEmptyCart(shoppingCartInfoHistory)) {
				return null;
			} else {
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				JSONArray jsonArr = new JSONArray(shoppingCartInfoHistory);
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject jsonObject = jsonArr.getJSONObject(i);
					if (CommonUtil.isNotEmpty(sqid) && jsonObject.getString("scart_id").equals(sqid) || CommonUtil.isEmpty(sqid)) {
						// sq_info fields are read with getString, so one missing field throws and
						// the method returns null rather than a partial list.
						JSONObject jsonObj = jsonObject.getJSONObject("sq_info");
						Map<String, String> sqInfo = new HashMap<String, String>();
						sqInfo.put("city_id", jsonObj.getString("city_id"));
						sqInfo.put("city_name", jsonObj.getString("city_name"));
						sqInfo.put("district_id", jsonObj.getString("district_id"));
						sqInfo.put("district_name", jsonObj.getString("district_name"));
						sqInfo.put("sq_id", jsonObj.getString("sq_id"));
						sqInfo.put("sq_name", jsonObj.getString("sq_name"));
						sqInfo.put("service_time", jsonObj.getString("service_time"));
						list.add(sqInfo);
					}
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
