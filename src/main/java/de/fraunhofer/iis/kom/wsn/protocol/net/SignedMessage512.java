/*
 * Message 0x0200 (512) with one 16-bit field. Unlike Message273, decode reads the field signed, so
 * the bytes FF FF give -1.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

public class SignedMessage512 extends NetMessage {
	private int value;
	
	public SignedMessage512() {
	}

	@Override
	public NetMessageFrame encode() {
		NetMessageFrame frame = new NetMessageFrame(4);
		frame.putShort((short) 0x0200); // 0x0200
		frame.putShort((short) value);
		frame.flip();
		return frame;
	}

	@Override
	public void decode(NetMessageFrame frame, boolean extract) {
		this.value = frame.getShort();
	}
}
