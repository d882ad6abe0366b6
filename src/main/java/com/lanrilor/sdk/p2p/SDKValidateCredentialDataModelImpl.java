/*
 * Backs ValidateCredentialP2PChannel's data model with SdkPreferenceDataModel, so channel reads
 * and writes go to the SDK's preference store.
 */
package com.lanrilor.sdk.p2p;

import android.content.Context;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;

/**
 * Implementation of ValidateCredentialP2PChannel.SDKValidateCredentialDataModel
 * used to preserve SDK controlled data
 */
public class SDKValidateCredentialDataModelImpl implements ValidateCredentialP2PChannel.SDKValidateCredentialDataModel
{
    SDKDataModel dataModel;

    public SDKValidateCredentialDataModelImpl(Context context)
    {
        dataModel = new SdkPreferenceDataModel(context);
    }

    @Override
    public void setUsername(String username)
    {
        dataModel.setUsername(username);
    }

    @Override
    public void setKeyVersion(String keyVersion)
    {
        // The key version is stored in the group user id field, and getKeyVersion reads it back
        // from the same field.
        dataModel.setGroupUserId(keyVersion);
    }

    @Override
    public String getUsername()
    {
        return dataModel.getUsername();
    }

    @Override
    public String getKeyVersion()
    {
        return dataModel.getGroupUserId();
    }
}
