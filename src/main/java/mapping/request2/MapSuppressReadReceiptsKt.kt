/*
 * Turns a suppress-read-receipts request into an ItemsRequestModel of Graph Message objects, one
 * for each item whose URL-safe Base64 id is not blank.
 */
package mapping.request2

import app.mail.request.SuppressReadReceiptItemRM
import app.mail.request.SuppressReadReceiptsRequestRM
import graphutils.toUrlSafeBase64
import mail.request.ItemsRequestModel
import com.microsoft.graph.models.Message as ItemModel

/**
 * Sets the encoded id, turns read receipts off and keeps delivery receipts on.
 */
fun SuppressReadReceiptItemRM.toSuppressRecipient(): ItemModel {
    val itemModel = ItemModel()
    itemModel.id = serverId.toUrlSafeBase64()
    itemModel.isDeliveryReceiptRequested = true
    itemModel.isReadReceiptRequested = false
    return itemModel
}

fun SuppressReadReceiptsRequestRM.mapSuppressReadReceiptsRequest(): ItemsRequestModel {
    // Keep only items whose encoded id is not blank
    val ewsItems = items
        .filter { !it.serverId.toUrlSafeBase64().isBlank() }

    // The mailbox owner comes from the first kept item only, so it is null when no item survives
    // the filter; items and originalIds keep the same order.
    return ItemsRequestModel(
        loginAccountEmail = loginAccountEmail,
        requestOwnerEmail = ewsItems.firstOrNull()
            ?.mailboxOwnerEmail,
        items = ewsItems.map(SuppressReadReceiptItemRM::toSuppressRecipient),
        originalIds = ewsItems.map(SuppressReadReceiptItemRM::serverId)
    )
}
