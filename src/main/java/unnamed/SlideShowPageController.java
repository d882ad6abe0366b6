/*
 * Maps slide operations onto the inherited engine interface mEvInterface. Hide, show, duplicate
 * and delete call ISlideManage with different opcodes against the current slide page list, while
 * page changes call IMovePage with 6.
 */
package unnamed;

public final class SlideShowPageController extends PageEditorEngine {
    @Override
    public final void hideSlide(final int n) {
        mEvInterface.ISlideManage(7, n, 0, 0, 0, mEvInterface.EV().getPptslidePageList());
    }

    @Override
    public final void deleteSlide(final int n, final int n2) {
        // After the delete, the view moves to page n2.
        mEvInterface.ISlideManage(2, n, 7, 0, 0, mEvInterface.EV().getPptslidePageList());
        mEvInterface.IMovePage(6, n2);
    }

    @Override
    public final boolean isModified() {
        return mEvInterface.IBrGetFlag(0) == 1;
    }

    @Override
    public final void undo() {
        mEvInterface.IEditDocument(5, 0, null,0);
    }

    @Override
    public final void showSlide(final int n) {
        mEvInterface.ISlideManage(8, n, 0, 0, 0, mEvInterface.EV().getPptslidePageList());
    }

    @Override
    public final void duplicateSlide(final int n, final int n2) {
        mEvInterface.ISlideManage(0, n, 7, 0, 0, mEvInterface.EV().getPptslidePageList());
        // After duplication, the view moves to n2 + 1, the page after n2.
        mEvInterface.IMovePage(6, n2 + 1);
    }

    @Override
    public final void moveToPage(final int n) {
        // No move is requested when n is already the current page.
        if (mEvInterface.IGetConfig().nCurPage != n) {
            mEvInterface.IMovePage(6, n);
        }
    }

    @Override
    public final void resetSlideLayout() {
        mEvInterface.IEditDocument(8, 3, null, 0);
    }
}
