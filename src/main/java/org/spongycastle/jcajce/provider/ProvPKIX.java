/*
 * Registers the PKIX certificate path validator, the path builder and a collection-backed
 * certificate store with the provider. Each is registered as a factory that builds a new engine
 * whenever one is requested. The validator and builder are handed the provider itself, while the
 * store is handed the caller's parameters.
 */
package org.spongycastle.jcajce.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertStoreParameters;

class ProvPKIX
    extends AsymmetricAlgorithmProvider
{
    public ProvPKIX()
    {

    }

    @Override
    public void configure(final SpongyCastleFipsProvider provider)
    {
        provider.addAlgorithmImplementation("CertPathValidator.PKIX", "org.spongycastle.jce.provider.PKIXCertPathValidatorSpi", new EngineCreator()
        {
            @Override
            public Object createInstance(Object param)
            {
                // The anonymous creator captures the final provider argument, so each validator is
                // tied to the provider that configured it.
                return new PKIXCertPathValidatorSpi(provider);
            }
        });
        provider.addAlgorithmImplementation("CertPathBuilder.PKIX", "org.spongycastle.jce.provider.PKIXCertPathBuilderSpi", new EngineCreator()
        {
            @Override
            public Object createInstance(Object param)
            {
                return new PKIXCertPathBuilderSpi(provider);
            }
        });
        provider.addAlgorithmImplementation("CertStore.COLLECTION", "org.spongycastle.jce.provider.CertStoreCollectionSpi", new EngineCreator()
        {
            @Override
            public Object createInstance(Object param)
                throws NoSuchAlgorithmException
            {
                try
                {
                    // The parameter object is cast directly, so a caller passing another type gets
                    // a ClassCastException rather than the wrapped error below.
                    return new CertStoreCollectionSpi((CertStoreParameters)param);
                }
                catch (InvalidAlgorithmParameterException e)
                {
                    // Rejected store parameters are reported as NoSuchAlgorithmException, the only
                    // checked exception createInstance declares, with the original exception kept
                    // as the cause.
                    throw new NoSuchAlgorithmException("Unable to construct CertStore implementation: " + e.getMessage(), e);
                }
            }
        });
    }
}
