/*
 * Keeps one account's MIP engine IDs and credential IDs in memory and stores them as JSON in the
 * account row's mip_info column. restoreMipInfo loads a saved string, and getUserInfo copies the
 * engine IDs onto the shared UserInfo. The update methods change only the fields given a real
 * value and write back in the background only when something changed. reset clears both the memory
 * copy and the stored column. The update methods are synchronized, but the reads are not.
 */
package com.jalvidor.email.classification

import android.content.ContentValues
import android.content.Context
import app.di4.AppComponent
import com.google.gson.annotations.SerializedName
import com.jalvidor.auth.AipAuthError
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.google.gson.Gson
import com.vmware.informationprotection.AppliedLabel
import com.vmware.informationprotection.UserInfo

class MipClassificationManager(val accountId: Long, val emailAddress: String) {

    private val gson = Gson()

    private val userInfo: UserInfo = UserInfo(emailAddress)

    var appliedLabel: AppliedLabel? = null

    private var mipInfo: MipInfo = MipInfo()

    /* Clears the MIP info and the stored copy */
    fun reset(context: Context) {
        mipInfo = MipInfo()
        saveInBackground(context, null)
    }

    fun hasPolicyEngineId(): Boolean {
        val peid = mipInfo.policyEngineId
        // An empty policy engine ID counts as absent, the same as null.
        return (peid != null && peid.isNotEmpty())
    }

    fun restoreMipInfo(serializedMipInfo: String?) {
        if (serializedMipInfo != null) {
            // A null string keeps the current info; otherwise the parsed object replaces it whole.
            mipInfo = gson.fromJson(serializedMipInfo, MipInfo::class.java)
        }
    }

    /**
     * Mutates and returns the same UserInfo instance on every call, with the engine IDs current at
     * call time.
     */
    fun getUserInfo(): UserInfo {
        userInfo.policyEngineId = mipInfo.policyEngineId
        userInfo.protectionEngineId = mipInfo.protectionEngineId
        return userInfo
    }

    fun saveInBackground(context: Context, serializedMipInfo: String?) {
        // Writes the serialized MIP info to the account row through the task executor
        AppComponent.getComponent().taskExecutor().submitRunnable(0) {
            val values = ContentValues(1)
            values.put("mip_info", serializedMipInfo)
            EmailContent.update(context, Account.CONTENT_URI, accountId, values)
        }
    }

    fun getAuthCredIds(): Pair<Long, Long> = Pair(mipInfo.policyAuthCredId, mipInfo.protectionAuthCredId)

    @Synchronized
    fun updateAuthCredIds(context: Context, policyAuthCredId: Long = -1L, protectionAuthCredId: Long = -1L) {
        // -1 is the "not given" default, so this method can never store -1; for example, (5, -1)
        // updates only the policy ID.
        var changed = false
        if (policyAuthCredId != -1L && policyAuthCredId != mipInfo.policyAuthCredId) {
            mipInfo.policyAuthCredId = policyAuthCredId
            changed = true
        }
        if (protectionAuthCredId != -1L && protectionAuthCredId != mipInfo.protectionAuthCredId) {
            mipInfo.protectionAuthCredId = protectionAuthCredId
            changed = true
        }
        if (changed) {
            saveInBackground(context, gson.toJson(mipInfo))
        }
    }

    @Synchronized
    fun updateEngineIds(context: Context, policyEngineId: String?, protectionEngineId: String?) {
        var changed = false
        // Null means "leave as is", so an engine ID cannot be cleared here; only reset does that.
        if (policyEngineId != null && policyEngineId != mipInfo.policyEngineId) {
            mipInfo.policyEngineId = policyEngineId
            changed = true
        }
        if (protectionEngineId != null) {
            if (protectionEngineId != mipInfo.protectionEngineId) {
                mipInfo.protectionEngineId = protectionEngineId
                changed = true
            }
        }
        if (changed) {
            saveInBackground(context, gson.toJson(mipInfo))
        }
    }

    var authError: AipAuthError? = null

    /**
     * SerializedName keeps the stored JSON keys fixed, and -1 marks an unset credential ID.
     */
    data class MipInfo(@field:SerializedName("policyEngineId") var policyEngineId: String? = null,
                       @field:SerializedName("protectionEngineId") var protectionEngineId: String? = null,
                       @field:SerializedName("policyAuthCredId") var policyAuthCredId: Long = -1L,
                       @field:SerializedName("protectionAuthCredId") var protectionAuthCredId: Long = -1L)
}
