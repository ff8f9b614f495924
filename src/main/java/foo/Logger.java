/*
 * Per-name logging to standard output, filtered by a numeric severity threshold. getLogger caches
 * one Logger per name. Each output method compares the shared level with its own threshold and
 * passes a tag string to write. write prints only when both static switches, enabled and active,
 * are set. It adds optional date, elapsed time, memory, thread, tag and name pieces before the
 * message. All settings are static, so every logger instance shares them.
 */
package foo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class Logger {

    /** Allows to turn the logging on and off globally. */
    private static boolean enabled;

    /** Messages up to this level are written. */
    private static int level = 6;

    private static boolean active;

    /**
     * One Logger per name, created on first request and returned by every later getLogger call
     * with that name.
     */
    static private final Map<String, Logger> loggers = new HashMap<String, Logger>();

    private static long startMillis;

    private static boolean logThread = false;

    private static boolean logName = false;

    private static boolean logElapsed = false;

    private static boolean logElapsedSeconds = false;

    private static boolean logDate = false;

    private static boolean logMemory = false;

    private static boolean logTag = false;

    private final String name;

    public static int count;

    private static final String[] STRINGS;

    static {
        // The output methods and write index these entries by position, so their order must not
        // change.
        STRINGS = new String[] { decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode("") };
    }

    // Strings are stored XOR-masked and unmasked once at class load.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 73;
                break;
            case 1:
                key = 91;
                break;
            case 2:
                key = 100;
                break;
            case 3:
                key = 41;
                break;
            default:
                key = 5;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private Logger(String name) {
        this.name = name;
    }

    /**
     * Here level is the caller's tag text, which shadows the static threshold of the same name.
     * Pieces print in a fixed order: date, elapsed ms, elapsed seconds, memory, thread, tag, name,
     * message, then any throwable. All of it goes to System.out and ends with a newline.
     */
    private void write(String level, Object message, Throwable throwable) {
        if (enabled && active) {
            String prefix = "";
            if (logDate) {
                System.out.print(prefix);
                System.out.print(new Date());
                System.out.print(STRINGS[8]);
            }
            if (logElapsed) {
                System.out.print(prefix);
                System.out.print(System.currentTimeMillis() - startMillis
    
                        + STRINGS[4]);
                System.out.print(STRINGS[8]);
            }
            if (logElapsedSeconds) {
                System.out.print(prefix);
                // Integer division: 2500 ms elapsed prints as 2.
                System.out.print((System.currentTimeMillis() - startMillis)
                        / 1000 + STRINGS[5]);
                System.out.print(STRINGS[8]);
            }
            if (logMemory) {
                System.out.print(prefix);
    
                // Three figures in KiB from Runtime: total heap, used (total minus free), then
                // free. For example, 8192 KiB total with 3072 free prints 8192, 5120, 3072.
                System.out.print(Runtime.getRuntime().totalMemory() / 1024
                        + STRINGS[6]);
                System.out.print((Runtime.getRuntime().totalMemory() -
                        Runtime.getRuntime().freeMemory()) / 1024
                        + STRINGS[6]);
                System.out.print(Runtime.getRuntime().freeMemory()
                        / 1024
                        + "");
                System.out.print(STRINGS[8]);
            }
            if (logThread) {
                System.out.print(prefix);
                System.out.print(Thread.currentThread().getName());
                System.out.print(STRINGS[8]);
            }
            if (logTag) {
                System.out.print(level);
            }
            if (logName) {
                System.out.print(" ");
                System.out.print(this.name);
                System.out.print(STRINGS[7]);
            }
            System.out.print(message);
            // The throwable's message goes on its own line, followed by its full stack trace on
            // System.out rather than System.err.
            if (throwable != null) {
                System.out.print("\n");
                System.out.print(throwable.getMessage());
                System.out.print("\n");
                throwable.printStackTrace(System.out);
            }
    
            System.out.println("");
        }
    }

    public static Logger getLogger(Class<?> cls) {
        return getLogger(cls.getName());
    }

    /**
     * getLogger(Class) delegates here with the class's fully qualified name, so both forms share
     * one cached instance.
     */
    public static Logger getLogger(String name) {
        Logger logger = loggers.get(name);
        if (logger == null) {
            logger = new Logger(name);
            loggers.put(name, logger);
        }
        return logger;
    }

    /**
     * Unlike the output methods, these checks also require enabled. At the default level of 6, all
     * three depend on enabled alone.
     */
    public boolean isTraceEnabled() {
        if (enabled && level >= 6) {
            return true;
        }
        return false;
    }

    public boolean isDebugEnabled() {
        if (enabled && level >= 5) {
            return true;
        }
        return false;
    }

    public boolean isInfoEnabled() {
        if (enabled && level >= 3) {
            return true;
        }
        return false;
    }

    /**
     * Thresholds rise with verbosity: error 1, warn 2, info 3, fine 4, debug 5, trace 6. At level
     * 3, error, warn and info reach write, while fine, debug and trace return at once.
     */
    public void error(Object anything, Throwable throwable) {
        if (level >= 1) {
            write(STRINGS[10], anything, throwable);
        }
    }

    public void warn(Object anything) {
        if (level >= 2) {
            write(STRINGS[0], anything, null);
        }
    }

    public void warn(Object anything, Throwable throwable) {
        if (level >= 2) {
            write(STRINGS[0], anything, throwable);
        }
    }

    public void info(Object anything) {
        if (level >= 3) {
            write(STRINGS[1], anything, null);
        }
    }

    public void fine(Object anything) {
        if (level >= 4) {
            write(STRINGS[9], anything, null);
        }
    }

    public void fine(Object anything, Throwable throwable) {
        if (level >= 4) {
            write(STRINGS[9], anything, throwable);
        }
    }

    public void debug(Object anything) {
        if (level >= 5) {
            write(STRINGS[3], anything, null);
        }
    }

    public void trace(Object anything) {
        if (level >= 6) {
            write(STRINGS[2], anything, null);
        }
    }

}
