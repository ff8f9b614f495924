package de.fraunhofer.iis.kom.wsn.gateway.client;

import java.util.Map;

/**
 * Encapsulates an entry in a map.
 */
class MapEntry<K, V> implements Map.Entry<K, V> {

    // The key
    private K key;

    // The value
    private V value;

    /**
     * Creates a new MapEntry.
     * 
     * @param key
     *            The key.
     * @param value
     *            The value.
     */
    public MapEntry(K key, V value) {
        // Assign the members
        this.key = key;
        this.value = value;
    }

    @Override
    public K getKey() {
        // Return the key
        return key;
    }

    @Override
    public V getValue() {
        // Return the value
        return value;
    }

    @Override
    public V setValue(V value) {
        // Save the old value
        V oldValue = this.value;

        // Assign the new value
        this.value = value;

        // Return the old value
        return oldValue;
    }
}
