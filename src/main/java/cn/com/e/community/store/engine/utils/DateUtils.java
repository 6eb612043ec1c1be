/*
 * Formats, parses and shifts dates with SimpleDateFormat in the default locale, building a new
 * formatter on each call. Parse failures are printed and turned into null (parseDate) or -1
 * (parseMillis), and addDaysAndFormat checks for the latter. The reformat and add helpers expect
 * input in the fixed pattern yyyy-MM-dd HH:mm:ss. The half-hour and two-hour helpers round the
 * current minute through roundTensDigit and rely on Calendar's leniency to carry minutes past 59
 * into the hour.
 */
package cn.com.e.community.store.engine.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 *
 * 类名
 * <p/>
 * 作用: 时间日期一些操作方法
 */
public final class DateUtils
{

        /**
         * 获取格式化后的当前时间
         * 
         * @return
         */
        public static final String currentDateTime()
        {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date date = new Date();
                return formatter.format(date);
        }

        /**
         * 自定义格式化当前时间
         * 
         * @param pattern
         * @return
         */
        public static final String formatNow(String pattern)
        {
                SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
                Date date = new Date();
                return formatter.format(date);
        }

        public static final String getNowTime(String pattern)
        {
                return formatNow(pattern);
        }

        /**
         * 自定义格式化指定时间
         * 
         * @param pattern
         * @return
         */
        public static final String formatDate(String pattern, Date date)
        {
                // Copies the timestamp into a fresh Calendar before formatting, so the result
                // equals formatting date directly.
                Calendar cal = Calendar.getInstance();
                long now = date.getTime();
                cal.setTime(new Date(now));
                SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
                return formatter.format(cal.getTime());
        }

        /**
         * 根据指定的样式解析日期
         *
         * @param date
         * @param pattern
         * @return
         */
        public static final Date parseDate(String date, String pattern)
        {
                DateFormat dateformat = new SimpleDateFormat(pattern, Locale.getDefault());
                // Stays null when the text does not match the pattern; the exception is printed,
                // not rethrown.
                Date pdate = null;
                try
                {
                        pdate = dateformat.parse(date);
                }
                catch (ParseException e)
                {
                        e.printStackTrace();
                }
                return pdate;
        }

        /**
         *
         * 功能描述: 重新格式化日期 <br>
         *
         * @param src
         * @param dest
         * @return
         */
        public static final String reformatDateTime(String src, String dest)
        {
                String result = null;
                // src must use the fixed pattern yyyy-MM-dd HH:mm:ss; only the output pattern is
                // chosen by the caller, e.g. dest HH:mm keeps just hour and minute.
                Date date = DateUtils.parseDate(src, "yyyy-MM-dd HH:mm:ss");

                SimpleDateFormat formatter = new SimpleDateFormat(dest, Locale.getDefault());
                result = formatter.format(date);

                return result;
        }

        public static final String convertDate(String src, String dest)
        {
                return reformatDateTime(src, dest);
        }

        /**
         *
         * 功能描述: 获取当前时间的 上下半点时间 <br>
         *
         * @param pattern
         * @return
         */
        public static String getNextHalfHourTime(String pattern)
        {
                Calendar cal = Calendar.getInstance();

                String min = String.valueOf(cal.get(Calendar.MINUTE));
                int c = cal.get(Calendar.MINUTE);
                // last is the final decimal digit of the minute, e.g. 7 for 37 and 5 for 5.
                String last = min.substring(min.length() - 1, min.length());

                // When the minute's last digit is non-zero, the target is roundTensDigit(minute)
                // plus 40; otherwise it is the minute plus 30. Calendar carries the overflow into
                // the hour: 10:37 gives 30+40=70, i.e. 11:10; 10:30 gives 60, i.e. 11:00; 10:07
                // gives 0+40, i.e. 10:40. Seconds are left unchanged.
                cal.set(Calendar.MINUTE, (Integer.valueOf(last) > 0) ? (DateUtils.roundTensDigit(c) + 40) : c + 30);

                return DateUtils.formatDate(pattern, cal.getTime());
        }

        /**
         *
         * 功能描述: 获取当前时间的 下两个小时时间 <br>
         *
         * @param pattern
         * @return
         */
        public static String getNextTwoHoursTime(String pattern)
        {

                Calendar cal = Calendar.getInstance();

                String min = String.valueOf(cal.get(Calendar.MINUTE));
                int c = cal.get(Calendar.MINUTE);
                String last = min.substring(min.length() - 1, min.length());

                // Same rounding as the half-hour case with 130 and 120 in place of 40 and 30:
                // 10:37 gives 160 minutes, i.e. 12:40; 10:30 gives 150, i.e. 12:30.
                cal.set(Calendar.MINUTE, (Integer.valueOf(last) > 0) ? (DateUtils.roundTensDigit(c) + 130) : c + 120);

                return DateUtils.formatDate(pattern, cal.getTime());

        }

