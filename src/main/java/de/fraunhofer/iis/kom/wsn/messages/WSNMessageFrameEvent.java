/*
 * Wraps one WSNMessageFrame and its connection in a ByteFrameEvent. The constructor accepts only a
 * WSNMessageFrame, so a listener may cast getFrame back to it, as the client test does.
 */
package de.fraunhofer.iis.kom.wsn.messages;

import de.fraunhofer.iis.kom.wsn.gateway.connection.Connection;
import de.fraunhofer.iis.kom.wsn.protocol.bytestream.ByteFrameEvent;

public class WSNMessageFrameEvent extends ByteFrameEvent {
	private static final long serialVersionUID = 1L;

	public WSNMessageFrameEvent(Object source, Connection conn, WSNMessageFrame frame) {
		super(source, conn, frame);
	}
}
