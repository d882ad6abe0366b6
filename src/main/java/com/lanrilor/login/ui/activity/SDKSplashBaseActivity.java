/*
 * Base splash activity that links the SDK running state to an invalid-system-time dialog, and
 * applies branding and a screen orientation at startup. A listener is registered in onStart and
 * removed in onStop. When the state becomes INVALID_SYSTEM_TIME, it sets the static pendingDialog
 * flag and shows the dialog. onResume shows the dialog again while that flag stays set, so a state
 * change that arrives while the activity is paused is not lost. The resumed field gates
 * showErrorDialog, showDialog and the hide methods. Several steps build class and method names at
 * runtime from provider keys and call them through reflection, and every throwable is rethrown
 * unchecked.
 */
package com.lanrilor.login.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.lanrilor.login.DialogUtils;
import com.lanrilor.login.ui.dialog.SDKDialog;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.state.SDKRunningState;
import com.lanrilor.util.DeviceUtil;
import com.lanrilor.pelmetra.ui.activities.BaseSplashActivity;
import com.ws1.wha.BlockController;

import annotations.NonNullParam;

import branding.BrandingApplier;
import branding.BrandingProvider;

import app.enrollment.AlertDialogFragment;

import app.loader.IntCodec2;
import loader.KeyDecoder;
import loader.KeyProvider;
import loader.MaskProvider;
import loader.NameDecoder;
import loader.OffsetProvider;
import app.loader.ReflectUtils;
import loader.SaltProvider;
import loader.SeedProvider;
import loader.ShiftProvider;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import loader.TextDecoder;
import loader.Workers;
import loader.XorProvider;

import app.util2.Logger2;

import app.network.ResourceIds;

