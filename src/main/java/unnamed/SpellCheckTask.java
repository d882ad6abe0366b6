/*
 * A Runnable that sends one text to the spell-checker session for sentence suggestions, asking for
 * at most 5 suggestions per word. Results come back through the session's listener, not from this
 * call.
 */
package unnamed;

import android.view.textservice.TextInfo;

public final class SpellCheckTask implements Runnable {
    public final SpellCheckSuggester spellChecker;
    public final String text;

    public SpellCheckTask(SpellCheckSuggester spellChecker, String text) {
        this.spellChecker = spellChecker;
        this.text = text;
    }

    @Override
    public final void run() {
        TextInfo[] textInfoArr = new TextInfo[1];
        textInfoArr[0] = new TextInfo(this.text);
        this.spellChecker.session.getSentenceSuggestions(textInfoArr, 5);
    }
}
