/*
 * A time tab for the rush-to-purchase screen, inflated from rush_to_purchase_time_list_item into
 * this RelativeLayout. The constructor makes the tab a quarter of the screen width and 40dp tall,
 * with the inner left layout one dp narrower. The setters change the time text, switch between
 * highlighted (orange text with the bottom line) and plain (dark text without it), and show or
 * hide the right divider.
 */
package cn.com.dravevio.store.view.wedgits;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.e.community.store.view.activity.shopping.RushToPurchaseActivity;
import cn.brivavex.home.R;

/**
 * 秒杀商品标签项
 */
public final class RushToPurchaseTimeItem extends RelativeLayout {

    /**
     * 时间标签
     */
    private TextView timeText;
    /**
     * 右边的细线
     */
    private View rightLine;
    /**
     * 下方的线
     */
    private View bottomLine;

    /**
     * 构造秒杀商品标签项
     * @param context 上下文环境
     */
    public RushToPurchaseTimeItem(RushToPurchaseActivity context) {
        super(context);

        // Attaching to this layout makes the inflated views its children, so findViewById on this
        // finds them.
        LayoutInflater.from(context).inflate(R.layout.rush_to_purchase_time_list_item, this, true);
        this.timeText = (TextView) this.findViewById(R.id.rush_to_purchase_time_tv);
        // Screen width in pixels from the window's default display.
        int width = context.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        this.rightLine = this.findViewById(R.id.rush_to_purchase_right_line);
        this.bottomLine = this.findViewById(R.id.rush_to_purchase_line);

        RelativeLayout top_lay = (RelativeLayout) this.findViewById(R.id.top_rl);
        RelativeLayout leftLayout = (RelativeLayout) this.findViewById(R.id.left_layout);

        int heightDp = 40;
        // For a 1080px screen at density 3, the left layout is 270 − 3 = 267px wide and the top
        // layout 270px, both 120px tall.
        LayoutParams children = new LayoutParams(width / 4 - dpToPx(context, 1), dpToPx(
                context, heightDp));
        leftLayout.setLayoutParams(children);

        LayoutParams topParms = new LayoutParams(width / 4,
                dpToPx(context, heightDp));
        top_lay.setLayoutParams(topParms);
    }

    /**
     * 由dp单位转像素单位
     * @param context 上下文环境
     * @param dpValue dp值
     * @return 像素值
     */
    private static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before truncating rounds positive values to the nearest pixel, so 1dp at
        // density 1.5 gives 2px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设置秒杀时间段
     * @param time 秒杀时间段
     */
    public final void setTime(String time) {
        this.timeText.setText(time);
    }

    /**
     * 设置是否标高亮显示
     * @param highlighted 是否标高亮显示
     */
    public final void setHighlighted(boolean highlighted) {
        // The bottom line appears only on the highlighted tab.
        if (highlighted) {
            this.timeText.setTextColor(Color.parseColor("#FFA635"));
            this.bottomLine.setVisibility(VISIBLE);
        } else {
            this.timeText.setTextColor(Color.parseColor("#0D0D0D"));
            this.bottomLine.setVisibility(GONE);
        }
    }

    /**
     * 设置是否隐藏右边的细线
     * @param hidden 是否隐藏细线
     */
    public final void setRightLineHidden(boolean hidden) {
        if (hidden) {
            this.rightLine.setVisibility(GONE);
        } else {
            this.rightLine.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置是否显示右边的细线
     * @param visible 是否显示细线
     */
    public final void setRightLineVisible(boolean visible) {
        // Inverts the flag and delegates, so both setters use the same visibility logic.
        setRightLineHidden(!visible);
    }
}
