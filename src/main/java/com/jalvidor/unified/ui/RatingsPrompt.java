/*
 * A dialog fragment whose three buttons, wired to itself in onCreateView, either open the app's
 * store page or record whether to prompt the user again. onCreate asks AppComponent to inject this
 * target and sets a titleless dialog style. inject() hands the fragment to the graph, which fills
 * licensePreferences. The rate button runs its work on a separate thread through RateRunnable.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import app.di4.AppComponent;
import app.di4.ApplicationInjectionGraph;
import app.di4.InjectableTarget;

import app.analytics4.PromptPreferences;

/**
 * Dialog asking the user to rate the app.
 */
public final class RatingsPrompt extends DialogFragment implements View.OnClickListener, InjectableTarget {

    public static final String fragmentTag = "fragment_viral_prompt";

    @Inject
    public PromptPreferences licensePreferences;

    /**
     * Once the rate thread has started, this stays non-null, so later taps on the rate button
     * start nothing more.
     */
    public Thread rateThread;

    @Override
    public void inject(ApplicationInjectionGraph objectGraph) {
        objectGraph.inject(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.rate_boxer) {
            if (rateThread == null) {
                final RateRunnable runnable = new RateRunnable(this);
                rateThread = new Thread(runnable);
                rateThread.start();
            }
        } else if (id == R.id.remind_later) {
            // true means the user should be prompted again later; no thanks stores false instead.
            licensePreferences.setShouldPromptUser(true);
            dismiss();
        } else if (id == R.id.no_thanks) {
            licensePreferences.setShouldPromptUser(false);
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent.injectTarget(this);

        setStyle(STYLE_NO_TITLE, com.ws1.wha.R.style.VisionTheme_DayNight_Dialog);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.ratings_prompt, container, false);
        view.findViewById(R.id.rate_boxer).setOnClickListener(this);
        view.findViewById(R.id.remind_later).setOnClickListener(this);
        view.findViewById(R.id.no_thanks).setOnClickListener(this);
        return view;
    }

    public static class RateRunnable implements Runnable {
        /**
         * A weak reference, so the thread does not keep the fragment alive. run returns early if
         * the fragment was collected or is no longer added.
         */
        public final WeakReference<RatingsPrompt> dialogRef;
        public RateRunnable(final RatingsPrompt dialog) {
            dialogRef= new WeakReference<>(dialog);
        }

        @Override
        public void run() {
            RatingsPrompt dialog = dialogRef.get();
            if (dialog == null || !dialog.isAdded()) {
                return;
            }
            final Context ctx = dialog.getActivity();
            // Uses the preferences from the global graph rather than the fragment's injected
            // field.
            AppComponent.getGraph().getLicensePreferences().setShouldPromptUser(false);
            // The store URI is built from this app's own package name.
            Uri uri = Uri.parse("market://details?id=" + ctx.getPackageName());
            final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
            ctx.startActivity(rateAppIntent);
            dialog.dismiss();
        }
    }

}
