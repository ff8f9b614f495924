package de.fraunhofer.iis.kom.wsn.protocol.net;

/**
 * Implementation of the protocol's plain text message object.
 * <p>
 * Text is encoded using the platform's default charset.
 * <p>
 * There is also a one-byte field denoting a channel between the
 * various parties.
 */
public class TextMessage extends NetMessage {
	/**
	 * Message channel ID. 
	 */
	private int channel = 1;
	/**
	 * Logger instance.
	 */
	protected static foo.Logger logger = foo.Logger.getLogger(TextMessage.class);
	/**
	 * Simple/plain text associated with this message.
	 */
	private String text = logText;

	/**
	 * Create a new instance. Use the default channel.
	 */
	TextMessage() {
		// to-be-parsed-message
	}
	/**
	 * Create a new instance with default channel.
	 * @param text message text.
	 */
	public TextMessage(final String text) {
		this(text, 1);
	}
	/**
	 * Create a new instance with given channel ID. 
	 * @param text text associated with this message.
	 * @param channelID desired channel ID.
	 */
	public TextMessage(String text, int channelID) {
		this.text = text;
		this.channel = channelID;
	}
	
	/**
	 * Serialize the object as required by the protocol's specification.
	 * This implies:
	 * <ul>
	 * <li>Contructing an appropriately initialized {@link NetMessageFrame}
	 * 	   instance.</li>
	 * <li>Write the protocol ID using that object.</li>
	 * <li>Append various data fields as required.</li>
	 * </ul>
	 *  
	 * @see de.fraunhofer.iis.kom.wsn.protocol.net.NetMessage#encode()
	 */
	@Override
	public NetMessageFrame encode() {
		NetMessageFrame frame = new NetMessageFrame(3 + text.length());
		frame.putShort((short) 256); // 0x0100
		frame.putUnsignedByte(this.channel);
		frame.putBytes(text.getBytes());
		frame.flip();
		return frame;
	}
	
	/**
	 * De-serializes a {@link NetMessageFrame} instance.
	 * 
	 * For this, remaining text-based information is extracted from the given
	 * wrapper object.
	 * 
	 * @see de.fraunhofer.iis.kom.wsn.protocol.net.NetMessage#decode(NetMessageFrame, boolean)
	 * @param frame the {@link NetMessageFrame} to be processed.
	 * @param extract unused.
	 */
	@Override
	public void decode(NetMessageFrame frame, boolean extract) {
		this.channel = frame.getUnsignedByte();
		byte bytes[] = new byte[frame.getByteBuffer().remaining()];
		frame.getBytes(bytes);
		this.text = new String(bytes);
	}
	
    private static final String logText;
    static {
    	char[] p1 = "".toCharArray();
    	for (int i1 = 0, len1 = p1.length; len1 > i1; ++i1) {
			char c2 = p1[i1];
			int b1 = i1 % 5;
			c2 ^= b1 == 0? 0x4F : b1 == 1? 0x71 : b1 == 2? 
					0x4D : b1 == 3? 0x7A : 0x38;
			p1[i1] = (char) c2;
		}
    	logText = new String(p1).intern();
    }
}
