/*
 * Binds an activity's lifecycle to the SDK login session. It listens for authentication time-out
 * broadcasts, SDK state and running-state changes, and compliance results, and answers by
 * notifying a TimeOutListener, showing a closing dialog, an invalid-system-time dialog or a
 * compliance-violation screen. The session is a static field filled from ServiceLocator in
 * onCreate, so all helpers share it, and the methods that use it without a null check need
 * onCreate to have run first. attach registers the receiver and listeners and detach removes them.
 * startAuthentication sets the active flag and onPause clears it, and that flag gates the dialogs
 * and time-out handling. Several dialog strings and target methods are found at run time: class
 * and method names are built from code points and invoked by reflection, and checked failures are
 * rethrown unchecked.
 */
package com.lanrilor.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import annotation2.Keep2;
import annotation2.NonNull2;

import annotations.NonNullable;

import app.SdkModule;

import broadcast.LocalBroadcaster;

import app.channel.ShiftBasedAccessChannel;

import app.compliance.ComplianceListener;
import app.compliance.ComplianceManager;

import app.enrollment.ProgressDialogFragment;

import app.feedback.ShakeFeedbackDetector;

import loader.CharDecoder;
import loader.ConstantPoolA;
import loader.DualKeyDecoder;
import app.loader.Launcher;
import app.loader.LazyState;
import loader.NameDecoder;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.ReflectUtil;
import app.loader.ReflectiveLoader;
import app.loader.RuntimeSeeds;
import app.loader.SecureRandomSource2;
import app.loader.SeedMixer;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;

import app.util2.Logger2;

import app.network.ResourceIds;

import app.preferences.secure.SDKContextHolder;

import app.session.SessionManager;

import com.lanrilor.core.compliance.ComplianceTaskResult;
import com.lanrilor.core.compliance.ComplianceViolationActivity;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.configuration.SettingsStore;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.state.SDKRunningState;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import sec.ServiceLocator;

/**
 * Implements ComplianceListener so that ComplianceManager delivers results to this helper between
 * attach and detach.
 */
public class BaseActivityAuthHelper implements ComplianceListener {

   /**
    * Fragment tag for the closing ProgressDialogFragment. It is static and not final, so a
    * reassignment changes the tag for every helper.
    */
   public static String closingDialogTag = "CLOSING_DIALOG";
   public static final String LOG_TAG = "SDKBaseActivityD";
   /**
    * Weak reference so the helper does not keep the listener alive. get() returns null once the
    * listener has been collected.
    */
   public final WeakReference<TimeOutListener> callbackRef;
   /**
    * Weak reference to the owning activity. getContext returns null after collection, and the
    * dialog methods check for that before showing anything.
    */
   public final WeakReference<Activity> activityRef;
   /**
    * Static, so every helper and every activity works on the same session object, replaced on each
    * onCreate.
    */
   public static LegacySessionWrapper session;
   /**
    * Holds the last closing dialog shown by showAuthenticationError, so that onPause can dismiss
    * it.
    */
   public ProgressDialogFragment dialog;
   /**
    * True from a successful startAuthentication until onPause. While false, time-out broadcasts
    * are ignored and neither dialog is shown.
    */
   public boolean active = false;
   /**
    * Set when the SDK reports an invalid system time and cleared by either button of that dialog.
    * While it stays set, each startAuthentication shows the dialog again.
    */
   public boolean invalidSystemTime;
   /**
    * Set only by blockLogin and never cleared in this class. Once it is set, isAuthReady returns
    * false for the rest of this helper's life.
    */
   public boolean loginBlocked = false;
   public BroadcastReceiver timeOutReceiver = new BroadcastReceiver()
   {
      @Override
      public void onReceive(Context context, Intent intent)
      {
         // Filters on the same action string that registerTimeOutReceiver uses for its
         // IntentFilter.
         if ("com.lanrilor.core.AUTHENTICATION_TIME_OUT".equals(intent.getAction()))
         {
            Logger2.debug(LOG_TAG, "Login: timeout: time out broadcast received");
            // A paused activity ignores the time-out, because onPause clears active.
            if (active)
            {
               // When the feature is supported, the closing dialog replaces the listener callback,
               // and the return keeps the callback from also firing.
               if (SDKContextHolder.getSDKContext().supportsFeature()) {
                  showAuthenticationError();
                  return;
               }
               notifyTimeOutCallback();
            }
         }
      }
   };
   /**
    * Forwards every SDK state change to onStateChanged, which acts only on IDLE.
    */
   public SDKContext.State.StateListener stateListener = state -> onStateChanged(state);

