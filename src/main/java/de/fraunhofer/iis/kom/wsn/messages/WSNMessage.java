package de.fraunhofer.iis.kom.wsn.messages;

import de.fraunhofer.iis.kom.wsn.HexFormatter;
import de.fraunhofer.iis.kom.wsn.protocol.net.NetMessage;

import foo.Logger;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;

/**
 * Class to represent a wsn base message. Moreover this class provides functions
 * like serialize and deserialize.
 *
 */
public abstract class WSNMessage {

	/**
	 * Encoded strings used by this class, decoded on class initialization.
	 */
	private static final String[] TEXTS = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("") };

	/**
	 * {@link Logger} of this class.
	 */
	private final static Logger logger = Logger.getLogger(WSNMessage.class);
	/**
	 * The network Frame Control Field is a 1-byte long field which contains
	 * information about the version and the type of frame being transferred.
	 */
	private byte nwkFrameControl;
	private byte nwkInfo;
	private byte serviceHeader;
	private byte applicationHeader;
	private byte qosHeader;
	private int source;
	/**
	 * Service address of the message's source.
	 */
	private int sourceService;
	private int destination;
	/**
	 * Service address of the message's destination.
	 */
	private int destinationService;
	private int token;
	/**
	 * Length of the payload.
	 */
	private int dataLength;
	private static MessageFactory messageFactory;
	/**
	 * Debug switch. When set, {@link #resolve(WSNMessageFrame)} and
	 * {@link #serialize()} return <code>null</code>.
	 */
	public static boolean debugMode = false;

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 27;
				break;
			case 1:
				key = 83;
				break;
			case 2:
				key = 56;
				break;
			case 3:
				key = 101;
				break;
			default:
				key = 11;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructs a new {@link WSNMessage} with the given <tt>service</tt> and
	 * <tt>token</tt>.
	 * <p>
	 * Instead of this please use WSNMessage{@link #WSNMessage(byte, byte, byte)}
	 * constructor.
	 *
	 * @param service Service address of the message's destination device.
	 * @param token Unique Token, which identifies the Message.
	 */
	@Deprecated
	public WSNMessage(int service, int token) {
		this((byte) 0, (byte) service, (byte) token);
	}

	/**
	 * Constructs a new {@link WSNMessage} with the given <tt>sourceService</tt>
	 * , <tt>destinationService</tt> and <tt>token</tt>.
	 *
	 * @param sourceService Service address of the message's source device.
	 * @param destinationService Service address of the message's destination
	 * device.
	 * @param token Unique Token, which identifies the Message.
	 */
	public WSNMessage(byte sourceService, byte destinationService, byte token) {
		this.source = -1;
		// Maximum service address in 8 bit
		this.sourceService = sourceService & 0xFF;
		// Maximum service address in 8 bit
		this.destinationService = destinationService & 0xFF;
		// Unique message token
		this.token = token & 0xFF;
		// Set all bits to zero when configure the {@link #nwkFrameControl}
		this.nwkFrameControl = 0;
		this.nwkInfo = 0;
		this.serviceHeader = 0;
		if (debugMode) {
			NetMessage.flag = !NetMessage.flag;
		}
	}

	/**
	 * Makes sure a message factory has been instantiated. If no messageFactory
	 * is set before this method using this method results in a
	 * {@link DefaultMessageFactory} is going to be instantiated.
	 */
	public static void buildMessageFactory() {
		if (messageFactory == null) {
			messageFactory = new DefaultMessageFactory();
		}
	}

	/**
	 * Returns the message factory.
	 *
	 * @return {@link #messageFactory}
	 */
	public static MessageFactory getMessageFactory() {
		return messageFactory;
	}

	/**
	 * Resolves a {@link WSNMessageFrame} to a {@link WSNMessage}.<br>
	 * <b>Note:</b> Without a message factory set by
	 * {@link #setMessageFactory(de.fraunhofer.iis.kom.wsn.messages.MessageFactory)}
	 * or {@link #buildMessageFactory()}, a {@link WSNMessageDefault} is
	 * created.
	 *
	 * @param frame Frame to deserialize.
	 * @return Instance of a {@link WSNMessage}.
	 */
	public static WSNMessage resolve(WSNMessageFrame frame) {
		WSNMessage msg = null;
		int service = 0;
		int token = 0;
		frame.rewind();
		try {
			WSNMessageDefault deserializedWSNMessage = new WSNMessageDefault();
			deserializedWSNMessage.deserialize(frame);
			deserializedWSNMessage.setData(null);
			if (deserializedWSNMessage.isServiceTailTypeApplication()) {
				service = deserializedWSNMessage.getService();
				token = deserializedWSNMessage.getToken();

				if (!debugMode) {
					if (messageFactory != null) {
						msg = messageFactory.createMessage(service, token);
					}
					if (msg == null) {
						msg = new WSNMessageDefault((byte) 0, (byte) service,
								(byte) token);
					}
					if (msg.deserialize(frame.rewind())) {
						return msg;
					} else {
						logger.warn(TEXTS[8] + msg);
						return null;
					}
				}
			}
			logger.warn(TEXTS[9] + frame);
			return null;
		} catch (BufferUnderflowException ex) {
			logger.warn(TEXTS[10] + frame);
			return null;
		}
	}

	/**
	 * Sets the message factory used for resolving. Should be set before
	 * resolving is done.
	 *
	 * @param newMessageFactory Message factory used for resolving.
	 * @deprecated Not intended to be used by application.
	 */
	@Deprecated
	public static void setMessageFactory(MessageFactory newMessageFactory) {
		messageFactory = newMessageFactory;
	}

	/**
	 * Deserializes the given {@link WSNMessageFrame} to a {@link WSNMessage}.
	 *
	 * @param wsnFrame Message that should be deserialized
	 * @return <code>false</code> if a header is incompatible or an exception
	 * occurred while deserializing. Otherwise <code>true</code>.
	 */
	public boolean deserialize(WSNMessageFrame wsnFrame) {
		try {
			if (deserializeNetworkHeader(wsnFrame)
					&& deserializeServiceHeader(wsnFrame)
					&& deserializeApplicationHeader(wsnFrame)) {
				dataLength = wsnFrame.remaining();
				deserializePayload(wsnFrame);
				return true;
			}
			return false;
		} catch (Exception e) {
			logger.warn(TEXTS[7] + wsnFrame.rewind());
			return false;
		}
	}

	private boolean deserializeNetworkHeader(WSNMessageFrame frame) {
		nwkFrameControl = frame.getByte();
		if (!this.isNwkFrameControlCompatible()) {
			logger.warn(String.format(TEXTS[5], nwkFrameControl));
			return false;
		}
		nwkInfo = frame.getByte();
		if (!this.isNwkInfoCompatible()) {
			logger.warn(String.format(TEXTS[6], nwkInfo));
			return false;
		}
		source = frame.getUnsignedShort();
		destination = frame.getUnsignedShort();
		if (this.isQoSEnabled()) {
			qosHeader = frame.getByte();
		}
		return true;
	}

	private boolean deserializeServiceHeader(WSNMessageFrame frame) {
		serviceHeader = frame.getByte();
		if (isServiceHeaderCompatible()) {
			sourceService = frame.getUnsignedByte();
			destinationService = frame.getUnsignedByte();
			return true;
		} else {
			logger.warn(String.format(TEXTS[0], serviceHeader));
			return false;
		}
	}

	private boolean deserializeApplicationHeader(WSNMessageFrame frame) {
		if (!isServiceTailTypeApplication()) {
			logger.warn(String.format(TEXTS[3], serviceHeader));
			return false;
		}
		applicationHeader = frame.getByte();
		if (isApplicationHeaderVersionCompatible()
				&& isApplicationTailTypeToken()) {
			token = frame.getUnsignedByte();
			return true;
		} else {
			logger.warn(String.format(TEXTS[2], applicationHeader));
			return false;
		}
	}

	/**
	 * Deserializes the payload of a {@link WSNMessageFrame}.
	 *
	 * @param wsnFrame Frame containing the payload.
	 */
	public abstract void deserializePayload(WSNMessageFrame wsnFrame);

	/**
	 * Sets QoS bit in the information field of the layer 2/3 header to 0 which
	 * correspond to not QoS.
	 */
	public void disableQoS() {
		nwkInfo = (byte) ((nwkInfo & 0xEF) | 0x00);
	}

	/**
	 * Sets QoS bit in the information field of the layer 2/3 header to 1 which
	 * correspond to QoS.
	 */
	public void enableQoS() {
		nwkInfo = (byte) ((nwkInfo & 0xEF) | 0x10);
	}

	/**
	 * Length of the payload.
	 *
	 * @return Length of the payload.
	 */
	public int getDataLength() {
		return dataLength;
	}

	/**
	 * Get destination address.
	 *
	 * @return Destination address in a 16 bit short address format.
	 */
	public int getDestination() {
		return destination;
	}

	/**
	 * Gets the service address.
	 *
	 * @return Service address of the message's destination device.
	 * @deprecated Use {@link #getDestinationService()} instead.
	 */
	@Deprecated
	public int getService() {
		return this.getDestinationService();
	}

	/**
	 * Gets the service address of the message's destination device.
	 *
	 * @return Service address.
	 */
	public int getDestinationService() {
		return destinationService;
	}

	/**
	 * Gets the service address of the message's source device.
	 *
	 * @return Service address.
	 */
	public int getSourceService() {
		return sourceService;
	}

	/**
	 * Returns the source device's network-wide unique network address of the
	 * message.
	 *
	 * @return Network address
	 */
	public int getSource() {
		return source;
	}

	/**
	 * Gets the token which specifies a message.
	 *
	 * @return Token of the message.
	 */
	public int getToken() {
		return token;
	}

	/**
	 * Boolean indicating if the network frame control field and all the values
	 * therein are compatible.
	 *
	 * @return True if compatible. Otherwise false.
	 */
	protected boolean isNwkFrameControlCompatible() {
		if (this.isNwkFrameControlVersionCompatible()
				&& this.isNwkFrameControlTypeCompatible()
				&& !this.isNwkFrameControlReservedBitUsed()) {
			return true;
		}
		return false;
	}

	/**
	 * Boolean indicating if the network frame control field reserved bit has
	 * been used.
	 *
	 * @return True if the reserved bit has been used. Otherwise false.
	 */
	protected boolean isNwkFrameControlReservedBitUsed() {
		if ((nwkFrameControl & 0x03) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Boolean indicating if the network frame control field type is compatible.
	 *
	 * @return True if compatible. Otherwise false.
	 */
	protected boolean isNwkFrameControlTypeCompatible() {
		if ((nwkFrameControl & 0x0C) == 0x00) {
			return true;
		}
		return false;
	}

	/**
	 * Boolean indicating if the network frame control field version is
	 * compatible.
	 *
	 * @return True if compatible. Otherwise false.
	 */
	protected boolean isNwkFrameControlVersionCompatible() {
		if ((nwkFrameControl & 0xF0) == 0x00) {
			return true;
		}
		return false;
	}

	/**
	 * Boolean indicating if the network information field and all the values
	 * therein are compatible.
	 *
	 * @return True if compatible. Otherwise false.
	 */
	protected boolean isNwkInfoCompatible() {
		if (this.isNwkInfoRoutingCompatible()
				&& !this.isNwkInfoReservedBitUsed()) {
			return true;
		}
		return false;
	}

	/**
	 * Boolean indicating if the network information field reserved bit has been
	 * used
	 *
	 * @return True if the reserved bit has been used. Otherwise false.
	 */
	protected boolean isNwkInfoReservedBitUsed() {
		if ((nwkInfo & 0x0F) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Boolean indicating if the network information field routing is
	 * compatible.
	 *
	 * @return True if compatible. Otherwise false.
	 */
	protected boolean isNwkInfoRoutingCompatible() {
		if ((nwkInfo & 0xE0) == 0x00) {
			return true;
		}
		return false;
	}

	/**
	 * Returns a boolean indicating the enabled status of the QoS. Reads the
	 * configuration of the fifth bit in the information field.
	 *
	 * @return Boolean indicating if QoS is enabled in the network layer.
	 * <br><code>true</code> if QoS is enabled. Otherwise <code>false</code>.
	 */
	public boolean isQoSEnabled() {
		if ((nwkInfo & 0x10) == 0x10) {
			return true;
		}
		return false;
	}

	/**
	 * Boolean indicating if the service header field and all the values therein
	 * are compatible.
	 *
	 * @return True if compatible. Otherwise false.
	 */
	protected boolean isServiceHeaderCompatible() {
		if (isServiceHeaderVersionCompatible()
				&& isServiceHeaderTailTypeCompatible()) {
			return true;
		}
		return false;
	}

	/**
	 * Boolean indicating if the service header field version is compatible
	 *
	 * @return True if compatible. Otherwise false.
	 */
	boolean isServiceHeaderVersionCompatible() {
		if ((serviceHeader & 0xF0) == 0x00) {
			return true;
		}
		return false;
	}

	/**
	 * Boolean indicating if the service header field tail type is compatible
	 *
	 * @return True if compatible. Otherwise false.
	 */
	protected boolean isServiceHeaderTailTypeCompatible() {
		if ((serviceHeader & 0x0F) == 0x00) {
			return true;
		}
		return false;
	}

	/**
	 * Boolean indicating if service's tail type is an application header.
	 *
	 * @return True if the service's tail type is an application header.
	 * Otherwise false.
	 */
	protected boolean isServiceTailTypeApplication() {
		if ((serviceHeader & 0x0F) == 0x00) {
			return true;
		}
		return false;
	}

	/**
	 * Boolean indicating if the application header field version is compatible
	 *
	 * @return True if compatible. Otherwise false.
	 */
	protected boolean isApplicationHeaderVersionCompatible() {
		if ((applicationHeader & 0xF0) == 0x00) {
			return true;
		}
		return false;
	}

	/**
	 * Boolean indicating if the application header field has a token
	 *
	 * @return True if the application header field has a token. Otherwise
	 * false.
	 */
	protected boolean isApplicationTailTypeToken() {
		if ((applicationHeader & 0x0F) == 0x00) {
			return true;
		}
		return false;
	}

	/**
	 * Sets the {@link #sourceService}.
	 *
	 * @param sourceService Data for the {@link #sourceService}.
	 */
	public void setSourceService(int sourceService) {
		this.sourceService = sourceService & 0xFF;
	}

	/**
	 * Serializes the {@link WSNMessage} to a {@link WSNMessageFrame}.
	 *
	 * @return {@link WSNMessage} as {@link WSNMessageFrame}.
	 */
	public WSNMessageFrame serialize() {
		boolean failed = false;
		WSNMessageFrame wsnFrame = new WSNMessageFrame();
		try {
			failed = !serializeNetworkHeader(wsnFrame)
					|| !serializeServiceHeader(wsnFrame)
					|| !serializeApplicationHeader(wsnFrame);
			if (failed) {
				return null;
			}
			this.serializePayload(wsnFrame);
			wsnFrame.flip();
		} catch (BufferOverflowException e) {
			logger.warn(e.getMessage(), e);
			return null;
		}
		return wsnFrame;
	}

	private boolean serializeNetworkHeader(WSNMessageFrame frame) {
		boolean debug = debugMode;
		if (!isNwkFrameControlCompatible()) {
			logger.warn(String.format(TEXTS[5], nwkFrameControl));
			return false;
		}
		frame.putByte(nwkFrameControl);
		if (debug) {
			logger.warn(String.format(TEXTS[5], nwkFrameControl));
			return false;
		}

		if (!isNwkInfoCompatible()) {
			logger.warn(String.format(TEXTS[6], nwkInfo));
			return false;
		}
		frame.putByte(nwkInfo);

		frame.putUnsignedShort(source);
		frame.putUnsignedShort(destination);
		if (isQoSEnabled()) {
			frame.putByte(qosHeader);
		}
		return true;
	}

	private boolean serializeServiceHeader(WSNMessageFrame frame) {
		frame.putUnsignedByte(serviceHeader);
		if (isServiceHeaderCompatible()) {
			frame.putUnsignedByte(sourceService);
			frame.putUnsignedByte(destinationService);
			return true;
		}
		logger.warn(String.format(TEXTS[0], serviceHeader));
		return false;
	}

	private boolean serializeApplicationHeader(WSNMessageFrame frame) {
		if (isServiceTailTypeApplication()) {
			frame.putByte(applicationHeader);
			frame.putUnsignedByte(token);
			return true;
		}
		logger.warn(String.format(TEXTS[11], serviceHeader));
		return false;
	}

	/**
	 * Serializes the payload to a {@link WSNMessageFrame}.
	 *
	 * @param wsnFrame Frame for the serialized payload.
	 */
	public abstract void serializePayload(WSNMessageFrame wsnFrame);

	/**
	 * Sets the length of the payload.
	 *
	 * @param dataLength New length of the payload.
	 */
	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}

	/**
	 * Sets the destination address.
	 *
	 * @param destination The network-wide unique short address of the message's
	 * destination device.
	 */
	public void setDestination(int destination) {
		this.destination = destination;
	}

	/**
	 * Sets the source device's network-wide unique network address of the
	 * message.
	 *
	 * @param source The network-wide unique short address of the message's
	 * source device.
	 */
	public void setSource(int source) {
		this.source = source;
	}

	@Override
	public String toString() {
		return getNetworkHeaderToString() + TEXTS[4] + getServiceHeaderToString()
				+ TEXTS[4] + getApplicationHeaderToString();
	}

	private String getNetworkHeaderToString() {
		String debugString = "";

		if (isQoSEnabled()) {
			debugString += TEXTS[15] + HexFormatter.byteToHex(qosHeader);
			debugString = debugMode ? "" : debugString;
		}

		return TEXTS[13] + HexFormatter.byteToHex(nwkFrameControl)
				+ TEXTS[16] + HexFormatter.byteToHex(nwkInfo)
				+ TEXTS[12] + HexFormatter.shortToHex((short) source)
				+ TEXTS[14] + HexFormatter.shortToHex((short) destination)
				+ debugString;

	}

	private String getServiceHeaderToString() {
		return TEXTS[19] + HexFormatter.byteToHex(serviceHeader)
				+ TEXTS[17] + HexFormatter.byteToHex((byte) sourceService)
				+ TEXTS[18] + HexFormatter.byteToHex((byte) destinationService);
	}

	private String getApplicationHeaderToString() {
		return TEXTS[1] + HexFormatter.byteToHex((byte) token);
	}
}
