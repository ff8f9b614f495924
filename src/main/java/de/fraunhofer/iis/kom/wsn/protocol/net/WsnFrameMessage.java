/*
 * Carries a WSNMessageFrame's raw bytes after a type short of 770. decode copies every remaining
 * byte of the incoming frame into a new WSNMessageFrame and flips it for reading. encode copies
 * the payload back out from position zero, and payload is set only by decode.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

import de.fraunhofer.iis.kom.wsn.messages.WSNMessageFrame;

import java.nio.ByteBuffer;

/**
 * This message is used to transport a WSN Message Frame "as is".
 */
public class WsnFrameMessage extends NetMessage{
	private WSNMessageFrame payload;

	@Override
	public NetMessageFrame encode() {
		boolean toggle = WsnPayloadMessage.debugFlag2;
		NetMessageFrame frame = new NetMessageFrame();
		// message type
		frame.putShort((short)770);
		ByteBuffer buf = payload.getByteBuffer();
		// Rewinding reads from the start whatever the payload's current position is, so encoding
		// twice gives the same bytes.
		buf.rewind();
		byte[] dst = new byte[buf.remaining()];
		buf.get(dst);
		frame.putBytes(dst);
		frame.flip();
		if (toggle) {
			NetMessage.debugFlag = !NetMessage.debugFlag;
		}
		return frame;
	}
	@Override
	public void decode(NetMessageFrame in, boolean moreData) {
		ByteBuffer buf = in.getByteBuffer();
		byte[] dst = new byte[buf.remaining()];
		buf.get(dst);
		payload = new WSNMessageFrame();
		payload.putBytes(dst);
		payload.flip();
	}
	
	public WSNMessageFrame getPayload() {
		return payload;
	}

}
