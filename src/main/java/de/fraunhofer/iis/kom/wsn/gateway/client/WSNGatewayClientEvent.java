package de.fraunhofer.iis.kom.wsn.gateway.client;

import de.fraunhofer.iis.kom.wsn.messages.WSNMessage;

/**
 * <p>This class contains the info about event in WSNGatewayClient.</p>
 */

public class WSNGatewayClientEvent {

	public static final int EVENT_CONNECT = 0;
	public static final int EVENT_SHUTDOWN = 1;
	public static final int EVENT_DISCONNECT = 2;
	public static final int EVENT_DISCONNECT_USER = 3;
	public static final int EVENT_MESSAGE = 4;
	
	private int event = -1;
	private WSNGatewayClient source = null;
	private WSNMessage message = null;
	
	/**
	 * Class constructor
	 * @param source		Instance of WSNGatewayClient who has sent the event.
	 * @param event			Type of event.
	 * @param message		Message is got when event was EVENT_MESSAGE.
	 */
	public WSNGatewayClientEvent(WSNGatewayClient source, int event, WSNMessage message) {
		this.event = event;
		this.source = source;
		this.message = message;
	}
	
	/**
	 * Class constructor
	 * @param source		Instance of WSNGatewayClient who has sent the event.
	 * @param event			Type of event.
	 */	
	public WSNGatewayClientEvent(WSNGatewayClient source, int event) {
		this.event = event;
		this.source = source;
	}
	
	/**
	 * Returns event type.
	 * @return				Event type.
	 */
	public int getEvent() {
		return event;
	}
	
	/**
	 * Returns instance of WSNGatewayClient that sent the event.
	 * @return				See above.
	 */
	public WSNGatewayClient getSource() {
		return source;
	}
	
	/**
	 * Returns WSNMessage is got when event was EVENT_MESSAGE.
	 * @return				See above.
	 */
	public WSNMessage getWSNMessage() {
		return message;
	}
}
