/*
 * Base screen for the app's activities. onCreate copies the display metrics into the shared
 * OrderSession, locks portrait mode, starts location updates and binds the app service if it is
 * disconnected. It then registers the activity with the application and builds the page: the
 * subclass's title and content layouts go into the containers of one base layout, and then
 * initLayoutWedgits runs. Each Android lifecycle callback is sent through onItemAction to an
 * abstract overload that takes the shared EnabledHolder. The class also offers helpers for
 * dialogs, a reused Toast, the soft keyboard, JSON parsing and requestServer, whose results come
 * back through requestSuccess and requestFail.
 */
package cn.com.e.community.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.callback.RequestCallback;
import cn.com.e.community.store.engine.http2.SignedRequestTask;
import cn.com.e.community.store.engine.order.OrderSession;
import cn.com.e.community.store.engine.service.ServiceConnector;
import cn.com.e.community.store.engine.utils.DateUtils;
import cn.com.e.community.store.engine.utils.NetworkUtil;
import cn.com.e.community.store.location.LocationCallback;
import cn.com.e.community.store.location.LocationHelper;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.com.dravevio.store.view.wedgits.BorderSideMenu;
import cn.com.dravevio.store.view.wedgits.LoadingDialog;
import cn.com.e.community.store.view.wedgits.dialog.CommonDialog;
import cn.com.e.community.store.view.wedgits.dialog.DialogClickListener;
import cn.brivavex.home.R;
import cn.brivavex.home.SplashActivity;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * activity基类，
 * 此类继承FragmentActivity，
 * 
 */
public abstract class AbstractActivity extends FragmentActivity implements LocationCallback, RequestCallback ,DialogClickListener{
	/** 生命周期状态标识*/
	private static final int NEED_START = 1002;
	private static final int NEED_RESTART = 1003;
	private static final int NEED_RESUME = 1004;
	private static final int NEED_PAUSE = 1005;
	private static final int NEED_STOP = 1006;
	private static final int NEED_DESTORY = 1007;
	private static final int NEED_BACKPRESSED = 1008;
	/**
	 * onWindowFocusChanged(boolean) writes the new focus into activityState before it dispatches
	 * this code, so the hook reads the current value.
	 */
	private static final int NEED_WINDOW_FOCUS_CHANGED = 1009;
	
	/** 滑动菜单*/
	public BorderSideMenu slideMenu;
	/**
	 * Shared singleton. onCreate starts it with the application context and sets this activity as
	 * its callback, so each newly created activity replaces the previous callback.
	 */
	protected LocationHelper locationHelper;
	/** 消息提示对话框*/
	public CommonDialog mCommonDialog;
	/** 加载进度对话框*/
	public LoadingDialog mLoadingDialog;
	/** 提示消息*/
	public Toast mToat;
	/** 底部导航栏容器*/
	private LinearLayout bottomContainer;
	
