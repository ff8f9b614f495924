/*
 * Checks that putting a new value for an existing key removes the old value from the reverse
 * lookup: 17 no longer maps back to kitchen, while 20 does.
 */
package foo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class BiMapTest {

	@Test
	void aNewValueForAKeyDropsTheOldValuesReverseEntry() {
		BiMap<String, Integer> map = new BiMap<String, Integer>();
		map.put("kitchen", 17);
		map.put("kitchen", 20);
		assertNull(map.getKeyByValue(17));
		assertFalse(map.containsValue(17));
		assertEquals("kitchen", map.getKeyByValue(20));
	}
}
