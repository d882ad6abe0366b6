/*
 * Prompts for passcode entry or creation when the user is not logged in and has no token;
 * otherwise it marks the user authenticated where that applies and moves along the handler chain.
 * The constructor resolves a class and a no-argument method by reflection, invokes that method on
 * the host's context, and keeps the returned object as context. handle then casts that object to
 * AppComponent to reach the token store, so the invoked method must return a Context that is also
 * an AppComponent.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import chain.BaseHandler;
import loginflow.LoginFlowHost;
import component.AppComponent;
import app.lanrilor.chain.ManagedChainHost;
import app.passcode.Token;
import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import loader.CharCodec;
import loader.KeyTable;
import app.loader.Random2;
import loader.SeedProvider;
import loader.StringCursor;

/**
 * Handler for prompting users to create or enter new passcode.
 */

public class
        PasscodeUiHandler extends BaseHandler
{
    public static final String TAG = "PasscodeUiHandler";
    public Context context;

    /**
     * Throws whatever the reflective lookup or the invoked method throws; an
     * InvocationTargetException is unwrapped to its cause.
     */
    public PasscodeUiHandler(LoginFlowHost.Listener callback, ManagedChainHost httpManager)
            throws Throwable
    {
        super(callback);
        final Context hostContext = httpManager.getContext();
        // Resolves a no-argument method by reflection and invokes it on the host context.
        final short classKey = (short) (Random2.getValue() ^ 0xffffda35);
        final short classOffset = (short) (Random2.getValue() ^ 0xffffbb32);
        final int[] classChars = new int[23];
        final StringCursor classCursor = new StringCursor("");
        int classLength = 0;
        while (classCursor.hasNext())
        {
            final int encoded = classCursor.next();
            final CharCodec codec = CharCodec.forChar(encoded);
            // Each code is shifted up by the key plus the index, minus the offset; more than 23
            // characters would overrun classChars.
            classChars[classLength] = codec.fromCode(classKey + classLength + codec.toCode(encoded) - classOffset);
            classLength++;
        }
        final Class<?> reflectedClass = Class.forName(new String(classChars, 0, classLength));
        final short methodKey = (short) (SeedProvider.getSeed() ^ 0xfffff0f9);
        final int[] methodChars = new int[21];
        final StringCursor methodCursor = new StringCursor("");
        int methodLength = 0;
        while (methodCursor.hasNext())
        {
            final int encoded = methodCursor.next();
            final CharCodec codec = CharCodec.forChar(encoded);
            final int decoded = codec.toCode(encoded);
            final short[] keys = KeyTable.VALUES;
            // A KeyTable entry, picked cyclically by index, is XORed with the key plus the index,
            // and the result is subtracted from the code; + binds tighter than ^.
            methodChars[methodLength] = codec.fromCode(decoded - (keys[methodLength % keys.length] ^ methodKey + methodLength));
            methodLength++;
        }
        final Method method = reflectedClass.getMethod(new String(methodChars, 0, methodLength), null);
        Object invokeResult;
        try
        {
            method.setAccessible(true);
            invokeResult = method.invoke(hostContext, null);
        }
        catch (InvocationTargetException e)
        {
            throw e.getCause();
        }
        // A result that is not a Context throws ClassCastException here, so construction fails.
        context = (Context) invokeResult;
    }

    @Override
    public void handle(SDKDataModel data)
    {
        dataModel = data;
        reportProgress(data);
        final Token token = (((AppComponent) context).getTokenStore().getToken());
        Logger2.debug(TAG, "SITHLogin: Initializing passcode handler.");
        // Prompts only when the user is not logged in, version is not 0 and no token is stored.
        // Version 1 asks the launcher for request 3, and any other non-zero version for request 1;
        // handleNextHandler is not called on this path.
        if ((!data.isLoggedIn()) && (data.getVersion() != 0) && (token == null))
        {
            Logger2.debug(TAG, "SITHLogin: start authentication activity.");
            if (data.getVersion() == 1)
            {
                Logger2.debug(TAG, "Login: start passcode activity.");
                activityLauncher.getDetails(3, this);
            }
            else
            {
                activityLauncher.getDetails(1, this);
            }
        }
        else
        {
            // With no login and version 2, this branch is reached only because a token exists; an
            // accepted EULA then sets both security flags true before the chain continues.
            if ((!data.isLoggedIn()) && data.isEulaAccepted() && (data.getVersion() == 2))
            {
                Logger2.debug(TAG, "SITHLogin: User is authenticated.");
                data.setSecurityFlags(true, true);
            }
            handleNextHandler(data);
        }
    }
}
