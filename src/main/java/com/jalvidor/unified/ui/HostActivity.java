/*
 * Lists activity methods that UI code can call without depending on a concrete Activity class.
 * Most signatures match methods of android.app.Activity or AppCompatActivity, so an activity can
 * implement the interface largely through inherited methods; showToast, getToastBarOperation and
 * getContext are the members Activity does not declare itself. Framework and androidx variants are
 * declared side by side for loader managers, fragment managers, action bars and action modes, so
 * callers can pick whichever one the host uses.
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
import android.view.ActionMode;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;



/**
 * Abstraction over the methods of an activity.
 */
public interface HostActivity {

    void showToast(ToastBarOperation op);
    Context getContext();
    Window getWindow();
    Application getApplication();
    Intent getIntent();
    Context getApplicationContext();
    ContentResolver getContentResolver();

    /**
     * Callers can check these before posting UI work, since a finishing or destroyed host no
     * longer accepts fragment transactions.
     */
    boolean isDestroyed();
    boolean isFinishing();
    boolean isChangingConfigurations();
    boolean hasWindowFocus();

    void setDefaultKeyMode(int mode);
    void setTitle(CharSequence title);
    void setResult(int resultCode, Intent data);

    void finish();
    void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData, boolean
            globalSearch);
    void startActivity(Intent intent);
    void startActivityForResult(Intent intent, int requestCode);
    void onBackPressed();
    void invalidateOptionsMenu();
    void setContentView(int layoutResId);

    ToastBarOperation getToastBarOperation();
    androidx.loader.app.LoaderManager getSupportLoaderManager();
    LoaderManager getLoaderManager();

    MenuInflater getMenuInflater();
    FragmentManager getFragmentManager();
    androidx.fragment.app.FragmentManager getSupportFragmentManager();
    androidx.appcompat.app.ActionBar getSupportActionBar();
    ActionBar getActionBar();
    void setSupportActionBar(Toolbar toolbar);
    androidx.appcompat.view.ActionMode startSupportActionMode(androidx.appcompat.view.ActionMode.Callback callback);
    ActionMode startActionMode(ActionMode.Callback callback);

    ComponentName getComponentName();

    <T extends View> T findViewById(int id);

    void showDialog(int dialogId);
    boolean onOptionsItemSelected(MenuItem item);
}
