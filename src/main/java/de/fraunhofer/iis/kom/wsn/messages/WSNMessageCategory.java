/*
 * Shared base of the name-service request and answer messages: it fixes the service to CATEGORY,
 * so subclasses pass only their token.
 */
package de.fraunhofer.iis.kom.wsn.messages;

import de.fraunhofer.iis.kom.wsn.gateway.GatewayCodes;

/**
 * Base of the messages of the gateway's name service, which resolves node
 * names and network addresses.
 */
public abstract class WSNMessageCategory extends WSNMessage {

	/**
	 * Service of the name messages.
	 */
	public static final int CATEGORY = GatewayCodes.thirdCode;

	@SuppressWarnings("deprecation")
	public WSNMessageCategory(int token) {
		super(CATEGORY, token);
	}
}
