/*
 * Checks that WSNMessage.resolve turns serialized frames back into the right message classes with
 * their field values. It also checks that an announcement round-trips, that an unknown service
 * falls back to WSNMessageDefault, and that frames resolve cannot accept give null. Reply frames
 * are built by serializing a WSNMessageDefault that copies a reply's service and token, so the
 * test chooses the payload bytes freely while the header matches the reply type.
 */
package de.fraunhofer.iis.kom.wsn.messages;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.fraunhofer.iis.kom.wsn.gateway.client.WSNGatewayClient;
import de.fraunhofer.iis.kom.wsn.protocol.net.NetMessage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WSNMessageResolveTest {

	@BeforeAll
	static void registerReplies() {
		// The client is created once before all tests only for what its constructor sets up; the
		// instance itself is discarded.
		new WSNGatewayClient();
	}

	private static byte[] bytes(WSNMessageFrame frame) {
		// Rewinds first so the whole frame is read whatever its position; afterwards the frame's
		// position is at its limit.
		byte[] bytes = new byte[frame.rewind().remaining()];
		frame.getBytes(bytes);
		return bytes;
	}

	/** Serializes a message of the kind's service and token with the given payload, and resolves it. */
	private static WSNMessage resolve(WSNMessage kind, byte... payload) {
		WSNMessageDefault message = new WSNMessageDefault((byte) 0, (byte) kind.getDestinationService(), (byte) kind.getToken());
		// Distinct source and destination values let the checks below confirm that these header
		// fields survive resolving.
		message.setSource(0x3FFC);
		message.setDestination(19);
		message.setData(payload);
		return WSNMessage.resolve(message.serialize());
	}

	@Test
	void repliesResolveToTheirClassesWithTheirValues() {
		// The payload 0, 1, 2 decodes as status 0 and counter 0x0102, which is 258, reading the
		// high byte first.
		WSNMessageCounted counted = assertInstanceOf(WSNMessageCounted.class, resolve(new WSNMessageCounted(), (byte) 0, (byte) 1, (byte) 2));
		assertEquals(0, counted.getStatus());
		assertEquals(0x0102, counted.getCounter());
		assertEquals(0x3FFC, counted.getSource());
		assertEquals(19, counted.getDestination());

		// The payload 0 | 0, 17 | 'h', 'i' gives type 0, count 17 and text "hi".
		WSNMessageTextWithStatus text = assertInstanceOf(WSNMessageTextWithStatus.class,
				resolve(new WSNMessageTextWithStatus(), (byte) 0, (byte) 0, (byte) 17, (byte) 'h', (byte) 'i'));
		assertEquals(0, text.getType());
		assertEquals(17, text.getCount());
		assertEquals("hi", text.getText());

		// Mode 1, value 18, enabled byte 1 and the name "x".
		WSNMessageExtended extended = assertInstanceOf(WSNMessageExtended.class,
				resolve(new WSNMessageExtended(), (byte) 1, (byte) 0, (byte) 18, (byte) 1, (byte) 'x'));
		assertEquals(1, extended.getMode());
		assertEquals(18, extended.getValue());
		assertTrue(extended.isEnabled());
		assertEquals("x", extended.getText());

		// Subscription replies decode two payload bytes, each read unsigned, so (byte) 174 comes
		// back as 174 rather than -82.
		TwoByteMessage subscribed = assertInstanceOf(TwoByteMessage.class, resolve(new TwoByteMessage(), (byte) 174, (byte) 0));
		assertEquals(174, subscribed.getFirstByte());
		assertEquals(0, subscribed.getSecondByte());
		PairedByteMessage unsubscribed = assertInstanceOf(PairedByteMessage.class, resolve(new PairedByteMessage(), (byte) 5, (byte) 1));
		assertEquals(5, unsubscribed.getFirstByte());
		assertEquals(1, unsubscribed.getSecondByte());
	}

	@Test
	void announcementRoundTrips() {
		WSNMessageWithShort announcement = new WSNMessageWithShort();
		announcement.setPayload(new byte[] { 1, 2, 3, 4, 5, 6 });
		// Flag bits 32 mark the node active. This must survive the round trip, along with the
		// payload and the source.
		announcement.setFlagBits(32);
		announcement.setSource(17);
		WSNMessageWithShort resolved = assertInstanceOf(WSNMessageWithShort.class, WSNMessage.resolve(announcement.serialize()));
		assertTrue(resolved.isActive());
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6 }, resolved.getPayload());
		assertEquals(17, resolved.getSource());
	}

	@Test
	void unregisteredServiceResolvesToDefaultHoldingThePayload() {
		// Service 10 has no class of its own here, so resolve must fall back to WSNMessageDefault.
		WSNMessageDefault message = new WSNMessageDefault((byte) 0, (byte) 10, (byte) 1);
		message.setData(new byte[] { 7, 0x7E, 9 });
		WSNMessageFrame frame = message.serialize();
		byte[] sent = bytes(frame);

		WSNMessageDefault resolved = assertInstanceOf(WSNMessageDefault.class, WSNMessage.resolve(frame));
		assertEquals(3, resolved.getDataLength());
		assertEquals(10, resolved.getDestinationService());
		// Re-serializing the resolved message must give exactly the bytes that were sent.
		assertArrayEquals(sent, bytes(resolved.serialize()));
	}

	@Test
	void incompatibleOrTruncatedFramesResolveToNull() {
		// Two 11-byte frames with header bytes that resolve does not accept, and a 3-byte frame
		// too short to hold a header, must each resolve to null rather than throw.
		WSNMessageFrame otherTailType = new WSNMessageFrame();
		otherTailType.putBytes(new byte[] { 0, 0, 0, 1, 0, 2, 0x01, 0, 10, 0, 1 });
		otherTailType.flip();
		assertNull(WSNMessage.resolve(otherTailType));

		WSNMessageFrame otherNetworkVersion = new WSNMessageFrame();
		otherNetworkVersion.putBytes(new byte[] { 0x10, 0, 0, 1, 0, 2, 0, 0, 10, 0, 1 });
		otherNetworkVersion.flip();
		assertNull(WSNMessage.resolve(otherNetworkVersion));

		WSNMessageFrame truncated = new WSNMessageFrame();
		truncated.putBytes(new byte[] { 0, 0, 0 });
		truncated.flip();
		assertNull(WSNMessage.resolve(truncated));
	}

	@Test
	void printingASubscriptionReplyLeavesTheDebugFlagAlone() {
		// bypass and debugFlag are static, so both are reset in finally; this keeps other tests
		// unaffected even when the assertion fails.
		WSNMessageKind.bypass = true;
		try {
			new TwoByteMessage().toString();
			assertFalse(NetMessage.debugFlag);
		} finally {
			WSNMessageKind.bypass = false;
			NetMessage.debugFlag = false;
		}
	}
}
