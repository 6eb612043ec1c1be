/*
 * Binds the order row views of MyOrderAdapter.ViewHolder by resource id and returns an Unbinder
 * that sets those fields back to null. bind fills twenty fields in turn, each from a required
 * lookup followed by a cast to the field's declared type, and clearFields nulls the same twenty.
 * The Unbinder holds the target until unbind, which may run only once.
 */
package cn.brivavex.account.view.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

public class MyOrderAdapter$ViewHolder$$ViewBinder<T extends MyOrderAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * Every lookup is required, so one missing id in the row layout stops binding with an error that
   * names the field from its description string; source is the row view given to the holder.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The Unbinder is made first and returned last, and it holds the same target that the fields
    // are written into.
    MyOrderBindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // shopImage is cast to ImageView, the type it is declared with in the holder.
    view = finder.findRequiredView(source, R.id.my_order_item_order_shoplogo_imageview, "field 'shopImage'");
    target.shopImage = finder.castView(view, R.id.my_order_item_order_shoplogo_imageview, "field 'shopImage'");
    view = finder.findRequiredView(source, R.id.my_order_item_order_shopname_textview, "field 'orderShopNameTextView'");
    target.orderShopNameTextView = finder.castView(view, R.id.my_order_item_order_shopname_textview, "field 'orderShopNameTextView'");
    view = finder.findRequiredView(source, R.id.my_order_item_order_shoptype_imageview, "field 'myOrderItemOrderShoptypeImageview'");
    target.myOrderItemOrderShoptypeImageview = finder.castView(view, R.id.my_order_item_order_shoptype_imageview, "field 'myOrderItemOrderShoptypeImageview'");
    view = finder.findRequiredView(source, R.id.my_order_item_order_state_textview, "field 'orderStateTextView'");
    target.orderStateTextView = finder.castView(view, R.id.my_order_item_order_state_textview, "field 'orderStateTextView'");
    // viewLine is declared as a plain View, so the found view is assigned directly with no cast.
    view = finder.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.viewLine = view;
    view = finder.findRequiredView(source, R.id.my_order_item_order_goodscounts_imageview, "field 'myOrderItemOrderGoodscountsImageview'");
    target.myOrderItemOrderGoodscountsImageview = finder.castView(view, R.id.my_order_item_order_goodscounts_imageview, "field 'myOrderItemOrderGoodscountsImageview'");
    view = finder.findRequiredView(source, R.id.my_order_item_order_time_textview, "field 'orderTimeTextView'");
    target.orderTimeTextView = finder.castView(view, R.id.my_order_item_order_time_textview, "field 'orderTimeTextView'");
    view = finder.findRequiredView(source, R.id.my_order_item_order_detail_textview, "field 'orderDetailTextView'");
    target.orderDetailTextView = finder.castView(view, R.id.my_order_item_order_detail_textview, "field 'orderDetailTextView'");
    // timerLine is likewise a plain View and skips the cast.
    view = finder.findRequiredView(source, R.id.timerLine, "field 'timerLine'");
    target.timerLine = view;
    // The price field is bound to the id of the price button; the description string carries the
    // field name, so an error names orderPriceTextView.
    view = finder.findRequiredView(source, R.id.my_order_item_price_button, "field 'orderPriceTextView'");
    target.orderPriceTextView = finder.castView(view, R.id.my_order_item_price_button, "field 'orderPriceTextView'");
    view = finder.findRequiredView(source, R.id.my_order_item_deliver_button, "field 'myOrderItemDeliverButton'");
    target.myOrderItemDeliverButton = finder.castView(view, R.id.my_order_item_deliver_button, "field 'myOrderItemDeliverButton'");
    view = finder.findRequiredView(source, R.id.my_order_item_print_button, "field 'myOrderItemPrintButton'");
    target.myOrderItemPrintButton = finder.castView(view, R.id.my_order_item_print_button, "field 'myOrderItemPrintButton'");
    view = finder.findRequiredView(source, R.id.my_order_item_order_sendinfo_layout, "field 'myOrderItemOrderSendinfoLayout'");
    target.myOrderItemOrderSendinfoLayout = finder.castView(view, R.id.my_order_item_order_sendinfo_layout, "field 'myOrderItemOrderSendinfoLayout'");
    view = finder.findRequiredView(source, R.id.my_order_item_delete_button, "field 'deleterButton'");
    target.deleterButton = finder.castView(view, R.id.my_order_item_delete_button, "field 'deleterButton'");
    // statusImage is declared as a TextView in the holder, so the cast targets TextView even
    // though the id names an image.
    view = finder.findRequiredView(source, R.id.statusImage, "field 'statusImage'");
    target.statusImage = finder.castView(view, R.id.statusImage, "field 'statusImage'");
    // detailTv takes the detail button id; it is a different view from orderDetailTextView, which
    // is bound above from the detail text view id.
    view = finder.findRequiredView(source, R.id.my_order_item_detail_button, "field 'detailTv'");
    target.detailTv = finder.castView(view, R.id.my_order_item_detail_button, "field 'detailTv'");
    view = finder.findRequiredView(source, R.id.my_order_item_goods_name_textview, "field 'goodsNameTextview'");
    target.goodsNameTextview = finder.castView(view, R.id.my_order_item_goods_name_textview, "field 'goodsNameTextview'");
    view = finder.findRequiredView(source, R.id.my_order_item_goods_num_textview, "field 'goodsNumTextview'");
    target.goodsNumTextview = finder.castView(view, R.id.my_order_item_goods_num_textview, "field 'goodsNumTextview'");
    view = finder.findRequiredView(source, R.id.my_order_item_goods_price_textview, "field 'goodsPriceTextview'");
    target.goodsPriceTextview = finder.castView(view, R.id.my_order_item_goods_price_textview, "field 'goodsPriceTextview'");
    view = finder.findRequiredView(source, R.id.my_order_item_goods_allnum_textview, "field 'goodsAllnumTextview'");
    target.goodsAllnumTextview = finder.castView(view, R.id.my_order_item_goods_allnum_textview, "field 'goodsAllnumTextview'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own Unbinder subtype holding the same target.
   */
  protected MyOrderBindingUnbinder<T> createUnbinder(T target) {
    return new MyOrderBindingUnbinder<T>(target);
  }

  protected static class MyOrderBindingUnbinder<T extends MyOrderAdapter.ViewHolder> implements Unbinder {
    /**
     * Held only until unbind runs; a null value afterwards marks the bindings as cleared.
     */
    private T target;

    protected MyOrderBindingUnbinder(T target) {
      this.target = target;
    }

    /**
     * Must list the same fields that bind sets, so a view added to bind also needs a line here.
     */
    protected void clearFields(T target) {
      target.shopImage = null;
      target.orderShopNameTextView = null;
      target.myOrderItemOrderShoptypeImageview = null;
      target.orderStateTextView = null;
      target.viewLine = null;
      target.myOrderItemOrderGoodscountsImageview = null;
      target.orderTimeTextView = null;
      target.orderDetailTextView = null;
      target.timerLine = null;
      target.orderPriceTextView = null;
      target.myOrderItemDeliverButton = null;
      target.myOrderItemPrintButton = null;
      target.myOrderItemOrderSendinfoLayout = null;
      target.deleterButton = null;
      target.statusImage = null;
      target.detailTv = null;
      target.goodsNameTextview = null;
      target.goodsNumTextview = null;
      target.goodsPriceTextview = null;
      target.goodsAllnumTextview = null;
    }

    /**
     * target is set to null after clearing, which makes a repeated unbind throw instead of
     * clearing twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }
  }
}
