package com.lanrilor.login.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.activity.OnBackPressedCallback;

import com.lanrilor.login.DialogUtils;
import com.lanrilor.login.SDKAppAuthenticator;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.enrollment.StatusListener;
import app.enrollment.TokenEntryFragment;
import app.enrollment.UserPassFragment;

import io.AuthCallbacks;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.CertUtils;
import loader.CharDecoder;
import loader.ConstantDecoder;
import loader.ExecutionMarker;
import app.loader.IntCodec2;
import loader.KeySource;
import loader.LiteralDecoder;
import loader.MaskSource;
import loader.OffsetSource;
import app.loader.RuntimeSeeds;
import loader.SaltSource;
import app.loader.SecureRandomSource;
import loader.ShiftSource;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import loader.StringUnmasker;
import loader.SymbolDecoder;
import loader.TextUnscrambler;

import app.util2.Logger2;

import com.lanrilor.login.ui.presenters.SDKAuthenticationPresenter;

import navigation.ActivityNavigator;

import resources.R;

import app.preferences.secure.SDKContextHolder;

import app.webauth.WebAuthFragment;

public class SDKAuthenticationActivity extends SDKAuthBaseActivity implements StatusListener, ActivityNavigator, AuthCallbacks, ISDKAuthenticationActivity
{
    public static final String LOG_TAG = "SDKAuthActivity";
    public static final String AUTH_BUNDLE_KEY = "auth_bundle";
    public static final String AUTH_TYPE_KEY = "auth_type";
    public static final String LOGIN_MODE_KEY = "isLoginMode";
    public static final String FROM_USER_INPUT_KEY = "is_from_user_input";
    public static final String CHANGE_TO_USER_PASS_KEY = "isChangeToUserPass";
    public static final String FORCE_AUTH_KEY = "force_auth";
    public static final String LOGIN_RESULT_KEY = "loginResult";


    public SDKAuthenticationPresenter presenter;
    public ProgressBar progressBar;
    public boolean changeToUserPass;
    private int getAuthType() {
        int authType = 2;
        Intent intent = getIntent();
        {
            if (intent != null) {
                authType = intent.getIntExtra(AUTH_TYPE_KEY, authType);
            }
        }
        return authType;
    }

