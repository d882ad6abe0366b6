/*
 * Copies a user photo's source id, source name and uri into an Item.
 */
package mapping.request

import photos.Item
import userphoto.UserPhotoDetails

fun UserPhotoDetails.toItem(): Item =
    Item(
        sourceID = this.sourceId,
        sourceName = this.sourceName,
        uri = this.uri,
    )
