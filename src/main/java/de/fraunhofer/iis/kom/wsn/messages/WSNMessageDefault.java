/*
 * Carries an arbitrary payload as raw bytes. Deserializing takes every byte left in the frame, and
 * serializing writes those bytes back unchanged.
 */
package de.fraunhofer.iis.kom.wsn.messages;

/**
 * A message that no entry of the message factory knows. Its payload is kept
 * as bytes.
 */
public class WSNMessageDefault extends WSNMessage {

	private byte[] data;

	public WSNMessageDefault() {
		this((byte) 0, (byte) 0, (byte) 0);
	}

	public WSNMessageDefault(byte sourceService, byte destinationService, byte token) {
		super(sourceService, destinationService, token);
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	@Override
	public void deserializePayload(WSNMessageFrame frame) {
		data = new byte[frame.remaining()];
		frame.getBytes(data);
	}

	@Override
	public void serializePayload(WSNMessageFrame frame) {
		// Null data, as left by the constructors, serializes to an empty payload.
		if (data != null) {
			frame.putBytes(data);
		}
	}
}
