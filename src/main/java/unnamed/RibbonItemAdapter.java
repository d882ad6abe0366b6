/*
 * Shows each string in items as a ribbon toggle button in a RecyclerView, one per row. Each button
 * builds its control inside the panel box view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import java.util.ArrayList;

public final class RibbonItemAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
    public Context context;
    public final RibbonPanelBox panelBox;
    public final ArrayList items;

    public RibbonItemAdapter(final RibbonPanelBox panelBox, final ArrayList items) {
        this.panelBox = panelBox;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Every element of items must be a String, and every holder must come from onCreateViewHolder;
     * otherwise the casts throw ClassCastException.
     */
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder ribbonBaseViewHolder, final int n) {
        ((RibbonToggleViewHolder)ribbonBaseViewHolder).toggleButton.setText((String)this.items.get(n));
    }

    @Override
    public final void onClick(final View view) {
        // Marks the tapped button as selected; nothing in this adapter clears the selection on the
        // other buttons.
        view.setSelected(true);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // context is refreshed from the parent each time a holder is created. The control is built
        // into panelBox's box view, not into viewGroup.
        this.context = viewGroup.getContext();
        final RibbonToggleButton instance = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        instance.setOnClickListener((View.OnClickListener)this);
        instance.createRibbonControl(this.context, (ViewGroup)this.panelBox.getBoxView(), null);
        return new RibbonToggleViewHolder(instance);
    }
}
