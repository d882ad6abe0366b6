/*
 * Requests activation for an id and package, then hands any non-null response to the view model
 * unless the scope was cancelled.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import license.viewmodel.BaseLicenseRetrofitViewModel

suspend fun CoroutineScope.loadResponse(
    baseLicenseRetrofitViewModel: BaseLicenseRetrofitViewModel,
    uuId: String,
    packageName: String
) {
    BaseLicenseRetrofitViewModel.getApi(baseLicenseRetrofitViewModel)?: return
    val response = LazyHolder.apiService.requestActivation(uuId, packageName)
    response?: return
    // Checked after the request, so a cancelled scope never handles a late response.
    if (isActive.not()) return
    baseLicenseRetrofitViewModel.handleActivationResponse(response)
}
