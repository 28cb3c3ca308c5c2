/*
 * Runs StringUtils' validators and formatters under Robolectric, pinning each rule with passing
 * and failing boundary inputs.
 */
package cn.com.brarelio.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The checks that sign-in, registration and binding screens apply to what the user types. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void mobileIsElevenDigitsStartingWithOne() {
        assertTrue(StringUtils.isMobile("13800138000"));
        assertFalse(StringUtils.isMobile("23800138000"));
        assertFalse(StringUtils.isMobile("1380013800"));
        // A leading space fails, so mobile input is not trimmed before matching, unlike the e-mail
        // check below.
        assertFalse(StringUtils.isMobile(" 13800138000"));
    }

    @Test
    public void passwordNeedsLettersAndDigitsSixToTwelve() {
        assertTrue(StringUtils.isPwd("abc123"));
        assertFalse(StringUtils.isPwd("abcdef"));
        assertFalse(StringUtils.isPwd("123456"));
        assertFalse(StringUtils.isPwd("ab12"));
        // Thirteen characters, one over the upper limit of twelve.
        assertFalse(StringUtils.isPwd("abcdef1234567"));
    }

    @Test
    public void emailAndBlankRules() {
        assertTrue(StringUtils.isEmail(" a.b@example.com "));
        assertFalse(StringUtils.isEmail("a@b.c"));
        assertTrue(StringUtils.isEmpty(" \t\r\n"));
        assertFalse(StringUtils.isEmpty(" x "));
    }

    @Test
    public void countsAndTimesAreFormatted() {
        assertEquals("9999", StringUtils.formatCount(9999));
        // 10001 is 1.0001 ten-thousands yet must read 1.1万, so the tenth is not rounded to
        // nearest.
        assertEquals("1.1万", StringUtils.formatCount(10001));
        // 3665 seconds is 1 hour, 1 minute and 5 seconds, each part padded to two digits.
        assertEquals("01:01:05", StringUtils.formatTime(3665));
    }
}
