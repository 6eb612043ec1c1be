/*
 * Runs a flash-sale screen that turns a barcode into cart entries. The barcode comes from the
 * camera scanner or is typed in, and queryGoodsByBarcode sends it to the server. The reply reaches
 * requestSuccess, which adds one goods item to selectedGoods or offers a choice when several items
 * match. Every change to selectedGoods is followed by updateTotals and then refreshUi, so the
 * totals shown match the list. The camera opens in initCamera only once a preview surface exists,
 * and hasSurface tracks this across onResume, surfaceChanged, onPause and restartPreview. The cart
 * is saved to preferences in onStop and restored for the same shop in initLayoutWedgits.
 * Submitting an order needs a login and posts the cart.
 */
package cn.com.e.community.store.view.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.R;
import cn.com.e.community.store.engine.bean.FlashGoodsBean;
import cn.com.e.community.store.engine.bean.FlashSaleShopBean;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.DateUtils;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.engine.utils.NetworkUtil;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.view.activity.flashsale.FlashConfrimOrderActivity;
import cn.com.e.community.store.view.activity.flashsale.FlashSaleShopActivity;
import cn.com.e.community.store.view.activity.login.LoginActivity;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.com.e.community.store.view.wedgits.dialog.ConfirmDialog;
import cn.com.e.community.store.view.wedgits.dialog.GoodsChoiceDialog;
import cn.com.e.community.store.zxing.camera.CameraManager;
import cn.com.e.community.store.zxing.decoding.CaptureHandler;
import cn.com.e.community.store.zxing.decoding.InactivityTimer;
import cn.com.e.community.store.zxing.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 条码扫描及购物车界面
 */
