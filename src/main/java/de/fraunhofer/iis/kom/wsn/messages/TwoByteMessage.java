/*
 * Message with token 0x11 whose payload is two unsigned bytes. Both methods read and write them in
 * the same order, first then second, so a round trip keeps their positions.
 */
package de.fraunhofer.iis.kom.wsn.messages;

import de.fraunhofer.iis.kom.wsn.HexFormatter;

public class TwoByteMessage extends WSNMessageKind {
	
	int firstByte = 0;
	
	/**
	 * Stays -1 until deserializePayload assigns it, because the class has no setter.
	 */
	int secondByte = -1;

	private static final String[] lookupStrings = new String[]{"", ""};


	public TwoByteMessage() {
		super(KIND, 0x11);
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
		// Each field is cast to a byte before formatting, so only its low eight bits appear.
		String result = super.toString() + String.format(lookupStrings[1] + HexFormatter.byteToHex((byte) firstByte) + lookupStrings[0] + HexFormatter.byteToHex((byte) secondByte));
		return result;
	}
}
