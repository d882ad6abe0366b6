/*
 * Fetches repository templates on an IO coroutine and reports the outcome to the presenter. It
 * builds the request through the HTTP client factory, registering itself as the invalid-HMAC
 * handler, and executes it with the ETag entity. A 200 response body is parsed into a
 * RepoTemplateResponse whose templates go to the presenter; any other status is logged and
 * reported as a failure.
 */
package com.lanrilor.contentsdk.entities.useraddedrepos.repotemplates

import com.lanrilor.contentsdk.entities.ETagEntity
import com.lanrilor.contentsdk.entities.useraddedrepos.interfaces.IRepoTemplatePresenter
import hmac.InvalidHmacHandler
import http.HttpClientFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.Logger2

class GetRepoTemplateTask(private val httpClientFactory: HttpClientFactory,
                          private val eTagEntity: ETagEntity , private val logger: Logger2,
                          private val repoTemplatePresenter: IRepoTemplatePresenter) : InvalidHmacHandler{
    private val TAG = GetRepoTemplateTask::class.java.simpleName
    /**
     * Each fetchRepoTemplates call launches a new coroutine on this scope, and nothing here
     * cancels it.
     */
    internal var executorScope = CoroutineScope(Dispatchers.IO)
    fun  fetchRepoTemplates( ){
        val request =  httpClientFactory.createRequest(this)
        executorScope.launch {
            request.execute(eTagEntity, emptyMap(), emptyMap())
            // Only exactly 200 counts as success; any other code, including other 2xx codes or
            // 304, takes the failure branch.
            if(request.responseStatusCode == 200){
                val response = getResponse(request.serverResponse)
                repoTemplatePresenter.handleServerTemplates(response.repoTemplates)
            }else{
                logger.log(TAG, "Failed to retrieve repository templates")
                repoTemplatePresenter.handleFailureResponse()
            }
        }
    }

    /**
     * Only logs; the presenter is not told, so it receives no callback from this path.
     */
    override fun handleInvalidHmac() {
        logger.log(TAG, "Invalid HMAC Token")
    }

    /**
     * Kotlin's String(ByteArray) decodes as UTF-8, and RepoTemplateResponse parses that text.
     */
    internal fun getResponse(bytes : ByteArray):RepoTemplateResponse{
        return RepoTemplateResponse(String(bytes),logger)
    }
}
