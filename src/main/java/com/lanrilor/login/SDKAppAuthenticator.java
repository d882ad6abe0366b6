package com.lanrilor.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import annotation2.Keep2;

import app.lanrilor.chain.ManagedChainHost;

import app.channel.ShiftBasedAccessChannel;

import codec.CharCodec;
import codec.DialogTag;
import codec.KeyTable;
import app.loader.MersenneRandom;
import app.loader.RandomSource;
import app.loader.ReflectUtil;
import app.loader.ReflectUtil2;
import app.loader.ReflectUtils;
import app.loader.RuntimeSeeds;
import app.loader.SdkProbe;
import app.loader.SecureRandomSource;
import app.loader.SecureRandomSource2;
import app.loader.SeedMixer;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;

import com.lanrilor.core.compliance.ComplianceViolationActivity;
import com.lanrilor.log.lut.LUTManager;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.configuration.ConfigurationFlags2;
import com.lanrilor.sdk.configuration.FlagsProvider;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextException;
import com.lanrilor.sdk.context.SDKContextImpl;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.vmware.xsw.settings.Settings;

import app.compliance.AWComplianceHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.lanrilor.apteligent.ApteligentServiceClient;

import app.preferences.secure.SDKContextHolder;

import sec.ServiceLocator;

import app.session.SessionManager;

import app.util2.ComplianceHandler;
import util.Logger;

public class SDKAppAuthenticator implements AwSdkContextManager.SdkCallback {

  public static final String LOG_TAG = "SDKAppAuthenticator";
  public static final String EMPTY_STRING = "";
  public static final String SSO_DISABLED = "ssoDisabled";
  public static final String STAND_ALONE = "standAlone";

  public static SDKAppAuthenticator instance;

  public Context context;
  public Intent mainActivityIntent;

  public final SDKContext sdkContext = SDKContextHolder.getSDKContext();
  public final SDKDataModel sdkDataModel = (SDKDataModel) ServiceLocator.getService(SDKDataModel.class);

  public synchronized static SDKAppAuthenticator getInstance(Context context) {
    return (SDKAppAuthenticator) dispatchStatic(455602, context);
  }

  public static void handleEvent(int selectedIndex) { dispatchStatic(522275, selectedIndex); }

  public Object callCommand(int commandId, Object... params) {
    return executeCommand(commandId, params);
  }

