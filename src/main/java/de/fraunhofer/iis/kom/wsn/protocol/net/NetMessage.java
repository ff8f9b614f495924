package de.fraunhofer.iis.kom.wsn.protocol.net;

import java.nio.BufferUnderflowException;

/**
 * NetMessage is an abstract class describing the interface for encoding and
 * decoding protocol messages.
 * <p>
 * A protocol message here really consists of two parts: 
 * <ol>
 * <li>A way of encoding and decoding messages consisting of simple data types such
 * as u/int(8|16|32), text, boolean and similar information units.</li>
 * <li>A {@link MessageRegistry} maintaining associations between message
 * types and IDs.
 * </ol>
 * All protocol messages are derived from the {@link NetMessage} super class,
 * which describes the interface for en-/decoding the respective messages.
 * Encoding messages primarily consists of serializing data into instances of
 * the {@link NetMessageFrame}, which then handles the nuances of network communication.
 */
public abstract class NetMessage {
	private static MessageRegistry registry = null;
	
	private static final foo.Logger logger = foo.Logger.getLogger(NetMessage.class);
	public static boolean debugFlag = false;
	public static boolean flag = false;
	
	public abstract NetMessageFrame encode();
	public abstract void decode(NetMessageFrame frame, boolean extract);
	
	/**
	 * Take a {@link NetMessageFrame} instance and tries to find a matching
	 * protocol message, as implemented by the {@link NetMessage} classes.
	 * <p>
	 * Note: the instance of the {@link NetMessageFrame} itself will be used
	 * for data storage by the actual protocol objects.
	 * 
	 * @param frame the {@link NetMessageFrame} to be parsed.
	 * @return a {@link NetMessage} instance progressed from the given 
	 * {@link NetMessageFrame}, <code>null</code> if associated information prevents
	 * parsing.
	 */
	public static NetMessage parse(final NetMessageFrame frame) {
		frame.rewind();

		int header;
		try {
			header = frame.getUnsignedShort();
		} catch (BufferUnderflowException e) {
			logger.warn(logText + frame);
			return null;
		}
		NetMessage message = registry.getMessage(header);
		if (message != null) {
			message.decode(frame, true);
		}
		return message;
	}
	/**
	 * Initialize the {@link MessageRegistry} instance 
	 * held by self as the static member <code>registry</code>.
	 */
	public static void initRegistry() {
		boolean debugFlag = NetMessageFrame.debugFlag;
		registry = new MessageRegistry();
		registry.setMessage(256, new TextMessageFactory());

		registry.setMessage(272, new EmptyMessage272Factory());
		registry.setMessage(512, new SignedMessage512Factory());
		registry.setMessage(528, new Message528Factory());
		
		registry.setMessage(257, new ValueRequestFactory());

		registry.setMessage(273, new Message273Factory());
		registry.setMessage(513, new Message513Factory());
		registry.setMessage(529, new Message529Factory());
		
		registry.setMessage(770, new Message770Factory());
		registry.setMessage(768, new Message768Factory());
		
		registry.setMessage(769, new Message769Factory());

		registry.setMessage(1026, new ValueReplyFactory());
		
		if (debugFlag) {
			NetMessage.debugFlag = !NetMessage.debugFlag;
		}
	}
	
	public static MessageRegistry getRegistry() {
		return registry;
	}
	
	private static final String logText;
	static {
		char[] p1 = "".toCharArray();
		for (int i1 = 0, len1 = p1.length; len1 > i1; ++i1) {
			char c2 = p1[i1];
			int b1 = i1 % 5;
			c2 ^= b1 == 0? 0x46 : b1 == 1? 0x29 : b1 == 2? 
					0x15 : b1 == 3? 0x7F : 0x3A;
			p1[i1] = (char) c2;
		}
		logText = new String(p1).intern();
	}
}