public class CaptureActivity extends CommonActivity implements SurfaceHolder.Callback,
		View.OnClickListener {
	/**
	 * ViewUtils.inject in initLayoutWedgits fills these annotated fields; they are null before
	 * that call.
	 */
	@ViewInject(R.id.capture_clear_btn)
	private TextView clearText;
	@ViewInject(R.id.fragment_home_bottom_bar_cart)
	private FrameLayout cartLayout;
	@ViewInject(R.id.capture_goods_list)
	private ListView goodsListView;
	@ViewInject(R.id.capture_total_price)
	private TextView totalPriceText;
	@ViewInject(R.id.capture_submit_order_btn)
	private Button submitButton;
	@ViewInject(R.id.capture_empty_view)
	private RelativeLayout emptyView;
	@ViewInject(R.id.change_mode_image)
	private ImageView modeIcon;

	@ViewInject(R.id.icon_close_capture)
	private ImageView backIcon;
	@ViewInject(R.id.change_mode_text)
	private TextView modeText;
	/**
	 * Null whenever the camera is closed: it is set in initCamera and cleared in onPause after
	 * decoding is stopped.
	 */
	private CaptureHandler captureHandler;
	/**
	 * 扫描边框
	 */
	private ViewfinderView viewfinderView;
	/**
	 * Set in onResume from the preview SurfaceView and reused by restartPreview.
	 */
	private SurfaceHolder surfaceHolder;
	/**
	 * 声音播放器
	 */
	private MediaPlayer beepPlayer;
	private SurfaceView surfaceView;
	/**
	 * 能够识别的格式
	 */
	private Vector<BarcodeFormat> decodeFormats;
	/**
	 * 字符编码
	 */
	private String characterSet;
	/**
	 * 不活动处理器
	 */
	private InactivityTimer inactivityTimer;
	/**
	 * 是否播放声音
	 */
	private boolean playBeep;
	/**
	 * 是否允许震动
	 */
	private boolean vibrate;
	/**
	 * 显示商家名称文本控件
	 */
	@ViewInject(R.id.capture_shop_name)
	private TextView shopNameText;
	/**
	 * True once a preview surface is usable. surfaceChanged sets it and opens the camera, while
	 * surfaceDestroyed and restartPreview clear it. onPause sets it so the next onResume opens the
	 * camera at once instead of waiting for a surface callback.
	 */
	private boolean hasSurface = false;
	/**
	 * true 打开摄影灯,false 关闭摄影灯
	 */
	private boolean torchOn = false;
	/**
	 * true 条码扫描模式,false 条码输入模式
	 */
	private boolean scanMode = true;
	/**
	 * Only one confirm dialog exists at a time; showConfirmDialog dismisses and replaces any
	 * earlier one.
	 */
	ConfirmDialog confirmDialog = null;
	/**
	 * 多商品条码选择弹出框
	 */
	private GoodsChoiceDialog choiceDialog = null;
	/**
	 * Empty until a "shopbean" extra arrives. It is then sent with orders, matched against the
	 * saved cart and passed to the login and confirm screens.
	 */
	private String shopId = "";
	/**
	 * Sent as marketid in barcode queries; empty when no shop bean was received.
	 */
	private String shopCode = "";
	private FlashSaleShopBean shopBean = null;
	private GoodsAdapter goodsAdapter = null;
	/**
	 * Rebuilt on every submitOrder call.
	 */
	private String orderId = "";
	/**
	 * 购物车商品
	 */
	ArrayList<FlashGoodsBean> selectedGoods = new ArrayList<FlashGoodsBean>();
	/**
	 * 选购商品的总数
	 */
	private int totalCount = 0;

	/**
	 * 总金额
	 */
	private double totalPrice = 0.0;
	private final int maxGoodsCount = 0;
	private final int minGoodsCount = 0;
	/**
	 * 处理ui刷新的处理器 *
	 */
	public Handler uiHandler = new UiHandler(this);

	public final void drawViewfinder() {
		viewfinderView.drawFrame();

	}

	public final ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns the decode handler, which is null while the camera is closed.
	 */
	public final Handler getHandler() {
		return captureHandler;
	}

	/**
	 * 条码输入框
	 */
	EditText barcodeEdit;

	/**
	 * 重新打开摄像头并进入扫描模式
	 */
	public final void restartPreview() {
		// surfaceCreated has an empty body, so the call after this line does nothing. Clearing
		// hasSurface is what lets the next surfaceChanged open the camera again, and an existing
		// handler restarts preview and decoding.
		hasSurface = false;
		surfaceCreated(surfaceHolder);
		if (captureHandler != null) {
			captureHandler.restartPreviewAndDecode();
		}
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_capture;
	}

	@Override
	protected final Integer getNavLayoutResourceID() {
		return R.layout.capture_activity_with_area_topbar;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Submits whenever the returned intent carries flag true, whatever the request code.
		if (null != data && data.getBooleanExtra("flag", false)) {
			// 登陆之后直接提交订单
			submitOrder();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, the activity stack is reset through goBackToMain.
		goBackToMain();
	}

	@Override
	public void initLayoutWedgits(View view) {
		ViewUtils.inject(this);
		// Later camera calls go through CameraManager.get(), so the manager is initialised here
		// first.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		inactivityTimer = new InactivityTimer(this);
		findViewById(R.id.icon_flash).setVisibility(View.VISIBLE);
		findViewById(R.id.icon_flash).setOnClickListener(this);
		findViewById(R.id.change_mode_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.change_mode_layout).setOnClickListener(this);
		findViewById(R.id.submit_barcode).setOnClickListener(this);
		findViewById(R.id.capture_empty_view).setOnClickListener(this);
		barcodeEdit = (EditText) findViewById(R.id.edit_barcode);
		clearText.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// The list shows emptyView whenever the adapter has no rows.
		goodsListView.setEmptyView(emptyView);
		// The adapter wraps the same selectedGoods list that the cart methods edit.
		if (goodsAdapter == null) {
			goodsAdapter = new GoodsAdapter(this, goodsListView, selectedGoods);
		}
		goodsListView.setAdapter(goodsAdapter);
		cartLayout.setOnClickListener(new CartClickListener(this));
		// 数据接收
		if (getIntent().hasExtra("shopbean")) {
			// Without a "shopbean" extra, shopId and shopCode stay empty and no cart is restored.
			shopBean = ((FlashSaleShopBean) getIntent().getParcelableExtra("shopbean"));
			shopId = shopBean.getShopid();
			shopCode = shopBean.getShopcode();
			shopNameText.setText(shopBean.getShopname());
			// Any failure, such as malformed JSON, is only logged; beans added before it stay in
			// the cart.
			try {
				String str = PreferenceUtil.getString(CaptureActivity.this, "falsesalecar", "");
				String s1 = "";
				String s2 = "";
				// The saved value is the shop id, then separator character 126, then a JSON array
				// of goods. index > 0 also requires a non-empty shop id part: a value starting
				// with the separator restores nothing.
				int index = str.indexOf(126);
				if (!TextUtils.isEmpty(str) && index > 0) {
					s1 = str.substring(0, index);
					s2 = str.substring(index + 1, str.length());
				}
				// The cart is restored only when the saved shop id equals the current one, so
				// opening another shop starts with an empty cart.
				if (!TextUtils.isEmpty(s1) && TextUtils.equals(s1, shopId)
						&& !TextUtils.isEmpty(s2)) {
					JSONArray array = new JSONArray(s2);
					for (int i = 0; i < array.length(); i++) {
						FlashGoodsBean bean = parseGoodsBean(array
								.getJSONObject(i));
						selectedGoods.add(bean);
						updateTotals();
					}
					refreshUi();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			shopNameText.setOnClickListener(this);
		}
	}

	/**
	 * Maps a goods JSON object to a bean: skuid becomes goodsid, saleprice becomes goodsprice, and
	 * prices are parsed from strings. A missing goodscount means 1, and absent keys leave the
	 * bean's defaults. A null object gives an empty bean. A failure part-way, such as a
	 * non-numeric price, is logged and the bean is returned with only the fields set so far,
	 * possibly without the default count.
	 */
	private static FlashGoodsBean parseGoodsBean(JSONObject object) {
		FlashGoodsBean bean = new FlashGoodsBean();
		if (object != null) {
			try {
				if (object.has("skuid")) {
					bean.setGoodsid(object.getString("skuid"));
				}
				if (object.has("skuname")) {
					bean.setGoodsname(object.getString("skuname"));
				}
				if (object.has("skuspec")) {
					bean.setSkuspec(object.getString("skuspec"));
				}
				if (object.has("storeprice")) {
					bean.setStoreprice(Double.parseDouble(object
							.getString("storeprice")));
				}
				if (object.has("saleprice")) {
					bean.setGoodsprice(Double.parseDouble(object
							.getString("saleprice")));
				}
				if (object.has("skustatus")) {
					bean.setSkustatus(object.getString("skustatus"));
				}
				if (object.has("skucode")) {
					bean.setSkucode(object.getString("skucode"));
				}
				if (object.has("goodscount")) {
					bean.setGoodscount(object.getInt("goodscount"));
				} else {
					bean.setGoodscount(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_close_capture: // 系统返回
			hideSoftInput(barcodeEdit);
			goBackToMain();
			break;
		case R.id.icon_flash:
			// If the torch fails to light, torchOn stays false, so the next tap tries again.
			if (!torchOn) {
				try {
					CameraManager.get().setTorch(true);
					findViewById(R.id.icon_flash).setBackgroundResource(
							R.drawable.icon_flash_on);
					torchOn = true;
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, this.getString(R.string.camera_exception), Toast.LENGTH_LONG).show();
				}
			} else {
				CameraManager.get().setTorch(false);
				findViewById(R.id.icon_flash).setBackgroundResource(
						R.drawable.icon_flash_off);
				torchOn = false;
			}
			break;
		case R.id.change_mode_layout:
			// Going back to scan mode hides the keyboard and restarts the preview. Going to input
			// mode hides the flash button and focuses the barcode field with the keyboard shown.
			// scanMode flips only after the views change.
			if (!scanMode) {
				findViewById(R.id.barcode_input_area).setVisibility(View.GONE);
				findViewById(R.id.camera_scan_area).setVisibility(View.VISIBLE);
				findViewById(R.id.change_mode_layout).setBackgroundResource(
						R.drawable.icon_change_capture);
				findViewById(R.id.icon_flash).setVisibility(View.VISIBLE);
				modeIcon.setBackgroundResource(R.drawable.icon_input_barcode);
				modeText.setText(getResources().getString(
						R.string.capture_scan_barcode));
				hideSoftInput(barcodeEdit);
				restartPreview();
				scanMode = true;
			} else {
				findViewById(R.id.camera_scan_area).setVisibility(View.GONE);
				findViewById(R.id.barcode_input_area).setVisibility(
						View.VISIBLE);
				findViewById(R.id.change_mode_layout).setBackgroundResource(
						R.drawable.icon_input_capture);
				findViewById(R.id.icon_flash).setVisibility(View.GONE);
				modeIcon.setBackgroundResource(R.drawable.icon_scan_barcode);
				modeText.setText(getResources().getString(
						R.string.capture_input_barcode));
				barcodeEdit.setFocusable(true);
				barcodeEdit.setFocusableInTouchMode(true);
				barcodeEdit.requestFocus();
				showSoftInput(barcodeEdit);
				scanMode = false;
			}
			break;
		case R.id.submit_barcode:
			// The check and the query both use the trimmed text.
			if (!TextUtils.isEmpty(barcodeEdit.getText().toString().trim())) {
				queryGoodsByBarcode(barcodeEdit.getText().toString().trim());
			} else {
				Toast.makeText(this, "请先输入条码", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.capture_clear_btn: // 清空购物车
			showConfirmDialog(getString(R.string.dialog_clear_cart),
					new ClearCallback(this));
			break;
		case R.id.capture_shop_name:
			startActivity(new Intent(this, FlashSaleShopActivity.class));
			break;
		case R.id.capture_submit_order_btn:
			// When not logged in, the login screen opens for a result, and onActivityResult
			// submits once it returns flag true.
			boolean flag = false;
			if (ServerRequests.isLogin(this)) {
				flag = true;
			}
			if (flag) {
				submitOrder();
			} else {
				Intent i = new Intent(this, LoginActivity.class);
				i.putExtra("loginCode", 13);
				i.putExtra("shopid", shopId);
				startActivityForResult(i, 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 商品加入到购物车中
	 */
	public final void addGoods(FlashGoodsBean bean) {
		// A skustatus of "0" marks the item unavailable. It is not added, but message 0 is still
		// posted at the end.
		if ("0".equals(bean.getSkustatus())) {
			showToast(getString(R.string.flash_sale_goods_disabled));
		} else {
			// The loop keeps the last position whose goodsid matches, or -1 when none does.
			int index = -1;
			if (bean != null && selectedGoods != null) {
				int i = selectedGoods.size();
				for (int j = 0; j < i; j++)
					index = TextUtils.equals(
							selectedGoods.get(j).getGoodsid(),
							bean.getGoodsid()) ? j : index;
			}
			// Re-adding an item already in the cart never raises its count: the item moves to the
			// top and the new bean keeps the old count. Example: with cart [A×2, B×3], scanning B
			// finds index 1, removes the old B and inserts the new B×3 first, giving [B×3, A×2].
			if (index >= 0) {
				FlashGoodsBean existingBean = selectedGoods.get(index);
				if (index > 0) {
					selectedGoods.remove(existingBean);
					bean.setGoodscount(existingBean.getGoodscount());
				}
			}
			// Index 0 means the item is already on top, so the list and totals stay as they are.
			// Otherwise the bean is inserted first and the totals and UI are recomputed.
			if (index != 0) {
				selectedGoods.add(0, bean);
				updateTotals();
				refreshUi();
			}
			goodsAdapter.notifyDataChanged();
		}
		// Posted on every path, whether the item was added, left in place or rejected.
		uiHandler.sendEmptyMessageDelayed(0, 0L);
	}

	/**
	 * 显示确定取消对话框
	 *
	 * @param message 提示消息
	 * @param callback 回调函数
	 */
	final void showConfirmDialog(String message,
			final ConfirmCallback callback) {
		if (confirmDialog != null) { // 若对话框非空,先隐藏对话框
			if (confirmDialog.isShowing())
				confirmDialog.dismiss();
			confirmDialog = null;
		}

		// The dialog has no title, has cancel and confirm buttons, and can be cancelled; the
		// confirm listener carries the callback for the chosen action.
		confirmDialog = new ConfirmDialog(this, "", message);
		confirmDialog.hideTitle();
		confirmDialog.setCancelText("取消");
		confirmDialog.showButtons();
		confirmDialog.setConfirmText("确定");
		confirmDialog.setCancelable();
		confirmDialog.setConfirmListener(new DialogConfirmListener(this,
				callback));
		confirmDialog.show();
	}

	/**
	 * 清空购物车
	 */
	void clearCart() {
		// Totals drop to zero once the list is empty.
		selectedGoods.clear();
		updateTotals();
		refreshUi();
	}

	/**
	 * 移除购物车中指定位置的商品
	 */
	void removeGoods(int position) {
		// A position at or past the end of the list is ignored.
		if (selectedGoods != null && selectedGoods.size() > position) {
			selectedGoods.remove(selectedGoods.get(position));
			updateTotals();
			refreshUi();
		}
	}

	/**
	 * 增加指定位置商品的数量,最多99件
	 */
	void increaseGoodsCount(int position) {
		FlashGoodsBean bean = null;
		if (selectedGoods != null && selectedGoods.size() > position) {
			bean = selectedGoods.get(position);
		}
		if (bean != null) {
			int goodscount = bean.getGoodscount();
			// Caps the count at 99: at 99 a further tap only shows a toast.
			if (goodscount + 1 >= 100) {
				showToast("商品最多99件");
			} else {
				goodscount++;
				bean.setGoodscount(goodscount);
				updateTotals();
				refreshUi();
			}
		}
	}

	/**
	 * 减少指定位置商品的数量,只剩一件时询问是否移除
	 */
	void decreaseGoodsCount(int position) {
		FlashGoodsBean bean = null;
		if (selectedGoods != null && selectedGoods.size() > position) {
			bean = selectedGoods.get(position);
		}
		if (bean != null) {
			int goodscount = bean.getGoodscount();
			// Counts of 2 or more drop by one. A count of 1 asks for confirmation, and removal
			// then goes through RemoveGoodsCallback with the same position. A count of 0 or less
			// does nothing.
			if (goodscount >= 2) {
				goodscount--;
				bean.setGoodscount(goodscount);
				updateTotals();
				refreshUi();
			} else if (goodscount == 1) {
				showConfirmDialog(getString(R.string.dialog_delete_goods),
						new RemoveGoodsCallback(this, position));
			}
		}
	}

	/**
	 * 显示多商品条码对应商品信息
	 */
	private void showGoodsChoice(JSONArray jsonArray) {
		// The choice dialog is created once and reused, and each call replaces its goods list.
		if (choiceDialog == null) {
			choiceDialog = new GoodsChoiceDialog(this);
		}
		List<FlashGoodsBean> list = new ArrayList<FlashGoodsBean>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(parseGoodsBean(jsonArray.getJSONObject(i)));
			}
			choiceDialog.setGoodsList(list);
		} catch (Exception e) {
			e.printStackTrace();
			// When parsing fails, the dialog's list is not replaced and message 0 is posted.
			uiHandler.sendEmptyMessageDelayed(0, 0L);
		}
	}

	/**
	 * 退出界面时关闭不活动处理器
	 */
	@Override
	public void onDestory(EnabledHolder activityArgs) {
		// Stops the inactivity timer and releases the beep player, so a later resume builds a new
		// player.
		inactivityTimer.shutdown();
		if (beepPlayer != null) {
			beepPlayer.release();
			beepPlayer = null;
		}
	}

	/**
	 * 暂停时停止解码并关闭摄像头
	 */
	@Override
	public void onPause(EnabledHolder activityArgs) {
		// Quitting the handler stops decoding before the camera driver closes. hasSurface is set
		// so onResume reopens the camera directly, but only when a handler existed.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
			hasSurface = true;
		}
		CameraManager.get().closeDriver();
	}

	/**
	 * 恢复时初始化摄像头和提示音
	 */
	@Override
	public void onResume(EnabledHolder activityArgs) {
		surfaceView = (SurfaceView) findViewById(R.id.capture_preview_view);
		surfaceHolder = surfaceView.getHolder();
		// With a known surface the camera opens at once. Otherwise this activity registers as the
		// holder callback and waits for surfaceChanged.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(3);
		}
		// These null values are what CaptureHandler receives when initCamera builds it.
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep is enabled only when the ringer mode equals 2; any other mode turns it off.
		if (audioService.getRingerMode() != 2) {
			playBeep = false;
		}
		// The player is built once and kept across resumes. After an IOException it stays null,
		// and decoded results then play no sound.
		if ((playBeep) && (beepPlayer == null)) {
			setVolumeControlStream(3);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(3);
			beepPlayer.setOnCompletionListener(completionListener);
			AssetFileDescriptor descriptor = getResources().openRawResourceFd(R.raw.beep);
			try {
				beepPlayer.setDataSource(descriptor.getFileDescriptor(),
						descriptor.getStartOffset(), descriptor.getLength());
				descriptor.close();
				// Plays the beep at one tenth volume on both channels.
				beepPlayer.setVolume(0.1F, 0.1F);
				beepPlayer.prepare();
			} catch (IOException ioe) {
				beepPlayer = null;
			}
		}
		// Vibration is turned back on at every resume.
		vibrate = true;
	}

	/**
	 * 停止时在本地保存购物车商品信息
	 */
	@Override
	public void onStop(EnabledHolder activityArgs) {
		super.onStop(activityArgs);
		try {
			// A non-empty cart is saved under "falsesalecar" with the shop id through
			// FlashGoodsBean.toJson. An empty cart removes the key, so nothing is restored next
			// time.
			if ((selectedGoods != null) && (selectedGoods.size() > 0)) {
				PreferenceUtil.putString(this, "falsesalecar",
						FlashGoodsBean.toJson(shopId, selectedGoods));
			} else {
				PreferenceUtil.remove(this, "falsesalecar");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交购物车订单
	 */
	private void submitOrder() {
		// An empty cart stops here with a toast, before the loading dialog appears.
		if (selectedGoods.isEmpty()) {
			showToast("购物车中没有商品");
			return;
		}
		try {
			showLoadingDialog("加载中");
			StringBuilder builder = new StringBuilder();
			String latitude = PreferenceUtil.getString(this, "Latitude", "");
			String longitude = PreferenceUtil.getString(this, "Longitude", "");
			// jwzb is latitude and longitude joined by "|"; with neither saved it is just "|".
			builder.append(latitude).append("|").append(longitude);
			// The order id is "android", then the current date as yyyyMMdd, then Math.round of a
			// random value times 1000000. The suffix ranges from 0 to 1000000 and is not padded.
			orderId = (new StringBuilder()).append("android")
					.append(DateUtils.formatNow("yyyyMMdd"))
					.append(Math.round(Math.random() * 1000000D)).toString();
			// This plain map feeds both the request parameters and the sign fields.
			Map<String, String> params = new HashMap<String, String>();
			params.put("mxorderid", orderId);
			params.put("userloginid", PreferenceUtil.getString(this,
					"userLoginId", ""));
			params.put("jwzb", builder.toString());
			params.put("hardid", CommonUtil.getDeviceId(this));
			params.put("shopid", shopId);
			params.put("orderlist", buildOrderList());
			MerchantBean httpRequest = new MerchantBean();
			ParamMap reqParams = new ParamMap();
			reqParams.putParam("mxorderid", params.get("mxorderid"));
			reqParams.putParam("userloginid", params.get("userloginid"));
			reqParams.putParam("jwzb", params.get("jwzb"));
			reqParams.putParam("hardid", params.get("hardid"));
			reqParams.putParam("shopid", params.get("shopid"));
			// sourceip and orderlist are sent but are not among the sign fields below.
			reqParams.putParam("sourceip", CommonUtil.getIpAddress(this));
			reqParams.putParam("orderlist", params.get("orderlist"));
			httpRequest.params = reqParams;
			httpRequest.title = submitOrderAction;
			// 设置sign
			TreeMap<String, String> signParams = new TreeMap<String, String>();
			signParams.put("mxorderid", params.get("mxorderid"));
			signParams.put("userloginid", params.get("userloginid"));
			signParams.put("jwzb", params.get("jwzb"));
			signParams.put("hardid", params.get("hardid"));
			signParams.put("shopid", params.get("shopid"));
			httpRequest.setAttributes(signParams);
			httpRequest.setCode(submitOrderAction);
			httpRequest.title = submitOrderAction;
			// The reply arrives in requestSuccess or requestFail, where the title tells it apart
			// from a barcode query.
			requestServer(httpRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成订单商品列表
	 */
	private String buildOrderList() {
		// Builds a JSON array of goodsid and goodscnt pairs in cart order, with each count as a
		// string; on a failure the method returns an empty string.
		try {
			JSONArray jsonarray = new JSONArray();
			for (FlashGoodsBean bean : selectedGoods) {
				JSONObject jsonobj = new JSONObject();
				jsonobj.put("goodsid", bean.getGoodsid());
				jsonobj.put("goodscnt", bean.getGoodscount() + "");
				jsonarray.put(jsonobj);
			}
			return jsonarray.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 刷新购物车商品UI
	 */
	final void refreshUi() {
		// Both labels come from format strings: the count is inserted as text and the price
		// through CommonUtil.formatPrice.
		String format = getString(R.string.cart_total_count);
		submitButton.setText(String.format(format, totalCount + ""));
		String sstr = getString(R.string.currency_format);
		totalPriceText.setText(String.format(sstr,
				CommonUtil.formatPrice(totalPrice)));
		goodsAdapter.setGoods(selectedGoods);
	}

	/**
	 * 刷新购物车中商品总数和总金个信息
	 */
	final void updateTotals() {
		// Totals are recomputed from scratch on every call. Example: A×2 at 3.5 and B×1 at 10 give
		// totalCount 3 and totalPrice 17.0.
		totalCount = 0;
		totalPrice = 0;
		if (selectedGoods != null) {
			for (FlashGoodsBean bean : selectedGoods) {
				totalCount += bean.getGoodscount();
				totalPrice += bean.getGoodscount() * bean.getGoodsprice();
			}
		}
	}

	@Override
	public void requestFail(TaggedCountBean response) {
		try {
			// The loading dialog is dismissed first, and the body text is read from the
			// "responseString" tag.
			dismissLoadingDialog();
			JSONObject jsonObject = new JSONObject((String) response.getTags()
					.get("responseString"));
			// If resultdesc is absent, a toast with the error code is shown instead. Message 0 is
			// posted on every path, including a JSON parse error.
			if (jsonObject.has("resultdesc")) {
				showToast(new JSONObject((String) response.getTags().get(
						"responseString")).getString("resultdesc"));
			} else {
				showToast("查询失败,错误码" + response.getCount());
				uiHandler.sendEmptyMessageDelayed(0, 0L);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		uiHandler.sendEmptyMessageDelayed(0, 0L);

	}

	/**
	 * 初始化照相机
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		// On an open failure the handler stays null and an error message is shown.
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			Toast.makeText(this, this.getString(R.string.camera_exception), Toast.LENGTH_LONG).show();
			return;
		} catch (RuntimeException e) {
			Toast.makeText(this, this.getString(R.string.camera_exception), Toast.LENGTH_LONG).show();
			return;
		}
		// The handler is built once per camera session; onPause clears it, so the next open builds
		// a new one.
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this, decodeFormats,
					characterSet);
		}
	}

	/**
	 * 处理扫描结果
	 *
	 * @param result 扫描结果
	 */
	public final void handleDecodeResult(Result result) {
		// A decode resets the inactivity timer, then a beep and a 200 ms vibration confirm the
		// scan.
		inactivityTimer.onActivity();
		if ((playBeep) && (beepPlayer != null)) {
			beepPlayer.start();
		}
		if (vibrate) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200L);
		}
		String barcode = result.getText().toString();
		// An empty text is ignored and no message is posted. With no network, a toast is shown and
		// message 0 is posted.
		if (!TextUtils.isEmpty(barcode)) {
			if (NetworkUtil.isNetworkAvailable(this)) {
				queryGoodsByBarcode(barcode);
			} else {
				showToast("网络在开小差，请重试");
				uiHandler.sendEmptyMessageDelayed(0, 0L);
			}
		}
	}

	@Override
	public void requestSuccess(TaggedCountBean response) {
		try {
			dismissLoadingDialog();
			// The outcome depends on three checks: HTTP status 200, resultcode "0" in the body,
			// and the request title, which tells a barcode lookup from an order submission.
			if (response.getCount() == 200) {
				String responseString = response.getTags().get(
						"responseString");
				JSONObject jsonObject = new JSONObject(responseString);
				String resultcode = jsonObject.getString("resultcode");
				if ("0".equals(resultcode)) {
					if (response.title.equals(queryBarcodeAction)) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("skulist");
						// Zero matches show a not-found toast, one match goes straight into the
						// cart, and several open the choice dialog.
						if (jsonArray.length() == 0) {
							showToast(getString(R.string.goods_not_found));
							uiHandler.sendEmptyMessageDelayed(0, 0L);
						} else if (jsonArray.length() == 1) {
							addGoods(parseGoodsBean(jsonArray.getJSONObject(0)));
						} else if (jsonArray.length() > 1) {
							showGoodsChoice(jsonArray);
						}
					} else if (response.title.equals(submitOrderAction)) {
						// After a successful order the preview restarts before the confirm screen
						// opens. That screen gets the raw reply, the shop id and the total count
						// as text.
						restartPreview();
						Intent i = new Intent(this, FlashConfrimOrderActivity.class);
						i.putExtra("info", jsonObject.toString());
						i.putExtra("shopid", shopId);
						i.putExtra("goodscount", totalCount+"");
						startActivity(i);
					}

				} else {
					// Any resultcode other than "0" shows the server's resultdesc.
					showToast(jsonObject.getString("resultdesc"));
					uiHandler.sendEmptyMessageDelayed(0, 0L);
				}
			} else {
				// A status other than 200 still needs resultdesc in the body; if it is missing,
				// the JSONException is handled below.
				String responseString = response.getTags().get(
						"responseString");
				String resultdesc = new JSONObject(responseString).getString(
						"resultdesc");
				showToast("状态码异常" + response.getCount() + "失败信息:" + resultdesc);
				uiHandler.sendEmptyMessageDelayed(0, 0L);
			}
		} catch (JSONException e) {
			// Any JSON error, including a missing resultcode or skulist, ends in a toast with the
			// exception text and message 0.
			e.printStackTrace();
			showToast("数据解析异常:" + e.toString());
			uiHandler.sendEmptyMessageDelayed(0, 0L);
		}
	}

	/**
	 * 根据条码号查询商品信息
	 */
	private void queryGoodsByBarcode(String barcode) {
		if (TextUtils.isEmpty(barcode))
			return;
		// marketid is shopCode, and both request fields are also the sign fields.
		try {
			showLoadingDialog(getString(R.string.loading));
			Map<String, String> params = new HashMap<String, String>();
			params.put("skubarcode", barcode);
			params.put("marketid", shopCode);
			MerchantBean httpRequest = new MerchantBean();
			ParamMap reqParams = new ParamMap();
			reqParams.putParam("skubarcode", params.get("skubarcode"));
			reqParams.putParam("marketid", params.get("marketid"));
			httpRequest.params = reqParams;
			httpRequest.title = queryBarcodeAction;
			// 设置sign
			TreeMap<String, String> signParams = new TreeMap<String, String>();
			signParams.put("skubarcode", params.get("skubarcode"));
			signParams.put("marketid", params.get("marketid"));
			httpRequest.setAttributes(signParams);
			httpRequest.setCode(queryBarcodeAction);
			httpRequest.title = queryBarcodeAction;
			requestServer(httpRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交订单服务号
	 */
	private final static String submitOrderAction = "sgyxorder";
	/**
	 * 条码查询商品服务号
	 */
	private final static String queryBarcodeAction = "getskubybarcode";

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Only the first surfaceChanged after the flag is cleared opens the camera; later size
		// changes are ignored.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so the next resume waits for a fresh surface.
		hasSurface = false;
	}

	/**
	 * 提示音播放完成监听
	 */
	private final MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);

	/**
	 * 返回主界面
	 */
	private void goBackToMain() {
		// Every activity is finished either way; MainActivity is started only when no tracked
		// activity name contains "MainActivity".
		if (BaseApplication.getInstance().hasActivityContaining("MainActivity"))
			BaseApplication.getInstance().finishAllActivities();
		else {
			BaseApplication.getInstance().finishAllActivities();
			startActivity(new Intent(this, MainActivity.class));
		}
	}

}
