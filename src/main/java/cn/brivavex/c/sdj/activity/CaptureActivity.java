/*
 * Runs a shop's scan-to-cart screen: the camera preview decodes barcodes, or the user types one,
 * and each code goes to the cart presenter as a signed add-to-cart request. The presenter's
 * callbacks render totals, discounts and the goods list, and most of them post MSG_RESTART so that
 * restartScan reopens the camera and decoding resumes. Shop id, code and type come from the
 * "shopbean" extra, and skuList, the cart rows of the last render, feeds the order list and the
 * cart sync at checkout. onResume reloads the cart and opens the camera either at once or from
 * surfaceCreated; onPause stops the capture handler and closes the camera driver. Checkout
 * requires login, and a login started from here resumes the order submission in onActivityResult.
 */
package cn.brivavex.c.sdj.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.CartContract.CartPresenter;
import cn.brivavex.c.sdj.mvp.contract.CartContract.CartView;
import cn.brivavex.c.sdj.mvp.model.FlashGoodsModel;
import cn.brivavex.c.sdj.mvp.model.FlashSaleShopModel;
import cn.brivavex.c.sdj.mvp.presenter.CartPresenterImpl;
import cn.brivavex.c.sdj.mvp.repository.CartRepository;
import cn.brivavex.client.app.utils.CameraUtils;
import cn.brivavex.client.app.utils.ClickGuard;
import cn.brivavex.client.app.utils.DateUtil;
import cn.brivavex.client.app.utils.DensityUtils;
import cn.brivavex.client.app.utils.DeviceInfo;
import cn.brivavex.client.app.utils.JsonUtil;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.client.app.utils.NumberUtil;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.c.sdj.view.GoodsListView;
import cn.brivavex.account.view.adapter.GoodsAdapter;
import cn.brivavex.c.sdj.view.dialog.ConfirmDialog2;
import cn.brivavex.c.sdj.view.dialog.PriceDialog;
import cn.brivavex.c.sdj.view.dialog.TipDialog;
import cn.brivavex.c.sdj.zbar.camera.CameraManager;
import cn.brivavex.c.sdj.zbar.decoding.CaptureHandler;
import cn.brivavex.c.sdj.zbar.decoding.InactivityTimer;
import cn.brivavex.c.sdj.zbar.view.ViewfinderView;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 扫描 搜索商品。<br/>
 */
