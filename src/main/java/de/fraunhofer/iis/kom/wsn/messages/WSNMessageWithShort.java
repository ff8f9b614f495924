/*
 * Packs three fields into one header byte placed before a raw payload, and unpacks them on
 * receipt. The serialized layout is that header byte followed by the payload bytes unchanged.
 */
package de.fraunhofer.iis.kom.wsn.messages;

import de.fraunhofer.iis.kom.wsn.gateway.GatewayCodes;

/**
 * A node's address bytes, sent by an application to register and by the
 * gateway to announce a node. One header byte holds the flag bits (high
 * nibble; 32 marks an active node), whether the payload begins with a 16-bit
 * value (bit 3) and the type bits (bits 0 to 2); the payload bytes follow.
 */
public class WSNMessageWithShort extends WSNMessage {

	private int flagBits = 0;

	private byte typeBits = 0;

	private boolean shortPresent = false;

	/**
	 * Empty rather than null by default, so serializing a fresh message writes the header byte
	 * alone.
	 */
	private byte[] payload = new byte[0];

	@SuppressWarnings("deprecation")
	public WSNMessageWithShort() {
		super(GatewayCodes.secondCode, 16);
	}

	@Override
	public void deserializePayload(WSNMessageFrame frame) {
		int header = frame.getUnsignedByte();
		// Example: header 0x2B gives flagBits 0x20 (32, so isActive is true), shortPresent true
		// from bit 3, and typeBits 3.
		flagBits = header & 0xF0;
		shortPresent = (header & 0x08) != 0;
		typeBits = (byte) (header & 0x07);
		payload = new byte[frame.remaining()];
		frame.getBytes(payload);
	}

	@Override
	public void serializePayload(WSNMessageFrame frame) {
		// Each field is masked to its own bits, so an out-of-range setter value cannot spill into
		// another field; for example, flagBits 0x25 serializes as 0x20.
		frame.putUnsignedByte((flagBits & 0xF0) | (shortPresent ? 0x08 : 0) | (typeBits & 0x07));
		frame.putBytes(payload);
	}

	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

	public byte[] getPayload() {
		return payload;
	}

	public void setFlagBits(int flagBits) {
		this.flagBits = flagBits;
	}

	public void setTypeBits(byte typeBits) {
		this.typeBits = typeBits;
	}

	public void setShortPresent(boolean shortPresent) {
		this.shortPresent = shortPresent;
	}

	public boolean isActive() {
		return (flagBits & 32) != 0;
	}
}
