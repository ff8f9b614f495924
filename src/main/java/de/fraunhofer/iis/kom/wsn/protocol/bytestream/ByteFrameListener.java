/*
 * Callback through which a ByteFrameEvent reaches its receiver.
 */
package de.fraunhofer.iis.kom.wsn.protocol.bytestream;

public interface ByteFrameListener {
	public abstract void put(final ByteFrameEvent evt);
}
