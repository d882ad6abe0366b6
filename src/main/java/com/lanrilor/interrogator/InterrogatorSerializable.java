package com.lanrilor.interrogator;

/**
 * Can be implemented by any object to enable it to be written to a binary file by the interrogator. A sampler's
 * createSerializable() method returns such an object, whose toBytes() returns it packed as a byte array.
 *
 */
public interface InterrogatorSerializable
{
    /**
     * Module appends these bytes, in sampler order, to one buffer with no separator between
     * samplers.
     */
    byte[] toBytes();
}
