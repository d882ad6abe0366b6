/*
 * Wraps a RibbonToggleButton. The Android view it returns becomes the holder's item view and the
 * button itself is kept for binding. The click callback does nothing.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

public final class RibbonToggleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final RibbonToggleButton toggleButton;

    public RibbonToggleViewHolder(RibbonToggleButton rbtnToggle) {
        super(rbtnToggle.getView());
        this.toggleButton = rbtnToggle;
    }

    @Override
    public final void onClick(View v) {
    }
}
