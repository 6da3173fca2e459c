/*
 * Checks that DateUtil turns the server's compact yyyyMMdd and yyyyMMddHHmmss strings into dashed
 * forms. It also checks that currentTimestamp uses the same compact digits.
 */
package com.renranor.ykl.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.renranor.ykl.YklTestRunner;

@RunWith(YklTestRunner.class)
public class DateUtilTest {

	@Test
	public void formatsTheServersTimestamps() {
		assertEquals("2015-06-01", DateUtil.formatCompactDate("20150601"));
		assertEquals("2015-06-01", DateUtil.formatCompactDate("20150601123045"));
		assertEquals("2015-06-01 12:30", DateUtil.formatToMinute("20150601123045"));
		assertEquals("2015-06-01 12:30:45", DateUtil.formatToSecond("20150601123045"));
	}

	@Test
	public void currentTimestampComparesWithTheServersTimes() {
		// The digits run from year down to second, so reading the strings as numbers orders the
		// times correctly.
		double now = Double.parseDouble(DateUtil.currentTimestamp());
		assertTrue(Double.parseDouble("20150601123045") < now);
		assertTrue(now < Double.parseDouble("99991231235959"));
	}
}
