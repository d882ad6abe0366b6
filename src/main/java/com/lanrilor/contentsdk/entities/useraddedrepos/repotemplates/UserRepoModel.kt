/*
 * Mutable name, link and repository type of a user-added repository.
 */
package com.lanrilor.contentsdk.entities.useraddedrepos.repotemplates

import com.lanrilor.contentsdk.enums.RepoType

data class UserRepoModel(var name: String,
                         var userAddedLink: String, var type: RepoType)
