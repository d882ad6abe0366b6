/*
 * Handles back presses in the document host activity, choosing between two paths based on the
 * fragment manager's G0() value. At 0 the press goes to the host's document fragment, if there is
 * one. Otherwise the fragment in the content container is put through the manager's w().x(...).m()
 * chain, followed by r1().
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.privenex.document.baseframe.DocumentFragment;

public final class DocumentBackPressCallback extends o.v0_2 {

    public final DocumentHostActivity hostActivity;

    public DocumentBackPressCallback(DocumentHostActivity documentHostActivity) {
        super(true);
        this.hostActivity = documentHostActivity;
    }

    @Override
    public final void handleOnBackPressed() {
        // At 0 the fragment manager takes no action, and a missing document fragment makes the
        // press do nothing.
        if (this.hostActivity.getSupportFragmentManager().G0() == 0) {
            DocumentFragment documentFragment = this.hostActivity.getDocumentFragment();
            if (documentFragment != null) {
                documentFragment.onBackKeyPressed();
                return;
            }
            return;
        }
        // A null fragment in the content container means nothing is done at all.
        Fragment fragment = this.hostActivity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment != null) {
            this.hostActivity.getSupportFragmentManager().w().x(fragment).m();
            this.hostActivity.getSupportFragmentManager().r1();
        }
    }
}
