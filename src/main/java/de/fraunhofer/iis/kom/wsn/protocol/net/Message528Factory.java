/*
 * Supplies a new SignedShortMessage, which NetMessage.initRegistry registers under ID 528.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

public class Message528Factory implements MessageFactory {
	@Override
	public NetMessage create() {
		return new SignedShortMessage();
	}		
}
