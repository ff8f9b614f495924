/*
 * Byte-stuffs a frame for sending. It wraps the frame in 126 delimiters and replaces each inner
 * 126 or 125 with 125 followed by 94 or 93, which the stream parser maps back. Each encoded frame
 * also goes to every registered listener as a ByteFrameEvent carrying the connection from
 * setConnection. The encoded buffer is returned after that.
 */
package de.fraunhofer.iis.kom.wsn.protocol;

import de.fraunhofer.iis.kom.wsn.gateway.connection.Connection;
import de.fraunhofer.iis.kom.wsn.protocol.bytestream.ByteFrame;
import de.fraunhofer.iis.kom.wsn.protocol.bytestream.ByteFrameEvent;
import de.fraunhofer.iis.kom.wsn.protocol.bytestream.ByteFrameListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public abstract class ByteFrameEncoder {	
	private	ArrayList<ByteFrameListener> listeners;
	protected Connection connection;
	
	public ByteFrameEncoder() {
		this.listeners = new ArrayList<ByteFrameListener>();
		this.connection = null;
	}
	
	public ByteBuffer encode(ByteFrame frame) {
		ByteFrame encodedFrame = new ByteFrame();
		ByteBuffer frameBuffer = frame.rewind().getByteBuffer();
		byte b;
		
		// Begin the stream with a delimiter
		encodedFrame.putByte((byte) 126);
		while (frameBuffer.hasRemaining()) {
			b = frameBuffer.get();
			// Escaping needed?
			switch (b) {
				case 126:
					encodedFrame.putByte((byte) 125);
					encodedFrame.putByte((byte) 94);
					break;
					
				case 125:
					encodedFrame.putByte((byte) 125);
					encodedFrame.putByte((byte) 93);
					break;
					
				default:
					encodedFrame.putByte(b);
					break;
			}
		}
		
		// Put delimiter after the frame
		encodedFrame.putByte((byte) 126);
		// Listeners see the frame before encode returns; the event's connection is null if
		// setConnection was never called.
		this.notifyListeners(encodedFrame.flip());
		
		return encodedFrame.rewind().getByteBuffer();
	}
	
	public void setConnection(Connection connection) {
		this.connection = connection;
	}
	
	public void addListener (ByteFrameListener listener) {
		listeners.add(listener);
	}
	
	public void removeListener (ByteFrameListener listener) {
		listeners.remove(listener);
	}
	
	public void notifyListeners(ByteFrame frame) {		
		ByteFrameEvent event = new ByteFrameEvent(this, this.connection, frame);
		// Listeners are called in the order they were added.
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).put(event);
		}
	}
}
