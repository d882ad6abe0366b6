/*
 * Binds StringFilter to AppSignatureValidator, so any Dagger request for a StringFilter receives
 * that validator.
 */
package app.restrictions;

import com.jalvidor.sdk.AppSignatureValidator;

import dagger.Binds;
import dagger.Module;

/**
 * Provides bindings for restrictions.
 */
@Module
public abstract class RestrictionsModule {

    @Binds
    public abstract StringFilter bindPolicySource(final AppSignatureValidator /* impl */policySource);
}
