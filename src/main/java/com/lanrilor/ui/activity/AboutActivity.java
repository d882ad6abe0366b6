/*
 * Hosts the about screen. onCreate resolves a class and a no-argument method by name at runtime,
 * calls that method on the activity, and uses the result as the Window to lay out edge to edge. It
 * then sets up the action bar, stores three URL-related intent extras in SDK preferences, and
 * places an AboutFragment in the layout's container. Back presses, including the action bar's home
 * button, go through one dispatcher callback that pops fragments until none remain and then lets
 * the activity finish. Every Throwable from onCreate and from the callback is rethrown unchanged
 * through sneakyThrow.
 */
package com.lanrilor.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanrilor.login.SDKBaseActivity;

import app.about.AboutFragment;
import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.SecureRandomSource;
import app.loader.ReflectiveLoader;
import app.loader.SeedMixer;
import app.loader.StringDecoder2;
import app.loader.IntCodec2;
import app.loader.StringCursor2;

import androidx.activity.OnBackPressedCallback;

import display.EdgeToEdgeUtils;

import app.preferences.secure.SDKContextHolder;

import com.jalvidor.email.R;

public class AboutActivity extends SDKBaseActivity {

    public static final String TAG = "About";
    public ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // Decodes a class and a method name, then invokes that method reflectively on this activity
            short classKey = (short) (SecureRandomSource.seed() ^ 0xfffffb88);
            // The decoded class-name codes collect here, so the name can hold at most 20 code
            // points. Each code is shifted by a key-table entry, classKey and its own position.
            int[] classNameCodes = new int[20];
            StringCursor2 classNameCursor = new StringCursor2("");
            int classNameLength = 0;
            while (classNameCursor.hasNext()) {
                int encoded = classNameCursor.next();
                IntCodec2 codec = IntCodec2.forChar(encoded);
                int offset = codec.toOffset(encoded);
                short[] keyTable = StringDecoder2.keyTable;
                classNameCodes[classNameLength] = codec.fromOffset((keyTable[classNameLength % keyTable.length] ^ classKey + classKey + classNameLength) + offset);
                classNameLength++;
            }
            // Class.forName throws ClassNotFoundException if the decoded name matches no class,
            // and the outer catch rethrows it.
            Class<?> targetClass = Class.forName(new String(classNameCodes, 0, classNameLength));
            short methodKey = (short) (SeedMixer.mixedSeed() ^ 0xffffc619);
            // Holds at most 9 decoded method-name codes; each offset is reduced by three times
            // methodKey plus the position.
            int[] methodNameCodes = new int[9];
            StringCursor2 methodNameCursor = new StringCursor2("");
            int methodNameLength = 0;
            while (methodNameCursor.hasNext()) {
                int encoded = methodNameCursor.next();
                IntCodec2 codec = IntCodec2.forChar(encoded);
                methodNameCodes[methodNameLength] = codec.fromOffset(codec.toOffset(encoded) - (methodKey + methodKey + methodKey + methodNameLength));
                methodNameLength++;
            }
            // Looks up a public method that takes no parameters; the null argument stands for an
            // empty parameter list.
            Method accessor = targetClass.getMethod(new String(methodNameCodes, 0, methodNameLength), null);
            Object result;
            try {
                accessor.setAccessible(true);
                result = accessor.invoke(this, null);
            } catch (InvocationTargetException e) {
                // Unwraps the invoked method's own exception so that it propagates instead of the
                // reflection wrapper.
                throw e.getCause();
            }

            // The invoked method must return a Window, or this cast throws ClassCastException.
            final Window window = (Window) result;
            EdgeToEdgeUtils.applyEdgeToEdge(window);

            actionBar = getSupportActionBar();
            // The title and up navigation are set only when the theme supplies an action bar.
            if (actionBar != null)
            {
                actionBar.setTitle(R.string.aboutTitle);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            // The layout must be set before the fragment is placed, because fragmentContainer is a
            // view inside it.
            setContentView(R.layout.aboutLayout);

            // Preferences are written before the fragment transaction starts.
            saveUrlsToPreferences();

            FragmentManager fragmentManager = getSupportFragmentManager();
            ReflectiveLoader.ensureLoaded();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            AboutFragment aboutFragment = new AboutFragment();
            ReflectiveLoader.ensureLoaded();
            // The replace is committed without addToBackStack, so it adds no back-stack entry.
            transaction.replace(R.id.fragmentContainer, aboutFragment).commit();

            OnBackPressedCallback callback = new OnBackPressedCallback(/*enabled=*/true) {
                @Override
                public void handleOnBackPressed() {
                    try {
                        Logger2.debug(TAG, "Back pressed callback received");
                        // Intercept only if we have a fragment in the back stack
                        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                            // No fragments left, allow activity to finish
                            setEnabled(false);
                            // Disabling the callback first makes the re-dispatched press skip it
                            // and reach the next handler or the default behaviour. Without that,
                            // this call would loop back into the same callback.
                            getOnBackPressedDispatcher().onBackPressed();
                        } else {
                            // Pop the fragment
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            ReflectiveLoader.ensureLoaded();
                            // Pops one entry asynchronously, and the callback stays enabled for
                            // later presses.
                            fragmentManager.popBackStack();
                        }
                    } catch (Throwable throwable) {
                        // Throwables leave the callback unchanged rather than being wrapped.
                        throw sneakyThrow(throwable);
                    }
                }
            };
            getOnBackPressedDispatcher().addCallback(this, callback);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Copies three string extras from the launching intent into the SDK preferences. If
     * getExtras() returns null, the first getString throws, and a missing key stores null.
     * commit() writes synchronously, so the values are persisted by the time this returns.
     */
    public final void saveUrlsToPreferences() {
        Bundle extras = getIntent().getExtras();
        String openSourceUrl = extras.getString("open_source_url");
        String privacyPolicyUrl = extras.getString("privacy_policy_url");
        String openSourceFileName = extras.getString("open_source_file_name");
        SharedPreferences.Editor editor = SDKContextHolder.getSDKContext().getPreferences().edit();
        editor.putString("privacy_policy_url", privacyPolicyUrl);
        editor.putString("open_source_url", openSourceUrl);
        editor.putString("open_source_file_name", openSourceFileName);
        editor.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes through the dispatcher, so the callback above decides between popping
                // a fragment and finishing.
                getOnBackPressedDispatcher().onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and checked exceptions pass through. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...), because the
        // method never returns.
        throw (T) thrown;
    }

}
