package app.crypto.blocks;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.exceptions.internal.IOReadException;
import content.ContentInputStream;
import crypto.CryptoProvider;
import errors.ExceptionTranslator;
import logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class DecryptingInputStream implements ContentInputStream {
  public static final String componentName = "DataController";
  public static final String nullCryptoProviderError = "cryptoProvider of data controller is null";
  public static final String nullCryptoProviderStreamError = "cryptoProvider of data controller is null";
  public static final String decryptErrorMessage = "Error occured while decrypting content from crypto provider in data controller ";
  public static final String invalidLimitMessage = "the read limitation of the encrypted content is invalid";

  public DecryptBuffer decryptBuffer;
  public BlockProcessor blockProcessor;
  public InputStream input;
  public int bytesRead;
  public int blockSize;

  /**
   * Constructs a decryption stream with input and crypto provider.
   *
   * @param inputStream   The input stream
   * @param cryptoProvider The crypto provider.
   * @throws ProtectionException
   */
  public DecryptingInputStream(InputStream inputStream, CryptoProvider cryptoProvider) throws ProtectionException {
    if (inputStream == null) {
      throw new ProtectionException(componentName, nullCryptoProviderError);
    }
    if (cryptoProvider == null) {
      throw new ProtectionException(componentName, nullCryptoProviderStreamError);
    }
    this.input = inputStream;
    // The read block size is fixed. Zero is rejected before the modulo, which would otherwise
    // throw ArithmeticException. Example: a provider block of 16 divides 4096 and is accepted.
    this.blockSize = 4096;
    if(cryptoProvider.getBlockSize() == 0 || (blockSize % cryptoProvider.getBlockSize()) != 0) {
      throw new RuntimeException("Developer error, read block size " + blockSize + " is not divisible by cyrpto block size " + cryptoProvider.getBlockSize());
    }

    decryptBuffer = new DecryptBuffer(this.blockSize);
    blockProcessor = new BlockProcessor(cryptoProvider, blockSize, this.input, decryptBuffer);
    bytesRead = 0;
  }

  /**
   * Replaces the processor built by the other constructor with a limited one sharing the same
   * decryptBuffer. A limit of zero or less is rejected.
   */
  public DecryptingInputStream(InputStream inputStream, long limit, CryptoProvider cryptoProvider) throws ProtectionException {
    this(inputStream, cryptoProvider);
    if(limit <= 0) {
      throw new ProtectionException(componentName, invalidLimitMessage);
    }
    this.blockProcessor = new BlockProcessor(cryptoProvider, blockSize, this.input, limit, decryptBuffer);
  }

  @Override
  public int read(byte[] buf) throws ProtectionException {
    try { //Don't read full blocks by default, read as much as is available.
      return readInto(buf.length, buf, false);
    } catch (ProtectionException pe) {
      throw ExceptionTranslator.translate(pe);
    }
  }
  @Override
  public long available() throws ProtectionException {
    try {
      return blockProcessor.remainingBytes();
    } catch (ProtectionException pe) {
      throw ExceptionTranslator.translate(pe);
    }
  }

  /**
   * A null block state does not count as end here; readInto then learns of it from nextBlock
   * returning null.
   */
  public final boolean isEndOfStream() {
    return (blockProcessor.getBlockState() != null && blockProcessor.getBlockState().isFinalBlock() && decryptBuffer.getCount() <= 0);
  }

  /**
   * Returns the bytes copied into buf, or -1 at end of stream. requireFullRead is passed on as
   * onlyFullBlocks, so with it set only the final block is decrypted.
   */
  public final int readInto(int maxRead, byte[] buf, boolean requireFullRead) throws ProtectionException {
    if(isEndOfStream()) {
      return -1;
    }
    int remainder = maxRead;
    int pos = 0;
    int alignRemainder = 0;
    ByteBuffer dataBuf = ByteBuffer.wrap(buf);
    //Copy decrypted bytes left over from a previous read that ended within a block.
    if(bytesRead % blockSize != 0) { //this counter is never decremented!
      // Offset within the decrypted block where the previous read stopped. Example: bytesRead 5000
      // with blockSize 4096 resumes at 904.
      alignRemainder = bytesRead % blockSize;
      // Example: position 4096 minus 904 leaves 3192 bytes.
      int availDecrypt = decryptBuffer.getPosition() - alignRemainder;
      int amount = Math.min(remainder, availDecrypt);
      //We use the decrypt buffer array since bytes could not be read yet from there.
      System.arraycopy(decryptBuffer.getBytes(), alignRemainder, buf, 0, amount);
      dataBuf.position(dataBuf.position() + amount);
      remainder -= amount;
      pos = amount;
    }


    // Stops once the final block has been appended, even if remainder is left.
    while (remainder > 0 && !decryptBuffer.isFinished()) {
      ByteBuffer out;
      try {
        out = blockProcessor.nextBlock(requireFullRead);
        // Null means the input is exhausted; zero-length output is also taken as the end.
        if (out == null || out.limit() == 0) {
          Logger.info(componentName, "Reached End of file");
          //End of file reached.
          return -1;
        }
      } catch (ProtectionException pe) {
        Logger.error(componentName, DecryptingInputStream.decryptErrorMessage);
        throw ExceptionTranslator.translate(pe);
      } catch (IOException expt) {
        throw ExceptionTranslator.translate(new IOReadException(componentName, DecryptingInputStream.decryptErrorMessage, expt));
      }

      int readAmount = Math.min(remainder, out.limit());
      remainder -= readAmount;
      // out is the processor's reused buffer, so it is copied out before the next nextBlock call.
      System.arraycopy(out.array(), 0, buf, dataBuf.position(), readAmount);
      dataBuf.position(dataBuf.position() + readAmount);
      pos += readAmount;
    }
    // Advances by the requested maxRead, not by the pos actually copied.
    bytesRead += maxRead;
    // Only the bytes actually copied are taken off the decrypted count.
    decryptBuffer.consume(pos);
    return pos;
  }

  @Override
  public void close() throws ProtectionException {
    try {
      // Closes the underlying encrypted input.
      this.input.close();
    } catch (IOException expt) {
      throw ExceptionTranslator.translate(new IOReadException(componentName, "Failed to close the data Stream", expt));
    }
  }

  @Override
  public long skip(long n) throws ProtectionException {
    Logger.verbose(componentName, "Skipping :", n, " Bytes.");
    // Non-positive counts and end of stream skip nothing and return 0.
    if (n <= 0 || isEndOfStream()) {
      return 0;
    }

    //Allow first alignment read to avoid unecessary full reads on an unequal offset.
    int alignBytesRead = decryptBuffer.getCount();
    if(n <= alignBytesRead) { //Intended skip position is within the already decrypted bytes.
      alignBytesRead = (int) n;
    }
    byte[] dummy1 = new byte[blockSize]; //Default minimum read, read single blocks at a time. Reuse this intermediate for alignment read.
    long amount = readInto(alignBytesRead, dummy1, false);

    if (amount == n) {
      return n;
    }
    n -= amount;

    //Otherwise, need to do full block reads, determine how many times we should read a full block.
    int iterations = (int) (n / dummy1.length);
    int tailReadAmount = (int) (n % blockSize);
    for(int i = 0; i < iterations; i++) {
      int read = 0;
      try {
        // Passing true means blocks other than the final one are not decrypted while skipping.
        read = readInto(dummy1.length, dummy1, true);
      } catch (IOException expt) {
        throw ExceptionTranslator.translate(new IOReadException(componentName, "Failed to skip in data Stream", expt));
      }
      if(read <= 0) {
        //All done, return amount header and block reads total.
        return amount;
      } else {
        if(read < dummy1.length) { //Last block, less than a full read (not EOF yet).
          amount += read;
          return amount;
        } else { //full read, update amount and seek again.
          amount += dummy1.length;
        }
      }
    }
    //Ok now do an alignment read of the remainder, whatever is left over, and we're done!
    if(tailReadAmount > 0) { //last read, let's run it.
      int lastCount = readInto(tailReadAmount, dummy1, false);
      if (lastCount <= 0) {
        return amount; //Nothing was read for the tail alignment read, EOF reached.
      } else if (lastCount > dummy1.length) {
        return amount;
      } else {
        amount += lastCount;
      }
    }

    return amount;
  }
}
