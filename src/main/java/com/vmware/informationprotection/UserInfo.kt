package com.vmware.informationprotection

/**
 * User info
 * @property userEmail user email
 * @property policyEngineId policy engine id (optional)
 * @property protectionEngineId protection engine id (optional)
 * */
data class UserInfo(
    val userEmail: String,
    var policyEngineId: String? = null,
    var protectionEngineId: String? = null
)
