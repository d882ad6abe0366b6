package app.crypto.blocks;

import com.microsoft.rightsmanagement.exceptions.InvalidParameterException;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import crypto.CryptoProvider;
import header.LicenseHeaderWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Writes data by blocks and manages a buffer for write operations.
 */
public class BlockWriter {
  /**
   * The block size for write operations
   */
  public int blockSize;
  /**
   * The output stream to write to.
   */
  public OutputStream output;
  /**
   * The crypto provider to use for encrypting data.
   */
  public CryptoProvider cryptoProvider;
  /**
   * The write buffer to use for the current write operation.
   */
  public WriteBuffer buffer;
  /**
   * The last offset passed to shouldFlush.
   */
  public int lastPosition;
  /**
   * As a hint on where the last limit position is during a write operation.
   */
  public int limit;
  /**
   * The output buffer used to write encrypted blocks.
   */
  public final ByteBuffer outBuffer;

  /**
   * Creates a new block writer.  The appropriate contracts should be fulfilled
   * (e.g. not null output or cryptoProvider).
   * @param blockSize the block size to write with.
   * @param output the output stream to write to.
   * @param cryptoProvider the crypto provider to use for encrypting data blocks.
   * @param buffer the initial write buffer to use to holding block data.
   */
  public BlockWriter(int blockSize, OutputStream output, CryptoProvider cryptoProvider, WriteBuffer buffer) throws InvalidParameterException {
    this.blockSize = blockSize;
    this.output = output;
    this.cryptoProvider = cryptoProvider;
    this.buffer = buffer;
    this.lastPosition = 0;
    // Sized by the provider's output size for one plaintext block, so one encrypted block fits.
    this.outBuffer = ByteBuffer.wrap(new byte[(int) cryptoProvider.getOutputSize(blockSize)]);
  }

  /**
   * Data is appended to the current write buffer.
   *
   * If the pending data overflows a block and the buffer is empty, the input
   * array is wrapped directly instead of being copied.
   */
  public void appendData(byte[] input) {
    // shouldFlush also stores lastPosition; here it re-tests the offset the write loop just
    // passed.
    if (shouldFlush(this.lastPosition)) {
      if (buffer.isEmpty()) {
        buffer.wrapBytes(input);
      } else {
        buffer.append(input);
      }
    } else { //Data fits within the block size.
      buffer.append(input);
    }
  }

  /**
   * Flush available data in the buffer whether a block is finished or not.
   *
   * @throws ProtectionException
   * @throws IOException
   */
  public void flushBlock(int blockNumber, boolean finalBlock) throws ProtectionException, IOException {
        // plain is the same ByteBuffer that flip adjusts, so it sees the limit set to the buffered
        // length.
        ByteBuffer plain = buffer.getBuffer();
        outBuffer.clear();
        buffer.flip();
        // An empty buffer writes nothing, but a final flush still closes the output.
        if(plain.limit() > 0) {
          cryptoProvider.encrypt(plain, outBuffer, blockNumber, finalBlock);
          // Writes outBuffer up to whatever limit the provider left on it.
          output.write(outBuffer.array(), 0, outBuffer.limit());
        }
        if (finalBlock) {
          output.close();
        }
        // Moves the position back to the mark at 0; the limit keeps the value flip set.
        buffer.resetToMark();
    }

  /**
   * Flush stream data to the output.
   *
   * @throws IOException
   */
  public void flushOutput() throws ProtectionException, IOException {
    output.flush();
  }

  /**
   * Does the block filler need to flush?
   */
  public boolean shouldFlush(int offset){
    this.lastPosition = offset;
    // True when buffered bytes plus unread input from offset to limit exceed one block. Example:
    // 1000 buffered, offset 0 and limit 5000 give 6000 > 4096. A total of exactly 4096 returns
    // false, so a full block can stay buffered.
    return buffer.getPosition() + (this.limit - this.lastPosition) > this.blockSize;
  }

  /**
   * Hint for writing at a specific position within an input.
   */
  public void setLimit(int offset) {
    // Must be set before shouldFlush, which measures remaining input against it.
    this.limit = offset;
  }

  /**
   * Close out the current block and write out further buffer data.
   *
   * @throws ProtectionException
   * @throws IOException
   */
  public void finish(int blockNumber) throws ProtectionException, IOException {
    // Encrypts whatever is buffered as the final block, which also closes the output.
    flushBlock(blockNumber, true);
    flushOutput();
  }

  public void writeHeader(byte[] li, String extension) throws IOException {
    // Writes straight to the output, so it must come before any flushed block.
    LicenseHeaderWriter.getInstance().writeHeader(this.output, li, extension);
  }
}
