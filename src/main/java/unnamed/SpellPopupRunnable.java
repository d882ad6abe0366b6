/*
 * Runnable that asks the checker's editor fragment to show the spell popup at the checker's anchor
 * rectangle.
 */
package unnamed;

public final class SpellPopupRunnable implements Runnable {

    public final SpellCheckSuggester host;

    public SpellPopupRunnable(SpellCheckSuggester checker) {
        this.host = checker;
    }

    @Override
    final public void run() {
        SpellCheckSuggester spellCheckSuggester = this.host;
        // anchorRect is read when run executes, not when the runnable is built.
        spellCheckSuggester.editorFragment.showSpellPopup(spellCheckSuggester.anchorRect, null, null);
    }

}
