/*
 * Shows virtual orders as a web page instead of a native list. onAttach keeps the hosting activity
 * and onCreateView finds the progress web view. onActivityCreated, which needs both, reads the
 * base address saved under the preference key "YW_URl", appends the order-list path from IndexUrls
 * and loads the result through WebViewLoader with false as its last argument.
 */
package cn.com.e.community.store.view.orderlist;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.e.community.store.engine.web.WebViewLoader;
import cn.com.e.community.store.engine.utils.IndexUrls;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.dravevio.store.view.wedgits.ProgressWebView;
import cn.brivavex.home.R;

public final class VirtualOrderFragment extends Fragment {

	private CommonActivity activity;

	private ProgressWebView webView;
	private String url;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		url = PreferenceUtil.getPref(activity, "YW_URl", "");
		WebViewLoader.loadUrl(webView, activity, url + IndexUrls.orderListUrl, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (CommonActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_virtual_order, container, false);
		webView = (ProgressWebView) view.findViewById(R.id.virtual_order_webview);
		return view;
	}

}
