/*
 * List popup whose createItems returns a new mutable list of three extension strings, pdf, txt and
 * csv, in that order.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;

public final class ExtensionListProvider extends ListPopupBase {
    public ExtensionListProvider(FragmentActivity activity) { super(activity); }

    @Override public ArrayList createItems() {
        String[] extensions = {"pdf", "txt", "csv"};
        return new ArrayList<>(Arrays.asList(extensions));
    }
}
