package app.crypto.blocks;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import crypto.CryptoProvider;
import logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Reads and decrypts blocks of data from an encrypted input.
 */
public class BlockProcessor {
  public final static String componentName = "BlockProcessor";
  /**
   * Crypto provider
   */
  public CryptoProvider cryptoProvider;
  /**
   * Maintains block state (pending vs current)
   */
  public BlockState blockState;
  /**
   * Decrypted buffer
   */
  public DecryptBuffer decryptBuffer;
  /**
   * Encrypted input
   */
  public InputStream input;
  /**
   * Current block number;
   */
  public int blockIndex;
  /**
   * Read buffer.
   */
  public byte[] readBuffer;
  /**
   * Read lookahead buffer
   */
  public byte[] lookaheadBuffer;
  /**
   * Decryption buffer
   */
  public ByteBuffer outputBuffer;
  /**
   * Maximum size for read blocks
   */
  public int blockSize;

  /**
   * Optionally set max number of bytes to read.
   */
  public boolean limited;
  public long readLimit;
  public long bytesConsumed;

  /**
   * Allocates the read, lookahead and output buffers at blockSize each. Without a limit, readInput
   * passes reads straight to the stream.
   */
  public BlockProcessor(CryptoProvider cryptoProvider, int blockSize, InputStream input, DecryptBuffer decryptBuffer) {
    this.cryptoProvider = cryptoProvider;
    this.blockState = new BlockState();
    this.decryptBuffer = decryptBuffer;
    this.input = input;
    this.blockIndex = 0;
    this.limited = false;
    this.blockSize = blockSize;
    this.readBuffer = new byte[blockSize];
    this.lookaheadBuffer = new byte[blockSize];
    this.outputBuffer = ByteBuffer.wrap(new byte[blockSize]);
  }

  /**
   * Same as the unlimited form, but readInput stops after limit bytes in total, counted in
   * bytesConsumed.
   */
  public BlockProcessor(CryptoProvider cryptoProvider, int blockSize, InputStream input, long limit, DecryptBuffer decryptBuffer) {
    this(cryptoProvider, blockSize, input, decryptBuffer);
    this.readLimit = limit;
    this.limited = true;
  }

  /**
   * Estimates readable plaintext: input bytes plus the held current block, minus one block,
   * floored at zero, plus the decrypted bytes still counted. Example: 5000 available, a 4096 byte
   * current block and blockSize 4096 give 5000 plus the count.
   */
  public long remainingBytes() throws ProtectionException {
    long inputAvail = 0;
    try {
      inputAvail = input.available();
      // A negative availability is treated as zero so it cannot reduce the estimate.
      if (inputAvail < 0) {
        inputAvail = 0;
      }
    } catch (IOException e) {
      throw new ProtectionException(componentName, "Failed to retrieve availability in Input Stream", e);
    }
    int cur = 0;
    if (blockState.getCurrentBlock() != null) {
      cur = blockState.getCurrentBlock().length;
    }
    long headDelta = (inputAvail + cur) - blockSize;
    if (headDelta < 0) {
      headDelta = 0;
    }

    headDelta += decryptBuffer.getCount();
    return headDelta;
  }

  /**
   * Decrypt the pending block.
   *
   * When onlyFullBlocks is set, blocks other than the final one are not
   * decrypted and the returned buffer holds no meaningful data.
   *
   * This call is optimized to use the outputBuffer across calls. Do not retain a
   * reference to the returned buffer.
   *
   * @throws ProtectionException
   */
  public final ByteBuffer decryptBlock(int blockNumber, boolean onlyFullBlocks) throws ProtectionException {
    Logger.verbose(componentName, "Decrypting block number: ", blockNumber);
    // Relies on fillBlock having left a pending block whenever blockState is not null.
    ByteBuffer inputBuffer = ByteBuffer.wrap(blockState.getPendingBlock());
    // Resets position and limit so the provider writes from index 0 with the full capacity.
    outputBuffer.clear();
    boolean finalBlock = blockState.isFinalBlock();

    // When decryption is skipped, outputBuffer stays cleared. Its limit is then the full blockSize
    // and its contents are whatever an earlier call left.
    if (!onlyFullBlocks || finalBlock) {
      cryptoProvider.decrypt(inputBuffer, outputBuffer, blockNumber, finalBlock);
    }
    return outputBuffer;
  }

  public BlockState getBlockState() {
    return blockState;
  }

