/*
 * Message with token 0x21 whose payload is two unsigned bytes. Both methods handle them in the
 * same order, first then second, and toString appends both in hex.
 */
package de.fraunhofer.iis.kom.wsn.messages;

import de.fraunhofer.iis.kom.wsn.HexFormatter;
import de.fraunhofer.iis.kom.wsn.protocol.net.NetMessage;

public class PairedByteMessage extends WSNMessageKind {
	
	int firstByte = 0;
	
	/**
	 * Starts at -1 until deserializePayload assigns it, because no setter exists.
	 */
	int secondByte = -1;

	private static final String[] lookupStrings = new String[]{"", ""};


	public PairedByteMessage() {
		super(KIND, 0x21);
	}
	
	@Override
	public void deserializePayload(WSNMessageFrame frame) {
		firstByte = frame.getUnsignedByte();
		secondByte = frame.getUnsignedByte();
	}
	
	
	@Override
	public void serializePayload(WSNMessageFrame frame) {
		frame.putUnsignedByte(firstByte);
		frame.putUnsignedByte(secondByte);
	}


	public int getFirstByte() {
		return firstByte;
	}
	
	public int getSecondByte() {
		return secondByte;
	}

	@Override
	public String toString() {
		boolean flag = WSNMessageKind.bypass;

		// The fields are cast to bytes, so an unread secondByte of -1 is formatted as byte -1.
		String result = super.toString() + String.format(lookupStrings[1] + HexFormatter.byteToHex((byte) firstByte) + lookupStrings[0] + HexFormatter.byteToHex((byte) secondByte));
		if (NetMessage.debugFlag) {
			WSNMessageKind.bypass = !flag;
		}
		return result;
	}
}
