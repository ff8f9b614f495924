package de.fraunhofer.iis.kom.wsn.gateway.client;

import de.fraunhofer.iis.kom.wsn.messages.WSNMessage;

import java.util.List;
import java.util.Vector;

class DispatchThread extends Thread {

	final WSNGatewayClient client;

	private final List<WSNMessage> queue = new Vector<WSNMessage>();

	private boolean stopped = false;

	/**
	 * Constructor
	 */
	public DispatchThread(WSNGatewayClient client) {
		super(DispatchThread.class.getName());
		this.client = client;
	}

	/**
	 * Adds the WSNMessage to the queue.
	 * @param message	The WSNMessage object to enqueue.
	 */
	public void enqueue(WSNMessage message) {
		// Add the object to the queue
		synchronized (queue) {
			queue.add(message);
		}
	}

	@Override
	public void run() {

		// A message object
		WSNMessage currentMsg;
		try {
			while (!stopped) {
				try {
					sleep(100);
				} catch (InterruptedException e) {
					stopped = true;
				}

				// Dispatch the queued messages to the listeners
				while (queue.size() > 0) {
					synchronized (queue) {
						currentMsg = queue.remove(0);
					}

					client.callWSNMessageListener(currentMsg);
					client.callWSNGatewayClientListener(WSNGatewayClientEvent.EVENT_MESSAGE, currentMsg);
				}
			}
		} catch (Exception e) {
			WSNGatewayClient.getLogger().error(e.getMessage(), e);
		}
	}
}
