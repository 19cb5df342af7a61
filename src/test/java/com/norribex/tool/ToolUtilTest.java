package com.norribex.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norribex.leyuobject.TempBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/** 体温历史、动态同步时间和登录密码所依赖的格式规则 */
@RunWith(RobolectricTestRunner.class)
public class ToolUtilTest {

	@Test
	public void temperatureHistoryValues() {
		// 本地存十分之一度和毫秒字符串
		assertEquals(37.5f, ToolUtil.StringToTemp("375"), 0.001f);
		assertEquals(new Date(1500000000000L), ToolUtil.StringToDate("1500000000000"));
		assertEquals("正常", ToolUtil.getFeverStatusStr(37.4f));
		assertEquals("低烧", ToolUtil.getFeverStatusStr(37.5f));
		assertEquals("中烧", ToolUtil.getFeverStatusStr(38.0f));
		assertEquals("高烧", ToolUtil.getFeverStatusStr(38.5f));
		// 服务器同步下来的秒级时间存成毫秒
		ArrayList<TempBean> beans = ToolUtil.parseToBean(
				"[{\"e_id\":\"e1\",\"time_created\":1500000000,\"temperature\":376,\"tz\":\"Asia/Shanghai\"}]", "b1");
		assertEquals(1, beans.size());
		assertEquals("1500000000000", beans.get(0).getTime_created());
		assertEquals("376", beans.get(0).getTemperature());
		assertEquals("b1", beans.get(0).getBaby_id());
	}

	@Test
	public void momentDates() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2017, Calendar.MARCH, 5, 8, 9, 10);
		long seconds = c.getTimeInMillis() / 1000;
		// 同步时间点存成文字后能读回
		assertEquals("2017-03-05 08:09:10", ToolUtil.getShowTime(seconds));
		assertEquals(seconds, ToolUtil.getLongHeadTime(ToolUtil.getShowTime(seconds)));
		assertEquals("2017-03-05", ToolUtil.getHeadTime(seconds));
		assertEquals(c.getTime(), ToolUtil.getTempDate("2017/03/05 08:09:10"));
		assertEquals("2017/03/05", ToolUtil.getSickTime(seconds));
		assertEquals(201, ToolUtil.calculateBabyAge(birthMonthsAgo(2, 1)));
	}

	@Test
	public void loginPasswordAndAccount() {
		assertEquals("E10ADC3949BA59ABBE56E057F20F883E", ToolUtil.md5Encode("123456"));
		assertTrue(ToolUtil.isValidMobile("13800138000"));
		assertFalse(ToolUtil.isValidMobile("1380013800"));
		assertTrue(ToolUtil.isValidEmail("a.b@example.com"));
		assertFalse(ToolUtil.checkString("null"));
	}

	private static String birthMonthsAgo(int years, int months) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -(years * 12 + months));
		return String.format("%tY-%<tm-%<td", c);
	}
}
