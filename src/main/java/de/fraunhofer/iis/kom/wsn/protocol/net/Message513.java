/*
 * Message 0x0201 (513) with one 16-bit field. encode writes the ID and then the low 16 bits of
 * value, and decode reads the field back unsigned, as 0 to 65535.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

public class Message513 extends NetMessage {
	private int value;
	
	public Message513() {
	}

	@Override
	public NetMessageFrame encode() {
		NetMessageFrame frame = new NetMessageFrame(4);
		frame.putShort((short) 0x0201); // 0x0201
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
