/*
 * Sends NetMessageFrames. send logs the frame at debug level, reports it to every registered
 * listener, and encodes it with the ByteFrameEncoder base. It then writes the resulting buffer to
 * the SocketChannel. Until setChannel supplies a channel, frames are still encoded and reported,
 * but nothing is written.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

import de.fraunhofer.iis.kom.wsn.protocol.ByteFrameEncoder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;

public class FrameSender extends ByteFrameEncoder {
	private ArrayList<NetMessageFrameListener> listeners = new ArrayList<NetMessageFrameListener>();
	private SocketChannel channel = null;
	
	public FrameSender() {
		super();
	}
	
	public void setChannel(final SocketChannel channel) {
		this.channel = channel;
	}
	
	public void send(final NetMessageFrame frame) throws IOException {		
		if (logger.isDebugEnabled()) {
			logger.debug(logText + frame);
		}
		// Listeners hear of the frame before it is encoded and written, so they see it even if the
		// write then throws an IOException.
		this.notifyListeners(frame);
		ByteBuffer buffer = super.encode(frame);
		if (this.channel != null) {
			this.channel.write(buffer);
		}
	}
	
	public void addListener(final NetMessageFrameListener listener) {
		this.listeners.add(listener);
	}
	/**
	 * Inform all registered listeners of a {@link NetMessageFrame} emission.
	 * @param frame the emitted {@link NetMessageFrame}. 
	 */
	public void notifyListeners(final NetMessageFrame frame) {
		boolean debugFlag = NetMessageFrame.debugFlag;
		// Each call builds a fresh event carrying the base encoder's connection, unlike
		// FrameDispatcher's reused one.
		NetMessageFrameEvent evt = new NetMessageFrameEvent(this, super.connection, frame);
		
		int i = 0;
		if (debugFlag) {
			this.listeners.get(i++).put(evt);
		}
		while (i < this.listeners.size()) {
			this.listeners.get(i++).put(evt);
		}
	}
	public void removeListener(final NetMessageFrameListener listener) {
		this.listeners.remove(listener);
	}
	
	
	private foo.Logger logger = foo.Logger.getLogger(getClass());
	private static final String logText;
    
	static {
    	char[] p3 = "".toCharArray();
    	for (int i2 = 0, len2 = p3.length; len2 > i2; ++i2) {
			char c3 = p3[i2];
			int b2 = i2 % 5;
			c3 ^= b2 == 0? 0x61 : b2 == 1? 0x1B : b2 == 2? 
					0x76 : b2 == 3? 0x48 : 0x42;
			p3[i2] = (char) c3;
		}
    	logText = new String(p3).intern();
	}
}
