/*
 * Turns timestamp strings in yyyy-MM-dd HH:mm:ss or yyyy-MM-dd form into chart positions and
 * ranges. It gives seconds elapsed since the start of a day, week or month, the seven day-of-month
 * numbers of a Sunday-to-Saturday week, and the start and end bounds of a week or month. Most date
 * arithmetic runs on one static Calendar shared by all callers, and each user of it calls setTime
 * before reading it. The week and month range methods write into one DrawObj held by the instance
 * and return that same object. Parse failures are printed and turned into a fallback value rather
 * than thrown.
 */
package com.norribex.babyfish.main.draw;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlgorithmDate {

    /**
     * Created on the first getInstance call and then returned by every later call.
     */
    private static AlgorithmDate instance;
    /**
     * Shared by the static and instance helpers below. It is created on first use and moved with
     * setTime by each one, so a result must be read before the next call moves it.
     */
    protected static Calendar calendar;
    /**
     * Full timestamp pattern: parsing needs both date and time, and its output is what goes into
     * DrawObj.
     */
    protected static SimpleDateFormat formatHour = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * Date-only pattern. DateFormat.parse(String) may stop before the end of its input, so this
     * also accepts full timestamp strings and drops their time.
     */
    protected static SimpleDateFormat formatDay = new SimpleDateFormat(
            "yyyy-MM-dd");
    /**
     * One result holder reused by getStartEndWeek and getMonth; each call overwrites the values
     * earlier callers got back.
     */
    private DrawObj drawObj = new DrawObj();

    public static AlgorithmDate getInstance() {
        if (instance == null) {
            instance = new AlgorithmDate();
        }
        return instance;
    }

    /**
     * Returns seconds from the start of the period holding datestr: its day, its Sunday-based week
     * (DAY_OF_WEEK 1 is Sunday, so Sunday adds no whole days) or its month. For 01:02:03 the day
     * value is 3723. On a Tuesday (DAY_OF_WEEK 3) the week value is 2*86400+3723 = 176523, and on
     * the 3rd of a month the month value is the same. A string that does not parse gives 0.
     */
    public long getSeconds(String datestr, DrawBase.Mstyle type) {
        long second = 0;
        try {
            Date date = formatHour.parse(datestr);
            // A local Calendar shadows the shared static one, so this method leaves the shared
            // state untouched.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int hours = calendar.get(Calendar.HOUR_OF_DAY);
            int minutes = calendar.get(Calendar.MINUTE);
            int seconds = calendar.get(Calendar.SECOND);
            switch (type) {
                case day:
                    second = (hours * 3600 + minutes * 60 + seconds);
                    break;
                case week:
                    int wb = calendar.get(Calendar.DAY_OF_WEEK);
                    second = ((wb - 1) * 24 * 3600 + hours * 3600 + minutes * 60 + seconds);
                    break;
                case month:
                    int mb = calendar.get(Calendar.DAY_OF_MONTH);
                    second = ((mb - 1) * 24 * 3600 + hours * 3600 + minutes * 60 + seconds);
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return second;
    }

    /**
     * 获取1周时间
     *
     * @param datestr
     * @return
     */
    public long getSeconds(String datestr) {
        // Same sum as the week case of the two-argument overload; gives 0 if datestr does not
        // match the full timestamp pattern.
        long second = 0;
        try {
            Date date = formatHour.parse(datestr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int hours = calendar.get(Calendar.HOUR_OF_DAY);
            int minutes = calendar.get(Calendar.MINUTE);
            int seconds = calendar.get(Calendar.SECOND);
            int wb = calendar.get(Calendar.DAY_OF_WEEK);
            second = ((wb - 1) * 24 * 3600 + hours * 3600 + minutes * 60 + seconds);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return second;
    }

    /**
     * 获取两个时间的时间差
     *
     * @param start
     * @param end
     * @return
     */
    public long getSeconds(String start, String end) {
        long second = 0;
        try {
            Date date = formatHour.parse(start);
            Date now = formatHour.parse(end);
            // Whole seconds from start to end, truncated by long division. The result is negative
            // when end comes before start, and 0 if either string fails to parse.
            second = (now.getTime() - date.getTime()) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return second;
    }

    /**
     * 算出星期所在的月份日期
     *
     * @param nowdate
     * @return
     */
    public int[] getDayWeek(String nowdate) {
        // Both bounds are parsed date-only, so any time part is ignored, and the result is null
        // only when parsing fails. Start is computed before end, and each call resets the shared
        // calendar from its own argument.
        int[] dayWeek = null;
        try {
            dayWeek = getDayWeek(getCurrentWeekStart(formatDay.parse(nowdate)),
                    getCurrentWeekEnd(formatDay.parse(nowdate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dayWeek;
    }

    /**
     * Produces the day-of-month number of each of the seven days from start, wrapping to 1 after
     * the last day of start's month.
     */
    public int[] getDayWeek(Date start, Date end) {
        int[] data = new int[7];
        String starts = formatDay.format(start).replace(" ", "");
        String ends = formatDay.format(end).replace(" ", "");
        String[] my = starts.split("-");
        String[] mys = ends.split("-");
        int year = Integer.parseInt(my[0]);
        int month = Integer.parseInt(my[1]);
        int day = Integer.parseInt(my[2]);
        int day_end = Integer.parseInt(mys[2]);
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        int allday = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A positive difference means start and end are in the same month; a negative one means
        // the week crosses a month end. Equal day numbers leave the array all zeros.
        int cha = day_end - day;
        if (cha != 0) {
            if (cha > 0) {
                for (int i = 0; i < 7; i++) {
                    data[i] = day;
                    day++;
                }

            } else {
                // Days left in start's month, start included. Example: start on the 29th of a
                // 30-day month gives temp 2, so the array becomes 29, 30, 1, 2, 3, 4, 5.
                int temp = allday - day + 1;
                for (int k = 0; k < temp; k++) {
                    data[k] = day;
                    day++;
                    if (k == temp - 1) {
                        int tag = 1;
                        for (int i = k + 1; i < 7; i++) {
                            data[i] = tag;
                            tag++;
                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * Adds one week, then steps back to Monday. From a Wednesday this lands on the Monday five
     * days later; from a Sunday, on the Monday right after it.
     */
    public static Date getFirstDayOfNextWeek(String nowdate) {
        try {
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            calendar.setTime(formatDay.parse(nowdate));
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                calendar.add(Calendar.DATE, -1);// 每次减少一天
            }
        } catch (ParseException e) {
            // On a parse error the shared calendar is not moved, so the date returned is whatever
            // it last held, or the current time if it was just created.
            e.printStackTrace();
        }
        return calendar.getTime();
    }

    /**
     * Adds one week, then steps forward to Sunday; a Sunday input returns the Sunday one week
     * later.
     */
    public static Date getLastDayOfNextWeek(String nowdate) {
        try {
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            calendar.setTime(formatDay.parse(nowdate));
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                calendar.add(Calendar.DATE, 1);// 每次增加一天
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getTime();
    }

    /**
     * Sets the shared drawObj to the Sunday 00:00:00 and Saturday 23:59:59 bounds of nowDate's
     * week as full timestamp strings. Both are set to null if the date cannot be parsed.
     */
    public DrawObj getStartEndWeek(String nowDate) {
        try {
            drawObj.setStartDate(formatHour.format(getCurrentWeekStart(formatDay
                    .parse(nowDate))));
            drawObj.setEndDate(formatHour.format(getCurrentWeekEnd(formatDay
                    .parse(nowDate))));
        } catch (ParseException e) {
            e.printStackTrace();
            drawObj.setStartDate(null);
            drawObj.setEndDate(null);
        }
        return drawObj;
    }

    /**
     * Same as getStartEndWeek, but with 00:00:00 of the first day and 23:59:59 of the last day of
     * nowDate's month.
     */
    public DrawObj getMonth(String nowDate) {
        try {
            drawObj.setStartDate(formatHour
                    .format(getCurrentMonthFirstDay(formatDay.parse(nowDate))));
            drawObj.setEndDate(formatHour
                    .format(getCurrentMonthLastDay(formatDay.parse(nowDate))));
        } catch (ParseException e) {
            e.printStackTrace();
            drawObj.setStartDate(null);
            drawObj.setEndDate(null);
        }
        return drawObj;
    }

    // 获得当前周 - 周日
    public Date getCurrentWeekStart(Date date) {
        // For a non-Sunday date, getMondayPlus goes back to that week's Monday, and one more day
        // back gives the Sunday before it. Example: a Wednesday (DAY_OF_WEEK 4) gives -2 then -1,
        // so three days back. getMondayPlus calls setTime with the same date before add runs, so
        // the sum still starts from date. Any exception is swallowed without output.
        try {
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            calendar.setTime(date);
            if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                calendar.add(Calendar.DATE, getMondayPlus(date));
                calendar.add(Calendar.DATE, -1);
            }
        } catch (Exception e) {
        }
        return getStart(calendar.getTime());
    }

    public Date getCurrentWeekEnd(Date date) {// 获得当前周 - 周六
        // Sunday moves forward six days. Other days go to Monday plus six (the next Sunday) and
        // back one, so a Wednesday moves -2+6-1 = 3 days to Saturday. Saturday stays as it is.
        try {
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            calendar.setTime(date);
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                calendar.add(Calendar.DATE, 6);
            } else if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
                calendar.add(Calendar.DATE, getMondayPlus(date) + 6);
                calendar.add(Calendar.DATE, -1);
            }
        } catch (Exception e) {
        }
        return getEnd(calendar.getTime());
    }

    // 获取当前月第一天：
    public Date getCurrentMonthFirstDay(Date nowDate) {// 获取当前月第一天：
        try {
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            calendar.setTime(nowDate);
            // Adding zero months changes nothing; only the DAY_OF_MONTH set moves the date.
            calendar.add(Calendar.MONTH, 0);
            calendar.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号,当前日期既为本月第一天
        } catch (Exception e) {
        }
        // 返回结果的时分秒设为当天最小值
        return getStart(calendar.getTime());
    }

    // 获得当前月最后一天
    public Date getCurrentMonthLastDay(Date nowDate) {// 获得当前月最后一天
        try {
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            calendar.setTime(nowDate);
            // getActualMaximum gives the length of the month the calendar now holds, so a
            // leap-year February ends on the 29th.
            calendar.set(Calendar.DAY_OF_MONTH, calendar
                    .getActualMaximum(Calendar.DAY_OF_MONTH));// 设置为当月最后一天
        } catch (Exception e) {
        }
        return getEnd(calendar.getTime());
    }

    /**
     * Returns the day offset back to the Monday of date's Monday-based week. Sunday gives -6 and
     * any other day 2 - DAY_OF_WEEK, so Saturday gives -5 and Monday 0. It also resets the shared
     * calendar to date.
     */
    public int getMondayPlus(Date date) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);//获得当前日期是一个星期的第几天
        if (dayOfWeek == 1) {
            return -6;
        } else {
            return 2 - dayOfWeek;
        }
    }

    // 格式化为一天最小的时间
    public static Date getStart(Date date) {
        // Round-trips through the date-only string, so the time becomes 00:00:00 in the
        // formatter's time zone. If parsing fails, the current time is returned instead.
        Date date1;
        try {
            date1 = formatHour.parse(formatDay.format(date) + " 00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
            date1 = new Date();
        }
        return date1;
    }

    // 格式化为一天最大的时间
    public static Date getEnd(Date date) {
        // Same round trip as getStart, giving 23:59:59 of the same day with zero milliseconds.
        Date date1;
        try {
            date1 = formatHour.parse(formatDay.format(date) + " 23:59:59");
        } catch (ParseException e) {
            e.printStackTrace();
            date1 = new Date();
        }
        return date1;
    }

    // 获取当前月的天数
    public int getDayMonth(String nowDate) {
        // nowDate must be a full timestamp string. If parsing fails, the month length is taken
        // from whatever the shared calendar already holds.
        try {
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            calendar.setTime(formatHour.parse(nowDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Current local time as a 14-digit yyyyMMddHHmmss string; a new formatter is built on each
     * call.
     */
    public String getTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        // 获取当前时间
        Date curDate = new Date(System.currentTimeMillis());
        // 将时间格式转换成符合Timestamp要求的格式.
        String timestr = formatter.format(curDate).trim();
        return timestr;
    }

}
