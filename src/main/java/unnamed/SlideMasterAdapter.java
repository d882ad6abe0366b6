/*
 * RecyclerView adapter listing ThumbnailItem2 entries with the slide_master_item layout. Each
 * holder is bound through SlideMasterViewHolder.bindSlide, which gets one LayoutSelectListener
 * built with this adapter and shared by all holders, plus the context taken from the parent when
 * holders are created.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

import java.util.ArrayList;
import java.util.Objects;

public final class SlideMasterAdapter extends RecyclerView.Adapter {
    public LayoutChangeListener owner;
    public final LayoutSelectListener selectionCallback;
    public Context applicationContext;
    public final int layoutRes;
    public ArrayList masterItems;
    public boolean mCreate;

    public SlideMasterAdapter(LayoutChangeListener owner) {
        this.owner = (LayoutChangeListener) Objects.requireNonNull(owner);
        this.layoutRes = R.layout.slide_master_item;
        this.masterItems = new ArrayList();
        this.selectionCallback = new LayoutSelectListener(this);
    }

    /**
     * Runs the one-argument constructor first, so the layout and selection listener are set. It
     * then replaces the empty list with the given one as is and stores the create flag.
     */
    public SlideMasterAdapter(LayoutChangeListener owner, ArrayList items, boolean create) {
        this(owner);
        this.owner = (LayoutChangeListener) Objects.requireNonNull(owner);
        this.masterItems = items;
        this.mCreate = create;
    }

    @Override
    public int getItemCount() {
        return this.masterItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((SlideMasterViewHolder) Objects.requireNonNull((SlideMasterViewHolder) viewHolder)).bindSlide((SlideMasterViewHolder) viewHolder, (ThumbnailItem2) Objects.requireNonNull((ThumbnailItem2) this.masterItems.get(i)), this.selectionCallback, this.applicationContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(((ViewGroup) Objects.requireNonNull(viewGroup)).getContext()).inflate(this.layoutRes, viewGroup, false);
        // The context is captured here because binding passes it on. RecyclerView creates a holder
        // before binding it, so the context is set by the time onBindViewHolder runs.
        this.applicationContext = viewGroup.getContext();
        return new SlideMasterViewHolder((View) Objects.requireNonNull(inflate));
    }
}
