package com.jalvidor.common.logging;

/**
 * Contains constants pertaining to support contact information.
 */
public final class SupportContact {

    /**
     * Support email address.
     */
    @ucc.k_2
    public static final String SUPPORT_EMAIL = "support-team@mail.example";

}