        /**
         *
         * 功能描述: delta数取整到10的倍数 <br>
         *
         * @param delta
         * @return
         */
        private static int roundTensDigit(final int delta)
        {

                // Works on the decimal text, and only a two-digit value with a non-zero last digit
                // keeps its tens digit. Traced: 37 gives head 3 and last 0, so 30; 30 gives 00, so
                // 0, because a trailing zero also clears the head; any single-digit value gives
                // 00, so 0.
                StringBuffer buf = null;
                String deltanum = String.valueOf(delta);
                String head = deltanum.substring(0, 1);
                String last_2 = null;
                if (2 == deltanum.length())
                {
                        last_2 = deltanum.substring(deltanum.length() - 1);
                }

                if (!TextUtils.isEmpty(last_2))
                {
                        if (last_2.equals("0"))
                        {
                                head = "0";
                                last_2 = "0";
                        }
                        else
                        {
                                last_2 = "0";
                        }
                }
                else
                {
                        head = "0";
                        last_2 = "0";
                }

                buf = new StringBuffer();
                buf.append(head);
                buf.append(last_2);

                return Integer.valueOf(buf.toString());

        }

        /**
         * 某个时间之后若干天
         *
         * @param date
         * @param index
         * @param pattern
         * @return
         */
        public static String addDaysAndFormat(String date, int index, String pattern)
        {

                // Returns null when date does not parse, since parseMillis reports failure as -1.
                long timestamp = DateUtils.parseMillis(date, "yyyy-MM-dd HH:mm:ss");
                if (timestamp == -1L)
                {
                        return null;
                }
                Calendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(timestamp);
                // add() carries across months and years, so adding 3 days to the 30th of a 31-day
                // month lands on the 2nd of the next.
                calendar.add(Calendar.DAY_OF_MONTH, index);
                Date time = calendar.getTime();

                SimpleDateFormat format = new SimpleDateFormat(pattern);

                return format.format(time);

        }

        /**
         * 某个时间之后30分钟
         * 
         * @param date
         * @param pattern
         * @return
         */
        public static String addThirtyMinutes(String date, String pattern)
        {
                Calendar cal = Calendar.getInstance();
                cal.setTime(parseDate(date, "yyyy-MM-dd HH:mm:ss"));
                // Sets the minute field to minute+30 and lets Calendar carry, so 10:45 becomes
                // 11:15; date must use yyyy-MM-dd HH:mm:ss.
                cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + 30);

                return formatDate(pattern, cal.getTime());
        }

        /**
         * 某个时间之后两小时
         *
         * @param date
         * @param pattern
         * @return
         */
        public static String addTwoHours(String date, String pattern)
        {
                Calendar cal = Calendar.getInstance();
                cal.setTime(parseDate(date, "yyyy-MM-dd HH:mm:ss"));
                // Same carry as addThirtyMinutes with 120 minutes: 10:45 becomes 12:45.
                cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + 120);
                return formatDate(pattern, cal.getTime());
        }

        /**
         *
         * 功能描述: 按指定格式解析为毫秒数，失败返回-1 <br>
         *
         * @param dateString
         * @param pattern
         * @return
         */
        public static long parseTime(String dateString, String pattern)
        {
                return parseMillis(dateString, pattern);
        }

        public static long parseMillis(String dateString, String pattern)
        {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                // -1 marks a failed parse; callers compare against it.
                long millis = -1L;
                try
                {
                        Date date = format.parse(dateString);
                        millis = date.getTime();
                }
                catch (ParseException e)
                {
                        e.printStackTrace();
                }
                return millis;
        }

        /**
         *
         * 功能描述: 自定义格式时间 <br>
         *
         * @param millis
         * @param pattern
         * @return
         */
        public static String formatMillis(long millis, String pattern)
        {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                return format.format(new Date(millis));
        }

        public static String formatTime(long millis, String pattern) throws ParseException
        {
                return formatMillis(millis, pattern);
        }

        /**
         *
         * 功能描述: 到N天后日期<br>
         *
         * @param add
         * @return
         */
        public static String dateAfterDays(int add)
        {
                Calendar cal = Calendar.getInstance();
                int day = cal.get(Calendar.DAY_OF_MONTH);
                // A lenient Calendar rolls an out-of-range day into the next month: day 30 plus 5
                // in a 31-day month gives the 4th of the next month, and a negative add moves
                // backward.
                cal.set(Calendar.DAY_OF_MONTH, day + add);
                return DateUtils.formatDate("yyyy-MM-dd", cal.getTime());
        }

}
