/*
 * Single-constant enum that reports PhDefaultEditProgress as its progress class and its own
 * constant name as its string.
 */
package unnamed;

import com.privenex.common.progress.PhDefaultEditProgress;

public enum AutoSaveType implements ClassNameProvider {
    AUTO_SAVE;

    private AutoSaveType() {}

    @Override
    public final Class getProgressClass() {
        return PhDefaultEditProgress.class;
    }

    @Override
    public final String getString() {
        return toString();
    }
}
