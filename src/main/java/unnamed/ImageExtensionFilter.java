/*
 * Supplies the list popup with two fixed file-extension items, jpg and png.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;

public final class ImageExtensionFilter extends ListPopupBase {

    public ImageExtensionFilter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public final ArrayList<String> createItems() {
        String[] items = { "jpg", "png" };
        // The items are copied into an ArrayList so the returned list can grow or shrink, unlike
        // the fixed-size Arrays.asList view.
        return new ArrayList<>(Arrays.asList(items));
    }
}