   public SDKRunningState.RunningStateListener runningStateListener = new SDKRunningState.RunningStateListener()
   {
      @Override
      public void onRunningStateChanged(SDKRunningState oldState, SDKRunningState newState)
      {
         switch (newState)
         {
            // On USER_LOGIN the shared session is marked invalid and logged out. The null check
            // covers a running-state change that arrives before any onCreate has filled the
            // session.
            case USER_LOGIN:
               if (getSharedSession() != null){
                  getSharedSession().setSessionValid(false);
                  getSharedSession().setUserLoggedIn(false);
               }
               return;
            // Records the flag before trying the dialog. If the activity is not active, the dialog
            // is skipped and the flag makes startAuthentication show it later. All other states
            // are ignored.
            case INVALID_SYSTEM_TIME:
               Logger2.error( LOG_TAG, "HMAC error due to invalid system time");
               invalidSystemTime = true;
               showInvalidSystemTimeDialog();
               return;
         }
      }
   };

   /**
    * Requires the activity to implement TimeOutListener. Otherwise the cast throws
    * ClassCastException.
    */
   public BaseActivityAuthHelper(Activity activity)
   {
      this(activity, (TimeOutListener)activity);
   }

   public BaseActivityAuthHelper(Activity activity, TimeOutListener listener)
   {
      activityRef = new WeakReference<>(activity);
      callbackRef = new WeakReference<>(listener);
   }

  public static LegacySessionWrapper getSharedSession(){
      return session;
   }

   /**
    * Only IDLE is handled. It calls the listener directly and, unlike the broadcast path, does not
    * check active.
    */
   private void onStateChanged(SDKContext.State state)
   {
         switch (state)
         {
            case IDLE:
               notifyTimeOutCallback();
         }
   }

   /**
    * Refreshes the session and then launches login with the current activity. It needs onCreate to
    * have set the session.
    */
   public void lockAndValidateSession2()
   {
      session.refresh();
      session.launchLogin(getContext());
   }

   @Deprecated(since = "Not recommended since 19.11, use lockAndValidateSession() instead")
   public void lockSession()
   {
      session.refresh();
      session.launchLogin(getContext());
   }

   /**
    * Prepares the shared session with the current activity. It dereferences the session without a
    * null check.
    */
   public void refreshSession()
   {
      session.prepare(getContext());
   }

