/*
 * Drives a WSNGatewayClient through its operations against a gateway, e.g. the
 * stand-in in stubs/:
 *
 *   java -cp target/classes example/GatewayExample.java 127.0.0.1 4711 kitchen
 */

import de.fraunhofer.iis.kom.wsn.gateway.GatewayCodes;
import de.fraunhofer.iis.kom.wsn.gateway.client.WSNGatewayClient;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessage;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageDefault;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Expects three command-line arguments: host, port and node name. If one is missing, the run ends
 * with an ArrayIndexOutOfBoundsException, which main does not catch.
 */
public class GatewayExample {

	public static void main(String[] args) throws Exception {
		// Only an IOException becomes a message and exit status 1. Any other exception, such as a
		// port that is not a number, propagates out of main.
		try {
			run(args);
		} catch (IOException e) {
			System.err.println("failed: " + e);
			System.exit(1);
		}
	}

	private static void run(String[] args) throws Exception {
		String name = args[2];
		WSNGatewayClient client = new WSNGatewayClient();
		client.addWSNGatewayClientListener(e -> System.out.println("client event " + e.getEvent()));
		// The queue holds at most 16 messages. offer drops a message that arrives while the queue
		// is full, so the listener is never blocked.
		BlockingQueue<WSNMessage> received = new ArrayBlockingQueue<>(16);
		client.addWSNMessageListener(e -> received.offer(e.getMessage()));

		client.connect(args[0], Integer.parseInt(args[1]));
		System.out.println("connected: " + client.isConnected());
		System.out.println("registered, network address " + client.sendRegisterApplication("example", 5000));
		int address = client.getWsnNwkAddress(name, true);
		System.out.println(name + " has address " + address);
		System.out.println(address + " has name " + client.getWsnName(address));

		WSNMessageDefault message = new WSNMessageDefault((byte) 0, (byte) 10, (byte) 1);
		message.setData(new byte[] { 1, 2, 3 });
		// The queue is emptied right before sending, so messages heard earlier, such as the
		// announcement after registration, are not mistaken for the reply.
		received.clear();
		client.sendWSNMessage(name, message);
		WSNMessage reply = received.poll(5, TimeUnit.SECONDS);
		// Messages for other services are skipped. Each wait lasts up to 5 seconds, so the loop
		// ends only on a match or on a quiet 5-second gap.
		while (reply != null && reply.getDestinationService() != message.getDestinationService()) {
			reply = received.poll(5, TimeUnit.SECONDS);
		}
		System.out.println(reply == null ? "no reply" : "reply from " + reply.getSource() + ", service "
				+ reply.getDestinationService() + ", token " + reply.getToken() + ", " + reply.getDataLength() + " bytes");

		System.out.println("unsubscribed: " + client.sendUnsubscribeServiceType(GatewayCodes.secondCode));
		System.out.println("deregistered: " + client.sendDeregisterApplication());
		client.disconnect();
		System.out.println("connected: " + client.isConnected());
		// exit ends the JVM even if threads started by the client are still running.
		System.exit(0);
	}
}
