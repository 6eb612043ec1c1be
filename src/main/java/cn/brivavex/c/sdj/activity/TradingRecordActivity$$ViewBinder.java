/*
 * Connects TradingRecordActivity to its layout: bind looks up the tab strip and the view pager by
 * id, casts each to its field type and assigns it to the activity; no listeners are set here. The
 * unbinder holds the activity so unbind can null both fields once.
 */
package cn.brivavex.c.sdj.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.wedgits.TabLayout;

public class TradingRecordActivity$$ViewBinder<T extends TradingRecordActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    TradingRecordUnbinder<T> unbinder = createUnbinder(target);

    target.flashTradeTab = finder.castView((View)finder.findRequiredView(source, R.id.flash_trade_tab, "field 'flashTradeTab'"), R.id.flash_trade_tab, "field 'flashTradeTab'");
    target.flashTradeVp = finder.castView((View)finder.findRequiredView(source, R.id.flash_trade_vp, "field 'flashTradeVp'"), R.id.flash_trade_vp, "field 'flashTradeVp'");

    return unbinder;
  }

  protected TradingRecordUnbinder<T> createUnbinder(T target) {
    return new TradingRecordUnbinder<T>(target);
  }

  protected static class TradingRecordUnbinder<T extends TradingRecordActivity> implements Unbinder {
    private T target;

    protected TradingRecordUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      // Nulling both fields lets the activity drop its references to the views.
      target.flashTradeTab = null;
      target.flashTradeVp = null;
    }

    @Override
    public final void unbind() {
      // A repeated unbind throws because target was set to null on the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
