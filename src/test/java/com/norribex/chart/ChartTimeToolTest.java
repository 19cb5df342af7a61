/*
 * Checks ChartTimeTool's current, previous and next ranges for a day, a week and a month. Each
 * check formats the returned dates with one fixed pattern and compares strings. The second test
 * switches the default locale to one whose week begins on Monday and restores the old locale
 * afterwards, showing that the week start follows the default locale.
 */
package com.norribex.chart;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/** The day, week and month ranges behind the temperature history. */
public class ChartTimeToolTest {
	/**
	 * A fixed pattern with the US locale keeps the compared strings independent of the machine
	 * running the test.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	private String text(Date date) {
		return format.format(date);
	}

	@Test
	public void dayWeekAndMonthRanges() throws Exception {
		// Pins the default locale, which sets the week start to Sunday for the week assertions
		// below.
		Locale.setDefault(Locale.US);
		ChartTimeTool tool = new ChartTimeTool();
		Date wednesday = format.parse("2023-02-15 10:30:00");

		ArrayList<Date> day = tool.getCurrentTime(EnumTimeType.Day, wednesday);
		// A day range starts at midnight and ends at the last second of the same day; the previous
		// range moves back one day.
		assertEquals("2023-02-15 00:00:00", text(day.get(0)));
		assertEquals("2023-02-15 23:59:59", text(day.get(1)));
		day = tool.getUpTime(EnumTimeType.Day, wednesday);
		assertEquals("2023-02-14 00:00:00", text(day.get(0)));

		ArrayList<Date> week = tool.getCurrentTime(EnumTimeType.Week, wednesday);
		// A week comes back as seven dates, one per day, from the first day's midnight to the last
		// second of the seventh day.
		assertEquals(7, week.size());
		assertEquals("2023-02-12 00:00:00", text(week.get(0)));
		assertEquals("2023-02-18 23:59:59", text(week.get(6)));
		week = tool.getNextTime(EnumTimeType.Week, wednesday);
		assertEquals("2023-02-19 00:00:00", text(week.get(0)));

		ArrayList<Date> month = tool.getCurrentTime(EnumTimeType.Mouth, wednesday);
		// A month gives one date per day, so its size is the month's number of days; the previous
		// month here has 31.
		assertEquals(28, month.size());
		assertEquals("2023-02-01 00:00:00", text(month.get(0)));
		assertEquals("2023-02-28 23:59:59", text(month.get(27)));
		month = tool.getUpTime(EnumTimeType.Mouth, wednesday);
		assertEquals(31, month.size());
		assertEquals("2023-01-31 23:59:59", text(month.get(30)));
	}

	@Test
	public void weekStartsOnTheLocalesFirstDay() throws Exception {
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY); // weeks start on Monday
		try {
			ChartTimeTool tool = new ChartTimeTool();
			ArrayList<Date> week = tool.getCurrentTime(EnumTimeType.Week, format.parse("2023-02-15 10:30:00"));
			assertEquals("2023-02-13 00:00:00", text(week.get(0)));
			assertEquals("2023-02-19 23:59:59", text(week.get(6)));
			// Under this locale a Sunday still belongs to the week that began the Monday before.
			week = tool.getCurrentTime(EnumTimeType.Week, format.parse("2023-02-19 08:00:00")); // a Sunday
			assertEquals("2023-02-13 00:00:00", text(week.get(0)));
		} finally {
			Locale.setDefault(before);
		}
	}
}
