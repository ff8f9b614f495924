package de.fraunhofer.iis.kom.wsn.gateway.client;

import foo.BiMap;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A node registry that holds node name (String) to network address (Integer) mappings.
 */
public class NodeRegistry {

    // The internal table that stores node name / network address entries
    protected BiMap<NodeKey, Integer> table;

    /**
     * Creates a new NodeRegistry object.
     */
    public NodeRegistry() {
        // Create a new table
        this.table = new BiMap<NodeKey, Integer>();
    }

    /**
     * Returns the node name that matches a given network address if it exists
     * in the registry.
     */
    public synchronized String nameOf(Integer nwkAddress) {
        // Check the input value
        if (table.getKeyByValue(nwkAddress) != null) {
            // Return the node name
            return table.getKeyByValue(nwkAddress).getAddress();
        } else {
            // Return null
            return null;
        }
    }

    /**
     * Returns the network address that is associated with a given node name if
     * it is found in the registry.
     */
    public synchronized Integer find(String name, boolean enabled) {
        // Delegate to the internal hash table
        return table.get(new NodeKey(name, enabled));
    }

    /**
     * Removes an entry from the registry.
     */
    public synchronized Integer removeEntry(String name, boolean enabled) {
        // Delegate to the internal hash table
        return table.remove(new NodeKey(name, enabled));
    }

    /**
     * Adds a new node name / network address pair to the registry.
     */
    public synchronized Integer addEntry(String name, int nwkAddress, boolean enabled) {
        // Delegate to the internal hash table
        return table.put(new NodeKey(name, enabled), nwkAddress);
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
