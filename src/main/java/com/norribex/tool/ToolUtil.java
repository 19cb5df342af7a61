/*
 * Collects static helpers used across the app: string and input checks, time and age formatting,
 * temperatures kept in tenths of a degree, and screen-derived sizes for charts and image grids. It
 * also builds image-loader options and intents for the camera, mail and SMS. Several public static
 * fields are shared mutable state. setScreen overwrites the screen and chart sizes that the grid
 * helpers read, getLocation fills place_lat and place_lon, and callers change the margin fields
 * before sizes are computed. The time helpers take seconds and build a fresh SimpleDateFormat in
 * the default locale and time zone.
 */
package com.norribex.tool;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.GridView;

import com.norribex.leyuobject.TempBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 通用工具：时间/体温格式、屏幕尺寸、图片加载参数、校验、位置等。
 * 时间戳约定：服务器的 create_date 等为秒，本地体温 time_created 为毫秒字符串，体温值为十分之一度。
 */
public class ToolUtil {

	// CommentMsgEvent 和各列表 updateItem 的操作类型
	public static final int CARE = 1;
	public static final int COMMENT = 2;
	public static final int DELETE = 3;
	public static final int PRIVACY = 4;
	public static final int ADD_CARE = 5;

	// 广告位置（getBannerAdvertise 的 location）和启动页广告的 Intent 标记
	public static final String INDEX = "index";
	public static final String DISCOVERY = "discovery";
	public static final String CIRCLE = "circle";
	public static final String ADVERTISE = "advertise";

	// 屏幕和图表尺寸（像素），setScreen 时按屏幕重算；默认按 720x1280、密度 2 计算
	public static int SCREENWIDTH = 720;
	public static int SCREENHEIGHT = 1280;
	public static int CURVEWIDTH = 600;
	public static int CURVEHEIGHT = 360;
	public static int TEMPWIDTH = 630;
	public static int TEMPHEIGHT = 378;
	public static int HOMETEMPWIDTH = 600;
	public static int HOMETEMPHEIGHT = 360;

	// 图片网格左右边距和图片间距（dp），由各列表在绑定前设置
	public static int marginLeft = 15;
	public static int marginRight = 15;
	public static int paddingX = 4;

	// 分享图表的第二套配色：白底、浅灰横线
	public static int tempBackgroundColor2 = Color.WHITE;
	public static int tempLineColor2 = Color.argb(255, 225, 225, 225);

	/** 大图对话框的标记，从 100 开始，避开页面直接使用的 1、2 */
	public static long photoFlag = 100;
	/** 推送别名序号和通知 id */
	public static int id = 1;
	public static long lastPushTime = 0;
	public static String moment_id;
	public static String pushUrl;
	/**
	 * Written by getLocation when a last known fix exists; otherwise they keep their previous
	 * value, 0.0 at start.
	 */
	public static double place_lat;
	public static double place_lon;

	/** 两次下拉刷新之间的最短间隔 */
	private static final long REFRESH_INTERVAL = 3000;
	/** 可以发 120 秒视频的账号；目前没有 */
	private static final List<String> SUPER_USERS = new ArrayList<String>();

