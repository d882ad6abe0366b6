package storagecontext;

/** The resources of the documents provider's root row: its icon, title and summary. */
public final class RootConfig {
    public final int iconRes;
    public final int titleRes;
    public final int summaryRes;

    public RootConfig(int iconRes, int titleRes, int summaryRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.summaryRes = summaryRes;
    }
}
