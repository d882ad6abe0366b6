/*
 * Serves contact photos under this app's own authority by mapping each matching URI onto the
 * system contacts Photos URI with the same id. Callers from other processes must hold the
 * read-contacts permission, while calls from this process skip that check. Only query does any
 * work; insert, update, delete and getType return empty results.
 */
package com.jalvidor.contacts.provider

import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.Binder
import com.jalvidor.common.provider.NoMainThreadContentProvider
import contract.ContactsUris
import app.dbkey.SqlDatabase
import app.di4.AppComponent
import app.logging11.Logger2
import app.photo.PhotoProviderLog

/**
 * Internal ContentProvider to query photos in the system Contacts provider.
 *
 * This content provider serves only to provide a URI with an authority
 * specific to this application for queries to the photos inside the System contacts
 * provider.
 *
 * Only supports photo queries.
 */
open class GalPhotoProvider : NoMainThreadContentProvider() {
    companion object {
        val AUTHORITY = "com.jalvidor.contacts.galphotoprovider"
        val CONTENT_URI = Uri.parse("content://$AUTHORITY")
        val PHOTO_PATH = "gal_photo"

        private val PHOTO_MATCH = 1

        /**
         * Built once when the companion object is first used and shared by every query.
         */
        private val URI_MATCHER = buildMatcher()

        fun buildPhotoUri(id: Long): Uri {
            return ContentUris.withAppendedId(
                    CONTENT_URI.buildUpon()
                            .appendPath(PHOTO_PATH)
                            .build(),
                    id)
        }

        private fun buildMatcher(): UriMatcher {
            val result = UriMatcher(UriMatcher.NO_MATCH)
            // The # wildcard matches only a numeric segment, so a non-numeric id matches nothing
            // and query returns null.
            result.addURI(AUTHORITY, "$PHOTO_PATH/#", PHOTO_MATCH)
            return result
        }
    }

    override fun getDatabase(): SqlDatabase? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun getType(uri: Uri): String? = null

    override fun insert( uri: Uri, values: ContentValues?): Uri? = null

    override fun query(uri: Uri,
               projection: Array<String>?,
               selection: String?,
               selectionArgs: Array<String>?,
               sortOrder: String?): Cursor? {
        enforceNotOnMainThread()
        val context = context
        if (context != null) {
            // Pids are compared so that requests from this app's own process pass without a
            // permission lookup.
            val callingId = Binder.getCallingPid()
            val myId = android.os.Process.myPid()
            // When the context is null this check is skipped, and the null context case below then
            // returns null.
            if (callingId != myId && !AppComponent.get().permissionManager().hasReadContactsPermission(context)) {
                // Check for READ_CONTACTS permission
                throw SecurityException("Does not have READ_CONTACTS permission")
            }
        }
        if (URI_MATCHER.match(uri) == PHOTO_MATCH) {
            // Takes the trailing numeric segment, so gal_photo/42 gives 42.
            val id = ContentUris.parseId(uri)
            val photoUri = ContentUris.withAppendedId(ContactsUris.Photos.getContentUri(), id)
            if (context != null) {
                // Only the projection is passed on; the caller's selection, arguments and sort
                // order are dropped.
                return context.contentResolver.query(photoUri, projection, null, null, null)
            } else {
                Logger2.error(PhotoProviderLog.getTag(), "Context is null for photo query.")
                return null
            }
        }
        // Any URI that does not match the photo pattern returns null.
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?,
                        selectionArgs: Array<String>?)= 0
}
