/*
 * Small working replacement for the chips library's shrunk query holder k_2 (package
 * com.android.ex.chips). Written from the tree's callers only (app.lifecycle.ContactChipsUtils,
 * the recipient adapters): a query is a content provider's filter URI, content URI and authority;
 * d is the platform contacts provider's e-mail query (the built-in directory).
 */
package com.android.ex.chips;

import android.net.Uri;
import android.provider.ContactsContract;

public class k_2 {

    /** The platform contacts provider's e-mail addresses (the built-in directory). */
    public static final c_2 d = new c_2(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI,
            ContactsContract.CommonDataKinds.Email.CONTENT_URI, ContactsContract.AUTHORITY);

    /** A query over the e-mail rows of the provider with the given authority. */
    public static c_2 createCustomEmailQuery(Uri filterUri, Uri contentUri, String authority) {
        return new c_2(filterUri, contentUri, authority);
    }

    /** One source of suggestions: the provider's filter URI (the typed text goes into its path). */
    public static class c_2 {
        private final Uri filterUri;
        private final Uri contentUri;
        private final String authority;

        public c_2(Uri filterUri, Uri contentUri, String authority) {
            this.filterUri = filterUri;
            this.contentUri = contentUri;
            this.authority = authority;
        }

        public Uri getFilterUri() {
            return filterUri;
        }

        public Uri getContentUri() {
            return contentUri;
        }

        public String getAuthority() {
            return authority;
        }
    }
}
