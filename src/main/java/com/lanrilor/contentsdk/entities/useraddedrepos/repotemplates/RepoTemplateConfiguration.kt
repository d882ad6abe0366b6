/*
 * Immutable template entry holding a link, a repository type and two authentication flags that
 * default to false.
 */
package com.lanrilor.contentsdk.entities.useraddedrepos.repotemplates

data class RepoTemplateConfiguration(val link:String,val repositoryType:String, val oAuthEnabled:Boolean=false, val certificateBasedAuthentication:Boolean=false)
