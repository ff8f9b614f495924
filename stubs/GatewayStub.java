/*
 * Stand-in for the WSN gateway. The real gateway is a server that commands
 * sensor devices; it is not rebuilt here. This stand-in lets the client
 * library, its example and its tests run: it listens on 127.0.0.1 at the port
 * given, knows the nodes given as name=address, and serves one client after
 * another, answering from what it receives and what it holds.
 *
 *   java -cp target/classes stubs/GatewayStub.java 4711 kitchen=17 hall=18
 */

import de.fraunhofer.iis.kom.wsn.gateway.GatewayCodes;
import de.fraunhofer.iis.kom.wsn.messages.LongValueMessage;
import de.fraunhofer.iis.kom.wsn.messages.PairedByteMessage;
import de.fraunhofer.iis.kom.wsn.messages.ShortValueMessage;
import de.fraunhofer.iis.kom.wsn.messages.TwoByteMessage;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessage;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageCounted;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageDefault;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageExtended;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageFrame;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageTextShort;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageTextWithStatus;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageValueOnly;
import de.fraunhofer.iis.kom.wsn.messages.WSNMessageWithShort;
import de.fraunhofer.iis.kom.wsn.protocol.net.FrameDispatcher;
import de.fraunhofer.iis.kom.wsn.protocol.net.FrameQueue;
import de.fraunhofer.iis.kom.wsn.protocol.net.FrameSender;
import de.fraunhofer.iis.kom.wsn.protocol.net.NetMessageFrame;
import de.fraunhofer.iis.kom.wsn.protocol.net.ValueReply;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GatewayStub {

	private final Map<String, Integer> nodes = new LinkedHashMap<>();
	private final Set<Integer> services = new HashSet<>();
	private int lastAddress;
	private boolean registered;
	private FrameSender sender;

	public static void main(String[] args) throws IOException {
		GatewayStub stub = new GatewayStub();
		for (int i = 1; i < args.length; i++) {
			String[] node = args[i].split("=");
			stub.nodes.put(node[0], Integer.valueOf(node[1]));
			stub.lastAddress = Math.max(stub.lastAddress, Integer.parseInt(node[1]));
		}
		ServerSocketChannel server = ServerSocketChannel.open();
		server.bind(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])));
		System.out.println("Gateway stand-in listening on 127.0.0.1:" + args[0]);
		while (true) {
			stub.serve(server.accept());
		}
	}

	private void serve(SocketChannel channel) {
		FrameQueue queue = new FrameQueue();
		FrameDispatcher parser = new FrameDispatcher(queue);
		parser.setConnection(null);
		sender = new FrameSender();
		sender.setChannel(channel);
		registered = false;
		services.clear();
		try (channel) {
			sender.send(new ValueReply().encode());
			ByteBuffer buffer = ByteBuffer.allocate(256);
			while (channel.read(buffer) > 0) {
				buffer.flip();
				while (buffer.hasRemaining()) {
					parser.feed(buffer.get());
				}
				buffer.clear();
				while (queue.hasFrames()) {
					handle(queue.dequeue());
				}
			}
		} catch (IOException e) {
			// the client is gone; serve the next one
		}
	}

	/** Answers a net message with its type + 1 and the result, 0 when accepted. */
	private void handle(NetMessageFrame frame) throws IOException {
		int type = frame.getUnsignedShort();
		int result = 0;
		List<WSNMessage> answers = new ArrayList<>();
		if (type == 272) {
			result = registered ? 0 : 1;
			registered = false;
		} else if (type == 768) {
			WSNMessageFrame wsn = new WSNMessageFrame();
			wsn.put(frame);
			wsn.flip();
			answer(wsn, answers);
			result = answers.isEmpty() ? 1 : 0;
		}
		NetMessageFrame reply = new NetMessageFrame();
		reply.putShort((short) (type + 1));
		reply.putShort((short) result);
		reply.flip();
		sender.send(reply);
		for (WSNMessage answer : answers) {
			NetMessageFrame out = new NetMessageFrame();
			out.putShort((short) 770);
			out.put(answer.serialize());
			out.flip();
			sender.send(out);
		}
	}

	private void answer(WSNMessageFrame wsn, List<WSNMessage> answers) {
		WSNMessage request = WSNMessage.resolve(wsn.duplicate());
		if (request == null) {
			return;
		}
		wsn.position(wsn.getByteBuffer().limit() - request.getDataLength());
		WSNMessageFrame data = new WSNMessageFrame();
		if (same(request, new WSNMessageWithShort())) {
			registered = true;
			data.putUnsignedByte(0);
			data.putUnsignedShort(++lastAddress);
			answers.add(reply(request, new WSNMessageCounted(), data));
		} else if (same(request, new ShortValueMessage())) {
			int service = wsn.getUnsignedByte();
			services.add(service);
			data.putUnsignedByte(service);
			data.putUnsignedByte(0);
			answers.add(reply(request, new TwoByteMessage(), data));
			if (service == GatewayCodes.secondCode) {
				for (Map.Entry<String, Integer> node : nodes.entrySet()) {
					WSNMessageWithShort announcement = new WSNMessageWithShort();
					announcement.setFlagBits(32);
					announcement.setPayload(node.getKey().getBytes());
					announcement.setSource(node.getValue());
					announcement.setDestination(request.getSource());
					answers.add(announcement);
				}
			}
		} else if (same(request, new LongValueMessage())) {
			int service = wsn.getUnsignedByte();
			data.putUnsignedByte(service);
			data.putUnsignedByte(services.remove(service) ? 0 : 1);
			answers.add(reply(request, new PairedByteMessage(), data));
		} else if (same(request, new WSNMessageTextShort())) {
			wsn.getUnsignedByte();
			byte[] name = new byte[wsn.remaining()];
			wsn.getBytes(name);
			Integer address = nodes.get(new String(name));
			data.putUnsignedByte(address == null ? 1 : 0);
			data.putUnsignedShort(address == null ? 0 : address);
			data.putBytes(name);
			answers.add(reply(request, new WSNMessageTextWithStatus(), data));
		} else if (same(request, new WSNMessageValueOnly())) {
			int address = wsn.getUnsignedShort();
			String name = nameOf(address);
			data.putUnsignedByte(name == null ? 1 : 0);
			data.putUnsignedShort(address);
			data.putUnsignedByte(name == null ? 0 : 1);
			data.putBytes(name == null ? new byte[0] : name.getBytes());
			answers.add(reply(request, new WSNMessageExtended(), data));
		} else if (nameOf(request.getDestination()) != null) {
			data.put(wsn);
			answers.add(reply(request, request, data));
		}
	}

	private String nameOf(int address) {
		for (Map.Entry<String, Integer> node : nodes.entrySet()) {
			if (node.getValue() == address) {
				return node.getKey();
			}
		}
		return null;
	}

	private static boolean same(WSNMessage message, WSNMessage kind) {
		return message.getDestinationService() == kind.getDestinationService() && message.getToken() == kind.getToken();
	}

	/** A message of the kind's service and token, back to the request's source, with the data as payload. */
	private static WSNMessage reply(WSNMessage request, WSNMessage kind, WSNMessageFrame data) {
		WSNMessageDefault reply = new WSNMessageDefault((byte) 0, (byte) kind.getDestinationService(), (byte) kind.getToken());
		reply.setSource(request.getDestination());
		reply.setDestination(request.getSource());
		data.flip();
		byte[] bytes = new byte[data.remaining()];
		data.getBytes(bytes);
		reply.setData(bytes);
		return reply;
	}
}
