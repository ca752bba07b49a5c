/*
 * Shared DecimalFormat instances for grouped numbers with zero, two, three or four fraction
 * digits.
 */
package com.fendavio.android.utils;

import java.text.DecimalFormat;

public class FormatUtil {
    /**
     * Groups by thousands and keeps at least one integer digit, using the default locale's
     * separators: 1234.567 formats as 1,235 here and as 1,234.57 with two digits.
     */
    public static final DecimalFormat IntFormat = new DecimalFormat("###,##0");
    public static final DecimalFormat DecimalFormat2Digits1 = new DecimalFormat("###,##0.00");
    public static final DecimalFormat DecimalFormat2Digits = new DecimalFormat("###,##0.00");
    public static final DecimalFormat DecimalFormat3Digits = new DecimalFormat("###,##0.000");
    public static final DecimalFormat DecimalFormat4Digits = new DecimalFormat("###,##0.0000");

}
