/*
 * Declares the data-binding contract for the home layout: a bindable LongCardViewModel, plain
 * views such as the tile containers, web view, scroll view and video layout, and the bindings of
 * the layouts it includes. The static overloads all end in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the home layout id, and they default the component from
 * DataBindingUtil. The constructor only stores what the concrete subclass passes in. Each included
 * binding is its own object, so its views are reached through that field rather than from here.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cards.ui.LongCardViewModel;
import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.components.card.tile.HorizontalTilesContainer;
import com.lanrilor.pelmetra.ui.components.card.tile.VerticalTilesContainer;
import com.lanrilor.pelmetra.ui.components.video.WebBasedVideoLayout;

public abstract class HomeBinding extends ViewDataBinding {
    /**
     * Set through the subclass's setViewModel, and null until a model is given.
     */
    @Bindable
    public LongCardViewModel mViewModel;
    /**
     * Holds the view passed as root2, which is a view inside the layout. It is not necessarily the
     * binding's root, which the constructor's root parameter hands to the base class.
     */
    @NonNull2
    public final View root;
    @NonNull2
    public final HorizontalTilesContainer horizontalTiles;
    @NonNull2
    public final ContainerBinding includedMenu;
    @NonNull2
    public final LinearLayout contentLayout;
    @NonNull2
    public final TextView descriptionText;
    @NonNull2
    public final CardViewBinding includedTile;
    @NonNull2
    public final BarrierListBinding includedInfo;
    @NonNull2
    public static HomeBinding inflateView(@NonNull2 LayoutInflater inflater) {
        // Uses DataBindingUtil's default component and no parent, so the new tree is not attached
        // anywhere.
        return inflateView(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull2
    public static HomeBinding inflateView(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateView(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull2
    public static HomeBinding inflateView(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (HomeBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.home, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull2
    public static HomeBinding inflateView(@NonNull2 LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (HomeBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.home, null, false, bindingComponent);
    }
    public static HomeBinding bindView(@NonNull2 View root) {
        return bindView(root, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HomeBinding bindView(@NonNull2 View root, @Nullable Object bindingComponent) {
        // The cast holds only for a tree inflated from the home layout.
        return (HomeBinding)ViewDataBinding.bind(bindingComponent, root, ResourceIds.Layout2.home);
    }
    @Nullable
    public LongCardViewModel getViewModel() {
        return mViewModel;
    }
    public abstract void setViewModel(@Nullable LongCardViewModel viewModel);

    /**
     * The parameters come in a different order from the field declarations, so a caller has to
     * match this signature, not the field list.
     */
    public HomeBinding(Object bindingComponent, View root, int localFieldCount
        , View root2, HorizontalTilesContainer horizontalTiles, CardViewBinding includedTile, BarrierListBinding includedInfo, ItemBinding includedHeader, ListTextBinding includedFooter, ContainerBinding includedMenu, CardView cardView, TextView titleText, FrameLayout frameTop, FrameLayout frameBottom, TimerItemBinding includedDetail, WebView webView, IconBinding includedItem, LinearLayout contentLayout, HeaderBinding includedPanel, VerticalTilesContainer verticalTiles, NestedScrollView scrollView, TextView descriptionText, WebBasedVideoLayout webVideo
    ) {
        // Inside the constructor the parameter root shadows the field. The binding's root
        // therefore goes to the base class, while the field takes root2.
        super(bindingComponent, root, localFieldCount);
        this.root = root2;
        this.horizontalTiles = horizontalTiles;
        this.includedTile = includedTile;
        this.includedInfo = includedInfo;
        this.includedHeader = includedHeader;
        this.includedFooter = includedFooter;
        this.includedMenu = includedMenu;
        this.cardView = cardView;
        this.titleText = titleText;
        this.frameTop = frameTop;
        this.frameBottom = frameBottom;
        this.includedDetail = includedDetail;
        this.webView = webView;
        this.includedItem = includedItem;
        this.contentLayout = contentLayout;
        this.includedPanel = includedPanel;
        this.verticalTiles = verticalTiles;
        this.scrollView = scrollView;
        this.descriptionText = descriptionText;
        this.webVideo = webVideo;
    }
    /**
     * The fields from here on are assigned in the constructor above. Java accepts final fields
     * declared after it as long as the constructor sets each one exactly once.
     */
    @NonNull2
    public final CardView cardView;
    @NonNull2
    public final TextView titleText;
    @NonNull2
    public final FrameLayout frameTop;
    @NonNull2
    public final FrameLayout frameBottom;
    @NonNull2
    public final TimerItemBinding includedDetail;
    @NonNull2
    public final WebView webView;
    @NonNull2
    public final ItemBinding includedHeader;
    @NonNull2
    public final IconBinding includedItem;
    @NonNull2
    public final ListTextBinding includedFooter;
    @NonNull2
    public final HeaderBinding includedPanel;
    @NonNull2
    public final VerticalTilesContainer verticalTiles;
    @NonNull2
    public final NestedScrollView scrollView;
    @NonNull2
    public final WebBasedVideoLayout webVideo;

}
