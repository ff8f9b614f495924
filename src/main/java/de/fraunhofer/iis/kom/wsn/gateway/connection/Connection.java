package de.fraunhofer.iis.kom.wsn.gateway.connection;

import de.fraunhofer.iis.kom.wsn.messages.WSNMessage;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageFrame;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageListener;

import java.io.IOException;

/**
 * Connection to a device.
 *
 *
 */
public interface Connection {

	/**
	 * Indicates that the remote device is a sensor.
	 */
	public static final int TYPE_SENSOR = 0;

	/**
	 * Indicates that the remote device is an application.
	 */
	public static final int TYPE_APPLICATION = 1;

	/**
	 * Gets the {@link ConnectionProvider} that creates and manages this
	 * connection.
	 *
	 * @return The {@link ConnectionProvider} that creates and manages this
	 * connection.
	 */
	public ConnectionProvider getProvider();

	/**
	 * Sets the {@link ConnectionProvider} that creates and manages this
	 * connection.
	 *
	 * @param provider The
	 * {@link ConnectionProvider} that creates and manages this
	 * connection.
	 */
	public void setProvider(ConnectionProvider provider);

	/**
	 * Gets the type of the device at the other end of this connection.<br>
	 *
	 * <table>
	 * <tr><th>Value</th></th><th>Device</th></tr>
	 * <tr><td>{@link #TYPE_SENSOR}</td><td>Remote device is a sensor.</td></tr>
	 * <tr><td>{@link #TYPE_APPLICATION}</td><td>Remote device is an
	 * application.</td></tr>
	 * </table>
	 *
	 * @return Type of the device at the other end of this connection.
	 */
	public int getType();

	/**
	 * Sends a {@link WSNMessage} to the device at the other end of this
	 * connection.
	 *
	 * @param msg Message to send.
	 * @throws IOException
	 */
	public void sendWSNMessage(WSNMessage msg) throws IOException;

	/**
	 * Sends a {@link WSNMessageFrame} to the device at the other end of this
	 * connection.
	 *
	 * @param msg Frame to send.
	 */
	public void sendWSNMessageFrame(WSNMessageFrame msg) throws IOException;

	/**
	 * Adds the specified {@link WSNMessageListener} to this connection's list
	 * of listeners.
	 *
	 * @param listener The {@link WSNMessageListener} to be added.
	 */
	public void addWSNMessageListener(WSNMessageListener listener);

	/**
	 * Removes the specified {@link WSNMessageListener} from this connection's
	 * list of listeners.
	 *
	 * @param listener The {@link WSNMessageListener} to be removed.
	 */
	public void removeWSNMessageListener(WSNMessageListener listener);
}
