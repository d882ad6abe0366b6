package com.lanrilor.login.ui.settings.model;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.login.ui.settings.views.SdkHeaderCategoryView;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.ws1.diagnostic.ui.DiagnosticLauncher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import decoding.DecoderMask;
import decoding.DecoderSeed;
import decoding.DualKeyTextDecoder;
import decoding.TextDecoder;

import app.accountsettings.AccountSettingsFragment;

import settingspage.SettingsPageFragment;

import app.network.ResourceIds;

import annotation2.NonNull;

public class SettingsHeaders {

    public static void launchDiagnostics(Context context, CustomHeader header) {
        DiagnosticLauncher.launch(context);
    }

    @NonNull
    public static List<SdkHeaderCategoryView> createHeaders(@NonNull final Context context) {
        try {
            List<SdkHeaderCategoryView> headers = new ArrayList<>(1);

            SdkHeaderCategoryView category = new SdkHeaderCategoryView(context);
            category.setBottomShadowVisibility(true);
            category.setTopShadowVisibility(false);
            category.setTitle(ResourceIds.Ids.CATEGORY_TITLE);
            List<CustomHeader> rowHeaders = new ArrayList<>(2);
            CustomHeader header = new CustomHeader();
            SDKDataModel sdkDataModel = new SdkPreferenceDataModel(context);
            String keyIdData;
            if (TextUtils.isEmpty(sdkDataModel.getKeyId())) {
                // Without a key id the title is resolved through a reflective call on the context
                Object[] args = new Object[1];
                int labelResId = ResourceIds.Ids.DEVICE_ID_LABEL;
                Class<?> targetClass = Class.forName(TextDecoder.decode("9E:GC<6~3><A19>v\u000b649);6",
                        (short) (DecoderSeed.value() ^ 0x5219)));
                Class[] parameterTypes = {int.class};
                args[0] = labelResId;
                Method method = targetClass.getMethod(DualKeyTextDecoder.decode("43C#ED<B<",
                        (short) (DecoderMask.value() ^ 0xf38), (short) (DecoderMask.value() ^ 0x6b81)), parameterTypes);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(context, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                keyIdData = (String) result;
            } else {
                keyIdData = sdkDataModel.getKeyId();
            }
            header.setTitleText(keyIdData);
            header.viewType = ResourceIds.Dimens.VIEW_TYPE_FRAGMENT;
            header.setFragmentClassName(AccountSettingsFragment.class.getName());
            rowHeaders.add(header);

            header = new CustomHeader();
            header.titleResId = ResourceIds.Ids.HEADER_TITLE_SECOND;
            header.viewType = ResourceIds.Dimens.VIEW_TYPE_PLAIN;
            header.setFragmentClassName(SettingsPageFragment.class.getName());
            rowHeaders.add(header);

            // Header Row: Diagnostics
            header = new CustomHeader();
            header.titleResId = ResourceIds.Ids.HEADER_TITLE_THIRD;
            header.viewType = ResourceIds.Dimens.VIEW_TYPE_ACTION;

            header.setClickListener(headerRow -> launchDiagnostics(context, headerRow));
            rowHeaders.add(header);

            category.setCustomHeadersList(rowHeaders);
            headers.add(category);
            return headers;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
