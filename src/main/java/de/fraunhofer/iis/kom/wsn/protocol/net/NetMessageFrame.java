/*
 * A ByteFrame for protocol messages that can carry a Connection set through attachClient and read
 * through getClient. The static debugFlag is read by FrameDispatcher, FrameSender and NetMessage.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

import de.fraunhofer.iis.kom.wsn.gateway.connection.Connection;
import de.fraunhofer.iis.kom.wsn.protocol.bytestream.ByteFrame;

public class NetMessageFrame extends ByteFrame {
	private Connection client = null;
	public static boolean debugFlag = false;
	
	public NetMessageFrame() {
		super();
	}
	
	public NetMessageFrame(final int size) {
		super(size);
	}
	public void attachClient(final Connection client) {
		this.client = client;
	}
	public Connection getClient() {
		return this.client;
	}
}
