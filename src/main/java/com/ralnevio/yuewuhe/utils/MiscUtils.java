/*
 * Stateless static helpers: unit conversion, price and count formatting, a network check with a
 * toast, great-circle distance between coordinates, MD5 hex digests, image and thumbnail file
 * names, small HTML font-colour strings and list-row helpers. The distance pair shares
 * EARTH_RADIUS and toRadians, and md5Half builds on md5.
 */
package com.ralnevio.yuewuhe.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.NetworkUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.ViewInject;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@SuppressWarnings("deprecation")
public class MiscUtils {
    /**
     * 将dp值转换为px值，保证尺寸大小不变
     */
    public static int dip2px(Context context, float dipValue) {
	DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	// Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 3dp at
	// density 1.5 gives 4.5 + 0.5 = 5.
	return (int) (dipValue * displayMetrics.density + 0.5f);
    }

    /**
     * 创建价格格式的<code>Spannable</code>
     */
    public static Spannable buildPriceText(Context context, double value) {
	// For ordinary amounts String.valueOf gives a fractional part, so 25.0 splits into "25" and
	// "0"; a zero fraction is dropped, leaving "25元".
	String priceValue = String.valueOf(value);
	String[] digits = priceValue.split("\\.");
	if (digits.length >= 2) {
	    double right = Double.valueOf(digits[1]);
	    if (right == 0d) {
		priceValue = digits[0];
	    }
	}
	String priceText = new StringBuilder(priceValue).append("元").toString();

	// The dp size of the number shrinks as it gets longer: 10000 and up get 6, and 1000 to 9999
	// get 13. From 100 to 999 it is 12 with a non-zero fraction or 20 without, and anything
	// smaller gets 22 or 30 the same way; e.g. 99.5 gets 22.
	int _sizeLeft = 30;
	if (value >= 10000)
	    _sizeLeft = 6;
	else if (value >= 1000 && value < 10000)
	    _sizeLeft = 13;
	else if (value >= 100 && value < 1000) {
	    if (digits.length == 2) {
		double right = Double.valueOf(digits[1]);
		if (right > 0)
		    _sizeLeft = 12;
		else
		    _sizeLeft = 20;
	    } else
		_sizeLeft = 20;
	} else {
	    if (digits.length == 2) {
		double right = Double.valueOf(digits[1]);
		if (right > 0)
		    _sizeLeft = 22;
		else
		    _sizeLeft = 30;
	    } else
		_sizeLeft = 30;
	}

	int _sizeRight = 12;
	// The number takes the chosen size and red_dark, and the trailing 元 is 12dp in red_e9; span
	// bounds use priceValue's length, so the split follows the trimmed text.
	Spannable __p = new SpannableString(priceText);
	__p.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(context, _sizeLeft)), 0, priceValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	__p.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(context, _sizeRight)), priceValue.length(), priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	__p.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_dark)), 0, priceValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	__p.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_e9)), priceValue.length(), priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	return __p;
    }

    /**
     * 判断Context对象的网络连接状态，无网络时提示
     */
    public static boolean checkNetwork(Context context) {
	// Shows the network-error toast only when offline and returns the same status, so callers can
	// simply stop on false.
	boolean isNetworkAva = isNetworkAvailable(context);

	if (!isNetworkAva) {
	    ViewInject.toast(context.getString(R.string.toast_network_error));
	}

	return isNetworkAva;
    }

    /**
     * 判断Context对象的网络连接状态
     */
    public static boolean isNetworkAvailable(Context context) {
	return NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * Equatorial radius in metres, so the distances below come out in metres.
     */
    private static final double EARTH_RADIUS = 6378137;

    /**
     * @param num
     *            角度
     * @return 弧度
     */
    private static double toRadians(double num) {
	return Math.PI * num / 180;
    }

    /**
     * 计算两点间距离
     * 
     * @param lon0
     *            起点的经度
     * @param lat0
     *            起点的纬度
     * @param lon1
     *            终点的经度
     * @param lat1
     *            终点的纬度
     * @return 两点之间的距离
     */
    public static String formatDistance(double lon0, double lat0, double lon1, double lat1) {
	double radLat0 = toRadians(lat0);
	double radLat1 = toRadians(lat1);
	double a = radLat0 - radLat1;
	double b = toRadians(lon0) - toRadians(lon1);

	// Haversine formula on a sphere of EARTH_RADIUS; before scaling, s is the central angle in
	// radians.
	double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat0) * Math.cos(radLat1) * Math.pow(Math.sin(b / 2), 2)));
	s = s * EARTH_RADIUS;
	// Under 1000 m it prints rounded metres, e.g. 850.4 gives "850m". Otherwise it uses kilometres
	// with one decimal, e.g. 1534.6 gives "1.5KM", switching to units of a thousand km above 1000
	// km and ten thousand km above 10000 km.
	String map = s < 1000 ? String.valueOf(Math.round(s) + "m") : (s / 1000 > 10000 ? (String.format("%.1f", s / 1000 / 10000) + "万KM") : (s / 1000 > 1000 ? (String.format("%.1f", s / 1000 / 1000) + "千KM") : String
		.format("%.1f", s / 1000) + "KM"));
	return map;
    }

    /**
     * 是否超出某个距离
     * 
     * @param lon0
     *            起点的经度
     * @param lat0
     *            起点的纬度
     * @param lon1
     *            终点的经度
     * @param lat1
     *            终点的纬度
     * @param dis
     *            距离，单位为公里
     * 
     * @return 返回<code>true</code>表示超出给定的距离
     */
    public static boolean isWithinDistance(double lon0, double lat0, double lon1, double lat1, int dis) {
	double radLat0 = toRadians(lat0);
	double radLat1 = toRadians(lat1);
	double a = radLat0 - radLat1;
	double b = toRadians(lon0) - toRadians(lon1);

	double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat0) * Math.cos(radLat1) * Math.pow(Math.sin(b / 2), 2)));
	s = s * EARTH_RADIUS;

	// True when the distance strictly exceeds dis kilometres, e.g. dis 5 compares against 5000 m;
	// an equal distance returns false.
	return s > (dis * 1000);
    }

    /**
     * 超过10000时以"万+"表示
     */
    public static String formatWanCount(int num) {
	String __s_num = "";

	// The test is strictly greater, so 10000 stays "10000"; integer division truncates, so 25000
	// gives "2万+".
	if (num > 10000)
	    __s_num = new StringBuilder().append((int) (num / (10000)) + "万+").toString();
	else
	    __s_num = String.valueOf(num);

	return __s_num;
    }

    /**
     * 超过99时显示"99+"
     */
    public static String formatCount(int num) {
	String __s_num = "";

	// 100 and above collapse to "99+"; 99 and below, negatives included, print as they are.
	if (num > 99)
	    __s_num = "99+";
	else
	    __s_num = String.valueOf(num);

	return __s_num;
    }

    public static String md5(String text) {
	String result = "";
	// If MD5 or UTF-8 is unavailable, the exception is swallowed and the empty string is returned.
	try {
	    MessageDigest digest = MessageDigest.getInstance("MD5");
	    digest.update(text.getBytes("UTF-8"));
	    byte messageDigest[] = digest.digest();

	    StringBuffer s = new StringBuffer();
	    for (int i = 0; i < messageDigest.length; i++) {
		// Each byte is masked to 0..255 and padded to two lowercase hex digits, giving 32
		// characters for the 16-byte digest.
		if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
		    s.append("0").append(Integer.toHexString(0xFF & messageDigest[i]));
		} else {
		    s.append(Integer.toHexString(0xFF & messageDigest[i]));
		}
	    }
	    result = s.toString();
	} catch (NoSuchAlgorithmException e) {
	} catch (UnsupportedEncodingException e) {
	}

	return result;
    }

    /**
     * 
     * @param text
     * @return <code>md5(text).substring(8, 24)</code>
     * 
     * @see MiscUtils#md5(String)
     */
    public static String md5Half(String text) {
	// Characters 8 to 23 of the 32-character hex digest, so 16 characters from the middle.
	return md5(text).substring(8, 24);
    }

    /**
     * 生成图片文件名
     * <p>
     * 命名格式：当前毫秒数_width_height.png
     * 
     * @param width
     *            图片的宽
     * @param height
     *            图片的高
     */
    public static String buildImageName(int width, int height) {
	final StringBuilder imageName = new StringBuilder();
	// e.g. 640x480 gives "<millis>_640_480.png"; two calls in the same millisecond with the same
	// size produce the same name.
	imageName.append(System.currentTimeMillis()).append("_").append(width).append("_").append(height).append(".png");
	return imageName.toString();
    }

    /**
     * 
     * @param imgName
     * @return "thb_"imgName
     */
    public static String buildThumbName(String imgName) {
	final String tb = "thb_";
	return tb + imgName;
    }

    /**
     * 
     * @param left
     * @param right
     * @return left + "_" + right
     */
    public static String joinWithUnderscore(String left, String right) {
	return left + "_" + right;
    }

    /**
     * 生成带颜色的Html文本
     * 
     * @param text
     *            前面的普通文本
     * @param color
     *            要着色的文本
     * @param coloral
     *            颜色值
     * 
     * @return Html代码的字符串
     */
    public static String buildColoredText(String text, String color, int coloral) {
	StringBuilder builder = new StringBuilder();
	if (!TextUtils.isEmpty(text))
	    builder.append(text);
	if (!TextUtils.isEmpty(color)) {
	    // The color parameter is the text to colour and coloral is the colour value, appended as a
	    // decimal int; empty or null parts are skipped.
	    builder.append("<font color=").append(coloral).append(">").append(color).append("</font>");
	}
	return builder.toString();
    }

    /**
     * Mirror of buildColoredText: the prefix goes inside the font tag and the text follows plain;
     * empty parts are skipped.
     */
    public static String buildColoredPrefixText(String prefix, String text, int color) {
	StringBuilder builder = new StringBuilder();
	if (!TextUtils.isEmpty(prefix)) {
	    builder.append("<font color=").append(color).append(">").append(prefix).append("</font>");
	}
	if (!TextUtils.isEmpty(text))
	    builder.append(text);
	return builder.toString();
    }

    /**
     * 
     * @param pre
     * @param text
     * @param suffix
     * @param color
     *            颜色值
     * 
     * @see MiscUtils#buildColoredText(String, String, int)
     */
    public static String buildHtmlText(String pre, String text, String suffix, int color) {
	// pre and suffix stay plain around the coloured text; any empty piece is left out, so
	// all-empty input yields an empty string.
	StringBuilder builder = new StringBuilder();
	if (!TextUtils.isEmpty(pre))
	    builder.append(pre);
	if (!TextUtils.isEmpty(text)) {
	    builder.append("<font color=").append(color).append(">").append(text).append("</font>");
	}
	if (!TextUtils.isEmpty(suffix))
	    builder.append(suffix);
	return builder.toString();
    }

    /**
     * 清空列表中的图片并标记取消加载
     * 
     * @param listView
     * @param imageId
     */
    public static void clearListImages(ListView listView, int imageId) {
	if (listView == null)
	    return;

	// Only rows currently attached as children are visited; the id must name an ImageView or the
	// cast fails, while rows without it are skipped.
	for (int i = 0; i < listView.getChildCount(); i++) {
	    ImageView view = (ImageView) listView.getChildAt(i).findViewById(imageId);
	    if (view != null) {
		view.setTag(R.id.imgview_cancel, true);
		view.setImageBitmap(null);
	    }
	}
    }

    /**
     * 将以空格分隔的前两段交换顺序，并以制表符连接
     * 
     * @param name
     *            需要处理的名字
     * @return 处理过的名字
     */
    public static String formatSplitName(String name) {
	String formatName = "";
	if (StringUtils.isBlank(name)) {
	    formatName = "";
	} else {
	    // Splits on single spaces and keeps only the first two pieces, swapped: "A B C" becomes
	    // "B\tA". A leading space leaves an empty first piece, so " A B" gives "A\t".
	    String[] splitName = name.split(" ");
	    if (splitName.length >= 2) {
		formatName = splitName[1] + "\t" + splitName[0];
	    } else
		formatName = name;
	}
	return formatName;
    }

}
