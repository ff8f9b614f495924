/*
 * Registry that maps a service number and a message token to a WSNMessage class, and builds new
 * instances from it. registerMessageClass creates one instance of a class to read its service and
 * token, then stores the class through registerMessage. createMessage looks the pair up and calls
 * the class's no-argument constructor. A miss is logged by reportUnknownMessage unless
 * setPrintError(false) was called, and returns null.
 */
package de.fraunhofer.iis.kom.wsn.messages;

import foo.Logger;

import java.util.HashMap;
import java.util.Vector;
import de.fraunhofer.iis.kom.wsn.HexFormatter;
import de.fraunhofer.iis.kom.wsn.protocol.net.NetMessage;

public class MessageFactory {
	
	/**
	 * Indexed by service number; slots that setSize adds below a registered service stay null, and
	 * createMessage treats them as unknown.
	 */
	private Vector<HashMap<Integer, Class<? extends WSNMessage>>> services;
	
	private boolean printError = true;
	protected static Logger logger;

	private static final String[] lookupStrings = new String[]{"", "", ""};


	public MessageFactory() {
		services = new Vector<HashMap<Integer,Class<? extends WSNMessage>>>();
	}

	/**
	 * Returns null for an unknown pair, and also when the constructor throws, after logging a
	 * warning.
	 */
	public WSNMessage createMessage(int service, int msg) {
		if ((services == null) || (service >= services.size())) {
			reportUnknownMessage(service, msg);
			return null;
		}
		
		HashMap<Integer, Class<? extends WSNMessage>> serviceMessages = services.get(service);
		if (serviceMessages == null) {
			reportUnknownMessage(service, msg);
			return null;
		}
		Class<? extends WSNMessage> messageClass = serviceMessages.get(msg);
		if (messageClass == null) {
			reportUnknownMessage(service, msg);
			return null;
		}
		WSNMessage message = null;
		try {
			message = messageClass.newInstance();
		} catch (InstantiationException e) {
			logger.warn(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			logger.warn(e.getMessage(), e);
		}
		return message;
	}
	
	public void registerMessage (int service, int msg, Class<? extends WSNMessage> messageClass) {
		boolean flag = WSNMessage.debugMode;
		// Growing to service+1 makes the index valid: registering service 3 in an empty vector
		// gives slots 0 to 3, with slots 0 to 2 null.
		if (services.size() <= service) {
			services.setSize(service+1);
		}
		if (services.elementAt(service) == null) {
			services.setElementAt(new HashMap<Integer, Class<? extends WSNMessage>>(), service);
		}
		// Registering the same pair again replaces the earlier class.
		services.elementAt(service).put(msg, messageClass);
		if (NetMessage.debugFlag) {
			WSNMessage.debugMode = !flag;
		}
	}
	
	public void registerMessageClass (Class<? extends WSNMessage> messageClass) {
		WSNMessage message = null;
		try {
			// This instance is only used to read its service and token; if construction fails,
			// nothing is registered.
			message = messageClass.newInstance();
		} catch (InstantiationException e) {
			logger.warn(e.getMessage(), e);
			return;
		} catch (IllegalAccessException e) {
			logger.warn(e.getMessage(), e);
			return;
		}
		registerMessage(message.getService(), message.getToken(), messageClass);
	}

	public void setPrintError (boolean printError) {
		this.printError = printError;
	}
	
	private void reportUnknownMessage (int service, int msg) {
		if (printError) {
			// The byte casts keep the low eight bits of service and msg for the log line.
			logger.warn(lookupStrings[0] + HexFormatter.byteToHex((byte) service) + lookupStrings[1] + HexFormatter.byteToHex((byte) msg) + lookupStrings[2]);
		}
	}

	
	static {
		// One logger is shared by all factories and set when the class loads.
		logger = Logger.getLogger(MessageFactory.class);
	}
}
