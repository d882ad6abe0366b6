/*
 * Mutable holder of view and selection settings as public fields with no accessors; reset puts
 * every field back to its initial value.
 */
package unnamed;

public final class DisplayOptions {

    public int zoomLevel = 1;
    public int gridSpacing = 1;
    public int rulerSize = 1;
    public int marginTop = 1;
    public ClickEffectType touchEffect = ClickEffectType.CLICKEFFECT;
    public int selectionColor = 1;
    public int highlightColor = 1;
    public int cursorWidth = 1;
    public int scrollX = 0;
    public int scrollY = 0;
    public long lastUpdated = 0L;
    public int pageIndex = 0;
    public int viewMode = 0;
    public int selectionStart = 0;
    public int selectionEnd = 0;

    /**
     * Restores the same values as the field initializers, so any field added or whose default
     * changes must be updated in both places.
     */
    public final void reset() {
        this.zoomLevel = 1;
        this.gridSpacing = 1;
        this.rulerSize = 1;
        this.marginTop = 1;
        this.touchEffect = ClickEffectType.CLICKEFFECT;
        this.selectionColor = 1;
        this.highlightColor = 1;
        this.cursorWidth = 1;
        this.scrollX = 0;
        this.scrollY = 0;
        this.lastUpdated = 0L;
        this.pageIndex = 0;
        this.viewMode = 0;
        this.selectionStart = 0;
        this.selectionEnd = 0;
    }
}
