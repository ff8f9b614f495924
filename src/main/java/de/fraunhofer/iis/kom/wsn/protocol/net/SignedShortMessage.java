/*
 * Four-byte message: type tag 528, then a 16-bit value; the cast keeps only the low bits, so 70000
 * encodes as 4464.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

public class SignedShortMessage extends NetMessage {
	int val;

	@Override
	public void decode(NetMessageFrame in, boolean moreData) {
		val = in.getShort();			
	}

	@Override
	public NetMessageFrame encode() {
		NetMessageFrame frame = new NetMessageFrame(2 + 2);
		// message type
		frame.putShort((short)528);
		frame.putShort((short) val);
		frame.flip();
		return frame;
	}

}
