package mapping.request2

import app.mail.request.SuppressReadReceiptItemRM
import app.mail.request.SuppressReadReceiptsRequestRM
import graphutils.toUrlSafeBase64
import mail.request.ItemsRequestModel
import model.ItemModel

/**
 * Every item asks for a delivery receipt and turns the read receipt off.
 */
fun SuppressReadReceiptItemRM.toSuppressRecipient(): ItemModel {
    val itemModel = ItemModel()
    itemModel.itemId = serverId2.toUrlSafeBase64()
    itemModel.isDeliveryReceiptRequested = true
    itemModel.isReadReceiptRequested = false
    return itemModel
}

fun SuppressReadReceiptsRequestRM.mapSuppressReadReceiptsRequest(): ItemsRequestModel {
    // Keep only items whose encoded id is not blank
    val ewsItems = items2
        .filter { !it.serverId2.toUrlSafeBase64().isBlank() }

    // The sender comes from the first kept item only, and is null when none are kept.
    // originalRecipients keeps the raw ids in the same order as recipients.
    return ItemsRequestModel(
        loginAccountEmail = loginAccountEmail2,
        sendingUserMail = ewsItems.firstOrNull()
            ?.mailboxOwnerEmail2,
        recipients = ewsItems.map(SuppressReadReceiptItemRM::toSuppressRecipient),
        originalRecipients = ewsItems.map(SuppressReadReceiptItemRM::serverId2)
    )
}
