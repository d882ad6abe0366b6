/*
 * Holds six string key constants declared in one statement, so the NotNull annotation and the
 * static final modifiers cover all of them.
 */
package com.jalvidor.unified.ui;

import annotation.Keep;

import annotations.NotNull;

public final class DialogArgKeys {

    @NotNull
    public static final String ERROR_TITLE_KEY = "errorTitle", ERROR_DESC_KEY = "errorDesc", SEND_MAIL_OP_ID_KEY = "sendMailOpIdKey", SHOWING_IN_DRAFT_KEY = "showingInDraft", SINGLE_ACCOUNT_KEY = "singleAccount", GENERIC_ERROR_KEY = "genericError";

    @Keep
    public static void noOpA(){}
    @Keep
    public static void noOpB(){}
    @Keep
    public static void noOpC(){}
    @Keep
    public static void noOpD(){}
    @Keep
    public static void noOpE(){}
    @Keep
    public static void noOpF(){}
}
