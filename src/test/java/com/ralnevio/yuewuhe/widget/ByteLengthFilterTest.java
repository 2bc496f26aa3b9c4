/*
 * Checks ByteLengthFilter, which weighs ASCII characters as one and Chinese characters as two, and
 * trims any insert that would pass the set maximum.
 */
package com.ralnevio.yuewuhe.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ByteLengthFilterTest {

    @Test
    public void chineseCountsTwice() {
        // a and b count one each and 中 counts two, giving 4. null counts as 0.
        assertEquals(4, ByteLengthFilter.getByteLength("ab中"));
        assertEquals(0, ByteLengthFilter.getByteLength(null));
    }

    @Test
    public void cutsTheInsertBeforeADoubleWidthCharacterThatWouldNotFit() {
        ByteLengthFilter filter = new ByteLengthFilter(6);
        SpannedString dest = new SpannedString("abc");
        // abc weighs 3 and d brings it to 4 of 6. A null result keeps the input unchanged.
        assertNull(filter.filter("d", 0, 1, dest, 3, 3));
        // d brings the total to 4 and 中 to 6, while 文 would make 8, so the insert is cut after 中.
        assertEquals("d中", filter.filter("d中文", 0, 3, dest, 3, 3).toString());
        // 中文字 already fills all 6, so even one ASCII character is cut to an empty string.
        assertEquals("", filter.filter("x", 0, 1, new SpannedString("中文字"), 3, 3).toString());
    }
}
