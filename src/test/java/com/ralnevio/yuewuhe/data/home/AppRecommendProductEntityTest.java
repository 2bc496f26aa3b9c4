/*
 * Checks that AppRecommendProductEntity.parser turns a non-empty JSON array into a list of
 * entities, and returns null for an empty array or a lone JSON object.
 */
package com.ralnevio.yuewuhe.data.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

public class AppRecommendProductEntityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void parsesAListAndNothingElse() {
        AppRecommendProductEntity parser = new AppRecommendProductEntity();
        Object parsed = parser.parser((Object) "[{\"id\":7},{\"id\":8}]");
        List<AppRecommendProductEntity> list = (List<AppRecommendProductEntity>) parsed;
        assertEquals(2, list.size());
        // Index 1 is the second array element, so its id must be 8; this shows the list keeps
        // array order.
        assertEquals(8, list.get(1).getId());
        assertNull(parser.parser("[]"));
        assertNull(parser.parser("{\"id\":7}"));
    }
}
