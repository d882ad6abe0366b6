/*
 * Holds an account id, an account email and a contact email together as one value.
 */
package userphoto

data class UserPhotoDetails(
        val accountId: Int,
        val accountEmail: String,
        val contactEmail: String,
)
