/*
 * Fetches data for a user-added repository in the background and reports the HTTP status to a
 * presenter. sendRequest gets a request from the factory, passing itself as the
 * InvalidHmacHandler, then launches on an IO scope. There it executes the request with the ETag
 * entity, the custom headers and parameters built from the UserRepoModel, and hands the response
 * status code to the presenter.
 */
package com.lanrilor.contentsdk.entities.useraddedrepos.repotemplates

import com.lanrilor.contentsdk.entities.ETagEntity
import com.lanrilor.contentsdk.entities.useraddedrepos.interfaces.IBaseAsyncPresenter
import hmac.InvalidHmacHandler
import http.HttpClientFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.Logger2
import java.net.URLEncoder

open class FetchRepoTemplateRequest(
    private val httpClientFactory: HttpClientFactory,
    private val userRepoModel: UserRepoModel, private var logger: Logger2,
    internal val repoPresenter: IBaseAsyncPresenter,
    internal val eTagEntity: ETagEntity
) : InvalidHmacHandler {

    private val TAG = FetchRepoTemplateRequest::class.java.simpleName
    internal val REPO_NAME = "name"
    internal val REPO_TYPE = "repositoryType"
    internal val LINK = "link"
    internal var executorScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    internal fun addRequestParameters(): Map<String, String> {

        val requestParams: MutableMap<String, String> = HashMap()

        // Link and name are URL-encoded as UTF-8, while the type is sent as its toString() value
        // without encoding.
        requestParams[LINK] = URLEncoder.encode(userRepoModel.userAddedLink, "UTF-8")
        requestParams[REPO_NAME] = URLEncoder.encode(userRepoModel.name, "UTF-8")
        requestParams[REPO_TYPE] = userRepoModel.type.toString()

        return requestParams
    }

    internal open val customHttpHeaders: Map<String, String>
        get() = emptyMap()

    override fun handleInvalidHmac() {
        logger.log(TAG, "Invalid HMAC Token")
    }

    fun sendRequest() {
        val request = httpClientFactory.createRequest(this)
        executorScope.launch {
            request.execute(eTagEntity, customHttpHeaders, addRequestParameters())
            // This runs on the IO dispatcher, so the presenter receives the status code off the
            // calling thread.
            repoPresenter.handleStatusCode(request.responseStatusCode)
        }
    }
}
