package app.crypto.blocks;

import com.microsoft.rightsmanagement.exceptions.InvalidParameterException;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.exceptions.internal.CryptoException;
import com.microsoft.rightsmanagement.exceptions.internal.IOWriteException;
import content.ContentOutputStream;
import crypto.CryptoProvider;
import errors.ExceptionTranslator;
import logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Encrypts written data block by block and writes it to an output stream.
 */
public class EncryptingOutputStream implements ContentOutputStream {

  public static final String componentName = "OutPutStreamController";
  public static final String nullStreamMessage = "outPutStream of data controller is null";
  public static final String nullCryptoProviderMessage = "cryptoProvider of data controller is null";
  public static final String nullLicenseMessage = "publishing license of data controller is null";
  public static final String ioErrorMessage = "IO exception occures in data controller block number is: ";
  public static final String cryptoErrorMessage = "Error occured while decrypting content from crypto provider in data controller block number is: ";
  public static final String streamClosedMessage = "outPutStream of data controller is null";
  public static final String nullExtensionMessage = "file extension string is null";

  /**
   * Output block size
   */
  public int blockSize;

  /**
   * The write buffer to use for this data stream.
   */
  public WriteBuffer writeBuffer;

  /**
   * The block writer used to do storage writes.
   */
  public BlockWriter blockWriter;

  /**
   * Block counter for crypto operations.
   */
  public int blockNumber;

  /**
   * Store the issued license for output headers.
   */
  public byte[] license;

  /**
   * Store the extension.
   */
  public String fileExtension;

  /**
   * Has this stream been closed yet?
   */
  public boolean closed;

  /**
   * Builds a EncryptingOutputStream by output stream and crypto provider and
   * writes the content header.
   *
   * @throws ProtectionException
   */
  public EncryptingOutputStream(OutputStream outputStream, CryptoProvider cryptoProvider, byte[] publishingLicense, String extension) throws ProtectionException {
    // Validation in the two-argument constructor runs first. The header is written at once so it
    // comes before every encrypted block.
    this(outputStream, cryptoProvider);
    if(extension == null) {
      throw new ProtectionException(componentName, nullExtensionMessage);
    }
    if(publishingLicense == null) {
      throw new ProtectionException(componentName, nullLicenseMessage);
    }
    this.license = publishingLicense;
    this.fileExtension = extension;
    writeHeader();
  }

  /**
   * Builds a EncryptingOutputStream that writes no content header.
   *
   * @throws ProtectionException
   */
  public EncryptingOutputStream(OutputStream outputStream, CryptoProvider cryptoProvider) throws ProtectionException {
    if (outputStream == null) {
      throw new ProtectionException(componentName, nullStreamMessage);
    }
    if (cryptoProvider == null) {
      throw new ProtectionException(componentName, nullCryptoProviderMessage);
    }
    this.blockNumber = 0;
    // Fixed plaintext block size. Zero is rejected before the modulo, which would otherwise throw
    // ArithmeticException.
    this.blockSize = 4096;
    if(cryptoProvider.getBlockSize() == 0 || (blockSize % cryptoProvider.getBlockSize()) != 0) {
      throw new RuntimeException("Developer error, write block size " + blockSize + " is not divisible by cyrpto block size " + cryptoProvider.getBlockSize());
    }
    // The same WriteBuffer object is handed to blockWriter, so both see each other's changes.
    this.writeBuffer = new WriteBuffer(this.blockSize);
    this.blockWriter = new BlockWriter(blockSize, outputStream, cryptoProvider, this.writeBuffer);
    this.closed = false;
  }

  /**
   * Writes the content header.
   *
   * @throws ProtectionException
   */
  public final void writeHeader() throws ProtectionException {
    try {
      this.blockWriter.writeHeader(this.license, this.fileExtension);
    } catch (IOException ioe) {
      throw ExceptionTranslator.translate(new IOWriteException(componentName, ioErrorMessage + this.blockNumber + " isfinal is false", ioe));
    }
  }

