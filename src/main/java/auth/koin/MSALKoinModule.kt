package auth.koin

import app.auth.config.MsalAuthController
import app.auth4.AuthServices
import com.ws1.ws1sdkoauthapilib.framework.IxraRiaCommunicator
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

object MSALKoinModule {

    /**
     * Each single is built once on first request, and every later lookup reuses that instance.
     */
    val msalModule = module {
        single<MsalAuthController> { MsalAuthController() }
        single<IxraRiaCommunicator> {
            AuthServices.getIxraRiaCommunicator()
        }
    }

    /** Adds the module to the running Koin (ComponentInitializer starts it), as NWLibKoinModule.loadModules does. */
    fun registerModule() {
        loadKoinModules(msalModule)
    }
}