  /**
   * Read from the input, not going past the read limit if one is set.
   * Returns -1 once the limit has been reached.
   * @throws IOException
   */
  public final int readInput(byte[]buf) throws IOException {
    if(!limited) {
      return input.read(buf);
    } else {
      long remain = readLimit - bytesConsumed;
      // With a limit, an empty buf also returns -1, so it reads as end of input even while limit
      // remains.
      if(remain == 0 || buf.length == 0) return -1;
      int result = 0;
      if(remain >= buf.length) {
        result = input.read(buf);
      } else {
        // The cast cannot overflow because remain is below buf.length here.
        result = input.read(buf, 0, (int) remain);
      }
      // A -1 or zero-byte read leaves bytesConsumed unchanged.
      if(result > 0) {
        bytesConsumed += (long)result;
      }
      return result;
    }
  }

  /**
   * Returns the next decrypted block, or null once the input is exhausted.
   *
   * NOTE: when onlyFullBlocks is set, only the final block is decrypted.
   *
   * This method returns a buffer reference to a reused buffer. Do not retain a
   * reference to the buffer.
   */
  public ByteBuffer nextBlock(boolean onlyFullBlocks) throws IOException {
    //First check if the block state can shift.
    if (blockState != null && blockState.getPendingBlock() != null && blockState.getCurrentBlock() != null) {
      // The read-ahead block becomes the pending block only once both are held.
      rotateBuffers();
    }
    fillBlock();

    ByteBuffer output = null;
    // fillBlock sets blockState to null when the input ran out with nothing pending; null is then
    // returned.
    if (blockState != null) {
      output = decryptBlock(blockIndex, onlyFullBlocks);
      // Captured before rewind, which zeroes the count.
      int plainSize = this.decryptBuffer.getCount();
      this.decryptBuffer.rewind();
      appendToBuffer(output, plainSize);
      this.decryptBuffer.setFinished(getBlockState().isFinalBlock());
    }
    // Advances even when null is returned.
    blockIndex++;
    return output;
  }

  /**
   * Read the next block of data.
   *
   * @throws IOException
   */
  public final void fillBlock() throws IOException {
      // -1 signals end of input or an exhausted read limit.
      int i = readInput(readBuffer);
      int j;
      if (i == -1) { //Reached EOF.
        if (blockState.getPendingBlock() == null) { //Blocks are null, set state to null signifying we're at the end of stream.
          blockState = null;
          return;
        } else {
          blockState.setFinalBlock(true); //Otherwise set final = true since this will be the last block, pending block should exist.
        }
      }
      // First call for this stream: decides whether the first block is also the last.
      if (blockState.getPendingBlock() == null && blockState.getCurrentBlock() == null) { //There is no data at all read so far for this stream.
        if (i < blockSize) { //This is the last block since it is smaller than the maximum block size.
          blockState.setFinalBlock(true);
          blockState.setPendingBlock(Arrays.copyOf(readBuffer, i));
          return;
        }
        //Pending and current were null + buffer was at max block size. Try reading again, if no data returned then pending was final.
        blockState.setPendingBlock(readBuffer);
        // Reading one block ahead tells whether a full first block is the last one, as with input
        // of exactly blockSize bytes.
        j = readInput(lookaheadBuffer);
        //No more data, means input array was at max size (might be final block if it was multiple of block size).
        if (j == -1) {
          blockState.setFinalBlock(true);
        } else { //Read lookahead data.
          blockState.setCurrentBlock(Arrays.copyOf(lookaheadBuffer, j));
        }
        return;
      }
      //Pending is full and current is empty. If data exists, place it into empty buffer.
      if (blockState != null && blockState.getCurrentBlock() == null && i > 0) {
        blockState.setCurrentBlock(Arrays.copyOf(readBuffer, i));
      }
    }

    /**
     * Current becomes pending, and current is emptied so fillBlock can read ahead again.
     */
    public final void rotateBuffers() {
      blockState.setPendingBlock(blockState.getCurrentBlock());
      blockState.setCurrentBlock(null);
    }

    /**
     * Writes the decrypted block from the DecryptBuffer mark, then sets count to the earlier count
     * plus the new position. Example: mark 0, earlier count 100 and output limit 4096 give 4196.
     */
    public final void appendToBuffer(ByteBuffer output, int plainSize) {
      this.decryptBuffer.write(output.array(), 0, output.limit());
      this.decryptBuffer.produce(plainSize + this.decryptBuffer.getPosition());
    }

}
