package msgraph.request

import ht8.b_2
import jja.e_2
import trb.d_2
import java.util.TimeZone
import util.toWindowsTimeZoneId

/** Tells MS Graph to return HTML body content instead of plain text. */
fun d_2.preferHtmlBody() {
    // The header value keeps its inner quotes around html.
    a.f("Prefer", "outlook.body-content-type=\"html\"");
}

/** Sets the maximum page size preference for MS Graph paged responses. */
fun d_2.preferMaxPageSize(pageSize: Int){
    // pageSize is inserted unchecked. It is a preference, not a guaranteed page size.
    a.f("Prefer", "odata.maxpagesize=$pageSize")
}

/** Sets the timezone preference so MS Graph returns dateTimeTimeZone values in the requested zone. */
fun d_2.preferTimeZone(timeZone: TimeZone) {
    val windowsId = toWindowsTimeZoneId(timeZone)
    // The converted Windows zone id is quoted inside the header value.
    a.f("Prefer", "outlook.timezone=\"$windowsId\"")
}

/**
 * Resolves the SDK [e_2] for a request targeting [requestForEmail] made from [loginAccountEmail].
 *
 * When [loginAccountEmail] equals [requestForEmail] (ignoring case), the login account's own
 * client is used; otherwise the client for [requestForEmail] is looked up from the users collection.
 */
fun resolveUserClient(
    graphClient: b_2,
    loginAccountEmail: String,
    requestForEmail: String,
): e_2 =
    if (loginAccountEmail.equals(requestForEmail, ignoreCase = true)) {
        // This branch is taken when the addresses differ only in case. !! throws
        // NullPointerException instead of returning null.
        graphClient.I0()!!
    } else {
        // !! throws NullPointerException if the lookup yields null.
        graphClient.F0().g(requestForEmail)!!
    }
