/*
 * Base of the subscription messages. Unlike the name-service base, subclasses choose the service
 * as well as the token. The static bypass switch is shared by every instance and thread.
 */
package de.fraunhofer.iis.kom.wsn.messages;

import de.fraunhofer.iis.kom.wsn.gateway.GatewayCodes;

/**
 * Base of the messages of the gateway's service-type subscription service.
 */
public abstract class WSNMessageKind extends WSNMessage {

	/**
	 * Service of the subscription messages.
	 */
	public static final int KIND = GatewayCodes.firstCode;

	/**
	 * Debug switch of the subscription messages' toString methods.
	 */
	public static boolean bypass = false;

	@SuppressWarnings("deprecation")
	public WSNMessageKind(int service, int token) {
		super(service, token);
	}
}
