/*
 * Runs two account actions for a SettingsView. onRemoveRequested refreshes the SDK settings and
 * then fetches compliance settings. startAccountRemoval wipes the app with the reason
 * USER_DELETE_ACCOUNT_AND_SERVICE. Both reach classes and methods by reflection, using names and
 * log strings rebuilt at runtime from encoded code points and seed values. Outcomes of the refresh
 * reach the screen only through view.showMessage with a string resource. Any Throwable is rethrown
 * unchecked through sneakyThrow.
 */
package app.accountsettings;

import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import kotlin.Unit;

import log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import codec.BaseSeed;
import codec.CharCodec;
import codec.CharCursor;
import codec.ClassNameDecoder;
import codec.KeySeed;
import codec.MethodNameDecoder;
import codec.MixSeed;
import codec.OffsetSeed;
import codec.SaltSeed;
import codec.ShiftSeed;
import codec.StepSeed;
import codec.TableDecoder;
import codec.TagDecoder;

import sec.ServiceLocator;

import app.network.ResourceIds;

import app.lanrilor.chain.WipeChainHandler;
import app.compliance.AWComplianceHelper;

import annotations.NonNull;

public class SettingsPresenter {
    /**
     * Resolved once in the constructor; the cast throws if the locator returns another type.
     */
    public AwSdkContextManager sdkContext;
    public AWComplianceHelper profileStore;

    public final SettingsView view;

    public SettingsPresenter(@NonNull SettingsView settingsView) {
        // The presenter is built during the fragment's field initialisation, so both services must
        // already be registered by then.
        sdkContext = (AwSdkContextManager) ServiceLocator.get(AwSdkContextManager.class);
        profileStore = (AWComplianceHelper) ServiceLocator.get( AWComplianceHelper.class);

        view = settingsView;
    }

    /**
     * Used only as the log tag in the wipe callbacks.
     */
    public static final String EMPTY_STRING = "";

