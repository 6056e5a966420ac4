package com.velrenex.jarvis.blzx.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The conversions that prices, stock checks and totals rest on. */
public class DataUtilTest {

	@Test
	public void pricesShowInRmbWithTwoDecimals() {
		assertEquals("￥12.50", DataUtil.CRmb("12.5"));
		assertEquals("合计：￥42.50", "合计：" + DataUtil.CRmb(DataUtil.CFloat("12.5") + DataUtil.CFloat("30")));
		assertEquals("￥0.00", DataUtil.CRmb(0));
		// "2,500" is no number (callers strip the commas first), so it shows as zero
		assertEquals("￥0.00", DataUtil.CRmb("2,500"));
	}

	@Test
	public void conversionsFallBackToZeroOrEmpty() {
		assertEquals(120, DataUtil.CInt(" 120 "));
		assertEquals(0, DataUtil.CInt(""));
		assertEquals(0, DataUtil.CInt(null));
		assertEquals(0f, DataUtil.CFloat("abc"), 0f);
		assertEquals("", DataUtil.CStr(null));
		assertEquals("2", DataUtil.CStr(2));
		assertEquals("a%20b%2F%E5%9B%BE(1)", DataUtil.encodeURIComponent("a b/图(1)"));
	}
}
