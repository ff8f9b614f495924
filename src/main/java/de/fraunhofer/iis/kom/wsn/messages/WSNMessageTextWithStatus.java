/*
 * Decodes the reply to a name lookup: an unsigned status byte, an unsigned 16-bit count, then the
 * name as all remaining bytes. For example, the payload 0, 0, 17, 'h', 'i' gives type 0, count 17
 * and text "hi".
 */
package de.fraunhofer.iis.kom.wsn.messages;

/**
 * The gateway's answer to a {@link WSNMessageTextShort}: a type (0 when the
 * name was found), the count (the node's network address), then the name.
 */
public class WSNMessageTextWithStatus extends WSNMessageCategory {

	/**
	 * -1 in type and count marks a reply not yet decoded.
	 */
	private int type = -1;

	private int count = -1;

	private String text = "";

	public WSNMessageTextWithStatus() {
		super(32);
	}

	@Override
	public void deserializePayload(WSNMessageFrame frame) {
		type = frame.getUnsignedByte();
		count = frame.getUnsignedShort();
		byte[] bytes = new byte[frame.remaining()];
		frame.getBytes(bytes);
		text = new String(bytes);
	}

	@Override
	public void serializePayload(WSNMessageFrame frame) {
		frame.putUnsignedByte(type);
		frame.putUnsignedShort(count);
		frame.putBytes(text.getBytes());
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}

	public int getCount() {
		return count;
	}
}
