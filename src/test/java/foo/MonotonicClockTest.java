/*
 * Presets MonotonicClock's static nanoCounter, then checks that consecutive nextTimestamp results
 * strictly increase.
 */
package foo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MonotonicClockTest {

	@Test
	void timestampsKeepRisingWhenTheCounterWraps() {
		MonotonicClock.nanoCounter = 999999999L;
		long last = MonotonicClock.nextTimestamp();
		assertTrue(MonotonicClock.nextTimestamp() > last);
	}
}
