/*
 * Message 0x0110 (272) with no payload. encode writes only the two-byte ID into an exact 2-byte
 * frame, and decode reads nothing more.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

public class EmptyMessage272 extends NetMessage {
	public EmptyMessage272() {
		
	}

	@Override
	public NetMessageFrame encode() {
		NetMessageFrame frame = new NetMessageFrame(2);
		frame.putShort((short) 0x0110); // 0x0110
		frame.flip();
		return frame;
	}

	@Override
	public void decode(NetMessageFrame frame, boolean extract) {
		// do not parse any further payload
	}
}
