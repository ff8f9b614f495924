/*
 * Supplies a new UnsignedShortDataMessage, which NetMessage.initRegistry registers under ID 769.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

public class Message769Factory implements MessageFactory {
	@Override
	public NetMessage create() {
		return new UnsignedShortDataMessage();
	}
}
