/*
 * Supplies a new SignedMessage512, which NetMessage.initRegistry registers under ID 512.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

public class SignedMessage512Factory implements MessageFactory {
	@Override
	public NetMessage create() {
		return new SignedMessage512();
	}
}
