/*
 * Registers nwlib's injectable types with Koin. loadModules adds nwLibModule to the running Koin
 * context, and that module's builder calls declareProviders, which binds each type to a provider
 * function as a factory. Every resolution runs the provider again, so an object is shared only
 * where the provider returns a getInstance result. Providers that take a ParametersHolder
 * destructure the injection-time parameters by position, so callers must pass them in the declared
 * order and types. Providers declared on Scope fetch their own dependencies from Koin with get().
 */
package com.lanrilor.di

import android.content.Context
import app.diagnostic2.DiagnosticStateRecorder
import app.resolve.ValidateCredentialsTask
import app.tunnel.TunnelSdkConfigFetchTask
import app.tunnel.TunnelSdkFetchClientCert
import app.webauth.TrackerImpl
import app.webauth.TrackerInterface
import com.lanrilor.gateway.GatewayConfigurationAdaptor
import com.lanrilor.gateway.GatewayManager
import com.lanrilor.gateway.cert.ClientCertRequestMessage
import com.lanrilor.gateway.clients.utils.DefaultIACredentialsManager
import com.lanrilor.gateway.clients.utils.IAAuthDialog
import com.lanrilor.gateway.clients.utils.IACredentialsManager
import com.lanrilor.gateway.datamodel.GatewayDataModel
import com.lanrilor.login.Credentials2
import com.lanrilor.sdk.SdkCoreModule
import com.lanrilor.sdk.context.awsdkcontext.GatewayHelper
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.ws1.diagnostic.storage.DiagnosticDataStore
import org.koin.core.context.loadKoinModules
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * A singleton Koin dependency injection holder for providing objects in nwlib.
 *
 * When adding a new dependent class, add a provider method and register that provider method in declareProviders.
 */
internal object NWLibKoinModule {

    /**
     * loadKoinModules adds definitions to a Koin instance that must already be started; it does
     * not start one itself.
     */
    internal fun loadModules() {
        loadKoinModules(nwLibModule)
    }

    /**
     * This is a Module extension so it can run inside the module { } builder. Each factory lambda
     * gets the Scope as receiver and the ParametersHolder as it.
     */
    private fun Module.declareProviders() {
        factory<IACredentialsManager> { provideCredentialsManager() }
        factory<IAAuthDialog> { provideAuthDialog(it) }
        factory<ValidateCredentialsTask> { provideLoginSettings(it) }
        factory<SdkCoreModule> { provideSdkInstance() }
        factory<TrackerInterface> { provideTracker() }
        factory<GatewayDataModel> { provideGatewayDataModel(it) }
        factory<ClientCertRequestMessage> { provideClientCertRequest(it) }
        factory<GatewayManager> { provideGatewayManager() }
        factory<TunnelSdkConfigFetchTask> { provideSdkDataHolder(it) }
        factory<TunnelSdkFetchClientCert> { provideFetchClientCert() }
        factory<GatewayConfigurationAdaptor> { provideConfigurationAdaptor(it) }
        factory<GatewayHelper> { provideGatewayHelper() }
        factory<DiagnosticStateRecorder> { provideDiagnosticService() }
    }

    private fun provideCredentialsManager(): IACredentialsManager {
        return DefaultIACredentialsManager()
    }

    private fun provideAuthDialog(params: ParametersHolder): IAAuthDialog {
        // Destructuring reads the parameters by index: Context first, then the proxy reason
        // String, then the listener. If a parameter is missing, resolution fails.
        val (context: Context, proxyReason: String, actionListener: IAAuthDialog.IADialogActionListener) = params
        return IAAuthDialog(context, proxyReason, actionListener)
    }

    private fun provideConfigurationAdaptor(params: ParametersHolder): GatewayConfigurationAdaptor {
        val (context: Context) = params
        // The GatewayDataModel is built directly here instead of through its own factory, so each
        // adaptor gets a new model for the same Context.
        return GatewayConfigurationAdaptor(context, GatewayDataModel(context))
    }

    private fun provideGatewayHelper(): GatewayHelper {
        return GatewayHelper()
    }

    private fun Scope.provideDiagnosticService(): DiagnosticStateRecorder {
        // The type is inferred from the declared variable type and resolved from the Scope the
        // factory runs in.
        val diagnosticDataStore: DiagnosticDataStore = get()
        return DiagnosticStateRecorder(diagnosticDataStore)
    }

    private fun provideLoginSettings(params: ParametersHolder): ValidateCredentialsTask {
        // The five parameters are positional. For example, parametersOf(ctx, creds, 7, model,
        // true) gives latestSdkVersion 7 and needsCertThumbPrint true. The trailing comma does not
        // add a sixth parameter.
        val (
            context: Context,
            credentials2: Credentials2,
            latestSdkVersion: Int,
            sdkDataModel: SDKDataModel,
            needsCertThumbPrint: Boolean,
        ) = params
        return ValidateCredentialsTask(
            context,
            credentials2,
            latestSdkVersion,
            sdkDataModel,
            needsCertThumbPrint,
        )
    }

    /**
     * It is registered as a factory, but each injection gets whatever SdkCoreModule.getInstance
     * returns.
     */
    private fun provideSdkInstance(): SdkCoreModule {
        return SdkCoreModule.getInstance()
    }

    private fun provideTracker(): TrackerInterface {
        return TrackerImpl()
    }

    private fun provideGatewayDataModel(params: ParametersHolder): GatewayDataModel {
        val (context: Context) = params
        return GatewayDataModel(context)
    }

    private fun provideClientCertRequest(params: ParametersHolder): ClientCertRequestMessage {
        val (context: Context, orgGroupName: String) = params
        return ClientCertRequestMessage(context, orgGroupName)
    }

    private fun Scope.provideGatewayManager(): GatewayManager {
        // The Context comes from Koin's own definitions, not from injection parameters, unlike the
        // providers above that need one.
        val context: Context = get()
        return GatewayManager.getInstance(context)
    }

    private fun provideSdkDataHolder(params: ParametersHolder): TunnelSdkConfigFetchTask {
        // It expects exactly three parameters in this order: Context, SDKDataModel, Boolean.
        val (context: Context, sdkDataModel: SDKDataModel, needsCertThumbPrint: Boolean) = params
        return TunnelSdkConfigFetchTask(
            context,
            sdkDataModel,
            needsCertThumbPrint,
        )
    }

    private fun provideFetchClientCert(): TunnelSdkFetchClientCert {
        return TunnelSdkFetchClientCert()
    }

    /**
     * The Koin module providing the nwlib dependencies.
     */
    @JvmField
    val nwLibModule = module {
        // This runs once, when the object's nwLibModule field is initialised. @JvmField exposes
        // the module to Java as a static field without a getter.
        declareProviders()
    }
}
