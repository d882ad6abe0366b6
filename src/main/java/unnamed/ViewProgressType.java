/*
 * Lists the kinds of progress display, and every constant uses PhDefaultViewProgress as its view
 * class.
 */
package unnamed;

import com.privenex.common.progress.PhDefaultViewProgress;

public enum ViewProgressType implements ClassNameProvider {
    OPEN,
    SAVE,
    SEARCH,
    PDF_EXPORT,
    SHEET;

    @Override
    public final Class getViewClass() {
        return PhDefaultViewProgress.class;
    }

    @Override
    public final String getString() {
        // The enum does not override toString, so this returns the constant's name, such as
        // "SHEET".
        return this.toString();
    }
}
