/*
 * Base activity for screens that host a document fragment: subclasses supply the fragment, and
 * creation registers a back-press callback built from this activity.
 */
package unnamed;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.porting.PLActivity;

public abstract class DocumentHostActivity extends PLActivity {

    public abstract DocumentFragment getDocumentFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(new DocumentBackPressCallback(this));
    }
}
