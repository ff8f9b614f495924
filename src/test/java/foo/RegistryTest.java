/*
 * Checks the EventRouter in Registry.primaryHandler: dispatch and DEFAULT-mode handle return true,
 * while a BLOCKED-mode handle returns false and a later dispatch of that key does too.
 */
package foo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RegistryTest {

	@Test
	void dispatchRecordsNewKeysAndRefusesBlockedOnes() {
		EventRouter router = (EventRouter) Registry.primaryHandler;
		assertTrue(router.dispatch("test.open", "1"));
		assertTrue(router.dispatch("test.open", "2"));
		assertTrue(router.handle("test.handled", "1", Mode.DEFAULT));

		assertFalse(router.handle("test.blocked", "1", Mode.BLOCKED));
		assertFalse(router.dispatch("test.blocked", "2"));
	}
}
