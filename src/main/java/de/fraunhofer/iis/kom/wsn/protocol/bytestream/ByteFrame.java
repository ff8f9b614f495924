package de.fraunhofer.iis.kom.wsn.protocol.bytestream;

import de.fraunhofer.iis.kom.wsn.HexFormatter;
import de.fraunhofer.iis.kom.wsn.protocol.net.NetMessage;

import java.nio.ByteBuffer;

/**
 * A simple wrapper for {@link ByteBuffer}, managing dynamically allocated
 * byte buffers ("byte frames").
 */
public class ByteFrame {
	/**
	 * The managed byte buffer.
	 */
	private ByteBuffer buffer = null;
	/**
	 * A static counter, incremented by the array-copying constructor while
	 * {@link NetMessage#debugFlag} is set.
	 */
	public static int instanceCount = 0;
	
	/**
	 * Create a new instance.
	 */
	public ByteFrame() {
		buffer = ByteBuffer.allocateDirect(32);
	}
	/**
	 * Create a new instance.
	 * @param size the desired starting size of the managed byte buffer.
	 */
	public ByteFrame(final int size) {
		buffer = ByteBuffer.allocateDirect(size);
	}
	/**
	 * Create a new instance by duplicating a {@link ByteBuffer}.
	 * The duplicate shares the data of the source, but keeps its own
	 * position.
	 * 
	 * @param buffer the source {@link ByteBuffer}.
	 */
	public ByteFrame(final ByteBuffer buffer) {
		this.buffer = buffer.duplicate();
	}
	/**
	 * Create a new instance by copying the contents of <code>byte[]</code>.
	 * 
	 * @param data the source array
	 */
	public ByteFrame(final byte[] data) {
		this(data, data.length);
	}
	/**
	 * Create a new instance by copying (part of) the contents of 
	 * <code>byte[]</code>.
	 * 
	 * @param data the source array.
	 * @param length the number of bytes to copy.
	 */
	public ByteFrame(final byte[] data, final int length) {
		this.buffer = ByteBuffer.allocateDirect(length);
		this.buffer.put(data, 0, length);
		instanceCount += NetMessage.debugFlag? 1 : 0;
	}
	
	/**
	 * Read one uint8_t.
	 * <p>
	 * See {@link ByteBuffer#get()}.
	 * 
	 * @return uint8_t value.
	 */
	public int getUnsignedByte() {
		return buffer.get() & 0xFF;
	} 
	/**
	 * Write one uint8_t.
	 * <p>
	 * See {@link ByteBuffer#put(byte)}.
	 * 
	 * @param value uint8_t value.
	 */
	public void putUnsignedByte(final int value) {
		resize(1);
		buffer.put((byte) (value & 0xFF));
	}
	/**
	 * Read one uint16_t.
	 * <p>
	 * See {@link ByteBuffer#getShort()}.
	 * 
	 * @return uint16_t value.
	 */
	public int getUnsignedShort() {
		return buffer.getShort() & 0xFFFF;
	}
	/**
	 * Write one uint16_t.
	 * <p>
	 * See {@link ByteBuffer#putShort(short)}.
	 * 
	 * @param value uint16_t value.
	 */
	public void putUnsignedShort(final int value) {
		resize(2);
		buffer.putShort((short) (value & 0xFFFF));
	}
	/**
	 * Read one uint32_t.
	 * <p>
	 * See {@link ByteBuffer#getInt()}.
	 * 
	 * @return uint32_t value.
	 */
	public int getUnsignedInt() {
		return buffer.getInt();
	}
	/**
	 * Write one uint32_t.
	 * <p>
	 * See {@link ByteBuffer#putInt(int)}.
	 * 
	 * @param value uint32_t value.
	 */
	public void putUnsignedInt(final int value) {
		resize(4);
		buffer.putInt(value);
	}
	/**
	 * Read one uint64_t.
	 * <p>
	 * See {@link ByteBuffer#getLong()}.
	 * 
	 * @return uint64_t value.
	 */
	public long getLong() {
		return buffer.getLong();
	}
	/**
	 * Write one uint64_t.
	 * <p>
	 * See {@link ByteBuffer#putLong(long)}.
	 * 
	 * @param value uint64_t value.
	 */
	public void putLong(final long value) {
		resize(8);
		buffer.putLong(value);
	}
	/**
	 * Read one int8_t.
	 * <p>
	 * See {@link ByteBuffer#get()}.
	 * 
	 * @return int8_t value.
	 */
	public byte getByte() {
		return buffer.get();
	}
	/**
	 * Write one int8_t.
	 * <p>
	 * See {@link ByteBuffer#put(byte)}.
	 * 
	 * @param value int8_t value.
	 */
	public void putByte(final byte value) {
		resize(1);
		buffer.put(value);
	}
	/**
	 * Read one int32_t.
	 * <p>
	 * See {@link ByteBuffer#getInt()}.
	 * 
	 * @return int32_t value.
	 */
	public int getInt() {
		return buffer.getInt();
	}
	/**
	 * Write one int32_t.
	 * <p>
	 * See {@link ByteBuffer#putInt(int)}.
	 * 
	 * @param value int32_t value.
	 */
	public void putInt(final int value) {
		resize(4);
		buffer.putInt(value);
	}
	/**
	 * Read one int16_t.
	 * <p>
	 * See {@link ByteBuffer#getShort()}.
	 * 
	 * @return int16_t value.
	 */
	public short getShort() {
		return buffer.getShort();
	}
	/**
	 * Write one int16_t.
	 * <p>
	 * See {@link ByteBuffer#putShort(short)}.
	 * 
	 * @param value int16_t value.
	 */
	public void putShort(final short value) {
		resize(2);
		buffer.putShort(value);
	}
	/**
	 * Read a series of uint8_t values. The number of values read will be
	 * equal to the length of the destination array.
	 * <p>
	 * See {@link ByteBuffer#get(byte[])}.
	 * 
	 * @param data destination array, such that the information will be copied
	 * to.
	 */
	public void getBytes(final byte[] data) {
		buffer.get(data);
	}
	/**
	 * Write a series of uint8_t values. The number of uint8_t values written
	 * corresponds to the length of the source array.
	 * <p>
	 * See {@link ByteBuffer#put(byte[])}.
	 * 
	 * @param data source array, such that the information will be copied from.
	 */
	public void putBytes(final byte[] data) {
		resize(data.length);
		buffer.put(data);
	}
	/**
	 * Copy information from a separate {@link ByteBuffer}.
	 * <p>
	 * See {@link ByteBuffer#put(ByteBuffer)}.
	 * 
	 * @param buffer source {@link ByteBuffer}, such that the information will be copied from.
	 */
	public void put(final ByteBuffer buffer) {
		resize(buffer.remaining());
		this.buffer.put(buffer);
	}
	/**
	 * Copy the contents of a {@link ByteFrame} instance into this instance.
	 * @param frame source {@link ByteFrame}.
	 */
	public void put(final ByteFrame frame) {
		resize(frame.remaining());
		buffer.put(frame.getByteBuffer());
	}	
	/**
	 * Get the managed {@link ByteBuffer}.
	 * @return the managed {@link ByteBuffer}.
	 */
	public ByteBuffer getByteBuffer() {
		return buffer;
	}
	