   /**
    * Forwards the result only once a session exists, so results that arrive before onCreate are
    * dropped.
    */
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (session != null) session.handleActivityResult(requestCode, resultCode, data, getContext());
   }

   /**
    * The session is fetched first, so the state check and later calls see this activity's session.
    */
   public void onCreate(Bundle savedInstanceState)
   {
      session = (LegacySessionWrapper) ServiceLocator.get(LegacySessionWrapper.class);
      checkSdkStateAndShowWarning();
   }


   public void onResume() { }


   public void onDestroy() { }


   /**
    * Every new intent rechecks for a pending compliance policy screen.
    */
   public void onNewIntent(Intent newIntent){
      showComplianceViolation();
   }

   /**
    * Clears active first, so time-outs and dialogs raised while paused are ignored. It disables
    * the session timeout, copies isLocked into sessionValid for a logged-in session, and dismisses
    * any closing dialog.
    */
   public void onPause()
   {
      active = false;
      if (session != null){
         session.setTimeoutEnabled(false);
         if (session.isLoggedIn()){
            session.setSessionValid(session.isLocked());
         }
      }
      if (dialog != null) dialog.dismiss();
   }


   @Override
   public void onComplianceResults(@NonNullable List<ComplianceTaskResult> results) {
      showComplianceViolation();
   }

   /**
    * Order matters. The readiness check blocks login before anything is shown, and active must be
    * true before the dialog calls, because those dialogs return without showing when active is
    * false.
    */
   public void startAuthentication()
   {
      if (!isAuthReady()) {
         blockLogin();
         return;
      }
      showComplianceViolation();
      active = true;
      if(invalidSystemTime)
         showInvalidSystemTimeDialog();
      // Rebinds the shake detector to this activity only while it is already listening.
      ShakeFeedbackDetector feedbackDetector = ShakeFeedbackDetector.getInstance(getAppContext());
      if (feedbackDetector.isListening()) feedbackDetector.setActivity(getContext());
      // Same choice as in the time-out receiver: when the feature is supported, the closing dialog
      // is shown instead of the login UI.
      if (SDKContextHolder.getSDKContext().supportsFeature()){
         showAuthenticationError();
         return;
      }
      session.showLogin(activityRef.get());
   }

   /**
    * Does nothing until isAuthReady passes. Otherwise it notifies the UserInteractionNotifier
    * listeners, and each of the five interaction hooks below ends here.
    */
   public final void resetInactivityTimer() {
      if (!isAuthReady()) return;
      SdkModule.resolve(UserInteractionNotifier.class).notifyListeners();
   }

   /**
    * Registers the time-out receiver, both state listeners and the compliance listener. detach
    * removes the same three in the same order.
    */
   public void attach() {
      registerTimeOutReceiver();
      registerListeners();
      ComplianceManager.INSTANCE.addListener(this);
   }

   public void detach() {
      unregisterTimeOutReceiver();
      unregisterListeners();
      ComplianceManager.INSTANCE.removeListener(this);
   }

   /**
    * Passes this helper so that a listener shared by several helpers can tell which one timed out.
    */
   public final void notifyTimeOutCallback()
   {
      callbackRef.get().onTimeOut(this);
   }

   private void registerListeners() {
      SDKContextHolder.getSDKContext().getStateManager().registerListener(stateListener);
      SDKContextHolder.getSDKContext().getStateManager().registerListener(runningStateListener);
   }

   private void unregisterListeners() {
      SDKContextHolder.getSDKContext().getStateManager().unRegisterListener(stateListener);
      SDKContextHolder.getSDKContext().getStateManager().unRegisterListener(runningStateListener);
   }

   /**
    * Registers on the application context from getAppContext, so the receiver is tied to the
    * application context and not to the activity.
    */
   public final void registerTimeOutReceiver() {
      IntentFilter filter = new IntentFilter("com.lanrilor.core.AUTHENTICATION_TIME_OUT");
      LocalBroadcaster.getInstance(getAppContext()).registerReceiver(timeOutReceiver, filter);
      Logger2.debug(LOG_TAG, "Login: timeout: register time out receiver " + getClass().getName());
   }

   public final void unregisterTimeOutReceiver() {
      LocalBroadcaster.getInstance(getAppContext()).unregisterReceiver(timeOutReceiver);
      Logger2.debug(LOG_TAG, "Login: timeout: unregister time out receiver " + getClass().getName());
   }

   /**
    * Builds the closing dialog message by calling, through reflection, a method that takes an int
    * on the activity with the closingMessage resource id, and casts the result to String. The
    * dialog is shown only while the activity exists and active is true.
    */
   public final void showAuthenticationError()
   {
      try {
         Activity activity = activityRef.get();
         if ((activity != null) && (active))
         {
            Object[] args = new Object[1];
            final int resId = ResourceIds.Ids.closingMessage;
            // The class name is decoded from a seed that is the RuntimeSeeds hash XORed with a
            // fixed mask.
            Class<?> targetClass = Class.forName(StringDecoder2.decodeShifted("", (short) (RuntimeSeeds.getHash() ^ 0x25bc)));
            Class<?>[] parameters = {int.class};
            args[0] = resId;
            Method method = targetClass.getMethod(StringDecoder3.decodeName("", (short) (ConstantPoolA.nextInt() ^ 0xffff87cf)), parameters);
            Object message;
            try {
               method.setAccessible(true);
               message = method.invoke(activity, args);
            } catch (InvocationTargetException e) {
               // Unwraps the reflective wrapper so callers see the exception the invoked method
               // threw.
               throw e.getCause();
            }
            dialog = ProgressDialogFragment.newInstance((String) message);

            // The cast requires a FragmentActivity. Any other activity throws ClassCastException,
            // which rethrow passes on.
            FragmentManager fragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
            dialog.show(fragmentManager, closingDialogTag);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Looks up four strings by reflection, each through a method that takes an int resource id and
    * is invoked on the activity: title, message, settings label and cancel label. It then shows a
    * two-button dialog whose buttons route to onDateSettingsClicked and onCancelClicked.
    */
   private void showInvalidSystemTimeDialog()
   {
      try {
         Activity activity = activityRef.get();
         if ((activity != null) && (active))
         {
            int titleResId = ResourceIds.Ids.invalidTimeTitle;
            short titleClassSeed = (short) (RuntimeSeeds.getHash() ^ 0x7b9e);
            // Holds up to 23 code points. Longer input throws ArrayIndexOutOfBoundsException,
            // which the outer catch rethrows.
            int[] titleClassChars = new int[23];
            StringCursor2 titleClassCursor = new StringCursor2("");
            int titleClassLength = 0;
            while (titleClassCursor.hasNext()) {
               int codePoint = titleClassCursor.next();
               CharDecoder decoder = CharDecoder.of(codePoint);
               // Each decoded code point is the input value minus (3 × seed + index). For example,
               // seed 2 at index 1 subtracts 7.
               titleClassChars[titleClassLength] = decoder.fromValue(decoder.toValue(codePoint) - (titleClassSeed + titleClassSeed + titleClassSeed + titleClassLength));
               titleClassLength++;
            }
            Class<?> titleClass = Class.forName(new String(titleClassChars, 0, titleClassLength));
            Class<?>[] titleParameters = {int.class};
            Object[] titleArgs = {titleResId};
            short titleMethodOffset = (short) (RuntimeSeeds.getHash() ^ 0x650a);
            short titleMethodStep = (short) (RuntimeSeeds.getHash() ^ 0x2d0c);
            int[] titleMethodChars = new int[9];
            StringCursor2 titleMethodCursor = new StringCursor2("");
            int titleMethodLength = 0;
            while (titleMethodCursor.hasNext()) {
               int codePoint = titleMethodCursor.next();
               CharDecoder decoder = CharDecoder.of(codePoint);
               int value = decoder.toValue(codePoint);
               short[] keys = StringDecoder2.keys;
               // Java binds * and + before ^, so this subtracts keys[i % keys.length] ^ (i × step
               // + offset). For example, i = 2, step = 3, offset = 1 gives keys[2 % len] ^ 7.
               titleMethodChars[titleMethodLength] = decoder.fromValue(value - (keys[titleMethodLength % keys.length] ^ titleMethodLength * titleMethodStep + titleMethodOffset));
               titleMethodLength++;
            }
            Method titleMethod = titleClass.getMethod(new String(titleMethodChars, 0, titleMethodLength), titleParameters);
            Object title;
            try {
               titleMethod.setAccessible(true);
               title = titleMethod.invoke(activity, titleArgs);
            } catch (InvocationTargetException e) {
               throw e.getCause();
            }
            String errorTitle = (String) title;

            int messageResId = ResourceIds.Ids.invalidTimeMessage;
            short messageClassOffset = (short) (SecureRandomSource2.nextInt() ^ 0x1156);
            short messageClassShift = (short) (SecureRandomSource2.nextInt() ^ 0x2540);
            int[] messageClassChars = new int[23];
            StringCursor2 messageClassCursor = new StringCursor2("");
            int messageClassLength = 0;
            while (messageClassCursor.hasNext()) {
               int codePoint = messageClassCursor.next();
               CharDecoder decoder = CharDecoder.of(codePoint);
               // Adds offset + shift + index to each value, the reverse direction of the title
               // loop.
               messageClassChars[messageClassLength] = decoder.fromValue(messageClassOffset + messageClassLength + decoder.toValue(codePoint) + messageClassShift);
               messageClassLength++;
            }
            Class<?> messageClass = Class.forName(new String(messageClassChars, 0, messageClassLength));
            Class<?>[] messageParameters = {int.class};
            Object[] messageArgs = {messageResId};
            Method messageMethod = messageClass.getMethod(ReflectUtil.decode("", (short) (LazyState.getSeed() ^ 0xffffd7aa)), messageParameters);
            Object message;
            try {
               messageMethod.setAccessible(true);
               message = messageMethod.invoke(activity, messageArgs);
            } catch (InvocationTargetException e) {
               throw e.getCause();
            }
            String errorMessage = (String) message;

            Class<?>[] positiveParameters = {int.class};
            // Captures the activity, so the settings button can start the date-settings screen
            // from it.
            DialogInterface.OnClickListener positiveLabel = (dialog1, which) -> onDateSettingsClicked(activity, dialog1, which);

            int positiveResId = ResourceIds.Ids.openSettingsLabel;
            Class<?> positiveClass = Class.forName(Launcher.decodeKeyed("", (short) (LazyState.getSeed() ^ 0xffffb2fa)));
            Object[] positiveArgs = {positiveResId};
            short positiveMethodOffset = (short) (SecureRandomSource2.nextInt() ^ 0x7f17);
            short positiveMethodStep = (short) (SecureRandomSource2.nextInt() ^ 0x5c68);
            int[] positiveMethodChars = new int[9];
            StringCursor2 positiveMethodCursor = new StringCursor2("");
            int positiveMethodLength = 0;
            while (positiveMethodCursor.hasNext()) {
               int codePoint = positiveMethodCursor.next();
               CharDecoder decoder = CharDecoder.of(codePoint);
               // The parentheses apply the XOR first: each value gains (i × step ^ offset). For
               // example, i = 1, step = 4, offset = 1 adds 5.
               positiveMethodChars[positiveMethodLength] = decoder.fromValue((positiveMethodLength * positiveMethodStep ^ positiveMethodOffset) + decoder.toValue(codePoint));
               positiveMethodLength++;
            }
            Method positiveMethod = positiveClass.getMethod(new String(positiveMethodChars, 0, positiveMethodLength), positiveParameters);
            Object positive;
            try {
               positiveMethod.setAccessible(true);
               positive = positiveMethod.invoke(activity, positiveArgs);
            } catch (InvocationTargetException e) {
               throw e.getCause();
            }
            String positiveText = (String) positive;
            // The cancel button only resets state and closes the dialog, through onCancelClicked.
            DialogInterface.OnClickListener negativeLabel = (dialog12, which) -> onCancelClicked(dialog12, which);

            Object[] negativeArgs = new Object[1];
            int negativeResId = ResourceIds.Ids.cancelLabel;
            Class<?> negativeClass = Class.forName(StringDecoder2.decodeWithOffset("", (short) (Random2.getValue() ^ 0xffffd0f9)));
            Class<?>[] negativeParameters = {int.class};
            negativeArgs[0] = negativeResId;
            short negativeMethodOffset = (short) (RandomSource.nextInt() ^ 0xffffc1d8);
            short negativeMethodStep = (short) (RandomSource.nextInt() ^ 0xffffe8c2);
            int[] negativeMethodChars = new int[9];
            StringCursor2 negativeMethodCursor = new StringCursor2("");
            int negativeMethodLength = 0;
            while (negativeMethodCursor.hasNext()) {
               int codePoint = negativeMethodCursor.next();
               CharDecoder decoder = CharDecoder.of(codePoint);
               // Subtracts (i × step ^ offset), the mirror of the positive-label loop.
               negativeMethodChars[negativeMethodLength] = decoder.fromValue(decoder.toValue(codePoint) - (negativeMethodLength * negativeMethodStep ^ negativeMethodOffset));
               negativeMethodLength++;
            }
            Method negativeMethod = negativeClass.getMethod(new String(negativeMethodChars, 0, negativeMethodLength), negativeParameters);
            Object negative;
            try {
               negativeMethod.setAccessible(true);
               negative = negativeMethod.invoke(activity, negativeArgs);
            } catch (InvocationTargetException e) {
               throw e.getCause();
            }
            DialogUtils.showTwoButtonDialog(errorTitle, errorMessage, activity, positiveLabel, positiveText, negativeLabel, (String) negative, false);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Keep2(otherwise = 2)
   public void showComplianceViolation() {
      try {
         final Intent policyIntent = ComplianceViolationActivity.getPolicyIntent();
         if (policyIntent != null)
         {
            ShiftBasedAccessChannel.reportAccessChange(SdkModule.resolve(SDKDataModel.class).isTokenValid(), policyIntent);
            short tagOffset = (short) (SecureRandomSource2.nextInt() ^ 0x69e9);
            short tagShift = (short) (SecureRandomSource2.nextInt() ^ 0x55d6);
            int[] tagChars = new int[16];
            StringCursor2 tagCursor = new StringCursor2("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
               int codePoint = tagCursor.next();
               CharDecoder decoder = CharDecoder.of(codePoint);
               // Each code point is the value minus (offset + index) plus shift.
               tagChars[tagLength] = decoder.fromValue(decoder.toValue(codePoint) - (tagOffset + tagLength) + tagShift);
               tagLength++;
            }
            String tag = new String(tagChars, 0, tagLength);
            short messageSeed = (short) (SeedMixer.nextInt() ^ 0xffff8336);
            int[] messageChars = new int[32];
            StringCursor2 messageCursor = new StringCursor2("");
            int messageLength = 0;
            while (messageCursor.hasNext()) {
               int codePoint = messageCursor.next();
               CharDecoder decoder = CharDecoder.of(codePoint);
               // Adds 3 × seed + index to each value, the same shape as in
               // checkSdkStateAndShowWarning.
               messageChars[messageLength] = decoder.fromValue(messageSeed + messageSeed + messageSeed + messageLength + decoder.toValue(codePoint));
               messageLength++;
            }
            Logger2.info(tag, new String(messageChars, 0, messageLength));
            final Context context = getAppContext();
            ReflectiveLoader.restartWorkers();
            short classSeed = (short) (RuntimeSeeds.getHash() ^ 0x7462);
            int[] classChars = new int[23];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
               int codePoint = classCursor.next();
               CharDecoder decoder = CharDecoder.of(codePoint);
               classChars[classLength] = decoder.fromValue(classSeed + classLength + decoder.toValue(codePoint));
               classLength++;
            }
            Class<?> targetClass = Class.forName(new String(classChars, 0, classLength));
            // The single parameter type is also resolved by name, and it must accept the policy
            // intent passed in args.
            Class<?>[] parameters = {Class.forName(ReflectUtil.decodeKeyed("", (short) (SeedMixer.nextInt() ^ 0xfffffae1),
                  (short) (SeedMixer.nextInt() ^ 0xffff9d66)))};
            Object[] args = {policyIntent};
            short methodSeed = (short) (RandomSource.nextInt() ^ 0xfffff0e2);
            int[] methodChars = new int[13];
            StringCursor2 methodCursor = new StringCursor2("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
               int codePoint = methodCursor.next();
               CharDecoder decoder = CharDecoder.of(codePoint);
               int value = decoder.toValue(codePoint);
               short[] keys = StringDecoder2.keys;
               // Precedence makes the key term keys[i % keys.length] ^ (seed + i).
               methodChars[methodLength] = decoder.fromValue(value - (keys[methodLength % keys.length] ^ methodSeed + methodLength));
               methodLength++;
            }
            Method method = targetClass.getMethod(new String(methodChars, 0, methodLength), parameters);
            try {
               method.setAccessible(true);
               // Invoked on the application context, not on the activity, so it does not depend on
               // the activity still existing.
               method.invoke(context, args);
               return;
            } catch (InvocationTargetException e) {
               throw e.getCause();
            }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Marks login as blocked for good, then launches login through SessionManager only if the
    * activity has not been collected.
    */
   public void blockLogin() {
      loginBlocked = true;
      Activity activity = getContext();
      if (activity != null) SessionManager.launchLogin(activity);
   }

   /**
    * Clears the flag and sets the running state back to NORMAL before opening settings, so that
    * the next startAuthentication does not show the dialog again.
    */
   public final void onDateSettingsClicked(Activity activity, DialogInterface dialog, int which) {
      try {
         invalidSystemTime = false;
         SDKContextHolder.getSDKContext().getStateManager().updateSdkRunningState(SDKRunningState.NORMAL);
         dialog.dismiss();
         Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
         ReflectiveLoader.restartWorkers();
         activity.startActivity(intent);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Same reset as the settings button, but the user stays on the current screen.
    */
   public final void onCancelClicked(DialogInterface dialog, int which) {
      invalidSystemTime = false;
      SDKContextHolder.getSDKContext().getStateManager().updateSdkRunningState(SDKRunningState.NORMAL);
      dialog.dismiss();
   }

   /**
    * Reports the active flag: true between a successful startAuthentication and onPause. It is not
    * a check of credentials.
    */
   public boolean isAuthenticated() {
      return active;
   }

   /**
    * Can return null once the activity has been collected.
    */
   public Activity getContext() {
      return activityRef.get();
   }

   /**
    * Only resolves WatermarkController and applies the watermark to the current activity. It does
    * not touch the session.
    */
   public void openLoginScreen() {
      WatermarkController watermarkController = SdkModule.resolve(WatermarkController.class);
      watermarkController.applyWatermark(activityRef.get());
   }

   /**
    * Initializes the shared session with the current activity. It needs onCreate to have set the
    * session.
    */
   public void showLoginUi() {
      session.initialize(getContext());
   }

   /**
    * The event is ignored; any touch just restarts the inactivity countdown.
    */
   public void onTouchInteraction(@NonNull2 MotionEvent event) {
      resetInactivityTimer();
   }

   public void onKeyInteraction(@NonNull2 KeyEvent event) {
      resetInactivityTimer();
   }

   public void onKeyDownInteraction(@NonNull2 KeyEvent event) {
      resetInactivityTimer();
   }

   public void onMotionInteraction(@NonNull2 MotionEvent event) {
      resetInactivityTimer();
   }

   public void onTouchUpInteraction(@NonNull2 MotionEvent event) {
      resetInactivityTimer();
   }

   /**
    * Runs only when the SDK is not IDLE. It reads two booleans from the config store under the
    * same decoded group key. If the first is true and the second is false, it gets the activity's
    * window through a no-argument reflective call and marks it secure.
    */
   public final void checkSdkStateAndShowWarning() {
      try {
         SDKContext sdkContext = SDKContextHolder.getSDKContext();
         if (sdkContext.getState() != SDKContext.State.IDLE)
         {
            SettingsStore configStore = sdkContext.getConfigStore();
            short firstKeySeed = (short) (SeedMixer.nextInt() ^ 0xffff978f);
            // Holds up to 24 code points for the first key.
            int[] firstKeyChars = new int[24];
            StringCursor2 firstKeyCursor = new StringCursor2("");
            int firstKeyLength = 0;
            while (firstKeyCursor.hasNext()) {
               int codePoint = firstKeyCursor.next();
               CharDecoder decoder = CharDecoder.of(codePoint);
               firstKeyChars[firstKeyLength] = decoder.fromValue(firstKeySeed + firstKeySeed + firstKeySeed + firstKeyLength + decoder.toValue(codePoint));
               firstKeyLength++;
            }
            String firstKey = new String(firstKeyChars, 0, firstKeyLength);
            short groupSeed = (short) (RandomSource.nextInt() ^ 0xffffadc6);
            int[] groupChars = new int[20];
            StringCursor2 groupCursor = new StringCursor2("");
            int groupLength = 0;
            while (groupCursor.hasNext()) {
               int codePoint = groupCursor.next();
               CharDecoder decoder = CharDecoder.of(codePoint);
               groupChars[groupLength] = decoder.fromValue(groupSeed + groupLength + decoder.toValue(codePoint));
               groupLength++;
            }
            String group = new String(groupChars, 0, groupLength);
            // The first flag must be true for the window to be changed.
            if (configStore.getBoolean(group, firstKey))
            {
               SettingsStore secondConfigStore = sdkContext.getConfigStore();
               short secondKeyOffset = (short) (ConstantPoolA.nextInt() ^ 0xfffff1b7);
               short secondKeyShift = (short) (ConstantPoolA.nextInt() ^ 0xffffff0f);
               int[] secondKeyChars = new int[16];
               StringCursor2 secondKeyCursor = new StringCursor2("");
               int secondKeyLength = 0;
               while (secondKeyCursor.hasNext()) {
                  int codePoint = secondKeyCursor.next();
                  CharDecoder decoder = CharDecoder.of(codePoint);
                  // Each value gains offset + index and loses shift.
                  secondKeyChars[secondKeyLength] = decoder.fromValue(secondKeyOffset + secondKeyLength + decoder.toValue(codePoint) - secondKeyShift);
                  secondKeyLength++;
               }
               // The window is secured only when the second flag is false.
               if (!secondConfigStore.getBoolean(group, new String(secondKeyChars, 0, secondKeyLength)))
               {
                  Activity activity = getContext();
                  short classSeed = (short) (SecureRandomSource2.nextInt() ^ 0x3562);
                  int[] classChars = new int[20];
                  StringCursor2 classCursor = new StringCursor2("");
                  int classLength = 0;
                  while (classCursor.hasNext()) {
                     int codePoint = classCursor.next();
                     CharDecoder decoder = CharDecoder.of(codePoint);
                     int value = decoder.toValue(codePoint);
                     short[] keys = StringDecoder2.keys;
                     classChars[classLength] = decoder.fromValue(value - (keys[classLength % keys.length] ^ classSeed + classLength));
                     classLength++;
                  }
                  // The method takes no arguments, and the object it returns is cast to Window
                  // below.
                  Method method = Class.forName(new String(classChars, 0, classLength))
                        .getMethod(DualKeyDecoder.decode("", (short) (SeedMixer.nextInt() ^ 0xffffbc40),
                        (short) (SeedMixer.nextInt() ^ 0xffffdcd5)), null);
                  Object window;
                  try {
                     method.setAccessible(true);
                     window = method.invoke(activity, null);
                  } catch (InvocationTargetException e) {
                     throw e.getCause();
                  }
                  // 8192 is FLAG_SECURE: keeps the window out of screenshots
                  ((Window) window).setFlags(8192, 8192);
                  return;
               }
            }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Invokes a decoded no-argument method on the activity and casts the result to Context. It is
    * used by both receiver methods, startAuthentication and showComplianceViolation.
    */
   public Context getAppContext() {
      try {
         Activity activity = getContext();
         short classOffset = (short) (ConstantPoolA.nextInt() ^ 0xfffff7a0);
         short classStep = (short) (ConstantPoolA.nextInt() ^ 0xffffbe4d);
         int[] classChars = new int[23];
         StringCursor2 classCursor = new StringCursor2("");
         int classLength = 0;
         while (classCursor.hasNext()) {
            int codePoint = classCursor.next();
            CharDecoder decoder = CharDecoder.of(codePoint);
            int value = decoder.toValue(codePoint);
            short[] keys = StringDecoder2.keys;
            // Adds keys[i % keys.length] ^ (2 × offset + i × step) to each value. For example,
            // offset 1, step 2 at i = 1 gives keys[1 % len] ^ 4.
            classChars[classLength] = decoder.fromValue((keys[classLength % keys.length] ^ classOffset + classOffset + classLength * classStep) + value);
            classLength++;
         }
         Method method = Class.forName(new String(classChars, 0, classLength))
               .getMethod(NameDecoder.decode("", (short) (Random2.getValue() ^ 0xffffcdf1)), null);
         Object context;
         try {
            method.setAccessible(true);
            context = method.invoke(activity, null);
         } catch (InvocationTargetException e) {
            throw e.getCause();
         }
         return (Context) context;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Instance accessor for the same static session that getSharedSession returns.
    */
   public LegacySessionWrapper getSession() {
      return session;
   }

   /**
    * Delegates to the session's isSessionActive. It dereferences the session without a null check.
    */
   public boolean isSessionValid() {
      return session.isSessionActive();
   }

   /**
    * All three conditions must hold: login not blocked, SDK not IDLE, and either the stored
    * authentication_mode is "standAlone" or the service is connected. A missing mode reads as "",
    * so the service must then be connected.
    */
   public boolean isAuthReady() {
      return !loginBlocked && SdkModule.resolve(SDKContext.class).getState() != SDKContext.State.IDLE
         && ("standAlone".equals(SdkModule.resolve(SDKContext.class).getDefaultSharedPreferences().getString("authentication_mode", "")) || SDKManager.isServiceConnected());
   }

   /**
    * Reports enrollment, or false if the session throws LanriLorSDKException; the error is logged.
    */
   public boolean checkAnchorApp() {
      try {
         return session.isEnrolled();
      } catch (LanriLorSDKException e) {
         Logger2.error(LOG_TAG, "Error talking to anchor app", e);
         return false;
      }
   }

   // Rethrows a checked throwable without having to declare it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // T is erased, so the cast does not check anything and the original throwable is thrown
      // unchanged. The RuntimeException return type only lets callers write throw rethrow(...).
      throw (T) thrown;
   }

   /**
    * Callback for time-outs. With the one-argument constructor, the activity itself must implement
    * it.
    */
   public interface TimeOutListener
   {
      void onTimeOut(BaseActivityAuthHelper authHelper);
   }
}
