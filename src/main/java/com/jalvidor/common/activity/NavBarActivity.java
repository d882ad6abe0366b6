package com.jalvidor.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jalvidor.R;
import com.jalvidor.calendar.activity.AllInOneActivity;
import com.jalvidor.common.ui.NavBarController;
import com.jalvidor.contacts.ui.PeopleActivity;
import app.archive.IntentFactory;
import com.jalvidor.settings.activities.CombinedSettingsActivity;
import com.jalvidor.unified.ui.AnalyticsActivity;
import com.selnenia.workspace.fileexplore.FileManagerActivity;

/**
 * Base for screens with the navigation bar: switching items starts the matching activity and
 * passes on whether the navbar start animation should play.
 */
public abstract class NavBarActivity extends AnalyticsActivity implements NavBarController {

    /**
     * Intent extra controlling whether the navbar start animation is shown. Defaults to true.
     */
    public static final String SHOW_NAVBAR_ANIM = "NavBarActivity.show_navbar_anim";

    /** Boolean bundle override for showing the navbar start animation. */
    private static final String SAVED_SHOW_NAVBAR_ANIM = "bundle-show-navbar-start-anim";

    /**
     * Whether we should show a start animation when transitioning to the NavigationBar
     */
    private boolean showNavbarAnim = true;

    @Override
    public void onSecureCreate(Bundle bundle) {
        super.onSecureCreate(bundle);

        // default to true if the caller did not specify a preference.
        if (bundle != null) {
            // After recreation the saved flag wins over the launching intent's extra.
            this.showNavbarAnim = bundle.getBoolean(SAVED_SHOW_NAVBAR_ANIM, true);
        } else {
            this.showNavbarAnim = getIntent().getBooleanExtra(SHOW_NAVBAR_ANIM, true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);

        // Saves the current flag, which removeItem may already have turned off.
        outstate.putBoolean(SAVED_SHOW_NAVBAR_ANIM, isNavBarVisible());
    }

    @Override
    public void setItemVisible(int id) {
        // Same as selecting the item with no extra arguments.
        selectItem(id, null);
    }

    @Override
    public void selectItem(int id, @Nullable Bundle bundle) {
        final int currentSelectedItem = getSelectedItem();
        // Avoid starting new Activity if currentItem is already selected
        if (id != currentSelectedItem) {
            Intent intent = null;
            // Ids map to email, calendar, people, settings and the file manager; any other id
            // builds no intent, so nothing happens.
            switch (id) {
                case 1:
                    // email
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage(this.getPackageName());
                    // Email is reached through a VIEW intent on an email URI limited to this
                    // package, not by class name.
                    intent.setData(IntentFactory.createUriBuilder("email").build());
                    break;
                case 2:
                    intent = new Intent(this, AllInOneActivity.class);
                    break;
                case 3:
                    intent = new Intent(this, PeopleActivity.class);
                    break;
                case 4:
                    intent = new Intent(this, CombinedSettingsActivity.class);
                    break;
                case 5:
                    intent = FileManagerActivity.b(this);
                    break;
            }

            if (intent != null) {
                // Finish the current activity unless it is the email one.
                if (getSelectedItem() != 1) {
                    finish();
                }
                // setFlags replaces every flag already set on the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // Pass the navbar animation state on to the started activity.
                intent.putExtra(NavBarActivity.SHOW_NAVBAR_ANIM, isNavBarVisible());

                // Add any extras if passed
                if (bundle != null) {
                    // Added after the animation extra, so a caller's bundle can override
                    // SHOW_NAVBAR_ANIM.
                    intent.putExtras(bundle);
                }

                startActivity(intent);
                // Must follow startActivity for the transition to apply to this launch.
                overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short);
            }
        }
    }

    /**
     * Goes back to the email item when there is a navbar and another item is selected, unless the
     * intent allows a natural back press.
     */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        // The key is spelled out here and must match the extra set by callers.
        boolean allowNaturalBackPress = intent.getBooleanExtra(
                "com.jalvidor.emailcommon.utility.IntentUtilities.ALLOW_NATURAL_BACK_PRESS", false);

        // Back from any item other than email returns to email instead of leaving, when a navbar
        // is present.
        if (!allowNaturalBackPress && hasNavBar() && getSelectedItem() != 1) {
            setItemVisible(1);
            return;
        }
        super.onBackPressed();
    }

    /**
     * @return true if there is a NavBar in this layout, false if not.
     */
    private boolean hasNavBar() {
        return findViewById(R.id.navbar) != null;
    }

    @Override
    public abstract int getSelectedItem();

    @Override
    public void removeItem(int id) {
        // The id is ignored; removing any item only turns off the start animation.
        this.showNavbarAnim = false;
    }

    @Override
    public boolean isNavBarVisible() {
        return this.showNavbarAnim;
    }
}
