/*
 * Binds each view field of FlashMicroShopConfirmActivity to the view with the matching layout id,
 * and later drops those references. bind looks up every id through the given Finder on the source
 * object. It casts the result to the field's declared type, writes it straight into the target,
 * and returns a ViewUnbinder made for that same target. The unbinder nulls the very same fields
 * and then forgets the target, so it works once per bind. The two lists must stay in step with the
 * activity's @BindView fields: a field missing from bind stays null, and one missing from
 * unbindViews keeps its view after unbind.
 */
package cn.brivavex.c.sdj.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

/**
 * T is bounded by the activity so the direct writes to its fields type-check for the activity and
 * any subclass. Those fields are written from this class, so they must not be private, and this
 * class has to stay in the activity's package.
 */
public class FlashMicroShopConfirmActivity$$ViewBinder<T extends FlashMicroShopConfirmActivity>
		implements ViewBinder<T> {
	/**
	 * Each assignment follows one pattern. findRequiredView fails with an exception naming the
	 * quoted field when the id is not found in the source. castView then turns the found view into
	 * the field's type and fails with the same description when the view is of another class. If
	 * any lookup throws, bind never returns, and the unbinder made on the first line is lost with
	 * it.
	 */
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		// The unbinder is made before any lookup, but it only clears fields. Creating it first
		// costs nothing if a lookup fails, because it is returned only after every field has been
		// set.
		ViewUnbinder<T> unbinder = createUnbinder(target);
		// Lookups run in this fixed order, so a layout lacking several of these ids reports only
		// the first missing one in the exception.
		target.tvNoInstallWx = (TextView) finder
				.castView((View) finder.findRequiredView(source, R.id.tv_no_install_wx,
						"field 'tvNoInstallWx'"), R.id.tv_no_install_wx,
						"field 'tvNoInstallWx'");
		target.confirmFlashCoupon = (TextView) finder.castView((View) finder.findRequiredView(
				source, R.id.confirm_flash_coupon, "field 'confirmFlashCoupon'"),
				R.id.confirm_flash_coupon, "field 'confirmFlashCoupon'");
		target.ivFlashCouponRight = (ImageView) finder.castView((View) finder.findRequiredView(
				source, R.id.iv_flash_coupon_right, "field 'ivFlashCouponRight'"),
				R.id.iv_flash_coupon_right, "field 'ivFlashCouponRight'");
		target.confrimCouponLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
				R.id.confrim_coupon_ll, "field 'confrimCouponLl'"),
				R.id.confrim_coupon_ll, "field 'confrimCouponLl'");
		target.flashSaleConfirmSendway = (LinearLayout) finder.castView((View) finder.findRequiredView(
				source, R.id.flash_sale_confirm_sendway,
				"field 'flashSaleConfirmSendway'"), R.id.flash_sale_confirm_sendway,
				"field 'flashSaleConfirmSendway'");
		// Declared as a plain View, so no castView step is needed: any view class carrying this id
		// is accepted as long as the id exists.
		target.viewConfirmFlashAddress = (View) finder.findRequiredView(source,
				R.id.view_confirm_flash_address, "field 'viewConfirmFlashAddress'");
		target.confirmFlashAddress = (LinearLayout) finder.castView((View) finder.findRequiredView(
				source, R.id.confirm_flash_address, "field 'confirmFlashAddress'"),
				R.id.confirm_flash_address, "field 'confirmFlashAddress'");
		// Another plain View field; only the presence of the id is checked, not the class of the
		// view.
		target.flashSaleConfirmFpView = (View) finder.findRequiredView(source,
				R.id.flash_sale_confirm_fp_view, "field 'flashSaleConfirmFpView'");
		target.flashPayWayFpTipTv = (TextView) finder.castView((View) finder.findRequiredView(
				source, R.id.flash_pay_way_fp_tip_tv, "field 'flashPayWayFpTipTv'"),
				R.id.flash_pay_way_fp_tip_tv, "field 'flashPayWayFpTipTv'");
		target.flashPayWayFpSwitchImage = (ImageView) finder.castView((View) finder.findRequiredView(
				source, R.id.flash_pay_way_fp_switch_image,
				"field 'flashPayWayFpSwitchImage'"),
				R.id.flash_pay_way_fp_switch_image,
				"field 'flashPayWayFpSwitchImage'");
		target.flashSaleConfirmFpLl = (LinearLayout) finder.castView((View) finder.findRequiredView(
				source, R.id.flash_sale_confirm_fp_ll, "field 'flashSaleConfirmFpLl'"),
				R.id.flash_sale_confirm_fp_ll, "field 'flashSaleConfirmFpLl'");
		target.flashPayWayFpTypeEleRb = (RadioButton) finder.castView((View) finder.findRequiredView(
				source, R.id.flash_pay_way_fp_type_ele_rb,
				"field 'flashPayWayFpTypeEleRb'"),
				R.id.flash_pay_way_fp_type_ele_rb,
				"field 'flashPayWayFpTypeEleRb'");
		target.flashPayWayFpTypePaperRb = (RadioButton) finder.castView((View) finder.findRequiredView(
				source, R.id.flash_pay_way_fp_type_paper_rb,
				"field 'flashPayWayFpTypePaperRb'"),
				R.id.flash_pay_way_fp_type_paper_rb,
				"field 'flashPayWayFpTypePaperRb'");
		target.flashPayWayFpTypeRg = (RadioGroup) finder.castView((View) finder.findRequiredView(
				source, R.id.flash_pay_way_fp_type_rg, "field 'flashPayWayFpTypeRg'"),
				R.id.flash_pay_way_fp_type_rg, "field 'flashPayWayFpTypeRg'");
		target.flashPayWayFpRg = (RadioGroup) finder.castView((View) finder.findRequiredView(source,
				R.id.flash_pay_way_fp_Rg, "field 'flashPayWayFpRg'"),
				R.id.flash_pay_way_fp_Rg, "field 'flashPayWayFpRg'");
		target.flashPayWayFpHeadEt = (EditText) finder.castView((View) finder.findRequiredView(
				source, R.id.flash_pay_way_fp_head_et, "field 'flashPayWayFpHeadEt'"),
				R.id.flash_pay_way_fp_head_et, "field 'flashPayWayFpHeadEt'");
		target.flashPayWayFpEmailEt = (EditText) finder.castView((View) finder.findRequiredView(
				source, R.id.flash_pay_way_fp_email_et, "field 'flashPayWayFpEmailEt'"),
				R.id.flash_pay_way_fp_email_et, "field 'flashPayWayFpEmailEt'");
		target.flashLlPayWayFpyEmail = (LinearLayout) finder.castView((View) finder.findRequiredView(
				source, R.id.flash_ll_pay_way_fpy_email,
				"field 'flashLlPayWayFpyEmail'"),
				R.id.flash_ll_pay_way_fpy_email, "field 'flashLlPayWayFpyEmail'");
		target.flashPayWayFpLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(
				source, R.id.flash_pay_way_fp_layout, "field 'flashPayWayFpLayout'"),
				R.id.flash_pay_way_fp_layout, "field 'flashPayWayFpLayout'");
		// Plain View, so any view class with this id is accepted. Its sibling
		// payWayAccountLineDown further down is bound the same way.
		target.payWayAccountLineUp = (View) finder.findRequiredView(source,
				R.id.pay_way_account_line_up, "field 'payWayAccountLineUp'");
		target.payWayAccountBalanceTv = (TextView) finder.castView((View) finder.findRequiredView(
				source, R.id.pay_way_account_balance_tv,
				"field 'payWayAccountBalanceTv'"),
				R.id.pay_way_account_balance_tv, "field 'payWayAccountBalanceTv'");
		target.payWayAccountSwitchImage = (ImageView) finder.castView((View) finder.findRequiredView(
				source, R.id.pay_way_account_switch_image,
				"field 'payWayAccountSwitchImage'"),
				R.id.pay_way_account_switch_image,
				"field 'payWayAccountSwitchImage'");
		target.payWayAccountTipTv = (TextView) finder.castView((View) finder.findRequiredView(source,
				R.id.pay_way_account_tip_tv, "field 'payWayAccountTipTv'"),
				R.id.pay_way_account_tip_tv, "field 'payWayAccountTipTv'");
		target.payWayAccountRightImage = (ImageView) finder.castView((View) finder.findRequiredView(
				source, R.id.pay_way_account_right_image,
				"field 'payWayAccountRightImage'"),
				R.id.pay_way_account_right_image, "field 'payWayAccountRightImage'");
		target.payWayAccountLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
				R.id.pay_way_account_ll, "field 'payWayAccountLl'"),
				R.id.pay_way_account_ll, "field 'payWayAccountLl'");
		target.payWayAccountLineDown = (View) finder.findRequiredView(source,
				R.id.pay_way_account_line_down, "field 'payWayAccountLineDown'");
		// The cast targets the support-library RecyclerView imported above. A view of any other
		// RecyclerView class under this id would fail castView even though its name matches.
		target.flashSaleConfirmGoodsListview = (RecyclerView) finder.castView((View) finder
				.findRequiredView(source, R.id.flash_sale_confirm_goods_listview,
						"field 'flashSaleConfirmGoodsListview'"),
				R.id.flash_sale_confirm_goods_listview,
				"field 'flashSaleConfirmGoodsListview'");
		target.examineAllInfo = (TextView) finder.castView((View) finder.findRequiredView(source,
				R.id.examineAllInfo, "field 'examineAllInfo'"), R.id.examineAllInfo,
				"field 'examineAllInfo'");
		target.examineLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,
				R.id.examineLayout, "field 'examineLayout'"), R.id.examineLayout,
				"field 'examineLayout'");
		target.orderProductPrice = (TextView) finder.castView((View) finder.findRequiredView(source,
				R.id.order_product_price, "field 'orderProductPrice'"),
				R.id.order_product_price, "field 'orderProductPrice'");
		target.trafficPriceIv = (ImageView) finder.castView((View) finder.findRequiredView(source,
				R.id.traffic_price_iv, "field 'trafficPriceIv'"), R.id.traffic_price_iv,
				"field 'trafficPriceIv'");
		target.trafficPrice = (TextView) finder.castView((View) finder.findRequiredView(source,
				R.id.traffic_price, "field 'trafficPrice'"), R.id.traffic_price,
				"field 'trafficPrice'");
		target.rlContainYf = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,
				R.id.rl_contain_yf, "field 'rlContainYf'"), R.id.rl_contain_yf,
				"field 'rlContainYf'");
		target.sellPrice = (TextView) finder.castView((View) finder.findRequiredView(source,
				R.id.sell_price, "field 'sellPrice'"), R.id.sell_price, "field 'sellPrice'");
		target.rlSellPrice = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,
				R.id.rl_sell_price, "field 'rlSellPrice'"), R.id.rl_sell_price,
				"field 'rlSellPrice'");
		target.voucherPrice = (TextView) finder.castView((View) finder.findRequiredView(source,
				R.id.voucher_price, "field 'voucherPrice'"), R.id.voucher_price,
				"field 'voucherPrice'");
		target.voucherRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,
				R.id.voucher_rl, "field 'voucherRl'"), R.id.voucher_rl,
				"field 'voucherRl'");
		target.payAccountPrice = (TextView) finder.castView((View) finder.findRequiredView(source,
				R.id.pay_account_price, "field 'payAccountPrice'"),
				R.id.pay_account_price, "field 'payAccountPrice'");
		target.payAccountRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,
				R.id.pay_account_rl, "field 'payAccountRl'"), R.id.pay_account_rl,
				"field 'payAccountRl'");
		target.orderpaypriceText = (TextView) finder.castView((View) finder.findRequiredView(source,
				R.id.orderpayprice_text, "field 'orderpaypriceText'"),
				R.id.orderpayprice_text, "field 'orderpaypriceText'");
		target.orderpaypricePrice = (TextView) finder.castView((View) finder.findRequiredView(source,
				R.id.orderpayprice_price, "field 'orderpaypricePrice'"),
				R.id.orderpayprice_price, "field 'orderpaypricePrice'");
		target.flashConfirmOrderInfo = (TextView) finder.castView((View) finder.findRequiredView(
				source, R.id.flash_confirm_order_info, "field 'flashConfirmOrderInfo'"),
				R.id.flash_confirm_order_info, "field 'flashConfirmOrderInfo'");
		target.confirmOrderPayPriceTv = (TextView) finder.castView((View) finder.findRequiredView(
				source, R.id.confirm_order_pay_price_tv,
				"field 'confirmOrderPayPriceTv'"),
				R.id.confirm_order_pay_price_tv, "field 'confirmOrderPayPriceTv'");
		// The only Button field. A layout that declares this id with a plain TextView or another
		// non-Button class fails here.
		target.confirmOrder = (Button) finder.castView((View) finder.findRequiredView(source,
				R.id.confirm_order, "field 'confirmOrder'"), R.id.confirm_order,
				"field 'confirmOrder'");
		target.confrimPayWayAlipayImg = (ImageView) finder.castView((View) finder.findRequiredView(
				source, R.id.confrim_pay_way_alipay_img, "field 'confrimPayWayAlipayImg'"),
				R.id.confrim_pay_way_alipay_img, "field 'confrimPayWayAlipayImg'");
		target.confrimPayWayBestPayImg = (ImageView) finder.castView((View) finder.findRequiredView(
				source, R.id.confrim_pay_way_bestpay_img, "field 'confrimPayWayBestPayImg'"),
				R.id.confrim_pay_way_bestpay_img, "field 'confrimPayWayBestPayImg'");
		target.confrimPayWayWxImg = (ImageView) finder.castView((View) finder.findRequiredView(
				source, R.id.confrim_pay_way_wx_img, "field 'confrimPayWayWxImg'"),
				R.id.confrim_pay_way_wx_img, "field 'confrimPayWayWxImg'");
		target.payWayWxLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
				R.id.pay_way_wx_ll, "field 'payWayWxLl'"),
				R.id.pay_way_wx_ll, "field 'payWayWxLl'");
		target.payWayAlipayLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
				R.id.pay_way_alipay_ll, "field 'payWayAlipayLl'"),
				R.id.pay_way_alipay_ll, "field 'payWayAlipayLl'");

		target.payWayBestPayLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
				R.id.pay_way_bestpay_ll, "field 'payWayBestPayLl'"),
				R.id.pay_way_bestpay_ll, "field 'payWayBestPayLl'");

		target.flashPayWayFpNumEt = (EditText) finder.castView((View) finder.findRequiredView(
				source, R.id.flash_pay_way_fp_num_et, "field 'flashPayWayFpNumEt'"),
				R.id.flash_pay_way_fp_num_et, "field 'flashPayWayFpNumEt'");
		target.flashPayWayFpAddrEt = (EditText) finder.castView((View) finder.findRequiredView(
				source, R.id.flash_pay_way_fp_addr_et, "field 'flashPayWayFpAddrEt'"),
				R.id.flash_pay_way_fp_addr_et, "field 'flashPayWayFpAddrEt'");
		target.flashPayWayBankNumEt = (EditText) finder.castView((View) finder.findRequiredView(
				source, R.id.flash_pay_way_bank_num_et, "field 'flashPayWayBankNumEt'"),
				R.id.flash_pay_way_bank_num_et, "field 'flashPayWayBankNumEt'");
		target.examineAllInfoImage = (ImageView) finder.castView((View) finder.findRequiredView(
				source, R.id.examineAllInfoImage, "field 'examineAllInfoImage'"),
				R.id.examineAllInfoImage, "field 'examineAllInfoImage'");
		target.payWayMoreLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
				R.id.pay_way_more_ll, "field 'payWayMoreLl'"),
				R.id.pay_way_more_ll, "field 'payWayMoreLl'");
		target.morePayWayRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,
				R.id.more_pay_way_rl, "field 'morePayWayRl'"),
				R.id.more_pay_way_rl, "field 'morePayWayRl'");
		target.morePayWayInfoTv = (TextView) finder.castView((View) finder.findRequiredView(source,
				R.id.more_pay_way_info_tv, "field 'morePayWayInfoTv'"),
				R.id.more_pay_way_info_tv, "field 'morePayWayInfoTv'");
		target.morePayWayImg = (ImageView) finder.castView((View) finder.findRequiredView(source,
				R.id.more_pay_way_img, "field 'morePayWayImg'"), R.id.more_pay_way_img,
				"field 'morePayWayImg'");
		// The last plain View binding. Nothing else in the layout is looked up after it.
		target.morePayWayLine = (View) finder.findRequiredView(source,
				R.id.more_pay_way_line, "field 'morePayWayLine'");
		// The caller must keep this object to release the views later. Until unbind runs, the
		// activity's fields keep every bound view reachable.
		return unbinder;
	}


	/**
	 * Protected factory, so a subclass binder can return its own ViewUnbinder, for example one
	 * whose unbindViews also clears extra fields.
	 */
	protected ViewUnbinder<T> createUnbinder(T target) {
		return new ViewUnbinder<T>(target);
	}

	/**
	 * Static nested class, so it holds no hidden reference to the binder instance. Its only state
	 * is the target it was created for.
	 */
	protected static class ViewUnbinder<T extends FlashMicroShopConfirmActivity>
			implements Unbinder {
		/**
		 * Non-null from construction until the first unbind. The null value is also how a second
		 * unbind is detected.
		 */
		private T target;

		/**
		 * Called only through createUnbinder, which passes the same target that bind is about to
		 * fill.
		 */
		protected ViewUnbinder(T target) {
			this.target = target;
		}

		/**
		 * Final, so subclasses can change what is cleared through unbindViews but not the
		 * once-only check or the release of target.
		 */
		@Override
				public final void unbind() {
			// A second unbind throws instead of silently doing nothing, because target was set to
			// null by the first call.
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");

			// Fields are cleared while the reference is still held. Swapping this line with the
			// next would hand unbindViews a null target and throw a NullPointerException.
			unbindViews(target);
			// After this the unbinder no longer keeps the activity reachable, and any further
			// unbind call fails the check above.
			target = null;
		}

		/**
		 * Mirrors the assignments in bind field for field. It only writes null into the activity
		 * and does nothing to the views themselves, so listeners and adapters set on them stay
		 * attached to those view objects.
		 */
		protected void unbindViews(T target) {
			// After this point any activity code that reaches these fields will get null, so
			// callbacks that touch views must not run after unbind.
			target.tvNoInstallWx = null;

			target.confirmFlashCoupon = null;
			target.ivFlashCouponRight = null;
			target.confrimCouponLl = null;

			target.flashSaleConfirmSendway = null;
			target.viewConfirmFlashAddress = null;
			target.confirmFlashAddress = null;
			target.flashSaleConfirmFpView = null;

			target.flashPayWayFpTipTv = null;
			target.flashPayWayFpSwitchImage = null;

			target.flashSaleConfirmFpLl = null;
			target.flashPayWayFpTypeEleRb = null;
			target.flashPayWayFpTypePaperRb = null;
			target.flashPayWayFpTypeRg = null;
			target.flashPayWayFpRg = null;
			target.flashPayWayFpHeadEt = null;
			target.flashPayWayFpEmailEt = null;
			target.flashLlPayWayFpyEmail = null;
			target.flashPayWayFpLayout = null;

			// The account row's two divider fields are cleared along with the row itself. bind
			// also found them without a cast.
			target.payWayAccountLineUp = null;
			target.payWayAccountBalanceTv = null;
			target.payWayAccountSwitchImage = null;
			target.payWayAccountTipTv = null;
			target.payWayAccountRightImage = null;
			target.payWayAccountLl = null;
			target.payWayAccountLineDown = null;

			// Nulling the field leaves the RecyclerView's adapter and layout manager set on the
			// view object itself.
			target.flashSaleConfirmGoodsListview = null;
			target.examineAllInfo = null;
			target.examineLayout = null;
			target.orderProductPrice = null;

			target.trafficPriceIv = null;
			target.trafficPrice = null;
			target.rlContainYf = null;
			target.sellPrice = null;
			target.rlSellPrice = null;
			target.voucherPrice = null;
			target.voucherRl = null;
			target.payAccountPrice = null;
			target.payAccountRl = null;
			target.orderpaypriceText = null;
			target.orderpaypricePrice = null;
			target.flashConfirmOrderInfo = null;
			target.confirmOrderPayPriceTv = null;
			target.confirmOrder = null;

			// The payment icon fields are cleared after the price rows, in the same order bind
			// assigned them.
			target.confrimPayWayAlipayImg = null;
			target.confrimPayWayBestPayImg=null;
			target.confrimPayWayWxImg = null;
			target.payWayWxLl = null;
			target.payWayAlipayLl = null;
			target.payWayBestPayLl=null;

			target.flashPayWayFpNumEt=null;
			target.flashPayWayFpAddrEt=null;
			target.flashPayWayBankNumEt=null;
			target.examineAllInfoImage=null;
			target.payWayMoreLl=null;

			// The last group cleared matches the last group bound. A new binding added at the end
			// of bind belongs here too.
			target.morePayWayRl=null;
			target.morePayWayInfoTv=null;
			target.morePayWayImg=null;
			target.morePayWayLine=null;


		}
	}

}
