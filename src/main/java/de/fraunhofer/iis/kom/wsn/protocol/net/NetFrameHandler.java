/*
 * Consumer thread for a FrameQueue. run waits on the queue's monitor until the queue holds frames,
 * takes one, and passes a NetMessageFrameEvent naming the owner to every listener in the order
 * they were added. Whatever fills the queue must notify on that same monitor, or run keeps
 * waiting. An interrupt while waiting ends the thread.
 */
package de.fraunhofer.iis.kom.wsn.protocol.net;

import de.fraunhofer.iis.kom.wsn.gateway.connection.Connection;

import java.util.ArrayList;

/**
 * Thread that takes each {@link NetMessageFrame} put into a {@link FrameQueue}
 * and hands it to its listeners, with the owner as the frame's connection.
 */
public class NetFrameHandler extends Thread {
	private ArrayList<NetMessageFrameListener> listeners = new ArrayList<NetMessageFrameListener>();
	private final FrameQueue frameQueue;
	private Connection owner = null;

	public NetFrameHandler(final FrameQueue frameQueue) {
		super(NetFrameHandler.class.getName());
		this.frameQueue = frameQueue;
	}

	public void setOwner(final Connection owner) {
		this.owner = owner;
	}

	public void addListener(final NetMessageFrameListener listener) {
		this.listeners.add(listener);
	}

	public void removeListener(final NetMessageFrameListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void run() {
		try {
			while (!isInterrupted()) {
				NetMessageFrame frame;
				// The emptiness check and the dequeue happen under the same lock, so no other
				// consumer can take the frame between them. The inner loop guards against waking
				// with nothing queued.
				synchronized (frameQueue) {
					while (!frameQueue.hasFrames()) {
						frameQueue.wait();
					}
					frame = frameQueue.dequeue();
				}
				// owner is null until setOwner is called; until then, events carry a null
				// connection.
				NetMessageFrameEvent evt = new NetMessageFrameEvent(this, owner, frame);
				for (int i = 0; i < listeners.size(); i++) {
					listeners.get(i).put(evt);
				}
			}
		} catch (InterruptedException e) {
			// stopped
		}
	}
}
