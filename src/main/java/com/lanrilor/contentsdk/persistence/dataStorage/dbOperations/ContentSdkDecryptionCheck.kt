/*
 * Exposes a content provider whose only real work happens in call, since query, getType and insert
 * return null and delete and update return zero. A verify_database_accessible call goes ahead only
 * when ContentManager reports its flag clear and the instance built from the application context
 * has a repository store. It then runs verifyAccess(0L) and answers with an empty bundle.
 */
package com.lanrilor.contentsdk.persistence.dataStorage.dbOperations

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import common.delivery.ContentManager
import v.k1_2

/**
 * Content provider that answers the "verify_database_accessible" call
 * by accessing the repository store.
 */
open class ContentSdkDecryptionCheck : ContentProvider() {

    override fun onCreate(): Boolean {
        return true;
    }

    companion object {
        /**
         * [COMPONENT_NAME] defines class name of this component
         */
        @JvmField
        val COMPONENT_NAME = "com.jalvidor.email.ContentSdkDecryptionCheck"

        /**
         * function to do nothing
         */
        @k1_2
        fun doNothing() {}
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // With no attached context, the call returns null without reaching the superclass.
        return context?.applicationContext?.let { context ->
            return when (TextUtils.equals(method, "verify_database_accessible")) {
                // Short-circuit evaluation means the store is fetched only when isFlagClear is
                // true. Any failed condition falls back to the base implementation, which returns
                // null.
                true -> when (ContentManager.isFlagClear() && ContentManager.getInstanceWithContext(context).repositoryStore != null) {
                    true -> {
                        ContentManager.getInstanceWithContext(context).repositoryStore.verifyAccess(0L)
                        Bundle.EMPTY
                    }
                    else -> super.call(method, arg, extras)
                }
                else -> super.call(method, arg, extras)
            }
        }
    }
}
