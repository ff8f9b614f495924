package de.fraunhofer.iis.kom.wsn.gateway.client;

import de.fraunhofer.iis.kom.wsn.HexFormatter;
import de.fraunhofer.iis.kom.wsn.gateway.GatewayCodes;
import de.fraunhofer.iis.kom.wsn.gateway.connection.Connection;
import de.fraunhofer.iis.kom.wsn.gateway.connection.ConnectionProvider;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessage;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageCategory;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageCounted;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageEvent;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageExtended;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageFrame;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageFrameEvent;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageFrameListener;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageKind;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageListener;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageTextShort;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageTextWithStatus;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageValueOnly;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageWithShort;
import de.fraunhofer.iis.kom.wsn.messages.TwoByteMessage;
import de.fraunhofer.iis.kom.wsn.messages.ShortValueMessage;
import de.fraunhofer.iis.kom.wsn.messages.PairedByteMessage;
import de.fraunhofer.iis.kom.wsn.messages.LongValueMessage;
import de.fraunhofer.iis.kom.wsn.protocol.bytestream.ByteFrameListener;
import de.fraunhofer.iis.kom.wsn.protocol.net.NetMessage;
import de.fraunhofer.iis.kom.wsn.protocol.net.NetMessageFrame;
import de.fraunhofer.iis.kom.wsn.protocol.net.NetMessageFrameEvent;
import de.fraunhofer.iis.kom.wsn.protocol.net.NetMessageFrameListener;
import de.fraunhofer.iis.kom.wsn.protocol.net.FrameQueue;
import de.fraunhofer.iis.kom.wsn.protocol.net.FrameDispatcher;
import de.fraunhofer.iis.kom.wsn.protocol.net.FrameSender;
import de.fraunhofer.iis.kom.wsn.protocol.net.NetFrameHandler;
import de.fraunhofer.iis.kom.wsn.protocol.net.ValueRequest;
import de.fraunhofer.iis.kom.wsn.protocol.net.TextMessage;
import de.fraunhofer.iis.kom.wsn.protocol.net.ValueReply;
import de.fraunhofer.iis.kom.wsn.protocol.net.Message513;
import de.fraunhofer.iis.kom.wsn.protocol.net.Message273;
import de.fraunhofer.iis.kom.wsn.protocol.net.EmptyMessage272;
import de.fraunhofer.iis.kom.wsn.protocol.net.UnsignedShortMessage;
import de.fraunhofer.iis.kom.wsn.protocol.net.UnsignedShortDataMessage;
import de.fraunhofer.iis.kom.wsn.protocol.net.WsnFrameMessage;
import de.fraunhofer.iis.kom.wsn.protocol.net.WsnPayloadMessage;
import foo.Logger;
import foo.Mode;
import foo.Registry;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WSNGatewayClient implements NetMessageFrameListener, Connection, WSNMessageListener
{
private static Logger logger;

protected FrameDispatcher byteFrameHandler;
protected SocketChannel socket;
private final NodeRegistry nameCache;
private final NetFrameHandler netFrameHandler;
private final FrameQueue frameQueue;
private final FrameSender outputDispatcher;
private int nwkAddress;
private final List<WSNGatewayClientListener> clientListeners;
private final Object messageLock;
private final Object frameLock;
private int lastResult;
private WSNMessage awaitedMessage;
private Class<? extends WSNMessage> awaitedType;
private int destinationAddress;
private final List<WSNMessageFrameListener> inputWSNFrameListeners;
private final List<WSNMessageListener> wsnMessageListeners;
private final DispatchThread messageDispatcher;
private final List<WSNMessageFrameListener> outputWSNFrameListeners;
private ConnectionProvider provider;
private ReaderThread readerThread;
private int errorCount;
public static int tamperFlag;
private static final String[] strings;

//
// Static initialization
//

static
{
	// Decode the string table, then create the logger and register with the registry
	final String[] decoded = new String[19];

	decoded[0] = toString(toDecodedChars(""));
	decoded[1] = toString(toDecodedChars(""));
	decoded[2] = toString(toDecodedChars(""));
	decoded[3] = toString(toDecodedChars(""));
	decoded[4] = toString(toDecodedChars(""));
	decoded[5] = toString(toDecodedChars(""));
	decoded[6] = toString(toDecodedChars(""));
	decoded[7] = toString(toDecodedChars(""));
	decoded[8] = toString(toDecodedChars(""));
	decoded[9] = toString(toDecodedChars(""));
	decoded[10] = toString(toDecodedChars(""));
	decoded[11] = toString(toDecodedChars(""));
	decoded[12] = toString(toDecodedChars(""));
	decoded[13] = toString(toDecodedChars(""));
	decoded[14] = toString(toDecodedChars(""));
	decoded[15] = toString(toDecodedChars(""));
	decoded[16] = toString(toDecodedChars(""));
	decoded[17] = toString(toDecodedChars(""));
	decoded[18] = toString(toDecodedChars(""));
	strings = decoded;
	logger = Logger.getLogger(WSNGatewayClient.class);
	Registry.primaryHandler.handle(toString(toDecodedChars("")), toString(toDecodedChars("")), Mode.FIRST);
}

public WSNGatewayClient()
{
	super();
	int flag = tamperFlag;
	//
	// Internal values
	//

	nwkAddress = -1;
	destinationAddress = 4000;
	clientListeners = new ArrayList<WSNGatewayClientListener>();
	wsnMessageListeners = new ArrayList<WSNMessageListener>();
	inputWSNFrameListeners = new CopyOnWriteArrayList<WSNMessageFrameListener>();
	outputWSNFrameListeners = new CopyOnWriteArrayList<WSNMessageFrameListener>();
	frameLock = new Object();
	messageLock = new Object();
	//
	// Ensure caches are initialized
	//

	if (NetMessage.getRegistry() == null) NetMessage.initRegistry();
	if (WSNMessage.getMessageFactory() == null) WSNMessage.buildMessageFactory();

	WSNMessage.getMessageFactory().registerMessage(WSNMessageCounted.TYPE_ID, 32, WSNMessageCounted.class);
	WSNMessage.getMessageFactory().registerMessage(WSNMessageKind.KIND, 17, TwoByteMessage.class);
	WSNMessage.getMessageFactory().registerMessage(WSNMessageKind.KIND, 33, PairedByteMessage.class);
	WSNMessage.getMessageFactory().registerMessage(WSNMessageCategory.CATEGORY, 32, WSNMessageTextWithStatus.class);
	WSNMessage.getMessageFactory().registerMessage(WSNMessageCategory.CATEGORY, 64, WSNMessageExtended.class);
	WSNMessage.getMessageFactory().registerMessage(GatewayCodes.secondCode, 16, WSNMessageWithShort.class);
	//
	// Define chain
	//

	frameQueue = new FrameQueue();
	byteFrameHandler = new FrameDispatcher(frameQueue);
	byteFrameHandler.setConnection(this);
	outputDispatcher = new FrameSender();
	outputDispatcher.setConnection(this);
	netFrameHandler = new NetFrameHandler(frameQueue);
	netFrameHandler.setOwner(this);
	netFrameHandler.addListener(this);
	nameCache = new NodeRegistry();
	//
	// Start message event dispatching thread
	//

	messageDispatcher = new DispatchThread(this);
	messageDispatcher.start();
	addWSNMessageListener(this);
	if (flag != 0)
		NetMessage.debugFlag = !NetMessage.debugFlag;
}
//
// Public methods
//

/**
 * Registers a <code>ByteFrameListener</code> to the input byte frame handler.
 * @param listener the <code>ByteFrameListener</code>
 */

public final void addInputByteFrameListener(ByteFrameListener listener)
{
	byteFrameHandler.addListener(listener);
}

/**
 * Registers a <code>NetMessageFrameListener</code> to the input net-message frame handler.
 * @param listener the <code>NetMessageFrameListener</code>
 */

public final void addInputNetMessageFrameListener(NetMessageFrameListener listener)
{
	netFrameHandler.addListener(listener);
}

/**
 * Registers a <code>WSNMessageFrameListener</code> for received WSN message frames.
 * @param listener the <code>WSNMessageFrameListener</code>
 */

public final void addInputWSNMessageFrameListener(WSNMessageFrameListener listener)
{
	inputWSNFrameListeners.add(listener);
}

/**
 * Registers a <code>ByteFrameListener</code> to the <code>FrameSender</code>.
 * @param listener the <code>ByteFrameListener</code>
 */

public final void addOutputByteFrameListener(ByteFrameListener listener)
{
	outputDispatcher.addListener(listener);
}

/**
 * Registers a <code>NetMessageFrameListener</code> to the <code>FrameSender</code>.
 * @param listener the <code>NetMessageFrameListener</code>
 */

public final void addOutputNetMessageFrameListener(NetMessageFrameListener listener)
{
	outputDispatcher.addListener(listener);
}

/**
 * Registers a <code>WSNMessageFrameListener</code> for sent WSN message frames.
 * @param listener the <code>WSNMessageFrameListener</code>
 */

public final void addOutputWSNMessageFrameListener(WSNMessageFrameListener listener)
{
	outputWSNFrameListeners.add(listener);
}
/** 
 * Add a <code>WSNGatewayClientListener</code> to this <code>WSNGatewayClient</code>.
 * @param listener the <code>WSNGatewayClientListener</code>
 */

public final void addWSNGatewayClientListener(WSNGatewayClientListener listener)
{
	clientListeners.add(listener);
}
/** 
 * Add a <code>WSNMessageListener</code> to this <code>WSNGatewayClient</code>.
 * @param listener the <code>WSNMessageListener</code>
 */

@Override
public final void addWSNMessageListener(WSNMessageListener listener)
{
	wsnMessageListeners.add(listener);
}
public final void callWSNGatewayClientListener(int state, WSNMessage message)
{
	if (clientListeners.isEmpty())
		return;
	final WSNGatewayClientEvent theEvent = new WSNGatewayClientEvent(this, state, message);

	for (int i = 0; i < clientListeners.size(); i++)
	{
		try
		{
			clientListeners.get(i).clientEvent(theEvent);
		}
		catch (Exception e)
		{
			getLogger().error(e.getMessage(), e);
		}
	}
}
/**
 * This method is called when a WSN Message is received. All listeners for the
 * event are called.
 * 
 * @param message
 *            the received WSN Message.
 */

public final void callWSNMessageListener(WSNMessage message)
{
	if (wsnMessageListeners.isEmpty())
		return;
	final WSNMessageEvent receivedMessageEvent = new WSNMessageEvent(this, this, message);

	for (int i = 0; i < wsnMessageListeners.size(); i++)
	{
		wsnMessageListeners.get(i).messageEvent(receivedMessageEvent);
	}
}

/**
 * Remove all bindings from the name cache.
 */

public final void clearCachedNameAddressEntries()
{
	nameCache.clear();
}

public void connect(InetAddress host, int port) throws IOException
{
	connect(new InetSocketAddress(host, port));
}

public void connect(InetSocketAddress address) throws IOException
{
	socket = SocketChannel.open(address);
	outputDispatcher.setChannel(socket);
	if (!netFrameHandler.isAlive())
		netFrameHandler.start();
	readerThread = new ReaderThread(this);
	readerThread.start();
}

public void connect(String host, int port) throws IOException
{
	connect(new InetSocketAddress(host, port));
}

/**
 * This method disconnects the connection to the server. It sends a
 * disconnect-listener event to all listeners.
 * 
 * @throws IOException
 *             if an error occurs during the disconnect.
 * @see #callWSNGatewayClientListener(int, WSNMessage)
 */

public void disconnect() throws IOException
{
	if (!isConnected())
		return;

	readerThread.interrupt();
	socket.close();
	callWSNGatewayClientListener(WSNGatewayClientEvent.EVENT_DISCONNECT_USER, null);
}

/**
 * List all currently known bindings in the cache.
 * 
 * @return a list of the current <code>Entry</code> instances representing
 *         cached bindings.
 */

public final List<Map.Entry<NodeKey, Integer>> getCachedNameAddressEntries()
{
	return nameCache.entries();
}

/**
 * Get the network address used for communication with the gateway bridge.
 * @return the network address, or -1 if none has been assigned
 */

public final int getNwkAddr()
{
	return nwkAddress;
}

/**
 * Get the <code>ConnectionProvider</code> for this WsnGatewayClient.
 */

@Override
public final ConnectionProvider getProvider()
{
	return provider;
}

@Override
public final int getType()
{
	return TYPE_SENSOR;
}

/**
 * Resolve the name of a WSN network address.
 * The name cache is examined first; otherwise a name request is sent.
 * A name cache entry will be added for successful resolutions.
 * Blocks until the request is processed or the default timeout expires.
 *
 * @return the name, or null if it could not be resolved
 * @throws IOException
 */

public final String getWsnName(int nwkAddress) throws IOException
{
	return getWsnName(nwkAddress, 5000);
}

/**
 * Resolve the name of a WSN network address.
 * The name cache is examined first; otherwise a name request is sent.
 * A name cache entry will be added for successful resolutions.
 * Blocks until the request is processed or the provided timeout expires.
 *
 * @return the name, or null if it could not be resolved
 * @throws IOException
 */

public final String getWsnName(int nwkAddress, long timeout) throws IOException
{
	String name = nameCache.nameOf(nwkAddress);

	if (name != null)
		return name;

	WSNMessageValueOnly request = new WSNMessageValueOnly();
	WSNMessage response;

	request.setSource(this.nwkAddress);
	request.setDestination(destinationAddress);
	request.setValue(nwkAddress);
	response = sendWSNMessageAndAwait(request, WSNMessageExtended.class, timeout);

	if (response != null && response instanceof WSNMessageExtended)
	{
		final WSNMessageExtended reply = (WSNMessageExtended) response;

		if (reply.getMode() == 0 && request.getValue() == reply.getValue())
		{
			name = reply.getText();
			nameCache.addEntry(name, nwkAddress, reply.isEnabled());
			return name;
		}
	}
	return null;
}

/**
 * Resolve the network address of a node given by its address bytes.
 * The bytes are converted to a hex string, which is resolved like a name
 * using the default timeout.
 * @param eui64 the address bytes
 * @param prefix passed on as the flag of the name request
 * @return the network address, or -1 if it could not be resolved.
 * @throws IOException
 */


public final int getWsnNwkAddress(byte[] eui64, boolean prefix) throws IOException
{
	return getWsnNwkAddress(HexFormatter.bytesToHex(eui64), prefix);
}
/**
 * Resolve the network address of a name.
 * The name cache is examined first; otherwise a name request is sent.
 * A name cache entry will be added for successful resolutions.
 * Blocks until the request is processed or the default timeout expires.
 *
 * @return the network address, or -1 if it could not be resolved
 * @throws IOException
 */

public final int getWsnNwkAddress(String name, boolean regex) throws IOException
{

	return getWsnNwkAddress(name, regex, 5000);
}

/**
 * Resolve the network address of a name.
 * The name cache is examined first; otherwise a name request is sent.
 * A name cache entry will be added for successful resolutions.
 * Blocks until the request is processed or the provided timeout expires.
 *
 * @return the network address, or -1 if it could not be resolved
 * @throws IOException
 */

public final int getWsnNwkAddress(String name, boolean regex, long timeout) throws IOException
{
	Integer address = nameCache.find(name, regex);

	if (address != null)
	{
		if (getLogger().isTraceEnabled())
			getLogger().trace(strings[5] + address);
		return address;
	}

	WSNMessageTextShort request = new WSNMessageTextShort();
	WSNMessage response;

	request.setText(name);
	request.setSource(nwkAddress);
	request.setDestination(destinationAddress);
	request.setFlagged(regex);
	getLogger().trace(strings[4]);
	response = sendWSNMessageAndAwait(request, WSNMessageTextWithStatus.class, timeout);
	if (getLogger().isTraceEnabled())
		getLogger().trace(strings[6] + response);

	if (response != null && response instanceof WSNMessageTextWithStatus)
	{
		if (request.getText().equals(((WSNMessageTextWithStatus) response).getText()))
		{
			final WSNMessageTextWithStatus reply = (WSNMessageTextWithStatus) response;

			if (reply.getType() == 0)
			{
				address = reply.getCount();
				nameCache.addEntry(name, address, regex);
				return address;
			}
		}
	}
	return -1;
}

/**
 * Whether or not the current connection to the server is established.
 * 
 * @return Whether the connection is established.
 */

public final boolean isConnected()
{
	if (socket == null)
		return false;
	return socket.isConnected();
}

/**
 * Handles received WSN messages to keep the name cache up to date.
 * 
 * @param wsnMessageEvent
 *            the received WSN Message event.
 */

@Override
public final void messageEvent(WSNMessageEvent wsnMessageEvent)
{
	handleWSNMessage(wsnMessageEvent.getMessage());
}

public void onDisconnect()
{
	callWSNGatewayClientListener(WSNGatewayClientEvent.EVENT_DISCONNECT, null);
}
		
/**
 * Handles a net-message and its frame. Dispatches the message frame if it contains a WSN message.
 * 
 * @param event
 *            the net-message frame event.
 * 
 * @see #handleWSNMessageFrame(WSNMessageFrame)
 */

@Override
public final void put(NetMessageFrameEvent event)
{
	final NetMessage netMessage = NetMessage.parse(event.getFrame());
	if (netMessage instanceof WsnFrameMessage)
	{
		handleWSNMessageFrame(((WsnFrameMessage) netMessage).getPayload());
		if (tamperFlag == 0) {
			return;
		}
	}
	if (netMessage instanceof UnsignedShortDataMessage)
		synchronized (frameLock)
		{
			lastResult = ((UnsignedShortDataMessage) netMessage).getValue();
			frameLock.notifyAll();
		}
	else if (netMessage instanceof ValueRequest)
		synchronized (frameLock)
		{
			lastResult = ((ValueRequest) netMessage).getValue();
			frameLock.notifyAll();
		}
	else if (netMessage instanceof Message273)
		synchronized (frameLock)
		{
			lastResult = ((Message273) netMessage).getValue();
			frameLock.notifyAll();
		}
	else if (netMessage instanceof Message513)
		synchronized (frameLock)
		{
			lastResult = ((Message513) netMessage).getValue();
			frameLock.notifyAll();
		}
	else if (netMessage instanceof UnsignedShortMessage)
		synchronized (frameLock)
		{
			lastResult = ((UnsignedShortMessage) netMessage).getValue();
			frameLock.notifyAll();
		}
	else if (netMessage instanceof ValueReply)
		notifyConnected(((ValueReply) netMessage).getValue());
}

/**
 * Unregisters a <code>ByteFrameListener</code> from the input byte frame handler.
 * @param listener the <code>ByteFrameListener</code>
 */

public final void removeInputByteFrameListener(ByteFrameListener listener)
{
	byteFrameHandler.removeListener(listener);
}

/**
 * Unregisters a <code>NetMessageFrameListener</code> from the input net-message frame handler.
 * @param listener the <code>NetMessageFrameListener</code>
 */

public final void removeInputNetMessageFrameListener(NetMessageFrameListener listener)
{
	netFrameHandler.removeListener(listener);
}

/**
 * Removes a <code>WSNMessageFrameListener</code> for received WSN message frames.
 * @param listener the <code>WSNMessageFrameListener</code>
 */

public final void removeInputWSNMessageFrameListener(WSNMessageFrameListener listener)
{
	inputWSNFrameListeners.remove(listener);
}

/**
 * Removes a <code>ByteFrameListener</code> from the <code>FrameSender</code>.
 * @param listener the <code>ByteFrameListener</code>
 */

public final void removeOutputByteFrameListener(ByteFrameListener listener)
{
	outputDispatcher.removeListener(listener);
}

/**
 * Removes a <code>NetMessageFrameListener</code> from the <code>FrameSender</code>.
 * @param listener the <code>NetMessageFrameListener</code>
 */

public final void removeOutputNetMessageFrameListener(NetMessageFrameListener listener)
{
	outputDispatcher.removeListener(listener);
}

/**
 * Removes a <code>WSNMessageFrameListener</code> for sent WSN message frames.
 * @param listener the <code>WSNMessageFrameListener</code>
 */

public final void removeOutputWSNMessageFrameListener(WSNMessageFrameListener listener)
{
	outputWSNFrameListeners.remove(listener);
}

/**
 * Remove a <code>WSNGatewayClientListener</code> from this <code>WSNGatewayClient</code>.
 * @param listener the <code>WSNGatewayClientListener</code>
 */

public final void removeWSNGatewayClientListener(WSNGatewayClientListener listener)
{
	clientListeners.remove(listener);
}

/**
 * Remove a <code>WSNMessageListener</code> from this <code>WSNGatewayClient</code>.
 * @param listener the <code>WSNMessageListener</code> to remove as a listener.
 */

@Override
public final void removeWSNMessageListener(WSNMessageListener listener)
{
	wsnMessageListeners.remove(listener);
}
/**
 * Sends a NetMessage to the connected server.
 * 
 * @param netMessage
 *            the message which have to be sent to the server.
 * @throws IOException
 *             if an error occurs sending the packet.
 */

public final void sendNetMessage(NetMessage netMessage) throws IOException
{
	sendNetMessageFrame(netMessage.encode());
}
/**
 * Sends a net-message frame to the server. If an error occurs while sending, the
 * connection is closed and the error is rethrown.
 *  
 * @param netMessageFrame
 * @throws IOException
 * @see #sendNetMessage(NetMessage)
 */
public final void sendNetMessageFrame(NetMessageFrame netMessageFrame) throws IOException
{
	try
	{
		outputDispatcher.send(netMessageFrame);
	} catch (IOException e)
	{
		if (isConnected())
			disconnect();
		throw e;
	}
}

/**
 * Sends an application registration to the connected gateway using the
 * local socket address and the default timeout.
 * @throws IOException
 * @see #sendRegisterApplication(String, long, byte[])
 */

@Deprecated
public int sendRegisterApplication(String description) throws IOException
{
	return sendRegisterApplication(description, 5000);
}

/**
 * Sends an application registration to the connected gateway using the
 * local socket address.
 * @throws IOException
 * @see #sendRegisterApplication(String, long, byte[])
 */

public int sendRegisterApplication(String description, long timeout) throws IOException
{
	return sendRegisterApplication(description, timeout, getLocalSocketAddressBytes());
}

/**
 * Sends an application registration to the connected gateway.
 * The registration message carries the supplied address bytes and is sent with
 * the source and destination set to 0x3FFF and 0x3FFC respectively.
 * On success the assigned network address is stored, the name cache is cleared
 * and the gateway's service type is subscribed.
 * @return the network address
 * @throws IOException
 * @see #sendSubscribeServiceType(int)
 */

public int sendRegisterApplication(String description, long timeout, byte[] addressBytes) throws IOException
{
	final int source = 0x3FFF;
	final int destination = 0x3FFC;

	if (addressBytes.length != 6)
		throw new RuntimeException(strings[1]);

	NetMessage netMessage = new TextMessage(description);

	if (sendNetMessageAndAwait(netMessage) != 0)
		return nwkAddress;

	WSNMessageWithShort registrationMessage = new WSNMessageWithShort();
	WSNMessage replyMessage;

	registrationMessage.setPayload(addressBytes);
	registrationMessage.setFlagBits(32);
	registrationMessage.setTypeBits((byte) 0);
	registrationMessage.setShortPresent(false);

	registrationMessage.setSource(source);
	registrationMessage.setDestination(destination);

	replyMessage = sendWSNMessageAndAwait(registrationMessage, WSNMessageCounted.class, timeout);
	if (replyMessage != null && replyMessage instanceof WSNMessageCounted)
	{
		final WSNMessageCounted reply = (WSNMessageCounted) replyMessage;

		if (reply.getStatus() == 0)
		{
			nwkAddress = reply.getCounter();
			destinationAddress = reply.getSource();
			nameCache.clear();

			if (!sendSubscribeServiceType(GatewayCodes.secondCode))
			{
				getLogger().fine(strings[0]);
			}
		}
	}

	return nwkAddress; // Return nwkAddr or -1
}

/**
 * Sends a service type subscription message to the connected gateway
 * using the default timeout.
 * 
 * @throws IOException
 */

@Deprecated
public boolean sendSubscribeServiceType(int service) throws IOException
{
	return sendSubscribeServiceType(service, 5000);
}
/**
 * Sends a service type subscription message from this client's network address
 * to the gateway and waits for the reply.
 * 
 * @return whether the gateway confirmed the subscription
 * @throws IOException
 */

public boolean sendSubscribeServiceType(int service, long timeout) throws IOException
{
	ShortValueMessage wsnMessage = new ShortValueMessage();
	WSNMessage result;

	wsnMessage.setSource(this.nwkAddress);
	wsnMessage.setDestination(this.destinationAddress);
	wsnMessage.setValue(service);
	result = sendWSNMessageAndAwait(wsnMessage, TwoByteMessage.class, timeout);
	if (result instanceof TwoByteMessage)
	{
		final TwoByteMessage reply = (TwoByteMessage) result;

		if (reply.getFirstByte() == service)
			if (reply.getSecondByte() == 0)
				return true;
	}
	return false;
}

/**
 * Sends an application deregistration message to the connected gateway.
 * 
 * @return whether the gateway confirmed the deregistration
 * @throws IOException
 */

public boolean sendDeregisterApplication() throws IOException
{
	NetMessage netMessage = new EmptyMessage272();

	if (sendNetMessageAndAwait(netMessage) == 0)
		return true;
	else
		return false;
}

/**
 * Sends a service type unsubscription message to the connected gateway
 * using the default timeout.
 * 
 * @throws IOException
 */

public boolean sendUnsubscribeServiceType(int service) throws IOException
{
	return sendUnsubscribeServiceType(service, 5000);
}

/**
 * Sends a service type unsubscription message from this client's network address
 * to the gateway and waits for the reply.
 * 
 * @return whether the gateway confirmed the unsubscription
 * @throws IOException
 */

public boolean sendUnsubscribeServiceType(int service, long timeout) throws IOException
{
	LongValueMessage wsnMessage = new LongValueMessage();
	WSNMessage result;

	wsnMessage.setSource(this.nwkAddress);
	wsnMessage.setDestination(this.destinationAddress);
	wsnMessage.setValue(service);

	result = sendWSNMessageAndAwait(wsnMessage, PairedByteMessage.class, timeout);
	if (result instanceof PairedByteMessage)
	{
		final PairedByteMessage reply = (PairedByteMessage) result;

		if (reply.getFirstByte() == service)
			if (reply.getSecondByte() == 0)
				return true;
	}
	if (NetMessage.debugFlag)
		tamperFlag++;
	return false;
}

/**
 * Sends a wsn-message by name.
 * 
 * @param name
 *            the name of the target node
 * @param wsnMessage
 *            a wsn-message
 * @throws IOException
 *             if the name cannot be resolved or an error occurs sending the packet.
 */

public void sendWSNMessage(String name, WSNMessage wsnMessage) throws IOException
{
	int address = getWsnNwkAddress(name, true);

	if (address == -1)
		throw new IOException(strings[17] + name + strings[18]);
	wsnMessage.setDestination(address);
	sendWSNMessage(wsnMessage);
}

/**
 * Sends a wsn-message.
 * 
 * @param wsnMessage
 *            a wsn-message.
 * @throws IOException
 *             if an error occurs sending the packet.
 */

@Override
public void sendWSNMessage(WSNMessage wsnMessage) throws IOException
{
	if (wsnMessage.getSource() == -1)
	{
		wsnMessage.setSource(this.nwkAddress);
	}
	sendWSNMessageFrame(wsnMessage.serialize());
}

/**
 * Sends wsn-message frame
 * 
 * @deprecated
 * @param frame
 *            wsn-message frame
 * @throws IOException
 */

@Override
@Deprecated
public void sendWSNMessageFrame(WSNMessageFrame frame) throws IOException
{
	sendWSNMessageFrame(frame, 5000);
}

/**
 * Sends wsn-message frame
 * 
 * @param frame
 *            wsn-message frame
 * @throws IOException
 */

public void sendWSNMessageFrame(WSNMessageFrame frame, long timeout) throws IOException
{
	dispatchWSNMessageFrame(outputWSNFrameListeners, frame);
	NetMessage netMessage = new WsnPayloadMessage(frame);
	int status = sendNetMessageAndAwaitResult(netMessage, timeout);

	if (status != 0)
		getLogger().info((++errorCount) + strings[3] + status);
	frame.rewind();
	if (getLogger().isDebugEnabled())
		getLogger().debug(strings[2] + frame);
}

/** 
 * Set the <code>ConnectionProvider</code> for this WsnGatewayClient.
 */

@Override
public final void setProvider(ConnectionProvider theProvider)
{
	provider = theProvider;
}
//
// Private methods
//

protected final void dispatchWSNMessageFrame(List<WSNMessageFrameListener> listeners, WSNMessageFrame frame)
{
	final WSNMessageFrameEvent theEvent = new WSNMessageFrameEvent(this, this, frame);

	for (WSNMessageFrameListener listener : listeners)
	{
		frame.rewind();
		listener.eventWSNMessageFrame(theEvent);
	}
}

/**
 * Sends a WSN message to the connected server and waits for a response of the given type.
 * 
 * @param request
 *            the message which have to be sent to the server.
 * @param type
 *            the expected response type
 * @return the response, or null if none arrived in time
 * @throws IOException
 *             if an error occurs sending the packet.
 */
@Deprecated
protected synchronized WSNMessage sendWSNMessageAndAwait(WSNMessage request, Class<? extends WSNMessage> type,
		long timeout) throws IOException
{
	WSNMessage result = null;
	final WSNMessageFrame frame = request.serialize();
	
	getLogger().trace(strings[7]);
	synchronized (messageLock)
	{
		getLogger().trace(strings[12]);
		awaitedType = type;
		dispatchWSNMessageFrame(outputWSNFrameListeners, frame);
		final WsnPayloadMessage wsnMessage = new WsnPayloadMessage(frame.rewind());
		awaitedMessage = null;
		try
		{
			long currentTime = new Date().getTime();
			sendNetMessage(wsnMessage);
			getLogger().trace(strings[14] + awaitedType.getName());
			messageLock.wait(timeout);
			getLogger().trace(strings[13] + awaitedType.getName());
			if (awaitedMessage == null)
				if (getLogger().isInfoEnabled())
					getLogger().info(strings[16]
							+ (new Date().getTime() - currentTime)
							+ strings[15]);
		} catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		result = awaitedMessage;
		awaitedType = null;
		getLogger().trace(strings[9]);
	}
	return result;
}
/**
 * Constructs the local socket address bytes (IP address followed by the port) for use with an "application register" message
 */

private byte[] getLocalSocketAddressBytes()
{
	byte[] byteAddress = socket.socket().getLocalAddress().getAddress();
	byte[] answerBody = new byte[byteAddress.length + 2];

	System.arraycopy(byteAddress, 0, answerBody, 0, byteAddress.length);
	int port = socket.socket().getLocalPort();

	answerBody[byteAddress.length] = (byte) ((port & 0xFF00) >> 8);
	answerBody[byteAddress.length + 1] = (byte) (port & 0xFF);
	return answerBody;
}

/**
 * Process the received message.
 * 
 * @param wsnMessage
 *            the received WSN-Message
 */

private void handleWSNMessage(WSNMessage wsnMessage)
{
	if (wsnMessage instanceof WSNMessageWithShort)
	{
		WSNMessageWithShort announcement = (WSNMessageWithShort) wsnMessage;

		String name = HexFormatter.bytesToHex(announcement.getPayload());
		nameCache.removeEntry(name, announcement.isActive());
	}
}
/**
 * Handles a received WSN-Message frame. This method dispatches the message frame and the message payload.
 * 
 * @param frame
 *            the received WSN-Message frame.
 * @see #dispatchWSNMessageFrame(List, WSNMessageFrame)
 */

private void handleWSNMessageFrame(WSNMessageFrame frame)
{
	dispatchWSNMessageFrame(inputWSNFrameListeners, frame);
	frame.rewind();
	final WSNMessage result = WSNMessage.resolve(frame.duplicate());

	if (getLogger().isTraceEnabled())
		getLogger().trace(strings[10] + result);
	if (result == null)
		return;
	if (awaitedType != null && awaitedType.isInstance(result))
	{
		getLogger().trace(strings[7]);
		synchronized (messageLock)
		{
			getLogger().trace(strings[12]);
			awaitedMessage = result;
			getLogger().trace(strings[8] + awaitedMessage.getClass().getName());
			messageLock.notifyAll();
			getLogger().trace(strings[9]);
		}
	}
	messageDispatcher.enqueue(result);
	if (getLogger().isTraceEnabled())
		getLogger().trace(strings[11] + result);
}

/**
 * This method notifies the listeners that the client is connected.
 */

private void notifyConnected(int id)
{
	callWSNGatewayClientListener(WSNGatewayClientEvent.EVENT_CONNECT, null);
}

/**
 * Sends a NetMessage to the connected server and waits for the result using the default timeout.
 * 
 * @param netMessage
 *            the message which have to be sent to the server.
 * @return the result value, or -1 if none arrived in time
 * @throws IOException
 *             if an error occurs sending the packet.
 */
@Deprecated
private int sendNetMessageAndAwait(NetMessage netMessage) throws IOException
{
	return sendNetMessageAndAwaitResult(netMessage, 5000);
}

private int sendNetMessageAndAwaitResult(NetMessage netMessage, long timeout) throws IOException
{
	synchronized (frameLock)
	{
		try
		{
			sendNetMessage(netMessage);
			lastResult = -1;
			frameLock.wait(timeout);
		} catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
	return lastResult;
}
/**
 * Get the shared logger for WSNGatewayClient class.
 * @return	The common logger
 */

static Logger getLogger()
{
	return logger;
}
private static char[] toDecodedChars(String string) {
	char ch[] = string.toCharArray();
	if (ch.length == 1) ch[0] ^= 4;
	return ch;
}
private static String toString(char[] ch) {
	int capacity = ch.length; 
	char value[] = ch;
	for (int i = 0; capacity > i; i++) {
		char c = value[i];
		switch (i % 5) {
		case 0:
			value[i] = (char) (c ^ '.');
			break;
		case 1:
			value[i] = (char) (c ^ 'E');
			break;
		case 2:
			value[i] = (char) (c ^ 24);
			break;
		case 3:
			value[i] = (char) (c ^ 57);
			break;
		default:
			value[i] = (char) (c ^ '\u0004');
			break;
		}
	}
	return new String(value).intern();
}

}
