package msgraphuser

import userphoto.UserPhotoDetails
import userphoto.UserPhotoResult

/**
 * The Graph user-photo operations of an account's contacts (MSGraphUserOperations.account()): a
 * contact's profile photo as a local file, and the removal of the photos kept for one account or
 * for all (the avatar cache that the settings clear; the users' photos on the server stay).
 */
interface MSGraphUserPhotoOperations {

    /** The contact's photo for the account; a result without a file uri when there is none. */
    fun getUserProfilePhoto(details: UserPhotoDetails): UserPhotoResult?

    /** Drops the photos kept for the account. */
    fun delete(accountId: Int)

    /** Drops the photos kept for every account. */
    fun deleteAll()
}
