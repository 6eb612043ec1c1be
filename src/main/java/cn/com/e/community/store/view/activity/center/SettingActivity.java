/*
 * Settings screen. It switches the image-quality mode, clears caches, opens the feedback, terms
 * and about screens, and checks for app updates. The update check sends a request guarded by
 * isRequesting. requestSuccess parses the reply and may show VersionUpdateDialog. The dialog's
 * confirm comes back to onConfirm, which downloads the APK. downloadUrl is shared between clicks,
 * the response handler and onConfirm.
 */
package cn.com.e.community.store.view.activity.center;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.AppDownloader;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.NetworkUtil;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.login.ProtocolActivity;
import cn.com.e.community.store.view.activity.login.SuggestionActivity;
import cn.com.e.community.store.view.wedgits.dialog.DialogActionListener;
import cn.com.e.community.store.view.wedgits.dialog.VersionUpdateDialog;
import cn.com.e.community.store.view.wedgits.textview.CustomTextView;
import cn.com.e.community.store.view.wedgits.textview.VerticalTextView;
import cn.brivavex.home.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 设置
 * 
 */
public class SettingActivity extends CommonActivity implements View.OnClickListener, DialogActionListener {

	@Override
	protected final Integer getTitleResourceID() {
		return R.string.person_center_setting_str;
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}
	
	/**
	 * Update notes shown in the dialog, one array entry per line of the server's description.
	 */
	private String[] versionDescLines;
	/**
	 * Empty after a clear-cache click, so onConfirm then does nothing. It holds "version" while a
	 * check is pending and the real APK URL once a newer version is found.
	 */
	private String downloadUrl = "";
	@Override
	public final void onConfirm() {
		// Downloads only a non-empty URL that CommonUtil.isApkUrl accepts; anything else shows an
		// error toast.
		if (!TextUtils.isEmpty(downloadUrl)) {
			if (CommonUtil.isApkUrl(downloadUrl)) {
				AppDownloader downloader = AppDownloader.getInstance();
				// The downloader is a singleton, so its isDownloading flag stops a second download
				// from starting while one runs.
				if (downloader.isDownloading) {
					showToast("正在后台下载,请等待...");
				} else {
					// The file is saved under external storage in "/19eSend/", using the file name
					// taken from the URL.
					downloader.download(this, downloadUrl, 
							Environment.getExternalStorageDirectory() + "/19eSend/" + CommonUtil.getFileName(downloadUrl));
				}
			} else {
				showToast("apk下载地址异常");
			}
		}
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.person_center_setting;
	}

	private TextView imageModeStateView;
	@Override
	public void initLayoutWedgits(View viewContainer) {
		imageModeStateView = (TextView) findViewById(R.id.person_center_settin_state_textview);
		// A missing "image_mode" preference counts as "0", the off state. Only one of the close
		// and open buttons is visible at a time.
		if (PreferenceUtil.getPref(SettingActivity.this, "image_mode", "0").equals("0")) {// 已关闭
			imageModeStateView.setText("已关闭 图片清晰度提升");
			findViewById(R.id.image_cache_close_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.image_cache_open_btn).setVisibility(View.GONE);
		} else {
			imageModeStateView.setText("已开启 图片清晰度下降");
			findViewById(R.id.image_cache_close_btn).setVisibility(View.GONE);		
			findViewById(R.id.image_cache_open_btn).setVisibility(View.VISIBLE);
		}
		
		findViewById(R.id.image_cache_close_btn).setOnClickListener(this);
		findViewById(R.id.image_cache_open_btn).setOnClickListener(this);
		((VerticalTextView) findViewById(R.id.clear_cache)).setOnClickListener(this);
		findViewById(R.id.person_center_setting_dial_button).setOnClickListener(this);
		
		CustomTextView suggestionCustomTextView = (CustomTextView) findViewById(R.id.suggestion_reverse);
		CustomTextView versionUpdateCustomTextView = (CustomTextView) findViewById(R.id.version_update);
		
		String currentVersion = CommonUtil.getVersionName(this);
		// With no saved "newVersion", the current version is used. The compare then gives 0 and
		// the row shows the current version instead of "有新版本".
		String serverVersion = PreferenceUtil.getPref(mContext, "newVersion", currentVersion);
		if(CommonUtil.isNotEmpty(serverVersion)){
			// A result of zero or more means the saved version is not newer than the installed
			// one.
			if(CommonUtil.compareVersions(currentVersion, serverVersion)>=0){
				versionUpdateCustomTextView.setRightText(currentVersion);
				versionUpdateCustomTextView.showRightText();
			}else{
				versionUpdateCustomTextView.setRightText("有新版本");
				versionUpdateCustomTextView.showRightText();
			}
		}else{
			versionUpdateCustomTextView.setRightText("有新版本");
			versionUpdateCustomTextView.showRightText();
		}
		CustomTextView serverProtocolCustomTextView = (CustomTextView) findViewById(R.id.server_protocol);
		CustomTextView aboutSuperMarketCustomTextView = (CustomTextView) findViewById(R.id.about_super_market);
		
		suggestionCustomTextView.setOnClickListener(this);
		versionUpdateCustomTextView.setOnClickListener(this);
		serverProtocolCustomTextView.setOnClickListener(this);
		aboutSuperMarketCustomTextView.setOnClickListener(this);
		
		suggestionCustomTextView.setLeftText(R.string.suggestion_reverse_str);
		versionUpdateCustomTextView.setLeftText(R.string.version_update_str);
		versionUpdateCustomTextView.setRightTextSize(16);
		
		serverProtocolCustomTextView.setLeftText(R.string.server_protocol_str);
		serverProtocolCustomTextView.setRightTextSize(16);
		aboutSuperMarketCustomTextView.setLeftText(R.string.about_super_market_str);
		aboutSuperMarketCustomTextView.setRightTextSize(16);
	}

