/*
 * Supplies a new WsnPayloadMessage, which NetMessage.initRegistry registers under ID 768.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

public class Message768Factory implements MessageFactory {
	@Override
	public NetMessage create() {
		return new WsnPayloadMessage();
	}
}
