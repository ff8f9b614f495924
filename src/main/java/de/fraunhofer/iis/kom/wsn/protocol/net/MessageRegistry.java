/*
 * Maps integer indices to factories that produce NetMessage instances. setMessage stores a factory
 * at an index and grows the backing Vector when needed. getMessage looks the index up and asks
 * that factory for a message. When no factory is registered at that index, getMessage logs a
 * warning and returns null.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

import foo.Logger;

import java.util.Vector;

public class MessageRegistry {

	private Vector<MessageFactory> messages = new Vector<MessageFactory>();
	protected static Logger logger;
	private static final String[] STRINGS;

	static {
		STRINGS = new String[] { decode(""), decode("") };
		logger = Logger.getLogger(MessageRegistry.class);
	}

	// Strings are stored XOR-masked and unmasked once at class load.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 49;
				break;
			case 1:
				key = 80;
				break;
			case 2:
				key = 33;
				break;
			case 3:
				key = 39;
				break;
			default:
				key = 6;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public NetMessage getMessage(int i) {
		// Indices past the end and null padding slots both yield null here. A negative index is
		// not caught, so elementAt throws.
		MessageFactory factory = i < messages.size() ? messages.elementAt(i) : null;
		if (factory == null) {
			reportMissingFactory(i);
			return null;
		}
		return factory.create();
	}

	private void reportMissingFactory(int i) {
		String msgFormat = STRINGS[0];
		String msg = String.format(msgFormat, i);
		logger.warn(STRINGS[1] + msg);
	}

	/**
	 * Sets the factory for the message with the given idx
	 * 
	 * @param idx
	 * @param factory
	 */
	public void setMessage(int idx, MessageFactory factory) {
		ensureCapacity(idx);
		messages.setElementAt(factory, idx);
	}

	private void ensureCapacity(int idx) {
		if (messages.size() <= idx) {
			// Growth pads with null: on an empty registry, setMessage(3, f) gives size 4 with
			// slots 0 to 2 empty.
			messages.setSize(idx + 1);
		}
	}

}
