/*
 * Carries a ByteFrame together with the Connection it belongs to, as an EventObject for
 * ByteFrameListener.put. Both fields are transient, so serialization skips them. getFrame rewinds
 * the frame before returning it, so each listener reads from position zero.
 */
package de.fraunhofer.iis.kom.wsn.protocol.bytestream;

import de.fraunhofer.iis.kom.wsn.gateway.connection.Connection;

import java.util.EventObject;

public class ByteFrameEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	protected transient Connection connection = null;
	protected transient ByteFrame frame = null;
	
	public ByteFrameEvent(final Object source, final Connection connection) {
		super(source);
		this.connection = connection;
	}
	
	public ByteFrameEvent(final Object source, final Connection connection, final ByteFrame byteFrame) {
		this(source, connection);
		this.frame = byteFrame;
	}
	
	public ByteFrame getFrame() {
		this.frame.rewind();
		return this.frame;
	}
	@Override
	public Object getSource() {
		return source;
	}
	
	public void setFrame(final ByteFrame frame) {
		this.frame = frame;
	}
}
