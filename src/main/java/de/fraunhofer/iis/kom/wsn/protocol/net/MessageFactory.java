package de.fraunhofer.iis.kom.wsn.protocol.net;

/**
 * An interface decoupling concrete message implementations from their
 * registry entries.
 */
public interface MessageFactory {
	public NetMessage create();
}
