package com.lanrilor.interrogator;

import com.lanrilor.util.Logger;

/**
 * Takes a sample of some device data and creates a serializable object of that data that is ready to be recorded in binary format.
 *
 */
public abstract class Sampler
{
    private final SamplerType type;

    public SamplerType getType()
    {
        return type;
    }

    protected Sampler(SamplerType type)
    {
        this.type = type;
    }

    /**
     * Does not throw. Any exception from takeSample or createSerializable is logged, and an empty
     * array is returned.
     */
    public final byte[] getSampleBytes()
    {
        byte[] result = new byte[0];

        try
        {
            takeSample();

            InterrogatorSerializable serializable = createSerializable();

            if (serializable != null)
            {
                result = serializable.toBytes();
            }
        }
        catch (Exception e)
        {
            Logger.error("Error in sampling.", e);
        }

        return result;
    }

    protected abstract void takeSample();

    protected abstract InterrogatorSerializable createSerializable();

    @Override
    public boolean equals(Object o)
    {
        // Equality depends on the type id alone. The argument is cast to Sampler without checking
        // its type.
        return this.getType().typeId == ((Sampler) o).getType().typeId;
    }

    @Override
    public int hashCode()
    {
        // Hashes the type id, matching equals.
        return new Short(getType().typeId).hashCode();
    }
}
