/*
 * Supplies an empty TextMessage, through its package-private constructor, for decoding ID 256.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

public class TextMessageFactory implements MessageFactory {

	@Override
	public NetMessage create() {
		return new TextMessage();
	}
}
