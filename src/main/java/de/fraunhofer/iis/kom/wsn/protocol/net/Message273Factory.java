/*
 * Supplies a new Message273, which NetMessage.initRegistry registers under ID 273.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

public class Message273Factory implements MessageFactory {

	@Override
	public NetMessage create() {
		return new Message273();
	}
}
