/*
 * ByteFrameEvent for NetMessageFrames. The frame lives in the inherited protected field, and
 * getFrame rewinds it and casts it back to NetMessageFrame.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

import de.fraunhofer.iis.kom.wsn.gateway.connection.Connection;
import de.fraunhofer.iis.kom.wsn.protocol.bytestream.ByteFrameEvent;

public class NetMessageFrameEvent extends ByteFrameEvent {
	private static final long serialVersionUID = 1L;
	
	public NetMessageFrameEvent(Object source, Connection conn) {
		super(source, conn);
	}
	public NetMessageFrameEvent(Object source, Connection conn, NetMessageFrame frame) {
		super(source, conn);
		this.frame = frame;
	}
	
	@Override
	public NetMessageFrame getFrame() {
		this.frame.rewind();
		return (NetMessageFrame) this.frame;
	}
	/**
	 * Package-private, so FrameDispatcher can swap the frame in its single reused event.
	 */
	void setFrame(NetMessageFrame frame) {
		this.frame = frame;
	}
}
