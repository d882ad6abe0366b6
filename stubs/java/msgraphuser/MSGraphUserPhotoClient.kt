// A plain stand-in for the Graph user-photo client (the profile photos of an account's contacts
// from the Graph service, an outside server, kept as local files): it sends nothing and keeps
// nothing, so every photo request reports that no photo came (a result without a file uri) and
// there is no stored photo to delete.
package msgraphuser

import userphoto.UserPhotoDetails
import userphoto.UserPhotoResult

class MSGraphUserPhotoClient : MSGraphUserPhotoOperations {

    /** No request is sent: no photo. */
    override fun getUserProfilePhoto(details: UserPhotoDetails): UserPhotoResult? = UserPhotoResult(null)

    /** Nothing is kept, so nothing is dropped. */
    override fun delete(accountId: Int) {}

    /** Nothing is kept, so nothing is dropped. */
    override fun deleteAll() {}
}
