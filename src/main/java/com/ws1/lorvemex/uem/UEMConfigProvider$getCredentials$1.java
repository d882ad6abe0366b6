/*
 * An empty subclass that gives UEMConfigProvider an instance of default credentials.
 */
package com.ws1.lorvemex.uem;

import com.ws1.lorvemex.model.Credentials;

public final class UEMConfigProvider$getCredentials$1 extends Credentials.DefaultCredentials {}
