/*
 * Shows the result of a lottery draw from a LotteryBean and turns button taps into
 * LotteryDialogListener calls. showLottery picks the win or no-win panel, fills it, decides
 * whether the action button offers another draw or a return home, and then shows the dialog. That
 * decision is stored in lotteryStatusFlag and read later by onClick, so showLottery must run
 * before btn_active is tapped; until then the flag is false and the button leads home. Every
 * handled tap, and the back key, dismisses the dialog after the listener call.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.view.activity.bean.LotteryBean;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.com.e.community.store.view.wedgits.AsyImageView;
import cn.brivavex.c.sdj.R;

/**
 * 抽奖结果Dialog
 */
public class LotteryDialog extends Dialog implements View.OnClickListener {

	private ImageView lotteryStatus;// 抽奖结果图片
	private TextView lotteryProductName;// 抽奖商品名称
	private TextView lotteryProductPrice;// 抽奖商品价格
	private TextView lotteryFreeCount;// 免费抽奖次数
	private AsyImageView lotteryProduct;// 抽奖商品图片
	private Button lotteryButton;// 再来一次 ,回首页
	private Button cartButton; // 加入购物车
	private LotteryDialogListener listener;// 监听器
	private RelativeLayout lotterySuccessStatus;// 抽奖成功
	private RelativeLayout lotteryFailureStatus;// 抽奖失败
	private Context context;
	/**
	 * Set in showLottery to whether shakes remain, and read by the btn_active handler.
	 */
	private boolean lotteryStatusFlag = false;

	public LotteryDialog(Context context) {
		super(context, R.style.ActionSheetStyles);
		this.context = context;
		initGlobalWedgits();
	}

	/**
	 * 抽奖结果监听器
	 * 
	 * @param listener
	 */
	public void setLotteryDialogListener(LotteryDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * 初始化控件
	 */
	private void initGlobalWedgits() {
		// Exceptions while building the view are printed and swallowed, so the constructor still
		// returns.
		try {
			int width = getWindow().getWindowManager().getDefaultDisplay()
					.getWidth();
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.lottery_dialog, null);
			lotteryStatus = (ImageView) view
					.findViewById(R.id.lottery_status);

			lotteryProduct = (AsyImageView) view.findViewById(R.id.lottery_product);
			view.findViewById(R.id.btn_close).setOnClickListener(this);

			lotteryProductName = (TextView) view.findViewById(R.id.lottery_product_name);
			lotteryProductPrice = (TextView) view.findViewById(R.id.lottery_product_price);
			lotteryFreeCount = (TextView) view.findViewById(R.id.shake_free_count);
			lotterySuccessStatus = (RelativeLayout) view.findViewById(R.id.lottery_success_status);
			lotteryFailureStatus = (RelativeLayout) view.findViewById(R.id.lottery_failure_status);
			lotteryButton = (Button) view.findViewById(R.id.btn_active);
			cartButton = (Button) view.findViewById(R.id.btn_cart);
			cartButton.setOnClickListener(this);
			lotteryButton.setOnClickListener(this);
			view.setMinimumWidth(width);
			View payWayLayout = view.findViewById(R.id.ll_lottery_dialog);
			// Alpha runs from 0 to 255, so 229 leaves the panel background about 90% opaque.
			payWayLayout.getBackground().setAlpha(229);
			android.view.WindowManager.LayoutParams wmlp = getWindow()
					.getAttributes();
			wmlp.gravity = Gravity.CENTER;

			onWindowAttributesChanged(wmlp);
			// Back is allowed, but because onBackPressed is overridden it calls playAgain and
			// dismisses instead of simply cancelling. Outside touches do nothing.
			setCancelable(true);
			setCanceledOnTouchOutside(false);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			addContentView(view, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 显示抽奖结果
	 */
	public void showLottery(LotteryBean bean) {
		// A null bean leaves the dialog as it is and does not show it.
		if (bean != null) {
			if (bean.isLotteryStatus()) { // 抽奖成功
				cartButton.setVisibility(View.VISIBLE);
				lotterySuccessStatus.setVisibility(View.VISIBLE);
				lotteryFailureStatus.setVisibility(View.GONE);
				lotteryStatus.setBackgroundResource(R.drawable.lottery_success);
				lotteryProduct.setUrl(bean.getLotteryProductImage(),
						bean.getLotteryZipProductImage());
				lotteryProductName.setText(bean.getLotteryProductName());

				// The formatted price is put into the shake_free_price string resource, and the
				// result is passed with lotteryProductPrice to CommonUtil.addTextSize.
				String str = String.format(context.getResources().getString(R.string.shake_free_price),
								BaseApplication.getInstance().formatMoney(bean.getLotteryProductPrice()));// 商品价格
				CommonUtil.addTextSize(context, lotteryProductPrice, str, 0, 2, 20, R.color.shake_text_price_color);

			} else { // 抽奖成功,但是结果没有奖
				cartButton.setVisibility(View.GONE);
				lotterySuccessStatus.setVisibility(View.GONE);
				lotteryFailureStatus.setVisibility(View.VISIBLE);
				lotteryStatus.setBackgroundResource(R.drawable.lottery_failure);
				setLotteryCount(bean);
			}
			// 判断是否要再次抽奖
			if (lotteryStatusFlag = hasShakeCount(bean)) {
				lotteryButton.setText(R.string.shake_lottery_again);
			} else {
				lotteryButton.setText(R.string.shake_back_home);
			}
			show();
		}
	}

	/**
	 * 判断是否具有摇一摇次数
	 * 
	 * @param bean
	 * @return
	 */
	private boolean hasShakeCount(LotteryBean bean) {
		// Null means no shakes are left. Otherwise the string is parsed as a decimal integer and
		// must be above zero, and a non-numeric value makes parseInt throw NumberFormatException.
		return bean.getLotteryCount()!=null&&Integer.parseInt(bean.getLotteryCount()) > 0;
	}

	/**
	 * 当无抽奖结果是,设置剩余次数
	 * 
	 * @param bean
	 */
	private void setLotteryCount(LotteryBean bean) {
		if (hasShakeCount(bean)) {
			// When shakes remain the notice is blanked, so text from an earlier call on this
			// dialog is cleared.
			lotteryFreeCount.setText("");
		} else {
			lotteryFreeCount.setText(R.string.shake_no_count);
		}
	}

	@Override
	public void onBackPressed() {
		listener.playAgain();
		dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Close and cart taps call the listener only when one is set.
		case R.id.btn_close: // 关闭
			if (listener != null) {
				listener.closeDialog();
			}
			dismiss();
			break;
		case R.id.btn_active: //返回首页
			// Uses the flag from the latest showLottery call, which matches the text the button
			// was given there.
			if (lotteryStatusFlag) { // 再来一次
				listener.playAgain();
			} else {
				listener.backHome();
			}

			dismiss();

			break;
		case R.id.btn_cart: // 购物车
			if (listener != null) {
				listener.goCart();
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface LotteryDialogListener {
		// 回首页
		public void backHome();

		// 关闭
		public void closeDialog();

		// 再来一次
		public void playAgain();

		// 加入购物车
		public void goCart();
	}
}
