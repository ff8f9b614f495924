/*
 * Event that hands one received WSNMessage, with the connection it belongs to, to a
 * WSNMessageListener. Both fields are transient and are left out if the event is serialized.
 */
package de.fraunhofer.iis.kom.wsn.messages;

import de.fraunhofer.iis.kom.wsn.gateway.connection.Connection;

import java.util.EventObject;

public class WSNMessageEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	protected transient Connection connection = null;
	protected transient WSNMessage message = null;

	public WSNMessageEvent(final Object source, final Connection connection, final WSNMessage message) {
		super(source);
		this.connection = connection;
		this.message = message;
	}

	public WSNMessage getMessage() {
		return this.message;
	}
}
