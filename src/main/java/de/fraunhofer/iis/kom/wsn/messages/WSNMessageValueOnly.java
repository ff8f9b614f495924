/*
 * Carries one unsigned 16-bit value as its whole payload, the same way in both directions.
 */
package de.fraunhofer.iis.kom.wsn.messages;

/**
 * Asks the gateway for the name of a network address.
 */
public class WSNMessageValueOnly extends WSNMessageCategory {

	private int value = 0;

	public WSNMessageValueOnly() {
		super(48);
	}

	@Override
	public void deserializePayload(WSNMessageFrame frame) {
		value = frame.getUnsignedShort();
	}

	@Override
	public void serializePayload(WSNMessageFrame frame) {
		frame.putUnsignedShort(value);
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
