/*
 * Holds a set of repository settings as a single Kotlin data class with no logic of its own. Every
 * field is nullable and defaults to null, so callers can build an instance with only the values
 * they know.
 */
package repository4

import java.util.Date

/**
 * The four val fields id, name, link and identityProviderLink cannot be reassigned after
 * construction, but all the others can. Because equals, hashCode and copy are generated from every
 * constructor property, reassigning any var field changes how the instance compares and hashes.
 */
data class ServerRepository(
        val id: Long? = null,
        val name: String? = null,
        val link: String? = null,
        val identityProviderLink: String? = null,
        var createdBy: String? = null,
        var modifiedOn: Date? = null,
        var modifiedBy: String? = null,
        var onlineOnly: Boolean? = null,
        var email: Boolean? = null,
        var print: Boolean? = null,
        var downloadPriority: String? = null,
        var roaming: Boolean? = null,
        var downloadMethod: String? = null,
        var storage: String? = null,
        var repositoryType: String? = null,
        var isPersonal: Boolean? = null,
        var allowWrite: Boolean? = null,
        var allowDelete: Boolean? = null,
        var allowFileActions: Boolean? = null,
        var rootFolderID: Long? = null,
        var supportsCheckinCheckOut: Boolean? = null,
        var permissions: Int? = null,
        var repositoryTemplateID: String? = null,
        var isUserRepository: Boolean? = null,
        var hasAutoDownload: Boolean? = null,
        var isExportable: Boolean? = null,
        var oAuthID: String? = null,
        var authorityEndpoint: String? = null,
        var clientID: String? = null,

        var replyLink: String? = null,
        var authorizationEndpoint: String? = null,
        var tokenEndpoint: String? = null,
        var isAutomaticTemplate: Boolean? = null,
        var certificateBasedAuthentication: Boolean? = null,
        var allowUploadFromCameraOnly: Boolean? = null
)
