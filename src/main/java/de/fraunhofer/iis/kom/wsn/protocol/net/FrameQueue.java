package de.fraunhofer.iis.kom.wsn.protocol.net;

import java.util.LinkedList;

/**
 * Memorizing store of {@link NetMessageFrame}s.
 * <p>
 * In particular, this class differs from a simple queue in notifying
 * waiting parties of available data once it becomes available.
 */
public class FrameQueue {
	private LinkedList<NetMessageFrame> frameQueue = null;
	
	private final foo.Logger logger = foo.Logger.getLogger(getClass());
	
	/**
	 * Create a new instance.
	 */
	public FrameQueue() {
		this.frameQueue = new LinkedList<NetMessageFrame>();
	}
	
	/**
	 * Enqueue a {@link NetMessageFrame} and notify waiting parties.
	 * 
	 * @param frame frame to be enqueued.
	 */
	public synchronized void enqueue(NetMessageFrame frame) {
		frameQueue.add(frame);
		
		if (logger.isTraceEnabled()) {
			logger.trace(logTexts[0] + hashCode());
		}
		notifyAll();
		if (logger.isTraceEnabled()) {
			logger.trace(logTexts[1] + hashCode());
		}
	}
	/**
	 * Obtain the oldest available {@link NetMessageFrame}.
	 * @return a {@link NetMessageFrame} instance; fails if none is available.
	 */
	public synchronized NetMessageFrame dequeue() {
		return frameQueue.remove(0);
	}
	/**
	 * Check if any {@link NetMessageFrame}s are available.
	 * 
	 * @return <code>true</code> if some {@link NetMessageFrame}s are waiting;
	 * <code>false</code> otherwise.
	 */
	public synchronized boolean hasFrames() {
		return frameQueue.size() > 0;
	}
	
	private static final String logTexts[] = new String[2];
    static {
    	char[] p3 = "".toCharArray();
    	for (int i2 = 0, len2 = p3.length; len2 > i2; ++i2) {
			char c3 = p3[i2];
			int b2 = i2 % 5;
			c3 ^= b2 == 0? 0x4B : b2 == 1? 0x28 : b2 == 2? 
					0x32 : b2 == 3? 0x5B : 0x60;
			p3[i2] = (char) c3;
		}
    	logTexts[0] = new String(p3).intern();
    	p3 = "".toCharArray();
    	for (int i2 = 0, len2 = p3.length; len2 > i2; ++i2) {
			char c3 = p3[i2];
			int b2 = i2 % 5;
			c3 ^= b2 == 0? 0x4B : b2 == 1? 0x28 : b2 == 2? 
					0x32 : b2 == 3? 0x5B : 0x60;
			p3[i2] = (char) c3;
		}
    	logTexts[1] = new String(p3).intern();
	}
}