@SuppressLint("NewApi")
public class CaptureActivity extends BaseActivity implements Camera.AutoFocusCallback,
        SurfaceHolder.Callback,View.OnClickListener,View.OnTouchListener,CartView{
    /**
     * Set only through setPresenter. It must be set before onResume runs, because loadShoppingCart
     * there calls it.
     */
    private CartPresenter presenter;
    @BindView(R.id.capture_scan_framelayout)//扫码窗
    public FrameLayout capture_scan_framelayout;
    @BindView(R.id.view_focus)//焦点
    public View view_focus;
    @BindView(R.id.title_content)//标题
    public TextView tv_title;
    @BindView(R.id.capture_clean_shopping_cart_tv)//清空
    public TextView tv_clean;
    @BindView(R.id.capture_clean_shopping_cart_iamge)//清空
    public ImageView img_clean;
    @BindView(R.id.fl_scan_code)//扫码窗
    public FrameLayout fl_scan_code;
    @BindView(R.id.capture_goods_listview)//商品列表
    public GoodsListView lv_goods;
    @BindView(R.id.capture_total_price_tv)//总价格
    public TextView tv_price;
    @BindView(R.id.capture_total_yh_price_tv)//优惠总价
    public TextView tv_yh_price;
    @BindView(R.id.capture_charge_price_btn)//去结算按钮
    public Button btn_charge;
    @BindView(R.id.capture_nogoods_rl)//空列表背景
    public RelativeLayout rl_empty;
    @BindView(R.id.capture_nogoods_imageview)//空列表图片
    public ImageView nogoods_imageview;
    @BindView(R.id.back_page_btn)
    public ImageView iv_back;//返回按钮
    @BindView(R.id.capture_nogoods_textview)//空列表文字
    public TextView nogoods_textview;
    @BindView(R.id.capture_shopping_cart_chage_input_iamge)//输入或未输入切换按钮
    public ImageView changeInput;
    @BindView(R.id.capture_shopingcart_num_tv)
    public TextView shopcartNumTv;//商品数数量
    @BindView(R.id.capture_shop_cart_huodong_tv)
    public TextView shopcartHuodongTv;//商品优惠信息
    private GoodsAdapter goodsAdapter;

    /**
     * Created by initCamera only when null and dropped in onPause after quitSynchronously. It is
     * therefore null while paused or when the camera failed to open.
     */
    private CaptureHandler captureHandler;//扫码handler
    /**
     * Created in initLayoutWedgits. onActivity is called on every decode, and the timer is paused,
     * resumed and shut down with the activity lifecycle.
     */
    private InactivityTimer inactivityTimer;
    /**
     * Prepared by initBeep and released in onDestroy. It stays null when beeping is off or
     * preparation failed, and playBeepAndVibrate checks for that.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on every onResume: it is true only when the ringer mode is normal.
     */
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Gates surfaceCreated, which opens the camera only while this is false. onPause sets it when
     * a capture handler existed, so the next onResume opens the camera directly; restartScan
     * clears it to force a reopen.
     */
    private boolean hasSurface = false;
    private SurfaceView surfaceView;//预览视图
    private SurfaceHolder surfaceHolder;//预览视图支座

    /**
     * Becomes true only after openLight succeeds; the flashlight click reads it to choose between
     * on and off.
     */
    private boolean flashOn = false;//闪光灯状态
    private EditText etInput;//输入框输入内容
    /**
     * Switching to input mode does not stop the camera; handleDecode drops results while this is
     * false.
     */
    private boolean isScanMode = true;//是否是扫码模式。true：扫码模式，false：输入模式
    /**
     * PriceDialog's onDismiss clears this as well, and handleDecode drops results while it is
     * true.
     */
    public boolean isPaused = false;//暂停扫码（页面暂停时为true）
    /**
     * True between onResume and onPause. restartScan does nothing while it is false.
     */
    private boolean isActivityResumed = false;
    private ViewfinderView viewfinder;//扫码焦点视图
    public PriceDialog priceDialog;//商品数量价格弹框
    /**
     * Null until the first renderCart, which replaces it with an empty array when the cart has no
     * rows. The clear image, buildOrderList and syncCartToServer all read it.
     */
    private JSONArray skuList;//商品列表
    private TipDialog tipDialog = null;//弹窗
    /**
     * shopId, shopCode and shopType are filled only from the "shopbean" extra. Without it they
     * stay empty strings and every request carries them empty.
     */
    private String shopId = "";//店铺id
    private String shopCode= "";//店铺code
	private String shopType = "";//店铺类型
    private FlashSaleShopModel shopModel = null;//店铺Model
    private String orderId = "";//订单id
    /**
     * recalcTotals sums this list into goodsCount and totalPrice, and clearCart empties it.
     */
    private ArrayList<FlashGoodsModel> goodsModels = new ArrayList<>();
    private Camera camera = null;
    /**
     * Written by recalcTotals and buildOrderList. goToConfirmOrder passes it on, so it carries
     * buildOrderList's sum from the latest submission.
     */
    private int goodsCount = 0;//商品总数
    private double totalPrice = 0;//商品总价格
    /**
     * The only message the handler field acts on, and it routes to restartScan. A delay of 0 still
     * defers the restart to a later pass of the main looper instead of running it inline.
     */
    private final int MSG_RESTART = 0x0;//重启扫码焦点
    private final int RESTART_DELAY = 0;//重启扫码延时

    /**
     * 获取扫描后的条码结果
     *
     * @param barcode  二维码结果;
     */
    public void handleDecode(final String barcode) {
        // Activity is reported before any filtering, so even results that are dropped reset the
        // inactivity timer.
        inactivityTimer.onActivity();
        // The result is dropped when ClickGuard.isFastClick(1000L) is true, in input mode, or
        // while paused. A restart is still posted so the preview keeps decoding.
        if (ClickGuard.isFastClick(1000L) || !isScanMode || isPaused) {
            handler.sendEmptyMessageDelayed(MSG_RESTART, RESTART_DELAY);
            return;
        }
        // The beep and vibration run before the network check, so a scan gives feedback even when
        // offline.
        playBeepAndVibrate();//播放提示音
        if (!TextUtils.isEmpty(barcode)) {
            if (DeviceInfo.isNetworkAvailable(this)) {//有联网
                // Scans pass flag "0"; both typed-input paths pass "1".
                addGoodsByBarcode(barcode, "0");//根据条码获取商品
            } else {
                shortToast("网络在开小差，请重试");
                // Offline, nothing else would restart decoding, so the restart is posted here.
                // Online, restarts come from the presenter callbacks.
                handler.sendEmptyMessageDelayed(MSG_RESTART, RESTART_DELAY);
            }
        }
    }

    /**
     * On IOException or RuntimeException this shows a toast and returns without creating a
     * capture handler, so no decoding starts.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // CameraManager is a process-wide singleton. The opened Camera is also kept in the
            // camera field for touch focus in onTouch.
            CameraManager.get().openDriver(surfaceHolder);
            camera = CameraManager.get().getCamera();
        } catch (IOException ioe) {
            shortToast(getString(R.string.str_flash_sales_first_nocarme));
            return;
        } catch (RuntimeException e) {
            shortToast(getString(R.string.str_flash_sales_first_nocarme));
            return;
        }
        // An existing handler is reused, so repeated calls from restartScan do not create a second
        // one.
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this);
        }
    }
    /**
     * 输入框操作tip
     *
     * @param view
     */
    private void showInputCodeTip(View view){
        //加载布局
        View popView=LayoutInflater.from(this).inflate(R.layout.flash_shop_inpu_code_popwindow,null);
        TextView tip=(TextView)popView.findViewById(R.id.pop_input_code_tv);
        // The popup is focusable and sized to its content. The transparent background combined
        // with setOutsideTouchable lets a tap outside dismiss it.
        final PopupWindow popupWindow=new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        popupWindow.setOutsideTouchable(true);
        String screenSize=DensityUtils.getScreenSize();
        // The second "X"-separated part of DensityUtils.getScreenSize is parsed as the screen
        // width.
        int width= Integer.valueOf(screenSize.split("X")[1]);
        // The popup is shifted right and up from the anchor. With a width of 1080 and dp2px(143) =
        // 429 at density 3, the x offset is 1080 - 429 = 651.
        popupWindow.showAsDropDown(view,width-DensityUtils.dp2px(143),-DensityUtils.dp2px(87));
        // The tip closes itself after 3000 ms; tapping the tip text closes it sooner.
        if(popupWindow.isShowing()){
            //过一段时间后dissmis
            tip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            },3000);
        }
    }

    /**
     * 获取商品当前数量的价格
     *
     * @param skuId
     * @param goodscount
     */
    private void requestSinglePrice(final String skuId, final String goodscount) {
        // A TreeMap keeps the keys sorted when RequestSigner.build reads them; every request
        // method here builds its map this way.
        Map<String, String> params = new TreeMap<>();
        params.put("marketid", shopId);
        params.put("skucount", goodscount);
        params.put("skuid", skuId);
        // build takes the sorted map plus a method name. loginname is added afterwards, and sign
        // runs last over toString of all params, so anything added after sign is not covered by
        // it.
        RequestParams requestParams = RequestSigner.build(params, "microshopcartsingleprice", "demoportal");
        requestParams.put("loginname", PrefsHelper.getInstance().getString("userLoginId"));
        requestParams.sign(requestParams.toString());
        // The answer is only shown if priceDialog is still showing when onPriceInfo arrives.
        presenter.loadSinglePrice(requestParams);
    }

    /**
     * 微闪购查询商品信息（扫描条码查询）
     *
     * @param goodsBarcode
     * @param hiddenDialog
     */
    private void addGoodsByBarcode(String goodsBarcode, String hiddenDialog) {
        // An empty code returns before the loading dialog appears, so there is no dialog to
        // dismiss.
        if (TextUtils.isEmpty(goodsBarcode)) {
            return;
        }
        // The dialog stays up until a presenter callback calls dismissLoadingDialog.
        showLoadingDialog(getString(R.string.str_flash_sales_search_going));
        Map<String, String> params = new TreeMap<String, String>();
        params.put("skubarcode", goodsBarcode);
        params.put("companycode",shopCode);
        params.put("companyid", shopId);
        // The caller's "0" or "1" is sent unchanged as the flag parameter.
        params.put("flag", hiddenDialog);
        params.put("hardid", DeviceInfo.getHardId());
        RequestParams requestParams = RequestSigner.build(params, "getSkuAndAddCart", "demoportal");
        requestParams.put("loginname", PrefsHelper.getInstance().getString("userLoginId"));
        requestParams.sign(requestParams.toString());
        presenter.addSkuToCart(requestParams);

    }

    /**
     * 微闪购查询购物车信息
     *
     * @param isdilog
     */
    private void loadShoppingCart(boolean isdilog) {
        // onResume passes false, so the reload on every resume shows no dialog.
        if (isdilog) {
            showLoadingDialog("正在查询");
        }
        Map<String, String> params = new TreeMap<>();
        params.put("marketid", shopId);
        params.put("hardid", DeviceInfo.getHardId());
        RequestParams requestParams = RequestSigner.build(params, "getmicroshoppingcart", "demoportal");
        requestParams.put("loginname", PrefsHelper.getInstance().getString("userLoginId"));
        requestParams.sign(requestParams.toString());
        presenter.loadShoppingCart(requestParams);

    }
    private void goToConfirmOrder(JSONObject json) {
        //普通店铺
        Intent intent = null;
        // shopType "2" and "3" select different confirmation screens; the JSON result travels as a
        // string in the "info" extra.
        if (TextUtils.equals("2", shopType)) {
            intent = new Intent(this, FlashConfirmOrderActivity.class);
        } else if (TextUtils.equals("3", shopType)) {
            //门店
            intent = new Intent(this, FlashMicroShopConfirmActivity.class);
        }
        intent.putExtra("info", json.toString());
        intent.putExtra("shopid", shopId);
        // goodsCount here is the sum computed by buildOrderList during the latest submission.
        intent.putExtra("goodscount", "" + goodsCount);
        showActivity(intent);
    }
    private void renderCart(JSONObject result){
        try{
            String getStr = getString(R.string.shoping_cart_charge);
            // totalcount fills two format strings: the charge button and the item count label.
            btn_charge.setText(String.format(getStr, result.getString("totalcount")));
            shopcartNumTv.setText(String.format(getString(R.string.str_flash_sales_shopping_list),result.getString("totalcount")));
            // totalprice is parsed as a double. A non-numeric value throws, and the catch below
            // abandons the rest of the render, leaving the views set so far updated.
            tv_price.setText("￥" + NumberUtil.formatPrice(Double.valueOf(result.getString("totalprice"))));
            // An empty totalyhprice hides the label. Logged in, a value above 0 shows as "已优惠 ￥
            // 3.50" for "3.50" and 0 hides it. Logged out, the raw value is shown underlined in
            // amber, and tapping it starts login with request code 110.
            if(!TextUtils.isEmpty(result.getString("totalyhprice"))){//有优惠
                //购物车优惠
                tv_yh_price.setVisibility(View.VISIBLE);
                if(LoginUtils.isLoggedIn()){//已登录

                    if(!TextUtils.isEmpty(result.getString("totalyhprice")) && Double.valueOf(result.getString("totalyhprice"))>0) {
                        tv_yh_price.setText(String.format("已优惠 ￥ %s", result.getString("totalyhprice")));
                        tv_yh_price.setTextColor(Color.BLACK);
                    }else{
                        tv_yh_price.setVisibility(View.GONE);
                    }
                }else{//未登录
                    tv_yh_price.setText(Html.fromHtml("<u>" + result.getString("totalyhprice") + "</u>"));
                    tv_yh_price.setTextColor(Color.parseColor("#ffba00"));
                }
            }else{//无优惠
                tv_yh_price.setVisibility(View.GONE);
            }
            //购物车优惠信息
            String discountMarketing = result.optString("discountMarketing");
            if(!TextUtils.isEmpty(discountMarketing)) {
                shopcartHuodongTv.setVisibility(View.VISIBLE);
                shopcartHuodongTv.setText(String.format(": %s", discountMarketing));
            }else{//无优惠
                shopcartHuodongTv.setVisibility(View.GONE);
            }


            //如果有则加载商品列表
            if(result.has("skulist") && result.getJSONArray("skulist").length()>0){
                skuList = result.getJSONArray("skulist");
                // One adapter is created and reused; setData and setAdapter run on every render in
                // both branches.
                if(goodsAdapter == null){
                    goodsAdapter = new GoodsAdapter(this);
                    goodsAdapter.setData(skuList,discountMarketing);
                    lv_goods.setAdapter(goodsAdapter);
                }else{
                    goodsAdapter.setData(skuList,discountMarketing);
                    lv_goods.setAdapter(goodsAdapter);
                }
            }else{//无商品
                skuList = new JSONArray();
                if(goodsAdapter == null){
                    goodsAdapter = new GoodsAdapter(this);
                    goodsAdapter.setData(skuList,discountMarketing);
                    lv_goods.setAdapter(goodsAdapter);
                }else{
                    goodsAdapter.setData(skuList,discountMarketing);
                    lv_goods.setAdapter(goodsAdapter);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void recalcTotals() {
        // Counts and totals are rebuilt from scratch each time. For goods 2 × 3.5 and 1 × 10,
        // goodsCount is 3 and totalPrice is 17.0.
        goodsCount = 0;
        totalPrice = 0;
        if (goodsModels == null) return;
        for (FlashGoodsModel goods : goodsModels) {
            goodsCount += goods.getGoodscount();
            totalPrice += goods.getGoodscount() * goods.getGoodsprice();
        }
    }
    private void initBeep() {
        // The player is built once, and only while beeping is allowed; later calls find
        // mediaPlayer set and return.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                // The beep plays from the raw resource's file descriptor range, and the descriptor
                // is closed once the source is set.
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                file.close();
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On failure the player is dropped, so scans stay silent until the next onResume
                // tries again.
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 200 ms whenever vibrate is set, independent of the beep.
            vibrator.vibrate(200);
        }
    }

    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding on completion lets the next start replay the prepared beep from the
            // beginning.
            mediaPlayer.seekTo(0);
        }
    };

    private void closePage() {
        finish();
    }

    private void turnOnFlash() {
        try {
            // flashOn and the icon change only after openLight succeeds. Any exception leaves the
            // flash marked off and shows the no-camera toast.
            CameraManager.get().openLight();
            ImageView iv = (ImageView) findViewById(R.id.flashlight);
            iv.setImageResource(R.mipmap.flashlight);
            flashOn = true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.str_flash_sales_first_nocarme), Toast.LENGTH_LONG)
                    .show();
        }
    }
    /**
     * 微闪购清空购物车
     */
    private void clearCart() {
        //从内存删除
        goodsModels.clear();
        // The in-memory list and totals are reset, then the cart is cleared with
        // deleteGoods(1, "") as the clear image does.
        recalcTotals();
        deleteGoods(1, "");
    }
    private String buildOrderList() {
        // Returns "" when any row fails. goodsCount is reset and then summed, so it may be partial
        // after a failure.
        String goodsStr = "";
        goodsCount = 0;
        try {
            JSONArray array = new JSONArray();
            for(int i=0;i<skuList.length();i++){
                JSONObject json = new JSONObject();
                json.put("goodsid", skuList.getJSONObject(i).getString("skuid"));
                json.put("goodscnt", skuList.getJSONObject(i).getString("skucount"));
                array.put(json);
                // Counts stay strings in the JSON but are summed as integers. Rows with skucount
                // "2" and "3" give goodsCount 5 and two goodsid/goodscnt objects.
                goodsCount += Integer.valueOf(skuList.getJSONObject(i).getString("skucount"));
            }
            goodsStr = array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return goodsStr;
    }
    private void placeOrder() {
        // Logged-out users go to LoginActivity with loginCode 13 and request code 0;
        // onActivityResult resumes the submission when the result carries flag true.
        if (LoginUtils.isLoggedIn()) {
            if (TextUtils.equals("2", shopType)) {
                //普通店铺
                submitStoreOrder();
            } else if (TextUtils.equals("3", shopType)) {
                //门店
                submitMicroShopOrder();
            }
        } else {//未登录
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("loginCode", 13);
            intent.putExtra("shopid", shopId);
            startActivityForResult(intent, 0);
        }

    }

    /**
     * 微闪购提交购物车订单,普通店铺
     */
    private void submitStoreOrder() {
        try {
            showLoadingDialog(getString(R.string.str_loading));
            //同步购物车到账户
            syncCartToServer();
            // The stored "location" preference is sent as jwzb, defaulting to "1|1" when unset.
            String jwzb = PrefsHelper.getInstance().getString("location", "1|1");
            // The id is "android", the current date as yyyyMMdd, and Math.round of a random double
            // times 1000000. That suffix is unpadded, so its length varies from 1 to 7 digits.
            orderId = "android" + DateUtil.formatCurrentDate("yyyyMMdd") + Math.round(Math.random() * 1000000);
            Map<String, String> params = new TreeMap<>();
            params.put("mxorderid", orderId);
            params.put("userloginid", PrefsHelper.getInstance().getString("userLoginId"));
            params.put("jwzb", jwzb);
            params.put("hardid", DeviceInfo.getHardId());
            params.put("shopid", shopId);
            RequestParams requestParams = RequestSigner.build(params, "sgyxorder", "demoportal");
            requestParams.put("sourceip", "");
            // orderlist is added after build, so it is covered only by sign and not by the built
            // map.
            requestParams.put("orderlist", buildOrderList());
            requestParams.sign(requestParams.toString());
            presenter.submitStoreOrder(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 将购物车信息同步到服务器
     */
    private void syncCartToServer() {
        try {
            Map<String, String> params = new TreeMap<>();
            // Unlike the other requests, loginname is part of the map here, so it passes through
            // build.
            params.put("loginname", PrefsHelper.getInstance().getString("userLoginId"));
            params.put("marketid", shopId);
            params.put("hardid", DeviceInfo.getHardId());
            List<HashMap<String, String>> cartlist = new ArrayList<>();
            for(int i=0;i<skuList.length();i++){
                HashMap<String, String> skuMap = new HashMap<>();
                skuMap.put("goodsid", skuList.getJSONObject(i).getString("skuid"));
                skuMap.put("goodscount", skuList.getJSONObject(i).getString("skucount"));
                cartlist.add(skuMap);
            }
            RequestParams requestParams = RequestSigner.build(params, "micrshopcarthardtoaccount", "demoportal");
            // The rows are copied from skuList with goodsid and goodscount keys and serialized by
            // JsonUtil.
            requestParams.put("shopcartlist", JsonUtil.toJson(cartlist));
            requestParams.sign(requestParams.toString());
            presenter.syncCartToAccount(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微闪购提交购物车订单,门店
     */
    private void submitMicroShopOrder() {
        try {
            // Same sequence as submitStoreOrder (sync, new order id, order list, sign), but with
            // the microshopyxorder method.
            showLoadingDialog("加载中");
            //同步购物车到账户
            syncCartToServer();
            String jwzb = PrefsHelper.getInstance().getString("location", "1|1");
            orderId = "android" + DateUtil.formatCurrentDate("yyyyMMdd") + Math.round(Math.random() * 1000000);
            Map<String, String> params = new TreeMap<>();
            params.put("mxorderid", orderId);
            params.put("userloginid", PrefsHelper.getInstance().getString("userLoginId"));
            params.put("jwzb", jwzb);
            params.put("hardid", DeviceInfo.getHardId());
            params.put("shopid", shopId);
            RequestParams requestParams = RequestSigner.build(params, "microshopyxorder", "demoportal");
            requestParams.put("sourceip", "");
            requestParams.put("orderlist", buildOrderList());
            requestParams.sign(requestParams.toString());
            presenter.submitMicroShopOrder(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected Integer getTitleLayoutID(){
        return R.layout.activity_capture_title;
    }

    public void deleteGoods(int delSts,String skuId){
        // Clearing the cart uses delSts 1 with an empty skuId in both clear paths; skuId is added
        // after build.
        showLoadingDialog("删除中");
        Map<String, String> params = new TreeMap<>();
        params.put("marketid", shopId);
        params.put("delsts", String.valueOf(delSts));
        params.put("hardid", DeviceInfo.getHardId());
        RequestParams requestParams = RequestSigner.build(params, "microshoppingcartdel", "demoportal");
        requestParams.put("loginname", PrefsHelper.getInstance().getString("userLoginId"));
        requestParams.put("skuid", skuId);
        requestParams.sign(requestParams.toString());
        presenter.deleteCartGoods(requestParams);
    }

    public void bindPresenter(CartPresenter presenter) {
        this.presenter = presenter;
    }

    /*
     * 聚焦状态
     */
    public enum FocusState {
        NONE,//无
        FOCUSING,//对焦中
        FOCUSED,//对焦完成
        FOCUSFAIL//对焦错误
    }
    /**
     * FOCUSING on touch-up in onTouch, then FOCUSED or FOCUSFAIL in onAutoFocus.
     */
    public FocusState focusState = FocusState.NONE;



    /**
     * 删除提示框
     */
    public ConfirmDialog2 confirmDialog = null;

    /**
     * 删除确认
     */
    public interface ConfirmCallback {
        public void onConfirm();
    }

    /**
     * 删除提示框
     *
     * @param contentStr 提示内容
     * @param callback   删除回调
     */
    @SuppressLint("ResourceAsColor")
    public void showConfirmDialog(String contentStr, final ConfirmCallback callback) {
        // Any earlier dialog is dismissed and dropped, so at most one confirm dialog is open.
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
        confirmDialog = new ConfirmDialog2(this.mContext, "", contentStr);
        confirmDialog.setCancelBackground(R.drawable.common_dialog_btn_selector);
        confirmDialog.setCancelTextColor(R.color.c_757575);
        confirmDialog.setCancelText("取消");
        confirmDialog.setConfirmBackground(R.drawable.common_dialog_confirm_selector);
        confirmDialog.setConfirmText("确定");
        confirmDialog.setConfirmTextColor(R.color.white);
        confirmDialog.setDialogListener(new ConfirmDialog2.DialogListener() {

            @Override
            public void onClick(int index) {
                // Only index 0 runs the callback; any other index runs nothing.
                if (index == 0) {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * 微闪购修改购物车商品数量
     *
     * @param goodsId        商品id
     * @param goodscount     商品数量
     * @param showProgressDialog 是否弹出进度框
     */
    public void changeGoodsCount(String goodsId, String goodscount,boolean showProgressDialog) {
        // Both callers in the shown code, the price dialog's onConfirm, pass true.
        if (showProgressDialog) {
            showLoadingDialog(getString(R.string.str_loading));
        }
        Map<String, String> params = new TreeMap<>();
        params.put("marketid", shopId);
        params.put("skucount", goodscount);
        params.put("skuid", goodsId);
        params.put("hardid", DeviceInfo.getHardId());
        RequestParams requestParams = RequestSigner.build(params, "microchangecountprice", "demoportal");
        requestParams.put("loginname", PrefsHelper.getInstance().getString("userLoginId"));
        requestParams.sign(requestParams.toString());
        presenter.changeGoodsCount(requestParams);

    }

    @Override
    public Integer getLayoutResourceID(){return R.layout.activity_scan_code;}

    @Override
    public void initLayoutWedgits(){
        // CameraManager.init must run before CameraManager.get() in onResume, initCamera and
        // onPause.
        CameraManager.init(getApplication());
        viewfinder = (ViewfinderView) findViewById(R.id.viewfinder_view);
        inactivityTimer = new InactivityTimer(this);
        findViewById(R.id.flashlight).setVisibility(View.VISIBLE);
        findViewById(R.id.flashlight).setOnClickListener(this);
        // The search image is hidden but keeps its listener, which shares the mode toggle with
        // changeInput.
        findViewById(R.id.code_search_imageview).setVisibility(View.GONE);
        findViewById(R.id.code_search_imageview).setOnClickListener(this);
        findViewById(R.id.capture_input_code_button).setOnClickListener(this);
        findViewById(R.id.capture_nogoods_rl).setOnClickListener(this);
        etInput = (EditText) findViewById(R.id.capture_input_code_edittext);
        tv_clean.setOnClickListener(this);
        changeInput.setOnClickListener(this);
        img_clean.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_charge.setOnClickListener(this);
        tv_yh_price.setOnClickListener(this);
        lv_goods.setEmptyView(rl_empty);
        // Tapping the scan frame hides the keyboard only; it does not change the mode.
        fl_scan_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(etInput != null){
                    ClickGuard.hideKeyboard(etInput);
                }
            }
        });
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // KEYCODE_UNKNOWN equals 0, the same value as IME_ACTION_UNSPECIFIED, so a plain
                // Enter submits as well as the search action. The event is always consumed.
                if (actionId == KeyEvent.KEYCODE_UNKNOWN|| actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(TextUtils.isEmpty(etInput.getText().toString().trim())){
                        shortToast("请先输入条码");
                    }else{
                        // Spaces inside the code are stripped as well as at the ends before
                        // lookup.
                        addGoodsByBarcode(etInput.getText().toString().trim().replaceAll(" ", ""), "1");
                    }
                }
                return true;
            }
        });
        etInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // On delete key-down the text is trimmed and the cursor moved to the end.
                // Returning false lets the normal deletion run afterwards.
                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    String orginStr = etInput.getText().toString();
                    if (orginStr.length() > 0) {
                        orginStr = orginStr.trim();
                        etInput.setText(orginStr);
                        etInput.setSelection(orginStr.length());
                    }
                }
                return false;
            }
        });
        // Without "shopbean", priceDialog stays null, the title is not clickable and the scan
        // frame has no touch-focus listener.
        if (getIntent().hasExtra("shopbean")) {
            shopModel = (FlashSaleShopModel) getIntent().getParcelableExtra("shopbean");
            shopId = shopModel.getShopid();
            shopCode = shopModel.getShopcode();
            tv_title.setText(shopModel.getShopname());
			shopType = shopModel.getShopType();
            tv_title.setOnClickListener(this);

            findViewById(R.id.capture_scan_framelayout).setOnTouchListener(this);

            priceDialog = new PriceDialog(this);
            priceDialog.setListener(new PriceDialog.PriceDialogListener() {
                @Override
                public void onDismiss() {
                    // Dismissing the price dialog re-enables decoding.
                    isPaused = false;
                }

                @Override
                public void onConfirm(String goodsId, String goodscount) {
                    changeGoodsCount(goodsId, goodscount,true);
                }

                @Override
                public void onCountChanged(String goodsId, String goodscount) {
                    requestSinglePrice(goodsId, goodscount);
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from placeOrder and 110 from the discount label. Only a "flag"
        // extra set to true resumes the order; after 110 the cart is synced if login succeeded.
        if (requestCode == 0) {
            if (data != null && data.getBooleanExtra("flag", false)) {
                if (TextUtils.equals("2", shopType)) {
                    submitStoreOrder();
                } else if (TextUtils.equals("3", shopType)) {
                    submitMicroShopOrder();
                }
            }
        }else if(requestCode == 110){
            if(LoginUtils.isLoggedIn()){
                syncCartToServer();
            }
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

        // The focus indicator shows success or failure. Only on success is the focus mode reset
        // and autofocus cancelled; the focus view is reset in both cases.
        if (success) {
            focusState = CaptureActivity.FocusState.FOCUSED;
            view_focus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_focus_focused));
        } else {
            focusState = CaptureActivity.FocusState.FOCUSFAIL;
            view_focus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_focus_failed));
        }
        if (success) {
            CameraUtils.resetFocusMode(camera);
            camera.cancelAutoFocus();
        }
        CameraUtils.resetFocusView(view_focus);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closePage();
    }


    @Override
    public void onClick(View view) {
        Intent intent2 = null;
        switch (view.getId()) {
            case R.id.back_page_btn:
                ClickGuard.hideKeyboard(etInput);
                closePage();
                break;
            case R.id.capture_shopping_cart_chage_input_iamge:
            case R.id.code_search_imageview:
                // Input mode hides the preview frame and flashlight and opens the keyboard, but
                // the camera keeps running. Scan mode calls restartScan before isScanMode is set
                // back to true.
                if (isScanMode) {
                    //切换为输入模式
                    findViewById(R.id.capture_scan_framelayout).setVisibility(View.GONE);
                    findViewById(R.id.capture_input_relativelayout).setVisibility(View.VISIBLE);
                    changeInput.setImageResource(R.mipmap.scan_code_search);
                    findViewById(R.id.flashlight).setVisibility(View.GONE);
                    nogoods_imageview.setImageResource(R.mipmap.capture_no_goods_input_bg);
                    nogoods_textview.setText(getResources().getString(R.string.str_flash_sales_nogoods_input));
                    etInput.setFocusable(true);
                    etInput.setFocusableInTouchMode(true);
                    etInput.requestFocus();
                    ClickGuard.showKeyboard(etInput);
                    isScanMode = false;
                } else {
                    //切换为扫码模式
                    findViewById(R.id.capture_scan_framelayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.capture_input_relativelayout).setVisibility(View.GONE);
                    changeInput.setImageResource(R.mipmap.input_code_search);
                    findViewById(R.id.flashlight).setVisibility(View.VISIBLE);
                    nogoods_imageview.setImageResource(R.mipmap.capture_no_goods_scan_bg);
                    nogoods_textview.setText(getResources().getString(R.string.str_flash_sales_nogoods_scan));
                    ClickGuard.hideKeyboard(etInput);
                    restartScan();//打开预览
                    isScanMode = true;
                }
                break;
            case R.id.flashlight:
                // Closing the light cannot fail here, so flashOn is cleared unconditionally.
                if (!flashOn) {
                    turnOnFlash();
                } else {
                    CameraManager.get().closeLight();
                    ImageView iv = (ImageView) findViewById(R.id.flashlight);
                    iv.setImageResource(R.mipmap.flashlight_no);
                    flashOn = false;
                }
                break;
            case R.id.title_content:
                // The title opens the shop list with enterType "0" and finishes this screen.
                intent2 = new Intent(this, FlashSaleShopActivity.class);
                intent2.putExtra("enterType", "0");
                startActivity(intent2);
                finish();
                break;
            case R.id.capture_input_code_button:

                if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
                    Toast.makeText(this, "请先输入条码", Toast.LENGTH_SHORT).show();
                } else {

                    addGoodsByBarcode(etInput.getText().toString().trim().replaceAll(" ", ""), "1");
                }
                break;
            case R.id.capture_clean_shopping_cart_iamge:
                // The clear image asks only when skuList has rows and deletes on the server alone.
                // The clear text always asks, and clearCart also resets the in-memory list and
                // totals.
                if (skuList != null && skuList.length()>0) {
                    showConfirmDialog(getString(R.string.str_sure_clear_shop_cart), new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            deleteGoods(1,"");
                        }
                    });
                }
                break;
            case R.id.capture_clean_shopping_cart_tv:
                showConfirmDialog(getString(R.string.str_sure_clear_shop_cart), new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        clearCart();
                    }
                });
                break;
            case R.id.capture_charge_price_btn:
                // An analytics event is recorded before checkout starts.
                MobclickAgent.onEvent(this, "sg_qjs");
                placeOrder();
                break;
            case  R.id.capture_total_yh_price_tv:
                //优惠信息点击事件
                if(!LoginUtils.isLoggedIn()){
                    Intent intent = new Intent(CaptureActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 110);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is checked for null; the player is released and nulled so nothing touches it
        // afterwards.
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onInitCreate(Bundle savedInstanceState) {
        super.onInitCreate(savedInstanceState);
        // The instance is not stored here. The activity gets its reference only through
        // setPresenter.
        new CartPresenterImpl(
                this,
                CartRepository.getInstance());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // isPaused is set first, so decodes still arriving are dropped while the camera shuts
        // down.
        isPaused = true;
        isActivityResumed = false;
        inactivityTimer.onPause();
        // quitSynchronously runs before the handler is dropped. Setting hasSurface lets the next
        // onResume open the camera on the stored holder instead of waiting for surfaceCreated.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
            hasSurface = true;
        }
        // The driver is closed on every pause, even when no handler was running.
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        isPaused = false;
        isActivityResumed = true;
        // The cart is reloaded on each resume, for example after returning from login or checkout.
        loadShoppingCart(false);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();
        // Without a surface, this activity registers as holder callback, and surfaceCreated opens
        // the camera later.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Silent or vibrate ringer modes turn the beep off; vibration is enabled regardless.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeep();
        inactivityTimer.onResume();
        vibrate = true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touches count only inside a 230 dp square centred horizontally and starting 15 dp from
        // the top. Every event is consumed, even outside it.
        int focusHeight = DensityUtils.dp2px(230);//对焦区域高度
        int top = DensityUtils.dp2px(15);//对焦区域距离顶部距离
        //获取屏幕宽度
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        //获取焦点自身的宽高
        int focusViewWidth = this.view_focus.getWidth();
        int focusViewHeight = this.view_focus.getHeight();
        //计算对焦点坐标（相对于中心点）
        float focusViewX = event.getX() - focusViewWidth / 2;
        float focusViewY = event.getY() - focusViewHeight / 2;

        if (event.getX() > (screenWidth - focusHeight) / 2 && event.getX() < (screenWidth + focusHeight) / 2 &&
                event.getY() > (top) && event.getY() < (top + focusHeight)) {
            //触控点靠近对焦区域左边时，对焦框贴紧左边
            if (event.getX() <= (screenWidth - focusHeight + focusViewWidth) / 2) {
                focusViewX = (screenWidth - focusHeight) / 2;
            }
            if (event.getX() >= (screenWidth + focusHeight - focusViewWidth) / 2) {
                focusViewX = (screenWidth + focusHeight) / 2 - focusViewWidth;
            }
            //触控点靠近对焦区域顶部时，对焦框贴紧顶部
            if (event.getY() <= (top + focusViewHeight / 2)) {
                focusViewY = (top);
            }
            if (event.getY() >= (top + focusHeight - focusViewHeight / 2)) {
                focusViewY = (top + focusHeight - focusViewHeight);
            }

            // Key-down only moves the indicator; focusing starts on key-up with the stored camera.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.view_focus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_focus_focusing));
                view_focus.setX(focusViewX);
                view_focus.setY(focusViewY);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                focusState = FocusState.FOCUSING;
                CameraUtils.focusOnTouch(this, event, camera, view_focus, capture_scan_framelayout);
            }
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once per activity instance, and the stored "isshowpopwindow" preference limits the
        // tip to once overall.
        if(firstWindowFocus){
            //第一次进入，弹出tips
            firstWindowFocus = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!PrefsHelper.getInstance().getBoolean("isshowpopwindow")) {
                        showInputCodeTip(findViewById(R.id.capture_shopping_cart_rl));
                        PrefsHelper.getInstance().putBoolean("isshowpopwindow",true);
                    }
                }
            });
        }
    }

    @Override
    public void onCartLoaded(JSONObject result) {
        try{
            dismissLoadingDialog();
            // With no rows the view is not re-rendered, so the old cart stays shown. A missing
            // resultdesc throws; the catch then posts the restart.
            if(result.has("skulist") && result.getJSONArray("skulist").length()>0){
                renderCart(result);
            }else{
                // With no rows, the message comes from resultdesc, and in scan mode the input tip
                // is shown as a hint.
                shortToast(result.getString("resultdesc"));
                //扫码模式下未得到商品时显示输入提示
               if(isScanMode){
                  showInputCodeTip(findViewById(R.id.capture_shopping_cart_rl));
               }
            }
            // The restart is posted after both a normal result and a JSON failure, so decoding
            // resumes in either case.
            handler.sendEmptyMessageDelayed(MSG_RESTART, RESTART_DELAY);
        }catch (JSONException e){
            e.printStackTrace();
            handler.sendEmptyMessageDelayed(MSG_RESTART, RESTART_DELAY);
        }
    }


    /**
     * onCartChanged and onCartRefreshed post no restart; of the cart callbacks only onCartLoaded
     * and onCartUpdated do.
     */
    @Override
    public void onCartChanged(JSONObject result){
        dismissLoadingDialog();
        renderCart(result);
    }

    @Override
    public void onCartRefreshed(JSONObject result, boolean isFromService){
        dismissLoadingDialog();
        renderCart(result);
    }

    @Override
    public void onCartUpdated(JSONObject result) {
        dismissLoadingDialog();
        renderCart(result);
        handler.sendEmptyMessageDelayed(MSG_RESTART, RESTART_DELAY);
    }

    /**
     * The response JSON is passed on to the confirmation screen chosen by shopType.
     */
    @Override
    public void onOrderReady(JSONObject result, boolean isFromService) {
        dismissLoadingDialog();
        goToConfirmOrder(result);
    }

    @Override
    public void onError(String msg) {
        dismissLoadingDialog();
        shortToast(msg);
        handler.sendEmptyMessageDelayed(MSG_RESTART, RESTART_DELAY);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a single surface creation from opening the camera twice; restartScan
        // clears it first to force a reopen.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next surface creation open the camera again.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinder;
    }

    public void resetViewfinder(){
        viewfinder.drawViewfinder();
    }
    /**
     * Null while paused or when the camera failed to open.
     */
    public Handler getCaptureHandler() {
        return captureHandler;
    }

    @Override
    public void onPriceInfo(JSONObject result){
        dismissLoadingDialog();
        try{
            // Late answers are dropped when the dialog is missing or already closed.
            if(priceDialog != null && priceDialog.isShowing()){
                priceDialog.updatePrice(result.getString("saleprice"), result.getString("activityprice"), result.getString("youhuiprice"));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadingStateChanged(boolean isLoading) {

    }

    public void restartScan() {
        if (!CaptureActivity.this.isFinishing() && isActivityResumed) {
            // Clearing hasSurface makes surfaceCreated reopen the camera on the stored holder.
            // This is skipped while paused or once the activity is finishing.
            hasSurface = false;
            surfaceCreated(surfaceHolder);
            // Decoding restarts only when initCamera produced a handler, that is when the camera
            // opened.
            if (captureHandler != null) {
                captureHandler.restartPreviewAndDecode();
            }
        }
    }

    /**
     * 是否第一次进入
     */
    private boolean firstWindowFocus= true;

    @Override
    public void setPresenter(Object presenter) {
        // A presenter of any other type throws ClassCastException here.
        this.bindPresenter((CartPresenter) presenter);
    }

    /**
     * Built during construction, which happens on the main thread, so the handler runs restartScan
     * on the main looper.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESTART://重启
                    restartScan();
                    break;
                default:
                    break;
            }
        }
    };
}
