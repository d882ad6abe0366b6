/*
 * Declares the activity features that code can use through this type instead of a concrete
 * activity class. Besides a toast bar operation pair and getContext, it declares methods matching
 * those of android.app.Activity together with their AndroidX AppCompat counterparts. It has no
 * state or behaviour of its own; implementers supply all of it.
 */
package com.jalvidor.unified.ui;

import android.app.ActionBar;
import android.app.Application;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.view.ActionMode;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

public interface RestrictedActivity {

    /**
     * getToastBarOperation and setToastBarOperation form a get/set pair for a ToastBarOperation
     * held by the implementer.
     */
    ToastBarOperation getToastBarOperation();

    Context getContext();

    void setToastBarOperation(ToastBarOperation operation);

    <T extends View> T findViewById(@IdRes int id);

    void setContentView(@LayoutRes int layoutResID);

    void finish();

    void onBackPressed();

    ActionBar getActionBar();

    Application getApplication();

    Context getApplicationContext();

    ComponentName getComponentName();

    ContentResolver getContentResolver();

    /**
     * Both the framework FragmentManager and LoaderManager and their AndroidX forms further down
     * are declared, so callers must pick the one that matches the fragments they use.
     */
    FragmentManager getFragmentManager();

    Intent getIntent();

    LoaderManager getLoaderManager();

    MenuInflater getMenuInflater();

    Window getWindow();

    boolean hasWindowFocus();

    void invalidateOptionsMenu();

    boolean isChangingConfigurations();

    boolean isDestroyed();

    boolean isFinishing();

    boolean onOptionsItemSelected(MenuItem item);

    void setDefaultKeyMode(int defaultKeyMode);

    void setResult(int resultCode, Intent data);

    void setTitle(CharSequence title);

    void showDialog(int dialogId);

    ActionMode startActionMode(ActionMode.Callback callback);

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    void startSearch(String initialQuery, boolean selectInitialQuery,
            Bundle appSearchData, boolean globalSearch);

    /**
     * These are the AndroidX counterparts of the framework action bar, fragment, loader and action
     * mode methods above, plus the toolbar setter.
     */
    androidx.appcompat.app.ActionBar getSupportActionBar();

    androidx.fragment.app.FragmentManager getSupportFragmentManager();

    androidx.loader.app.LoaderManager getSupportLoaderManager();

    androidx.appcompat.view.ActionMode startSupportActionMode(
            androidx.appcompat.view.ActionMode.Callback callback);

    void setSupportActionBar(@Nullable Toolbar toolbar);

}
