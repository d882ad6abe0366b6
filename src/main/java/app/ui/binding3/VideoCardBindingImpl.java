/*
 * Implements the video card binding, which has no variables or expressions; its work is collecting
 * views and tracking one pending-refresh flag. The constructor maps five views: the root
 * FrameLayout at slot 0 and four views found by id at slots 1 to 4. It hands the four to
 * VideoCardBinding, clears the frame's tag and calls invalidateAll. Later rebinds only clear the
 * flag.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;

public class VideoCardBindingImpl extends VideoCardBinding  {

    @v.p0_2
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots by id: video 1, play button 2, icon 3, thumbnail 4.
        sViewsWithIds.put(ResourceIds.Id.videoView, 1);
        sViewsWithIds.put(ResourceIds.Id.playButtonView, 2);
        sViewsWithIds.put(ResourceIds.Id.iconView, 3);
        sViewsWithIds.put(ResourceIds.Id.thumbnailView, 4);
    }

    /**
     * Only bit 0x1 is used; the -1 start value is replaced in the constructor.
     */
    public long mDirtyFlags = -1;

    @v.p0_2
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views
    @v.n0_2
    public final android.widget.FrameLayout videoFrame;

public VideoCardBindingImpl(@v.p0_2 DataBindingComponent bindingComponent, @v.n0_2 View root) {
        // Five slots: the root frame plus the four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public VideoCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes icon, thumbnail, play button, video, so the slots are passed as 3,
        // 4, 2, 1 to match that order rather than slot order.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (com.lanrilor.pelmetra.ui.components.video.WebBasedVideoView) bindings[1]
            );
        // The root frame stays in this class, and only its binding tag is cleared.
        this.videoFrame = (android.widget.FrameLayout) bindings[0];
        this.videoFrame.setTag(null);
        setRootTag(root);
        // Schedules the first rebind, which only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @v.p0_2 Object variable)  {
        boolean variableSet = true;
            // Returns true for every variableId without storing anything.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No object is observed, so nothing marks this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flag is the whole rebind for this layout.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
