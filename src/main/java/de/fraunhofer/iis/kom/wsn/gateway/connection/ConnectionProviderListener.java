package de.fraunhofer.iis.kom.wsn.gateway.connection;

/**
 * ConnectionProviderListener to get information about new, removed or changed
 * connections.
 *
 */
public interface ConnectionProviderListener {

	/**
	 * Called when a connection has been added.
	 *
	 * @param newConnection The new connection.
	 */
	public void connectionAdded(Connection newConnection);

	/**
	 * Called when a connection has been removed.
	 *
	 * @param removedConnection The removed connection.
	 */
	public void connectionRemoved(Connection removedConnection);

	/**
	 * Notifies listeners that a connection has changed.
	 *
	 * @param connection The changed connection.
	 */
	public void connectionChanged(Connection connection);
}