import app.preferences.secure.SDKContextHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class SDKSplashBaseActivity extends BaseSplashActivity implements io.AppReadyChecker, BrandingApplier, BlockController, SDKDialog {
    public static final String EMPTY ="";
    /**
     * True only between onResume and onPause, so dialogs are shown or hidden only while the
     * activity is in the foreground.
     */
    public boolean resumed;

    /**
     * Static, so it is shared by every instance and outlives a paused or recreated activity; only
     * the two button handlers of the error dialog clear it.
     */
    public static boolean pendingDialog;
    /**
     * Reacts only to transitions into INVALID_SYSTEM_TIME and ignores other states. The flag is
     * set before the show attempt, so if the activity is not resumed, showErrorDialog returns
     * early and onResume shows the dialog later.
     */
    public SDKRunningState.RunningStateListener stateListener=new SDKRunningState.RunningStateListener() {
        @Override
        public void onRunningStateChanged(SDKRunningState oldState, SDKRunningState state) {
            if (state == SDKRunningState.INVALID_SYSTEM_TIME) {
                setPendingDialog(true);
                showPendingDialog(SDKSplashBaseActivity.this);
            }
        }
    };

    public static void showPendingDialog(SDKSplashBaseActivity activity) {
        activity.showErrorDialog();
    }

    public static void setPendingDialog(boolean pendingDialog) {
        SDKSplashBaseActivity.pendingDialog = pendingDialog;
    }

    /**
     * Looks up a class and a no-argument method by names decoded at runtime, invokes the method on
     * this activity and treats the result as a Context. Only when that Context implements
     * BrandingProvider does it make a second reflective call and apply the provider's branding;
     * otherwise it does nothing.
     */
    public void applyBrandingIfNeeded() {
        try {
            short k = (short) (SeedProvider.value() ^ 0xffffbd85);
            int[] a = new int[ 23 ]; int n = 0;
            // Each character is mapped through an IntCodec2 chosen by the character itself,
            // shifted by the key XOR its position, and mapped back. n counts the characters and
            // bounds the String built below. A name longer than the 23-slot array throws
            // ArrayIndexOutOfBoundsException, which is rethrown.
            for (StringCursor2 s_0 = new StringCursor2(""); s_0.hasNext();) {
                int c = s_0.nextChar();
                IntCodec2 si0 = IntCodec2.forSelector(c);
                a[n] = si0.decode(si0.encode(c) + (k ^ n++));
            }
            Class<?> aClass = Class.forName(new String(a, 0, n));
            short k1 = (short) (KeyProvider.value() ^ 0xffffa91c);

            int[] a1 = new int[ 21 ]; int n1 = 0;
            for (StringCursor2 s_02 = new StringCursor2(""); s_02.hasNext();) {
                int c1 = s_02.nextChar();
                IntCodec2 si02 = IntCodec2.forSelector(c1);
                a1[n1] = si02.decode(si02.encode(c1) - (k1 ^ n1++));
            }
            Method method = aClass.getMethod( new String(a1, 0, n1) );
            Object  result;
            // An InvocationTargetException is unwrapped, so the outer catch rethrows the exception
            // the target method actually threw.
            try {method.setAccessible(true); result = method.invoke(this); }
            catch (InvocationTargetException e) {throw e.getCause(); }
            Context context=(Context)result;
            if (context instanceof BrandingProvider) {
                Class<?> aClass2 = Class.forName(KeyDecoder.decodeWithKey("",
                        (short) (KeyProvider.value() ^ 0xffffbe9f), (short) (KeyProvider.value() ^ 0xffff88cf)));
                Method method2 = aClass2.getMethod(StringDecoder2.decodeWithOffset("",
                        (short) (ShiftProvider.value() ^ 0xffffa5aa)));
                Object result2;
                try {method2.setAccessible(true); result2 = method2.invoke(this); }
                catch (InvocationTargetException e2_) {throw e2_.getCause(); }
                // If the second result does not implement BrandingProvider, this cast throws
                // ClassCastException, which propagates through rethrow.
                BrandingProvider brandingProvider = (BrandingProvider) (Context) result2;
                applyBranding(brandingProvider.getBranding());
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Handler for the positive button. It clears the flag and resets the SDK state to NORMAL
     * before dismissing. Then it builds an Intent whose action is decoded at runtime, restarts the
     * workers and passes the Intent to a method found by reflection. NORMAL does not trigger
     * stateListener, so the reset does not bring the dialog back.
     */
    public final void onSettingsDialogClick(DialogInterface dialogInterface, int i) {
        try {
            pendingDialog = false;
            SDKContextHolder.getSDKContext().getStateManager().updateSdkRunningState(SDKRunningState.NORMAL);
            dialogInterface.dismiss();
            short k9 = (short) (MaskProvider.value() ^ 0xffff8c48);
            int[] a9 = new int[30]; int n9=0;
            for(StringCursor2 s6= new StringCursor2(""); s6.hasNext(); ) {
                int c9 = s6.nextChar(); IntCodec2 si9 = IntCodec2.forSelector(c9);
                // The doubled key plus the position is added to the encoded character; for
                // position 2 the result is decode(encode(c) + 2*k9 + 2).
                a9[n9]=si9.decode(k9+k9+n9+si9.encode(c9));
                n9++;
            }
            String p = new String(a9, 0, n9);
            Intent intent = new Intent(p);
            Workers.restartWorkers();
            Class<?> aClass3 = Class.forName(ReflectUtils.decodeShifted("",
                    (short) (SaltProvider.value() ^ 0xffffa514), (short) (SaltProvider.value() ^ 0xffffae2e)));
            short k10 = (short) (OffsetProvider.value() ^ 0x4690);
            int[] a10 = new int[22]; int n10=0;
            for(StringCursor2 s7= new StringCursor2(""); s7.hasNext(); ) {
                int c10 = s7.nextChar(); IntCodec2 si10 = IntCodec2.forSelector(c10);
                a10[n10]=si10.decode(((k10+k10)+k10)+n10+si10.encode(c10));
                n10++;
            }
            // The single parameter type of the target method is itself a class resolved from a
            // decoded name.
            Class[] classes = { Class.forName(new String(a10, 0, n10)) };
            Object[] intent2 = { intent };
            short k11 = (short) (ShiftProvider.value() ^ 0xffffff18);
            int[] a11 = new int[13]; int n11=0;
            for(StringCursor2 s8 = new StringCursor2(""); s8.hasNext(); ) {
                int c11 = s8.nextChar(); IntCodec2 si11 = IntCodec2.forSelector(c11);
                a11[n11]=si11.decode(k11+n11+si11.encode(c11));
                n11++;
            }
            // The lookup passes the parameter types, so it selects the one-argument overload whose
            // argument is the Intent.
            Method method3 = aClass3.getMethod(new String(a11, 0, n11), classes);
            try {method3.setAccessible(true); method3.invoke(this, intent2); }
            catch (InvocationTargetException e3_) {throw e3_.getCause(); }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Looks up the AlertDialogFragment by tag and dismisses it; if no fragment is found, nothing
     * happens. Called from onPause, which leaves pendingDialog unchanged, so the dialog comes back
     * on the next resume.
     */
    public final void dismissDialog() {
        AlertDialogFragment alertDialogFragment = (AlertDialogFragment) getSupportFragmentManager().findFragmentByTag("");
        if (alertDialogFragment != null) {
            alertDialogFragment.dismiss();
        }
    }

    /**
     * Paired with onStart; each registration is undone by unregisterStateListener in onStop.
     */
    public final void registerStateListener() {
        SDKContextHolder.getSDKContext().getStateManager().registerListener(stateListener);
    }

    public final void unregisterStateListener() {
        SDKContextHolder.getSDKContext().getStateManager().unRegisterListener(stateListener);
    }


    /**
     * Returns silently while the activity is not resumed; the flag is left set, so onResume
     * retries. Otherwise it resolves four strings from resource IDs (title, message and two button
     * labels). Each string comes from a single-int method found by reflection. It then shows a
     * two-button dialog with onSettingsDialogClick as the positive action and a reset-and-dismiss
     * negative action.
     */
    public final void showErrorDialog() {
        try {
            if (!resumed) {
                return;
            }
            int k12 = ResourceIds.Ids.invalidTimeTitle;
            short k13 = (short) (KeyProvider.value() ^ 0xffff9805);
            short k14 = (short) (KeyProvider.value() ^ 0xffffa2b0);
            int[] a12 = new int[23]; int n12=0;
            for(StringCursor2 s9 = new StringCursor2(""); s9.hasNext(); ) {
                int c12 = s9.nextChar(); IntCodec2 si12 = IntCodec2.forSelector(c12);
                a12[n12]=si12.decode((k13+n12+si12.encode(c12))-k14);
                n12++;
            }
            Class<?> aClass4 = Class.forName(new String(a12, 0, n12));
            // Integer.TYPE selects a primitive int parameter; the boxed Integer in jObjs is
            // unboxed by Method.invoke.
            Class[] j = { Integer.TYPE};
            Object[] jObjs = { k12 };
            Method mThd = aClass4.getMethod(ReflectUtils.decodeWithSeed("",
                    (short) (MaskProvider.value() ^ 0xfffffe7f)), j);
            Object fRes;
            try {
                mThd.setAccessible(true); fRes = mThd.invoke(this, jObjs); }
            catch (InvocationTargetException bExc) {throw bExc.getCause(); }
            String t2=(String)fRes;
            int k22 = ResourceIds.Ids.invalidTimeMessage;
            short k132 = (short) (MaskProvider.value() ^ 0xffffab29);
            short k142 = (short) (MaskProvider.value() ^ 0xffff9912);
            int[] a122 = new int[23]; int n122=0;
            for(StringCursor2 s92 = new StringCursor2(""); s92.hasNext(); ) {
                int c122 = s92.nextChar(); IntCodec2 si122 = IntCodec2.forSelector(c122);
                // The reverse of the earlier shifts: the key plus the position, and then a second
                // key, are subtracted from the encoded character.
                a122[n122]=si122.decode(si122.encode(c122)-(k132+n122)-k142);
                n122++;
            }
            Class<?> aClass42 = Class.forName(new String(a122, 0, n122));
            Class[] j2 = { Integer.TYPE};
            Object[] jObjs2 = { k22 };
            short k152 = (short) (XorProvider.value() ^ 0xffffe336);
            int[] a13 = new int[9]; int n13=0;
            for (StringCursor2 s10 = new StringCursor2(""); s10.hasNext();) {
                int c13 = s10.nextChar(); IntCodec2 si13 = IntCodec2.forSelector(c13);
                a13[n13] = si13.decode(si13.encode(c13) - (k152 + k152 + n13));
                n13++;
            }
            Method mThd2 = aClass42.getMethod( new String(a13, 0, n13), j2);
            Object fRes2;
            try {
                mThd2.setAccessible(true); fRes2 = mThd2.invoke(this, jObjs2); }
            catch (InvocationTargetException bExc2) {throw bExc2.getCause(); }
            String t22=(String)fRes2;

            SDKSplashBaseActivity t9 = this;
            DialogInterface.OnClickListener onPositiveClick = (DialogInterface dialog, int which) -> {
               t9.onSettingsDialogClick(dialog,which);
            };
            int k17 = ResourceIds.Ids.invalidTimeFirstButton;
            short k18 = (short) (XorProvider.value() ^ 0xffffd7b6);
            int[] a14 = new int[23]; int n14=0;
            for (StringCursor2 s11 = new StringCursor2(""); s11.hasNext();) {
                int c14 = s11.nextChar(); IntCodec2 si14 = IntCodec2.forSelector(c14);
                // Each position adds a keyTable entry, XORed with twice the key plus the position,
                // to the encoded character. n14 modulo the table length wraps the index, so the
                // name can be longer than the table.
                a14[n14] = si14.decode((StringDecoder2.keyTable[n14 % StringDecoder2.keyTable.length]^(k18+k18+n14))+si14.encode(c14));
                n14++;
            }
            Class<?> aClass6 = Class.forName(new String(a14, 0, n14));
            Class[] classes6 = { Integer.TYPE};
            Object[] intent2 = { k17 };
            Method method6 = aClass6.getMethod(StringDecoder2.decodeWithMask("",
                    (short) (XorProvider.value() ^ 0xffff89fd)), classes6);
            Object result6;
            try {method6.setAccessible(true); result6 = method6.invoke(this, intent2); }
            catch (InvocationTargetException e6_) {throw e6_.getCause(); }
            String negativeTxt = (String)result6;
            // Performs the same flag and state reset as the positive button, but sends no Intent
            // and does not restart the workers.
            DialogInterface.OnClickListener onNegativeCancel = (DialogInterface dialog, int which) -> {
                pendingDialog=false;
                SDKContextHolder.getSDKContext().getStateManager().updateSdkRunningState(SDKRunningState.NORMAL);
                dialog.dismiss();
            };
            int k20 = ResourceIds.Ids.invalidTimeSecondButton;
            Class<?> aClass5 = Class.forName(NameDecoder.decodeName("",
                    (short) (OffsetProvider.value() ^ 0x69ba), (short) (OffsetProvider.value() ^ 0x65b8)));
            Class[] classes5 = { Integer.TYPE};
            Object[] intent3 = { k20 };
            short k21 = (short) (XorProvider.value() ^ 0xfffffbac);
            short k22_ = (short) (XorProvider.value() ^ 0xffffd61a);
            int[] a16 = new int[9]; int n16=0;
            for(StringCursor2 s13 = new StringCursor2(""); s13.hasNext(); ) {
                int c16 = s13.nextChar(); IntCodec2 si16 = IntCodec2.forSelector(c16);
                a16[n16]=si16.decode(((k21+n16)+si16.encode(c16))+k22_);
                n16++;
            }
            Method method5 = aClass5.getMethod( new String(a16, 0, n16), classes5);
            Object result5;
            try {method5.setAccessible(true); result5 = method5.invoke(this, intent3); }
            catch (InvocationTargetException bExc1) {throw bExc1.getCause(); }
            String stripedBoolean = (String) (result5);

            DialogUtils.showTwoButtonDialog(t2,t22,
                    this,onPositiveClick,
                    negativeTxt,onNegativeCancel,
                    stripedBoolean,false);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }


    /**
     * Calls super first, then obtains a Context by reflection. It locks the screen to portrait
     * whenever the device type differs from TABLET9, so only TABLET9 devices keep a free
     * orientation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            DeviceUtil.DeviceType deviceType=DeviceUtil.DeviceType.TABLET9;
            Class<?> aClass = Class.forName(TextDecoder.decodeText("",
                    (short) (ShiftProvider.value() ^ 0xffff8b8b), (short) (ShiftProvider.value() ^ 0xffffe764)));
            short k = (short) (MaskProvider.value() ^ 0xffffe7f8);
            short k1 = (short) (MaskProvider.value() ^ 0xffffd49c);
            int[] a = new int[ 21 ]; int n = 0;
            for (StringCursor2 s_ = new StringCursor2(""); s_.hasNext();) {
                int c = s_.nextChar();
                IntCodec2 si0 = IntCodec2.forSelector(c);
                // Same per-character scheme as the other loops, but the shift combines a wrapped
                // keyTable entry with 2k plus n times k1.
                a[n] = si0.decode((StringDecoder2.keyTable[n % StringDecoder2.keyTable.length] ^ (k + k + n * k1)) + si0.encode(c));
                n++;
            }
            Method method = aClass.getMethod( new String(a, 0, n) );
            Object result;
            try {method.setAccessible(true); result = method.invoke(this); }
            catch (InvocationTargetException e) {throw e.getCause(); }
            Context context=(Context)result;
            if (deviceType != DeviceUtil.getDeviceType(context)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Branding is applied before super.onResume. resumed is set after it, so the showErrorDialog
     * call below passes its resumed check.
     */
    @Override
    public void onResume() {
        applyBrandingIfNeeded();
        super.onResume();
        resumed = true;
        if (pendingDialog) {
            showErrorDialog();
        }
    }

    /**
     * resumed is cleared before dismissDialog, so any show request arriving from now on returns
     * early until the next resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false ;
        dismissDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        registerStateListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterStateListener();
    }

    @Override
    public boolean isAppReady() {
        return SDKContextHolder.getSDKContext().getState() != SDKContext.State.IDLE;
    }

    @Override
    public boolean applicationBlockAllowed() {
        // Logs and always returns false, so this screen never allows an application block.
        Logger2.debug("", "");
        return false;
    }


    /**
     * INFO and every other type show a message dialog; the two calls differ only in the Boolean
     * flag passed. ERROR shows a finish dialog built from the message alone, ignoring title and
     * cancellable. When the activity is not resumed, the request is only logged and not queued,
     * unlike the error dialog.
     */
    @Override
    public void showDialog(@NonNullParam Type dialogType, @NonNullParam String title, @NonNullParam String message, boolean cancellable) {
        if (resumed) {
            switch (dialogType) {
                case INFO:
                    DialogUtils.showMessageDialog(SDKSplashBaseActivity.this, title, message, Boolean.TRUE, cancellable);
                    break;
                case ERROR:
                    DialogUtils.showFinishDialog(message, true, SDKSplashBaseActivity.this);
                    break;
                default:
                    DialogUtils.showMessageDialog(SDKSplashBaseActivity.this, title, message, Boolean.FALSE, cancellable);
            }
        } else {
            Logger2.info("", "");
        }
    }

    @Override
    public boolean isDialogVisible() {
        // Checks each Type's tag in turn and stops at the first dialog that is showing; unlike the
        // hide methods, it does not check resumed.
        for (Type type : Type.values()) {
            if (isTypeShowing(type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isTypeShowing(@NonNullParam Type dialogType) {
        DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(dialogType.getTag());
        // Requires the fragment, its Dialog and isShowing to all hold, so a fragment whose Dialog
        // has not been created yet counts as not showing.
        return dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing();
    }

    /**
     * Returns true only when the activity is resumed and a fragment with the type's tag exists.
     * Dismissal is requested even if that dialog is not currently visible.
     */
    @Override
    public boolean hideDialog(@NonNullParam Type dialogType) {
        if (resumed) {
            DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(dialogType.getTag());
            if (dialogFragment != null) {
                dialogFragment.dismiss();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hideDialogIfAny() {
        if (resumed) {
            for (Type type : Type.values()) {
                if (hideDialog(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not, is thrown
        // unchanged. The RuntimeException return type only lets callers write throw rethrow(e) to
        // end a branch.
        throw (T) thrown;
    }
}
