/*
 * Decodes a name-service answer: an unsigned mode byte, an unsigned 16-bit value, an enabled byte
 * and a trailing name. serializePayload writes the same fields in the same order.
 */
package de.fraunhofer.iis.kom.wsn.messages;

/**
 * The gateway's answer to a {@link WSNMessageValueOnly}: a mode (0 when the
 * address was found), the value (the address), whether the node is enabled,
 * then the node's name.
 */
public class WSNMessageExtended extends WSNMessageCategory {

	private int mode = -1;

	private int value = -1;

	private boolean enabled = false;

	private String text = "";

	public WSNMessageExtended() {
		super(64);
	}

	@Override
	public void deserializePayload(WSNMessageFrame frame) {
		mode = frame.getUnsignedByte();
		value = frame.getUnsignedShort();
		// Any nonzero byte counts as enabled; serializing always writes 1 or 0.
		enabled = frame.getUnsignedByte() != 0;
		byte[] bytes = new byte[frame.remaining()];
		frame.getBytes(bytes);
		// The name takes all remaining bytes and uses the platform's default charset, matching the
		// getBytes call in serializePayload.
		text = new String(bytes);
	}

	@Override
	public void serializePayload(WSNMessageFrame frame) {
		frame.putUnsignedByte(mode);
		frame.putUnsignedShort(value);
		frame.putUnsignedByte(enabled ? 1 : 0);
		frame.putBytes(text.getBytes());
	}

	public int getMode() {
		return mode;
	}

	public int getValue() {
		return value;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getText() {
		return text;
	}
}
