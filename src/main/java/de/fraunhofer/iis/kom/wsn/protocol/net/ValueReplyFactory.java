/*
 * Supplies a new ValueReply, which NetMessage.initRegistry registers under ID 1026.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

public class ValueReplyFactory implements MessageFactory {
	@Override
	public NetMessage create() {
		return new ValueReply();
	}
}