	@Override
	public void onClick(int index) {
		// Index 1 clears the image loader's disk cache and blanks four preference entries.
		if (1 == index) {// 清除缓存
			ImageLoader.getInstance().clearDiskCache();
			PreferenceUtil.putPref(this, "00004", "");
			PreferenceUtil.putPref(this, "00001", "");
			PreferenceUtil.putPref(this, "00002", "");
			PreferenceUtil.putPref(this, "00003", "");
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		
		switch (v.getId()) {
		// The visible close button switches the mode to "1" and swaps which button is shown. The
		// open-button case does the reverse.
		case R.id.image_cache_close_btn:
			imageModeStateView.setText("已开启 图片清晰度下降");
			PreferenceUtil.putPref(this, "image_mode", "1");
			
			findViewById(R.id.image_cache_close_btn).setVisibility(View.GONE);
			findViewById(R.id.image_cache_open_btn).setVisibility(View.VISIBLE);
			break;
		case R.id.image_cache_open_btn:
			imageModeStateView.setText("已关闭 图片清晰度提升");
			PreferenceUtil.putPref(this, "image_mode", "0");
			
			findViewById(R.id.image_cache_close_btn).setVisibility(View.VISIBLE);		
			findViewById(R.id.image_cache_open_btn).setVisibility(View.GONE);
			break;
		case R.id.clear_cache:// 清除缓存
			// downloadUrl is emptied so a later onConfirm cannot start a download from this
			// dialog.
			downloadUrl = "";
			showDialog("确定清除缓存吗？");

			break;
		case R.id.suggestion_reverse:// 意见反馈
			it.setClass(SettingActivity.this, SuggestionActivity.class);
			startActivity(it);
			break;
		case R.id.version_update://版本更新
			downloadUrl = "version";
			//检测版本更新
			if(!isRequesting){
				Map<String, String> map = new HashMap<String, String>();
				
				ServerRequests.checkVersion(this);
				isRequesting = true;
			}
			
			break;
		case R.id.server_protocol:// 服务条款
			// isFastClick filters rapid repeat taps so the screen is not opened twice.
			if(!CommonUtil.isFastClick()){
				it.setClass(SettingActivity.this, ProtocolActivity.class);
				startActivity(it);
			}

			break;
		case R.id.about_super_market:// 关于我们
			if(!CommonUtil.isFastClick()){
				it.setClass(SettingActivity.this, AboutUsActivity.class);
				startActivity(it);
			}
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public void requestFail(TaggedCountBean response) {
		super.requestFail(response);
		// The flag is cleared so the update row can start a new check after a failed request.
		isRequesting = false;
	}
	
	private boolean isRequesting = false;
	@Override
	public void requestSuccess(TaggedCountBean response) {
		super.requestSuccess(response);
		
		try {
			// The flag is cleared before any parsing, so a JSON error caught below cannot leave
			// the update row stuck.
			isRequesting = false;
			String title = response.title;
			// Only replies with count 200 and the "checkversion" title are handled. Other
			// successful requests fall through after the superclass handling.
			if (200 == response.getCount() && "checkversion".equals(title)) {
					JSONObject jObj = parseJsonString(response.getTags().get("responseString"));// 得到预返回值
					String resultcode = jObj.getString("resultcode");
					if ("JY10104009".equals(resultcode)) {//当前已为新版本
						showToast("您使用的版本已经是最新版本", Toast.LENGTH_LONG, Gravity.CENTER);
					}
					jObj = parseJsonString(response.getTags().get("responseString"));// 得到预返回值
					resultcode = jObj.getString("resultcode");
					//请求成功，比较版本
					if ("0".equals(resultcode)) {
						String currentVersion = NetworkUtil.getVersionName(SettingActivity.this);
						String newVersion = jObj.getString("newversion");
						// A negative compare result means the server version is newer. An empty or
						// not-newer version only shows the up-to-date toast.
						if (!TextUtils.isEmpty(newVersion) && CommonUtil.compareVersions(currentVersion, newVersion) < 0) {
							
							// Storing the URL here is what lets the dialog's confirm, through
							// onConfirm, download the APK.
							downloadUrl = jObj.getString("newversionurl");
							String versionDesc = jObj.getString("newversiondesc");
							//加载更新描述
							if (CommonUtil.isNotEmpty(versionDesc)) {
								versionDescLines = versionDesc.split("\n");
							} else {
								// With no description from the server, the dialog shows this
								// single default line.
								versionDescLines = new String[] {"1.修复之前版本存在的问题"};
							}
							
							VersionUpdateDialog vum = new VersionUpdateDialog(mContext, 
									jObj.getString("newversion"),
									versionDescLines);
							// This activity receives the dialog's confirm and cancel callbacks;
							// cancel does nothing.
							vum.setListener(this);
							vum.show();
						} else {
							showToast("您使用的版本已经是最新版本", Toast.LENGTH_LONG, Gravity.CENTER);
						}
					}
			}
		} catch (Exception e) {
			// Any missing JSON field or parse error is only logged. No dialog or toast appears.
			e.printStackTrace();
		}
	}
}
