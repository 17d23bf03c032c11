// Stand-in for the maker's utility library: date formatting.
package com.garnolor.dqc.commons.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private DateUtil() {
    }

    /**
     * US style date and time, e.g. "03/14/2024 02:05:09 PM".
     */
    public static String formatUsDate(Date date) {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(date);
    }
}
