package de.fraunhofer.iis.kom.wsn.gateway.client;

import foo.BiMap;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A node registry that holds address (Integer) to nwkAddr (String) mappings.
 */
public class NodeRegistry {

    // The internal table that stores NodeAddress / NwkAddress entries
    protected BiMap<NodeKey, Integer> table;

    /**
     * Creates a new NodeRegistry object.
     */
    public NodeRegistry() {
        // Create a new table
        this.table = new BiMap<NodeKey, Integer>();
    }

    /**
     * Returns the NwkAddress that matches a given address if it exists in the
     * registry.
     */
    public synchronized String addressOf(Integer address) {
        // Check the input value
        if (table.getKeyByValue(address) != null) {
            // Return Nwk address
            return table.getKeyByValue(address).getAddress();
        } else {
            // Return null
            return null;
        }
    }

    /**
     * Returns the address that is associated with a given NwkAddress if it is
     * found in the registry.
     */
    public synchronized Integer find(String address, boolean enabled) {
        // Delegate to the internal hash table
        return table.get(new NodeKey(address, enabled));
    }

    /**
     * Removes an entry from the registry.
     */
    public synchronized Integer removeEntry(String address, boolean enabled) {
        // Delegate to the internal hash table
        return table.remove(new NodeKey(address, enabled));
    }

    /**
     * Adds a new NwkAddress / Address pair to the registry.
     */
    public synchronized Integer addEntry(String address, int addressNew, boolean enabled) {
        // Delegate to the internal hash table
        return table.put(new NodeKey(address, enabled), addressNew);
    }

    /**
     * Clears the registry.
     */
    public synchronized void clear() {
        // Remove all entries
        table.clear();
    }

    /**
     * Returns the set of available entries as a collection.
     */
    public synchronized List<Map.Entry<NodeKey, Integer>> entries() {
        // Create a new vector of collections
        List<Map.Entry<NodeKey, Integer>> entries = new Vector<Map.Entry<NodeKey, Integer>>();

        // Iterate over the entry entries in the table
        for (Iterator<Map.Entry<NodeKey, Integer>> i = table.entrySet().iterator(); i.hasNext();) {
            // Get an entry
            Map.Entry<NodeKey, Integer> entry = i.next();

            // Add the entry to the result set
            entries.add(new MapEntry<NodeKey, Integer>(new NodeKey(entry.getKey().getAddress(), entry.getKey().getEnabled()), entry.getValue()));
        }

        // Return the entry set
        return entries;
    }
}
