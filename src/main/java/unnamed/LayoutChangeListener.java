/*
 * Adds thumbnail size getters and layout add and change callbacks to SlideNoteController.
 */
package unnamed;

public interface LayoutChangeListener extends SlideNoteController {
    int getThumbnailHeight();

    int getThumbnailWidth();

    void addLayout(int layoutId, int pos);

    void changeLayout(int layoutId, int pos);
}
