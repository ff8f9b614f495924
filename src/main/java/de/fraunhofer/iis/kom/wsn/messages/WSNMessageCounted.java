/*
 * Decodes the gateway's reply to a registration. deserializePayload reads one unsigned status
 * byte, then one unsigned short counter, and serializePayload writes them back in the same order.
 */
package de.fraunhofer.iis.kom.wsn.messages;

import de.fraunhofer.iis.kom.wsn.gateway.GatewayCodes;

/**
 * The gateway's answer to an application registration: a status (0 when
 * accepted) and the network address counted out to the application.
 */
public class WSNMessageCounted extends WSNMessage {

	/**
	 * Service of the registration answers.
	 */
	public static final int TYPE_ID = GatewayCodes.fourthCode;

	/**
	 * -1 marks a value not yet read from a frame, since a decoded status is always 0 to 255.
	 */
	private int status = -1;

	private int counter = -1;

	@SuppressWarnings("deprecation")
	public WSNMessageCounted() {
		super(TYPE_ID, 32);
	}

	@Override
	public void deserializePayload(WSNMessageFrame frame) {
		status = frame.getUnsignedByte();
		counter = frame.getUnsignedShort();
	}

	@Override
	public void serializePayload(WSNMessageFrame frame) {
		frame.putUnsignedByte(status);
		frame.putUnsignedShort(counter);
	}

	public int getStatus() {
		return status;
	}

	public int getCounter() {
		return counter;
	}
}
