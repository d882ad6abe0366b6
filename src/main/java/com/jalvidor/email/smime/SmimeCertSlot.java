package com.jalvidor.email.smime;

/** Which of an account's two S/MIME certificates is meant: the one it signs with, or encrypts with. */
public enum SmimeCertSlot {
    SIGNING,
    ENCRYPTION
}
