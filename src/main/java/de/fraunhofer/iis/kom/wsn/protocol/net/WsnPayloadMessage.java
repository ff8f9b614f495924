/*
 * Wraps a WSNMessageFrame for the network under type short 768. encode writes the tag, then the
 * payload's bytes from its start up to its limit. decode rebuilds a new, flipped WSNMessageFrame
 * from all the remaining input bytes.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

import de.fraunhofer.iis.kom.wsn.messages.WSNMessageFrame;

import java.nio.ByteBuffer;

/**
 * This message is used to transport a WSN Message Payload over the network.
 */
public class WsnPayloadMessage extends NetMessage {
	private WSNMessageFrame payload;
	public static boolean debugFlag2;

	public WsnPayloadMessage() {
		super();
	}

	public WsnPayloadMessage(WSNMessageFrame payload) {
		super();
		// Keeps a reference to the caller's frame, not a copy, so later changes to that frame show
		// up in encode.
		this.payload = payload;
	}

	public void decode(NetMessageFrame in, boolean moreData) {
		ByteBuffer buf = in.getByteBuffer();
		byte[] dst = new byte[buf.remaining()];
		buf.get(dst);
		payload = new WSNMessageFrame();
		payload.putBytes(dst);
		payload.flip();
	}

	public NetMessageFrame encode() {
		NetMessageFrame frame = new NetMessageFrame();
		// message type
		frame.putShort((short) 768);
		ByteBuffer buf = payload.getByteBuffer();
		buf.rewind();
		byte[] dst = new byte[buf.remaining()];
		buf.get(dst);
		frame.putBytes(dst);
		frame.flip();

		if (debugFlag) {
			debugFlag2 = !debugFlag2;
		}
		return frame;
	}

}
