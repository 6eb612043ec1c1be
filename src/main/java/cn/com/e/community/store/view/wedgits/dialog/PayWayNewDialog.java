/*
 * Lets the user pick a delivery date and time on three linked wheels: days (today, tomorrow and
 * the day after, or only the last two), hours bounded by timeRange, and minutes in ten-minute
 * slots. getCanSendTime shifts the current time and the opening time forward before hours and
 * minutes are offered: thirty minutes when timeType is "0", two hours otherwise. initViews builds
 * the option arrays and the starting positions from baseTime. onChanged rebuilds the finer wheels
 * when a coarser one moves, and confirm hands the result to the listener as "yyyy-MM-dd HH:mm:ss".
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.DateUtils;
import cn.com.e.community.store.view.wedgits.wheel.WheelChangeListener;
import cn.com.e.community.store.view.wedgits.wheel.WheelView;
import cn.com.e.community.store.view.wedgits.wheel.adapter.ArrayWheelAdapter;
import cn.brivavex.home.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public final class PayWayNewDialog extends Dialog implements View.OnClickListener,
		WheelChangeListener {
	private WheelView dayTime;
	private WheelView hourTime;
	private WheelView minuteTime;
	/**
	 * Selected date as yyyy-MM-dd. It starts from DateUtils.dateAfterDays(0) and is replaced by
	 * initSelection and by day-wheel changes.
	 */
	private String dateValue;
	private String dayValue;
	/**
	 * Day labels. With two entries today is left out, which shifts every mapping from index to day
	 * offset by one.
	 */
	private String[] dayValues = null;
	private String[] hourValues = null;
	private String[] minuteValues = null;
	private String hourValue;
	private String minuteValue;
	private TextSelectListener listener;

	/**
	 * Delivery window as "HH:mm-HH:mm", e.g. "09:00-21:30". It is split on "-" and then on ":"
	 * wherever hours or minutes are bounded.
	 */
	private String timeRange;

	/**
	 * The six slots "00" to "50" built in initViews; buildMinuteOptions returns slices of this
	 * list.
	 */
	private List<String> minuteList;
	private String baseTime;

	/**
	 * Picks the lead time in getCanSendTime: "0" adds thirty minutes, any other value adds two
	 * hours.
	 */
	private String timeType;

	public PayWayNewDialog(Context context, String timeRange, String baseTime,
			String timeType) {
		super(context, R.style.ActionSheetStyles);
		// initViews reads these four fields, so they must be assigned before it runs.
		this.dateValue = DateUtils.dateAfterDays(0);
		this.timeRange = timeRange;
		this.baseTime = baseTime;
		this.timeType = timeType;
		// Any exception during setup is printed and swallowed, and the dialog keeps whatever had
		// been built by then.
		try {
			// init dialog appearance
			int width = getWindow().getWindowManager().getDefaultDisplay()
					.getWidth();
			View view = LayoutInflater.from(
					getContext()).inflate(R.layout.pay_way_new_dialog, null);
			view.setMinimumWidth(width);
			initViews(view);

			// An alpha of 229 out of 255 leaves the background about 90% opaque.
			view.findViewById(R.id.ll_pay_way_dialog).getBackground()
					.setAlpha(229);
			WindowManager.LayoutParams layoutParams = getWindow()
					.getAttributes();
			// Bottom gravity plus full-width content places the dialog as a sheet along the lower
			// edge of the screen.
			layoutParams.gravity = Gravity.BOTTOM;
			onWindowAttributesChanged(layoutParams);
			setCancelable(true);
			setCanceledOnTouchOutside(true);
			addContentView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			view.findViewById(R.id.cancel_btn).setOnClickListener(
					this);
			view.findViewById(R.id.confirm_btn).setOnClickListener(
					this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Positions one wheel from baseTime and records the value it lands on. Index 0 is the day
	 * wheel and also sets dateValue, 1 is the hour wheel, and any other index is the minute wheel.
	 * It reads the three value arrays, so they must be built first.
	 */
	private int initSelection(int index) {

		int selectIndex = 0;

		if (index == 0) {
			String format = DateUtils.reformatDateTime(baseTime,
					"yyyy-MM-dd");
			// If baseTime is today but outside timeRange, the target moves to the next day;
			// Calendar is lenient by default, so the last day of a month rolls into the next
			// month.
			if (DateUtils.dateAfterDays(0).compareTo(format) == 0) {
				if(!CommonUtil.isInTimeRange(baseTime,
						timeRange)){
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(DateUtils.parseDate(baseTime,
							"yyyy-MM-dd"));
					calendar.set(Calendar.DAY_OF_MONTH,
							calendar.get(Calendar.DAY_OF_MONTH) + 1);
					format = DateUtils.formatDate("yyyy-MM-dd",
							calendar.getTime());
				}
			}

			// yyyy-MM-dd strings sort as text in date order. A target before tomorrow selects the
			// first entry. Tomorrow selects index 0 in a two-entry list and 1 in a three-entry
			// list, and any later date selects index 1 or 2.
			if ((format != null) && (format.length() > 0)) {
				if (DateUtils.dateAfterDays(1).compareTo(format) > 0) {
					this.dayValue = this.dayValues[0];
					// With two entries the first one is tomorrow, so the offset is 1 rather than
					// 0.
					this.dateValue = DateUtils.dateAfterDays(this.dayValues.length == 2 ? 1 : 0);
				} else if (DateUtils.dateAfterDays(1).compareTo(format) == 0) {
					this.dateValue = DateUtils.dateAfterDays(1);
					if (this.dayValues.length == 2) {
						selectIndex = 0;
						this.dayValue = this.dayValues[0];
					} else {
						selectIndex = 1;
						this.dayValue = this.dayValues[1];
					}
				} else {
					this.dateValue = DateUtils.dateAfterDays(2);
					if (this.dayValues.length == 2) {
						selectIndex = 1;
						this.dayValue = this.dayValues[1];
					} else {
						selectIndex = 2;
						this.dayValue = this.dayValues[2];
					}
				}
			} else {
				this.dayValue = this.dayValues[0];
				this.dateValue = DateUtils.dateAfterDays(0);

				return selectIndex;
			}
			return selectIndex;
		} else if (1 == index) {
			String formatHour = DateUtils.reformatDateTime(baseTime,
					"HH");
			// Exact match on the zero-padded hour. With no match the first hour is used and index
			// 0 is returned.
			for (int j = 0; j < this.hourValues.length; j++) {
				if (this.hourValues[j].equals(formatHour)) {
					this.hourValue = hourValues[j];
					return j;
				}
			}
			this.hourValue = hourValues[0];

		} else {
			String formatMinute = DateUtils.reformatDateTime(baseTime,
					"mm");
			for (int j = 0; j < this.minuteValues.length; j++) {
				// Matches by tens digit: minute 37 gives 3 and selects "30". With no match the
				// first slot is used.
				if (Integer.parseInt(this.minuteValues[j]) / 10 == Integer
						.parseInt(formatMinute) / 10) {
					this.minuteValue = minuteValues[j];
					return j;
				}
			}
			this.minuteValue = minuteValues[0];

		}
		return selectIndex;
	}

	/**
	 * Wraps the values in a wheel adapter drawn in the dialog's text colour.
	 */
	private ArrayWheelAdapter<String> createAdapter(String[] values) {
		ArrayWheelAdapter adapter = new ArrayWheelAdapter(
				getContext(), values);
		adapter.setTextColor(getContext().getResources().getColor(
				R.color.pay_way_dialog_text_color));
		return adapter;
	}

	/**
	 * Shifts currentTime by the lead time and formats it with timeFormat. For "HH" the hour is
	 * rounded up when the shifted minute is over 49: 10:25 plus thirty minutes is 10:55, so "11"
	 * is returned. That rounded-up value comes from String.valueOf and has no zero padding.
	 */
	private String getCanSendTime(String currentTime, String timeFormat) {

		Log.i("PayWayNewDialog", "getCanSendTime = " + currentTime);

		if ("0".equals(timeType)) {
			if ("HH".equals(timeFormat)
					&& Integer.parseInt(DateUtils.addThirtyMinutes(currentTime,
							"mm")) > 49) {
				// 小时
				return String.valueOf(Integer.parseInt(DateUtils
						.addThirtyMinutes(currentTime, "HH")) + 1);
			} else {
				return DateUtils.addThirtyMinutes(currentTime, timeFormat);
			}
		} else {

			if ("HH".equals(timeFormat)
					&& Integer.parseInt(DateUtils.addTwoHours(currentTime, "mm")) > 49) {
				return String.valueOf(Integer.parseInt(DateUtils.addTwoHours(
						currentTime, "HH")) + 1);
			} else {
				return DateUtils.addTwoHours(currentTime, timeFormat);
			}
		}

	}

	/**
	 * Builds all three wheels. It chooses the day labels, builds the hour and minute options for
	 * today or tomorrow, sets the adapters and applies initSelection. It registers this object as
	 * change listener last, so the setCurrentItem calls made during setup do not reach onChanged
	 * through it.
	 */
	private void initViews(View view) {

		try {
			this.dayTime = ((WheelView) view.findViewById(R.id.day_time_send));

			this.hourTime = ((WheelView) view.findViewById(R.id.hour_time_send));
			this.minuteTime = ((WheelView) view
					.findViewById(R.id.minue_time_send));

			this.dayTime.initWheel();
			this.hourTime.initWheel();
			this.minuteTime.initWheel();

			this.dayTime.prepareForeground();
			this.hourTime.prepareForeground();
			this.minuteTime.prepareForeground();

			this.dayTime.prepareBackground();
			this.hourTime.prepareBackground();
			this.minuteTime.prepareBackground();

			String lastDateTime = DateUtils.reformatDateTime(baseTime,
					"yyyy-MM-dd");

			// 处理时间
			String lastHourText = DateUtils.reformatDateTime(baseTime,
					"HH");
			int hourStart = 0;
			int hourEnd = 0;

			// "09:00-21:30" gives hourStart 9 and hourEnd 21; with no range both stay 0.
			if (timeRange != null && timeRange.length() > 0) {
				String[] timeRanges = timeRange.split("-");
				hourStart = Integer.parseInt(timeRanges[0].trim().split(":")[0]);
				hourEnd = Integer.parseInt(timeRanges[1].trim().split(":")[0]);
			}

			// 判断当前日期和限制日期，当天&可以配送
			boolean canSendToday = dateValue.equals(getCanSendTime(
					DateUtils.currentDateTime(), "yyyy-MM-dd"))
					&& CommonUtil.isInTimeRange(getCanSendTime(
							DateUtils.currentDateTime(),
							"yyyy-MM-dd HH:mm:ss"), timeRange);
			// canSendToday needs dateValue, still its starting value, to equal the shifted current
			// date and the shifted current time to lie in timeRange. beforeToday covers a shifted
			// hour that is still before opening: 07:10 with a thirty-minute lead gives 07:40, and
			// 7 < 9. Either one puts today first among the day labels.
			boolean beforeToday = !canSendToday
					&& dateValue.equals(getCanSendTime(
							DateUtils.currentDateTime(), "yyyy-MM-dd"))
					&& Integer.parseInt(getCanSendTime(
							DateUtils.currentDateTime(), "HH")) < hourStart;
			if (canSendToday || beforeToday) {
				dayValues = new String[] { "今日", "明日", "后日" };
			} else {
				dayValues = new String[] { "明日", "后日" };
			}

			// 初始化分钟
			minuteList = new ArrayList<String>();
			for (int minute = 0; minute < 6; minute++) {
				if (minute == 0)
					minuteList.add("00");
				else
					minuteList.add(String.valueOf(minute * 10));
			}

			// When the selected date is today and baseTime lies in the range, the options follow
			// baseTime's date and hour, and fall back to the first offered hour. Otherwise they
			// are built for tomorrow from the range's opening hour.
			if (dateValue.equals(DateUtils
					.formatNow("yyyy-MM-dd"))
					&& CommonUtil.isInTimeRange(baseTime,
							timeRange)) {

				hourValues = buildHourOptions(lastDateTime);
				minuteValues = buildMinuteOptions(Arrays.asList(hourValues).contains(lastHourText) ? lastHourText : hourValues[0]);

			} else {
				lastDateTime = DateUtils.dateAfterDays(1);
				hourValues = buildHourOptions(lastDateTime);
				minuteValues = buildMinuteOptions(timeRange.split("-")[0]
						.trim().split(":")[0]);

			}

			// 初始化时间
			dayTime.setViewAdapter(createAdapter(dayValues));
			hourTime.setViewAdapter(createAdapter(hourValues));
			minuteTime.setViewAdapter(createAdapter(minuteValues));
			int dayIndex = initSelection(0);
			dayTime.setCurrentItem(dayIndex);

			int hourIndex = initSelection(1);

			hourTime.setCurrentItem(hourIndex);

			int minuteIndex = initSelection(2);
			minuteTime.setCurrentItem(minuteIndex);

			// Non-cyclic wheels stop at their first and last options instead of wrapping.
			dayTime.setCyclic(false);
			hourTime.setCyclic(false);
			minuteTime.setCyclic(false);

			try {
				this.dayTime.addChangingListener(this);
				this.hourTime.addChangingListener(this);
				this.minuteTime.addChangingListener(this);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns zero-padded strings from start up to end inclusive; note that end comes first. (21,
	 * 9) gives "09" to "21", 13 entries. end = start - 1 gives an empty array, and a smaller end
	 * gives a negative size, which throws.
	 */
	private static String[] createNumberRange(int end, int start) {
		String[] values = new String[end - start + 1];
		for (int index = start; index <= end; index++) {
			if (String.valueOf(index).length() == 1)
				values[(index - start)] = ("0" + index);
			else
				values[(index - start)] = ("" + index);
		}
		return values;
	}

	/**
	 * Hours for date run from a first hour to the closing hour. On the shifted current date the
	 * first hour is the shifted current hour, unless that is at or before opening. In that case,
	 * and on any other date, it is the opening time shifted by the lead: opening 09:30 plus thirty
	 * minutes is 10:00, giving 10 to 21. The opening-time paths read timeRanges, so they need a
	 * non-empty timeRange.
	 */
	private String[] buildHourOptions(String date) {
		int startHour = 0;
		int endHour = 0;
		String[] timeRanges = null;
		if (timeRange != null && timeRange.length() > 0) {
			timeRanges = timeRange.split("-");
			startHour = Integer.parseInt(timeRanges[0].trim().split(":")[0]);
			endHour = Integer.parseInt(timeRanges[1].trim().split(":")[0]);
		}
		String currDate = getCanSendTime(DateUtils.currentDateTime(),
				"yyyy-MM-dd");
		if (currDate.compareTo(date) == 0) {
			String hour = getCanSendTime(DateUtils.currentDateTime(),
					"HH");
			int currHour = Integer.parseInt(hour);
			if (currHour <= startHour) {
				return createNumberRange(endHour, Integer
						.parseInt(getCanSendTime(date + " "
								+ timeRanges[0].trim().split(":")[0] + ":"
								+ timeRanges[0].trim().split(":")[1] + ":00",
								"HH")));

			}

			return createNumberRange(endHour, currHour);
		}

		return createNumberRange(
				endHour,
				Integer.parseInt(getCanSendTime(date + " "
						+ timeRanges[0].trim().split(":")[0] + ":"
						+ timeRanges[0].trim().split(":")[1] + ":00",
						"HH")));
	}

	/**
	 * Returns minute slots for hour as slices of minuteList, chosen by the first digit of a
	 * shifted minute. The opening hour starts at the shifted opening minute, the closing hour
	 * stops at endMinute, and the shifted current hour starts ten minutes past the shifted current
	 * minute. Other hours get all six slots. A single-slot result also moves the minute wheel to
	 * 0.
	 */
	private String[] buildMinuteOptions(String hour) {
		int startHour = 0;
		int endHour = 0;
		String time = null;
		String endMinute = null;
		String[] values = null;

		String lastHourText;
		// The loop repeats only after the hour list is rebuilt below and hour is replaced by its
		// first entry. Every other branch returns or breaks.
		while (true) {
			if (timeRange != null && timeRange.length() > 0) {
				String[] timeRanges = timeRange.split("-");
				startHour = Integer.parseInt(timeRanges[0].trim().split(":")[0]);
				endHour = Integer.parseInt(timeRanges[1].trim().split(":")[0]);
				time = timeRanges[0].trim().split(":")[1];
				endMinute = timeRanges[1].trim().split(":")[1];
			}

			lastHourText = getCanSendTime(DateUtils.currentDateTime(),
					"HH");
			if ((hour != null) && (hour.length() > 0)) {
				int paserHour = Integer.parseInt(hour);

				if (startHour == paserHour) {
					// Opening at 09:00 with a thirty-minute lead gives "30", whose digit 3 selects
					// "30", "40" and "50".
					String strMinute = getCanSendTime(
							DateUtils.dateAfterDays(0) + " " + hour
									+ ":" + time + ":00",
							"mm");
					for (int index = 0; index < this.minuteList.size(); index++) {
						if ((this.minuteList.get(index)
								.substring(0, 1)).equals(strMinute.substring(
								0, 1))) {
							values = new String[this.minuteList.size() - index];
							this.minuteList.subList(index,
									this.minuteList.size()).toArray(values);
							if (values.length == 1)
								this.minuteTime.setCurrentItem(0);

							return values;
						}
					}
					return values;
				} else {
					if (endHour == paserHour) {
						// On the shifted current date the start is the shifted minute plus 10 when
						// it is at most 49: 23 becomes 33, which starts at "30". Other dates start
						// at "00".
						String minute = "00";
						if (this.dateValue.equals(getCanSendTime(
								DateUtils.currentDateTime(),
								"yyyy-MM-dd"))) {
							minute = getCanSendTime(DateUtils.currentDateTime(),
									"mm");
							int currMinute = Integer.parseInt(minute);
							if (currMinute <= 49)
								minute = String.valueOf(currMinute + 10);
						}

						for (int index = 0; index < this.minuteList.size(); index++) {
							if ((this.minuteList.get(index)
									.substring(0, 1)).equals(minute.substring(
									0, 1))) {
								// If the shifted current hour is the closing hour and the start is
								// not past endMinute, the slice runs from the start to endMinute.
								// Otherwise it runs from "00" up to endMinute, e.g. "00" to "30"
								// for a 21:30 close. indexOf needs endMinute to be one of the six
								// slots.
								if ((this.dateValue
										.equals(getCanSendTime(DateUtils
												.currentDateTime(),
												"yyyy-MM-dd")))
										&& (lastHourText.equals(String
												.valueOf(endHour)))
										&& (minute.compareTo(endMinute) <= 0)) {
									if (minute
											.substring(0, 1)
											.compareTo(
													endMinute.substring(0, 1)) <= 0) {
										int sbigg = this.minuteList
												.indexOf(endMinute);
										values = new String[sbigg - index + 1];
										this.minuteList.subList(index,
												sbigg + 1).toArray(values);
									} else {
										values = new String[index + 1];
										this.minuteList.subList(0, index + 1)
												.toArray(values);
									}
								} else {
									int sbigg = this.minuteList
											.indexOf(endMinute);
									values = new String[sbigg + 1];
									this.minuteList.subList(0, sbigg + 1)
											.toArray(values);
								}
								if (values.length == 1)
									this.minuteTime.setCurrentItem(0);
								return values;
							}
						}
						return values;
					}
					// An hour equal to the real current hour but not the shifted one makes the
					// method rebuild the hour wheel for dateValue and rerun with that wheel's
					// first hour.
					if (this.dateValue
							.equals(getCanSendTime(DateUtils.currentDateTime(),
									"yyyy-MM-dd"))
							&& (hour.compareTo(lastHourText) == 0 || hour
									.compareTo(DateUtils
											.formatNow("HH")) == 0))
						if (!hour.equals(lastHourText)) {
							this.hourValues = buildHourOptions(this.dateValue);
							this.hourTime.setViewAdapter(createAdapter(this.hourValues));
							this.hourValue = hourValues[0];
							hour = this.hourValue;
						} else {
							// For the shifted current hour the slice starts ten minutes on: 10:23
							// gives 33, so "30" to "50". A minute past 49 returns all six slots.
							String minute = getCanSendTime(
									DateUtils.currentDateTime(),
									"mm");
							int currMinute = Integer.parseInt(minute);
							if (currMinute <= 49) {

								minute = String.valueOf(currMinute + 10);

								for (int index = 0; index < this.minuteList
										.size(); index++) {
									if ((this.minuteList.get(index)
											.substring(0, 1)).equals(minute
											.substring(0, 1))) {
										values = new String[this.minuteList
												.size() - index];
										this.minuteList.subList(index,
												this.minuteList.size()).toArray(
												values);
										if (values.length == 1) {
											this.minuteTime.setCurrentItem(0);
										}

										return values;
									}
								}
								break;
							} else {
								values = new String[this.minuteList.size()];
								this.minuteList.toArray(values);
								return values;
							}
						}
					else {
						values = new String[this.minuteList.size()];
						this.minuteList.toArray(values);
						return values;
					}
				}
			} else {
				values = new String[this.minuteList.size()];
				this.minuteList.toArray(values);
				return values;
			}
		}
		values = new String[this.minuteList.size()];
		this.minuteList.toArray(values);
		return values;
	}

	public final void setListener(TextSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onChanged(WheelView wheel, int oldValue, int selectIndex) {
		Log.i("PayWayNewDialog", "oldValue = " + oldValue + " newValue = "
				+ selectIndex);

		if (wheel == dayTime) {
			dayValue = dayValues[selectIndex];
			// The index maps to a day offset, shifted by one when today is absent: in {"明日","后日"}
			// index 0 is offset 1.
			dateValue = DateUtils.dateAfterDays(dayValues.length == 2 ? (selectIndex + 1) : selectIndex);

			hourValues = buildHourOptions(dateValue);
			hourValue = hourValues[0];
			hourTime.setViewAdapter(createAdapter(hourValues));
			hourTime.setCurrentItem(0);

			minuteValues = buildMinuteOptions(hourValue);
			minuteValue = minuteValues[0];
			minuteTime.setViewAdapter(createAdapter(minuteValues));
			minuteTime.setCurrentItem(0);
		} else if (wheel == hourTime) {
			hourValue = hourValues[selectIndex];
			minuteValues = buildMinuteOptions(hourValue);
			minuteValue = minuteValues[0];
			minuteTime.setViewAdapter(createAdapter(minuteValues));
			minuteTime.setCurrentItem(0);
		} else if (wheel == minuteTime) {
			minuteValue = minuteValues[selectIndex];
		}
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {

		case R.id.cancel_btn:
			// Cancel only dismisses the dialog; no callback is made.
			dismiss();
			break;
		case R.id.confirm_btn:
			dismiss();
			// Date, hour and minute are joined with seconds "00" and reformatted. Hour "09" with
			// minute "30" ends in "09:30:00".
			String formateTime = DateUtils
					.reformatDateTime(dateValue + " "
							+ hourValue + ":"
							+ minuteValue + ":00",
							"yyyy-MM-dd HH:mm:ss");
			if (listener != null) {
				listener.onTextSelected(formateTime);
			}
			break;
		}
	}
}
