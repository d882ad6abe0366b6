/*
 * Presents two SharedPreferences editors as one. Each put or remove goes to the shared editor when
 * its key is in sharedKeys and to the secure editor otherwise, while clear, commit and apply act
 * on both.
 */
package com.lanrilor.storage;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * <p>NOTE: no guarantees are made about thread safety</p>
 * <p>Editor for SecurePreferences and SDKPreferences</p>
 */

public class SecureAndSharedPrefEditor implements SharedPreferences.Editor
{
    SharedPreferences.Editor secureEditor, sharedEditor;
    /**
     * Kept by reference, so changes made to the set after construction change where later keys are
     * routed.
     */
    Set<String> sharedKeys;

    public SecureAndSharedPrefEditor(SharedPreferences.Editor secureEditor, SharedPreferences.Editor sharedEditor,
            Set<String> sharedKeys)
    {
        this.secureEditor = secureEditor;
        this.sharedEditor = sharedEditor;
        this.sharedKeys = sharedKeys;
    }

    SharedPreferences.Editor selectEditor(String key)
    {
        if (sharedKeys.contains(key))
        {
            return sharedEditor;
        }
        else
        {
            return secureEditor;
        }
    }

    /**
     * Returns this rather than the inner editor, so chained calls keep being routed key by key.
     */
    @Override
    public SharedPreferences.Editor putString(String key, String value)
    {
        selectEditor(key).putString(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> values)
    {
        selectEditor(key).putStringSet(key, values);
        return this;
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value)
    {
        selectEditor(key).putInt(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value)
    {
        selectEditor(key).putLong(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value)
    {
        selectEditor(key).putFloat(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value)
    {
        selectEditor(key).putBoolean(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor remove(String key)
    {
        selectEditor(key).remove(key);
        return this;
    }

    /**
     * SharedPreferences applies a clear before any puts at commit, whatever the call order, so
     * clear followed by puts leaves just the puts in each store.
     */
    @Override
    public SharedPreferences.Editor clear()
    {
        secureEditor.clear();
        sharedEditor.clear();
        return this;
    }

    @Override
    public boolean commit()
    {
        // Both commits run, shared first, because each is assigned to its own variable before the
        // test. The result is true only when both succeed, and a failure in one does not undo the
        // other.
        boolean storedInShared = sharedEditor.commit();
        boolean storedInSecure = secureEditor.commit();

        return (storedInShared && storedInSecure);
    }

    @Override
    public void apply()
    {
        secureEditor.apply();
        sharedEditor.apply();
    }
}
