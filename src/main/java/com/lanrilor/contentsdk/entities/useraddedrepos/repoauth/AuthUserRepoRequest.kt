/*
 * FetchRepoTemplateRequest variant that adds a basic-auth header, built by AuthHeaderFactory from
 * the repository credentials. The model, logger, presenter and ETag entity pass through to the
 * base class unchanged.
 */
package com.lanrilor.contentsdk.entities.useraddedrepos.repoauth

import app.logging.Logger2
import com.lanrilor.contentsdk.entities.ETagEntity
import com.lanrilor.contentsdk.entities.RepositoryCredentials
import com.lanrilor.contentsdk.entities.useraddedrepos.interfaces.IBaseAsyncPresenter
import com.lanrilor.contentsdk.entities.useraddedrepos.repotemplates.FetchRepoTemplateRequest
import com.lanrilor.contentsdk.entities.useraddedrepos.repotemplates.UserRepoModel
import auth.AuthHeaderFactory
import http.HttpClientFactory
import java.util.HashMap

internal open class AuthUserRepoRequest(
    httpClientFactory: HttpClientFactory,
    userRepoModel: UserRepoModel,
    private val repoCredentials: RepositoryCredentials,
    logger: Logger2,
    repoPresenter: IBaseAsyncPresenter,
    eTagEntity: ETagEntity
) : FetchRepoTemplateRequest(
    httpClientFactory, userRepoModel, logger, repoPresenter, eTagEntity
) {

    /**
     * Rebuilt from a fresh map on every read, so the header always reflects the credentials'
     * current userName and password.
     */
    override val customHttpHeaders: Map<String, String>
        get() = AuthHeaderFactory().addBasicAuthHeader(
            HashMap(),
            repoCredentials.userName, repoCredentials.password
        )
}
