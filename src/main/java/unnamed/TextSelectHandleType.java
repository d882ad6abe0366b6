/*
 * Maps three text-selection handle kinds to Android theme attribute ids, which getCount returns.
 */
package unnamed;

public enum TextSelectHandleType implements CountProvider {
    NORMAL_HANDLE(android.R.attr.textSelectHandle),
    LEFT_HANDLE(android.R.attr.textSelectHandleLeft),
    RIGHT_HANDLE(android.R.attr.textSelectHandleRight);

    public final int attrId;

    TextSelectHandleType(int attrId) {
        this.attrId = attrId;
    }

    @Override // unnamed.CountProvider
    public final int getCount() {
        return this.attrId;
    }
}
