/*
 * Keeps authentication strategies per repository and opens SharePoint repositories in a web view
 * activity. A strategy registered for a repository id is applied to that repository's HTTP
 * connections until the map is cleared. Repository details come from the ContentManager repository
 * store.
 */
package sharepoint

import android.content.Context
import android.content.Intent
import android.net.Uri
import annotations.Keep
import auth.AuthProcessStrategy
import com.lanrilor.contentsdk.authenticator.oAuth.SharepointO365WebViewActivity
import com.lanrilor.contentsdk.entities.RepositoryEntity
import com.lanrilor.contentsdk.enums.RepoType
import common.delivery.ContentManager
import java.net.HttpURLConnection

/**
 * Gateway for sharepoint logic.
 */
object SharepointRepoHelper {
    /**
     * Intent extra keys set by openSharepointRepo; the repository name extra uses an inline
     * literal key instead.
     */
    const val contentRepoUrlKey = "content_repo_url"
    const val repoLocalIdKey = "repo_local_id"
    const val fileIdKey = "file_id"
    const val repoIdKey = "repo_id"

    @Keep
    var authStrategies: HashMap<Long, AuthProcessStrategy> = hashMapOf()

    fun getDataProvider() = ContentManager.getInstance().repositoryStore

    /**
     * A repository with no registered strategy leaves the connection untouched.
     */
    fun applyAuthentication(repoId: Long, connection: HttpURLConnection) {
        authStrategies[repoId]?.authenticate(connection)
    }

    fun registerAuthStrategy(repoId: Long, authenticationProcessStrategy: AuthProcessStrategy) {
        authStrategies[repoId] = authenticationProcessStrategy
    }

    fun openSharepointRepo(context: Context, repoType: RepoType, repoId: Long, fileId: Long) {
        val webviewIntent =  Intent(context, SharepointO365WebViewActivity::class.java)
        webviewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Other repo types still start the activity, just without any extras.
        if (RepoType.SharepointO365 == repoType) {
            val repo: RepositoryEntity? = getDataProvider().findRepositoryById(repoId)
            val repoUri = Uri.parse(repo?.link)
            webviewIntent.putExtra(contentRepoUrlKey, repo?.link!!.replace(repoUri.path!!, ""))
            webviewIntent.putExtra("repo_name", repo!!.name)
            webviewIntent.putExtra(repoIdKey, repoId)
            webviewIntent.putExtra(repoLocalIdKey, repo.localId)
            webviewIntent.putExtra(fileIdKey, fileId)
        }
        context.startActivity(webviewIntent)
    }

    fun clearAuthStrategies(){
        authStrategies.clear()
    }
}
