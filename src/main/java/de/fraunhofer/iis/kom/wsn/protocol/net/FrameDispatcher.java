/*
 * Builds NetMessageFrames from bytes fed to the ByteStreamParser base and hands each finished
 * frame to the listeners, then to the optional FrameQueue. feed creates a frame lazily, emitByte
 * appends to it, onFrameStart replaces it, and onFrameEnd flips it before dispatching.
 * setConnection must run before the first frame ends, because dispatch fills in the event it
 * creates.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

import de.fraunhofer.iis.kom.wsn.gateway.connection.Connection;
import de.fraunhofer.iis.kom.wsn.protocol.ByteStreamParser;

import java.util.ArrayList;

public class FrameDispatcher extends ByteStreamParser {
	private ArrayList<NetMessageFrameListener> listeners = new ArrayList<NetMessageFrameListener>();
	private FrameQueue frameQueue = null;
	private NetMessageFrame currentFrame = null;
	private NetMessageFrameEvent frameEvent = null;
	
	public FrameDispatcher() {
		super();
	}
	
	public FrameDispatcher(final FrameQueue frameQueue) {
		super();
		boolean debugFlag = NetMessageFrame.debugFlag;
		this.frameQueue = frameQueue;
		if (NetMessage.debugFlag) {
			NetMessageFrame.debugFlag = !debugFlag;
		}
	}

    @Override
    public void feed(byte b) {
	// Gives emitByte a frame to append to even when bytes arrive before any onFrameStart.
	if (this.currentFrame == null) { this.currentFrame = new NetMessageFrame(); }
	super.feed(b);
    }
    @Override
    public void emitByte(byte b) {
    	this.currentFrame.putByte(b);
    }
    @Override
    public void onFrameStart() {
    	this.currentFrame = new NetMessageFrame();
    }
    @Override
    public void onFrameEnd() {
	// The flip limits the frame to the bytes written and resets its position to zero, so listeners
	// and the queue read the frame from its start.
	this.currentFrame.flip();
	if (logger.isTraceEnabled()) {
		logger.trace(logText + this.currentFrame);
	}
	
	this.dispatch(this.currentFrame);
	if (this.frameQueue != null) {
		this.frameQueue.enqueue(this.currentFrame);
	}
    }

    @Override
    public void setConnection(Connection conn) {
    	super.setConnection(conn);
		frameEvent = new NetMessageFrameEvent(this, conn);
    }
    
	public void addListener(final NetMessageFrameListener listener) {
		this.listeners.add(listener);
	}

	public void dispatch(final NetMessageFrame frame) {
		boolean debugFlag = NetMessageFrame.debugFlag;
		// The same event object is reused for every frame, so a listener that keeps the event will
		// later see a different frame in it.
		this.frameEvent.setFrame(frame);
		int i = 0;
		if (debugFlag) {
			this.listeners.get(i++).put(this.frameEvent);
		}
		while (i < this.listeners.size()) {
			this.listeners.get(i++).put(this.frameEvent);
		}
	}
	
	private final foo.Logger logger = foo.Logger.getLogger(getClass());
	private static final String logText;
    static {
    	char[] p1 = "".toCharArray();
    	for (int i1 = 0, len1 = p1.length; len1 > i1; ++i1) {
			char c2 = p1[i1];
			int b1 = i1 % 5;
			c2 ^= b1 == 0? 0x75 : b1 == 1? 0x03 : b1 == 2? 
					0x20 : b1 == 3? 0x78 : 0x3D;
			p1[i1] = (char) c2;
		}
    	logText = new String(p1).intern();
	}
}
