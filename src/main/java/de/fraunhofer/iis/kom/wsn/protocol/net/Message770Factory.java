/*
 * Supplies a new WsnFrameMessage, which NetMessage.initRegistry registers under ID 770.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

public class Message770Factory implements MessageFactory {
	@Override
	public NetMessage create() {
		return new WsnFrameMessage();
	}
}
