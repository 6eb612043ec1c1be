/*
 * Shows the signed-in user's shopping cart, grouped by shop, and drives editing, address choice
 * and per-shop checkout from it. Server replies arrive in onRequestResult keyed by request title;
 * a cart reply replaces cartGoods, and refreshCartList rebuilds the flat per-item and per-shop
 * selection lists from it. The section adapter calls getSectionView once per shop row, which
 * creates a CartItemListAdapter whose rows come back through createShopCartView. Helper listener
 * classes receive this page and call back into its package-private methods, sharing its fields.
 * The chosen address (addressText, phoneNumber, receiverName, addressId) gates settleShop and is
 * forwarded to the order confirmation page.
 */
package cn.com.dravevio.store.view.page.category;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.dravevio.store.engine.bean.AllUserAddrBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.RequestBean;
import cn.com.dravevio.store.engine.bean.ShopCartAddressList;
import cn.com.dravevio.store.engine.bean.ShopCartGoodsBean;
import cn.com.dravevio.store.engine.bean.ShopCartListBean;
import cn.com.dravevio.store.engine.bean.ShopListBean;
import cn.com.dravevio.store.engine.bean.ShopPicListBean;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.order.OrderSession;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.DateUtils;
import cn.com.e.community.store.engine.utils.DensityUtil;
import cn.com.e.community.store.engine.utils.GsonHelper;
import cn.com.e.community.store.engine.utils.ImageSize;
import cn.com.e.community.store.engine.utils.JsonHelper;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.engine.utils.TouchAreaUtil;
import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.bean.OrderDetailBean;
import cn.com.e.community.store.view.activity.boutique.BusinessProductListActivity;
import cn.com.e.community.store.view.activity.center.address.AddressEditActivity;
import cn.com.e.community.store.view.activity.login.LoginActivity;
import cn.com.e.community.store.view.activity.product.ProductDetailActivity;
import cn.com.e.community.store.view.activity.shopping.ConfirmOrderActivity;
import cn.com.e.community.store.view.activity.shopping.ShoppingCartHelper;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.com.e.community.store.view.page.CommonPageView;
import cn.com.dravevio.store.view.wedgits.AsyImageView;
import cn.com.dravevio.store.view.wedgits.DropDownPopup;
import cn.com.dravevio.store.view.wedgits.MineListView;
import cn.com.e.community.store.view.wedgits.adapter.CartItemListAdapter;
import cn.com.e.community.store.view.wedgits.adapter.SectionDelegateAdapter;
import cn.com.e.community.store.view.wedgits.adapter.SectionViewProvider;
import cn.com.e.community.store.view.wedgits.adapter.ShopAddressAdapter;
import cn.com.e.community.store.view.wedgits.adapter.ShopCartViewFactory;
import cn.com.e.community.store.view.wedgits.dialog.CommonDialog;
import cn.com.e.community.store.view.wedgits.dialog.OutRangeDialog;
import cn.com.e.community.store.view.wedgits.dialog.PositionListener;
import cn.com.e.community.store.view.wedgits.dialog.ShopCartDialog;
import cn.brivavex.home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询购物车页面
 */
