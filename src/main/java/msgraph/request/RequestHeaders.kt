package msgraph.request

import com.microsoft.graph.serviceclient.GraphServiceClient
import com.microsoft.graph.users.item.UserItemRequestBuilder
import com.microsoft.kiota.BaseRequestConfiguration
import java.util.TimeZone
import graphutils.toWindowsTimeZoneId

/** Tells MS Graph to return HTML body content instead of plain text. */
fun BaseRequestConfiguration.preferHtmlBody() {
    // The header value keeps its inner quotes around html.
    headers.add("Prefer", "outlook.body-content-type=\"html\"");
}

/** Sets the maximum page size preference for MS Graph paged responses. */
fun BaseRequestConfiguration.preferMaxPageSize(pageSize: Int){
    // pageSize is inserted unchecked. It is a preference, not a guaranteed page size.
    headers.add("Prefer", "odata.maxpagesize=$pageSize")
}

/** Sets the timezone preference so MS Graph returns dateTimeTimeZone values in the requested zone. */
fun BaseRequestConfiguration.preferTimeZone(timeZone: TimeZone) {
    val windowsId = toWindowsTimeZoneId(timeZone)
    // The converted Windows zone id is quoted inside the header value.
    headers.add("Prefer", "outlook.timezone=\"$windowsId\"")
}

/**
 * Resolves the SDK [UserItemRequestBuilder] for a request targeting [requestForEmail] made from [loginAccountEmail].
 *
 * When [loginAccountEmail] equals [requestForEmail] (ignoring case), the login account's own
 * client is used; otherwise the client for [requestForEmail] is looked up from the users collection.
 */
fun resolveUserClient(
    graphClient: GraphServiceClient,
    loginAccountEmail: String,
    requestForEmail: String,
): UserItemRequestBuilder =
    if (loginAccountEmail.equals(requestForEmail, ignoreCase = true)) {
        // This branch is taken when the addresses differ only in case. !! throws
        // NullPointerException instead of returning null.
        graphClient.me()!!
    } else {
        // !! throws NullPointerException if the lookup yields null.
        graphClient.users().byUserId(requestForEmail)!!
    }
