/*
 * Reduces a photo lookup to a UserPhotoResult, carrying the photo's uri on success and a null uri
 * on any failure.
 */
package app.mapping

import app.photo.PhotoData
import app.result.DataResult
import app.result.Failure
import app.result.Success
import userphoto.UserPhotoResult

internal fun DataResult<PhotoData>.toOptionalValue() = when (this) {

    is Success -> UserPhotoResult(
            uri = valueValue.uri
    )
    is Failure -> UserPhotoResult(
            uri = null
    )
}