	/**
	 * Resize the managed {@link ByteBuffer} to a new capacity. The old buffer contents
	 * will be preserved.
	 * 
	 * @param newBytes the additional number of bytes the new capacity is to be increased by.
	 */
	private void resize(final int newBytes) {
		if (buffer.position() + newBytes <= buffer.capacity()) {
			return;
		}
		buffer.flip();
		ByteBuffer newBuffer = ByteBuffer.allocateDirect(buffer.capacity() + newBytes);
		newBuffer.put(buffer);
		buffer = newBuffer;
	}
	
	/**
	 * Toggle the managed {@link ByteBuffer}'s mode. See {@link ByteBuffer#flip()} for details.
	 * 
	 * @return this {@link ByteFrame} instance, such that several operations can easily be chained.
	 */
	public ByteFrame flip() {
		buffer.flip();
		return this;
	}
	
	/**
	 * Reset the managed {@link ByteBuffer}'s read/write pointer. See {@link ByteBuffer#rewind()}
	 * for details.
	 * 
	 * @return this {@link ByteFrame} instance, such that several operations can easily be chained.
	 */
	public ByteFrame rewind() {
		buffer.rewind();
		return this;
	}
	
	/**
	 * Clear the managed {@link ByteBuffer}. See {@link ByteBuffer#clear()} for details.
	 * 
	 * @return this {@link ByteFrame} instance, such that several operations can easily be chained.
	 */
	public ByteFrame clear() {
		buffer.clear();
		return this;
	}
	/**
	 * Check whether read/write positions within the managed {@link ByteBuffer} have been exhausted.
	 * See {@link ByteBuffer#hasRemaining()} for details.
	 * 
	 * @return <code>true</code> if the managed byte buffer has yet to be read; <code>false</code> otherwise.
	 */
	public boolean hasRemaining() {
		return buffer.hasRemaining();
	}
	/**
	 * Compute the number of bytes left within the managed {@link ByteBuffer}. See {@link ByteBuffer#remaining()}
	 * for details.
	 * 
	 * @return the number of bytes yet to be read.
	 */
	public int remaining() {
		return buffer.remaining();
	}
	/**
	 * Set the managed {@link ByteBuffer}'s read/write pointer. See {@link ByteBuffer#position(int)} for
	 * details.
	 * 
	 * @param pos position to be set.
	 */
	public void position(final int pos) {
		buffer.position(pos);
	}
	/**
	 * Compute managed {@link ByteBuffer}'s current read/write position. See {@link ByteBuffer#position()}
	 * for details.
	 * 
	 * @return read/write pointer of the managed byte buffer.
	 */
	public int position() {
		return buffer.position();
	}
	
	@Override
	public String toString() {
		int count = instanceCount;
		StringBuffer text = new StringBuffer();
		ByteBuffer duplicate = this.buffer.duplicate();
		
		if (count != 0) {
			text.append(" " + HexFormatter.byteToHex(duplicate.get()));
		}
		while (true) {
			if (duplicate.hasRemaining()) {
				text.append(" " + HexFormatter.byteToHex(duplicate.get()));
			} else {
				return text.toString();
			}
		}
	}
}
