/*
 * Message 0x0101 (257) with one 16-bit field. encode writes the ID and then the low 16 bits of
 * value into a 4-byte frame, and decode reads the field back unsigned.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

public class ValueRequest extends NetMessage {
	private int value;
	
	public ValueRequest() {
	}

	@Override
	public NetMessageFrame encode() {
		NetMessageFrame frame = new NetMessageFrame(4);
		frame.putShort((short) 0x0101); // 0x0101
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
