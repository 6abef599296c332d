/*
 * Checks the WalletUtils singleton's yuan and fen conversions and its trade-password lock counter.
 * Robolectric runs the tests so that SharedPreferencesUtil has a backing store. The lock test
 * moves the clock by overwriting the stored "count,millis" record directly.
 */
package com.syvero.toon.business.toonpay.utils;

import com.syvero.toon.business.luckymoney.utils.LuckyMoneyUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The wallet's rules: amounts typed in yuan travel in fen (at most two decimals), and the lock
 * after three wrong trade passwords lasts three hours from the last one.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletUtilsTest {

    private final WalletUtils utils = WalletUtils.getIntance();

    @Test
    public void amountsGoFromYuanToFenAndBack() {
        // 12.3 yuan becomes 1230 fen. An input with a third decimal, a sign or a comma gives -1
        // instead of a rounded value.
        assertEquals(1230, utils.yuanToFen("12.3"));
        assertEquals(-1, utils.yuanToFen("0.125"));
        assertEquals(-1, utils.yuanToFen("-1"));
        assertEquals(-1, utils.yuanToFen("1,5"));
        // On the way back, 5 fen is padded to 0.05, and an empty string reads as zero.
        assertEquals("0.05", utils.fenToYuan("5"));
        assertEquals("0.00", utils.fenToYuan(""));
        assertEquals(-1, LuckyMoneyUtils.yuan2Fen("0.001"));
        assertEquals("200000.00", LuckyMoneyUtils.StringMoney2Integer(20000000));
    }

    @Test
    public void theLockLastsThreeHoursFromTheLastWrongPassword() {
        // Each wrong password drops the tries left from 2 to 1 to 0, and getLockPassword only
        // turns true after the third.
        for (int left = 2; left >= 0; left--) {
            assertFalse(utils.getLockPassword());
            assertEquals(left, utils.checkTradePasswordError());
        }
        assertTrue(utils.getLockPassword());
        long now = System.currentTimeMillis();
        // Backdating the last failure leaves 90 minutes minus one second of lock. That shows as
        // one hour thirty minutes, so the remainder is counted up to whole minutes.
        SharedPreferencesUtil.getInstance().putLockPassword("3," + (now - WalletUtils.LOCK_TIME + 90 * 60000L - 1000));
        assertEquals("1小时30分钟", utils.getTimeDifference());
        // A failure exactly LOCK_TIME ago no longer locks. The next wrong entry starts over at two
        // tries left instead of carrying on from three.
        SharedPreferencesUtil.getInstance().putLockPassword("3," + (now - WalletUtils.LOCK_TIME));
        assertFalse(utils.getLockPassword());
        assertEquals(2, utils.checkTradePasswordError());
    }
}