    public void onRemoveRequested() {
        try {
            Context context = view.getContext();

            // Looks up a no-argument method by a reflected class and method name and calls it on
            // the view's context. Only a result that is an SdkConfigSetting allows the refresh to
            // go on.
            Method getter = Class.forName(ClassNameDecoder.decode("",
                    (short) (MixSeed.value() ^ 0x545e), (short) (MixSeed.value() ^ 0x1944)))
                    .getMethod(TableDecoder.decode("",
                    (short) (BaseSeed.value() ^ 0xffffc93b)), null);
            Object invoked;
            try {
                getter.setAccessible(true);
                invoked = getter.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            // If the result is not an SdkConfigSetting, a warning is logged and ERROR_RESET is
            // shown, and the method returns without refreshing.
            if (!((Context) invoked instanceof AwSdkContextManager.SdkConfigSetting)) {
                short tagKey = (short) (MixSeed.value() ^ 0x1507);
                int[] tagCodes = new int[19];
                CharCursor tagCursor = new CharCursor("");
                int tagLength = 0;
                while (tagCursor.hasNext()) {
                    int codePoint = tagCursor.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    int decoded = codec.decode(codePoint);
                    short[] table = TableDecoder.table;
                    // Because ^ binds looser than +, each character adds table[i % length] XOR
                    // (2·key + i) to the decoded value. At index 2 that is table[2 % length] ^
                    // (2·key + 2).
                    tagCodes[tagLength] = codec.encode((table[tagLength % table.length] ^ tagKey + tagKey + tagLength) + decoded);
                    tagLength++;
                }
                String tag = new String(tagCodes, 0, tagLength);
                short messageKey = (short) (KeySeed.value() ^ 0xffff9339);
                int[] messageCodes = new int[85];
                CharCursor messageCursor = new CharCursor("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int codePoint = messageCursor.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    // Each message character is lowered by three times the key plus its index. The
                    // array allows at most 85 characters.
                    messageCodes[messageLength] = codec.encode(codec.decode(codePoint) - (messageKey + messageKey + messageKey + messageLength));
                    messageLength++;
                }
                Logger.warn(tag, new String(messageCodes, 0, messageLength));
                // Besides the message, showMessage also takes both buttons out of their progress
                // state.
                view.showMessage(ResourceIds.Ids.ERROR_RESET);
                return;
            }

            AwSdkContextManager contextManager = sdkContext;
            Context currentContext = view.getContext();
            short classKey = (short) (StepSeed.value() ^ 0xffff96bf);
            short classStep = (short) (StepSeed.value() ^ 0xffff8af6);
            int[] classCodes = new int[23];
            CharCursor classCursor = new CharCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                CharCodec codec = CharCodec.of(codePoint);
                int decoded = codec.decode(codePoint);
                short[] table = TableDecoder.table;
                // Precedence gives decoded − (table[i % length] ^ (i·step + key)). The array
                // allows at most 23 characters.
                classCodes[classLength] = codec.encode(decoded - (table[classLength % table.length] ^ classLength * classStep + classKey));
                classLength++;
            }
            Method settingGetter = Class.forName(new String(classCodes, 0, classLength))
                    .getMethod(MethodNameDecoder.decode("",
                    (short) (BaseSeed.value() ^ 0xffffd863), (short) (BaseSeed.value() ^ 0xfffff064)), null);
            Object setting;
            try {
                settingGetter.setAccessible(true);
                setting = settingGetter.invoke(currentContext, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            // The reflected setting is cast to SdkConfigSetting for the refresh. If the refresh
            // succeeds, compliance settings are fetched next, and either step failing reports
            // ERROR_RESET.
            contextManager.refreshSdkSettingsAsync(0, true, (AwSdkContextManager.SdkConfigSetting) (Context) setting, new AwSdkContextManager.SdkCallback() {
                @Override
                public void onSuccess(int requestCode, Object data) {
                    // Fetch Compliance Settings
                    getStore(SettingsPresenter.this).fetchComplianceSettingsAndExecute( (Boolean success ) -> {
                        this.onFetched(success);

                        return null;
                    }) ;
                }

                @Override
                public void onFailed(LanriLorSDKException e) {
                    view.showMessage(ResourceIds.Ids.ERROR_RESET);
                }

                public final Unit onFetched(Boolean success) {
                    // Auto-unboxing means a null success would throw NullPointerException here.
                    if (success) {
                        getView(SettingsPresenter.this).showMessage(ResourceIds.Ids.RESET_SUCCESS);
                    } else {
                        // Reuses the refresh failure path for a failed compliance fetch. The null
                        // exception is never read there.
                        onFailed(null);
                    }

                    return null;
                }
            });
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Static accessor through which the anonymous callback reaches the presenter's fields.
     */
    public static AWComplianceHelper getStore(SettingsPresenter settingsPresenter) {
        return settingsPresenter.profileStore;
    }

    public static SettingsView getView(SettingsPresenter settingsPresenter) {
        return settingsPresenter.view;
    }

    /**
     * The progress dialog is shown first, then a warning is logged, a context is resolved by
     * reflection and the wipe is started.
     */
    public void startAccountRemoval() {
        try {
            view.showProgressDialog();
            String tag = TagDecoder.decode("", (short) (BaseSeed.value() ^ 0xfffff304));
            short messageKey = (short) (OffsetSeed.value() ^ 0xffffc8ae);
            int[] messageCodes = new int[40];
            CharCursor messageCursor = new CharCursor("");
            int messageLength = 0;
            while (messageCursor.hasNext()) {
                int codePoint = messageCursor.next();
                CharCodec codec = CharCodec.of(codePoint);
                // Each character is raised by the key plus its index. The array allows at most 40
                // characters.
                messageCodes[messageLength] = codec.encode(messageKey + messageLength + codec.decode(codePoint));
                messageLength++;
            }
            Logger.warn(tag, new String(messageCodes, 0, messageLength));
            Context context = view.getContext();

            // The context handed to the wipe handler is resolved through a class and method decoded at runtime
            short classKey = (short) (ShiftSeed.value() ^ 0xffff8f77);
            short classOffset = (short) (ShiftSeed.value() ^ 0xffffd487);
            int[] classCodes = new int[23];
            CharCursor classCursor = new CharCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                CharCodec codec = CharCodec.of(codePoint);
                // Each character is shifted by the key plus its index minus the offset.
                classCodes[classLength] = codec.encode(classKey + classLength + codec.decode(codePoint) - classOffset);
                classLength++;
            }
            Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
            short methodKey = (short) (SaltSeed.value() ^ 0x3853);
            int[] methodCodes = new int[21];
            CharCursor methodCursor = new CharCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int codePoint = methodCursor.next();
                CharCodec codec = CharCodec.of(codePoint);
                int decoded = codec.decode(codePoint);
                short[] table = TableDecoder.table;
                // Precedence gives decoded − (table[i % length] ^ (key + i)). The array allows at
                // most 21 characters.
                methodCodes[methodLength] = codec.encode(decoded - (table[methodLength % table.length] ^ methodKey + methodLength));
                methodLength++;
            }
            Method contextGetter = contextClass.getMethod(new String(methodCodes, 0, methodLength), null);
            Object invoked;
            try {
                contextGetter.setAccessible(true);
                invoked = contextGetter.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            // This local shadows the sdkContext field; from here on, the name refers to the
            // reflected Context.
            Context sdkContext = (Context) invoked;

            // A fresh preference model is created and handed to the wipe handler.
            SdkPreferenceDataModel sdkDataModel = new SdkPreferenceDataModel();

            // Both callbacks only log, and neither calls the view.
            new WipeChainHandler(sdkContext, sdkDataModel, new AwSdkContextManager.SdkCallback() {
                @Override
                public void onSuccess(int i, Object o) {
                    Logger.info(EMPTY_STRING, "");
                }

                @Override
                public void onFailed(LanriLorSDKException e) {
                    Logger.info(EMPTY_STRING, "");
                }
            }, ClearReasonCode.USER_DELETE_ACCOUNT_AND_SERVICE).wipeApp();
        } catch (Throwable thrown) {
            // Rethrows unchecked so that reflection and wipe errors propagate to the caller
            // unwrapped.
            throw sneakyThrow(thrown);
        }

    }

    /**
     * Same erased-cast rethrow as the fragment's helper; it never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
