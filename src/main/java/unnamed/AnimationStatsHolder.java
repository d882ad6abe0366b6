/*
 * Adapts TextEngineApi calls to the engine's slide-note and animation-effect functions, and the
 * note calls act on the current page read from the engine config.
 */
package unnamed;

public final class AnimationStatsHolder extends TextEngineApi {
    public final SlideShowController noteStore = new SlideShowController();

    @Override
    public void setFilePath(String path) {
        // A null or empty path first sends an empty note with length 1; then any non-null path, an
        // empty one included, is sent with its own length.
        if (path == null || path.equals("")) {
            this.mEvInterface.ISlideNoteInput(this.mEvInterface.IGetConfig().nCurPage, "", 1);
        }

        if (path != null) {
            this.mEvInterface.ISlideNoteInput(this.mEvInterface.IGetConfig().nCurPage, path, path.length());
        }
    }

    @Override
    public boolean isRangeValid(int nEffectID, int nRangeID) {
        int category = AnimationCategoryResolver.resolve(nEffectID);
        int effectType = 0;
        // Categories 0 to 4 map to effect types 1 to 5, for example category 2 gives 3; any other
        // category leaves the type at 0.
        switch (category) {
            case 0:
                effectType = 1;
                break;
            case 1:
                effectType = 2;
                break;
            case 2:
                effectType = 3;
                break;
            case 3:
                effectType = 4;
                break;
            case 4:
                effectType = 5;
        }

        return this.mEvInterface.IIsNoneEffect(effectType, nRangeID);
    }

    @Override
    public String getFilePath() {
        return this.mEvInterface.IGetSlideNoteString_Editor(this.mEvInterface.IGetConfig().nCurPage);
    }

    @Override
    public boolean isModified() {
        return this.mEvInterface.IIsNextEffect();
    }
}
