/*
 * Lets the user pick a delivery time on two cyclic wheels, with hours 08–22 and minutes in
 * ten-minute steps 00–50, in a dialog anchored to the bottom of the screen. Setup inflates the
 * layout, fills both wheels and preselects the entries matching the device's current hour and
 * ten-minute block. Only after that does it attach the change listeners. currentHour and
 * currentMinute hold the selected labels: getIndex seeds them and onChanged keeps them in step
 * with the wheels. The confirm button dismisses the dialog and passes "HH:mm" to the registered
 * PayWayDialogListener.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.e.community.store.view.wedgits.wheel.OnWheelChangedListener;
import cn.com.e.community.store.view.wedgits.wheel.WheelView;
import cn.com.e.community.store.view.wedgits.wheel.adapter.ArrayWheelAdapter;
import cn.brivavex.c.sdj.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 支付方式Dialog
 */
public class PayWayDialog extends Dialog implements View.OnClickListener,OnWheelChangedListener {

    /**
     * Receives the chosen time as one string, such as "14:30".
     */
    public interface PayWayDialogListener {
        public void getSendTime(String sendTime);
    }

    private PayWayDialogListener listener;

    public PayWayDialog(Context context) {
        super(context, R.style.ActionSheetStyles);
        initGlobalWedgits();
    }

    /**
     * The confirm button; it gets its click listener only at the end of initGlobalWedgits.
     */
    private View sendTime;
    private WheelView hourWheelView;
    private WheelView minuteWheelView;
    /**
     * Wheel labels: a position on a wheel is an index into the matching array.
     */
    private String[] mHours;
    private String[] mMinutes;
    /**
     * Selected labels, read when confirm is pressed.
     */
    private String currentMinute;
    private String currentHour;

    public PayWayDialog(Context context, String Str1, String Str2) {
        super(context, R.style.ActionSheetStyles);
        initGlobalWedgits();
    }

    /**
     * 初始化布局组件
     */
    private void initGlobalWedgits() {
        // Every step sits in one try block, and any exception is only printed. Because
        // initGlobalListener is the last call, a failure earlier leaves the confirm button without
        // a handler.
        try {
            int width = getWindow().getWindowManager().getDefaultDisplay()
                    .getWidth();
            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            View payWayView = inflater.inflate(R.layout.pay_way_dialog, null);
            payWayView.setMinimumWidth(width);
            sendTime = payWayView.findViewById(R.id.confirm_send_time_btn);
            initWedgits(payWayView);
            View payWayLayout = payWayView.findViewById(R.id.ll_pay_way_dialog);
            payWayLayout.getBackground().setAlpha(229);
            // 获取window的属性实例，该属性都在WindowManager.LayoutParams中
            android.view.WindowManager.LayoutParams wmlp = getWindow()
                    .getAttributes();
            wmlp.gravity = Gravity.BOTTOM;
            this.onWindowAttributesChanged(wmlp);
            this.setCancelable(true);
            // A tap outside the panel closes the dialog, as the back key does.
            this.setCanceledOnTouchOutside(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            this.addContentView(payWayView, params);
            initGlobalListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWedgits(View view) {
        try {
            hourWheelView = (WheelView) view.findViewById(R.id.hour_time_send);
            minuteWheelView = (WheelView) view.findViewById(R.id.minue_time_send);

            // Five rows of each wheel are visible at once.
            hourWheelView.setVisibleItems(5);
            minuteWheelView.setVisibleItems(5);
            initDatas();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        try {

            // There are 15 hour slots for 8 through 22 and 6 minute slots for 0 through 50.
            mHours = new String[15];
            mMinutes = new String[6];
            // One pass over 0–23 fills both arrays. Values of i below 6 give minute i*10, with 0
            // written as "00". Values from 8 to 22 go to hour slot i-8; only 8 and 9 need a
            // leading zero, giving "08", "09", "10" … "22".
            for (int i = 0; i < 24; i++) {

                if (i < 6) {
                    if (i == 0) {
                        mMinutes[i] = "00";
                    } else {
                        mMinutes[i] = String.valueOf(i * 10);
                    }

                }
                if (i < 23 && i > 7) {
                    if (String.valueOf(i).length() == 1) {
                        mHours[i - 8] = "0" + i;
                    } else {
                        mHours[i-8] = i + "";
                    }
                }

            }
            ArrayWheelAdapter<String> adapterHour = new ArrayWheelAdapter<String>(
                    getContext(), mHours);
            hourWheelView.setViewAdapter(adapterHour);
            ArrayWheelAdapter<String> adapterminu = new ArrayWheelAdapter<String>(
                    getContext(), mMinutes);
            minuteWheelView.setViewAdapter(adapterminu);
            int currentHourItem = getIndex(0);
            hourWheelView.setCurrentItem(currentHourItem);
            int currentItem = getIndex(1);
            minuteWheelView.setCurrentItem(currentItem);
            // Cyclic wheels wrap, so scrolling past "22" returns to "08" and past "50" returns to
            // "00".
            hourWheelView.setCyclic(true);
            minuteWheelView.setCyclic(true);
            // Listeners are added after setCurrentItem, so the preselection does not pass through
            // onChanged; getIndex has already set currentHour and currentMinute.
            addListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addListeners() {
        try {

            hourWheelView.addChangingListener(this);
            minuteWheelView.addChangingListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For type 0, matches the current hour against the hour labels; hours before 8 or after 22
     * fall back to index 0, "08". Any other type picks the ten-minute block of the current minute:
     * at 14:37, 37/10 = 3 selects "30" at index 3, and every minute from 00 to 59 lands in one of
     * the six blocks. Both branches store the chosen label in currentHour or currentMinute.
     */
    private int getIndex(int type) {
        if (type == 0) {
            // The "HH" pattern yields two digits from the device clock in the default time zone,
            // which matches the zero-padded labels: 8 o'clock gives "08", equal to mHours[0].
            SimpleDateFormat df = new SimpleDateFormat("HH");
            Date d = new Date();
            String currentHourDate = df.format(d);
            if ((Integer.valueOf(currentHourDate)) > 7
                    && (Integer.valueOf(currentHourDate)) < 23) {
                for (int i = 0; i < mHours.length; i++) {
                    if (mHours[i].equals(currentHourDate)) {
                        currentHour = mHours[i];
                        return i;
                    }
                }
            }
            currentHour = mHours[0];
            return 0;
        } else {
            SimpleDateFormat df = new SimpleDateFormat("mm");
            Date d = new Date();
            String currentHourDate = df.format(d);
            for (int i = 0; i < mMinutes.length; i++) {
                if (Integer.parseInt(mMinutes[i]) / 10 == Integer
                        .parseInt(currentHourDate) / 10) {
                    currentMinute = mMinutes[i];
                    return i;
                }
            }
            currentMinute = mMinutes[0];
            return 0;
        }

    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == hourWheelView) {
            currentHour = mHours[newValue];
        } else if (wheel == minuteWheelView) {
            currentMinute = mMinutes[newValue];
        }

    }

    public void setPayWayDialogListener(PayWayDialogListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化事件
     */
    private void initGlobalListener() {
        sendTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_send_time_btn:
                // The dialog closes before the listener runs. The time passed is the last one set
                // by getIndex or onChanged, e.g. "09:20".
                dismiss();
                if (listener != null) {
                    listener.getSendTime(currentHour + ":" + currentMinute);
                }
                break;

            default:
                break;
        }
    }

}
