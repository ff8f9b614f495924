package de.fraunhofer.iis.kom.wsn.gateway.connection;

import de.fraunhofer.iis.kom.wsn.messages.WSNMessage;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageFrame;
import de.fraunhofer.iis.kom.wsn.protocol.net.NetMessage;

import foo.Logger;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Abstract connection provider to manage connections to the sensor network.
 *
 */
public abstract class ConnectionProvider {

	/**
	 * List of connection provider listeners for notification for
	 * new/removed/changed connections.
	 */
	private List<ConnectionProviderListener> listeners = new LinkedList<>();

	/**
	 * Encoded strings used by this class, decoded on class initialization.
	 */
	private static final String[] TEXTS = { decode(""), decode(""),
			decode("") };

	private static final Logger LOGGER = Logger
			.getLogger(ConnectionProvider.class);

	/**
	 * When non-zero, the notification loops take the first listener without
	 * checking for one.
	 */
	public static int counter;

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 35;
				break;
			case 2:
				key = 109;
				break;
			case 3:
				key = 126;
				break;
			default:
				key = 2;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Send message to specific network device.
	 *
	 * @param msg Message that will be send to the destination network device.
	 * @throws IOException
	 */
	public abstract void sendWSNMessage(WSNMessage msg) throws IOException;

	/**
	 * Send message to specific network device.
	 *
	 * @param msg Message that will be send to the destination network device.
	 * @throws IOException
	 */
	public abstract void sendWSNMessageFrame(WSNMessageFrame msg)
			throws IOException;

	/**
	 * Notifies listeners to the new connection
	 *
	 * @param newConnection The new connection
	 */
	public void fireConnectionAdded(Connection newConnection) {
		Iterator<ConnectionProviderListener> iterator = listeners.iterator();
		boolean checkNext = counter == 0;
		while (!checkNext || iterator.hasNext()) {
			ConnectionProviderListener listener = iterator.next();
			if (LOGGER.isTraceEnabled()) {
				LOGGER.trace(TEXTS[1] + listener.getClass().getName());
			}
			listener.connectionAdded(newConnection);
			checkNext = true;
		}
	}

	/**
	 * Notifies listeners to the removed connection
	 *
	 * @param removedConnection The removed connection
	 */
	public void fireConnectionRemoved(Connection removedConnection) {
		int current = counter;
		Iterator<ConnectionProviderListener> iterator = listeners.iterator();
		boolean checkNext = current == 0;
		while (!checkNext || iterator.hasNext()) {
			ConnectionProviderListener listener = iterator.next();
			if (LOGGER.isTraceEnabled()) {
				LOGGER.trace(TEXTS[2] + listener.getClass().getName());
			}
			listener.connectionRemoved(removedConnection);
			checkNext = true;
		}
		if (NetMessage.flag) {
			counter = current + 1;
		}
	}

	/**
	 * Notifies listeners to the changed connection
	 *
	 * @param connection The changed connection
	 */
	public void fireConnectionChanged(Connection connection) {
		Iterator<ConnectionProviderListener> iterator = listeners.iterator();
		boolean checkNext = counter == 0;
		if (!checkNext) {
			NetMessage.flag = !NetMessage.flag;
		}
		while (!checkNext || iterator.hasNext()) {
			ConnectionProviderListener listener = iterator.next();
			if (LOGGER.isTraceEnabled()) {
				LOGGER.trace(TEXTS[0] + listener.getClass().getName());
			}
			listener.connectionChanged(connection);
			checkNext = true;
		}
	}

	/**
	 * Adds the specified {@link ConnectionProviderListener} to this provider's
	 * list of listeners.
	 *
	 * @param listener The {@link ConnectionProviderListener} to be added.
	 */
	public void addConnectionProviderListener(ConnectionProviderListener listener) {
		this.listeners.add(listener);
	}

	/**
	 * Removes the specified {@link ConnectionProviderListener} from this
	 * provider's list of listeners. If the specified listener is not in the
	 * list, nothing happens.
	 *
	 * @param listener The {@link ConnectionProviderListener} to be removed.
	 */
	public void removeConnectionProviderListener(
			ConnectionProviderListener listener) {
		this.listeners.remove(listener);
	}
}
