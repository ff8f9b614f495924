/*
 * Encodes a name lookup as one flag byte, 1 or 0, followed by the name in the platform's default
 * charset. Deserializing reverses this and treats any nonzero first byte as set.
 */
package de.fraunhofer.iis.kom.wsn.messages;

/**
 * Asks the gateway for the network address of a node name: one flag byte,
 * then the name.
 */
public class WSNMessageTextShort extends WSNMessageCategory {

	/**
	 * Empty by default, so a request sent without setText carries only the flag byte.
	 */
	private String text = "";

	private boolean flagged = false;

	public WSNMessageTextShort() {
		super(16);
	}

	@Override
	public void deserializePayload(WSNMessageFrame frame) {
		flagged = frame.getUnsignedByte() != 0;
		byte[] bytes = new byte[frame.remaining()];
		frame.getBytes(bytes);
		text = new String(bytes);
	}

	@Override
	public void serializePayload(WSNMessageFrame frame) {
		frame.putUnsignedByte(flagged ? 1 : 0);
		frame.putBytes(text.getBytes());
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}
}
