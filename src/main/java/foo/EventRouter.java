/*
 * Routes key/value updates through per-key bindings and per-key lists of matchers. An update
 * arriving through handle first makes sure a binding exists, then dispatch accepts or refuses it.
 * A blocked binding refuses every update. Otherwise each matcher is offered the new value in turn;
 * if one refuses, those that already accepted are given back the stored previous value. The
 * binding stores the new value only when every matcher accepts it.
 */
package foo;

import java.util.List;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class EventRouter extends BaseRouter implements ModeHandler {

	private static final Logger		log					= Logger
																.getLogger(EventRouter.class);

	private static final String[]	strings;

	// Log texts are stored XOR-masked and unmasked once at class load.
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = unmask(encoded[index]);
		}
	}

	private static String unmask(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int position = 0; position < chars.length; position++) {
			chars[position] = (char) (chars[position] ^ mask(position));
		}
		return new String(chars).intern();
	}

	/**
	 * The mask value depends only on the position modulo 5, so it repeats every five characters.
	 */
	private static int mask(int position) {
		switch (position % 5) {
			case 0:
				return 104;
			case 1:
				return 52;
			case 2:
				return 5;
			case 3:
				return 84;
			default:
				return 122;
		}
	}

	/**
	 * The constructor arguments are initial capacity, load factor and concurrency level.
	 */
	private final ConcurrentMap<String, List<StringMatcher>> listenersByKey = new ConcurrentHashMap<String, List<StringMatcher>>(32, 0.9f, 1);

	private final ConcurrentMap<String, Binding> subscriptions = new ConcurrentHashMap<String, Binding>(100, 0.9f, 4);

	@Override
	public final boolean handle(String key, String value, Mode mode) {
		return subscribe(key, value, mode);
	}

	public final boolean dispatch(String key, String value) {
		if (log.isTraceEnabled()) {
			log.trace(strings[4] + key + strings[2] + value);
		}
		Binding subscription = subscriptions.get(key);
		if (subscription == null) {
			// Having no binding sends the call through subscribe, which creates one in default
			// mode and calls dispatch again.
			return handle(key, value, Mode.DEFAULT);
		} else if(subscription.getKind() == Mode.BLOCKED) {
			return false;
		}
		
		boolean success = deliverToListeners(key, value, subscription);

		if (success) {
			// Storing the value only after success keeps the previous value available for
			// rollback.
			subscription.setValue(value);
			if (log.isTraceEnabled()) {
				log.trace(key + strings[3] + value);
			}
		}
		return success;
	}

	private boolean deliverToListeners(String key, String value,
			Binding subscription) {
		List<StringMatcher> matchers = listenersByKey.get(key);
		
		if (matchers == null) {
			subscription.setValue(value);
			return true;
		}
		
		// A stack undoes matchers in reverse order: if A and B accept and C refuses, B is restored
		// before A.
		Stack<StringMatcher> acceptingMatchers= new Stack<StringMatcher>();
		
		boolean lastDeliveryOK = true;
		
		// The list's monitor is held for the whole loop, so a writer that locks the same list
		// cannot change it while it is being iterated.
		synchronized (matchers) {
			for (StringMatcher matcher: matchers) {
				if (log.isTraceEnabled())
					log.trace(strings[6] + matcher);
				lastDeliveryOK = matcher.matches(key, value);
				if (log.isTraceEnabled())
					log.trace(strings[7] + matcher + strings[5] + lastDeliveryOK);
				
				if (!lastDeliveryOK)
					break;
				else
					acceptingMatchers.push(matcher);
			}
		}
		
		boolean rollback = false;
		
		// Restore the previous value on every matcher that already accepted the new one.
		if (!lastDeliveryOK) {
			while (!acceptingMatchers.isEmpty()) {
				StringMatcher matcher = acceptingMatchers.pop();
				// getValue still returns the previous value, because dispatch stores the new one
				// only after success.
				boolean result = matcher.matches(key, subscription.getValue());
				rollback |= !result;
			}
			
			if (rollback)
				log.info(strings[8]);
		}
				
		return lastDeliveryOK;
	}

	private boolean subscribe(String key, String value, Mode mode) {
		if (log.isTraceEnabled()) {
			log.trace(strings[1] + key + strings[0] + value);
		}
		Binding subscription = subscriptions.get(key);
		if (subscription == null) {
			subscription = new Binding(key, value, mode);
			// putIfAbsent keeps a binding that another thread inserted first, and dispatch
			// re-reads whichever binding ended up in the map.
			subscriptions.putIfAbsent(key, subscription);
		}

		return dispatch(key, value);
	}
}
