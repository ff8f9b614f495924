/*
 * Supplies a new UnsignedShortMessage, which NetMessage.initRegistry registers under ID 529.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

public class Message529Factory implements MessageFactory {
	@Override
	public NetMessage create() {
		return new UnsignedShortMessage();
	}
}
