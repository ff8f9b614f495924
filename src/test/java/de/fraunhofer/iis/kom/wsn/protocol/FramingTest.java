/*
 * Tests the framing and parsing layer beneath the WSN messages. Frames sent by FrameSender and fed
 * byte by byte into a FrameDispatcher must come out of its FrameQueue unchanged. NetMessage.parse
 * must pick the registered class for a frame's leading type, or give null. Printing a ByteFrame
 * must finish while the static instance counter is set.
 */
package de.fraunhofer.iis.kom.wsn.protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import de.fraunhofer.iis.kom.wsn.protocol.bytestream.ByteFrame;
import de.fraunhofer.iis.kom.wsn.protocol.bytestream.ByteFrameListener;
import de.fraunhofer.iis.kom.wsn.protocol.net.FrameDispatcher;
import de.fraunhofer.iis.kom.wsn.protocol.net.FrameQueue;
import de.fraunhofer.iis.kom.wsn.protocol.net.FrameSender;
import de.fraunhofer.iis.kom.wsn.protocol.net.Message273;
import de.fraunhofer.iis.kom.wsn.protocol.net.NetMessage;
import de.fraunhofer.iis.kom.wsn.protocol.net.NetMessageFrame;
import de.fraunhofer.iis.kom.wsn.protocol.net.TextMessage;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FramingTest {

	@BeforeAll
	static void registry() {
		// The registry is static and may already be set up by other tests, so it is initialised
		// only when absent.
		if (NetMessage.getRegistry() == null) NetMessage.initRegistry();
	}

	private static byte[] bytes(ByteFrame frame) {
		byte[] bytes = new byte[frame.rewind().remaining()];
		frame.getBytes(bytes);
		return bytes;
	}

	@Test
	void framesWithDelimiterAndEscapeBytesComeOutOfTheQueueUnchanged() throws Exception {
		// The texts contain '~' and '}', the bytes 0x7E and 0x7D, so the sender must escape them
		// and the dispatcher must restore them.
		NetMessageFrame first = new TextMessage("a~b}c").encode();
		NetMessageFrame second = new TextMessage("~}").encode();
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		FrameSender sender = new FrameSender();
		// Collects every byte frame the sender emits into one stream, as a link would carry them.
		sender.addListener((ByteFrameListener) evt -> wire.writeBytes(bytes(evt.getFrame())));
		sender.send(first);
		sender.send(second);

		byte[] sent = wire.toByteArray();
		// The data on the wire must begin and end with the 0x7E delimiter.
		assertEquals(0x7E, sent[0]);
		assertEquals(0x7E, sent[sent.length - 1]);
		FrameQueue queue = new FrameQueue();
		FrameDispatcher dispatcher = new FrameDispatcher(queue);
		dispatcher.setConnection(null);
		// Feeding one byte at a time checks that the dispatcher rebuilds frames that arrive split
		// at any point, with no connection attached.
		for (byte b : sent) {
			dispatcher.feed(b);
		}
		// Both frames must come out in order and byte for byte identical, with nothing else left
		// in the queue.
		assertArrayEquals(bytes(first), bytes(queue.dequeue()));
		assertArrayEquals(bytes(second), bytes(queue.dequeue()));
		assertFalse(queue.hasFrames());
	}

	@Test
	void parsePicksTheRegisteredClassOrGivesNull() {
		NetMessageFrame frame = new NetMessageFrame();
		// Type 273 is followed by a 16-bit value of 42, which Message273 must expose.
		frame.putShort((short) 273);
		frame.putShort((short) 42);
		frame.flip();
		assertEquals(42, assertInstanceOf(Message273.class, NetMessage.parse(frame)).getValue());

		// Type 300 has no registered class, 2000 lies above every registered type, and a single
		// byte is too short to hold a type. Each of these must yield null rather than throw.
		NetMessageFrame unregistered = new NetMessageFrame();
		unregistered.putShort((short) 300);
		unregistered.flip();
		assertNull(NetMessage.parse(unregistered));

		NetMessageFrame aboveAllRegistered = new NetMessageFrame();
		aboveAllRegistered.putShort((short) 2000);
		aboveAllRegistered.flip();
		assertNull(NetMessage.parse(aboveAllRegistered));

		NetMessageFrame tooShort = new NetMessageFrame();
		tooShort.putByte((byte) 1);
		tooShort.flip();
		assertNull(NetMessage.parse(tooShort));
	}

	@Test
	void textOfAFrameEndsWhileFramesAreCounted() {
		// instanceCount is static and shared by every frame, so it is set only for this check and
		// reset to 0 in finally.
		ByteFrame.instanceCount = 1;
		try {
			ByteFrame frame = new ByteFrame(new byte[] { 1, 2 }).flip();
			// assertTimeoutPreemptively runs toString on another thread and fails after 5 seconds,
			// so a toString that never returns fails the test instead of hanging it.
			assertTimeoutPreemptively(Duration.ofSeconds(5), () -> frame.toString());
		} finally {
			ByteFrame.instanceCount = 0;
		}
	}
}
