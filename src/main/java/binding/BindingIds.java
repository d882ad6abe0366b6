/*
 * Gives data binding variable ids as int constants. Names that BR also declares take BR's value.
 * The rest take fixed numbers from 100 to 128, one per name, assigned in the alphabetical order of
 * the names.
 */
package binding;

import com.ws1.wha.BR;

/**
 * Data binding variable ids of the bindings and observable models that name them so. Where
 * com.ws1.wha.BR has the name, the id is the same; the others follow its last id.
 */
public final class BindingIds {

    /**
     * Never instantiated; the class only holds static constants.
     */
    private BindingIds() {
    }

    /** Id 0 refreshes every bound property at once. */
    public static final int _all = BR._all;

    /** The same id as {@link #_all}. */
    public static final int all = BR._all;

    /**
     * First of the fixed numbers. A new name not in BR should take 129, so the ids already
     * assigned keep their values.
     */
    public static final int actions = 100;

    public static final int actionsEnabled = 101;

    public static final int backgroundColorStateList = BR.backgroundColorStateList;

    public static final int card = 102;

    public static final int closeEnabled = 103;

    public static final int comment = 104;

    public static final int content = 105;

    public static final int displayState = BR.displayState;

    public static final int elapsed = 106;

    public static final int enabled = 107;

    public static final int expanded2 = 108;

    public static final int expired = 109;

    public static final int iconUrl = 110;

    public static final int interactionEnabled = 111;

    /**
     * Equal to BR's value, so notifying a change with either constant reaches the same bound
     * property.
     */
    public static final int item = BR.item;

    public static final int label = BR.label;

    public static final int labelHidden = 112;

    public static final int max = 113;

    public static final int metaIcon = BR.metaIcon;

    public static final int newAppTiles = 114;

    public static final int onClick = 115;

    public static final int position = BR.position;

    public static final int progress = 116;

    public static final int remaining = 117;

    public static final int renderEnabled = BR.renderEnabled;

    public static final int scaleType = BR.scaleType;

    public static final int secondsRemaining = 118;

    public static final int sectionedKeyValues = 119;

    public static final int sectionItem = 120;

    public static final int showProgress = BR.showProgress;

    public static final int showWebView = 121;

    public static final int state = 122;

    public static final int statusText = 123;

    public static final int summary = BR.summary;

    public static final int text = 124;

    public static final int textColor = 125;

    public static final int textStyle = 126;

    public static final int timeoutMillis = 127;

    public static final int timestampText = 128;

    public static final int title = BR.title;

    public static final int viewModel = BR.viewModel;
}
