package de.fraunhofer.iis.kom.wsn.gateway.client;

/**
 * <p>Listener interface for receiving object from WSNGatewayClient.</p>
 */

public interface WSNGatewayClientListener {
	/**
	 * Invoked when client event was occurred.
	 * @param wsnClientEvent	The event that occurred.
	 */
	void clientEvent(WSNGatewayClientEvent wsnClientEvent);
}
