package ir.meltania.utilities.date;

import ir.meltania.utilities.AppUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Time in seconds, and its text in the Persian (Jalali) calendar.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Now, in seconds since the epoch.
     */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The local date and time of the given seconds as "yyyy/mm/dd hh:mm" in the Jalali calendar,
     * with Persian digits.
     */
    public static String format(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        int[] date = toJalali(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        return AppUtils.toPersianDigits(String.format(Locale.US, "%d/%02d/%02d %02d:%02d", date[0], date[1],
                date[2], calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
    }

    /**
     * Converts a Gregorian date to the Jalali year, month and day.
     */
    private static int[] toJalali(int year, int month, int day) {
        int[] daysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int leapYear = month > 2 ? year + 1 : year;
        long days = 355666 + 365L * year + (leapYear + 3) / 4 - (leapYear + 99) / 100
                + (leapYear + 399) / 400 + day + daysBeforeMonth[month - 1];
        long jalaliYear = -1595 + 33 * (days / 12053);
        days %= 12053;
        jalaliYear += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jalaliYear += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jalaliMonth;
        int jalaliDay;
        if (days < 186) {
            jalaliMonth = 1 + (int) (days / 31);
            jalaliDay = 1 + (int) (days % 31);
        } else {
            jalaliMonth = 7 + (int) ((days - 186) / 30);
            jalaliDay = 1 + (int) ((days - 186) % 30);
        }
        return new int[] {(int) jalaliYear, jalaliMonth, jalaliDay};
    }
}
