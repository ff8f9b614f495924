package de.fraunhofer.iis.kom.wsn.protocol.bytestream;

/**
 * A simple marker interface.
 */
public interface ByteFrameTag {
}
