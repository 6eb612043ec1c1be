/*
 * Binds the seven views of a MyOrderGoodsAdapter.ViewHolder by resource id, and clears them again
 * later. bind creates the unbinder first, then finds each required view in source, casts it to the
 * field's type and assigns it to target. It returns that unbinder, whose unbind nulls the same
 * seven fields. The unbinder keeps its own reference to the holder and drops it after the first
 * unbind, so a second call fails.
 */
package cn.brivavex.account.view.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

public class MyOrderGoodsAdapter$ViewHolder$$ViewBinder<T extends MyOrderGoodsAdapter.ViewHolder>
        implements ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, so a layout missing any of the seven ids throws at that
     * field, with the description string naming it. Fields assigned before the failure stay set.
     */
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        HolderUnbinder<T> unbinder = createUnbinder(target);
        target.ivFlashSaleGoodsYhPrice = finder.castView(finder.findRequiredView(source, R.id.iv_flash_sale_goods_yh_price, "field 'ivFlashSaleGoodsYhPrice'"), R.id.iv_flash_sale_goods_yh_price, "field 'ivFlashSaleGoodsYhPrice'");
        target.ivFlashSaleGoodsPrice = finder.castView(finder.findRequiredView(source, R.id.iv_flash_sale_goods_price, "field 'ivFlashSaleGoodsPrice'"), R.id.iv_flash_sale_goods_price, "field 'ivFlashSaleGoodsPrice'");
        target.ivFlashSaleGoodsPriceMsg = finder.castView(finder.findRequiredView(source, R.id.iv_flash_sale_goods_price_msg, "field 'ivFlashSaleGoodsPriceMsg'"), R.id.iv_flash_sale_goods_price_msg, "field 'ivFlashSaleGoodsPriceMsg'");
        target.tvFlashSaleGoodsTitle = finder.castView(finder.findRequiredView(source, R.id.tv_flash_sale_goods_title, "field 'tvFlashSaleGoodsTitle'"), R.id.tv_flash_sale_goods_title, "field 'tvFlashSaleGoodsTitle'");
        target.tvFlashSaleGoodsNum = finder.castView(finder.findRequiredView(source, R.id.tv_flash_sale_goods_num, "field 'tvFlashSaleGoodsNum'"), R.id.tv_flash_sale_goods_num, "field 'tvFlashSaleGoodsNum'");
        target.tvFlashSaleGoodsYhInfo = finder.castView(finder.findRequiredView(source, R.id.tv_flash_sale_goods_yh_info, "field 'tvFlashSaleGoodsYhInfo'"), R.id.tv_flash_sale_goods_yh_info, "field 'tvFlashSaleGoodsYhInfo'");
        target.flashModifyGoodsNumRl = finder.castView(finder.findRequiredView(source, R.id.flash_modify_goods_num_rl, "field 'flashModifyGoodsNumRl'"), R.id.flash_modify_goods_num_rl, "field 'flashModifyGoodsNumRl'");
        return unbinder;
    }

    /**
     * This is an overridable factory, so a subclass can return an unbinder that clears extra
     * fields. bind calls it before any view is looked up.
     */
    protected HolderUnbinder<T> createUnbinder(T target) {
        return new HolderUnbinder<T>(target);
    }

    protected static class HolderUnbinder<T extends MyOrderGoodsAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected HolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind has already run. The holder is released after its fields
            // are cleared, so every later call lands here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.ivFlashSaleGoodsYhPrice = null;
            target.ivFlashSaleGoodsPrice = null;
            target.ivFlashSaleGoodsPriceMsg = null;
            target.tvFlashSaleGoodsTitle = null;
            target.tvFlashSaleGoodsNum = null;
            target.tvFlashSaleGoodsYhInfo = null;
            target.flashModifyGoodsNumRl = null;
        }
    }
}
