/*
 * Checks that DefaultExtras made from 0 starts empty, and that one made from another instance
 * starts with that instance's entries.
 */
package app.extras;

import static org.junit.Assert.*;

import java.util.Map;

import org.junit.Test;

public class DefaultExtrasTest {
    @Test
    public void startsFromTheGivenEntries() {
        DefaultExtras first = new DefaultExtras(0);
        assertTrue(first.map.isEmpty());
        first.map.put("k", 1);
        assertEquals(Map.of("k", 1), new DefaultExtras(first).map);
    }
}
