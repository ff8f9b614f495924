package de.fraunhofer.iis.kom.wsn.protocol.net;

/**
 * Factory for ValueRequest messages.
 * <p>
 * Using the {@link MessageFactory} component is only a way of decoupling 
 * the {@link ValueRequest} class from the {@link MessageRegistry} holding
 * corresponding information.
 */
public class ValueRequestFactory implements MessageFactory {
	@Override
	public NetMessage create() {
		return new ValueRequest();
	}
}