	public static boolean checkString(String str) {
		// Rejects null, whitespace-only text and the literal four-letter string "null"; unlike
		// isEmpty, "  " fails here.
		return str != null && str.trim().length() > 0 && !"null".equals(str);
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean checkList(List<?> list) {
		return list != null && list.size() > 0;
	}

	/** 超过 11 个字的名字截成 11 个字加省略号 */
	public static String checkName(String name) {
		if (name != null && name.length() > 11) {
			return name.substring(0, 11) + "...";
		}
		return name;
	}

	public static boolean isValidMobile(String mobile) {
		// Eleven digits starting with 1 and then a digit from 3 to 9: 13812345678 passes,
		// 12812345678 fails.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isValidEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** 密码的 MD5，大写十六进制（修改密码时按大写与已存的密码比较） */
	public static String md5Encode(String str) {
		try {
			// Hashes the UTF-8 bytes; b & 0xff turns each signed byte into 0..255, so %02X gives
			// two uppercase hex digits, 32 characters in all. A checked exception is rethrown
			// unchecked, and a null str throws NullPointerException.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetWorkUtil.isNetworkAvailable(context);
	}

	/** 距上次成功刷新超过 3 秒才允许再刷新 */
	public static boolean isRefresh(long lastTime) {
		// lastTime is in milliseconds; passing 0 allows a refresh.
		return System.currentTimeMillis() - lastTime > REFRESH_INTERVAL;
	}

	public static boolean checkIsSuperUser(String account) {
		return account != null && SUPER_USERS.contains(account);
	}

	/**
	 * 广告有效期：数字为截止时间戳（秒，或 13 位毫秒），文字为截止日期 "yyyy-MM-dd" 或
	 * "yyyy-MM-dd HH:mm:ss"（日期当天有效）。没有有效期或已过期不显示。
	 */
	public static boolean isShowAdvertise(Object term) {
		// String.valueOf lets the term arrive as a Number or a String; a Long 1700000000 becomes
		// "1700000000".
		String str = term == null ? null : String.valueOf(term).trim();
		if (!checkString(str)) {
			return false;
		}
		long now = System.currentTimeMillis();
		if (str.matches("\\d+")) {
			long end = Long.parseLong(str);
			// Thirteen or more digits are taken as milliseconds and fewer as seconds: "1700000000"
			// is compared as 1700000000000 ms, while "1700000000000" is used as is.
			return now < (str.length() >= 13 ? end : end * 1000L);
		}
		try {
			// Text longer than the 10 characters of "yyyy-MM-dd" is taken as the full date-time
			// form, valid up to and including that instant.
			if (str.length() > 10) {
				return now <= parse("yyyy-MM-dd HH:mm:ss", str).getTime();
			}
			// A bare date parses to local midnight, so adding 86400000 ms keeps the ad visible
			// until the end of that day.
			return now < parse("yyyy-MM-dd", str).getTime() + 86400000L;
		} catch (ParseException e) {
			return false;
		}
	}

	// ---------------- 体温 ----------------

	/** "375" → 37.5 */
	public static float StringToTemp(String temp) {
		// A non-numeric string throws NumberFormatException.
		return Float.parseFloat(temp) / 10f;
	}

	/** 本地 time_created（毫秒字符串）→ Date */
	public static Date StringToDate(String time) {
		return new Date(Long.parseLong(time));
	}

	/** 服务器动态里体温的 time_created "yyyy/MM/dd HH:mm:ss" → Date，格式不对时为 null */
	public static Date getTempDate(String time) {
		try {
			return parse("yyyy/MM/dd HH:mm:ss", time);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String getFeverStatusStr(float temp) {
		// Bands are half-open: 37.4 is normal, 37.5 to below 38.0 is low fever, 38.0 to below 38.5
		// is moderate, and 38.5 or above is high; getFeverStatusColor uses the same bounds.
		if (temp < 37.5f) {
			return "正常";
		} else if (temp < 38.0f) {
			return "低烧";
		} else if (temp < 38.5f) {
			return "中烧";
		}
		return "高烧";
	}

	public static int getFeverStatusColor(float temp) {
		if (temp < 37.5f) {
			return Color.rgb(67, 160, 71);
		} else if (temp < 38.0f) {
			return Color.rgb(230, 145, 0);
		} else if (temp < 38.5f) {
			return Color.rgb(235, 95, 20);
		}
		return Color.rgb(215, 40, 40);
	}

	/**
	 * simple_syncs 返回的 created 数组 → 体温记录：秒级 time_created 存成毫秒字符串，
	 * 体温保持十分之一度。解析出错时返回已解析的部分。
	 */
	public static ArrayList<TempBean> parseToBean(String json, String baby_id) {
		ArrayList<TempBean> beans = new ArrayList<TempBean>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				// Appending "000" turns the server's seconds string into the milliseconds string
				// StringToDate expects, e.g. "1700000000" becomes "1700000000000"; a missing key
				// throws JSONException.
				TempBean bean = new TempBean(obj.getString("time_created") + "000", obj.getString("temperature"));
				bean.setE_id(obj.getString("e_id"));
				// optString with a null fallback leaves tz null when the key is absent, rather
				// than an empty string.
				bean.setTz(obj.optString("tz", null));
				// Both checks are needed, because has alone still lets a JSON null value through.
				if (obj.has("image") && !obj.isNull("image")) {
					bean.setImage(obj.getString("image"));
				}
				bean.setBaby_id(baby_id);
				bean.setFlag(1);
				beans.add(bean);
			}
		} catch (JSONException e) {
			LogUtil.e("ToolUtil", "parseToBean " + e.getMessage());
		}
		return beans;
	}

	/** {"1":{..},"2":{..}} 按数字键排序后的各项 JSON 文本 */
	public static List<String> handleJsonPicture(JSONObject obj) {
		List<Integer> keys = new ArrayList<Integer>();
		Iterator<String> it = obj.keys();
		while (it.hasNext()) {
			// Keys become Integers so the sort is numeric (1, 2, 10); a non-numeric key throws
			// NumberFormatException.
			keys.add(Integer.valueOf(it.next()));
		}
		Collections.sort(keys);
		List<String> list = new ArrayList<String>();
		for (Integer key : keys) {
			// Each value is rendered with its own toString, so nested objects come back as JSON
			// text.
			list.add(obj.opt(String.valueOf(key)).toString());
		}
		return list;
	}

	// ---------------- 时间（参数为秒，getCurrentTime 为毫秒） ----------------

	private static Date parse(String pattern, String str) throws ParseException {
		// A new SimpleDateFormat per call avoids sharing one across threads, since the class keeps
		// mutable parse state; the default time zone applies to both parse and format.
		return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str);
	}

	private static String format(String pattern, long seconds) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
	}

	/** 动态分组的日期 "yyyy-MM-dd" */
	public static String getHeadTime(long seconds) {
		return format("yyyy-MM-dd", seconds);
	}

	/** "yyyy-MM-dd HH:mm:ss" → 秒，格式不对时为 0 */
	public static long getLongHeadTime(String time) {
		try {
			// Dividing by 1000 drops the milliseconds, so getShowTime(getLongHeadTime(text)) gives
			// back the same text.
			return parse("yyyy-MM-dd HH:mm:ss", time).getTime() / 1000L;
		} catch (ParseException e) {
			return 0;
		}
	}

	/** 同步时间点，可由 getLongHeadTime 读回 */
	public static String getShowTime(long seconds) {
		return format("yyyy-MM-dd HH:mm:ss", seconds);
	}

	public static String getSickTime(long seconds) {
		return format("yyyy/MM/dd", seconds);
	}

	public static String getMessageTime(long seconds) {
		return format("MM-dd HH:mm", seconds);
	}

	public static String getPersonTime(long seconds) {
		return format("MM-dd HH:mm", seconds);
	}

	public static String getPublishTime(long seconds) {
		return format("MM-dd HH:mm", seconds);
	}

	public static String getMomentTime(long seconds) {
		return format("yyyy-MM-dd HH:mm", seconds);
	}

	public static String getDetailTime(long seconds) {
		return format("yyyy-MM-dd HH:mm", seconds);
	}

	public static String getDetailTime1(long seconds) {
		return format("yyyy-MM-dd HH:mm", seconds);
	}

	/** 活动日期，参数为毫秒 */
	public static String getCurrentTime(long millis) {
		return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(millis));
	}

