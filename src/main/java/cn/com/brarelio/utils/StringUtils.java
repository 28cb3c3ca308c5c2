/*
 * Static helpers for reading text views, validating input, cutting file names, building HTML for
 * colored mentions, and formatting times and counts. No static state is kept between calls.
 */
package cn.com.brarelio.utils;

import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Trims leading and trailing whitespace, which geteditString below keeps; null text becomes
     * the empty string.
     */
    public static String getString(TextView tv) {
        CharSequence cs = tv.getText();
        return cs == null ? "" : cs.toString().trim();
    }

    public static String geteditString(TextView tv) {
        CharSequence cs = tv.getText();
        return cs == null ? "" : cs.toString();
    }

    /**
     * 验证邮箱
     */
    public static boolean isEmail(CharSequence string) {
        if (isEmpty(string))
            return false;
        return string.toString().trim()
                .matches("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
    }

    /**
     * 验证手机号码
     */
    public static boolean isMobile(CharSequence string) {
        // Matches exactly 11 digits starting with 1, without trimming; a null argument throws from
        // matcher.
        Pattern pattern = Pattern.compile("^1[0-9]{10}$");
        return pattern.matcher(string).matches();
    }

    /**
     * 验证密码
     */
    public static boolean isPwd(CharSequence string) {
        // After trimming, the input must be 6 to 12 letters and digits with at least one of each:
        // abc123 passes, while abcdef and abc_123 fail.
        Pattern pattern = Pattern.compile("(?=.*?[a-zA-Z])(?=.*?[0-9])[a-zA-Z0-9]{6,12}$");
        return pattern.matcher(string.toString().trim()).matches();
    }

    public static boolean isEmpty(CharSequence string) {
        // Blank means null, empty, or made only of spaces, tabs, CR and LF; any other whitespace
        // counts as content.
        if (string == null || "".equals(string))
            return true;
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            if ((c != ' ') && (c != '\t') && (c != '\r') && (c != '\n')) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取文件后缀名称（含小数点）
     */
    public static String getMimeType(String fileName) {

        // Returns the part from the last dot on, so photo.jpg gives .jpg; a name with no dot gives
        // lastIndexOf -1, and substring throws.
        return fileName.substring(fileName.lastIndexOf("."));
    }

    public static String getFileNameFromUrl(String url) {
        // Returns everything after the last slash; with no slash, lastIndexOf is -1 and the whole
        // url comes back.
        return url.substring(url.lastIndexOf("/") + 1, url.length());
    }


    public static String substringAfterLast(String str, char f, String s) {
        // Returns the part after the last f, or s when f is absent; for example ("a/b/c", '/', x)
        // gives "c".
        int pos = str.lastIndexOf(f);
        if (pos == -1) {
            return s;
        }
        return str.substring(pos + 1, str.length());
    }

    /**
     * 字符串中@的用户改变颜色
     */
    public static Spanned getContent(String text) {
        // Splits on //@ and closes a font tag after the first colon of each segment. After every
        // segment it opens a red font tag and appends //@, and the last tag and marker are then
        // cut from the final '<'. For example, "hi//@bob:yo" becomes "hi<font
        // color='#F1585B'>//@bob:</font>yo", so each "//@name:" is shown in red.
        StringBuilder builder = new StringBuilder();
        String[] temp = text.split("//@");
        for (String s : temp) {
            if (s.contains(":")) {
                StringBuilder tempBuilder = new StringBuilder(s);
                tempBuilder.insert(tempBuilder.indexOf(":") + 1, "</font>");
                builder.append(tempBuilder);
            } else {
                builder.append(s);
            }
            builder.append("<font color='#F1585B'>");
            builder.append("//@");
        }
        int last = builder.lastIndexOf("<");
        builder.replace(last, builder.length(), "");
        String b = builder.toString();
        Spanned span = Html.fromHtml(b);
        return span;
    }


    /**
     * 时间转字符串
     *
     * @param s      时间戳（毫秒）
     * @param format 日期格式
     * @return 格式化后的字符串
     */
    public static String stampToDate(long s, String format) {
        String res;
        // A new formatter is built on each call, so no instance is shared. Locale.CHINA fixes
        // month and weekday names, and the default time zone applies.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        Date date = new Date(s);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * Splits seconds into hours, minutes and seconds, each padded to two digits: 3725 gives
     * 01:02:05. Hours above 99 print in full, so 360000 gives 100:00:00.
     */
    public static String formatTime(int s) {
        int ss = s % 60;
        s = s / 60;
        int mm = s % 60;
        int hh = s / 60;
        String sss;
        if (ss <= 9) {
            sss = "0" + ss;
        } else {
            sss = ss + "";
        }
        String mmm;
        if (mm <= 9) {
            mmm = "0" + mm;
        } else {
            mmm = mm + "";
        }
        String hhh;
        if (hh <= 9) {
            hhh = "0" + hh;
        } else {
            hhh = hh + "";
        }
        return hhh + ":" + mmm + ":" + sss;
    }

    /**
     * 超过10000输出9.9万
     *
     * @param count 数量
     * @return 格式化后的数量
     */
    public static String formatCount(int count) {
        // Counts below 10000, including negative ones, print as they are. Larger counts are
        // divided by 10000 and rounded up to one decimal: 12345 gives 1.2345 and then 1.3万, and
        // 10000 gives 1.0万.
        if (count < 10000) {
            return String.valueOf(count);
        } else {
            Double d = (count + 0.0) / 10000;
            return new BigDecimal(d).setScale(1, BigDecimal.ROUND_UP).toString() + "万";
        }
    }

    /**
     * 举报中显示时间格式
     *
     * @param time 时间戳（毫秒）
     * @return 格式化后的日期
     */
    public static String formatReportTime(long time) {
        long seconds = Math.abs(System.currentTimeMillis() - time) / 1000;
        String res;
        // Only the date part, in yyyy-MM-dd form, is returned.
        res = stampToDate(time, "yyyy-MM-dd");
        return res;
    }

    /**
     * Parses "ss", "mm:ss" or "hh:mm:ss" into seconds, so "1:02:05" gives 3725. Four or more
     * parts, a non-number, an empty string or null all give 0.
     */
    public static long getTimeFormStr(String str) {
        try {
            String[] s = str.split(":");
            if (s.length == 1) {
                return Long.parseLong(str);
            } else if (s.length == 2) {
                return Long.parseLong(s[0]) * 60 + Long.parseLong(s[1]);
            } else if (s.length == 3) {
                return Long.parseLong(s[0]) * 60 * 60 + Long.parseLong(s[1]) * 60 + Long.parseLong(s[2]);
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String requireNonNull(Object obj) {
        // Turns null into the empty string and anything else into its toString, and never throws.
        return obj == null ? "" : obj.toString();
    }


}
