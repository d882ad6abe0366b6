/*
 * Reports two booleans for a flag: whether it is flagged and whether it is enabled.
 */
package app.attachment2;

public interface FlagState {

    boolean isFlagged();

    boolean isEnabled();

}