	/** 视频时长 "mm:ss"，满一小时为 "h:mm:ss" */
	public static String convertSecondsToTime(long seconds) {
		long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
		// Example: 3725 s gives h=1, m=2, s=5, shown as "1:02:05"; 125 s gives "02:05".
		return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
	}

	// ---------------- 年龄（生日 "yyyy-MM-dd"） ----------------

	/** 从 birth 到 day 的 {年, 月, 日}；日期不对或 day 早于 birth 时为 null */
	private static int[] ageBetween(String birth, Date day) {
		if (!checkString(birth) || day == null) {
			return null;
		}
		Calendar from = Calendar.getInstance();
		Calendar to = Calendar.getInstance();
		try {
			from.setTime(parse("yyyy-MM-dd", birth));
		} catch (ParseException e) {
			return null;
		}
		to.setTime(day);
		// A birthday later than day yields null, which ageText renders as an empty string.
		if (to.before(from)) {
			return null;
		}
		// Counts whole months from the calendar fields, then one fewer if day has not yet reached
		// the birth day-of-month. Example: born 2020-01-31, on 2021-03-15 gives 12 + 2 = 14, minus
		// 1 = 13 months.
		int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
		if (to.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH)) {
			months--;
		}
		// Adding the months clamps at month ends (2020-01-31 + 13 months = 2021-02-28), and the
		// remaining gap, 15 days here, gives {1, 1, 15}. to keeps its time of day, and integer
		// division drops any partial day.
		from.add(Calendar.MONTH, months);
		int days = (int) ((to.getTimeInMillis() - from.getTimeInMillis()) / 86400000L);
		return new int[] { months / 12, months % 12, days };
	}

	private static String ageText(int[] age, boolean withDays) {
		if (age == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (age[0] > 0) {
			sb.append(age[0]).append("岁");
		}
		if (age[1] > 0) {
			sb.append(age[1]).append("个月");
		}
		// Days appear when requested or when years and months are both zero, and a zero day count
		// is skipped unless nothing else was written: {1,0,5} gives "1岁" without days and "1岁5天"
		// with them, and {0,0,0} gives "0天".
		if ((withDays || sb.length() == 0) && (age[2] > 0 || sb.length() == 0)) {
			sb.append(age[2]).append("天");
		}
		return sb.toString();
	}

	/** 宝宝现在的年龄，如 "1岁2个月"，不满一个月为 "N天" */
	public static String calculateAge(String birth) {
		return ageText(ageBetween(birth, new Date()), false);
	}

	/** 年龄编码：岁*100+月，如 2 岁 3 个月为 203 */
	public static int calculateBabyAge(String birth) {
		int[] age = ageBetween(birth, new Date());
		// Invalid or future birthdays give 0.
		return age == null ? 0 : age[0] * 100 + age[1];
	}

	/** 宝宝现在的年龄，带天数，如 "1岁2个月3天" */
	public static String calculateUserAge(String birth) {
		return ageText(ageBetween(birth, new Date()), true);
	}

	/** 宝宝在 day（"yyyy-MM-dd"）那天的年龄；withDays 为 true 时带天数 */
	public static String calculateUserAge(String day, String birth, boolean withDays) {
		try {
			// The broad catch also covers a null or unparsable day.
			return ageText(ageBetween(birth, parse("yyyy-MM-dd", day)), withDays);
		} catch (Exception e) {
			return "";
		}
	}

	/** 身高体重：type 1 原值，2 比例转百分数，3 米转厘米；都保留一位小数 */
	public static String getHeightStr(String value, int type) {
		try {
			// Any type other than 1 multiplies by 100, so types 2 and 3 share the scaling and
			// differ only in the % suffix.
			float v = Float.parseFloat(value) * (type == 1 ? 1 : 100);
			// Rounds to one decimal: "0.255" with type 2 becomes "25.5%", and "1.7" with type 3
			// becomes "170.0"; a non-numeric value is returned unchanged.
			return Math.round(v * 10) / 10f + (type == 2 ? "%" : "");
		} catch (Exception e) {
			return value;
		}
	}

	/** 蓝牙 MAC "AA:BB:CC:DD:EE:FF" → System ID "FFEEDD0000CCBBAA"（低 3 字节 + 0000 + 高 3 字节，低位在前） */
	public static String macToSystemId(String mac) {
		// Needs six colon-separated parts; fewer throws ArrayIndexOutOfBoundsException.
		String[] b = mac.split(":");
		return (b[5] + b[4] + b[3] + "0000" + b[2] + b[1] + b[0]).toUpperCase(Locale.US);
	}

	// ---------------- 屏幕和尺寸 ----------------

	public static void setScreen(Context context) {
		// Must run before the grid helpers can give real sizes, since they read SCREENWIDTH; each
		// chart keeps a 5:3 width-to-height ratio.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		SCREENWIDTH = dm.widthPixels;
		SCREENHEIGHT = dm.heightPixels;
		CURVEWIDTH = SCREENWIDTH - dpTopx(context, 60);
		CURVEHEIGHT = CURVEWIDTH * 3 / 5;
		TEMPWIDTH = SCREENWIDTH - dpTopx(context, 45);
		TEMPHEIGHT = TEMPWIDTH * 3 / 5;
		HOMETEMPWIDTH = SCREENWIDTH - dpTopx(context, 60);
		HOMETEMPHEIGHT = HOMETEMPWIDTH * 3 / 5;
	}

	public static int dpTopx(Context context, int dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 15 dp at density 2.0 gives 30
		// px, and 1 dp at 1.5 gives 2 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2px(Context context, int sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}

	public static int getStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform has no such dimension, which gives a height of
		// 0.
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	/** 图片网格的可用宽度：屏宽减去左右边距 */
	private static int gridWidth(Context context) {
		// Reads SCREENWIDTH and the margin fields as they are at call time, so changing
		// marginLeft, marginRight or paddingX beforehand changes every size below.
		return SCREENWIDTH - dpTopx(context, marginLeft) - dpTopx(context, marginRight);
	}

	/** 三列网格中一张图的边长 */
	public static int getThreePerWidth(Context context) {
		// Example at 720 px and density 2 with the default 15/15/4 dp: the grid is 720 - 30 - 30 =
		// 660 px, two 8 px gaps leave 644, so each image is 214 px.
		return (gridWidth(context) - 2 * dpTopx(context, paddingX)) / 3;
	}

	public static int getRealThreeWidth(Context context) {
		return getThreePerWidth(context);
	}

	public static int getRealTwoWidth(Context context) {
		// Same example: (660 - 8) / 2 = 326 px.
		return (gridWidth(context) - dpTopx(context, paddingX)) / 2;
	}

	/** 只有一张图时占两列宽 */
	public static int getOnePerWidth(Context context) {
		// Two three-column cells plus the gap between them, 214 * 2 + 8 = 436 px, so a single
		// image lines up with the three-column layout.
		return getThreePerWidth(context) * 2 + dpTopx(context, paddingX);
	}

	/** 按图片数设置网格列数、间距和宽度：1 张 1 列，2、4 张 2 列，其余 3 列 */
	public static void updateGridViewLayoutParams(Context context, GridView gridView) {
		int count = gridView.getAdapter() == null ? 0 : gridView.getAdapter().getCount();
		int gap = dpTopx(context, paddingX);
		int columns = 3;
		int size = getRealThreeWidth(context);
		// Counts other than 1, 2 and 4, including 0 when there is no adapter, use three columns.
		if (count == 1) {
			columns = 1;
			size = getOnePerWidth(context);
		} else if (count == 2 || count == 4) {
			columns = 2;
			size = getRealTwoWidth(context);
		}
		gridView.setNumColumns(columns);
		gridView.setHorizontalSpacing(gap);
		gridView.setVerticalSpacing(gap);
		ViewGroup.LayoutParams lp = gridView.getLayoutParams();
		if (lp != null) {
			// The width covers the cells and the gaps between them: three columns give 3 * 214 + 2
			// * 8 = 658 px. With no layout params the width is left as is.
			lp.width = columns * size + (columns - 1) * gap;
			gridView.setLayoutParams(lp);
		}
	}

	// ---------------- 图片加载参数 ----------------

	private static DisplayImageOptions.Builder baseOptions(int res) {
		// The same resource is shown while loading, for an empty URI and on failure. RGB_565 has
		// no alpha channel, so the circle and rounded variants switch back to ARGB_8888 to keep
		// their clipped corners transparent.
		return new DisplayImageOptions.Builder().showImageOnLoading(res).showImageForEmptyUri(res)
				.showImageOnFail(res).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	public static DisplayImageOptions getImageOptions() {
		return baseOptions(0).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/** 头像：圆形 */
	public static DisplayImageOptions getUserImageOptions() {
		return getCircleImageOptions();
	}

	public static DisplayImageOptions getCircleImageOptions() {
		return getCircleImageOptions(0);
	}

	public static DisplayImageOptions getCircleImageOptions(int defaultRes) {
		return baseOptions(defaultRes).bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new CircleBitmapDisplayer()).build();
	}

	public static DisplayImageOptions getRoundImageOptions() {
		return getRoundImageOptions(0);
	}

	public static DisplayImageOptions getRoundImageOptions(int defaultRes) {
		return baseOptions(defaultRes).bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new RoundedBitmapDisplayer(10)).build();
	}

	/** 本地相册：只缓存内存，按 EXIF 方向显示 */
	public static DisplayImageOptions getAlbumImageOptions() {
		// Later builder calls override baseOptions, so disk caching is turned off here.
		return baseOptions(0).cacheOnDisk(false).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	// ---------------- 位置、相机、邮件、短信 ----------------

	/** 有定位权限时取最近一次位置存入 place_lat/place_lon */
	public static void getLocation(Context context) {
		// Only the coarse location permission is checked; a SecurityException from a provider is
		// caught below.
		if (!PermissionUtil.selfPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
			return;
		}
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return;
		}
		try {
			Location best = null;
			// Among enabled providers, the fix with the newest timestamp wins; nothing changes
			// when no provider has a last known location.
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
			if (best != null) {
				place_lat = best.getLatitude();
				place_lon = best.getLongitude();
			}
		} catch (SecurityException e) {
			LogUtil.e("ToolUtil", "getLocation " + e.getMessage());
		}
	}

	/** 文件在 N 以上经 FileProvider 共享 */
	static Uri fileUri(Context context, File file) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			return FileProvider.getUriForFile(context, "com.norribex.takephoto.fileprovider", file);
		}
		return Uri.fromFile(file);
	}

	/** 拍照保存到 path，结果回到 requestCode 120（裁剪流程） */
	public static void takePhotos(Context context, String path) {
		takePhotos(context, path, 120);
	}

	static void takePhotos(Context context, String path, int requestCode) {
		File file = new File(path);
		// Creates the folder first so the camera app can write the file.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri(context, file));
		// Grants the camera app read and write access to the content URI; context must be an
		// Activity for the cast that follows.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	public static void sendMail(Context context, int subjectRes, int contentRes, String attachPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type narrows the share targets to mail clients.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(subjectRes));
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(contentRes));
		if (attachPath != null && new File(attachPath).exists()) {
			intent.putExtra(Intent.EXTRA_STREAM, fileUri(context, new File(attachPath)));
			// The attachment is added only when the file exists; the read grant lets the receiving
			// app open the FileProvider URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		start(context, Intent.createChooser(intent, context.getString(subjectRes)));
	}

	public static void sendSMS(Context context, String content) {
		// An smsto: URI with no recipient opens an SMS composer with sms_body filled in.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", content);
		start(context, intent);
	}

	private static void start(Context context, Intent intent) {
		try {
			// Starting from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK; if no app
			// handles the intent, the failure is logged instead of crashing.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LogUtil.e("ToolUtil", "no activity for " + intent);
		}
	}
}
