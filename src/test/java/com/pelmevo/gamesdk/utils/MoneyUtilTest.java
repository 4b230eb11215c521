package com.pelmevo.gamesdk.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MoneyUtilTest {

    @Test
    public void sumsAreExactAndCentsRoundAsThePayPageShowsThem() {
        assertEquals(0.3, MoneyUtil.add2(0.1, 0.2), 0);
        assertEquals(1.23, MoneyUtil.divide3(1.239, 1, 2), 0);
        assertEquals(6.0, MoneyUtil.divide3(600, 100, 2), 0);
        assertEquals(1.24, MoneyUtil.ceilToCent(1.231), 0);
        assertEquals(1.23, MoneyUtil.ceilToCent(1.23), 0);
        assertEquals(2.01, MoneyUtil.roundUpToCent(2.001), 0);
        assertEquals("1,234.50", MoneyUtil.formatMoney(1234.5));
        assertEquals("3.00", MoneyUtil.toTwoDecimalString(3));
    }
}
