/*
 * Byte frame that holds WSN messages. rewind is overridden only to return this type so calls can
 * be chained, and duplicate wraps this frame's buffer in a second frame.
 */
package de.fraunhofer.iis.kom.wsn.messages;

import de.fraunhofer.iis.kom.wsn.protocol.bytestream.ByteFrame;

import java.nio.ByteBuffer;

/**
 * A {@link ByteFrame} holding one serialized {@link WSNMessage}.
 */
public class WSNMessageFrame extends ByteFrame {

	/**
	 * Create a new, empty instance.
	 */
	public WSNMessageFrame() {
		super();
	}

	private WSNMessageFrame(final ByteBuffer buffer) {
		super(buffer);
	}

	@Override
	public WSNMessageFrame rewind() {
		super.rewind();
		return this;
	}

	/**
	 * Create a frame over the same bytes, with its own position and limit.
	 *
	 * @return the duplicate.
	 */
	public WSNMessageFrame duplicate() {
		return new WSNMessageFrame(getByteBuffer());
	}
}
