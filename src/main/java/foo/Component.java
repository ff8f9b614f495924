/*
 * Abstract base for Node implementations. Each instance starts with the shared default name, which
 * is decoded once at class load. It also draws one timestamp from MonotonicClock during
 * construction, so creating any component advances that clock's shared counter.
 */
package foo;

import java.util.HashMap;
import java.util.Map;

public abstract class Component implements Node {

    private static final Logger logger;

    protected String name = Component.DEFAULT_NAME;

    private final Object lock = new Object();

    /**
     * Holds -1 if MonotonicClock failed to seed; otherwise it holds baseSeconds times 10^9 plus
     * the counter at that moment.
     */
    private long startTime = MonotonicClock.nextTimestamp();

    private final Map<String, StringMatcher> bindings = new HashMap<String, StringMatcher>();

    public static boolean active;

    private static final String DEFAULT_NAME;

    static {
        DEFAULT_NAME = decode("");
        logger = Logger.getLogger(Component.class);
    }

    // Strings are stored XOR-masked and unmasked once at class load.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters, and XOR with the same key restores the input,
            // so masking and unmasking are the same operation.
            switch (i % 5) {
            case 0:
                key = 98;
                break;
            case 1:
                key = 53;
                break;
            case 2:
                key = 35;
                break;
            case 3:
                key = 100;
                break;
            default:
                key = 105;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
