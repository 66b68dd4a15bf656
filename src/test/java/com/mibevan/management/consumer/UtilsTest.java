package com.mibevan.management.consumer;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void apmLevelTableFollowsTheAtaRanges() {
		String minWithStandby = Utils.APMLevelToStr(1);
		String intWithStandby = Utils.APMLevelToStr(2);
		String minWithoutStandby = Utils.APMLevelToStr(128);
		String maxPerformance = Utils.APMLevelToStr(254);
		assertEquals(intWithStandby, Utils.APMLevelToStr(127));
		assertEquals(Utils.APM_LEVEL_INT_POWER_WO_STANDBY_STR, Utils.APMLevelToStr(129));
		assertEquals(Utils.APM_LEVEL_INT_POWER_WO_STANDBY_STR, Utils.APMLevelToStr(253));
		assertEquals("0", Utils.APMLevelToStr(0));
		assertEquals("255", Utils.APMLevelToStr(255));

		// The dialogs list the five labels in level order, each sending a level of its range.
		Map<String, Integer> data = Utils.getAPMLevelData();
		assertEquals("[" + minWithStandby + ", " + intWithStandby + ", " + minWithoutStandby + ", "
				+ Utils.APM_LEVEL_INT_POWER_WO_STANDBY_STR + ", " + maxPerformance + "]", data.keySet().toString());
		for (Map.Entry<String, Integer> e : data.entrySet()) {
			assertEquals(e.getKey(), Utils.APMLevelToStr(e.getValue()));
		}
	}

	@Test
	public void libraryAndDisplayDatesRoundTrip() throws Exception {
		Date date = Utils.SFLIB_DATE_FORMAT.parse("2013-Feb-14 03:00:00");
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		assertEquals(2013, cal.get(Calendar.YEAR));
		assertEquals(Calendar.FEBRUARY, cal.get(Calendar.MONTH));
		assertEquals(14, cal.get(Calendar.DAY_OF_MONTH));
		assertEquals(3, cal.get(Calendar.HOUR_OF_DAY));
		assertEquals("2013-Feb-14 03:00:00", Utils.SFLIB_DATE_FORMAT.format(date));
		assertEquals(date, Utils.UI_DATE_FORMAT.parse(Utils.UI_DATE_FORMAT.format(date)));
	}
}
