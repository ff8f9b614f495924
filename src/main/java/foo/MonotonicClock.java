package foo;

public abstract class MonotonicClock {

	private static final String FAILURE_MESSAGE;

	static {
		FAILURE_MESSAGE = decode("");
	}

	// Strings are stored XOR-masked and unmasked once at class load.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 93;
				break;
			case 1:
				key = 34;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 40;
				break;
			default:
				key = 27;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static long baseSeconds;

	static long nanoCounter;

	static public boolean enabled;

	/**
	 * This method returns the next timestamp in ns advised by the clock.
	 * 
	 * @return next timestamp in nanoseconds.
	 */
	public static synchronized long nextTimestamp() {
		if (baseSeconds == -1 && nanoCounter == -1) {
			System.err.println(FAILURE_MESSAGE);
			return -1;
		}
		long result = baseSeconds *1000000000L + nanoCounter;
		nanoCounter++;
		if (nanoCounter >= 1000000000) {
			nanoCounter = 0;
			baseSeconds++;
		}
		return result;
	}

	static {
		try {
			// seed the counter from digits of the current time in milliseconds
			String milliTimeStamp = Long.toString(System.currentTimeMillis());
			String nanoTimeStamp = null;
			if (milliTimeStamp.length() > 9) {
				nanoTimeStamp = milliTimeStamp.substring(1, 10);
			} else {
				nanoTimeStamp = milliTimeStamp;
			}
			nanoCounter = Long.parseLong(nanoTimeStamp, 10);
		} catch (Exception e) {
			System.err.println(e.toString());
			baseSeconds = -1L;
			nanoCounter = -1L;
		}
	}
}
