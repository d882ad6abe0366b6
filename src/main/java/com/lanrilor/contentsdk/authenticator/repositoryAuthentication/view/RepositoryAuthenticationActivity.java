/*
 * Hosts the repository authentication screen. onCreate puts a RepositoryAuthenticationFragment in
 * the fragment container, looks up the repository whose id came in the launch intent, and sets up
 * a toolbar titled with that repository's name. Leaving by the back key or by the toolbar's home
 * button reports a cancelled result that carries the repository id.
 */
package com.lanrilor.contentsdk.authenticator.repositoryAuthentication.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.InsetPaddingUtils;

import com.lanrilor.contentsdk.authenticator.CSDKBaseActivity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;

import common.delivery.ContentManager;
import common.delivery.StringResources;


import v.d0_2;
import v.k1_2;

@k1_2(otherwise = 3)
public class RepositoryAuthenticationActivity extends CSDKBaseActivity
{

    public ActionBar actionBar;
    public Toolbar toolbar;
    @k1_2
    public RepositoryEntity repository;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        FragmentManager fm = getSupportFragmentManager();
        // Replaces whatever the container holds and pushes the fragment onto the back stack under
        // its class name, without an arguments bundle.
        addFragment(fm,
                new RepositoryAuthenticationFragment(),
                RepositoryAuthenticationFragment.class.getName(),
                StringResources.Ids.fragment_container,
                false,
                true,
                null);

        // Id 0 is used when the intent has no repository id; the entity found here supplies both
        // the toolbar title and the id sent back in onBackPressed.
        long repositoryId = getIntent().getLongExtra("repositoryId", 0);
        repository = ContentManager.getInstance().getRepositoryStore().findRepositoryById(repositoryId);

        toolbar = (Toolbar) findViewById(StringResources.Ids.toolbar);
        setupToolbar();
        // The toolbar and the fragment container get window inset padding with different side
        // flags.
        InsetPaddingUtils.applyInsetPadding(toolbar, true, false, true, true);
        InsetPaddingUtils.applyInsetPadding(findViewById(StringResources.Ids.fragment_container), false, true, true, true);
    }

    /**
     * Makes the toolbar the action bar, with an up arrow and the repository name as title; nothing
     * happens if the layout has no toolbar view.
     */
    private void setupToolbar()
    {
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(repository.getName());
            }
        }
    }

    public int getLayoutId(){
        return StringResources.Layouts.activity_repository_authentication;
    }

    /**
     * Sets arguments only when a bundle is given, then either records the transaction on the back
     * stack under the same tag or forbids adding it.
     */
    public final void addFragment(FragmentManager fragmentManager, Fragment fragment, String tag, @d0_2 int container, boolean showAnimation, boolean addToBackStack, Bundle bundle)
    {
            if (bundle != null)
            {
                fragment.setArguments(bundle);
            }
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(container, fragment, tag);
            if (addToBackStack)
            {
                ft.addToBackStack(tag);
            }
            else
            {
                ft.disallowAddToBackStack();
            }
            ft.commit();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The toolbar's up arrow is treated as a back press, so both paths send the same cancelled
        // result.
        if(id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // Replaces the default back handling: the back stack is not popped, and the result is
        // RESULT_CANCELED with the repository's id.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("repositoryId", repository.getId());
        setResult(RESULT_CANCELED, resultIntent);
        finish();
    }
}
