/*
 * Plain MessageFactory subclass with no additions; each instance starts with an empty registry.
 */
package de.fraunhofer.iis.kom.wsn.messages;

public class DefaultMessageFactory extends MessageFactory {

}
