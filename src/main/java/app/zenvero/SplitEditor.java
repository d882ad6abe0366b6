/*
 * Wraps two Android preference editors behind one Editor and routes each write by key: a key found
 * in secureKeys goes to plainEditor, any other key to secureEditor. Every put and remove goes
 * through editorFor, so a key's writes and its removal reach the same editor. apply, commit and
 * clear forward to both editors.
 */
package app.zenvero;

import android.content.SharedPreferences;

import java.util.Set;

public class SplitEditor implements SharedPreferences.Editor {
    public SharedPreferences.Editor secureEditor;
    public SharedPreferences.Editor plainEditor;
    public Set<String> secureKeys;

    public SplitEditor(SharedPreferences.Editor secureEditor, SharedPreferences.Editor plainEditor, Set<String> secureKeys) {
        this.secureEditor = secureEditor;
        this.plainEditor = plainEditor;
        this.secureKeys = secureKeys;
    }

    public SharedPreferences.Editor editorFor(String key) {
        return secureKeys.contains(key) ? plainEditor : secureEditor;
    }

    public void apply() {
        secureEditor.apply();
        plainEditor.apply();
    }

    /**
     * Returns this rather than either inner editor, so chained calls keep routing each key.
     */
    public SharedPreferences.Editor clear() {
        secureEditor.clear();
        plainEditor.clear();
        return this;
    }

    /**
     * Both commits run before the results are combined, so a failure in one does not skip the
     * other; the result is true only when both succeed, and nothing is rolled back if just one
     * fails.
     */
    public boolean commit() {
        boolean plainResul = plainEditor.commit();
        boolean secureResult = secureEditor.commit();
        return plainResul && secureResult;
    }

    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        editorFor(key).putBoolean(key, value);
        return this;
    }

    public SharedPreferences.Editor putFloat(String key, float value) {
        editorFor(key).putFloat(key, value);
        return this;
    }

    public SharedPreferences.Editor putInt(String key, int value) {
        editorFor(key).putInt(key, value);
        return this;
    }

    public SharedPreferences.Editor putLong(String key, long value) {
        editorFor(key).putLong(key, value);
        return this;
    }

    public SharedPreferences.Editor putString(String key, String value) {
        editorFor(key).putString(key, value);
        return this;
    }

    public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        editorFor(key).putStringSet(key, values);
        return this;
    }

    public SharedPreferences.Editor remove(String key) {
        editorFor(key).remove(key);
        return this;
    }

}
