/*
 * Receiver of NetMessageFrameEvents from FrameDispatcher and FrameSender.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

public interface NetMessageFrameListener {
	public abstract void put(final NetMessageFrameEvent evt);
}
