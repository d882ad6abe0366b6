/*
 * Sends one validation request with the stored user, password and device value, and passes any
 * non-null response to the view model.
 */
package unnamed

import com.google.gson.l_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import license.viewmodel.BaseLicenseRetrofitViewModel

class FetchAndDeliverLambda(
    private val worker: BaseLicenseRetrofitViewModel,
    private val userId: String,
    private val password: String,
    private val deviceId: l_2
) {
    @JvmName("invoke")
    suspend operator fun invoke(scope: CoroutineScope) {
        val maybeApi = worker.api
        if (maybeApi == null) return

        val apiService = PolarisApiClient.apiServiceLazy.value
        val asyncResponse = apiService.requestValidation(userId, password, deviceId)

        // This is checked after the request returns, so a response for a cancelled scope is
        // dropped.
        if (!scope.isActive) return

        asyncResponse?.let { response ->
            worker.handleValidationResponse(response)
        }
    }
}
