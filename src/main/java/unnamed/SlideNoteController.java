/*
 * ViewHost extension for slide notes: paste and thumbnail checks, password flag, animation
 * manager, thumbnail popup.
 */
package unnamed;

public interface SlideNoteController extends ViewHost {

    AnimationController getSlideAnimationManager();

    boolean isPassWord();

    void checkSlideNoteOnPaste();

    void checkSlideNoteOnThumbnailSelect();

    void createThumbnailPopup(boolean doNotChangeSlide);
}
