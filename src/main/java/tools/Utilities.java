/*
 * Converts a Gregorian date to a Solar Hijri year/month/day string. It counts the days from a
 * fixed base, then takes whole 33-year cycles, four-year blocks and single years away from that
 * count. The days left over are turned into a month and day.
 */
package tools;

import java.util.Calendar;

public class Utilities {

    /**
     * Today's date in the Shamsi (Solar Hijri) calendar as year/month/day.
     */
    public static String getCurrentShamsidate() {
        Calendar calendar = Calendar.getInstance();
        return getShamsidate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Converts a Gregorian date (month 1 to 12) by counting days in the 33-year leap cycle.
     */
    public static String getShamsidate(int year, int month, int day) {
        int[] daysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int leapYear = month > 2 ? year + 1 : year;
        int days = 355666 + 365 * year + (leapYear + 3) / 4 - (leapYear + 99) / 100 + (leapYear + 399) / 400
                + day + daysBeforeMonth[month - 1];
        int shamsiYear = -1595 + 33 * (days / 12053);
        days %= 12053;
        shamsiYear += 4 * (days / 1461);
        days %= 1461;
        // A remainder above 365 means the block's 366-day first year has passed. For example, 366
        // gives one more year with days 0.
        if (days > 365) {
            shamsiYear += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        // The first 186 days fill six 31-day months and the rest are 30-day months. For example, 0
        // gives 1/1 and 186 gives 7/1.
        int shamsiMonth = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        int shamsiDay = days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30;
        return shamsiYear + "/" + shamsiMonth + "/" + shamsiDay;
    }
}
