/*
 * Checks a user-entered repository link against link templates from the server and, on a match,
 * sends a FetchRepoTemplateRequest built from userRepoModel. handleContinueClick stores the name
 * and link in userRepoModel. It fetches templates through GetRepoTemplateTask only while
 * serverTemplates is null, and otherwise calls verifyUserAddedLink directly. Template results come
 * back through handleServerTemplates or handleFailureResponse. Matching sets userRepoModel.type,
 * and handleStatusCode then opens the authentication fragment or shows a failure dialog.
 * serverTemplates and userRepoModel are the state that these callbacks share.
 */
package com.lanrilor.contentsdk.entities.useraddedrepos.repotemplates

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.logging.Logger2
import annotation2.Keep2
import annotation2.Annotated
import com.lanrilor.contentsdk.entities.ETagEntity
import com.lanrilor.contentsdk.entities.useraddedrepos.interfaces.IRepoTemplatePresenter
import com.lanrilor.contentsdk.entities.useraddedrepos.interfaces.IUserRepoView
import com.lanrilor.contentsdk.entities.useraddedrepos.repoauth.UserRepoAuthenticationFragment
import com.lanrilor.contentsdk.enums.RepoType
import common.delivery.StringResources
import contenturl.ContentUrlProvider
import conversion.EnumConverter
import http.HttpClientFactory
import java.util.Locale

