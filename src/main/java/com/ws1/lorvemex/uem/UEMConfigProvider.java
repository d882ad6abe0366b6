package com.ws1.lorvemex.uem;

import android.content.Context;
import android.content.SharedPreferences;

import koincomponent.KoinComponent;

import clientconfig.ClientConfig;
import clientconfig.ClientInfo;
import clientconfig.EnvironmentInfo;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.sdk.context.SDKContext;
import com.ws1.lorvemex.model.Credentials;
import com.ws1.lorvemex.model.DeviceType;
import com.ws1.wha.LorveMexTokenProviderHelper;

import kotlin.jvm.functions.Function0;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

import decoding.KeySource;
import decoding.NameDecoder;
import decoding.StringDecoder;

import annotations.NonNull;

import hubclient.ConfigProvider;

import koincore.Koin;

import sdkdata.SdkDataInfo;

public final class UEMConfigProvider implements ConfigProvider, KoinComponent {
    @NonNull
    private final SDKContext sdkContext;
    private SdkDataInfo sdkDataInfo;

    public UEMConfigProvider(@NonNull SDKContext sdkContext) {
        this.sdkContext = sdkContext;
        sdkDataInfo = sdkContext.getEventSource();
    }

    private final ClientInfo getClientInfo() {
        EnrollmentInfo enrollmentInfo = getEnrollmentInfo();
        return new ClientInfo(enrollmentInfo.getUuid(), enrollmentInfo.getDeviceType(), enrollmentInfo.getPackageName());
    }

    private final EnrollmentInfo getEnrollmentInfo() {
        try {
            String accountId = sdkDataInfo.getAccountId();
            String groupId = sdkDataInfo.getGroupId();
            String awDeviceUid = LanriLorDevice.getAwDeviceUid(sdkContext.getContext());
            DeviceType deviceType = DeviceType.ANDROID;
            Context context = sdkContext.getContext();
            // Package name is read reflectively through obfuscated class and method names
            Method method = Class.forName(StringDecoder.decode("3?4A=60x-86;+38p\u00050.3#50", (short) (KeySource.key() ^ 0xffffa484)))
                    .getMethod(NameDecoder.decode("ZWe@PQXMRO7ITK", (short) (KeySource.key() ^ 0xffffde60)), null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String packageName = (String) result;
            UEMConfigProvider provider = this;
            Function0 saltProvider = () -> provider.sdkDataInfo.getSalt();
            return new EnrollmentInfo(accountId, groupId, awDeviceUid, deviceType, packageName, saltProvider);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private final EnvironmentInfo getEnvironmentInfo() {
        SharedPreferences preferences = sdkContext.getDefaultSharedPreferences();
        return new EnvironmentInfo(Objects.requireNonNull(preferences.getString("greenBoxServerUrl", "")));
    }

    @Override
    @NonNull
    public ClientConfig getConfig() {
        EnvironmentInfo environmentInfo = getEnvironmentInfo();
        return new ClientConfig(environmentInfo.getServerUrl().length() > 0, environmentInfo, getClientInfo(),
                LorveMexTokenProviderHelper.INSTANCE);
    }

    @Override
    @NonNull
    public Credentials getCredentials() {
        return new UEMConfigProvider$getCredentials$1();
    }

    @Override
    @NonNull
    public Koin getKoin() {
        return KoinComponent.super.getKoin();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
