/*
 * Wraps an OutputStream and counts the bytes passed through its write methods. The count grows
 * only after the delegate's write returns, so a write that throws is not counted.
 */
package app.archive;

import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends OutputStream
{
    public final OutputStream delegate;
    public long bytesWritten;

    public CountingOutputStream(OutputStream delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException
    {
        delegate.write(buffer, offset, length);
        bytesWritten += length;
    }

    @Override
    public void write(int c) throws IOException
    {
        delegate.write(c);
        ++bytesWritten;
    }

    public long getBytesWritten()
    {
        return bytesWritten;
    }
}
