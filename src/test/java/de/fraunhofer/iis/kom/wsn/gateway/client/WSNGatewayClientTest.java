package de.fraunhofer.iis.kom.wsn.gateway.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import de.fraunhofer.iis.kom.wsn.messages.WSNMessage;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageDefault;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageFrame;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageWithShort;
import de.fraunhofer.iis.kom.wsn.protocol.bytestream.ByteFrameEvent;
import de.fraunhofer.iis.kom.wsn.protocol.net.NetMessageFrameListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the client's operations against the gateway stand-in of stubs/, started as
 * the README starts it, on 127.0.0.1 at a free port.
 */
class WSNGatewayClientTest {

	private static Process gateway;
	private static int port;
	private WSNGatewayClient client;
	/**
	 * Filled by the listener added in newClient and drained by nextEvent and await.
	 */
	private final BlockingQueue<WSNGatewayClientEvent> events = new LinkedBlockingQueue<>();

	static Process startGateway(int port) throws IOException {
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
				"stubs/GatewayStub.java", String.valueOf(port), "kitchen=17", "hall=18")
				.redirectErrorStream(true).start();
		BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
		// Blocks until a line containing "listening" appears. If output ends first, the process
		// has exited, so it is destroyed and the test fails. Output after that line is never read.
		for (String line = output.readLine(); line == null || !line.contains("listening"); line = output.readLine()) {
			if (line == null) {
				process.destroy();
				fail("the gateway stand-in did not start");
			}
		}
		return process;
	}

	static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@BeforeAll
	static void start() throws IOException {
		port = freePort();
		gateway = startGateway(port);
	}

	@AfterAll
	static void stop() {
		gateway.destroy();
	}

	@BeforeEach
	void newClient() {
		client = new WSNGatewayClient();
		client.addWSNGatewayClientListener(e -> events.add(e));
	}

	@AfterEach
	void disconnect() throws IOException {
		// Runs after every test, including tests that already disconnected, so disconnect may be
		// called on a client that is already disconnected.
		client.disconnect();
	}

	private int nextEvent() throws InterruptedException {
		// Fails with an assertion, instead of waiting forever, when no event arrives within 5
		// seconds.
		WSNGatewayClientEvent event = events.poll(5, TimeUnit.SECONDS);
		assertNotNull(event);
		return event.getEvent();
	}

	private static <T> T await(BlockingQueue<T> queue, Predicate<T> wanted) throws InterruptedException {
		// Items that do not match are discarded. The loop ends when a match arrives or when 5
		// seconds pass with nothing new, so the total wait can exceed 5 seconds while unrelated
		// items keep coming.
		for (T item = queue.poll(5, TimeUnit.SECONDS); item != null; item = queue.poll(5, TimeUnit.SECONDS)) {
			if (wanted.test(item)) {
				return item;
			}
		}
		// fail always throws; its generic return type only lets the method compile.
		return fail("nothing wanted arrived");
	}

	@Test
	void connectsAndDisconnects() throws Exception {
		client.connect(InetAddress.getByName("127.0.0.1"), port);
		assertEquals(WSNGatewayClientEvent.EVENT_CONNECT, nextEvent());
		assertTrue(client.isConnected());
		client.disconnect();
		assertEquals(WSNGatewayClientEvent.EVENT_DISCONNECT_USER, nextEvent());
		assertFalse(client.isConnected());
	}

	@Test
	void messageDispatchingEndsWhenInterrupted() throws Exception {
		// The interrupt is sent right after start, possibly before the thread begins waiting. In
		// either case the thread must stop within 5 seconds.
		DispatchThread dispatcher = new DispatchThread(client);
		dispatcher.start();
		dispatcher.interrupt();
		dispatcher.join(5000);
		assertFalse(dispatcher.isAlive());
	}

	@Test
	void gatewayClosingTheConnectionIsHeard() throws Exception {
		int otherPort = freePort();
		Process other = startGateway(otherPort);
		try {
			client.connect(new InetSocketAddress("127.0.0.1", otherPort));
			assertEquals(WSNGatewayClientEvent.EVENT_CONNECT, nextEvent());
		} finally {
			// destroy sits in finally so the process is not left running if connecting or the
			// first assertion fails.
			other.destroy();
		}
		// A connection closed by the gateway must report EVENT_DISCONNECT, not the
		// EVENT_DISCONNECT_USER that a client-side disconnect reports.
		assertEquals(WSNGatewayClientEvent.EVENT_DISCONNECT, nextEvent());
		assertFalse(client.isConnected());
	}

	@SuppressWarnings("deprecation")
	@Test
	void registersAndDeregisters() throws Exception {
		client.connect("127.0.0.1", port);
		// Deregistering before any registration must report false rather than throw.
		assertFalse(client.sendDeregisterApplication());
		// Registering with a 4-byte array must throw a RuntimeException.
		assertThrows(RuntimeException.class, () -> client.sendRegisterApplication("test", 1000, new byte[4]));

		int address = client.sendRegisterApplication("test");
		assertTrue(address > 18);
		assertEquals(address, client.getNwkAddr());
		assertTrue(client.sendDeregisterApplication());
	}

	@Test
	void subscribesAndUnsubscribes() throws Exception {
		client.connect("127.0.0.1", port);
		assertTrue(client.sendSubscribeServiceType(5, 5000));
		assertTrue(client.sendUnsubscribeServiceType(5));
		// A second unsubscribe of the same service type must report false, since nothing is
		// subscribed any more.
		assertFalse(client.sendUnsubscribeServiceType(5));
	}

	@Test
	void resolvesNamesToAddressesOnceThenFromTheCache() throws Exception {
		client.connect("127.0.0.1", port);
		BlockingQueue<Object> sent = new LinkedBlockingQueue<>();
		// Counts every frame the client sends, so the size shows whether a lookup went to the
		// gateway.
		client.addOutputNetMessageFrameListener(e -> sent.add(e));

		assertEquals(17, client.getWsnNwkAddress("kitchen", true));
		assertEquals(1, sent.size());
		// The second lookup, with a timeout of 1000, must be answered from the cache: still only
		// one frame has been sent.
		assertEquals(17, client.getWsnNwkAddress("kitchen", true, 1000));
		assertEquals(1, sent.size());
		List<Map.Entry<NodeKey, Integer>> entries = client.getCachedNameAddressEntries();
		assertEquals(1, entries.size());
		assertEquals("kitchen", entries.get(0).getKey().getAddress());
		assertEquals(17, entries.get(0).getValue());

		// An unknown name yields -1.
		assertEquals(-1, client.getWsnNwkAddress("cellar", true));
		client.clearCachedNameAddressEntries();
		assertTrue(client.getCachedNameAddressEntries().isEmpty());
	}

	@Test
	void resolvesAddressesToNames() throws Exception {
		client.connect("127.0.0.1", port);
		assertEquals("hall", client.getWsnName(18));
		// Resolving an address also puts the name and address pair into the cache.
		assertEquals(18, client.getCachedNameAddressEntries().get(0).getValue());
		// An unknown address yields null once the 1000 timeout passes.
		assertNull(client.getWsnName(99, 1000));
	}

	@Test
	void sendsToANodeAndHearsItsEchoOnEveryLevel() throws Exception {
		client.connect("127.0.0.1", port);
		BlockingQueue<WSNMessage> messages = new LinkedBlockingQueue<>();
		BlockingQueue<WSNMessage> frames = new LinkedBlockingQueue<>();
		BlockingQueue<ByteFrameEvent> byteFrames = new LinkedBlockingQueue<>();
		BlockingQueue<Integer> sentTypes = new LinkedBlockingQueue<>();
		client.addWSNMessageListener(e -> messages.add(e.getMessage()));
		// The frame is duplicated before resolving, so reading it does not move the position of
		// the frame that other listeners receive.
		client.addInputWSNMessageFrameListener(e -> frames.add(WSNMessage.resolve(((WSNMessageFrame) e.getFrame()).duplicate())));
		client.addInputByteFrameListener(byteFrames::add);
		// Records the first unsigned short of each sent frame, read from the frame's current
		// position.
		client.addOutputNetMessageFrameListener((NetMessageFrameListener) e -> sentTypes.add(e.getFrame().getUnsignedShort()));

		client.sendRegisterApplication("test", 5000);
		// Registration is confirmed by an announcement whose flag bits mark an active node.
		assertTrue(((WSNMessageWithShort) await(messages, m -> m instanceof WSNMessageWithShort)).isActive());

		assertEquals(17, client.getWsnNwkAddress("kitchen", true));
		// Cleared so that only frames caused by the send below are counted.
		byteFrames.clear();
		sentTypes.clear();
		WSNMessageDefault message = new WSNMessageDefault((byte) 0, (byte) 10, (byte) 1);
		message.setData(new byte[] { 1, 2, 3 });
		client.sendWSNMessage("kitchen", message);
		// The send must produce exactly one outgoing frame, and that frame's leading short must be
		// 768.
		assertEquals(List.of(768), List.copyOf(sentTypes));
		WSNMessage echo = await(messages, m -> m.getDestinationService() == 10);
		assertInstanceOf(WSNMessageDefault.class, echo);
		assertEquals(17, echo.getSource());
		assertEquals(3, echo.getDataLength());
		assertEquals(17, await(frames, m -> m.getDestinationService() == 10).getSource());
		assertNotNull(await(events, e -> e.getEvent() == WSNGatewayClientEvent.EVENT_MESSAGE
				&& e.getWSNMessage().getDestinationService() == 10));
		assertFalse(byteFrames.isEmpty());

		assertThrows(IOException.class, () -> client.sendWSNMessage("cellar", message));
	}
}
