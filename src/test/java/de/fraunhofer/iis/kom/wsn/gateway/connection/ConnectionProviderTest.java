/*
 * Checks that a ConnectionProvider tells every registered listener about added, changed and
 * removed connections. The provider is an anonymous subclass whose send methods do nothing,
 * because only the notifications are tested. Two listeners record each call into one shared list,
 * so the expected list also fixes the order: every listener hears an event, in the order the
 * listeners were added, before the next event is fired.
 */
package de.fraunhofer.iis.kom.wsn.gateway.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.fraunhofer.iis.kom.wsn.gateway.client.WSNGatewayClient;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessage;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageFrame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConnectionProviderTest {

	@Test
	void everyListenerHearsAddedRemovedAndChanged() {
		ConnectionProvider provider = new ConnectionProvider() {
			@Override
			public void sendWSNMessage(WSNMessage msg) {
			}

			@Override
			public void sendWSNMessageFrame(WSNMessageFrame msg) {
			}
		};
		List<String> heard = new ArrayList<>();
		for (String name : new String[] { "a", "b" }) {
			provider.addConnectionProviderListener(new ConnectionProviderListener() {
				public void connectionAdded(Connection c) {
					heard.add(name + " added");
				}

				public void connectionRemoved(Connection c) {
					heard.add(name + " removed");
				}

				public void connectionChanged(Connection c) {
					heard.add(name + " changed");
				}
			});
		}
		Connection connection = new WSNGatewayClient();
		// A WSNGatewayClient serves as the Connection; setProvider links it to the provider before
		// any event is fired.
		connection.setProvider(provider);
		provider.fireConnectionAdded(connection);
		provider.fireConnectionChanged(connection);
		provider.fireConnectionRemoved(connection);
		assertEquals(List.of("a added", "b added", "a changed", "b changed", "a removed", "b removed"), heard);
	}
}