  public final Object executeCommand(int commandId, Object... params) {
    try {
    switch (commandId % (SeedMixer.mix() ^ 0xbf99abd)){
      case 3828:
          // Nothing to do for a successful result.
          return null;
      case 8: {
          AWComplianceHelper awComplianceHelper = (AWComplianceHelper) ServiceLocator.getService(AWComplianceHelper.class);
          boolean isTokenValid = this.sdkDataModel.isTokenValid();
          StringBuilder sb = new StringBuilder();
          short prefixKey = (short) (SecureRandomSource.nextInt2() ^ 0xffffe06a);
          int[] prefixCodes = new int[43];
          StringCursor2 prefixCursor = new StringCursor2("");
          int prefixLength = 0;
          while (prefixCursor.hasNext()) {
            int codePoint = prefixCursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            prefixCodes[prefixLength] = codec.encode(codec.decode(codePoint) - (prefixKey ^ prefixLength));
            prefixLength++;
          }
          sb.append(new String(prefixCodes, 0, prefixLength));
          Class<?> classz0 = Class.forName(ReflectUtils.decodeTwoKeys("",
                  (short) (RandomSource.next() ^ 0xffffb92a), (short) (RandomSource.next() ^ 0xffff9052)));
          short nameKey = (short) (SeedMixer.mix() ^ 0xffffe808);
          int[] nameCodes = new int[14];
          StringCursor2 nameCursor = new StringCursor2("");
          int nameLength = 0;
          while (nameCursor.hasNext()) {
            int codePoint = nameCursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            nameCodes[nameLength] = codec.encode(codec.decode(codePoint) - (nameKey + nameLength));
            nameLength++;
          }
          Method methd0 = classz0.getMethod(new String(nameCodes, 0, nameLength));
          Object obj = null;
          try {
            methd0.setAccessible(true);
            obj = methd0.invoke(context);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }

          sb.append((String)obj);
          short stateKey = (short) (RuntimeSeeds.getHash() ^ 0x72ed);
          short stateStep = (short) (RuntimeSeeds.getHash() ^ 0x1da6);
          int[] stateCodes = new int[6];
          StringCursor2 stateCursor = new StringCursor2("");
          int stateLength = 0;
          while (stateCursor.hasNext()) {
            int codePoint = stateCursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            stateCodes[stateLength] = codec.encode(codec.decode(codePoint) - (stateLength * stateStep ^ stateKey));
            stateLength++;
          }
          sb.append(new String(stateCodes, 0, stateLength));
          sb.append(isTokenValid);
          short tagKey = (short) (RandomSource.next() ^ 0xffffab4a);
          short tagStep = (short) (RandomSource.next() ^ 0xffffae09);
          int[] tagCodes = new int[19];
          StringCursor2 tagCursor = new StringCursor2("");
          int tagLength = 0;
          while (tagCursor.hasNext()) {
            int codePoint = tagCursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int decoded = codec.decode(codePoint);
            short[] keys = KeyTable.KEYS;
            tagCodes[tagLength] = codec.encode((keys[tagLength % keys.length] ^ tagKey + tagKey + tagLength * tagStep) + decoded);
            tagLength++;
          }
          Logger.info(new String(tagCodes, 0, tagLength), sb.toString());
          awComplianceHelper.reportShiftAccess();

          Intent policyIntent = ComplianceViolationActivity.getPolicyIntent();
          ShiftBasedAccessChannel.reportAccessChange(isTokenValid, policyIntent);

          if (policyIntent != null) {
            DialogTag.restartWorkers();
            Class<?> contextClass = Class.forName(ReflectUtils.decodeOneKey("",
                    (short) (RuntimeSeeds.getHash() ^ 0x30fc)));
            Class<?> intentClass = Class.forName(StringDecoder2.decodeWithKeys("",
                    (short) (RandomSource.next() ^ 0xfffffff3), (short) (RandomSource.next() ^ 0xffffc670)));
            short startKey = (short) (RandomSource.next() ^ 0xffffe27f);
            int[] startCodes = new int[13];
            StringCursor2 startCursor = new StringCursor2("");
            int startLength = 0;
            while (startCursor.hasNext()) {
              int codePoint = startCursor.next();
              CharCodec codec = CharCodec.forCodePoint(codePoint);
              startCodes[startLength] = codec.encode(startKey + startKey + startKey + startLength + codec.decode(codePoint));
              startLength++;
            }
            Method startMethod = contextClass.getMethod(new String(startCodes, 0, startLength), intentClass);
            try {
              startMethod.setAccessible(true);
              startMethod.invoke(context, policyIntent);
            } catch (InvocationTargetException e) {
              throw e.getCause(); 
            }
          }
          ComplianceHandler.handleWipeAction();
          ComplianceHandler.addComplianceListener();
          return null;
      }
      case 5: {
          Activity activityFor = (Activity) params[0];
          boolean setPWD = (Boolean) params[1];
          SessionManager sessionManagerFor = SessionManager.getInstance(context);
          sessionManagerFor.setLoggedOut(false);
          if (setPWD) {
            sessionManagerFor.clearAuthentication();
          }
          sdkDataModel.isDeviceSupervised();
          resetSession();
          short messageKey = (short) (SecureRandomSource2.nextInt() ^ 0xfffff268);
          int[] messageCodes = new int[31];
          StringCursor2 messageCursor = new StringCursor2("");
          int messageLength = 0;
          while (messageCursor.hasNext()) {
            int codePoint = messageCursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            messageCodes[messageLength] = codec.encode(messageKey + messageLength + codec.decode(codePoint));
            messageLength++;
          }
          String message = new String(messageCodes, 0, messageLength);
          String tag = ReflectUtil.decodePaired("",
                  (short) (MersenneRandom.nextValue() ^ 0x58c), (short) (MersenneRandom.nextValue() ^ 0x1c1));
          Logger.info(tag, message);
          LUTManager.refresh(status -> dispatchStatic(416706, status));

          ConfigurationFlags2 flags = ((FlagsProvider) activityFor.getApplication()).getFlags();
          if (flags != null && flags.getBoolean(StringDecoder2.decodeSimple("",
                  (short) (SdkProbe.probe() ^ 0xffff9cc9)))) {
            short settingKey = (short) (SecureRandomSource2.nextInt() ^ 0xffff90a6);
            short settingOffset = (short) (SecureRandomSource2.nextInt() ^ 0xffffaf52);
            int[] settingCodes = new int[34];
            StringCursor2 settingCursor = new StringCursor2("");
            int settingLength = 0;
            while (settingCursor.hasNext()) {
              int codePoint = settingCursor.next();
              CharCodec codec = CharCodec.forCodePoint(codePoint);
              settingCodes[settingLength] = codec.encode(codec.decode(codePoint) - (settingKey + settingLength) - settingOffset);
              settingLength++;
            }
            Settings.getByName(new String(settingCodes, 0, settingLength));
            OperationalDataInitializer initializer = OperationalDataInitializer.INSTANCE;
            short appClassKey = (short) (SdkProbe.probe() ^ 0xffff9af1);
            int[] appClassCodes = new int[23];
            StringCursor2 appClassCursor = new StringCursor2("");
            int appClassLength = 0;
            while (appClassCursor.hasNext()) {
              int codePoint = appClassCursor.next();
              CharCodec codec = CharCodec.forCodePoint(codePoint);
              appClassCodes[appClassLength] = codec.encode(codec.decode(codePoint) - (appClassKey + appClassKey + appClassLength));
              appClassLength++;
            }
            Class<?> activityClass = Class.forName(new String(appClassCodes, 0, appClassLength));
            short appMethodKey = (short) (SecureRandomSource.nextInt2() ^ 0xfffffe07);
            int[] appMethodCodes = new int[21];
            StringCursor2 appMethodCursor = new StringCursor2("");
            int appMethodLength = 0;
            while (appMethodCursor.hasNext()) {
              int codePoint = appMethodCursor.next();
              CharCodec codec = CharCodec.forCodePoint(codePoint);
              int decoded = codec.decode(codePoint);
              short[] keys = KeyTable.KEYS;
              appMethodCodes[appMethodLength] = codec.encode((keys[appMethodLength % keys.length] ^ appMethodKey + appMethodKey + appMethodLength) + decoded);
              appMethodLength++;
            }
            Method appContextMethod = activityClass.getMethod(new String(appMethodCodes, 0, appMethodLength));
            Object appContext = null;
            try {
              appContextMethod.setAccessible(true);
              appContext = appContextMethod.invoke(activityFor);
            } catch (InvocationTargetException e) {
              throw e.getCause(); 
            }
            initializer.initOpDataAdditionalInfo((Context) appContext, null);
          }

          if (sdkContext.getState() == SDKContext.State.INITIALIZED) {
            // Move an initialized context on to configured.
            ((SDKContextImpl)sdkContext).updateState(SDKContext.State.CONFIGURED);
          }

          if (context instanceof ManagedChainHost) {
            ManagedChainHost managedChainHost = (ManagedChainHost) this.context;
            try {
              sdkContext.clearFlag(managedChainHost.getFlag());
              sdkContext.setMode(managedChainHost.getMode());
              sdkContext.setAppState(managedChainHost.getMode());
            } catch (SDKContextException e) {
              short errorKey = (short) (SdkProbe.probe() ^ 0xfffff12d);
              int[] errorCodes = new int[22];
              StringCursor2 errorCursor = new StringCursor2("");
              int errorLength = 0;
              while (errorCursor.hasNext()) {
                int codePoint = errorCursor.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                errorCodes[errorLength] = codec.encode(codec.decode(codePoint) - (errorKey + errorKey + errorKey + errorLength));
                errorLength++;
              }
              Logger.error(tag, new String(errorCodes, 0, errorLength), e);
            }
            short doneKey = (short) (RuntimeSeeds.getHash() ^ 0x2b2c);
            short doneStep = (short) (RuntimeSeeds.getHash() ^ 0x7f1e);
            int[] doneCodes = new int[46];
            StringCursor2 doneCursor = new StringCursor2("");
            int doneLength = 0;
            while (doneCursor.hasNext()) {
              int codePoint = doneCursor.next();
              CharCodec codec = CharCodec.forCodePoint(codePoint);
              int decoded = codec.decode(codePoint);
              short[] keys = KeyTable.KEYS;
              doneCodes[doneLength] = codec.encode(decoded - (keys[doneLength % keys.length] ^ doneLength * doneStep + doneKey));
              doneLength++;
            }
            Logger.info(tag, new String(doneCodes, 0, doneLength));

            startAppActivity(activityFor, managedChainHost.getAppIntent());
            onInitComplete();
          } else {
            Logger.error(tag, ReflectUtil2.decode("", (short) (MersenneRandom.nextValue() ^ 0x6c10), (short) (MersenneRandom.nextValue() ^ 0x1115)));
          }
          activityFor.finish();
          return null;
      }
      case 3: {
          Activity activity = (Activity) params[0];
          Intent appIntent = (Intent) params[1];
          Logger.verbose(LOG_TAG, "SITHStarting app activity");
          Intent finalIntent = null;
          if (!(this.mainActivityIntent == null && appIntent == null)) {
              if (this.mainActivityIntent != null) {
                  finalIntent = this.mainActivityIntent;
              } else {
                  Intent mainActivityIntent = getMainActivityIntent();
                  Intent intent = mainActivityIntent != null ? mainActivityIntent : appIntent;
                  if (activity.getIntent().getExtras() != null) {
                      intent.putExtras(activity.getIntent().getExtras());
                  }
                  intent.setDataAndType(activity.getIntent().getData(), activity.getIntent().getType());
                  finalIntent = intent;
              }
              DialogTag.restartWorkers();

              activity.startActivity(finalIntent);
              } else {
                  throw new RuntimeException("Application getMainActivityIntent cannot be null");
              }
          return null;
      }
      case 2:
          this.mainActivityIntent = new Intent((Intent) params[0]);
          return null;
      case 1:
          return this.mainActivityIntent;
      case 4:
          initialize2((Activity) params[0], true);
          return null;
      case 9:
          try {
            ApteligentServiceClient.Helper appProfilingWithCallback =
                    ServiceLocator.get(ApteligentServiceClient.Helper.class);
            appProfilingWithCallback.fetchCredentialToken();
          } catch (LanriLorSDKException e) {
            Logger.error(LOG_TAG, "Unable to fetch Apteligent token", e);
          }
          return null;
      case 12: {
          SDKDataModel dataModel = (SDKDataModel) ServiceLocator.getService(SDKDataModel.class);
          Intent intent = dataModel.getLaunchIntent();
          dataModel.handleIntent(null);
          return intent;
      }
      case 3518:
          Logger.error(LOG_TAG, "", (LanriLorSDKException) params[0]);
          return null;
    }
    return null;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public final void onInitComplete() {
    executeCommand(461156);
  }

  public final void resetSession() {
    executeCommand(400041);
  }

  public Intent takePendingIntent() {
    return (Intent) executeCommand(44449);
  }

  public final Intent getMainActivityIntent() {
    return (Intent) executeCommand(433380);
  }

  public void setMainActivityIntent(Intent mainActivityIntent) {
    executeCommand(433370, mainActivityIntent);
  }

  @Keep2
  public void startAppActivity(Activity activity, Intent appIntent) {
    executeCommand(522267, activity, appIntent);
  }

  public void prepareActivity(Activity activity) {
    executeCommand(311140, activity);

  }

  public void initialize2(Activity activity, boolean isInitialized) {
    executeCommand(188909, activity, isInitialized);
  }

  @Override
  public void onFailed(LanriLorSDKException e) {
    executeCommand(475778, e);
  }

  @Override
  public void onSuccess(int requestCode, Object result) {
    executeCommand(76056, requestCode, result);
  }

  public SDKAppAuthenticator(Context context) {
    try {
    if (context == null) throw new ExceptionInInitializerError(ReflectUtil.decodeMasked("", (short) (SecureRandomSource.nextInt2() ^ 0xffff8bd0)));
    short classKey = (short) (RuntimeSeeds.getHash() ^ 0x27a2);
    short classStep = (short) (RuntimeSeeds.getHash() ^ 0x1820);
    int[] classCodes = new int[23];
    StringCursor2 classCursor = new StringCursor2("");
    int classLength = 0;
    while (classCursor.hasNext()) {
      int codePoint = classCursor.next();
      CharCodec codec = CharCodec.forCodePoint(codePoint);
      int decoded = codec.decode(codePoint);
      short[] keys = KeyTable.KEYS;
      classCodes[classLength] = codec.encode(decoded - (keys[classLength % keys.length] ^ classLength * classStep + classKey));
      classLength++;
    }
    Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
    short methodKey = (short) (RuntimeSeeds.getHash() ^ 0x6cf0);
    short methodOffset = (short) (RuntimeSeeds.getHash() ^ 0x5944);
    int[] methodCodes = new int[21];
    StringCursor2 methodCursor = new StringCursor2("");
    int methodLength = 0;
    while (methodCursor.hasNext()) {
      int codePoint = methodCursor.next();
      CharCodec codec = CharCodec.forCodePoint(codePoint);
      methodCodes[methodLength] = codec.encode(methodKey + methodLength + codec.decode(codePoint) + methodOffset);
      methodLength++;
    }
    Method methd = contextClass.getMethod(new String(methodCodes, 0, methodLength));
    Object obj = null;
    try {
      methd.setAccessible(true);
      obj = methd.invoke(context);
    } catch (InvocationTargetException e) {
      throw e.getCause(); 
    }

      this.context = (Context)obj;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static Object dispatchStatic(int commandId, Object... params) {
    switch (commandId % (SeedMixer.mix() ^ 0xbf99abd)) {
      case 10: {
          Context context = (Context) params[0];
          SDKAppAuthenticator authenticator;
          synchronized (SDKAppAuthenticator.class) {
            if (instance == null) {
              instance = new com.lanrilor.login.SDKAppAuthenticator(context);
            }
            authenticator = instance;
          }
          return authenticator;
      }
      case 6:
          handleEvent((Integer) params[0]);
      break;
      case 11:
          Logger.info(LOG_TAG, "LUT fetch status is " + (int) params[0]);
      break;
    }
    return null;
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
