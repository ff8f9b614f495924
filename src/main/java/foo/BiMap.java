/*
 * Keeps a key-to-value map and a value-to-key map side by side, so lookups work in both
 * directions. The mutating methods (put, putAll, remove, clear) update both maps together. Queries
 * by key, and the key, value and entry views, come from the forward map, while containsValue and
 * getKeyByValue use the reverse map.
 */
package foo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BiMap<K, V> implements Map<K, V> {

	private final Map<K, V> forward = new HashMap<K, V>();
	private final Map<V, K> reverse = new HashMap<V, K>();

	@Override
	public final void clear() {
		forward.clear();
		reverse.clear();
	}

	@Override
	public final boolean containsKey(Object key) {
		return forward.containsKey(key);
	}

	@Override
	public final boolean containsValue(Object value) {
		// Values are the reverse map's keys, so this is a hash lookup rather than a scan of the
		// values.
		return reverse.containsKey(value);
	}

	@Override
	public final Set<java.util.Map.Entry<K, V>> entrySet() {
		return forward.entrySet();
	}

	@Override
	public final V get(Object key) {
		return forward.get(key);
	}

	public final K getKeyByValue(Object value) {
		return reverse.get(value);
	}

	@Override
	public final boolean isEmpty() {
		return forward.isEmpty();
	}

	@Override
	public final Set<K> keySet() {
		return forward.keySet();
	}

	@Override
	public final V put(K key, V value) {
		V previous = forward.put(key, value);
		// On replacement the old value's reverse entry is dropped: put(a,1) then put(a,2) leaves
		// reverse holding only 2->a.
		if (previous != null)
			reverse.remove(previous);
		reverse.put(value, key);
		return previous;
	}

	@Override
	public final void putAll(Map<? extends K, ? extends V> map) {
		for (Map.Entry<? extends K, ? extends V> entry : map.entrySet())
			put(entry.getKey(), entry.getValue());
	}

	@Override
	public final V remove(Object key) {
		V forwardValue = forward.get(key);
		// get returns null for an absent key, and then there is no reverse entry to drop.
		if (forwardValue != null)
			reverse.remove(forwardValue);
		return forward.remove(key);
	}

	@Override
	public final int size() {
		return forward.size();
	}

	@Override
	public final Collection<V> values() {
		return forward.values();
	}
}
