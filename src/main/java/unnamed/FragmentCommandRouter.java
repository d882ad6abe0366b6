/*
 * Routes named commands to handler objects: getFragment builds or reuses a handler for a class
 * name, and fetch, checkState and fire pass the work to it. Names that are empty, lack ".Ui" or
 * fail to load yield no handler. fetch reports a missing handler as unhandled, and checkState and
 * fire report it as status 2.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.util.CMLog;

import java.util.HashMap;

/**
 * Creates command handlers by reflection from class names containing ".Ui" and caches them by name.
 *
 * Each handler class must have a constructor taking a single {@link DocumentFragment}.
 */
public final class FragmentCommandRouter
{
    /**
     * Keyed by the full class name; it holds only handlers that were created successfully.
     */
    public HashMap<String, FetchTask> fragmentCache;
    public final DocumentFragment fragment;
    
    public FragmentCommandRouter(final DocumentFragment fragment) {
        this.fragmentCache = new HashMap<String, FetchTask>();
        this.fragment = fragment;
    }
    
    public final FetchTask getFragment(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        if (!s.contains(".Ui")) {
            return null;
        }
        final FetchTask fetchTask = this.fragmentCache.get(s);
        if (fetchTask == null) {
            FetchTask fetchTask2 = null;
            // Any failure (class not found, no matching constructor, a throwing constructor or a
            // wrong type) is logged and gives null; a null result is not cached, so the next call
            // for that name tries again.
            try {
                fetchTask2 = (FetchTask)Class.forName(s).getConstructor(DocumentFragment.class).newInstance(this.fragment);
            }
            catch (Exception ex) {
                CMLog.e("", ex.getMessage());
            }
            if (fetchTask2 != null) {
                this.fragmentCache.put(s, fetchTask2);
            }
            return fetchTask2;
        }
        return fetchTask;
    }
    
    public final CommandResult fetch(final String s, final Bundle bundle) {
        final FetchTask fragment = this.getFragment(s);
        if (fragment == null) {
            return CommandResult.unhandled();
        }
        return fragment.fetch(bundle);
    }
    
    public final CommandResult checkState(final String s) {
        final FetchTask fragment = this.getFragment(s);
        if (fragment == null) {
            return new CommandResult(false, 2, null);
        }
        // The handler's no-argument fetch serves as the state query; the "on" flag in its bundle
        // picks status 3 or 4.
        final CommandResult fetch = fragment.fetch();
        boolean b = false;
        readFlag: {
            if (fetch != null) {
                final Bundle bundle = fetch.bundle;
                if (bundle != null) {
                    b = bundle.getBoolean("on", false);
                    break readFlag;
                }
            }
            b = false;
        }
        // 3 when the handler reports "on", otherwise 4
        int n;
        if (b) {
            n = 3;
        }
        else {
            n = 4;
        }
        // handled stays false in the state result even when a handler answered.
        return new CommandResult(false, n, null);
    }
    
    public final CommandResult fire(final String s, final Bundle bundle) {
        final FetchTask fragment = this.getFragment(s);
        if (fragment == null) {
            return new CommandResult(false, 2, null);
        }
        return fragment.fire(bundle);
    }
}