    @Override
    public void finishWithError(LanriLorSDKException exception) {
        try {
            Class<Integer> intType = int.class;
            Object result;
            switch (exception.getStatusCode().ordinal()) {
                case 12: {
                    Object[] args = new Object[1];
                    int messageId = R.string.primary_error_message;
                    Class<?> type = Class.forName(LiteralDecoder.decode("", (short) (KeySource.value() ^ 0x46e5)));
                    Class[] parameterTypes = {intType};
                    args[0] = messageId;
                    // Decode the name of the string lookup method
                    short s = (short) (RuntimeSeeds.getHash() ^ 0x5c8a);
                    short s1 = (short) (RuntimeSeeds.getHash() ^ 0x4088);
                    int[] codes = new int[9];
                    StringCursor2 cursor = new StringCursor2("");
                    int length = 0;
                    while (cursor.hasNext()) {
                        int code = cursor.next();
                        IntCodec2 codec = IntCodec2.of(code);
                        codes[length] = codec.encode(s + length + codec.decode(code) - s1);
                        length++;
                    }
                    Method method = type.getMethod(new String(codes, 0, length), parameterTypes);
                    try {
                        method.setAccessible(true);
                        result = method.invoke(this, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    break;
                }
                case 34: {
                    int messageId = R.string.secondary_error_message;
                    // Decode the name of the class holding the string lookup method
                    short s = (short) (RuntimeSeeds.getHash() ^ 0x6579);
                    short s1 = (short) (RuntimeSeeds.getHash() ^ 0x17e8);
                    int[] classCodes = new int[23];
                    StringCursor2 classCursor = new StringCursor2("");
                    int classLength = 0;
                    while (classCursor.hasNext()) {
                        int code = classCursor.next();
                        IntCodec2 codec = IntCodec2.of(code);
                        classCodes[classLength] = codec.encode(codec.decode(code) - (s + classLength) + s1);
                        classLength++;
                    }
                    Class<?> type = Class.forName(new String(classCodes, 0, classLength));
                    Class[] parameterTypes = {intType};
                    Object[] args = {messageId};
                    short s2 = (short) (SecureRandomSource.nextInt2() ^ 0xfffffc93);
                    int[] methodCodes = new int[9];
                    StringCursor2 methodCursor = new StringCursor2("");
                    int methodLength = 0;
                    while (methodCursor.hasNext()) {
                        int code = methodCursor.next();
                        IntCodec2 codec = IntCodec2.of(code);
                        methodCodes[methodLength] = codec.encode(s2 + s2 + s2 + methodLength + codec.decode(code));
                        methodLength++;
                    }
                    Method method = type.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
                    try {
                        method.setAccessible(true);
                        result = method.invoke(this, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    break;
                }
                default: {
                    Object[] args = new Object[1];
                    int messageId = R.string.generic_error_message;
                    Class<?> type = Class.forName(CertUtils.decodeWithKeys("",
                            (short) (RuntimeSeeds.getHash() ^ 0x3bd2), (short) (RuntimeSeeds.getHash() ^ 0x3b83)));
                    Class[] parameterTypes = {intType};
                    args[0] = messageId;
                    Method method = type.getMethod(TextUnscrambler.decode("", (short) (SaltSource.value() ^ 0xffffcaa4)), parameterTypes);
                    try {
                        method.setAccessible(true);
                        result = method.invoke(this, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    break;
                }
            }
            String errorString = (String) result;

            Intent intent = new Intent();
            intent.putExtra(ConstantDecoder.decode("", (short) (SecureRandomSource.nextInt2() ^ 0xffffbbf9)), errorString);
            setResult(100, intent);
            finish();
        } catch (Throwable $ex) {
            throw rethrow($ex);
        }
    }

    @Override
    public void showAlert(String message) {
        try {
            if (resumed) {
                Object[] args = new Object[1];
                int titleId = R.string.alert_title;
                Class<?> type = Class.forName(StringDecoder2.decodeWithTriple("", (short) (SaltSource.value() ^ 0xfffff9ee)));
                Class[] parameterTypes = {int.class};
                args[0] = titleId;
                Method method = type.getMethod(LiteralDecoder.decodeWithKeys("", (short) (KeySource.value() ^ 0x352d),
                        (short) (KeySource.value() ^ 0x35b9)), parameterTypes);
                Object title;
                try {
                    method.setAccessible(true);
                    title = method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                DialogUtils.showMessage((String) title, message, this);
            }
        } catch (Throwable $ex) {
            throw rethrow($ex);
        }
    }

    @Override
    public void onStatusChanged(int authType) {
        if (resumed) {
            showAuthFragment(authType);
        }
    }

    @Override
    public boolean isLoginMode() {
        Intent intent = getIntent();
        return intent != null && intent.getBooleanExtra(LOGIN_MODE_KEY, false);
    }

    public final boolean hasUserInputExtra() {
        Intent intent = getIntent();
        return intent != null && intent.getBooleanExtra(FROM_USER_INPUT_KEY, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
      try {
        // Decode the name of the class that supplies the context
        short s = (short) (SaltSource.value() ^ 0xffff9216);
        short s1 = (short) (SaltSource.value() ^ 0xffffefec);
        int[] codes = new int[23];
        StringCursor2 cursor = new StringCursor2("");
        int length = 0;
        while (cursor.hasNext()) {
          int code = cursor.next();
          IntCodec2 codec = IntCodec2.of(code);
          codes[length] = codec.encode(codec.decode(code) - (s + length) - s1);
          length++;
        }
        Method method = Class.forName(new String(codes, 0, length))
            .getMethod(StringDecoder2.decode("", (short) (MaskSource.value() ^ 0xffffd735)));
        Object result;
        try {
          method.setAccessible(true);
          result = method.invoke(this);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        Context context = (Context) result;
        biometricManager = this.presenter = new SDKAuthenticationPresenter(context, this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_authentication);
        this.progressBar = findViewById(R.id.progress_bar);

        if (savedInstanceState != null) {
          return;
        }

        if (getIntent() != null)
        {
          Intent intent = getIntent();
          // Decode the extra key for the user/pass switch
          short s2 = (short) (MaskSource.value() ^ 0xffffb270);
          int[] keyCodes = new int[18];
          StringCursor2 keyCursor = new StringCursor2("");
          int keyLength = 0;
          while (keyCursor.hasNext()) {
            int code = keyCursor.next();
            IntCodec2 codec = IntCodec2.of(code);
            int value = codec.decode(code);
            short[] keyTable = StringDecoder2.keyTable;
            keyCodes[keyLength] = codec.encode((keyTable[keyLength % keyTable.length] ^ s2 + s2 + keyLength) + value);
            keyLength++;
          }
          String key = new String(keyCodes, 0, keyLength);

          boolean flag = false;
          boolean value = intent.getBooleanExtra(key, flag);

          this.changeToUserPass = value;
        }

        if ((!isLoginMode()) && (!changeToUserPass)) {
          int authType = getAuthType();
          showAuthFragment(authType);
        } else {
          this.presenter.startAuthentication();
        }

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true)
        {
          @Override
          public void handleOnBackPressed() {
            Logger2.debug(SDKAuthenticationActivity.LOG_TAG, "Back pressed callback received");
            int backStackEntryCount = SDKAuthenticationActivity.this.getSupportFragmentManager().getBackStackEntryCount();

            if ((backStackEntryCount == 1) && (SDKAuthenticationActivity.this.hasUserInputExtra()) && (SDKAuthenticationActivity.getPresenter(SDKAuthenticationActivity.this).isAuthenticated())) {
              SDKAuthenticationActivity.this.setResult(100);
              SDKAuthenticationActivity.this.finish();
              return;
            }

            if ((backStackEntryCount == 1) && (SDKAuthenticationActivity.this.isLoginMode())) {
              SDKAuthenticationActivity.this.finish();
              return;
            }

            if ((backStackEntryCount == 1) && (SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE)) {
              SDKAuthenticationActivity.this.finish();
              return;
            }
            setEnabled(false);
            SDKAuthenticationActivity.this.getOnBackPressedDispatcher().onBackPressed();
          }
        });
      } catch (Throwable $ex) {
        throw rethrow($ex);
      }
    }

    @Override
    public boolean isAuthenticationRequired()
    {
      int authType = sdkDataModel.getAuthenticationType();
      boolean authenticationRequired = sdkDataModel.isAuthenticationEnabled();

      return sdkDataModel.isAuthenticationForced() || (((authType == 0) || (authType == 1))
          ? ((!authenticationRequired) || (isLoginMode())) : ((authType == 2) || (authType == 3)));
    }

    @Override
    public void resetAuthFlow() {
        super.showCountdownDialog();
    }

    @Override
    public void showAuthFragment(int authType) {
    try {
      Fragment fragment = null;
      StringBuilder builder = new StringBuilder();

      // Decode the log message prefix
      short s = (short) (SaltSource.value() ^ 0xffffe0c9);
      int[] codes = new int[42];
      StringCursor2 cursor = new StringCursor2("");
      int length = 0;
      while (cursor.hasNext()) {
        int code = cursor.next();
        IntCodec2 codec = IntCodec2.of(code);
        int value = codec.decode(code);
        short[] keyTable = StringDecoder2.keyTable;
        codes[length] = codec.encode((keyTable[length % keyTable.length] ^ s + s + length) + value);
        length++;
      }
      String message = builder.append(new String(codes, 0, length)).append(authType)
          .append(StringDecoder2.decodeWithTriple("", (short) (KeySource.value() ^ 0x6c61))).toString();

      // Decode the log tag
      short s2 = (short) (MaskSource.value() ^ 0xffffe99b);
      short s3 = (short) (MaskSource.value() ^ 0xffffdd9a);
      int[] tagCodes = new int[15];
      StringCursor2 tagCursor = new StringCursor2("");
      int tagLength = 0;
      while (tagCursor.hasNext()) {
        int code = tagCursor.next();
        IntCodec2 codec = IntCodec2.of(code);
        int value = codec.decode(code);
        short[] keyTable = StringDecoder2.keyTable;
        tagCodes[tagLength] = codec.encode(value - (keyTable[tagLength % keyTable.length] ^ tagLength * s3 + s2));
        tagLength++;
      }
      String tag = new String(tagCodes, 0, tagLength);

      Logger2.debug(tag, message);

      sdkAuthenticator.refresh();
      switch (authType)
      {
      case 2:
        boolean changePasscode = changeToUserPass;

        fragment = UserPassFragment.newInstance(changePasscode);

        Logger2.verbose(tag, CharDecoder.decode("", (short) (ShiftSource.value() ^ 0xffffe4aa)));
        break;
      case 3:
        boolean isPasscodeChanged = this.presenter.isPasscodeChanged();

        fragment = TokenEntryFragment.newInstance(isPasscodeChanged);

        Logger2.verbose(tag, SymbolDecoder.decode("", (short) (KeySource.value() ^ 0x21ad)));
        break;
      case 4:
        fragment = WebAuthFragment.newInstance(this.presenter.getResult());

        Logger2.verbose(tag, StringUnmasker.decodeWithKeys("",
            (short) (KeySource.value() ^ 0x7e1d), (short) (KeySource.value() ^ 0x153e)));
        break;
      case 0: {
        if (sdkAuthenticator.isSsoSessionActive()) {
          Class<?> type = Class.forName(TextUnscrambler.decodeWithKeys("",
              (short) (RuntimeSeeds.getHash() ^ 0x703e), (short) (RuntimeSeeds.getHash() ^ 0x2ae6)));
          // Decode the name of the method that supplies the context
          short s5 = (short) (KeySource.value() ^ 0xb5e);
          int[] nameCodes = new int[21];
          StringCursor2 nameCursor = new StringCursor2("");
          int nameLength = 0;
          while (nameCursor.hasNext()) {
            int code = nameCursor.next();
            IntCodec2 codec = IntCodec2.of(code);
            nameCodes[nameLength] = codec.encode(codec.decode(code) - (s5 + nameLength));
            nameLength++;
          }
          Method method = type.getMethod(new String(nameCodes, 0, nameLength));
          Object result;
          try {
            method.setAccessible(true);
            result = method.invoke(this);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          SDKAppAuthenticator.getInstance((Context) result).prepareActivity(this);
        }

        short s6 = (short) (KeySource.value() ^ 0x3d8);
        short s7 = (short) (KeySource.value() ^ 0x2a1a);
        int[] noteCodes = new int[33];
        StringCursor2 noteCursor = new StringCursor2("");
        int noteLength = 0;
        while (noteCursor.hasNext()) {
          int code = noteCursor.next();
          IntCodec2 codec = IntCodec2.of(code);
          noteCodes[noteLength] = codec.encode(codec.decode(code) - (noteLength * s7 ^ s6));
          noteLength++;
        }
        Logger2.verbose(tag, new String(noteCodes, 0, noteLength));

        finish();
        break;
      }
      case -1:
        LanriLorSDKException exception = new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
        finishWithError(exception);
        break;
      }

      if ((fragment != null) && (!isFinishing())) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        ExecutionMarker.mark();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        int containerId = R.id.fragment_container;

        ExecutionMarker.mark();

        transaction = transaction.replace(containerId, fragment);
        transaction = transaction.addToBackStack(null);

        transaction.commitAllowingStateLoss();
      }
    } catch (Throwable $ex) {
      throw rethrow($ex);
    }
  }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void showToast(final String message) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            if (resumed) {
                Method method = Class.forName(StringUnmasker.decodeWithKeys("", (short) (OffsetSource.value() ^ 0xffff83d3),
                        (short) (OffsetSource.value() ^ 0xffff8dac)))
                        .getMethod(SymbolDecoder.decode("", (short) (RuntimeSeeds.getHash() ^ 0x4920)));
                Object context;
                try {
                    method.setAccessible(true);
                    context = method.invoke(this);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Toast.makeText((Context) context, message, Toast.LENGTH_LONG).show();
            }
        } catch (Throwable $ex) {
            throw rethrow($ex);
        }
    }

    public static SDKAuthenticationPresenter getPresenter(SDKAuthenticationActivity SDKAuthenticationActivity) {
        return SDKAuthenticationActivity.presenter;
    }

    public static boolean isFromUserInput(SDKAuthenticationActivity SDKAuthenticationActivity) {
        return SDKAuthenticationActivity.hasUserInputExtra();
    }

    @Override
    public void setLoadingVisible(final boolean visible) {
        View progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // The presenter's steps (ISDKAuthenticationActivity): the loading state while the login type is
    // checked, then the fragment of the type it answers (2 user name and password, 4 web sign-in).

    @Override
    public void setPasscodeRequired(boolean setPasscode) {
        setLoadingVisible(setPasscode);
    }

    @Override
    public void setLoginType(int loginType) {
        showAuthFragment(loginType);
    }

    @Override
    public void startLogin() {
        clearAppData();
    }

    // The sign-in fragments' host steps (navigation.ActivityNavigator).

    @Override
    public void onLoginSuccess() {
        finishWithAuthSuccess();
    }

    @Override
    public void showMessage(String message) {
        showAlert(message);
    }

    @Override
    public void showDialog(String title, String message) {
        showMessageDialog(title, message);
    }

    @Override
    public void clearSession(ClearReasonCode reasonCode) {
        onDeviceCleared(reasonCode);
    }

    @Override
    public void deliverToken(String message) {
        showAlert(message);
    }

    @Override
    public void onAuthenticationFailed() {
        setLoadingVisible(false);
    }

    @Override
    public void onLastAttemptRemaining() {
        // The remaining-attempts message the fragments show for more attempts, with one left.
        showAlert(getString(R.string.attempts_remaining_message, 1));
    }

    @Override
    public void onAttemptsExhausted() {
        resetAuthFlow();
    }

    @Override
    public boolean isUserPassSwitchEnabled() {
        return changeToUserPass;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable $ex)
        throws T
    {
        throw ((T) $ex);
    }
}
