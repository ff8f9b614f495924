package de.fraunhofer.iis.kom.wsn.gateway.client;

/**
 * Key for the network registry.
 */
public class NodeKey {

    // The address of the node
    private String address;

    // Enable / disable flag
    private boolean enabled;

    /**
     * Creates a new NodeKey object.
     *
     * @param address The address of the node as string representation.
     * @param enabled Enable / disable flag.
     */
    public NodeKey(String address, boolean enabled) {
        // Assign the members
        this.address = address;
        this.enabled = enabled;
    }

    /**
     * Returns the address.
     *
     * @return The address.
     */
    public String getAddress() {
        // Return the node address
        return address;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Returns a descriptive string representation of this object.
     *
     * @return The string representations of this class.
     */
    @Override
    public String toString() {
        // Return a string representation
        return "" + address + enabled;
    }

    /**
     * Checks the equality of two Node key objects. Delegates to toString().
     *
     * @param object The other object to compare with.
     * @return true if objects are equal.
     */
    @Override
    public boolean equals(Object object) {

        // Check the input object
        if (object instanceof NodeKey) {

            // Delegate the equality check to string representation
            return this.toString().equals(object.toString());
        } else {
            // Return false
            return false;
        }
    }

    /**
     * Returns a hash code for this object. The hash code is based on the
     * string representation.
     *
     * @return A hash code for this object.
     */
    @Override
    public int hashCode() {
        // Return the hash code
        return this.toString().hashCode();
    }
}
