/*
 * Holds decrypted bytes: BlockProcessor rewinds, writes each block from index 0 and adds to count,
 * while DecryptingInputStream copies from the array and subtracts from count.
 */
package app.crypto.blocks;

import java.nio.ByteBuffer;

public class DecryptBuffer {
  public ByteBuffer buffer;
  public int count;
  public boolean finished;

  public DecryptBuffer(int blockSize) {
    this.buffer = ByteBuffer.wrap(new byte[blockSize]);
    this.buffer.mark();
    this.count = 0;
    this.finished = false;
  }

  public byte[] getBytes() {
    return buffer.array();
  }

  public void consume(int amount) {
    count -= amount;
  }

  public int getCount() {
    return count;
  }

  public void produce(int amount) {
    count += amount;
  }

  public boolean isFinished() {
    return finished;
  }

  public int getPosition() {
    return this.buffer.position();
  }

  /**
   * Moves position back to the mark taken at construction, index 0, so each block overwrites the
   * last, and restarts count at zero.
   */
  public void rewind() {
    buffer.reset();
    count = 0;
  }

  public void setFinished(boolean finished) {
    this.finished = finished;
  }

  public void write(byte[] src, int pos, int len) {
    buffer.put(src, pos, len);
  }
}
