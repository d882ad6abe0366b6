package msgraph.requests

import com.microsoft.graph.users.item.mailfolders.item.messages.delta.DeltaRequestBuilder as MailDeltaBuilder

/**
 * Uses the sync token as the request URL unless it is null or blank.
 */
fun MailDeltaBuilder.applySyncToken(syncToken: String?): MailDeltaBuilder =
    if (syncToken == null || syncToken.isBlank()) {
        this
    } else {
        // The token is a full URL and replaces the builder's URL. A null or blank token leaves the
        // builder unchanged.
        withUrl(syncToken)
    }
