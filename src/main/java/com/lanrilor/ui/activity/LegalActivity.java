/*
 * Hosts legal preference headers loaded from an XML resource, and only lets the preference
 * framework open the privacy-policy, open-source-license and intellectual-property fragments. In
 * onCreate it looks up a no-argument method reflectively, calls it on this activity and passes the
 * result, cast to Window, to EdgeToEdgeUtils.apply. In onPostCreate the default title view is
 * removed, a toolbar is inflated into the root layout and made the support action bar, and the
 * back arrow is then set on that bar. The back arrow depends on addToolbar running first, because
 * getSupportActionBar reads the bar that setSupportActionBar installs.
 */
package com.lanrilor.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.lanrilor.login.SDKBasePreferenceActivity;
import com.lanrilor.ui.fragments.legal.IntellectualPropertyNoticesFragment;
import com.lanrilor.ui.fragments.legal.OpenSourceLicenseFragmentNew;
import com.lanrilor.ui.fragments.legal.PrivacyPolicyFragment;

import app.network.ResourceIds;
import app.util2.Logger2;

import annotation.Keep2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import app.loader.RandomSource;
import app.loader.ReflectionHelper2;
import app.loader.StringDecoder2;
import app.loader.MersenneRandom;

import androidx.core.content.ContextCompat;

import display.EdgeToEdgeUtils;

import androidx.appcompat.content.res.AppCompatResources;

public class LegalActivity extends SDKBasePreferenceActivity
{

    public static final String TAG="LegalActivity";
    /**
     * Stays null until addToolbar runs from onPostCreate.
     */
    public Toolbar toolbar;

    /**
     * Uses the support action bar that addToolbar installed. If no bar exists yet it only logs and
     * changes nothing.
     */
    @Keep2
    public void setupBackArrow()
    {
        ActionBar bar=getSupportActionBar();
        if(bar == null)
        {
            Logger2.error(TAG, "Action Bar is Null, cannot add Back Arrow");
        }
        else
        {
            Drawable backArrow= getBackArrowDrawable();
            // The tint and k0 call run only when the drawable resolves. X and b0 run in both
            // cases.
            if (backArrow!= null)
            {
                backArrow.setTint(getBackArrowColor());
                bar.k0(backArrow);
            }

            bar.X(true);
            bar.b0(true);
        }
    }

    /**
     * The preference framework checks this before it creates a fragment from a requested class
     * name. Any name other than these three classes gets false and is refused.
     */
    @Override
    public boolean isValidFragment(String fragmentName)
    {
        return PrivacyPolicyFragment.class.getName().equals(fragmentName) ||
                OpenSourceLicenseFragmentNew.class.getName().equals(fragmentName) ||
        IntellectualPropertyNoticesFragment.class.getName().equals(fragmentName);
    }

    @Keep2
    public Drawable getBackArrowDrawable()
    {
        return AppCompatResources.getDrawable(this, ResourceIds.Dimens.backArrow);
    }

    @Keep2
    public int getBackArrowColor()
    {
        return ContextCompat.getColor(this, ResourceIds.Colors.backArrowTint);
    }

    @Keep2
    public void addToolbar()
    {
        // Climbs exactly three parents up from the list view and casts that view to LinearLayout.
        // If the host layout has a different shape, this throws a NullPointerException or
        // ClassCastException.
        final LinearLayout root = (LinearLayout)
                findViewById(android.R.id.list).getParent().getParent().getParent();

        final int resId = ResourceIds.Layout2.toolbar;
        // Passing root with attachToRoot false gives the toolbar LinearLayout layout params
        // without adding it yet, so addView below can choose where it goes.
        toolbar = (Toolbar) LayoutInflater.from(this)
                .inflate(resId, root, false);
        toolbar.setTitle(ResourceIds.Ids.legalTitle);
        root.addView(toolbar, 0); // insert at top
        // From here on getSupportActionBar returns a bar backed by this toolbar. setupBackArrow
        // and each fragment's onResume read that bar.
        setSupportActionBar(toolbar);
    }

    /**
     * Does nothing when the layout has no android.R.id.title view.
     */
    @Keep2
    public void removeTitleView()
    {
        View titleView = findViewById(android.R.id.title);
        if (titleView != null)
        {
            ViewManager titlecontainer = (ViewManager) titleView.getParent();
            titlecontainer.removeView(titleView);
        }
    }

    @Override
    public void onBuildHeaders(List<Header> target)
    {
        loadHeadersFromResource(ResourceIds.Xml.legalHeaders, target);
    }

    @Override
    public void onCreate(Bundle bundle, PersistableBundle persistableBundle) {
        // Any Throwable from super.onCreate or from the reflective lookup and call goes through
        // sneakyThrow unchanged, including checked ones such as ClassNotFoundException.
        try {
            super.onCreate(bundle, persistableBundle);
            // The window is fetched through a reflectively resolved method
            Method windowGetter = Class.forName(StringDecoder2.decode("", (short) (MersenneRandom.key() ^ 0xffffc64c)))
                    .getMethod(ReflectionHelper2.decode("", (short) (RandomSource.key() ^ 0xffffb66f),
                    (short) (RandomSource.key() ^ 0xffffd376)), null);
            Object window;
            try {
                windowGetter.setAccessible(true);
                window = windowGetter.invoke(this, null);
            } catch (InvocationTargetException e) {
                // Rethrows the exception the invoked method raised, so callers see the real
                // failure and not the reflective wrapper.
                throw e.getCause();
            }
            EdgeToEdgeUtils.apply((Window) window);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getAppCompatDelegate().M(savedInstanceState);
        super.onPostCreate(savedInstanceState);

        // The title view is removed before the toolbar goes in, and the toolbar must exist before
        // setupBackArrow asks for the action bar.
        removeTitleView();
        addToolbar();
        setupBackArrow();
    }

    /**
     * Generic erasure makes the cast unchecked, so any Throwable is rethrown without being
     * declared. The RuntimeException return type lets callers write throw sneakyThrow(...) so the
     * compiler treats the call as ending the method.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
