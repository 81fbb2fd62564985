/*
 * Wraps a Calendar together with a format template, to parse, format, compare, shift and measure
 * dates. Each instance owns its Calendar, which starts at the current time or at a given epoch
 * offset, plus an optional template. When no template is set, the class-wide default is used, and
 * setDefaultTemplate changes that default for all such instances. Comparison and interval methods
 * parse the other date with this instance's template into a temporary DateEx, then work on the two
 * Calendars. The add methods change this instance and return it for chaining, while clone gives an
 * independent copy.
 */
package com.lornelia.netbar.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateEx implements Cloneable {

    private Calendar mCalendar = null;
    private String mTemplate = null;
    /**
     * Shared by every instance whose own template is null; it includes milliseconds.
     */
    private static String sDefaultTemplate = "yyyy/MM/dd HH:mm:ss.SSS";

    public static final String yyyy_MM_dd = "yyyy/MM/dd";
    public static final String yyyy_MM_dd_ = "yyyy-MM-dd";// 2005-12-18
    public static final String yyyy_MM_dd_HH_mm_ss = "yyyy/MM/dd HH:mm:ss"; // 取到秒
    public static final String yyyy_MM_dd_HH_mm_ss_ = "yyyy-MM-dd HH:mm:ss";// 2005-12-18 14:17:35
    public static final String yyyyMMdd = "yyyyMMdd";// 20051218
    public static final String yyyyMMddHHmmss = "yyyyMMddHHmmss";// 20051218141735
    public static final String yyyy_MM_dd_HH_mm_ss_SSS = "yyyy/MM/dd HH:mm:ss.SSS";// 取到毫秒

    /**
     * Broken-down difference filled by getInterval. signed is -1 when the compared date is earlier
     * than this one, 1 when it is later and 0 when they are equal.
     */
    public class DateField {
        public int signed = 1;
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
        public int second;
        public int millisecond;

        @Override
        public String toString() {
            // The prefix is chosen only by signed; the fields print exactly as stored.
            return (signed < 0 ? "超过" : "还有") + "" + year + "年" + month + "月" + day + "天"
                    + hour + "时" + minute + "分" + second + "秒" + millisecond + "毫";
        }

        public String toString(String template) {
            // Fills the template's letter runs with these fields through getString.
            return getString(template, this);
        }

    }

    /**
     * Starts at the current time and has no template of its own.
     */
    public DateEx() {
        mCalendar = Calendar.getInstance();
    }

    /**
     * 通过一个相对时间初始化
     *
     * @param timemillis
     *            相对于 1970 年 1 月 1 日 00:00:00 UTC 的偏移量
     */
    public DateEx(long timemillis) {
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(timemillis);
    }

    /**
     * 构造函数
     *
     * @param template
     *            日期模版
     */
    public DateEx(String template) {
        mCalendar = Calendar.getInstance();
        mTemplate = template;
    }

    public DateEx(String template, long timemillis) {
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(timemillis);
        mTemplate = template;
    }

    /**
     * 通过一个日期字符串与日期格式初始化词类
     *
     * @param template
     *            格式模版
     * @param datestr
     *            日期字符串
     */
    public DateEx(String template, String datestr) {
        mCalendar = Calendar.getInstance();
        mTemplate = template;
        // If datestr doesn't parse, setDate returns false and the calendar keeps the current time
        // from Calendar.getInstance.
        setDate(datestr);
    }

    /**
     * 设置日期模版
     *
     * @param value
     *            格式模版
     */
    public void setTemplate(String value) {
        mTemplate = value;
    }

    /**
     * 获取日期模版
     *
     * @return 日期模版
     */
    public String getTemplate() {
        // Falls back to the shared default, so the result is never null while that default is
        // non-null.
        return mTemplate != null ? mTemplate : sDefaultTemplate;
    }

    /**
     * 设置相对时间（相对于 1970 年 1 月 1 日 00:00:00 UTC 的偏移量）
     *
     * @param timemillis
     *            相对时间
     */
    public void setTimeMillis(long timemillis) {
        mCalendar.setTimeInMillis(timemillis);
    }

    /**
     * 获取相对时间
     *
     * @return 相对时间
     */
    public long getTimeMillis() {
        return mCalendar.getTimeInMillis();
    }

    /**
     * 设置日期字符串
     *
     * @param datestr
     *            日期字符串
     * @return 设置日期是否正确
     */
    public boolean setDate(String datestr) {
        // A new formatter is built per call with the default locale. On a parse failure the
        // calendar is left unchanged and false is returned. SimpleDateFormat is lenient by
        // default, so an out-of-range value such as month 13 rolls into the next year.
        SimpleDateFormat formatter = new SimpleDateFormat(getTemplate(),
                Locale.getDefault());
        try {
            Date date = formatter.parse(datestr);
            mCalendar.setTime(date);
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * 判断日期是否早于指定日期
     *
     * @param datestr
     *            指定日期字符串
     * @return 是否早于指定日期
     */
    public boolean before(String datestr) {
        return compare(datestr) < 0;
    }

    /**
     * 判断日期是否晚于指定日期
     *
     * @param datestr
     *            指定日期字符串
     * @return 是否晚于指定日期
     */
    public boolean after(String datestr) {
        return compare(datestr) > 0;
    }

    /**
     * 获取两日期之间的大小关系
     *
     * @param datestr
     *            指定日期字符串
     * @return -1: 小于， 0: 等于， 1大于
     */
    public long compare(String datestr) {
        // Both sides pass through the template, so any precision beyond it is dropped: with
        // yyyy/MM/dd, two times on the same day compare as 0.
        DateEx d1 = new DateEx(getTemplate(), toString());
        DateEx d2 = new DateEx(getTemplate(), datestr);
        return d1.mCalendar.compareTo(d2.mCalendar);
    }

    /**
     * 添加1年
     *
     * @param amount
     *            添加年数
     * @return 实例对象本身
     */
    public DateEx addYear(int amount) {
        mCalendar.add(Calendar.YEAR, amount);
        return this;
    }

    /**
     * 添加1月
     *
     * @param amount
     *            添加月数
     * @return 实例对象本身
     */
    public DateEx addMonth(int amount) {
        // Calendar.add carries into larger fields and clamps the day, so adding one month to the
        // 31st lands on the target month's last day.
        mCalendar.add(Calendar.MONTH, amount);
        return this;
    }

    /**
     * 添加天数
     *
     * @param amount
     *            添加天数
     * @return 实例对象本身
     */
    public DateEx addDay(int amount) {
        // Adding days past the end of the month moves into the following month.
        mCalendar.add(Calendar.DAY_OF_MONTH, amount);
        return this;
    }

    /**
     * 添加小时数
     *
     * @param amount
     *            添加小时数
     * @return 实例对象本身
     */
    public DateEx addHour(int amount) {
        mCalendar.add(Calendar.HOUR_OF_DAY, amount);
        return this;
    }

    /**
     * 添加分钟数
     *
     * @param amount
     *            添加分钟数
     * @return 实例对象本身
     */
    public DateEx addMinute(int amount) {
        mCalendar.add(Calendar.MINUTE, amount);
        return this;
    }

    /**
     * 添加秒
     *
     * @param amount
     *            添加秒数
     * @return 实例对象本身
     */
    public DateEx addSecond(int amount) {
        mCalendar.add(Calendar.SECOND, amount);
        return this;
    }

    public DateEx addMillisecond(int amount) {
        mCalendar.add(Calendar.MILLISECOND, amount);
        return this;
    }

    /**
     * 获取与当前日期间隔的天数
     *
     * @param datestr
     *            间隔日库
     * @return 间隔天数
     */
    public long intervalDay(String datestr) {
        DateEx dx = new DateEx(getTemplate(), datestr);
        // Copies this date's time of day onto the parsed date, so only whole days remain in the
        // difference.
        dx.mCalendar.set(Calendar.HOUR_OF_DAY, mCalendar.get(Calendar.HOUR_OF_DAY)); // 重置时分秒
        dx.mCalendar.set(Calendar.MINUTE, mCalendar.get(Calendar.MINUTE));
        dx.mCalendar.set(Calendar.SECOND, mCalendar.get(Calendar.SECOND));
        dx.mCalendar.set(Calendar.MILLISECOND, mCalendar.get(Calendar.MILLISECOND));
        // Adding the zone and DST offsets turns both instants into local wall-clock milliseconds.
        // Without that, a DST change between the two dates would leave the span an hour short, and
        // truncation would lose a day.
        long local = getTimeMillis() + mCalendar.get(Calendar.ZONE_OFFSET) + mCalendar.get(Calendar.DST_OFFSET);
        long dxLocal = dx.getTimeMillis() + dx.mCalendar.get(Calendar.ZONE_OFFSET) + dx.mCalendar.get(Calendar.DST_OFFSET);
        // Negated so that a later datestr gives a positive count. The same hour three days after
        // this date gives 3, and three days before gives -3. Integer division truncates toward
        // zero.
        return -(local - dxLocal) / (24 * 3600 * 1000);
    }

    /**
     * 获取与当前日期间隔的秒数
     *
     * @param datestr
     *            日期
     * @return 秒数
     */
    public long intervalSecond(String datestr){
        DateEx dx = new DateEx(getTemplate(), datestr);
        // Aligns milliseconds, so a template without them still yields whole seconds: a datestr 90
        // seconds after this time gives 90.
        dx.mCalendar.set(Calendar.MILLISECOND, mCalendar.get(Calendar.MILLISECOND)); // 重置毫秒
        return -(getTimeMillis() - dx.getTimeMillis()) / 1000;
    }

    /**
     * 获取与当前日期间隔
     *
     * @param datestr
     *            日期字符串
     * @return 日期间隔值
     */
    public DateField interval(String datestr) {
        DateEx dx = new DateEx(getTemplate(), datestr);
        // This date is passed as start and the parsed one as end; getInterval orders them itself.
        return getInterval(mCalendar, dx.mCalendar);
    }

    /**
     * 获取当前时间
     *
     * @return 当前时间
     */
    public String getNow() {
        // Formats the current time with this instance's template without touching this instance's
        // calendar.
        DateEx dx = new DateEx(System.currentTimeMillis());
        return dx.toString(getTemplate());
    }

    /**
     * 获取年
     *
     * @return 年
     */
    public int getYear() {
        return mCalendar.get(Calendar.YEAR);
    }

    /**
     * 获取月
     *
     * @return 月
     */
    public int getMonth() {
        // Calendar months are zero-based, so one is added to give 1 to 12.
        return mCalendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 获取天
     *
     * @return 天
     */
    public int getDay() {
        return mCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取小时
     *
     * @return 小时
     */
    public int getHour() {
        return mCalendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 获取分钟
     *
     * @return 分钟
     */
    public int getMinute() {
        return mCalendar.get(Calendar.MINUTE);
    }

    /**
     * 获取秒
     *
     * @return 秒
     */
    public int getSecond() {
        return mCalendar.get(Calendar.SECOND);
    }

    public int getMillisecond() {
        return mCalendar.get(Calendar.MILLISECOND);
    }


    /**
     * 获取当月的天数
     *
     * @return 天数
     */
    public int getDayEndOfMonth() {
        // The actual length of the current month, for example 29 for a February in a leap year.
        return mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 转到前一年
     */
    public void turnBeforeYear() {
        mCalendar.add(Calendar.YEAR, -1);
    }

    /**
     * 转到下一年
     */
    public void turnNextYear() {
        mCalendar.add(Calendar.YEAR, 1);
    }

    /**
     * 转到上一个月
     */
    public void turnBeforeMonth() {
        mCalendar.add(Calendar.MONTH, -1);
    }

    /**
     * 转到下一个月
     */
    public void turnNextMonth() {
        mCalendar.add(Calendar.MONTH, 1);
    }

    /**
     * 转到前一天
     */
    public void turnBeforeDay() {
        mCalendar.add(Calendar.DAY_OF_MONTH, -1); // 减天增月
    }

    /**
     * 转到后一天
     */
    public void turnNextDay() {
        mCalendar.add(Calendar.DAY_OF_MONTH, 1);
    }

    /**
     * 转到当月的第一天
     */
    public void turnDayStartOfMonth() {
        mCalendar.set(Calendar.DAY_OF_MONTH, 1); // 设置为1号
    }

    /**
     * 转到当月的最后一天
     */
    public void turnDayEndOfMonth() {
        // Uses the actual month length, so the result is 30, 31 or February's length rather than a
        // fixed day.
        mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * 设置日期
     *
     * @param year
     *            年
     * @param mouth
     *            月
     * @param day
     *            日
     * @param hourOfDay
     *            小时
     * @param minute
     *            分钟
     * @param secord
     *            秒
     * @param millisecond
     *            毫秒
     */
    public final void set(int year, int mouth, int day, int hourOfDay,
                             int minute, int secord, int millisecond) {
        // The month is converted back to Calendar's zero-based form. This Calendar.set overload
        // leaves milliseconds untouched, hence the separate call.
        mCalendar.set(year, mouth - 1, day, hourOfDay, minute, secord);
        mCalendar.set(Calendar.MILLISECOND, millisecond);
    }

    /**
     * 获取当前日期的副本
     *
     * @return 当前日期的副本
     */
    @Override
    public DateEx clone() {
        DateEx dx = new DateEx();
        // The Calendar is cloned, so add or set calls on the copy don't move this date. The
        // template reference is shared, and strings can't change.
        dx.mCalendar = (Calendar) mCalendar.clone();
        dx.mTemplate = mTemplate;
        return dx;
    }

    public String format(long time) {
        // Formats an epoch offset with this instance's template and leaves this instance
        // unchanged.
        return new DateEx(getTemplate(), time).toString();
    }

    /**
     * 转换为默认格式的字符串类型
     *
     * @return 字符串类型值
     */
    @Override
    public String toString() {
        return toString(getTemplate());
    }

    /**
     * 转换为指定格式的字符串类型
     *
     * @param template
     *            格式
     * @return 字符串类型值
     */
    public String toString(String template) {
        return new SimpleDateFormat(template, Locale.getDefault()).format(mCalendar.getTime());
    }

    /**
     * 设置默认模板
     *
     * @param value
     *            默认模板值
     */
    public static void setDefaultTemplate(String value) {
        // A null value is ignored, so the fallback template never becomes null.
        if (value != null) {
            sDefaultTemplate = value;
        }
    }

    private DateField getInterval(Calendar start, Calendar end) {
        DateField df = new DateField();
        // signed is the negated compareTo, so it is positive when end is later. Any non-negative
        // value swaps the pair, so start always holds the later date.
        df.signed = -start.compareTo(end);
        if (df.signed >= 0) {
            Calendar tmp = start;
            start = end;
            end = tmp;
        }
        // Plain field-by-field differences. Each negative field below borrows one unit from the
        // next larger field, working from milliseconds up to years.
        df.year = start.get(Calendar.YEAR) - end.get(Calendar.YEAR);
        df.month = start.get(Calendar.MONTH) - end.get(Calendar.MONTH);
        df.day = start.get(Calendar.DAY_OF_MONTH) - end.get(Calendar.DAY_OF_MONTH);
        df.hour = start.get(Calendar.HOUR_OF_DAY) - end.get(Calendar.HOUR_OF_DAY);
        df.minute = start.get(Calendar.MINUTE) - end.get(Calendar.MINUTE);
        df.second = start.get(Calendar.SECOND) - end.get(Calendar.SECOND);
        df.millisecond = start.get(Calendar.MILLISECOND) - end.get(Calendar.MILLISECOND);
        if (df.millisecond < 0) {
            df.millisecond += 1000;
            df.second--;
        }
        if (df.second < 0) {
            df.second += 60;
            df.minute--;
        }
        if (df.minute < 0) {
            df.minute += 60;
            df.hour--;
        }
        if (df.hour < 0) {
            df.hour += 24;
            df.day--;
        }
        // Days borrow the length of end's month, which is the earlier date after the swap.
        // Example: the later date is the 1st at 00:00 and the earlier is the 28th of a 28-day
        // month at 12:00. The hour goes from -12 to 12 and the day becomes -28; the day then goes
        // to 0 and the month from 1 to 0, giving 12 hours.
        if (df.day < 0) {
            df.day += end.getActualMaximum(Calendar.DAY_OF_MONTH);
            df.month--;
        }
        if (df.month < 0) {
            df.month += 12;
            df.year--;
        }
        return df;
    }

    private DateField getDateField(String template, String datestr) {
        DateField df = new DateField();
        Pattern p = Pattern.compile("[yMdHmsS]+");
        Matcher m = p.matcher(template);
        int offset = 0, index = 0, find = 1;
        while (m.find(offset)) {
            offset = m.end();
            if (find == 1) {
                index += m.start();
                find = 0;
            }
            char c = m.group().charAt(0);
            int end = index + m.group().length();
            if (m.find()) {
                String s = template.substring(offset, m.start());
                if (s.length() != 0)
                    end = datestr.indexOf(s, index);
            }
            try {
                int value = Integer.parseInt(datestr.substring(index, end));
                switch (c) {
                    case 'y':
                        df.year = value;
                        break;
                    case 'M':
                        df.month = value;
                        break;
                    case 'd':
                        df.day = value;
                        break;
                    case 'H':
                        df.hour = value;
                        break;
                    case 'm':
                        df.minute = value;
                        break;
                    case 's':
                        df.second = value;
                        break;
                    case 'S':
                        df.millisecond = value;
                }
            } catch (Exception e) {
                return null;
            }
            index = end + 1;
        }
        return df;
    }

    private String getString(String template, DateField df) {
        // Each letter run in the template is replaced by the matching field, zero-padded to the
        // run's length with %0Nd. MM with month 3 gives 03, while a value wider than its run keeps
        // all its digits.
        String[] pes = {"y+", "M+", "d+", "H+", "m+", "s+", "S+"};
        StringBuilder sb = new StringBuilder(template);
        try {
            int offset = 0;
            for (String pe : pes) {
                Pattern p = Pattern.compile(pe);
                Matcher m = p.matcher(template);
                while (m.find()) {
                    String replace = null;
                    switch (pe.charAt(0)) {
                        case 'y':
                            replace = String.format("%0" + m.group().length() + "d", df.year);
                            break;
                        case 'M':
                            replace = String.format("%0" + m.group().length() + "d", df.month);
                            break;
                        case 'd':
                            replace = String.format("%0" + m.group().length() + "d", df.day);
                            break;
                        case 'H':
                            replace = String.format("%0" + m.group().length() + "d", df.hour);
                            break;
                        case 'm':
                            replace = String.format("%0" + m.group().length() + "d", df.minute);
                            break;
                        case 's':
                            replace = String.format("%0" + m.group().length() + "d", df.second);
                            break;
                        case 'S':
                            replace = String.format("%0" + m.group().length() + "d", df.millisecond);
                    }
                    // Matches are found on the unmodified template, so offset adds up how much
                    // earlier replacements changed the builder's length and maps positions into
                    // sb.
                    sb.delete(m.start() + offset, m.end() + offset);
                    sb.insert(m.start() + offset, replace);
                    offset += -m.group().length() + replace.length();
                }
            }
        } catch (Exception e) {
            // Any formatting error gives an empty string rather than a partial result.
            return "";
        }
        return sb.toString();
    }

}