public class ShopingCartPageViewNew extends CommonPageView implements View.OnClickListener, AdapterView.OnItemClickListener,
                                                                ShopCartViewFactory, SectionViewProvider, PositionListener {
    /**
     * titleMoreTv serves as the title-bar "clear cart" button: updateClearCartButton sets its text
     * and colour, and clearShopCart fakes a click on it so that onClick takes the
     * title_more_textview case.
     */
    private TextView titleMoreTv, popEmptyTv, addAddressTv, addressTv, phoneTv, receiverTv; // activity_shop_cart_new
    private View addressNotEmptyLayout;
    private ShopAddressAdapter addressAdapter;//购物车收货地址
    private CommonDialog clearCartDialog;// 是否确定清空购物车
    private DropDownPopup addressPopup;//购物车收货地址
    private View addressAddLayout;//选择收货地址中增加
    private MineListView shopListView;

    /**
     * Replaced from userAddrs on every refreshAddressList call; positions coming from the address
     * popup and addressIndex index into this list.
     */
    List<ShopCartAddressList> addressList;//地址列表数据
    /**
     * Parsed from the whole response string on each successful cartquerynew or cartmodifynew
     * reply. Most methods dereference it without a null check, so they assume a cart reply has
     * already arrived.
     */
    ShopCartGoodsBean cartGoods;//获取到的购物车数据对象
    SectionDelegateAdapter shopAdapter;
    CartItemListAdapter productAdapter;

    /**
     * One map per cart item, with keys "goodsid" and "select_status" holding the string "true" or
     * "false". refreshCartList appends them shop by shop and item by item, so a flat index here
     * lines up with goodsPrices and goodsNums, which rebuildGoodsLists fills in the same order.
     */
    ArrayList<HashMap<String, String>> cartItemStates;//购物车中商品状态
    /**
     * One map per shop with keys "shopid" and "select_status". refreshCartList adds an entry only
     * for a shop that has at least one item.
     */
    ArrayList<HashMap<String, String>> shopSelectStates;//商家的选中状态
    /**
     * Entries with "shopid" and "iscanyx" are added or updated by getSectionView for open type "2"
     * shops. findShopIndex keeps one entry per shop, and the list is cleared on every cart reply.
     */
    ArrayList<HashMap<String, String>> shopYxStates;//商家是否可下单状态
    /**
     * Shop positions whose rows are in edit mode. getSectionView and createShopCartView read it to
     * choose between the delete layout and the normal layout. Cart replies clear it together with
     * editMode.
     */
    ArrayList<Integer> checkedShops;//编辑状态下的商家位置
    ShopCartDialog hgGoodsDialog; //换购商品弹窗
    /**
     * Reassigned by showHgGoodsDialog from the shop that was tapped. onPositionClick indexes it
     * with the dialog position, so it must belong to the dialog currently shown.
     */
    ArrayList<ShopCartListBean> hgGoodsList; //换购商品列表
    private ImageView addressImage;
    private View addressLayout;
    private MineListView addressListView;

    /**
     * Filled by parseSqInfo from a cartquerynew reply and sent as JSON in the "xd_sq_info" extra
     * when the confirm-order page opens.
     */
    private Map<String, String> sqInfo;
    private AllUserAddrBean userAddrs;
    /**
     * Built fresh by settleShop for every order submission.
     */
    String orderLocalId;
    /**
     * Sent unchanged as the "shoptype" extra to the confirm-order page.
     */
    String shopTypeValue;
    /**
     * Holds maps of "goodsid" and "goodsnum" (the count as a string). Index-aligned with
     * cartItemStates and goodsNums.
     */
    private ArrayList<HashMap<String, String>> goodsPrices;// 商品数量集合
    /**
     * Holds maps of "goodsid" and "goodsprice" (a Double parsed from the item price).
     * Index-aligned with cartItemStates and goodsPrices.
     */
    ArrayList<HashMap<String, Object>> goodsNums;// 商品价格集合
    /**
     * The shopping_cart_type of the last addToCart call. refreshCartList reads it to decide
     * whether a cartmodifynew reply keeps the existing selection states and only notifies the
     * adapter.
     */
    private String cartType = "";
    String addressText = "";//订单确认页收货地址的展示
    private String confirmAddressText = "";
    String phoneNumber = "";//收货人电话
    String receiverName = "";//收货人姓名
    private String defaultReceiver = "";
    private String defaultPhone = "";
    String addressId = "";  //收货地址id
    /**
     * Written by createShopCartView each time a type "2" item is bound, so it holds the most
     * recently bound one. The verifycartforhg handler parses and consumes it, then resets it to
     * "".
     */
    private String pendingCartKey = ""; //product_type为2的商品位置：商家索引|商品索引
    String serviceTime = "";    //送达时间
    /**
     * Index of the selected address in addressList. It comes from the entry with status "1" in
     * refreshAddressList or from the user's pick in selectAddress.
     */
    private int addressIndex = 0;

    /**
     * Overwritten by getSectionView for each type "1" shop that has redemption goods, so it
     * reflects the shop row bound most recently.
     */
    boolean canRedeem = false; //满足换购条件
    boolean editMode = false; //当前是否是编辑模式
    private boolean hasAddress = false;
    /**
     * Set to true by refreshCartList when the cart type is "1" and no sync is pending, and by
     * onItemSelected after a failed request.
     */
    boolean needRefresh = true;//刷新购物车
    /**
     * Set by onPositionClick before it adds a redemption item. While true, refreshCartList
     * rebuilds the selection states and adapter for the modify reply. Any cartmodifynew outcome,
     * and a failed cartquerynew reply, set it back to false.
     */
    private boolean afterChangeRefresh = false;//同步过程

    public ShopingCartPageViewNew(Context context) {
        super(context);
    }

    public ShopingCartPageViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopingCartPageViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 计算选中数量
     * @param commerce 商家
     */
    private int countSelectedGoods(ShopListBean commerce) {
        // Sums goodscnt over this shop's items whose goodsid matches a state entry marked "true".
        // For example, item A with count 2 selected and item B with count 3 unselected gives 2. An
        // id that appears in several state entries is counted once per matching entry, and a
        // non-numeric count throws NumberFormatException.
        int totalSelected = 0;
        ArrayList<ShopCartListBean> items = commerce.getCartlist();  //获取商家商品列表
        int itemCount = items.size();
        for (int i = 0; i < itemCount; i++) {  //遍历商品列表
            for (int j = 0; j < cartItemStates.size(); j++) {  //遍历商品选中状态列表
                if (items.get(i).getGoodsid().equals(cartItemStates.get(j).get("goodsid").toString())
                                && cartItemStates.get(j).get("select_status").toString().equals("true")) {
                    totalSelected += Integer.valueOf(items.get(i).getGoodscnt());  //累加选中数量
                }
            }
        }
        return totalSelected;
    }

    /**
     * 结算指定商家中选中的商品
     */
    final void settleShop(int index, String shopId) {
        // Does nothing when the user is not logged in. Otherwise it requires a non-empty address
        // text, phone and receiver, which come from selectAddress or the addressselect reply,
        // before collecting the selected goods of the shop at index.
        if (ServerRequests.isUserLoggedIn(mainActivity)) {
            if (!TextUtils.isEmpty(addressText) && !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(receiverName)) {
                List<Map<String, String>> goodsList = collectSelectedGoods(index);
                if (goodsList.size() > 0) {
                    showLoading("商品正在结算");
                    Map<String, String> orderInfo = new HashMap<>();
                    orderInfo.put("sq_id", cartGoods.getSqid());
                    orderInfo.put("shopping_cart_latLng", ShoppingCartHelper.getLatLng(mainActivity));
                    // Order id made of "android", today's date in yyyyMMdd form and Math.random()
                    // times 1E06 rounded, giving a number from 0 to 1000000 with no fixed width.
                    orderLocalId = "android" + DateUtils.formatNow("yyyyMMdd") + Math.round(Math.random() * 1E06);
                    orderInfo.put("order_local_id", orderLocalId);
                    orderInfo.put("user_login_id", PreferenceUtil.getPref(mainActivity, "userLoginId", ""));
                    orderInfo.put("addrid", addressId);
                    orderInfo.put("shopid", shopId);
                    ServerRequests.submitShopOrder(mainActivity, orderInfo, goodsList);
                } else {
                    showToast("当前没有可结算的商品");
                }
            } else {
                showToast("请先选择您的收获地址哦");
            }
        }
    }

    /**
     * Sends the given goods together with the cart's zone id (cartGoods' sqid), so a cart must
     * already be loaded.
     */
    final void verifyCartGoods(List goodsList) {
        showLoading("加载中");
        Map<String, String> verifyInfo = new HashMap<>();
        verifyInfo.put("user_login_id", PreferenceUtil.getPref(mainActivity, "userLoginId", ""));
        verifyInfo.put("zoneid", cartGoods.getSqid());
        ServerRequests.verifyCart(mainActivity, verifyInfo, goodsList);
    }

    /**
     * cartType is recorded before the login check, so a logged-out call still changes how
     * refreshCartList treats the next modify reply. Type "3" sends an empty goods list; any other
     * type sends one entry built from the arguments.
     */
    final void addToCart(String batchList, String id, String num, String sqCode, String oldType, String zoneId) {
        cartType = batchList;
        if (ServerRequests.isUserLoggedIn(mainActivity)) {
            showLoading(mainActivity.getString(R.string.str_loading));
            Map<String, String> modifyInfo = new HashMap<>();
            modifyInfo.put("user_login_id", PreferenceUtil.getPref(mainActivity, "userLoginId", ""));  //登录id
            modifyInfo.put("shopping_cart_type", batchList);
            modifyInfo.put("zoneid", sqCode);
            List<Map<String, String>> goodsList = new ArrayList<>(); //商品列表
            Map<String, String> goodsInfo = new HashMap<>();
            //type =3不上传商品id，商品数量，商家id
            if (!batchList.equals("3")) {
                goodsInfo.put("shoptype", oldType);
                goodsInfo.put("shopid", zoneId);
                goodsInfo.put("goodsid", id);
                goodsInfo.put("goodscnt", String.valueOf(num));
                goodsList.add(goodsInfo);
            }
            ServerRequests.modifyCartNew(mainActivity, modifyInfo, goodsList);
        }
        // Runs whether or not a request was sent, and before any server reply arrives.
        mainActivity.onCartModified();
    }

    /**
     * @param modifyInfo 商品相关信息
     * @param type       弹框提示文字
     */
    final void showConfirmDialog(Map<String, String> modifyInfo, String type) {
        // Keeps at most one confirmation dialog: any earlier dialog is dismissed and dropped
        // before a new one is built with the given params.
        if (clearCartDialog != null) {
            if (clearCartDialog.isShowing()) {
                clearCartDialog.dismiss();
            }
            clearCartDialog = null;
        }
        clearCartDialog = new CommonDialog(mainActivity, "", type);
        clearCartDialog.setListener(new CartDialogConfirmListener(this, modifyInfo));
        clearCartDialog.show();
    }

    /**
     * 删除index处商家的商品(同商家的清空按钮, 先弹框确认)
     */
    static void removeShopItem(ShopingCartPageViewNew pageView, int index) {
        // Reuses the per-shop delete button's listener by calling onClick(null), so that listener
        // must work without a view. It goes through the same confirmation.
        new CartShopClearListener(pageView, index).onClick(null);
    }

    /**
     * 清空购物车(同标题栏的清空购物车, 先弹框确认)
     */
    static void clearShopCart(ShopingCartPageViewNew pageView) {
        pageView.onClick(pageView.titleMoreTv);
    }

    /**
     * 获取选中商品列表
     * @return 选中商品列表
     */
    final List<Map<String, String>> collectSelectedGoods(int zero) {
        // The parameter is the shop position in cartGoods' shop list. Each selected item produces
        // a map with sqid, goodsid and goodscnt, in the shop's item order; an item with no state
        // marked "true" is left out.
        ArrayList<ShopCartListBean> selectFoods = cartGoods.getShoplist().get(zero).getCartlist();
        List<Map<String, String>> goodsList = new ArrayList<>();
        for (int i = 0; i < selectFoods.size(); i++) {
            for (int j = 0; j < cartItemStates.size(); j++) {
                if (selectFoods.get(i).getGoodsid().equals(cartItemStates.get(j).get("goodsid").toString())
                        && cartItemStates.get(j).get("select_status").toString().equals("true")) {
                    String goodsid = selectFoods.get(i).getGoodsid();
                    String goodscnt = selectFoods.get(i).getGoodscnt();
                    Map<String, String> modifyMap = new HashMap<>();
                    modifyMap.put("sqid", cartGoods.getSqid());
                    modifyMap.put("goodsid", goodsid);
                    modifyMap.put("goodscnt", goodscnt);
                    goodsList.add(modifyMap);
                }
            }
        }
        return goodsList;
    }

    final void openShop(String shopId) {
        Intent shopIntent = new Intent(mainActivity, BusinessProductListActivity.class);
        shopIntent.putExtra("shopid", shopId);
        startPageActivity(shopIntent);
    }

    /**
     * Builds two address strings. addressText skips the province and, when the city name equals
     * the province name, the city too. For example, city C, district D, biotope B and addr A give
     * "C|D|B|A". confirmAddressText always holds all six parts, and an addr containing "|" has its
     * spaces removed and each "|" turned into "-".
     */
    final void selectAddress(int position) {
        this.addressIndex = position;
        //收货地址
        ShopCartAddressList sAddr = addressList.get(position);
        StringBuffer buffer = new StringBuffer();
        if (!sAddr.getCityname().equals(sAddr.getProvincename())) {
            buffer.append(sAddr.getCityname()).append("|");
        }
        StringBuffer addressStringBuffer = buffer.append(sAddr.getDistrictname()).append("|").append(sAddr.getBiotopename()).append("|").append(sAddr.getAddr());
        //商品收件人的电话
        phoneNumber = sAddr.getPhone();
        //商品结算的收件人
        receiverName = sAddr.getReceiver();
        addressText = addressStringBuffer.toString();
        confirmAddressText = sAddr.getProvincename() + "|" + sAddr.getCityname() + "|" + sAddr.getDistrictname() + "|" + sAddr.getZonename() + "|" + sAddr.getBiotopename() + "|"
                        + (sAddr.getAddr().contains("|") ? sAddr.getAddr().replace(" ", "").replace("|", "-") : sAddr.getAddr());
        //初始赋值购物车收货地址
        receiverTv.setText("收货人：" + receiverName);
        phoneTv.setText(phoneNumber);
        addressTv.setText("收货地址：" + addressText);
        //默认收货地址
        ServerRequests.setDefaultAddress(mainActivity, sAddr.getAddrid());
        //地址相关字段存入内存
        OrderDetailBean orderDetail = new OrderDetailBean();
        orderDetail.goodsName = sAddr.getZoneid();//zone_id
        orderDetail.goodsPrice = sAddr.getZonename();//zone_name
        orderDetail.payMoney = sAddr.getProvinceid();//p_id
        orderDetail.payType = sAddr.getProvincename();//p_name
        orderDetail.belongArea = sAddr.getCityid();//c_id
        orderDetail.orderStatus = sAddr.getCityname();//c_name
        orderDetail.orderTime = sAddr.getDistrictid();//d_id
        orderDetail.resultCode = sAddr.getDistrictname();//d_name
        orderDetail.resultDesc = sAddr.getBiotopeid();//biotope_id
        orderDetail.couponPrice = sAddr.getBiotopename();//biotope_name
        orderDetail.prodContent = sAddr.getAddr();
        orderDetail.mobileNum = sAddr.getAddrid();//addr_id
        orderDetail.prodType = sAddr.getPhone();//收货人电话号
        orderDetail.goodsCount = sAddr.getReceiver();//收货人
        orderDetail.remark = "1";//addrstatus
        addressId = sAddr.getAddrid();//收货地址相关访问接口
        OrderSession.getInstance().userBean = orderDetail;

    }

    private void updateClearCartButton(boolean visible) {
        // Text and colour are reset on each call, not only the visibility.
        titleMoreTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        titleMoreTv.setText("清空购物车");
        titleMoreTv.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * 保存sqInfo
     * @param main
     */
    private Map<String, String> parseSqInfo(JSONObject main) {
        // Replaces the sqInfo field. If a key is missing, getString throws at that key, the catch
        // logs it, and the map keeps only the keys put before it.
        sqInfo = new HashMap<>();
        try {
            sqInfo.put("sq_id", main.getString("sqid"));
            sqInfo.put("sq_name", main.getString("sqname"));
            sqInfo.put("city_id", main.getString("cityid"));
            sqInfo.put("city_name", main.getString("cityname"));
            sqInfo.put("district_id", main.getString("districtid"));
            sqInfo.put("district_name", main.getString("districtname"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sqInfo;
    }

    /**
     * A position from onItemClick, or -1 when called from onPageShow after a payment, is handed to
     * CartOrderDialogListener, which handles the two dialog buttons. Any exception from building
     * or showing the dialog is logged.
     */
    final void showOutOfRangeDialog(int index) {
        try {
            OutRangeDialog dialog = new OutRangeDialog(mainActivity, "您选择的地址超出了当前的配送范围", "取消", "用新地址购物");
            dialog.setListener(new CartOrderDialogListener(this, index));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is built on every call with that shop's list, and hgGoodsList, which
     * onPositionClick reads, is reassigned each time.
     */
    final void showHgGoodsDialog(int index) {
        try {
            hgGoodsList = ((ShopListBean) cartGoods.getShoplist().get(index)).getHggoodslist();
            if (hgGoodsDialog != null && hgGoodsDialog.isShowing()) {
                hgGoodsDialog.dismiss();
            }
            hgGoodsDialog = new ShopCartDialog(mainActivity, hgGoodsList);
            ShopCartDialog dialog = hgGoodsDialog;
            dialog.setPositionListener(this);
            hgGoodsDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with true for cartquerynew and false for cartmodifynew. With false, type "1" and no
     * pending sync, the states are kept, needRefresh is raised and the existing adapter is only
     * notified. Every other combination rebuilds cartItemStates and shopSelectStates and sets a
     * new SectionDelegateAdapter on the list.
     */
    private void refreshCartList(boolean isFromEdit) {
        try {
            if (isCartTypeOne() && !afterChangeRefresh) {
                needRefresh = true;
            }
            if (isFromEdit || !isCartTypeOne() || isCartTypeOne() && afterChangeRefresh) {
                //购物车
                if (cartItemStates != null && cartItemStates.size() > 0) {
                    cartItemStates.clear();
                }
                //商店的选中状态
                if (shopSelectStates != null && shopSelectStates.size() > 0) {
                    shopSelectStates.clear();
                }
                // Positions of shops that already have a shopSelectStates entry, so each shop gets
                // exactly one entry, taken from its first item.
                ArrayList<Integer> shopSelectStateSetup = new ArrayList<>();//已添加选中状态的商家位置
                int goods = cartGoods.getShoplist().size();
                for (int j = 0; j < goods; j++) {//遍历商店列表
                    ArrayList<ShopCartListBean> items = cartGoods.getShoplist().get(j).getCartlist();  //获取商家商品列表
                    int itemCount = cartGoods.getShoplist().get(j).getCartlist().size();  //商家商品列表长度
                    HashMap<String, String> shopSelectInfo = new HashMap<>();
                    shopSelectInfo.put("shopid", cartGoods.getShoplist().get(j).getShopid());
                    for (int i = 0; i < itemCount; i++) {//遍历当前商家的商品列表
                        HashMap<String, String> goodsInfo = new HashMap<>();
                        goodsInfo.put("goodsid", items.get(i).getGoodsid());
                        // A goodsstatus of "0" starts the item unselected. Because the shop entry
                        // comes from the first item, a shop whose first item has status "0" starts
                        // unselected even if later items are selected.
                        if (items.get(i).getGoodsstatus().equals("0")) {//商品状态为0时选中状态置为false
                            goodsInfo.put("select_status", "false");
                            if (!shopSelectStateSetup.contains(j)) {
                                shopSelectStateSetup.add(j);
                                shopSelectInfo.put("select_status", "false");
                                shopSelectStates.add(shopSelectInfo);
                            }
                        } else {
                            if (!shopSelectStateSetup.contains(j)) {
                                shopSelectStateSetup.add(j);
                                shopSelectInfo.put("select_status", "true");
                                shopSelectStates.add(shopSelectInfo);
                            }
                            //否则默认选中状态为：true
                            goodsInfo.put("select_status", "true");
                        }

                        cartItemStates.add(goodsInfo);
                    }
                }
            }
            // The count and price lists are rebuilt on both paths, including the notify-only one.
            rebuildGoodsLists(); //构建商品价格集合和商品数量集合
            if (!isFromEdit && isCartTypeOne() && !afterChangeRefresh) {
                shopAdapter.notifyDataSetChanged();
            } else {
                shopAdapter = new SectionDelegateAdapter(cartGoods.getShoplist(), this);
                shopListView.setAdapter(shopAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when addressList is null. Unlike selectAddress, it copies the address's own
     * status into remark and adds longitude, latitude and scope type.
     */
    final OrderDetailBean buildAddressBean(int index) {
        OrderDetailBean orderDetail;
        if (addressList != null && index <= addressList.size()) {
            ShopCartAddressList sAddr = addressList.get(index);
            orderDetail = new OrderDetailBean();
            orderDetail.goodsName = sAddr.getZoneid();
            orderDetail.goodsPrice = sAddr.getZonename();
            orderDetail.payMoney = sAddr.getProvinceid();
            orderDetail.payType = sAddr.getProvincename();
            orderDetail.belongArea = sAddr.getCityid();
            orderDetail.orderStatus = sAddr.getCityname();
            orderDetail.orderTime = sAddr.getDistrictid();
            orderDetail.resultCode = sAddr.getDistrictname();
            orderDetail.resultDesc = sAddr.getBiotopeid();
            orderDetail.couponPrice = sAddr.getBiotopename();
            orderDetail.prodContent = sAddr.getAddr();
            orderDetail.mobileNum = sAddr.getAddrid();
            orderDetail.prodType = sAddr.getPhone();
            orderDetail.goodsCount = sAddr.getReceiver();
            orderDetail.remark = sAddr.getStatus();
            orderDetail.longitude = sAddr.getJd();
            orderDetail.latitude = sAddr.getWd();
            orderDetail.scopeType = sAddr.getScopetype();
            orderDetail.remark = sAddr.getStatus();
        } else {
            orderDetail = null;
        }
        return orderDetail;
    }

    /**
     * Logged-out users see the empty cart. When the activity was opened with the isNoNeedBottom
     * extra, the empty-cart area shows a syncing message with its icon and home button hidden,
     * instead of a loading dialog. The reply comes back titled "cartquerynew".
     */
    private void queryCart() {
        if (ServerRequests.isUserLoggedIn(mainActivity)) {
            if (CommonUtil.isNotEmpty(mainActivity.getIntent().getStringExtra("isNoNeedBottom"))) {
                updateClearCartButton(false);
                TextView btnDesc = (TextView) this.findViewById(R.id.text_desc);
                btnDesc.setText("购物车同步中...");
                this.findViewById(R.id.empty_cart_icon).setVisibility(View.GONE);
                this.findViewById(R.id.go_home).setVisibility(View.GONE);
            } else {
                showLoading(mainActivity.getString(R.string.str_loading));
            }
            try {
                //从本地取出当前位置信息
                Map<String, String> getInfo = new HashMap<>();
                getInfo.put("user_login_id", PreferenceUtil.getPref(mainActivity, "userLoginId", ""));
                // loadCityInfo's getString throws if "sq_id" is missing; the catch below logs it
                // and no request is sent.
                getInfo.put("sq_id", LocationStore.loadCityInfo(mainActivity).getString("sq_id"));
                CommonActivity activity = mainActivity;
                RequestBean request = new RequestBean();
                ParamMap params = new ParamMap();
                params.put("userloginid", getInfo.get("user_login_id"));
                params.put("zoneid", getInfo.get("sq_id"));
                request.params = params;
                request.title = "cartquerynew";
                // Carries the same two parameters as the ParamMap, keyed in sorted order
                // (userloginid before zoneid), set through setSortedParams.
                TreeMap<String, String> sortedParams = new TreeMap<>();
                sortedParams.put("userloginid", getInfo.get("user_login_id"));
                sortedParams.put("zoneid", getInfo.get("sq_id"));
                request.setSortedParams(sortedParams);
                request.setTag("cartquerynew");
                activity.requestServer(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showEmptyCart();
        }
    }

    /**
     * 构建商品价格集合和商品数量集合
     */
    private void rebuildGoodsLists() {
        // Clears both lists and appends one entry per item in shop-then-item order, the same order
        // refreshCartList uses for cartItemStates. An unparsable goodsprice throws from
        // Double.valueOf and leaves the lists partly filled; refreshCartList's catch logs it.
        if (goodsPrices != null) {
            goodsPrices.clear();
        }
        if (goodsNums != null) {
            goodsNums.clear();
        }
        int goods = this.cartGoods.getShoplist().size();
        for (int j = 0; j < goods; j++) {
            int itemCount = this.cartGoods.getShoplist().get(j).getCartlist().size();
            ArrayList<ShopCartListBean> cartItems = this.cartGoods.getShoplist().get(j).getCartlist();
            for (int i = 0; i < itemCount; i++) {
                HashMap<String, String> goodsPrice = new HashMap<>();
                HashMap<String, Object> goodsNum = new HashMap<>();
                goodsPrice.put("goodsid", cartItems.get(i).getGoodsid());
                goodsPrice.put("goodsnum", cartItems.get(i).getGoodscnt());
                this.goodsPrices.add(goodsPrice);
                goodsNum.put("goodsid", cartItems.get(i).getGoodsid());
                goodsNum.put("goodsprice", Double.valueOf(cartItems.get(i).getGoodsprice()));
                this.goodsNums.add(goodsNum);
            }
        }
    }

    /**
     * 防止重复添加
     * @param str 商家id
     * @return 返回当前商家的状态索引
     */
    final String findShopIndex(String str) {
        // Returns the entry's position as a decimal string, or "" when the shop has no entry.
        // Callers test for "" and otherwise parse the string back with Integer.valueOf.
        if (this.shopYxStates != null && this.shopYxStates.size() > 0) {
            for (int i = 0; i < this.shopYxStates.size(); i++) {
                if (this.shopYxStates.get(i).get("shopid").equals(str)) {
                    return String.valueOf(i);
                }
            }
        }

        return "";
    }

    /**
     * Matches the go_home branch of onClick. When launched with isNoNeedBottom, it clears that
     * extra, finishes other activities and flags backToHome; otherwise it switches the main
     * activity to tab "1".
     */
    final void goHome() {
        if (CommonUtil.isNotEmpty(mainActivity.getIntent().getStringExtra("isNoNeedBottom"))) {
            mainActivity.getIntent().putExtra("isNoNeedBottom", "");
            BaseApplication.getInstance().finishActivitiesExceptMain();
            BaseApplication.getInstance().backToHome = true;
            mainActivity.finish();
        } else {
            mainActivity.navigateTo("1");
        }
    }

    /**
     * 本地的zone_id跟传入的zoneId比较,判断是否在同一区域
     * @param tmpDataZone
     * @return
     */
    final boolean isCurrentSqId(String tmpDataZone) {
        // Returns false when the stored city info lacks "sq_id" (the JSONException is logged) or
        // when the ids differ.
        boolean isInZone = false;
        try {
            //从本地取出当前位置信息
            JSONObject defLocObj = LocationStore.loadCityInfo(mainActivity);
            if (defLocObj.getString("sq_id").equals(tmpDataZone)) {
                isInZone = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isInZone;
    }

    /**
     * When several addresses have status "1", the last one wins. When none has it, addressIndex,
     * addressId and the default receiver and phone keep their earlier values. The first call
     * inflates the popup layout, wires its clicks and creates the adapter; later calls only update
     * that adapter.
     */
    final void refreshAddressList() {
        if (userAddrs != null) {
            this.addressList = userAddrs.getAddresslist();
            for (int i = 0; i < this.addressList.size(); i++) {
                if (addressList.get(i).getStatus().equals("1")) {
                    addressIndex = i;
                    defaultReceiver = addressList.get(i).getReceiver();
                    defaultPhone = addressList.get(i).getPhone();
                    addressId = addressList.get(i).getAddrid();//默认地址id
                }
            }
            if (addressAdapter != null && addressListView != null) {
                addressAdapter.setSelectedIndex(addressIndex);//给定默认地址
                addressAdapter.setAddresses(this.addressList);
                addressAdapter.notifyDataSetChanged();
            } else {
                View addressLayout = LayoutInflater.from(mainActivity).inflate(R.layout.popwindow_shopcart_address_new, (ViewGroup) null);
                addressListView = (MineListView) addressLayout.findViewById(R.id.popwindow_shopcart_address_listview);
                popEmptyTv = (TextView) addressLayout.findViewById(R.id.popwind_empty_tv);
                addressAddLayout = addressLayout.findViewById(R.id.popwindow_shopcart_address_add_ll);
                popEmptyTv.setOnClickListener(this);
                addressAddLayout.setOnClickListener(this);
                addressListView.setOnItemClickListener(this);
                // The popup is created once and reused by every later inflate and show.
                if (addressPopup == null) {
                    addressPopup = new DropDownPopup(addressLayout, mainActivity,mainActivity);
                }

                addressAdapter = new ShopAddressAdapter(mainActivity, addressList);
                addressAdapter.setSelectListener(new CartAddressSelectedListener(this));
                addressListView.setAdapter(addressAdapter);
            }
        }
    }

    final void hideAddressPopup() {
        if (addressPopup != null && addressPopup.isShowing()) {
            addressPopup.dismiss();
        }
    }

    /**
     * A logged-out user is sent to login with loginCode 5. Otherwise the edit page opens for a
     * result, prefilled with the current default receiver and phone from refreshAddressList.
     */
    private void openAddAddress() {
        if (!ServerRequests.isUserLoggedIn(mainActivity)) {
            Intent loginIntent = new Intent(mainActivity, LoginActivity.class);
            loginIntent.putExtra("loginCode", 5);
            startPageActivity(loginIntent);
        } else {
            Intent inAddressEdit = new Intent(mainActivity, AddressEditActivity.class);
            inAddressEdit.putExtra("address_str", R.string.person_center_add_address_str);
            inAddressEdit.putExtra("xd_sqInfo", LocationStore.loadCityInfo(mainActivity).toString());
            inAddressEdit.putExtra("enter_address_way", "0");
            inAddressEdit.putExtra("enterType", "shopcart");
            inAddressEdit.putExtra("receiver", defaultReceiver);
            inAddressEdit.putExtra("phone", defaultPhone); //存入默认收货人和电话
            startPageActivityForResult(inAddressEdit);
        }
    }

    private void requestAddressList() {
        try {
            Map<String, String> tmpMap = new HashMap<>();
            tmpMap.put("user_login_id", PreferenceUtil.getPref(context, "userLoginId", ""));
            ServerRequests.queryAddressList(mainActivity, tmpMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to the empty-cart layout, tells the main activity the cart is empty and hides the
     * clear-cart button.
     */
    private void showEmptyCart() {
        this.findViewById(R.id.activity_shop_cart_has_goods_ll).setVisibility(View.GONE);
        mainActivity.onCartEmpty();
        this.findViewById(R.id.empty_cart).setVisibility(View.VISIBLE);
        TextView descTv = (TextView) this.findViewById(R.id.text_desc);
        descTv.setText("你的购物车空空如也");
        this.findViewById(R.id.empty_cart_icon).setVisibility(View.VISIBLE);
        this.findViewById(R.id.go_home).setVisibility(View.VISIBLE);
        updateClearCartButton(false);
    }

    private boolean isCartTypeOne() {
        return this.cartType == "1";
    }

    /**
     * Binds one shop row. Nothing is bound while the MineListView parent is measuring, so the view
     * returned then is blank or recycled.
     */
    @Override
    public final View getSectionView(final int bt_position, int lv_position, View convertView,
                                     ViewGroup goodListItem) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mainActivity).inflate(R.layout.activity_shop_cart_list_item, null);
        }
        //列表测量期间不绑定数据
        if (goodListItem instanceof MineListView &&((MineListView) goodListItem).isOnMeasure()) {
            return convertView;
        }
        /*--商家选项--*/
        final ToggleButton shopSelectBtn = (ToggleButton) ViewHolders.findViewByIdCached(convertView, R.id.shop_cart_list_business_choice_item_tb);
        final AsyImageView shopIconImg = (AsyImageView) ViewHolders.findViewByIdCached(convertView, R.id.shop_cart_list_business_icon_image);
        final TextView shopNameTv = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.shop_cart_list_business_name_tv);
        final TextView modifyOrSubTv = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.shop_cart_list_business_operation_tv);
        final MineListView shopProListView = (MineListView) ViewHolders.findViewByIdCached(convertView, R.id.shop_cart_list_business_product_listview);
        final TextView shopYFContentTv = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.shop_cart_list_business_yf_tv);
        final TextView shopCDContentTv = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.shop_cart_list_business_coudan_tv);
        /*--换购start--*/
        final View shopHGLayout = ViewHolders.findViewByIdCached(convertView, R.id.shop_cart_list_business_huangou_ll);/*换购 Layout*/
        final View shopHGLine = ViewHolders.findViewByIdCached(convertView, R.id.shop_cart_list_business_huangou_line);/*换购 Line*/
        /*--换购end--*/
        final View shopYFLayout = ViewHolders.findViewByIdCached(convertView, R.id.shop_cart_list_business_yf_ll);/*运费 Layout*/
        final View shopYFLine = ViewHolders.findViewByIdCached(convertView, R.id.shop_cart_list_business_yf_line);/*运费 Line*/
        final TextView shopHGTXTTv = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.shop_cart_list_business_huangou_tv);
        final TextView shopTPriceTv = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.shop_cart_list_business_price_tv);
        final Button buyShopBtn = (Button) ViewHolders.findViewByIdCached(convertView, R.id.shop_cart_list_business_yx_order_btn);
        final Button deleteShopBtn = (Button) ViewHolders.findViewByIdCached(convertView, R.id.shop_cart_list_business_clear_btn);
        /*--商家选项end--*/
        /*--加载数据--*/
        final ShopListBean shopInfo = cartGoods.getShoplist().get(lv_position);
        //图片
        if (!TextUtils.isEmpty(shopInfo.getShoplogo())) {
            ViewHolders.loadImageIfChanged(shopIconImg, shopInfo.getShoplogo(), "");
        }
        //商店名称
        shopNameTv.setText(shopInfo.getShopname());
        //无运费且无运费说明时隐藏运费 Layout
        if (Double.parseDouble(shopInfo.getYunfee()) == 0 && TextUtils.isEmpty(shopInfo.getYunfeedesc())) {
            shopYFLayout.setVisibility(View.GONE);
            shopYFLine.setVisibility(View.GONE);
        } else {
            shopYFLayout.setVisibility(View.VISIBLE);
            shopYFLine.setVisibility(View.VISIBLE);
            shopYFContentTv.setText(shopInfo.getYunfeedesc());
        }
        //商品列表
        final ArrayList<ShopCartListBean> items = shopInfo.getCartlist();
        //总价格
        double allPrice = 0;
        // The state at flat index i is tried first. If its goodsid differs, the whole list is
        // searched for the first entry with that id. For example, a second shop's first item is
        // compared with the first shop's first state, misses, and is found by the search. Each
        // selected item adds goodscnt times zkgoodsprice.
        for (int i = 0; i < items.size(); i++) {
            if (!cartItemStates.get(i).get("goodsid").equals(items.get(i).getGoodsid())) {
                //位置不对应时在商品状态集合中查找该商品
                for (int j = 0; j < cartItemStates.size(); j++) {
                    if (cartItemStates.get(j).get("goodsid").equals(items.get(i).getGoodsid())) {
                        if (cartItemStates.get(j).get("select_status").equals("true")) {
                            double oldPrice = Double.parseDouble(items.get(i).getZkgoodsprice());//折扣价
                            allPrice = Double.parseDouble(items.get(i).getGoodscnt()) * oldPrice + allPrice;//累加选中商品的金额
                        }
                        break;
                    }
                }
            } else if (cartItemStates.get(i).get("select_status").equals("true")) {
                double oldPrice = Double.parseDouble(items.get(i).getZkgoodsprice());//折扣价
                allPrice = Double.parseDouble(items.get(i).getGoodscnt()) * oldPrice + allPrice;//累加选中商品的金额
            }
        }
        // The total is rounded through formatMoney and parsed back, so every threshold check below
        // uses the formatted value.
        String allPricetmp = CommonUtil.formatMoney(allPrice);//格式化价钱
        double tPrice = Double.parseDouble(allPricetmp);

        // When the total is below upperlimitprice, the shortfall is shown. For example, a limit of
        // 30 and a total of 22.5 show 7.5 in the shoping_cart_cd_yf text.
        if (tPrice >= Double.parseDouble(shopInfo.getUpperlimitprice())) {
            shopCDContentTv.setVisibility(View.GONE);
        } else {
            shopCDContentTv.setVisibility(View.VISIBLE);
            shopCDContentTv.setText(String.format(mainActivity.getString(R.string.shoping_cart_cd_yf), CommonUtil.formatMoney((Double.parseDouble(shopInfo.getUpperlimitprice()) - tPrice))));
        }
        // Redemption rows appear only for shop type "1" with redemption goods. The prompt invites
        // a redemption once the total reaches redemptfullprice; otherwise it shows the missing
        // amount.
        if (shopInfo.getShoptype().equals("1")) {
            if (shopInfo.getHggoodslist() != null && shopInfo.getHggoodslist().size() > 0) {
                shopHGLine.setVisibility(View.VISIBLE);
                shopHGLayout.setVisibility(View.VISIBLE);
                if (Double.parseDouble(shopInfo.getRedemptfullprice()) <= tPrice) {
                    shopHGTXTTv.setText("点击参加劲爆商品大换购");
                    canRedeem = true;
                } else {
                    shopHGTXTTv.setText(String.format(mainActivity.getString(R.string.shoping_cart_huangou_tip), CommonUtil.formatMoney(Double.parseDouble(shopInfo.getRedemptfullprice()) - tPrice)));
                    canRedeem = false;
                }
            } else {
                shopHGLine.setVisibility(View.GONE);
                shopHGLayout.setVisibility(View.GONE);
            }
        } else {
            shopHGLine.setVisibility(View.GONE);
            shopHGLayout.setVisibility(View.GONE);
        }
        shopTPriceTv.setText("￥" + CommonUtil.formatMoney(tPrice));
        // For type "2" shops with status "1", reaching workprice enables settling, shows the
        // selected count and records iscanyx "true". Below it, the text shows the remaining amount
        // and records "false". Status "2" disables the button. Other status values leave the
        // recycled button as it was.
        if (shopInfo.getShoptype().equals("2")) {
            if (shopInfo.getShopstatus().equals("1")) {
                buyShopBtn.setBackgroundResource(R.drawable.common_btn_style);
                buyShopBtn.setEnabled(true);
                if (tPrice >= Double.parseDouble(shopInfo.getWorkprice())) {
                    String star24Index_ = findShopIndex(shopInfo.getShopid());
                    if (TextUtils.isEmpty(star24Index_)) {
                        HashMap<String, String> yxInfo = new HashMap<>();
                        yxInfo.put("shopid", shopInfo.getShopid());
                        yxInfo.put("iscanyx", "true");
                        shopYxStates.add(yxInfo);
                    } else {
                        this.shopYxStates.get(Integer.valueOf(star24Index_)).put("iscanyx", "true");
                    }

                    buyShopBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    buyShopBtn.setText(String.format(mainActivity.getString(R.string.shoping_cart_charge), new Object[]{countSelectedGoods(shopInfo)}));
                } else {
                    String star24Index_ = findShopIndex(shopInfo.getShopid());
                    if (TextUtils.isEmpty(star24Index_)) {
                        HashMap<String, String> yxInfo = new HashMap<>();
                        yxInfo.put("shopid", shopInfo.getShopid());
                        yxInfo.put("iscanyx", "false");
                        shopYxStates.add(yxInfo);
                    } else {
                        shopYxStates.get(Integer.valueOf(star24Index_)).put("iscanyx", "false");
                    }

                    buyShopBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    buyShopBtn.setText(String.format(mainActivity.getString(R.string.str_business_cha_start_price), CommonUtil.formatMoney(Double.parseDouble(shopInfo.getWorkprice()) - tPrice)));
                }
            } else if (shopInfo.getShopstatus().equals("2")) {
                buyShopBtn.setBackgroundResource(R.drawable.activity_shop_cart_yx_disenable_shape);
                buyShopBtn.setText("店铺休息");
                buyShopBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                buyShopBtn.setEnabled(false);
            }
        } else {
            buyShopBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            buyShopBtn.setText(String.format(mainActivity.getString(R.string.shoping_cart_charge), new Object[]{countSelectedGoods(shopInfo)}));
        }

        //扩大选择按钮的点击区域
        final int padding_big = DensityUtil.dip2px(mainActivity, 10.0F);
        TouchAreaUtil.expandTouchArea(shopSelectBtn, padding_big, padding_big, padding_big, padding_big);
        // This field is overwritten on each row bind, so it holds the adapter of the last shop
        // bound.
        productAdapter = new CartItemListAdapter(lv_position, cartGoods.getShoplist().get(lv_position).getCartlist(), this, cartGoods.getSqid(), cartGoods.getShoplist().get(lv_position).getShoptype(), cartGoods.getShoplist().get(lv_position).getShopid());
        shopProListView.setAdapter(productAdapter);
        CommonUtil.setListViewHeight(shopProListView);
        // The shop's check state is applied only when the entry at this position belongs to the
        // same shop id.
        if (shopSelectStates.get(lv_position).get("shopid").toString().equals(shopInfo.getShopid())) {
            boolean select_status = shopSelectStates.get(lv_position).get("select_status").toString().equals("true");
            shopSelectBtn.setChecked(select_status);
        }
        shopSelectBtn.setOnCheckedChangeListener(new CartShopCheckedListener(this, shopSelectBtn, lv_position, shopInfo, items));

        // In edit mode, a shop not in checkedShops gets no changes here, so its views keep
        // whatever state they were recycled with.
        if (editMode) {
            if (checkedShops.contains(lv_position)) {
                modifyOrSubTv.setText("完成");
                deleteShopBtn.setVisibility(View.VISIBLE);
                buyShopBtn.setVisibility(View.GONE);
            }
        } else {
            modifyOrSubTv.setText("编辑");
            deleteShopBtn.setVisibility(View.GONE);
            buyShopBtn.setVisibility(View.VISIBLE);
        }
        // New listener objects are created on every bind, each holding this row's position and
        // shop data.
        modifyOrSubTv.setOnClickListener(new CartEditToggleListener(this, modifyOrSubTv, deleteShopBtn, buyShopBtn, lv_position, shopProListView));
        shopCDContentTv.setOnClickListener(new CartShopActionListener(this, shopInfo));
        shopHGLayout.setOnClickListener(new CartItemEditListener(this, lv_position));
        buyShopBtn.setOnClickListener(new CartShopSettleListener(this, shopInfo, lv_position));
        deleteShopBtn.setOnClickListener(new CartShopClearListener(this, lv_position));
        shopNameTv.setOnClickListener(new ShopCartItemClickListener(this, shopInfo));
        return convertView;
    }

    /**
     * 显示自定义view
     * 子列表显示Item
     */
    @Override
    public final View createShopCartView(int index, int positon, View tempView, ViewGroup goodListItem,
                                         final ArrayList<ShopCartListBean> goodsList, String sqId, String shopType, String shopId) {
        // Binds one item row of the shop at index. positon is the item's position in goodsList.
        // productInfo is a new map for each bind, handed to the helpers and listeners below.
        final View itemView = tempView == null ? LayoutInflater.from(this.mainActivity).inflate(R.layout.shoping_cart_product_item_new, (ViewGroup) null) : tempView;
        //列表测量期间不绑定数据
        if (goodListItem instanceof MineListView &&((MineListView) goodListItem).isOnMeasure()) {
            return itemView;
        }
        final ToggleButton productSelectBtn = (ToggleButton) ViewHolders.findViewByIdCached(itemView, R.id.product_choice_item_tb);
        final LinearLayout productLayout = (LinearLayout) ViewHolders.findViewByIdCached(itemView, R.id.product_price_layout);
        final LinearLayout productUnderLayout = (LinearLayout) ViewHolders.findViewByIdCached(itemView, R.id.product_price_layout_ll);
        final TextView productDeleteTv = (TextView) ViewHolders.findViewByIdCached(itemView, R.id.delete_product);
        final TextView productNameTv = (TextView) ViewHolders.findViewByIdCached(itemView, R.id.product_name);
        final TextView productNewPriceTv = (TextView) ViewHolders.findViewByIdCached(itemView, R.id.product_price);
        final TextView productOldPriceTv = (TextView) ViewHolders.findViewByIdCached(itemView, R.id.product_yj_price);
        final Button productDecreaseBtn = (Button) ViewHolders.findViewByIdCached(itemView, R.id.duce_product);
        final Button productIncreaseBtn = (Button) ViewHolders.findViewByIdCached(itemView, R.id.add_product);
        final TextView productCntTv = (TextView) ViewHolders.findViewByIdCached(itemView, R.id.product_num);
        final AsyImageView productImg = (AsyImageView) ViewHolders.findViewByIdCached(itemView, R.id.product_icon);
        final ImageView productShakeAwardImg = (ImageView) ViewHolders.findViewByIdCached(itemView, R.id.product_shake_award_icon);
        final ImageView productNoImg = (ImageView) ViewHolders.findViewByIdCached(itemView, R.id.product_no_icon);
        final View conDividerView = ViewHolders.findViewByIdCached(itemView, R.id.shop_cart_goods_item_devider);
        final Map<String, String> productInfo = new HashMap<>();
        productInfo.put("product_status", goodsList.get(positon).getGoodsstatus());//商品状态
        productInfo.put("product_name", goodsList.get(positon).getGoodsname());//商品名称
        productInfo.put("product_num", goodsList.get(positon).getGoodscnt());//商品数量
        productInfo.put("product_id", goodsList.get(positon).getGoodsid());//商品id
        productInfo.put("sq_id", sqId);
        productInfo.put("shoptype", shopType);
        if (!CommonUtil.isEmpty(shopId)) {
            productInfo.put("shopid", shopId);
        } else {
            productInfo.put("shopid", "");
        }

        if (!CommonUtil.isEmpty(goodsList.get(positon).getGtype())) {
            productInfo.put("product_type", goodsList.get(positon).getGtype());
        } else {
            productInfo.put("product_type", "");
        }
        // An empty original or discount price is stored as "0.0", so the parses further down get a
        // number.
        if (CommonUtil.isEmpty(goodsList.get(positon).getGoodsprice())) {
            productInfo.put("product_yj_price", "0.0");
        } else {
            productInfo.put("product_yj_price", goodsList.get(positon).getGoodsprice());//商品原价
        }
        if (CommonUtil.isEmpty(goodsList.get(positon).getZkgoodsprice())) {
            productInfo.put("product_price", "0.0");
        } else {
            productInfo.put("product_price", goodsList.get(positon).getZkgoodsprice());//商品新价
        }
        // The icon string is "jpic&&zippic" from the first picture whose ismain is "1". Because
        // "&&" is appended whenever a main picture is found, the fallback to the first picture
        // runs only when no picture has ismain "1".
        ArrayList<ShopPicListBean> picLists = goodsList.get(positon).getPiclist();
        if (picLists != null && picLists.size() > 0) {
            StringBuilder icon_imgurl_buffer = new StringBuilder();
            for (int j = 0; j < picLists.size(); j++) {
                if (picLists.get(j).getIsmain().equals("1")) {
                    if (CommonUtil.isNotEmpty(picLists.get(j).getGoodsjpic())) {
                        icon_imgurl_buffer.append(picLists.get(j).getGoodsjpic());
                    }
                    icon_imgurl_buffer.append("&&");
                    if (CommonUtil.isNotEmpty(picLists.get(j).getGoodzippic())) {
                        icon_imgurl_buffer.append(picLists.get(j).getGoodzippic());
                    }
                    break;
                }
            }
            //无主图传第一张图
            if (CommonUtil.isEmpty(icon_imgurl_buffer.toString())) {
                if (CommonUtil.isNotEmpty(picLists.get(0).getGoodsjpic())) {
                    icon_imgurl_buffer.append(picLists.get(0).getGoodsjpic());
                }
                icon_imgurl_buffer.append("&&");
                if (CommonUtil.isNotEmpty(picLists.get(0).getGoodzippic())) {
                    icon_imgurl_buffer.append(picLists.get(0).getGoodzippic());
                }
            }
            productInfo.put("product_icon", icon_imgurl_buffer.toString());
        } else {
            productInfo.put("product_icon", "");
        }
        // Rows of shops in edit mode get a red background and a delete label in place of the price
        // and quantity area.
        if (this.editMode && this.checkedShops.contains(index)) {
            productLayout.setBackgroundColor(Color.parseColor("#F93F40"));
            productUnderLayout.setVisibility(View.GONE);
            productDeleteTv.setVisibility(View.VISIBLE);
        } else {
            productLayout.setBackgroundColor(Color.WHITE);
            productUnderLayout.setVisibility(View.VISIBLE);
            productDeleteTv.setVisibility(View.GONE);
        }
        // Type "2" items have no check button, and their position is stored as "shop|item". For
        // example, shop 1, item 3 gives "1|3", which the verifycartforhg reply uses to remove that
        // item.
        if (productInfo.get("product_type").equals("2")) {
            this.pendingCartKey = String.valueOf(index) + "|" + String.valueOf(positon);//当前位置索引
            productSelectBtn.setVisibility(View.GONE);
        } else {
            productSelectBtn.setVisibility(View.VISIBLE);
        }
        //扩大选择按钮的点击区域
        final int padding_big = DensityUtil.dip2px(mainActivity, 100.0F);
        final int padding_max = DensityUtil.dip2px(mainActivity, 10.0F);
        TouchAreaUtil.expandTouchArea(productSelectBtn, padding_big, padding_big, padding_max, padding_max);
        ShoppingCartHelper.applyProductStatus(mainActivity, productInfo, productDecreaseBtn, productIncreaseBtn, productCntTv, productNoImg);
        ShoppingCartHelper.applyProductType(productDecreaseBtn, productIncreaseBtn, productInfo, productShakeAwardImg, productCntTv, productInfo.get("product_num"));
        productNameTv.setText(productInfo.get("product_name"));
        // Holds the discount price parsed from product_price, used for the displayed price below.
        double currentNum = Double.valueOf(productInfo.get("product_price")).doubleValue();
        productDecreaseBtn.setOnClickListener(new CartQuantityDecreaseListener(this, productInfo, productCntTv));
        productDeleteTv.setOnClickListener(new CartDeleteProductListener(this, productInfo));
        productIncreaseBtn.setOnClickListener(new CartQuantityIncreaseNewListener(this, productInfo, productCntTv));

        // The listener is attached before the state loop, so setChecked below notifies it whenever
        // the checked state changes.
        productSelectBtn.setOnCheckedChangeListener(new CartGoodsCheckedListener(this, productSelectBtn, goodsList, positon, index, shopType));

        if (positon == goodsList.size() - 1) {
            conDividerView.setVisibility(View.GONE);
        } else {
            conDividerView.setVisibility(View.VISIBLE);
        }
        productSelectBtn.setTag(positon);
        //选中item
        int cartItemSize = cartItemStates.size();
        String goodsId = goodsList.get(positon).getGoodsid();
        // The loop has no break, so when a goodsid appears in several state entries, the last one
        // decides the check state.
        for (int j = 0; j < cartItemSize; j++) {
            if (cartItemStates.get(j).get("goodsid").equals(goodsId)) {
                boolean select_status = cartItemStates.get(j).get("select_status").equals("true");
                productSelectBtn.setChecked(select_status);
            }
        }
        productImg.setOnClickListener(new CartItemDetailClickListener(this, productInfo, shopType, sqId, goodsList, positon));
        productNameTv.setOnClickListener(new CartItemDetailAltClickListener(this, productInfo, shopType, sqId, goodsList, positon));
        // The image loads only when the split yields two parts. "a&&b" gives two, but "a&&" gives
        // one because split drops trailing empty strings, so a missing zip picture skips loading.
        String[] mStrings = productInfo.get("product_icon").split("&&");
        //加载图片
        if (mStrings.length == 2) {
            String primaryImage = mStrings[0];
            String alternateImage = mStrings[1];
            ImageSize imageSize2 = ImageSize.SIZE_154;
            ViewHolders.loadImageIfUrlDiffers(productImg, primaryImage, alternateImage);
        }
        // If the discount price is at least the original, only the discount is shown. Otherwise
        // the original is struck through beside it, for example 8 shown with 10 struck through.
        if (CommonUtil.isNotEmpty(productInfo.get("product_price")) && CommonUtil.isNotEmpty(productInfo.get("product_yj_price"))) {
            if (Double.valueOf(productInfo.get("product_price")).doubleValue() >= Double
                            .valueOf(productInfo.get("product_yj_price")).doubleValue()) {
                productNewPriceTv.setText(formatPrice(String.valueOf(currentNum)));
                productOldPriceTv.setVisibility(View.GONE);
            } else {
                productOldPriceTv.setVisibility(View.VISIBLE);
                productNewPriceTv.setText(formatPrice(String.valueOf(currentNum)));
                productOldPriceTv.setText(formatPrice(productInfo.get("product_yj_price")));
                CommonUtil.setStrikeThrough(productOldPriceTv);
            }
        } else {
            productNewPriceTv.setText(formatPrice(String.valueOf(currentNum)));
            productOldPriceTv.setVisibility(View.VISIBLE);
            productOldPriceTv.setText(formatPrice(productInfo.get("product_yj_price")));
            CommonUtil.setStrikeThrough(productOldPriceTv);
        }
        return itemView;
    }

    @Override
    public final void onPositionClick(int positon) {
        // afterChangeRefresh is raised before the add, so the resulting cartmodifynew reply
        // rebuilds the selection states and adapter. One unit of the chosen item is added with
        // cart type "1" and shop type "1".
        if (hgGoodsDialog != null && hgGoodsDialog.isShowing()) {
            hgGoodsDialog.dismiss();
        }
        afterChangeRefresh = true;
        addToCart("1", hgGoodsList.get(positon).getGoodsid(), "1", cartGoods.getSqid(), "1", "");
    }

    /**
     * The back button appears only when the isNoNeedBottom extra is present. The state lists are
     * created here before any cart query, because every reply handler and row bind uses them.
     */
    @Override
    public final void initViews(View rootView) {
        ((TextView) this.findViewById(R.id.title_content)).setText(R.string.shoping_cart_str);
        if (CommonUtil.isEmpty(this.mainActivity.getIntent().getStringExtra("isNoNeedBottom"))) {
            this.findViewById(R.id.back_page_btn).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.back_page_btn).setVisibility(View.VISIBLE);
            this.findViewById(R.id.back_page_btn).setOnClickListener(new CartReloadClickListener(this));
        }
        this.findViewById(R.id.go_home).setOnClickListener(this);
        this.findViewById(R.id.category_shopping_cart_huangou_buy_textview);
        this.titleMoreTv = (TextView) this.findViewById(R.id.title_more_textview);
        this.titleMoreTv.setOnClickListener(this);

        try {
            this.addressNotEmptyLayout = this.findViewById(R.id.activity_shop_cart_address_not_empty_ll);
            this.addressImage = (ImageView) this.findViewById(R.id.activity_shop_cart_address_image);
            this.addAddressTv = (TextView) this.findViewById(R.id.activity_shop_cart_add_address_tv);
            this.addressLayout = this.findViewById(R.id.activity_shop_cart_address_ll);
            this.receiverTv = (TextView) this.findViewById(R.id.activity_shop_cart_receiver_tv);
            this.phoneTv = (TextView) this.findViewById(R.id.activity_shop_cart_phonenum_tv);
            this.addressTv = (TextView) this.findViewById(R.id.activity_shop_cart_address_tv);
            //购物车数据
            this.shopListView = (MineListView) this.findViewById(R.id.activity_shop_cart_listview);
            this.addressLayout.setOnClickListener(this);
            this.cartItemStates = new ArrayList<>();//购物车中商品状态
            this.goodsNums = new ArrayList<>();
            this.goodsPrices = new ArrayList<>();
            this.shopSelectStates = new ArrayList<>();//商家选中状态
            this.shopYxStates = new ArrayList<>();//商家可下单状态
            this.checkedShops = new ArrayList<>();//编辑状态下的商家位置
            // The second "&"-separated part of the "sq" preference decides whether to query. If
            // the value has no "&", indexing [1] throws, the catch logs it, and the query is
            // skipped; the lists above already exist by then.
            boolean name = "notServiceRange".equals(PreferenceUtil.getPref(this.mainActivity, "sq", "").split("&")[1]);
            if (!name) {
                this.queryCart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBottomBarChanged(boolean flag) {
        super.onBottomBarChanged(flag);
    }

    /**
     * Only a count of 200 is handled, and a resultcode of "0" counts as success. The loading
     * dialog is dismissed for every title except addressselect. Any parse error in a reply is
     * logged and leaves the page as it was.
     */
    @Override
    public final void onRequestResult(TaggedCountBean tagCount) {
        if (!"addressselect".equals(tagCount.title)) {
            this.mainActivity.dismissLoadingDialog();
        }

        if (tagCount.getCount() == 200) {
            Map msgMap = (Map) tagCount.getTags();
            String responseString = (String) msgMap.get("responseString");

            try {
                JSONObject jsonObj = new JSONObject(responseString);
                if ("0".equals(jsonObj.getString("resultcode"))) {
                    // A fresh query resets edit mode, edit positions and iscanyx states before
                    // cartGoods is replaced, then either rebuilds everything or shows the empty
                    // cart.
                    if ("cartquerynew".equals(tagCount.title)) {
                        //刷新yxstatescart
                        this.shopYxStates.clear();
                        //购物车初始状态
                        this.editMode = false;
                        //清空选中状态商家
                        this.checkedShops.clear();
                        this.findViewById(R.id.activity_shop_cart_has_goods_ll).setVisibility(View.VISIBLE);
                        this.findViewById(R.id.empty_cart).setVisibility(View.GONE);
                        updateClearCartButton(true);
                        this.parseSqInfo(jsonObj);
                        this.cartGoods = GsonHelper.fromJson(responseString, ShopCartGoodsBean.class);
                        if (this.cartGoods.getShoplist() != null && this.cartGoods.getShoplist().size() > 0) {
                            this.refreshCartList(true);
                        } else {
                            this.showEmptyCart();
                        }
                    } else if ("cartmodifynew".equals(tagCount.title)) {
                        // After a cart modification the address list is requested again as well.
                        requestAddressList();
                        this.checkedShops.clear();//清空选中状态商家
                        this.shopYxStates.clear();//刷新yxstatescart
                        this.editMode = false;//购物车初始状态
                        this.cartGoods = GsonHelper.fromJson(responseString, ShopCartGoodsBean.class);
                        if (this.cartGoods.getShoplist() == null || this.cartGoods.getShoplist().size() <= 0) {
                            this.showEmptyCart();
                        } else {
                            //采取服务器返回数据进行更新
                            this.refreshCartList(false);
                        }
                        if (afterChangeRefresh) {
                            //同步结束
                            afterChangeRefresh = false;
                        }
                    } else {
                        // The order reply opens the confirm page with the chosen address strings
                        // and id. A missing hggoodslist or iswxpay key throws, and the page is not
                        // opened. A null scopetype is sent as "1".
                        if ("yxorder".equals(tagCount.title)) {
                            Intent yxResultIntent = new Intent(mainActivity, ConfirmOrderActivity.class);
                            if (CommonUtil.isNotEmpty(mainActivity.getIntent().getStringExtra("isNoNeedBottom"))) {
                                yxResultIntent.putExtra("comeFrom", "comeFrom");
                            }
                            yxResultIntent.putExtra("xd_order_info", responseString);
                            yxResultIntent.putExtra("serviceTime", serviceTime);
                            //联系号码
                            yxResultIntent.putExtra("sub_phone", phoneNumber);
                            //收货
                            yxResultIntent.putExtra("sub_addr", addressText);
                            yxResultIntent.putExtra("sub_confirm_addr", confirmAddressText);
                            //收货人
                            yxResultIntent.putExtra("sub_name", receiverName);
                            yxResultIntent.putExtra("iswxpay", jsonObj.getString("iswxpay"));
                            yxResultIntent.putExtra("addrid", addressId);
                            yxResultIntent.putExtra("shoptype", shopTypeValue);
                            if (jsonObj.isNull("scopetype")) {
                                yxResultIntent.putExtra("isServiceRange", "1");
                            } else {
                                yxResultIntent.putExtra("isServiceRange", jsonObj.getString("scopetype"));
                            }
                            yxResultIntent.putExtra("hggoodslist", jsonObj.getJSONArray("hggoodslist").toString());
                            yxResultIntent.putExtra("xd_sq_info", JsonHelper.toJsonObject(sqInfo).toString());
                            startPageActivity(yxResultIntent);
                        } else if ("goodsquery".equals(tagCount.title)) {
                            // The detail page opens only when ShoppingCartHelper reports the first
                            // returned goods as on sale, passing that goods' JSON.
                            boolean statusOK = ShoppingCartHelper.isFirstItemOnSale(jsonObj.getJSONArray("goodslist"));
                            if (statusOK) {
                                Intent inProDetail = new Intent(mainActivity, ProductDetailActivity.class);
                                inProDetail.putExtra("message", jsonObj.getJSONArray("goodslist").getJSONObject(0).toString());
                                inProDetail.putExtra("dis_add_cart", "disable");
                                inProDetail.putExtra("sq_info", "");
                                startPageActivity(inProDetail);
                            } else {
                                this.showToast("商品已售完,不能查看商品详情");
                            }
                        } else if ("addressselect".equals(tagCount.title)) {
                            // The address list comes from the same response both as beans for the
                            // popup and as raw JSON for the strings below.
                            this.userAddrs = GsonHelper.fromJson((String) msgMap.get("responseString"), AllUserAddrBean.class);
                            this.refreshAddressList();

                            JSONArray jsonArray = jsonObj.getJSONArray("addresslist");
                            // The shown address is built from the first returned entry, not
                            // necessarily the one with status "1". addressText gets a leading "|",
                            // as in "|C|D|B|addr", and is displayed with every "|" removed.
                            // confirmAddressText also includes the province and zone.
                            if (jsonArray.length() > 0) {
                                StringBuilder addressStringBuffer_ = new StringBuilder();
                                addressStringBuffer_.append("|").append(jsonArray.getJSONObject(0).getString("cityname")).append("|").append(
                                                jsonArray.getJSONObject(0).getString("districtname")).append("|").append(
                                                jsonArray.getJSONObject(0).getString("biotopename")).append("|");
                                StringBuilder addressStringBuffer = new StringBuilder();
                                addressStringBuffer.append(jsonArray.getJSONObject(0).getString("provincename")).append("|").append(
                                                jsonArray.getJSONObject(0).getString("cityname")).append("|").append(
                                                jsonArray.getJSONObject(0).getString("districtname")).append("|").append(
                                                jsonArray.getJSONObject(0).getString("zonename")).append("|").append(
                                                jsonArray.getJSONObject(0).getString("biotopename")).append("|");
                                if (jsonArray.getJSONObject(0).getString("addr").contains("|")) {
                                    addressStringBuffer_.append(jsonArray.getJSONObject(0).getString("addr").replace((CharSequence) " ", (CharSequence) "").replace((CharSequence) "|", (CharSequence) "-"));
                                    addressStringBuffer.append(jsonArray.getJSONObject(0).getString("addr").replace((CharSequence) " ", (CharSequence) "").replace((CharSequence) "|", (CharSequence) "-"));
                                } else {
                                    addressStringBuffer_.append(jsonArray.getJSONObject(0).getString("addr"));
                                    addressStringBuffer.append(jsonArray.getJSONObject(0).getString("addr"));
                                }
                                phoneNumber = jsonArray.getJSONObject(0).getString("phone");
                                receiverName = jsonArray.getJSONObject(0).getString("receiver");
                                addressText = addressStringBuffer_.toString();
                                confirmAddressText = addressStringBuffer.toString();
                                hasAddress = true;
                                addressNotEmptyLayout.setVisibility(View.VISIBLE);
                                addressImage.setVisibility(View.VISIBLE);
                                addAddressTv.setVisibility(View.GONE);
                                receiverTv.setText("收货人：" + receiverName);
                                phoneTv.setText(phoneNumber);
                                addressTv.setText("收货地址：" + addressText.replace("|", ""));
                            } else {
                                hasAddress = false;
                                addressNotEmptyLayout.setVisibility(View.GONE);
                                addressImage.setVisibility(View.GONE);
                                addAddressTv.setVisibility(View.VISIBLE);
                            }
                        } else if ("verifycartforhg".equals(tagCount.title)) {
                            // On delflag "1" with a pending key, the item at that position is
                            // removed only if its id matches the reply's goodsid. The first index
                            // where all three parallel lists hold that id is then removed from
                            // each, so the lists must stay aligned. The key is cleared in this
                            // branch, and the adapter is notified either way.
                            if (jsonObj.getString("delflag").equals("1")
                                            && !TextUtils.isEmpty(this.pendingCartKey)
                                            && this.pendingCartKey.contains("|")) {
                                int groupId = Integer.valueOf(this.pendingCartKey.split("\\|")[0]).intValue();
                                int childPostion = Integer.valueOf(this.pendingCartKey.split("\\|")[1]).intValue();
                                ShopListBean pendingShopBean = cartGoods.getShoplist().get(groupId);
                                if (pendingShopBean.getCartlist().get(childPostion).getGoodsid().equals(jsonObj.getString("goodsid"))) {
                                    pendingShopBean.getCartlist().remove(childPostion);
                                    int cartItemSize = this.cartItemStates.size();
                                    for (int j = 0; j < cartItemSize; ++j) {
                                        if (this.cartItemStates.get(j).get("goodsid").equals(jsonObj.getString("goodsid"))
                                             && this.goodsPrices.get(j).get("goodsid").equals(jsonObj.getString("goodsid"))
                                              && this.goodsNums.get(j).get("goodsid").toString().equals(jsonObj.getString("goodsid"))) {
                                            this.cartItemStates.remove(j);
                                            this.goodsPrices.remove(j);
                                            this.goodsNums.remove(j);
                                            break;
                                        }
                                    }
                                }
                                this.pendingCartKey = "";
                            }
                            this.shopAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // On failure, a cart query leaves edit mode and ends any pending sync.
                    // JY10102009 shows the empty cart, and JY10108006 shows the server's
                    // resultdesc.
                    if ("cartquerynew".equals(tagCount.title)) {
                        //购物车初始状态
                        this.editMode = false;
                        //清空选中状态商家
                        this.checkedShops.clear();
                        if (afterChangeRefresh) {
                            //同步结束
                            afterChangeRefresh = false;
                        }
                        if ("JY10102009".equals(jsonObj.getString("resultcode"))) {
                            this.showEmptyCart();
                        } else if ("JY10108006".equals(jsonObj.getString("resultcode"))) {
                            this.showToast(jsonObj.getString("resultdesc"));
                        }
                    } else if ("cartmodifynew".equals(tagCount.title)) {
                        if (afterChangeRefresh) {
                            //同步结束
                            afterChangeRefresh = false;
                        }
                        //购物车初始状态
                        this.editMode = false;
                        if ("JY10102009".equals(jsonObj.getString("resultcode"))) {
                            this.showEmptyCart();
                        }
                    } else if ("yxorder".equals(tagCount.title)) {
                        this.showToast(jsonObj.getString("resultdesc"));
                    }
                    // Checked separately from the chain above, so a failed verifycartforhg reply
                    // with JY10102009 still refreshes the shop rows.
                    if ("verifycartforhg".equals(tagCount.title)) {
                        if ("JY10102009".equals(jsonObj.getString("resultcode"))) {
                            this.shopAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the non-200 path for the same request titles. Query and modify requests fall back to
     * the empty cart and leave edit mode, and needRefresh is raised for every title.
     */
    @Override
    public final void onItemSelected(TaggedCountBean tagCount) {
        if (!"addressselect".equals(tagCount.title)) {
            this.mainActivity.dismissLoadingDialog();
        }

        if ("cartquerynew".equals(tagCount.title)) {
            //购物车初始状态
            this.editMode = false;
            //清空选中状态商家
            this.checkedShops.clear();
            showEmptyCart();
        } else if ("cartmodifynew".equals(tagCount.title)) {
            showEmptyCart();
            if (afterChangeRefresh) {
                //同步结束
                afterChangeRefresh = false;
            }
            //清空选中状态商家
            this.checkedShops.clear();
            //购物车初始状态
            this.editMode = false;
        } else if ("yxorder".equals(tagCount.title)) {
        }
        needRefresh = true;
    }

    @Override
    public final Integer getContentLayoutId() {
        return R.layout.activity_shop_cart_new;
    }

    @Override
    public final Integer getTitleLayoutId() {
        return R.layout.activity_common_title;
    }

    @Override
    public final void onPageShow() {
        super.onPageShow();
        // The "sq" preference is expected to contain "&". A value without it is treated as in
        // service range.
        String[] sqParts = PreferenceUtil.getPref(mainActivity, "sq", "").split("&");
        boolean isServiceNotRange = sqParts.length > 1 && "notServiceRange".equals(sqParts[1]);
        if (isServiceNotRange) {
            this.showEmptyCart();
        } else {
            if (CommonUtil.isNotEmpty(mainActivity.getIntent().getStringExtra("isNoNeedBottom"))) {
                this.hideBottomBar();
            }

            this.queryCart();
            // The paid flag is consumed once. When an account is present and its zone differs from
            // the stored sq_id, the out-of-range dialog opens with position -1.
            if (OrderSession.getInstance().paid) {
                OrderSession.getInstance().paid = false;
                if (OrderSession.getInstance().account != null) {
                    if (!isCurrentSqId(OrderSession.getInstance().account.getZoneId())) {
                        showOutOfRangeDialog(-1);
                    }
                }
            }
            // The address list is requested again on every page show, so the addressselect reply
            // refreshes the popup and the shown address.
            if (ServerRequests.isUserLoggedIn(context)) {
                this.requestAddressList();
            }
        }
    }

    @Override
    public final void onPageHide() {
        super.onPageHide();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_more_textview:
            case R.id.shop_cart_right_img:
                // cartGoods must already be loaded here. The confirmation dialog carries type "3"
                // with empty product and shop fields, which addToCart treats as clearing the whole
                // cart.
                if (this.cartGoods.getShoplist().size() > 0) {
                    HashMap<String, String> clearParams = new HashMap<>();
                    clearParams.put("product_id", "");
                    clearParams.put("product_num", "");
                    clearParams.put("sq_id", this.cartGoods.getSqid());
                    clearParams.put("shoptype", "");
                    clearParams.put("shopid", "");
                    clearParams.put("type", "3");
                    this.showConfirmDialog(clearParams, this.mainActivity.getString(R.string.str_sure_clear_shop_cart));
                } else {
                    this.showToast("当前没有可删除的商品");
                }
                break;
            case R.id.category_shopping_cart_huangou_buy_textview:
            case R.id.go_home:
                if (CommonUtil.isNotEmpty(this.mainActivity.getIntent().getStringExtra("isNoNeedBottom"))) {
                    this.mainActivity.getIntent().putExtra("isNoNeedBottom", "");
                    BaseApplication.getInstance().finishActivitiesExceptMain();
                    BaseApplication.getInstance().backToHome = true;
                    this.mainActivity.finish();
                } else {
                    this.mainActivity.navigateTo("1");
                }
                break;
            case R.id.activity_shop_cart_address_ll:   //选择收货地址
                // With an address, a tap toggles the popup and reselects addressIndex before
                // showing it. The popup and adapter exist only after refreshAddressList has run.
                // Without an address, the tap opens the add-address flow.
                if (hasAddress) {
                    addressNotEmptyLayout.setVisibility(View.VISIBLE);
                    addressImage.setVisibility(View.VISIBLE);
                    addAddressTv.setVisibility(View.GONE);
                    if (addressPopup != null && addressPopup.isShowing()) {
                        addressPopup.dismiss();
                    } else {
                        addressAdapter.setSelectedIndex(addressIndex);
                        addressAdapter.notifyDataSetChanged();
                        addressPopup.show(addressLayout);
                    }
                } else {
                    openAddAddress();
                }
                break;
            case R.id.popwindow_shopcart_address_add_ll:   //新增收货地址
                hideAddressPopup();
                openAddAddress();
                break;
            case R.id.popwind_empty_tv:
                // Taps that come too quickly in a row are ignored before the popup is closed.
                if (!CommonUtil.isFastDoubleClick()) {
                    hideAddressPopup();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Addresses without a zone id are ignored. An address outside the stored sq_id's zone
        // opens the out-of-range dialog with its position instead of being selected.
        if (this.addressList != null && this.addressList.size() > 0 && !TextUtils.isEmpty(this.addressList.get(position).getZoneid())) {
            this.hideAddressPopup();
            boolean bln = this.isCurrentSqId(this.addressList.get(position).getZoneid());
            if (!bln) {
                showOutOfRangeDialog(position);
            } else {
                selectAddress(position);
                addressAdapter.setSelectedIndex(addressIndex);
                addressAdapter.notifyDataSetChanged();
            }
        }
    }
}
