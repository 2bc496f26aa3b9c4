/*
 * Checks Base64Util against java.util.Base64. Inputs of one, two and three ASCII bytes cover two,
 * one and zero padding characters, and a multibyte UTF-8 string is included as well. Decoding its
 * own output must round-trip, while a three-character input, not a multiple of four, must give
 * null.
 */
package com.ralnevio.yuewuhe.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

public class Base64UtilTest {

    @Test
    public void encodesWithPaddingAsTheStandardDoes() {
        for (String s : new String[] {"a", "ab", "abc", "支付宝订单"}) {
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            assertEquals(Base64.getEncoder().encodeToString(bytes), Base64Util.encode(bytes));
        }
    }

    @Test
    public void decodesWhatItEncodesAndRefusesBrokenInput() {
        byte[] bytes = "partner=\"2088\"&sign=签名".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(bytes, Base64Util.decode(Base64Util.encode(bytes)));
        assertNull(Base64Util.decode("abc"));
    }
}
