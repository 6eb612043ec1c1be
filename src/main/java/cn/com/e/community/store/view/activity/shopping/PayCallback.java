/*
 * Reacts to a rush-buy button in the goods list. It records the goods and row on the activity,
 * then either buys at once for a logged-in user or opens the login screen for a result.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.content.Context;
import android.content.Intent;

import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.view.activity.login.LoginActivity;
import cn.com.e.community.store.view.wedgits.adapter.RushItemClickListener;

import org.json.JSONObject;

// 抢购商品点击回调：已登录则直接购买，否则先登录
final class PayCallback implements RushItemClickListener {
	final RushToPurchaseActivity activity;

	PayCallback(RushToPurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRushGoClick(JSONObject goodsInfo, int postion) {
		// 记录正在购买的商品信息
		this.activity.pendingGoods = goodsInfo;
		// Both fields are stored before the login check, so they are still set when the login
		// screen returns.
		this.activity.clickedPosition = postion;
		// 检查用户是否已经登录
		if (ServerRequests.isUserLoggedIn((Context) this.activity)) {
			// 已经登录，直接开始购买
			this.activity.buyGoods(goodsInfo);
		} else {
			// 用户现在还未登录，提示用户登录
			Intent loginData = new Intent(this.activity, LoginActivity.class);
			// The login result comes back to the activity's onActivityResult with request code
			// 1000.
			this.activity.startActivityForResult(loginData, 1000);
		}
	}
}
