package de.fraunhofer.iis.kom.wsn.protocol;

import foo.Logger;

import de.fraunhofer.iis.kom.wsn.gateway.connection.Connection;
import de.fraunhofer.iis.kom.wsn.protocol.bytestream.ByteFrame;
import de.fraunhofer.iis.kom.wsn.protocol.bytestream.ByteFrameEvent;
import de.fraunhofer.iis.kom.wsn.protocol.bytestream.ByteFrameListener;
import de.fraunhofer.iis.kom.wsn.protocol.bytestream.ByteFrameTag;
import de.fraunhofer.iis.kom.wsn.protocol.net.NetMessage;

import java.util.ArrayList;

public abstract class ByteStreamParser implements ByteFrameTag {	

	private final Logger logger;
	private ArrayList<ByteFrameListener> listeners;
	private ByteFrame frame;
	private ByteFrameEvent event;
	private int state;

	private static final String[] lookupStrings = new String[]{"", ""};


	public static int instanceCount;
	
	public ByteStreamParser() {
		this.logger = Logger.getLogger(this.getClass());
		this.listeners = new ArrayList<ByteFrameListener>();
		this.frame = null;
		this.event = null;
		this.state = 0;
		if (NetMessage.debugFlag) {
			instanceCount++;
		}
	}
	
	public abstract void emitByte (byte b);
	public abstract void onFrameStart();
	public abstract void onFrameEnd();
	
	public void flushFrame() {
		this.dispatchFrame();
		this.frame.clear();
	}
	
	public void feed(byte b) {
		if (this.frame == null) {
			this.frame = new ByteFrame();
		}
		this.frame.putByte(b);
		
		// 126 delimits frames, 125 marks an escaped byte (93 -> 125, 94 -> 126)
		switch (this.state) {
		
		// Waiting for the first delimiter:
		// Discard current byte
		case 0:
			switch (b) {
			case 126:
				this.state = 1;
				break;
			}
			break;
			
			
		// Right after a delimiter:
		// Next byte decides transition to body or escape!
		case 1:
			switch (b) {
			case 126:
				// Drop the delimiter, dispatch what was collected so far
				int position = frame.getByteBuffer().position();
				frame.getByteBuffer().position(position-1);
				this.flushFrame();
				// Start the new frame with the delimiter
				frame.putByte(b);
				this.state = 2;
				break;
			case 125:
				this.state = 3;
				break;
			default:
				this.emitByte(b);
				this.state = 2;
				break;
			}
			break;	
			
			
		// Frame body:
		// Pack the byte away and watch for transitions!
		case 2:
			switch (b) {
			case 126:
				// End of frame. Dispatch.
				dispatchFrame();
				this.onFrameEnd();
				this.onFrameStart();
				this.state = 4;
				break;
			case 125:
				this.state = 3;
				break;
			default:
				this.emitByte(b);
				break;
			}
			break;
			
		// Escape pending state:
		// Unpack byte when next one is incoming
		case 3:
			switch (b) {
			case 94:
				this.emitByte((byte) 126);
				this.state = 2;
				break;
			case 93:
				this.emitByte((byte) 125);
				this.state = 2;
				break;
			default:
				// Invalid escape: flush garbage, wait for the next delimiter
				this.flushFrame();
				this.state = 0;
				break;
			}
			break;
			
			
		// After a frame end:
		// A second delimiter starts a new frame body
		case 4:
			switch (b) {
			case 126:
				this.state = 2;
				break;
			default:
				this.state = 0;
				break;
			}
			break;
			
		}
	}

	public void setConnection(Connection connection) {
		this.event = new ByteFrameEvent(this,connection);
	}

	public void addListener (ByteFrameListener listener) {
		this.listeners.add(listener);
	}
	
	public void removeListener (ByteFrameListener listener) {
		this.listeners.remove(listener);
	}
	
	private void dispatchFrame() {
		this.event.setFrame(frame.flip());
		
		if (logger.isTraceEnabled()) {
			this.logger.trace(lookupStrings[0] + this.event.getFrame());
		}

		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).put(this.event);
		}
		
		if (logger.isTraceEnabled()) {
			logger.trace(lookupStrings[1]);
		}
		// After that, create new frame
		frame = new ByteFrame();	
	}

}
