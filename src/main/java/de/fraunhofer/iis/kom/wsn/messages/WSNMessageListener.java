/*
 * Callback for each decoded WSNMessage, delivered inside a WSNMessageEvent.
 */
package de.fraunhofer.iis.kom.wsn.messages;

public interface WSNMessageListener {
	public abstract void messageEvent(final WSNMessageEvent evt);
}