  /**
   * Closes a EncryptingOutputStream. This flushes the final block (if any)
   * and then closes. This effectively finishes the stream.
   */
  @Override
  public void close() throws ProtectionException {
    // Buffered bytes are encrypted as the final block under the current blockNumber, and finish
    // closes the output. closed is set only on success, so a failed close still allows writes.
    try {
      blockWriter.flushOutput();
      blockWriter.finish(this.blockNumber);
      this.closed = true;
    } catch (CryptoException expt) {
      Logger.errorParts(componentName, cryptoErrorMessage, this.blockNumber, " isfinal is true");
      throw ExceptionTranslator.translate(expt);
    }catch(ProtectionException pe) {
      throw ExceptionTranslator.translate(pe);
    } catch (IOException ioe) {
      throw ExceptionTranslator.translate(new IOWriteException(componentName, ioErrorMessage + this.blockNumber + " isfinal is false", ioe));
    }
  }

  /**
   * Flush the block writer.
   */
  @Override
  public void flush() throws ProtectionException {
    try {
      blockWriter.flushOutput();
    } catch(ProtectionException pe) {
      throw ExceptionTranslator.translate(pe);
    } catch (IOException ioe) {
      throw ExceptionTranslator.translate(new IOWriteException(componentName, ioErrorMessage + this.blockNumber + " isfinal is false", ioe));
    }
  }

  /**
   * Writes encrypted bytes to the output of the crypto provider stream.
   *
   * @param input the data to write
   * @param offset the start position within input
   * @param length the number of bytes to write
   * @throws ProtectionException
   */
  @Override
  public void write(byte[] input, int offset, int length) throws ProtectionException {
    if(length < 0){//A negative amount cannot be written.
      throw new InvalidParameterException(componentName, "Length to write into the stream must be greater or equal to 0");
    }
    if(offset < 0) {//Offset is negative, writing to beginning of input is 0...
      throw new InvalidParameterException(componentName, "Offset must be greater or equal to 0");
    }
    if(length+offset > input.length) {//You could write at any offset position but don't perform a write if it exceeds the size of the input entirely...
      throw new InvalidParameterException(componentName, "length + offset must be smaller or equal to the input array length");
    }
    if(this.closed) { //Writing after close is rejected.
      throw new InvalidParameterException(componentName, streamClosedMessage);
    }

    // The stream exposes only input from offset up to offset + length.
    InputStream bis = new ByteArrayInputStream(input, offset, length);
    // limit is an end index within input, not a length.
    int limit = length + offset;
    byte[] buf;
    // Must come before shouldFlush, which measures from offset to this limit.
    blockWriter.setLimit(limit);
    try {
      //Encrypt full blocks while the remaining input overflows the current block.
      while (blockWriter.shouldFlush(offset)) {
    	// Each pass tops the buffer up to exactly blockSize, encrypts it as a non-final block and
    	// advances blockNumber. Example: with 1000 bytes buffered, writing 10000 bytes from offset
    	// 0 reads 3096, then 4096, and leaves 2808 for the remainder.
    	int readAmount = this.blockSize - this.writeBuffer.getPosition();
        buf = new byte[readAmount];
        bis.read(buf);
        blockWriter.appendData(buf);
        offset += readAmount;
        // Blocks flushed here are never final; only close marks the last block.
        blockWriter.flushBlock(this.blockNumber, false);
        this.blockNumber++;
      }
      //We should have a remainder of bytes to read, will always be less than or equal to the block size.
      int remainderLen = limit - offset;
      // A zero remainder appends nothing; bytes already buffered wait for a later write or close.
      if (remainderLen > 0) {
        buf = new byte[remainderLen];
        bis.read(buf);
        blockWriter.appendData(buf);
      }
    } catch (CryptoException cllEx) {
      Logger.errorParts(componentName, cryptoErrorMessage, this.blockNumber, " isfinal is false");
      throw ExceptionTranslator.translate(cllEx);
    }catch(ProtectionException pe) {
      Logger.errorParts(componentName, ioErrorMessage, this.blockNumber, " isfinal is false");
      throw ExceptionTranslator.translate(pe);
    } catch (IOException ioEx) {
      throw ExceptionTranslator.translate(new IOWriteException(componentName, ioErrorMessage + this.blockNumber + " isfinal is false", ioEx));
    }
  }

}
