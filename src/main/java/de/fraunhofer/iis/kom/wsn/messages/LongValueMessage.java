/*
 * Message with token 0x20 whose payload is one unsigned byte, read by deserializePayload and
 * written back by serializePayload, with toString appending it in hex.
 */
package de.fraunhofer.iis.kom.wsn.messages;

import de.fraunhofer.iis.kom.wsn.HexFormatter;

public class LongValueMessage extends WSNMessageKind {
	
	int value = 0;

	private static final String lookupStrings = "";


	public LongValueMessage() {
		super(KIND, 0x20);
	}
	
	@Override
	public void deserializePayload(WSNMessageFrame frame) {
		// Pull out a single byte
		value = frame.getUnsignedByte();
		
	}
	
	
	@Override
	public void serializePayload(WSNMessageFrame frame) {
		frame.putUnsignedByte(value);
	}


	public void setValue(int value) {
		this.value = value;
	}


	@Override
	public String toString() {
		// The byte cast keeps only the low eight bits, so a value of 300 is formatted as 44.
		return super.toString() + String.format(lookupStrings + HexFormatter.byteToHex((byte) value));

	}
}
