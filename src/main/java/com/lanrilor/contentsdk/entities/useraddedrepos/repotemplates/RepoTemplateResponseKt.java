/*
 * Holds four private String constants that name repository template response fields: repository
 * type, link, certificate-based authentication and the OAuth flag.
 */
package com.lanrilor.contentsdk.entities.useraddedrepos.repotemplates;

import ucc.k_2;

public final class RepoTemplateResponseKt {

    @k_2
    private static final String ATTR_REPOSITORY_TYPE = "repositoryType";
    @k_2
    private static final String ATTR_LINK = "link";
    @k_2
    private static final String ATTR_CERTIFICATE_BASED_AUTHENTICATION = "certificateBasedAuthentication";
    @k_2
    private static final String ATTR_OAUTH_ENABLED = "oAuthEnabled";
}
