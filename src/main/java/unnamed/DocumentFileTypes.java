/*
 * Supplies popup items "pdf" then "txt", building a new mutable ArrayList on each createItems call
 * so changing one result leaves later calls unaffected.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;

public final class DocumentFileTypes extends ListPopupBase {

    public DocumentFileTypes(FragmentActivity activity) {
        super(activity);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final ArrayList createItems() {
        String[] items = new String[] {"pdf", "txt"};

        return new ArrayList(Arrays.asList(items));
    }
}
