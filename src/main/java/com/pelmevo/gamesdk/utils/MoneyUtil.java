package com.pelmevo.gamesdk.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/** 处理涉及金额的工具类 */
public class MoneyUtil {

    /**
     * For example, 1234.5 becomes "1234.50" and then "1,234.50".
     */
    public static String formatMoney(final double amount) {
        String result = toTwoDecimalString(amount);
        return formatGrouped(result);
    }

    /**
     * 向上取整.将一个双精度type自动进位到00方法
     * 
     * @param v1
     * @return double 自动进位
     */
    public static double ceilToCent(final double v1) {
        // Looks at the decimals after the second. If they are above 0, the value gets 0.01 added
        // and is cut to two places, so 1.231 and 1.2301 become 1.24. With fewer than three
        // decimals, taking or parsing the rest throws, the exception is swallowed, and the value
        // is returned as is.
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(0.01);

        String result = b1.toPlainString();
        // Dropping trailing zeros means a value such as "2.10" is not counted as having extra
        // decimals.
        while (result.endsWith("0"))
            result = result.substring(0, result.length() - 1);
        try {
            String[] results = result.split("\\.");
            result = results[1].substring(2);
            System.out.println("v1 = [" + result + "]");
            if (Double.parseDouble(result) > 0) {
                b1 = b1.add(b2);
                return b1.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
            }
        } catch (Exception e) {
        }
        return b1.doubleValue();
    }

    /** 进1舍弃 */
    public static double roundUpToCent(final double v1) {

        // Any value with more than two significant decimals is rounded up to the next cent. For
        // example, 2.001 becomes 2.01, and 2.019 plus 0.01 is 2.029, cut to 2.02. Other values
        // come back unchanged.
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(0.01);

        String result = b1.toPlainString();
        while (result.endsWith("0"))
            result = result.substring(0, result.length() - 1);
        try {
            String[] results = result.split("\\.");
            if (results[1].length() > 2) {
                b1 = b1.add(b2);
                return b1.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
            }

        } catch (Exception e) {
        }
        return b1.doubleValue();
    }

    /**
     * 提供精确的加法运算。
     * 
     * @param v1
     *            被加数
     * @param v2
     *            加数
     * @return 两个参数的和
     */
    public static double add(final double v1, final double v2) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.add(b2).doubleValue();
    }

    /**
     * 提供精确的减法运算。
     * 
     * @param v1
     *            被减数
     * @param v2
     *            减数
     * @return 两个参数的差
     */
    public static double subtract(final double v1, final double v2) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 提供（相对）精确的乘法运算。
     * 
     * @param v1
     *            被乘数
     * @param v2
     *            乘数
     * @return 两个参数的积
     */
    public static double multiply(final double v1, final double v2) {
        // Keeps 20 decimals, and digits beyond that are cut, not rounded.
        return multiply(v1, v2, 20);
    }

    public static double multiply(final double v1, final double v2,
            final int scale) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.multiply(b2).setScale(scale, BigDecimal.ROUND_DOWN)
                .doubleValue();
    }

    /**
     * 提供（相对）精确的除法运算,当发生除不尽的情况时，由scale参数指定精度，以后的数字舍去。
     * 
     * @param v1
     *            被除数
     * @param v2
     *            除数
     * @return 两个参数的商
     */
    public static double divide(final double v1, final double v2) {
        return divide(v1, v2, 20);
    }

    public static double divide(final double v1, final double v2,
            final int scale) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        // A zero divisor throws ArithmeticException. Digits beyond scale are cut.
        return b1.divide(b2, scale, BigDecimal.ROUND_DOWN).doubleValue();
    }

    /**
     * 去掉相对过多的0
     * 
     * @param s
     * @return
     */
    public static String formatGrouped(final String s) {
        NumberFormat format;
        if (s.indexOf(".") > 0) {
            if (s.length() - s.indexOf(".") - 1 == 0) {
                format = new DecimalFormat("###,##0.");
            } else if (s.length() - s.indexOf(".") - 1 == 1) {
                format = new DecimalFormat("###,##0.0");
            } else {
                format = new DecimalFormat("###,##0.00");
            }
        } else {
            format = new DecimalFormat("###,##0");
        }
        double number = 0;
        try {
            number = Double.parseDouble(s);
        } catch (Exception e) {
        }
        return format.format(number);
    }

    /**
     * Always uses "." as the decimal mark, whatever the device's locale. The value rounds to at most
     * two places and is padded: 3 gives "3.00", 3.5 gives "3.50".
     */
    public static String toTwoDecimalString(final double v1) {
        java.text.NumberFormat ddf1 = java.text.NumberFormat.getInstance(Locale.US);
        ddf1.setGroupingUsed(false);
        ddf1.setMaximumFractionDigits(2);
        String str = ddf1.format(v1);

        int index = str.indexOf(".");
        if (index == -1) {
            str += ".00";
        } else {
            String decimal = str.substring(index + 1);
            switch (decimal.length()) {
            case 1:
                str += "0";
                break;
            case 2:
                str += "";
                break;
            default:
                str += "";
                break;
            case 0:
                str += "00";
                break;
            }
        }
        return str;
    }
}
