/*
 * Adds to a file input stream a throttled single-chunk copy into an output stream.
 */
package com.privenex.porting;

import com.privenex.util.CMLog;

import java.io.FileNotFoundException;

public class PLFileInputStream extends CustomFileInputStream {

	public PLFileInputStream( PLFile file ) throws FileNotFoundException {
		super(file);
	}

	public PLFileInputStream( String filePath ) throws FileNotFoundException {
		super(filePath);
	}

	/**
	 * Reads once, up to size bytes, writes them, then pauses 200 ms. Returns -1 at end of stream,
	 * else the count read (1000 when 1000 bytes remain of 4096).
	 */
	public int transferTo( int what, int size, PLFileOutputStream output ) {

		byte[] buffer = new byte[ size ];
		int read = 0;
		try {
			read = super.read( buffer, 0, size );
			if ( read < 0 ) {
				return -1;
			}

			output.write( buffer, 0, read );
			Thread.sleep( 200 );

		} catch ( Exception e ) {
			CMLog.trace( e.getStackTrace() );
		}
		return read;
	}
}