internal open class RepoTemplatePresenter(
    private var userRepoView: IUserRepoView,
    private var logger: Logger2,
    private var context: Context,
    private val fragmentManager: FragmentManager,
    private val httpClientFactory: HttpClientFactory,
    private val uriGenerator: ContentUrlProvider
) : IRepoTemplatePresenter {

    /**
     * Maps each server link pattern to its repository type names. Null means the templates are not
     * fetched yet, so the next continue click fetches them.
     */
    @Keep2
    open var serverTemplates: Map<String, List<String>>? = null

    private val TAG = RepoTemplatePresenter::class.java.simpleName
    /**
     * These scheme markers are checked with contains, not startsWith. Because NFS_SCHEME is a
     * single backslash, any link containing a backslash passes that test.
     */
    private val SHAREPOINT_SCHEME = "http://"
    private val SHAREPOINT_SSL_SCHEME = "https://"
    private val NFS_SCHEME = "\\"
    private val WILDCARD = "*"

    /**
     * The repository being built: handleContinueClick fills in name and link, and validation fills
     * in type. It is passed on to the add request and to the authentication fragment.
     */
    @Keep2
    open var userRepoModel = UserRepoModel("", "", RepoType.Unknown)

    private fun getRepoType(repoType: String): RepoType {
        // Converts a type name taken from the server templates into a RepoType.
        return EnumConverter(RepoType::class.java).fromString(repoType) as RepoType
    }

    internal open fun createUserAddedRepoWithIntegratedAuth() {
        getAddRepoTask().sendRequest()
    }

    internal open fun getAddRepoTask(): com.lanrilor.contentsdk.entities.useraddedrepos.repotemplates.FetchRepoTemplateRequest {
        val eTag = ETagEntity(getAppPath(), "")
        return com.lanrilor.contentsdk.entities.useraddedrepos.repotemplates.FetchRepoTemplateRequest(
            httpClientFactory, userRepoModel, logger, this, eTag
        )
    }

    /**
     * Template configuration URL; both ETagEntity instances are built from it with an empty second
     * argument.
     */
    open fun getAppPath(): String {
        return uriGenerator.getTemplateConfigUrl(context)
    }

    @Keep2
    open fun getServerRepoTemplate() {
        val eTag = ETagEntity(getAppPath(), "")
        // This presenter is passed to the task as the receiver of the fetched templates or of the
        // failure.
        GetRepoTemplateTask(httpClientFactory, eTag, logger, this).fetchRepoTemplates()
    }

    internal open fun getUserRepoAuthenticationFragment(): UserRepoAuthenticationFragment {
        return UserRepoAuthenticationFragment.newInstance(
            userRepoModel,
            context.applicationContext,
            logger,
            userRepoView,
            httpClientFactory,
            uriGenerator
        )
    }

    override fun handleContinueClick(name: String, template: String) {
        // The model is updated before branching, so verification in either path sees the new link
        // and name.
        userRepoModel.userAddedLink = template
        userRepoModel.name = name

        if (serverTemplates == null) {
            getServerRepoTemplate()
        } else {
            verifyUserAddedLink()
        }
    }

    @Annotated
    override fun handleFailureResponse() {
        userRepoView.showFailureDialog(StringResources.StringIds.templateFetchFailed)
    }

    @Annotated
    override fun handleServerTemplates(templates: Map<String, List<String>>) {
        // Caching happens before verification because isValidTemplate and isRepoTypeValid
        // dereference serverTemplates with !!.
        this.serverTemplates = templates
        verifyUserAddedLink()
    }

    override fun handleStatusCode(statusCode: Int) {
        // Only 200 counts as success; any other code, including other 2xx codes, shows
        // addRepoFailed.
        if (statusCode == 200) {
            getUserRepoAuthenticationFragment().show(fragmentManager, TAG)
        } else {
            userRepoView.showFailureDialog(StringResources.StringIds.addRepoFailed)
        }
    }

    // every part of the pattern between wildcards must be contained in the user added link
    internal open fun isMatchedWithWildcardPattern(link: String?, userAddedLink: String?): Boolean {
        // Two nulls count as a match, and exactly one null does not.
        if (link == null && userAddedLink == null) {
            return true
        } else if (link == null || userAddedLink == null) {
            return false
        }
        val strings = link.split("/$WILDCARD").toTypedArray()
        for (string in strings) {
            if (!userAddedLink.contains(string)) {
                return false
            }
        }
        return true
    }

    internal open fun isRepoTypeValid(serverLink: String, stringToBeMatched: String): Boolean {
        // Precondition: serverLink must be a key of serverTemplates, otherwise !! throws.
        // isValidTemplate only passes keys it is iterating.
        val repoTypes = serverTemplates!![serverLink]!!

        for (rType in repoTypes) {
            val repoType = getRepoType(rType)
            when (repoType) {
                RepoType.Sharepoint, RepoType.WebDav -> {
                    if (stringToBeMatched.contains(SHAREPOINT_SCHEME) || stringToBeMatched.contains(
                            SHAREPOINT_SSL_SCHEME
                        ) || stringToBeMatched.contains(
                            NFS_SCHEME
                        )
                    ) {
                        userRepoModel.type = repoType
                        return true
                    }
                }
                RepoType.File -> {
                    if (stringToBeMatched.contains(NFS_SCHEME)) {
                        userRepoModel.type = repoType
                        return true
                    }
                }
                else -> continue
            }
        }
        return false
    }

    /**
     * Keys are tried in map iteration order, and the first key that validates ends the loop. A key
     * whose type check fails leaves isLinkValid false, and the search moves on to the next key.
     */
    internal open fun isValidTemplate(): Boolean {
        val userAddedLink = userRepoModel.userAddedLink
        var isLinkValid = false;

        // iterate over all the server templates and check if any server link
        // is matched with user added link. If yes then take repository type associated with server link
        // and create the user added repo

        for (serverLink in serverTemplates!!.keys) {
            // The wildcard position selects the rule. No "*" means a case-insensitive prefix
            // match. A "*" after the start means wildcard pieces. A "*" at position 0 only counts
            // when the key is exactly "*", so other keys starting with "*" never match.
            val index = serverLink.indexOf(WILDCARD)

            if (index == -1) {
                // user added folder link must start with server link
                if (userAddedLink.lowercase(Locale.ROOT)
                        .startsWith(
                            serverLink.lowercase(
                                Locale.ROOT
                            )
                        )
                ) {
                    isLinkValid = isRepoTypeValid(serverLink, userAddedLink)
                }
            } else if (index != 0) {
                // check if user added link is matched with wildcard template
                // for example: \\host\path1\*\path3 will match with \\host\\path1\path2\path3
                if (isMatchedWithWildcardPattern(serverLink, userAddedLink)) {
                    isLinkValid = isRepoTypeValid(serverLink, userAddedLink)
                }
            } else if (serverLink == WILDCARD) {
                // A bare "*" accepts any link without a scheme check. With several types, the list
                // loses its unsupported entries and userRepoModel.type is left as it was. The cast
                // needs the stored list to be mutable, and the removal changes the list kept in
                // serverTemplates.
                if (serverTemplates!![serverLink]!!.size > 1) {
                    removeUnSupportedReposFromList(serverTemplates!![serverLink] as MutableList<String>)
                } else {
                    userRepoModel.type = getRepoType(serverTemplates!![serverLink]!![0])
                }
                isLinkValid = true
            }
            if (isLinkValid) break;
        }
        return isLinkValid
    }

    /**
     * Removes the OAuth, CMIS and Sharepoint Windows auth repos from the list for user added repos.
     */
    internal open fun removeUnSupportedReposFromList(repoTypes: MutableList<String>) {
        // Matches the enum's toString against the stored names. Each call removes at most one
        // occurrence, and names that are absent are ignored.
        repoTypes.remove(RepoType.SharepointO365Adfs.toString())
        repoTypes.remove(RepoType.CMIS.toString())
        repoTypes.remove(RepoType.SHAREPOINT_WIN_AUTH.toString())
        repoTypes.remove(RepoType.SharepointO365.toString())
    }

    internal open fun verifyUserAddedLink() {
        // Both null and an empty map show noRepoTemplates, which keeps isValidTemplate from
        // running without templates.
        if (serverTemplates != null && serverTemplates!!.isNotEmpty()) {
            if (isValidTemplate()) {
                createUserAddedRepoWithIntegratedAuth()
            } else {
                userRepoView.showFailureDialog(StringResources.StringIds.addRepoFailed)
            }
        } else {
            userRepoView.showFailureDialog(StringResources.StringIds.noRepoTemplates)
        }
    }
}
