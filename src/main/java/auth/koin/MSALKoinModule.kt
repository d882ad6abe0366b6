package auth.koin

import app.auth.config.MsalAuthController
import app.auth4.AuthServices
import cec.a_2
import com.ws1.ws1sdkoauthapilib.framework.IxraRiaCommunicator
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

    fun registerModule() {
        a_2.a(msalModule)
    }
}
