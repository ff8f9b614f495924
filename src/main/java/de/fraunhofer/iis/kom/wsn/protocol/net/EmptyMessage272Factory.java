/*
 * Supplies a new EmptyMessage272, which NetMessage.initRegistry registers under ID 272.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

public class EmptyMessage272Factory implements MessageFactory {
	@Override
	public NetMessage create() {
		return new EmptyMessage272();
	}
}