	/**
	 * Built in onCreate around this activity and exposed through getConnection.
	 */
	private ServiceConnection serviceConnection;
	/** 应用后台服务*/
	ServiceConnector serviceHelper;
	/** 当前上下文*/
	public AbstractActivity mContext;
	/** 屏幕参数*/
	protected OrderSession screenConfig;
	/**Activity的生命周期标识对象**/
	private EnabledHolder activityState = new EnabledHolder();
	Object lock=new Object();
	/**
	 * 初始化屏幕相关配置和基本参数配置
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each activity's onCreate overwrites these shared fields with the metrics of the current
		// display.
		screenConfig = OrderSession.getInstance();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenConfig.densityDpi = dm.densityDpi; // 屏幕密度
		screenConfig.heightPixels = dm.heightPixels; // 高度
		screenConfig.widthPixels = dm.widthPixels; // 宽度
		screenConfig.density = dm.density; // 倍率
		screenConfig.scaledDensity = dm.scaledDensity;
		
		// Every subclass is locked to portrait, because this runs before the subclass content is
		// built.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		locationHelper = LocationHelper.getInstance();
		locationHelper.start(getApplicationContext());
		locationHelper.setCallback(this);
		
		serviceHelper = BaseApplication.getInstance().getAppService();

		// A new connection wrapping this activity is created every time, whether or not binding
		// happens below.
		serviceConnection = new BoundServiceConnection(this);
		
		try {
			// mContext must be set before the layout block below, which inflates through
			// LayoutInflater.from(mContext).
			mContext = this;
			// 判断服务是否连接成功
			if (serviceHelper.isDisconnected()) {
				serviceHelper.bindService2(this);
			}
			// Binding and registration share one try block, so if bindService2 throws, the
			// activity is not added. onDestroy still calls removeActivity.
			BaseApplication.getInstance().addActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 初始化Toast 和LoadingDialog 
		try {
			// The toast starts with empty text and is reused by showToast, which sets text,
			// duration and gravity on every call.
			mToat=Toast.makeText(this, "", Toast.LENGTH_LONG);
			mLoadingDialog=new LoadingDialog(this);
			mCommonDialog=new CommonDialog(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// The base layout holds the slide menu and the title, content and bottom containers
			// that are looked up below. It is inflated with no parent and later becomes the
			// content view.
			View contentView = inflater.inflate(getBaseLayoutId(), null);
			// 初始化左边滑动菜单
			slideMenu=(BorderSideMenu) contentView.findViewById(R.id.slideMenu);
			// 初始化标题
			LinearLayout title_container = (LinearLayout) contentView.findViewById(R.id.global_title_container);

			// A title layout ID of 0 or less hides the title container; the default is -1. Any
			// positive ID is inflated into the container at full width.
			if (getTitleLayoutResourceID()>0) {
				View titleView = inflater.inflate(getTitleLayoutResourceID(), null);
				title_container.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				// Only the common title layout gets its text, back button and back label filled
				// in. Any other title layout is added as it is, and the subclass can fill it in
				// initLayoutWedgits.
				if (getTitleLayoutResourceID()==R.layout.activity_common_title) {
					TextView title = (TextView) titleView.findViewById(R.id.title_content);
					// A positive string resource wins. If it returns 0, the text falls through to
					// getTitleText(), which is empty by default.
					if (getTitleResourceID()>0) {
						title.setText(getTitleResourceID());
					}else{
						title.setText(getTitleText());
					}
					
					final ImageView backBtn=(ImageView) titleView.findViewById(R.id.back_page_btn);
					backBtn.setOnClickListener(new FinishOnClickListener(this));
					((TextView) titleView.findViewById(R.id.title_back_textview)).setText(getBackButtonText());
				}
			} else {
				title_container.setVisibility(View.GONE);
			}
			

			FrameLayout content_container = (FrameLayout) contentView.findViewById(R.id.global_content_container);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			LayoutInflater childInflater = getLayoutInflater();
			View childView = childInflater.inflate(getLayoutResourceID(), null);
			// The subclass content is stretched to fill the content frame in both directions.
			content_container.addView(childView, lp);

			bottomContainer = (LinearLayout) contentView.findViewById(R.id.global_bottom_container);
			// setContentView runs before initLayoutWedgits, so subclasses can use findViewById
			// there.
			setContentView(contentView);
			// The bottom bar stays hidden unless a subclass returns true from isBottomBarEnabled.
			// transBottomViewStatus can change this later.
			if(!isBottomBarEnabled()){
				bottomContainer.setVisibility(View.GONE);
			}

			initLayoutWedgits(contentView);
		} catch (Exception e) {
			// Any exception in this block is printed and onCreate returns normally. The steps
			// after the failing line, such as setContentView or initLayoutWedgits, then do not
			// run, and fields like slideMenu or bottomContainer can stay null.
			e.printStackTrace();
		}
	}
	
	/**
	 * 页面基础布局资源ID(包含侧滑菜单、标题、内容和底部栏容器)
	 * @return
	 */
	protected Integer getBaseLayoutId(){
		return R.layout.common_layout;
	}
	
	/**
	 * 标题布局资源ID，返回值不大于0时不显示标题栏
	 * @return
	 */
	protected Integer getTitleLayoutResourceID(){
		return -1;
	}
	
