/*
 * Adapts a FIPS secure-hash calculator to the JCA MessageDigest contract. Bytes passed to
 * engineUpdate go into the calculator's digest stream. engineDigest reads the result and then
 * resets. clone wraps the calculator's own clone in a new instance.
 */
package org.spongycastle.jcajce.provider;

import java.security.MessageDigest;

import org.spongycastle.crypto.OutputDigestCalculator;
import org.spongycastle.crypto.Parameters;
import org.spongycastle.crypto.UpdateOutputStream;
import org.spongycastle.crypto.fips.FipsDigestOperatorFactory;
import org.spongycastle.crypto.fips.FipsSHS;

final class BaseMessageDigest
        extends MessageDigest
        implements Cloneable
{
    /**
     * Static and shared, so every instance built from parameters gets its calculator from this one
     * factory.
     */
    public static FipsDigestOperatorFactory<FipsSHS.Parameters> digestFactory = new FipsSHS.OperatorFactory<FipsSHS.Parameters>();

    public final OutputDigestCalculator calculator;
    public final UpdateOutputStream digestStream;

    public BaseMessageDigest(FipsSHS.Parameters digestParameters)
    {
        this(digestFactory.createOutputDigestCalculator(digestParameters));
    }

    public BaseMessageDigest(OutputDigestCalculator calculator)
    {
        // The JCA algorithm name comes from the calculator's parameters, which the cast requires
        // to implement Parameters.
        super(((Parameters)calculator.getParameters()).getAlgorithm().getName());

        this.calculator = calculator;
        // Fetched once and reused for every update.
        this.digestStream = calculator.getDigestStream();
    }

    @Override
    public void engineUpdate(byte input)
    {
        digestStream.update(input);
    }

    @Override
    public void engineUpdate(byte[] input, int offset, int len)
    {
        digestStream.update(input, offset, len);
    }

    @Override
    public Object clone()
            throws CloneNotSupportedException
    {
        return new BaseMessageDigest(calculator.clone());
    }

    @Override
    public byte[] engineDigest()
    {
        byte[] digest = calculator.getDigest();

        // Resetting here leaves the object ready for a new message, as MessageDigest's digest()
        // requires.
        this.engineReset();

        return digest;
    }

    @Override
    public int engineGetDigestLength()
    {
        return calculator.getDigestSize();
    }

    @Override
    public void engineReset()
    {
        calculator.reset();
    }
}
