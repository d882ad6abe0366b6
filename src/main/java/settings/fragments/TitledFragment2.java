/*
 * Sets the subclass's getTitle as the hosting AppCompatActivity's support action bar title on
 * every resume. On tablets this is skipped, because titleHandled is set at creation.
 */
package settings.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import analytics.fragment.ContextAnalyticsFragment;
import app.lifecycle.UiUtils;

/**
 * Fragment which manages its own ActionBar title
 */
public abstract class TitledFragment2 extends ContextAnalyticsFragment implements TitledFragment {

    public boolean titleHandled;

    @Override
    public void onCreateCompat(Bundle savedInstanceState) {
        super.onCreateCompat(savedInstanceState);
        // Checked once at creation; a true value disables the resume-time title update.
        titleHandled = UiUtils.isTablet(getResources());
    }

    @Override
    public void onResumeCompat() {
        super.onResumeCompat();

        if (!titleHandled) {
            reset();
        }
    }

    @Override
    public void reset() {
        String title = getTitle();

        // A non-AppCompat host, a missing action bar or an empty or null title leaves the bar
        // untouched.
        if (getActivity() instanceof AppCompatActivity && !TextUtils.isEmpty(title)) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                CharSequence currentTitle = actionBar.getTitle();

                // The title is written only when it differs from the current one.
                if (!TextUtils.equals(title, currentTitle)) {
                    actionBar.setTitle(title);
                }
            }
        }
    }
}