	/**
	 * 返回标题资源ID(当getTitleLayoutResourceID()返回R.layout.activity_common_title时使用，
	 * 大于0时显示此资源，否则显示getTitleText()返回的文本)
	 * @return
	 */
	protected Integer getTitleResourceID(){
		return 0;
	}
	
	protected String getTitleText(){
		// Used only with the common title layout, and only when getTitleResourceID() is not
		// positive.
		return "";
	}

	/**
	 * 返回按钮的文字(R.id.title_back_textview)
	 * @return
	 */
	protected String getBackButtonText(){
		return "返回";
	}

	/**
	 * 获取activity的layout资源ID
	 * @return
	 */
	public abstract Integer getLayoutResourceID();

	/**
	 * 初始化页面
	 * @param rootView
	 */
	public abstract void initLayoutWedgits(View rootView);

	/**
	 * 打开侧滑菜单
	 */
	public void openLeftMenu() {
		try {
			// Toggles: an open menu is closed. Without a slideMenu in the layout the call throws,
			// and the exception is printed.
			if (slideMenu.isOpened()) {
				slideMenu.closeMenu();
			} else
				slideMenu.openMenu();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示消息框
	 * @param content
	 * @param cancelable
	 */
	public void showDialog(String content,boolean cancelable) {
		// Delegates with canceledOnTouchOutside false and an empty title, which ends in a
		// single-line dialog with buttons visible.
		showDialog(content,cancelable,false);
	}
	
	/**
	 * 显示确定的消息框
	 * @param content
	 * @param cancelable
	 * @param canceledOnTouchOutside 
	 */
	public void showDialog(CharSequence content,boolean cancelable,boolean canceledOnTouchOutside) {
		showDialog("", content,cancelable,canceledOnTouchOutside);
	}
	
	/**
	 * 显示消息框
	 * @param titleResid 标题资源ID
	 * @param messageResid 内容资源ID
	 */
	public void showDialog(int titleResid,int messageResid) {
		// Both resources are resolved to strings and go to the (String, String) overload, which
		// allows cancelling by back key and by an outside touch.
		showDialog(getResources().getString(titleResid), getResources().getString(messageResid)) ;
	}
	
	/**
	 * 显示消息框
	 * @param message
	 */
	public void showDialog(CharSequence message) {
		CharSequence title = "";
		// title is typed CharSequence so that this binds to the (CharSequence, CharSequence...)
		// chain. That chain gives a cancelable, outside-cancelable, centred dialog with its
		// buttons visible.
		showDialog(title,new CharSequence[]{
				message
		});
	}
	
	/**
	 * 显示消息框
	 * @param title
	 * @param message
	 */
	public void showDialog(CharSequence title,CharSequence message,boolean cancelable,boolean canceledOnTouchOutside) {
		// Binds to the four-argument varargs overload, which passes buttonVisible true.
		showDialog(title, cancelable, canceledOnTouchOutside, new CharSequence[]{
				message
		});
	}
	
	/**
	 * 信息框
	 * @param title 标题
	 * @param cancelable 是否可取消
	 * @param canceledOnTouchOutside 点击外面是否取消
	 * @param buttonVisible 按钮是否可见
	 * @param leftVisible 取消按钮是否可见
	 * @param rightVisible 确定按钮是否可见
	 * @param gravity 中间内容的排列方式
	 * @param messageLines 中间的内容行（1行或多行）
	 */
	public void showDialog(CharSequence title,boolean cancelable,
			boolean canceledOnTouchOutside,boolean buttonVisible,boolean leftVisible,
			boolean rightVisible,int gravity,CharSequence ... messageLines) {
		try {
			// The dialog made in onCreate is reused; a new one is made only if that reference is
			// null.
			if (mCommonDialog==null) {
				mCommonDialog=new CommonDialog(this);
			}
			// A dialog that is already showing is dismissed before its content is replaced, then
			// shown again below.
			if (mCommonDialog.isShowing()) {
				mCommonDialog.dismiss();
			}
			mCommonDialog.setTitle(title);
			mCommonDialog.setContentLines(messageLines);
			mCommonDialog.setContentGravity(gravity);
			mCommonDialog.setCancelable(cancelable);
			mCommonDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

			// When buttonVisible is false, setButtonsVisible is not called; only the buttons
			// flagged invisible get empty text.
			if (buttonVisible) {
				mCommonDialog.setButtonsVisible(buttonVisible);
			}else {
				if(!leftVisible){
					mCommonDialog.setCancelText("");
				}
				if(!rightVisible){
					mCommonDialog.setCertainText("");
				}
			}
			// Button clicks reach onClick(int), which is empty in this class; subclasses override
			// it to react.
			mCommonDialog.setListener(this);
			mCommonDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 信息框
	 * @param title 标题
	 * @param cancelable 是否可取消
	 * @param canceledOnTouchOutside 点击外面是否取消
	 * @param leftVisible 取消按钮是否可见
	 * @param rightVisible 确定按钮是否可见
	 * @param messageLines 中间的内容行（1行或多行）
	 */
	public void showDialog(CharSequence title,boolean cancelable,
			boolean canceledOnTouchOutside,boolean leftVisible,
			boolean rightVisible,CharSequence ... messageLines) {
		// buttonVisible false sends the call to the branch that blanks the cancel and confirm
		// texts according to the two flags.
		showDialog(title, cancelable, canceledOnTouchOutside, false, leftVisible, rightVisible, Gravity.CENTER, messageLines);
	}
	
	/**
	 * 信息框
	 * @param title 标题
	 * @param cancelable 是否可取消
	 * @param canceledOnTouchOutside 点击外面是否取消
	 * @param buttonVisible 按钮是否可见
	 * @param messageLines 中间的内容行（1行或多行）
	 */
	public void showDialog(CharSequence title,boolean cancelable,
			boolean canceledOnTouchOutside,boolean buttonVisible,
			CharSequence ... messageLines) {
		// Both button flags are false here. So with buttonVisible false, both the cancel and the
		// confirm text are set to "".
		showDialog(title, cancelable, canceledOnTouchOutside, buttonVisible, false, false, Gravity.CENTER, messageLines);
	}
	
	/**
	 * 信息框
	 * @param title 标题
	 * @param cancelable 是否可取消
	 * @param canceledOnTouchOutside 点击外面是否取消
	 * @param messageLines 中间的内容行（1行或多行）
	 */
	public void showDialog(CharSequence title,boolean cancelable,
			boolean canceledOnTouchOutside,CharSequence ... messageLines) {
		showDialog(title, cancelable, canceledOnTouchOutside, true, messageLines);
	}
	
	/**
	 * 信息框
	 * @param title 标题
	 * @param messageLines 中间的内容行（1行或多行）
	 */
	public void showDialog(CharSequence title,CharSequence ... messageLines) {
		showDialog(title, true, true, messageLines);
	}
	
	/**
	 * 信息框
	 * @param title 标题
	 * @param message 中间的内容行（1行）
	 */
	public void showDialog(String title,String message) {
		showDialog(title, message, true, true);
	}

	/**
	 * 调用本地键盘,焦点在edittext上
	 * @param editText
	 */
	public void showSoftInput(View editText){
		try {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
			// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example
			// through hideSoftInput.
			imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭键盘事件
	 * @param windowToken
	 */
	public void hideSoftInput(IBinder windowToken) {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flag 0 hides the keyboard however it was opened, including a forced show.
			imm.hideSoftInputFromWindow(windowToken, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭键盘事件
	 * @param editText
	 */
	public void hideSoftInput(EditText editText) {
		try {
			// A null editText throws here, and the exception is only printed.
			hideSoftInput(editText.getWindowToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 销毁当前Activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy and only requests a collection. The activity is then
		// unregistered, and the subclass hook runs last.
		System.gc();
		BaseApplication.getInstance().removeActivity(AbstractActivity.this);
		onItemAction(NEED_DESTORY);
	}
	
	@Override
	public void onBackPressed() {
		// The subclass hook runs before super, which by default finishes the activity.
		onItemAction(NEED_BACKPRESSED);
		super.onBackPressed();
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// For start, stop, pause, resume and restart, the subclass hook runs after the framework's
		// own handling.
		onItemAction(NEED_STOP);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (serviceHelper.isDisconnected()){
			//如果判断当前远程服务没有绑定，重新启动服务
			try {
				// Here the service is started, not bound, with an action intent. setPackage limits
				// resolution to this app's own package.
				BaseApplication.getInstance().startService(new Intent("19eO2OService").setPackage(BaseApplication.getInstance().getPackageName()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		onItemAction(NEED_RESUME);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		onItemAction(NEED_PAUSE);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		onItemAction(NEED_START);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		onItemAction(NEED_RESTART);
	}
	
	/**
	 * 重写startActivity方法
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}
	
	/**
	 * 执行对应状态的方法
	 */
	private void onItemAction(int actNeed){
		// Each case wraps its hook in its own try, so an exception from a subclass is printed
		// instead of reaching the framework callback.
		switch (actNeed) {
		case NEED_START:
			try {
				onStart(activityState);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case NEED_RESTART:
			try {
				onRestart(activityState);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case NEED_RESUME:
			try {
				onResume(activityState);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case NEED_PAUSE:
			try {
				onPause(activityState);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case NEED_STOP:
			try {
				onStop(activityState);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case NEED_DESTORY:
			try {
				onDestory(activityState);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case NEED_BACKPRESSED:
			try {
				onBackPressed(activityState);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case NEED_WINDOW_FOCUS_CHANGED:
			try {
				onWindowFocusChanged(activityState);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Unknown codes are ignored.
		default:
			break;
		}
	}
	/**
	 * 回调重写，判断页面焦点是否改变
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This is the only place activityState changes, so the hooks always see the latest window
		// focus.
		activityState.setEnabled(hasFocus);
		onItemAction(NEED_WINDOW_FOCUS_CHANGED);
	}
	
	/**
	 * 子页面回调
	 */
	/**
	 * 当前页面开始可见时，调用此方法
	 * @param state activity对应的状态持有者
	 */
	public abstract void onStart(EnabledHolder state);
	/**
	 * 页面重新启动时调用此方法
	 * @param state activity对应的状态持有者
	 */
	public abstract void onRestart(EnabledHolder state);
	/**
	 * 当前页面启动后，相当于当前页面在前台时调用
	 * @param state activity对应的状态持有者
	 */
	public abstract void onResume(EnabledHolder state);
	/**
	 * 当前虽然页面启动了，但界面不可见时调用
	 * @param state activity对应的状态持有者
	 */
	public abstract void onStop(EnabledHolder state);
	/**
	 * 执行onStop方法前会执行当前方法
	 * @param state activity对应的状态持有者
	 */
	public abstract void onPause(EnabledHolder state);
	/**
	 * 销毁activity调用此方法
	 * @param state activity对应的状态持有者
	 */
	public abstract void onDestory(EnabledHolder state);
	/**
	 * 界面焦点改变时调用，具体触发时机是界面可见时，此方法的执行，
	 * 会发生在onStart、onResume之后
	 * @param state activity对应的状态持有者
	 */
	public abstract void onWindowFocusChanged(EnabledHolder state);
	
	/**
	 * 返回键监听
	 * @param state
	 */
	public abstract void onBackPressed(EnabledHolder state);
	
	/**
	 * 分享
	 */
	public abstract void shareWxGroom();
	/**
	 * 返回json字符串格式的对象
	 * @param jsonStr
	 * @return
	 */
	public JSONObject parseJsonString(String jsonStr){
		JSONObject jsonObject=null;
		try {
			// Returns null for null or empty input, and also when parsing throws, for example on
			// "{". Callers must null-check.
			if (!TextUtils.isEmpty(jsonStr)) {
				jsonObject=new JSONObject(jsonStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * 返回指定json字符串解析后的数组对象
	 * @param jsonString
	 * @return
	 */
	public JSONArray parseJsonArray(String jsonString){
		JSONArray jsonArray=null;
		try {
			// Same contract as parseJsonString: null on empty input or malformed text.
			if (!TextUtils.isEmpty(jsonString)) {
				jsonArray=new JSONArray(jsonString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArray;
	}
	
	/**
	 * 取服务端返回信息
	 * @param result
	 * @return
	 */
	public JSONObject parseResultMap(TaggedCountBean result){
		// Returns null when result is null, when its tag map is null or when conversion throws.
		// Otherwise it returns one JSON string entry per tag.
		if(null != result)
		{
			try {
				Map<String,String> map = result.getTags();
				if(map != null)
					return new JSONObject(map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * 显示加载框
	 */
	public void showLoadingDialog() {
		showLoadingDialog("");
	}
	
	/**
	 * 显示加载进度框
	 * @param message
	 */
	public void showLoadingDialog(String message) {
		// Loading dialogs made through the shorter overloads can be cancelled with back but not by
		// an outside touch.
		showLoadingDialog(message,true);
	}
	
	/**
	 * 显示加载进度框
	 * @param message 文本
	 * @param cancelable 是否可取消
	 */
	public void showLoadingDialog(String message,boolean cancelable) {
		showLoadingDialog(message,cancelable,false);
	}
	
	/**
	 * 显示加载进度框
	 * @param message 文本
	 * @param cancelable 是否可取消
	 * @param canceledOnTouchOutside 点击外面是否取消
	 */
	public void showLoadingDialog(String message,boolean cancelable,boolean canceledOnTouchOutside) {
		try {
			if (mLoadingDialog==null) {
				mLoadingDialog=new LoadingDialog(this);
			}
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// An empty message skips setMessage, so this call leaves the reused dialog's message
			// unchanged.
			if (!TextUtils.isEmpty(message)) {
				mLoadingDialog.setMessage(message);
			}
			mLoadingDialog.setCancelable(cancelable);
			mLoadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			mLoadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 隐藏加载进度
	 */
	public void dismissLoadingDialog() {
		try {
			// Safe to call when no dialog was ever shown: a null reference or a hidden dialog is
			// skipped.
			if (mLoadingDialog!=null&&mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 隐藏消息框
	 */
	public void dismissCommonDialog() {
		// Unlike dismissLoadingDialog, any exception from dismiss propagates to the caller.
		if(mCommonDialog!=null&&mCommonDialog.isShowing()){
			mCommonDialog.dismiss();
		}
	}
	
	/**
	 * 显示提示信息
	 * @param duration 显示持续时间，参考Toast.LENGTH_SHORT或Toast.LENGTH_LONG 
	 */
	public void showToast(int resID,int duration) {
		showToast(getString(resID), duration);
	}
	
	/**
	 * 显示提示信息
	 * @param duration 显示持续时间，参考Toast.LENGTH_SHORT或Toast.LENGTH_LONG
	 */
	public void showToast(String message,int duration) {
		// This overload puts the toast at the bottom. The one-argument overloads use the centre
		// and LENGTH_SHORT.
		showToast(message, duration, Gravity.BOTTOM);
	}
	
	/**
	 * 显示提示信息
	 * @param message
	 * @param duration 显示持续时间，参考Toast.LENGTH_SHORT或Toast.LENGTH_LONG
	 * @param gravity
	 */
	public void showToast(String message,int duration,int gravity) {
		try {
			// Recreated only if the toast from onCreate is missing; text and duration are applied
			// again below either way.
			if (mToat==null) {
				mToat=Toast.makeText(this, message, duration);
			}
			mToat.setText(message);
			mToat.setDuration(duration);
			// With zero offsets the toast sits exactly at the given gravity edge or at the centre.
			mToat.setGravity(gravity, 0, 0);
			mToat.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示提示信息
	 * @param duration 显示持续时间，参考Toast.LENGTH_SHORT或Toast.LENGTH_LONG
	 * @param gravity
	 */
	public void showToast(int resID,int duration,int gravity) {
		showToast(getString(resID), duration, gravity);
	}
	
	/**
	 * 显示提示信息
	 * @param resID
	 */
	public void showToast(int resID) {
		showToast(getString(resID));
	}
	
	/**
	 * 显示提示信息
	 * @param message
	 */
	public void showToast(String message) {
		showToast(message, Toast.LENGTH_SHORT, Gravity.CENTER);
	}
	
	/**
	 * 请求服务器
	 * @param merchantBean
	 * @return
	 */
	public boolean requestServer(MerchantBean merchantBean){
		// Returns false only when there is no network or the check itself throws. After that it
		// returns true even if filling in defaults or starting the task fails, because those
		// exceptions are only printed.
		boolean isRequest=true;
		try {
			if (!NetworkUtil.isNetworkAvailable(mContext)) {
				// runOnUiThread runs the error action at once on the UI thread, or posts it there
				// from any other thread.
				runOnUiThread(new NetworkErrorRunnable(this));
				return false;
			}
		} catch (Exception e) {
			isRequest=false;
			e.printStackTrace();
			return isRequest;
		}
		try {
			// 补全未设置的默认请求参数
			if (TextUtils.isEmpty(merchantBean.getName())) {
				merchantBean.setName(getString(R.string.url));
			}
			if (TextUtils.isEmpty(merchantBean.getAddress())) {
				//时间
				merchantBean.setAddress(""+Long.parseLong(DateUtils.formatNow("yyyyMMddHHmmss")));
			}
			if (TextUtils.isEmpty(merchantBean.getPhone())) {
				merchantBean.setPhone("");
			}
			
			if (TextUtils.isEmpty(merchantBean.getId())) {
				merchantBean.setId("19e");
			}
			// The task is given this activity, which implements RequestCallback and so supplies
			// requestSuccess and requestFail.
			new SignedRequestTask(this, this).execute(merchantBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRequest;
	}
	
	public abstract void virtualbBusiness(String type, String status);
	
	/**
	 * 获取用户信息
	 * 
	 * @return
	 */
	public abstract String getUserInfo();
	
	/**
	 * 格式化金额
	 * @param nativeAmount 被格式化的字符串
	 * @return
	 */
	public String formatMoney(String nativeAmount){
		return BaseApplication.getInstance().formatMoney(nativeAmount);
	}
	
	/**
	 * 切换底部栏状态
	 * @param isShow 为true 显示
	 */
	public void transBottomViewStatus(boolean isShow){
		if (isShow) {
			bottomContainer.setVisibility(View.VISIBLE);
		}else {
			bottomContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 标识底部栏的状态
	 * @return
	 */
	public int getBottomViewVisibility(){
		// Returns a View visibility constant: VISIBLE, INVISIBLE or GONE.
		return bottomContainer.getVisibility();
	}
	
	/**
	 * 底部导航栏是否可用
	 * @return
	 */
	protected boolean isBottomBarEnabled() {
		return false;
	}
	
	public  ServiceConnection getConnection() {
		return serviceConnection;
	}
	
	public void setConnection(ServiceConnection serviceConnection) {
	}

	/**
	 * No-op handler for dialog buttons, since showDialog registers this activity as the listener.
	 */
	@Override
	public void onClick(int which) {
		
	}

	@Override
	public void requestSuccess(TaggedCountBean taggedResponse) {
		// Only closes the loading dialog. A subclass that overrides this must call super to keep
		// that behaviour.
		try {
			dismissLoadingDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void requestFail(TaggedCountBean taggedReponse) {
		try {
			dismissLoadingDialog();
			// Failures of userlogin and couponquery requests show no toast. For other titles, the
			// responseString tag is parsed and its resultdesc is shown. A missing tag, malformed
			// JSON or a missing resultdesc throws, so no toast appears.
			if(!"userlogin".equals(taggedReponse.title)&&!"couponquery".equals(taggedReponse.title)){
				JSONObject resultObj=new JSONObject(taggedReponse.getTags().get("responseString"));
				String message=resultObj.getString("resultdesc");
				showToast(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 通知进入时，若主页面不存在则从启动页重新打开应用
	 * @param eventType
	 */
	public void advertiseEnterMain(String eventType) {
		// Acts only for notification entries. If no tracked activity name contains MainActivity,
		// the splash screen is opened as a launcher entry in a new task, and any old task is reset
		// if needed.
		if ("notification".equals(eventType) && !((BaseApplication) getApplication()).hasActivityContaining("MainActivity")) {
			Intent intent = new Intent(this, SplashActivity.class);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setAction(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(intent);
		}
	}
}
