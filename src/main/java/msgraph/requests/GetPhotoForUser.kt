/*
 * Downloads a user's profile photo over OkHttp instead of the Graph SDK. buildRequest targets the
 * photo $value endpoint under the base URL resolved for the requester and sends the known photo id
 * as a conditional header. parseResponse copies the whole body into memory and pairs it with the
 * response etag.
 */
package msgraph.requests

import java.io.ByteArrayOutputStream
import logging.Logger2
import msgraph.auth.UrlProvider
import msgraph.request.MSGraphOkHttpBaseRequest
import mail.request.GetPhotoForUserRequestModel
import mail.response.UserPhoto
import okhttp3.Request
import okhttp3.Response
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult

class GetPhotoForUser(
    log: Logger2,
    urlProvider: UrlProvider,
) : MSGraphOkHttpBaseRequest<GetPhotoForUserRequestModel, UserPhoto>(log, urlProvider) {

    override val requestName: String = "MSGGetPhotoForUser"

    override fun parseResponse(response: Response): BaseRepoResult<UserPhoto> {
        // The entire stream is copied into a ByteArrayOutputStream, so the photo is held fully in
        // memory. A missing etag header becomes an empty string.
        val stream = response.body!!.byteStream()
        val os = ByteArrayOutputStream()
        stream.copyTo(os)

        return SuccessRepoResult(
            UserPhoto(
                response.headers["etag"] ?: "",
                os
            )
        )
    }

    override fun buildRequest(requestModel: GetPhotoForUserRequestModel): Request {
        // The \$ escape stops Kotlin from treating $value as a template. userEmail goes into the
        // path unconverted.
        val urlAlias = "${resolveBaseUrl(requestModel.requesterEmail)}/users/${requestModel.userEmail}/photo/\$value"

        // photoId is paired with If-None-Match, the HTTP conditional header that is compared
        // against an etag seen earlier.
        val request = Request.Builder()
            .url(urlAlias)
            .addHeader("If-None-Match", requestModel.photoId)
            .build()

        return request
    }
}
