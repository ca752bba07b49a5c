/*
 * Date and time helpers built on java.util.Date, Calendar and SimpleDateFormat in the default time
 * zone. Three forms meet here: yyyy-MM-dd strings, yyMMdd integers called date numbers, and epoch
 * milliseconds. Most field getters format a Date as yyyy-MM-dd and split the text. Day arithmetic
 * adds whole multiples of SECONDS_DAY, and getDateRange combines it with a weekday lookup and
 * string truncation to find the start of a period. One static Calendar is shared by the weekday
 * methods.
 */
package com.fendavio.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TimeUtil {
    /**
     * Holds the length of a day in milliseconds, 86,400,000. Callers multiply it by a long day
     * count, so the product is computed as a long and does not overflow int.
     */
    public static final int SECONDS_DAY = 24*60*60*1000;
    /**
     * Indexed by getWeekNumOfDate, with Sunday at index 0.
     */
    private static final String weekDaysName = "日一二三四五六";
    public static String dateNumberToDateString(int dateNumber) {
        // Pads to six digits and assumes the year is 20yy: 50612 becomes 050612, which is read as
        // year 2005, month 06, day 12.
        String sDate = String.format("%06d", dateNumber);
        return String.format("20%s-%s-%s", sDate.substring(0, 2), sDate.substring(2, 4), sDate.substring(4));
    }
    public static Date dateNumberToDate(int dateNumber) {
        int y = dateNumber / 10000;
        int m = (dateNumber - y * 10000) / 100;
        int d = dateNumber - y * 10000 - m * 100;
        // Date's deprecated constructor counts years from 1900 and months from zero, so y + 100
        // places yy in the 2000s. For example, 230415 gives year 123, month 3, day 15.
        return new Date(y + 100, m - 1, d);
    }

    public static String getDateTimeString() {
        return getDateTimeString(new Date().getTime());
    }

    public static String getDateString() {
        return getDateString(0);
    }

    public static String getDateString(Date theDate) {
        return getDateString(theDate, 0);
    }

    /**
     * A shared mutable instance used by getWeekNumOfDate; each call resets it with setTime before
     * reading.
     */
    private static final Calendar calendar = Calendar.getInstance();

    public static char getWeekOfDate(Date date) {
        return weekDaysName.charAt(getWeekNumOfDate(date));
    }

    //返回一个数字：日：0 ... 六：6
    public static int getWeekNumOfDate(Date date) {
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 matches the index into
        // weekDaysName.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static Date parseDateString(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (ParseException ex) {
            Logger.getLogger(TimeUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        // After a parse error the exception is logged and callers get the current moment, not
        // null.
        return new Date();
    }

    /**
     * Joins the parts as year-month-day and parses them the same way as parseDateString, with the
     * same fallback to the current date.
     */
    public static Date getDateFromStrings(String year, String month, String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(String.format("%s-%s-%s", year, month, day));
        } catch (ParseException ex) {
            Logger.getLogger(TimeUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        return new Date();
    }

    public static int getHour() {
        // Hour of day from 0 to 23, read in the default time zone through the deprecated Date
        // getter.
        return new Date().getHours() ;
    }

    public static int getMinute() {
        return new Date().getMinutes();
    }

    public static String getDateString(long diffDays) {//diffDays 天数差距
        // diffDays may be negative to go back in time; -1 gives the previous day as yyyy-MM-dd.
        return TimeUtil.getDiffDateString(new Date().getTime() + TimeUtil.SECONDS_DAY * diffDays);
    }
    public static Date plusDate(Date date,long diffDays) {
        return new Date(date.getTime() + TimeUtil.SECONDS_DAY * diffDays);
    }
    public static Date plusDate(long diffDays) {
        return plusDate(new Date(),diffDays);
    }
    public static String getDateString(Date theDate, long diffDays) {//diffDays 天数差距
        return TimeUtil.getDiffDateString(theDate.getTime() + TimeUtil.SECONDS_DAY * diffDays);
    }

    public static int getDayCount(Date dt) {
        return getDayCount(dt,new Date());
    }
    public static int getDayCount(Date begin,Date end) {
        // Integer division truncates toward zero, so times 36 hours apart count as 1 day, and a
        // begin later than end gives a negative count.
        return  (int) ((end.getTime() - begin.getTime())/TimeUtil.SECONDS_DAY);
    }
    public static int getYear() {
        return getYear(new Date());
    }
    public static int getYear(Date dt) {
        // Parses the year out of the formatted yyyy-MM-dd text. getMonth and getDay do the same
        // for the other fields, so the month is 1-based.
        return Integer.parseInt(getDateString(dt).split("-")[0]);
    }
    public static int getMonth() {
        return getMonth(new Date());
    }
    public static int getMonth(Date dt) {
        return Integer.parseInt(getDateString(dt).split("-")[1]);
    }
    public static int getDateNumber() {
        return getDateNumber(new Date());
    }
    public static int getDateNumber(Date date) {
        // Drops the dashes and the century to give yyMMdd as an int. Leading zeros vanish, so
        // 2005-06-12 becomes 50612, which dateNumberToDateString pads back to six digits.
        String s = TimeUtil.getDateString(date).replaceAll("-","").substring(2);
        return Integer.parseInt(s);
    }
    public static int getDay() {
        return getDay(new Date());
    }
    public static int getDay(Date dt) {
        return Integer.parseInt(getDateString(dt).split("-")[2]);
    }

    private static String getDiffDateString(long dt) {
        return _getDateTimeString("yyyy-MM-dd", dt);
    }

    private static String _getDateTimeString(String format, long dt) {
        return new SimpleDateFormat(format).format(new Date(dt));
    }

    public static String getDateTimeString(long dt) {
        return _getDateTimeString("yyyy-MM-dd HH:mm:ss", dt);
    }
    public static String getShortDateTimeString(long dt) {
        return _getDateTimeString("yyyyMMddHHmmss", dt);
    }
    public static String getShortDateTimeString() {
        return getShortDateTimeString(new Date().getTime());
    }
    public static int getCurrTimeOnSecond() {
        // Returns only the seconds field of the current time, 0 to 59, not a count since the
        // epoch; the millisecond version returns 0 to 999.
        return Calendar.getInstance().get(Calendar.SECOND);
    }
    public static int getCurrTimeOnMilliSecond() {
        return Calendar.getInstance().get(Calendar.MILLISECOND);
    }
    public static Date[] getDateRange(String mode) {
        // mode is a count followed by one unit letter, such as 3m. A prefix that is not a number
        // makes parseInt throw, even when the default branch would apply.
        String flag = mode.substring(mode.length() - 1, mode.length());
        int cnt = Integer.parseInt(mode.substring(0, mode.length() - 1));
        Date date, dates[];
        if (flag.equals("w")) {//周
            date = plusDate(-7 * (cnt - 1));
            int wn = getWeekNumOfDate(date);
            // getWeekNumOfDate gives 0 for Sunday, so Monday is 1. (wn + 6) % 7 is the number of
            // days since Monday: Sunday 0 gives 6 and Wednesday 3 gives 2, which lands on that
            // week's Monday.
            if (wn != 1) {
                date = plusDate(date, -((wn + 6) % 7));
            }
            // Each range ends at the current moment, not at the end of the period.
            dates = new Date[]{date, new Date()};
        } else if (flag.equals("m")) {
            //先减去总天数，再取当月一号
            date = plusDate(-(30 * (cnt - 1) + cnt / 2));
            // For 3m the offset is 30*2 + 3/2 = 61 days back; the first seven characters, yyyy-MM,
            // plus -01 give the first day of that month.
            date = TimeUtil.parseDateString(TimeUtil.getDateString(date).substring(0, 7) + "-01");
            dates = new Date[]{date, new Date()};
        } else if (flag.equals("y")) {
            //先减去总天数，再取当年一月一号
            date = plusDate(-(365 * (cnt - 1)));
            // For 2y the date goes 365 days back and then to January 1 of that year; the fixed
            // 365-day step ignores leap days.
            date = TimeUtil.parseDateString(TimeUtil.getDateString(date).substring(0, 4) + "-01-01");
            dates = new Date[]{date, new Date()};
        } else {
            // Any other unit falls back to the last 90 days, ending now.
            dates = new Date[]{plusDate(-90), new Date()};
        }
        return dates;
    }

    public static void main(String[] args) {
        try {
            // Prints the whole days elapsed since a fixed parsed date, using getDayCount against
            // the current time.
            System.out.println(">>> "+TimeUtil.getDayCount(new SimpleDateFormat("yyyy-MM-dd").parse("2015-10-15")));
        } catch (ParseException ex) {
            Logger.getLogger(TimeUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
