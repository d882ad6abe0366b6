/*
 * Gathers plaintext for BlockWriter until a block is full: data is appended at position, flip
 * exposes bytes 0 to position for encryption, and resetToMark returns to index 0 for the next
 * block.
 */
package app.crypto.blocks;

import java.nio.ByteBuffer;

/**
 * Wraps a byte buffer and the appropriate methods to manage the buffer.
 *
 */
public class WriteBuffer {
  public int capacity;
  public ByteBuffer buffer;

  public WriteBuffer() {
    buffer = null;
    capacity = 0;
  }

  public WriteBuffer(int size) {
    this.capacity = size;
    buffer = ByteBuffer.wrap(new byte[size]);
    buffer.mark();
  }

  public void append(byte[] input) {
    int pos = buffer.position();
    buffer.put(input);
    buffer.position(pos + input.length);
  }

  public ByteBuffer getBuffer() {
    return buffer;
  }

  public int getLimit() {
    return buffer.limit();
  }

  public int getPosition() {
    return this.buffer.position();
  }

  public boolean isEmpty() {
    return this.buffer.position() == 0;
  }

  public void flip() {
    int pos = buffer.position();
    buffer.limit(pos);
    buffer.position(0);
  }

  /**
   * Swaps in the caller's array, marked at 0 and positioned at its end, so that flip exposes all
   * of it without copying.
   */
  public void wrapBytes(byte[] input) {
    this.buffer = null;
    this.buffer = ByteBuffer.wrap(input);
    this.buffer.mark();
    this.buffer.position(input.length);
  }

  public void resetToMark() {
    buffer.reset();
  }
}
