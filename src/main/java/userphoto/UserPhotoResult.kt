/*
 * Carries one photo file URI string, which may be null.
 */
package userphoto

data class UserPhotoResult(
        val photoFileUri: String?,
)
