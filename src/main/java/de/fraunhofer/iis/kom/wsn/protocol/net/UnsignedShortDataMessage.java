/*
 * Four-byte message tagged 769 carrying one 16-bit value: 40000 is written as the short -25536,
 * which has the same bits, and decode reads it back through getUnsignedShort.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

public class UnsignedShortDataMessage extends NetMessage {
	private int val;

	@Override
	public void decode(NetMessageFrame in, boolean moreData) {
		val = in.getUnsignedShort();			
	}

	@Override
	public NetMessageFrame encode() {
		NetMessageFrame frame = new NetMessageFrame(2+2);
		// message type
		frame.putShort((short)769);
		frame.putShort((short)val);
		frame.flip();
		return frame;
	}

	public int getValue() {
		return val;
	}

}
