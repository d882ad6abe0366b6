package com.jalvidor.sdk;

import android.content.Context;

import annotation.NonNull;

import console.validation.CredentialsValidator;

import javax.inject.Inject;

/**
 * The profile reader that CertificateModule provides while the mocked console is on (WelcomeActivity
 * turns it on from its launch extra). The mocked console's profiles are a test asset that this tree
 * does not carry, so the managed profile is read as the framework reader reads it: no console
 * policy is dropped while the mocked console is on.
 */
public class MockedConsoleProfileReader extends LanriLorFrameworkProfileReader {

    /** The mocked console's credentials validator (MockedConsoleProfileReaderMembersInjector sets it). */
    @Inject
    public CredentialsValidator ogCredentialsValidator;

    public MockedConsoleProfileReader(@NonNull Context context) {
        super(context);
    }
}
