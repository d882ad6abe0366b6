/*
 * Turns a user name, password and repository details into an AuthUserRepoRequest and reports the
 * outcome to the IUserRepoAuth view. authenticateRepo builds the credentials and a UserRepoModel,
 * then wraps them with an ETagEntity pointing at the create-repo URL. It sends the request with
 * itself as the callback presenter. handleStatusCode then maps the response code either to a toast
 * plus dismissal or to a failure dialog.
 */
package com.lanrilor.contentsdk.entities.useraddedrepos.repoauth

import android.content.Context
import app.logging.Logger2
import annotations.Annotated
import com.lanrilor.contentsdk.entities.ETagEntity
import com.lanrilor.contentsdk.entities.RepositoryCredentials
import com.lanrilor.contentsdk.entities.useraddedrepos.interfaces.IRepoAuthPresenter
import com.lanrilor.contentsdk.entities.useraddedrepos.interfaces.IUserRepoAuth
import com.lanrilor.contentsdk.entities.useraddedrepos.repotemplates.UserRepoModel
import com.lanrilor.contentsdk.enums.RepoType
import common.delivery.StringResources
import contenturl.ContentUrlProvider
import http.HttpClientFactory

internal open class RepoAuthPresenter(
    private val userRepoAuth: IUserRepoAuth,
    private val context: Context,
    private val logger: Logger2,
    private val httpClientFactory: HttpClientFactory,
    private val uriGenerator: ContentUrlProvider
) : IRepoAuthPresenter {
    override fun authenticateRepo(
        userName: String,
        password: String,
        repoName: String,
        repoLink: String,
        repoType: RepoType
    ) {
        val credentials = getCredentials(userName, password)
        val userRepoModel = getUserRepoModel(repoName, repoLink, repoType)
        val authTask = getAddTask(credentials, userRepoModel)
        // The outcome does not return here; it arrives later through handleStatusCode on this
        // presenter.
        authTask.sendRequest()
    }

    internal open fun getAddTask(
        repositoryCredentials: RepositoryCredentials,
        userRepoModel: UserRepoModel
    ): AuthUserRepoRequest {
        // Only the path is set, to the create-repo URL from the URL provider; the ETag value
        // starts empty.
        val dataToAdd = ETagEntity(getAppPath(), "")
        return AuthUserRepoRequest(
            httpClientFactory, userRepoModel, repositoryCredentials, logger, this, dataToAdd
        )
    }

    internal open fun getAppPath(): String {
        return uriGenerator.getCreateRepoUrl(context)
    }

    internal open fun getCredentials(userName: String, password: String): RepositoryCredentials {
        return RepositoryCredentials().apply {
            this.userName = userName
            this.password = password
        }
    }

    internal open fun getUserRepoModel(
        repoName: String,
        repoLink: String,
        repoType: RepoType
    ): UserRepoModel {
        return UserRepoModel(repoName, repoLink, repoType)
    }

    @Annotated
    override fun handleStatusCode(statusCode: Int) {
        // Only exactly 200 counts as success. Any other code, including other 2xx codes such as
        // 201, shows the authentication-failed dialog.
        when (statusCode) {
            200 -> {
                // The toast is shown before dismissal, and it posts to the activity's UI thread
                // itself.
                userRepoAuth.showToast(StringResources.StringIds.repoAddedMessage)
                userRepoAuth.dismissDialog()
            }
            else -> userRepoAuth.showFailureDialog(StringResources.StringIds.authFailedMessage)
        }
    }

}
