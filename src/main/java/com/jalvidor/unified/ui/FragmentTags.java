/*
 * Holds two constant strings, each of them a tag name for a fragment.
 */
package com.jalvidor.unified.ui;

import ucc.k_2;

public final class FragmentTags {

    @k_2
    public static final String emailPairTag = "email_pair";

    @k_2
    public static final String aipPermissionTag = "AipPermissionDialogFragment";
}
