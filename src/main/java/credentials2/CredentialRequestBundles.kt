/*
 * Builds a credential request Bundle by adding display info to the request's data. The display
 * info gets an icon chosen by request type and is then stored under a fixed key.
 */
package credentials2

import android.content.Context
import android.graphics.drawable.Icon
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.annotation.RestrictTo
import credentials.AppRestrictions
import credentials.AppType
import credentials.DocumentHandler
import credentials.ResourceIds

/**
 * Helper class for generating request bundles.
 */
@RequiresApi(23)
internal class CredentialRequestBundles {

    companion object {

        /**
         * @hide
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY)
        @JvmStatic
        @RequiresApi(23)
        fun buildRequestBundle(
            request: AppType,
            context: Context
        ): Bundle {
            // Entries are added to the Bundle returned by requestData, and that same object is
            // returned.
            val bundle = request.requestData
            val requestOptionsBundle = request.displayInfo.toBundle()
            // The icon shown to the user depends on the kind of request
            val icon = when (request) {
                is AppRestrictions -> {
                    ResourceIds.DrawableIds.appRestrictionsIcon
                }
                is DocumentHandler -> {
                    ResourceIds.DrawableIds.documentHandlerIcon
                }
                else -> {
                    ResourceIds.DrawableIds.defaultIcon
                }
            }
            // Icon.createWithResource needs API 23, which matches the RequiresApi annotation.
            requestOptionsBundle.putParcelable(
                "androidx.credentials.BUNDLE_KEY_CREDENTIAL_TYPE_ICON",
                Icon.createWithResource(
                    context,
                    icon
                )
            )
            bundle.putBundle("androidx.credentials.BUNDLE_KEY_REQUEST_DISPLAY_INFO", requestOptionsBundle)

            return bundle
        }
    }
}
