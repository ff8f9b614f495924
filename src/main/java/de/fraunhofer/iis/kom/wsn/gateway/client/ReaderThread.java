/*
 * Background thread that reads from the client's socket into a 32-byte direct buffer and feeds the
 * client's byteFrameHandler one byte at a time. It loops until interrupted. End of stream or an
 * IOException closes the socket, calls onDisconnect and interrupts the thread. A read timeout is
 * only printed, and reading goes on.
 */
package de.fraunhofer.iis.kom.wsn.gateway.client;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedByInterruptException;

class ReaderThread extends Thread {
	
	private WSNGatewayClient client;
	
	private static final String namePrefix;
	
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 54;
					break;
				case 1:
					key = 51;
					break;
				case 2:
					key = 122;
					break;
				case 3:
					key = 117;
					break;
				default:
					key = 35;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		namePrefix = new String(chars).intern();
	}
	
	/**
	 * Class constructor
	 * @param client			Instance of class WSNGatewayClient.
	 */
	public ReaderThread(WSNGatewayClient client) {
		// The thread name is the decoded prefix followed by the client's network address.
		super.setName(namePrefix + client.getNwkAddr());
		this.client = client;
	}
	
	@Override
	public void run() {
		ByteBuffer buffer = ByteBuffer.allocateDirect(32);
		while(!isInterrupted()) {
			try {
				int n;
				// Hand every received byte to the frame handler
				while((n = client.socket.read(buffer)) > 0) {
					// Flip switches the buffer from filling to draining, so get returns just the
					// bytes that were read; clear then readies it for the next read.
					buffer.flip();
					while(buffer.hasRemaining()) {
						client.byteFrameHandler.feed(buffer.get());
					}
					buffer.clear();
				}
				// A read result of -1 means the peer closed the stream.
				if (n == -1) {
					client.socket.close();
					client.onDisconnect();
					interrupt();
				}
			} catch(SocketTimeoutException e) {
				e.printStackTrace();
			} catch(ClosedByInterruptException cbie) {
				interrupt();
			} catch (IOException e) {
				try {
					client.socket.close();
					client.onDisconnect();
					interrupt();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

}
