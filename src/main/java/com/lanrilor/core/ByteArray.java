/*
 * Holds a byte array by reference; getBytes returns that same array.
 */
package com.lanrilor.core;

public class ByteArray
{
    private byte[] bytes;

    public ByteArray(byte[] bytes)
    {
        this.bytes = bytes;
    }

    public byte[] getBytes()
    {
        return this.bytes;
    }
}
