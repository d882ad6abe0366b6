package com.microsoft.rightsmanagement.utils;

import com.microsoft.rightsmanagement.exceptions.InvalidParameterException;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.flows.RMSFlowType;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import logging3.Logger2;

import rms.flows.CalendarOwner;
import rms.flows.GetAuthInfoFlowInput;

import callbacks.AppRestrictions;
import callbacks.BaseSettings;

import errors.ExceptionTranslator;

import text.StringHelper;

/**
 * Holds the auth server URL, resource and scope. Serialization uses a custom stream layout: the
 * version int first, then the three strings.
 */
public class AuthInfo implements Serializable
{
    public static final String TAG = "AuthInfo";
    private static final long serialVersionUID = 1L;

    public String authServerUrl;
    public String resource;
    public String scope;
    /**
     * Starts at 1 for new instances. readObject replaces it with the value stored in the stream.
     */
    public int version = 1;

    /**
     * Reads the authentication information for the given bytes.
     * The result is delivered to the callback.
     *
     * @param bytes input of the auth info flow
     * @param callback receives the result after the operation completes
     * @return handle of the started operation, or null if it could not be started
     *
     * @throws InvalidParameterException if the callback is null
     */
    public static BaseSettings fromBytes(byte[] bytes, AppRestrictions<AuthInfo> callback)  throws InvalidParameterException
    {
        Logger2.log("RMS");



        GetAuthInfoFlowInput  flowInput = new GetAuthInfoFlowInput( bytes);

        return fetch(flowInput, callback);
    }


    public static BaseSettings fromString(String token, AppRestrictions<AuthInfo> callback)  throws InvalidParameterException
    {
        Logger2.log("RMS");



        GetAuthInfoFlowInput  flowInput = new GetAuthInfoFlowInput( token);

        return fetch(flowInput, callback);
    }

    /**
     * A null callback throws before any flow is created. A ProtectionException is reported through
     * callback.onFailure and null is returned, so the caller gets either a handle or a failure
     * callback, not an exception.
     */
    public static BaseSettings fetch(GetAuthInfoFlowInput input, AppRestrictions<AuthInfo> callback) throws InvalidParameterException
    {
        if ( null == callback)
        {
            throw new InvalidParameterException(TAG, "callback is null");
        }

        try
        {
            CalendarOwner flowOwner = CalendarOwner.getInstance();

            // The same callback is handed to the flow, so success and failure both arrive there.
            return flowOwner.createFlow(RMSFlowType.GET_AUTH_INFO, null, callback, "GetAuthInfoClientOp").execute(input);
        }
        catch (ProtectionException e)
        {
            callback.onFailure(ExceptionTranslator.translate(e));
            return null;
        }
    }

    /**
     * Deserializes all fields in the order they are written.
     * The integer version number is read first.
     */
    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException
    {
        // The read order must match writeObject exactly. Reordering or adding a field without
        // changing both breaks reading of data already written.
        this.version = inputStream.readInt();

        this.authServerUrl = (String) inputStream.readObject();
        this.resource = (String) inputStream.readObject();
        this.scope = (String) inputStream.readObject();
    }

    /**
     * Serialize all fields in given order and version.
     */
    private void writeObject(ObjectOutputStream outputStream) throws IOException, ClassNotFoundException
    {
        // Written in the order readObject reads: version, authServerUrl, resource, scope.
        outputStream.writeInt(this.version);

        outputStream.writeObject(this.authServerUrl);
        outputStream.writeObject(this.resource);
        outputStream.writeObject(this.scope);

    }

    public  String    getAuthServerUrl()
    {
        return authServerUrl;
    }

    public  String    getResource()
    {
        return resource;
    }

    public  String    getScope()
    {
        return scope;
    }

    public void setAuthServerUrl(String authServerUrl)
    {
        this.authServerUrl = authServerUrl;
    }

    public void setResource(String resource)
    {
        this.resource = resource;
    }

    public void setScope(String scope)
    {
        this.scope = scope;
    }



    @Override
    public String toString()
    {



        StringBuilder builder = new StringBuilder();


        StringHelper.append(builder, "{mAuthServerUrl:", this.authServerUrl, "}");
        StringHelper.append(builder, "{mResource:", this.resource, "}");
        StringHelper.append(builder, "{mScope:", this.scope, "}");

        return builder.toString();
    }
}
