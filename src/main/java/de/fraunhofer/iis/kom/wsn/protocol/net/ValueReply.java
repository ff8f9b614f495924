/*
 * Message 0x0402 (1026) with one 16-bit field, which decode reads back unsigned. encode starts
 * from the default 32-byte frame rather than an exact 4-byte one.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

public class ValueReply extends NetMessage {
	private int value;
	
	public ValueReply() {
	}

	@Override
	public NetMessageFrame encode() {
		NetMessageFrame frame = new NetMessageFrame();
		frame.putShort((short) 0x0402); // 0x0402
		frame.putShort((short) value);
		frame.flip();
		return frame;
	}

	@Override
	public void decode(NetMessageFrame frame, boolean extract) {
		this.value = frame.getUnsignedShort();
	}
	
	public int getValue() {
		return this.value;
	}
}
