/*
 * Callback that receives each WSNMessageFrameEvent it is registered for.
 */
package de.fraunhofer.iis.kom.wsn.messages;

public interface WSNMessageFrameListener {
	public abstract void eventWSNMessageFrame(final WSNMessageFrameEvent evt);
}
