/*
 * Shows the current slide's animations as a drag-and-drop list inside a ribbon drop-down and lets
 * the user reorder them or pick one. The list is built by asking EvInterface for the number of
 * animation sequences and then for each sequence's ANIMATION_INFO array, with every entry turned
 * into a ShapeAnimationIcon through AnimationController. doLayoutDropDown builds the list together
 * with its RecyclerView, and updateDropDownState and the drag listener rebuild it later. A drop
 * reports the move to the engine with 1-based positions and reloads the list from the engine. A
 * drop, or a tap on a known animation, then selects that animation in the shared
 * AnimationController and sends an animation-list-select-frame command to the ribbon listener.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.common.toast.ToastManager;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.util.Utils;

import unnamed.AnimationController;
import unnamed.AnimationStatsHolder;
import unnamed.CommandClassNames;
import unnamed.DragListener;
import unnamed.SheetAnimationAdapter;
import unnamed.ShapeAnimationIcon;
import unnamed.SlideAnimationRecyclerView;
import unnamed.TextEngineApi;

public class DdAnimationList extends RibbonDropDown {
    public DdAnimationList() {
    }

    public DdAnimationList(RibbonControlStyle style) {
        super(style);
    }

    // Looks up the list item of every current frame; the items themselves are not used.
    private void setCurrentFrameItem() {
        // Stat (2, 0) gives the frame count and stat (3, n) gives the item id of frame n. Frames
        // are counted from 1 and ids are 1-based, so id 3 maps to adapter index 2, while an id of
        // 0 or less is skipped. An id larger than the item count makes get throw
        // IndexOutOfBoundsException.
        int nFrameCount = ((AnimationStatsHolder) TextEngineApi.getInstance()).stats.getStat(2, 0);
        for (int nFrame = 1; nFrame <= nFrameCount; nFrame++) {
            int nId = ((AnimationStatsHolder) TextEngineApi.getInstance()).stats.getStat(3, nFrame);
            if (nId > 0) {
                this.mSlideAnimationDragNDropAdapter.items.get(nId - 1).getClass();
            }
        }
    }

    public static DdAnimationList createInstance(RibbonControlStyle style) {
        return new DdAnimationList(style);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.slideAnimationListCommandName;
    }

    @Override
    public int initDropDownWidth() {
        return 360;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_ani_pane;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // mIsRibbonBar comes from the base class; when it is true the control uses the bar style,
        // and otherwise it is laid out as a panel.
        if (this.mIsRibbonBar) {
            return RibbonControlStyle.BAR;
        }
        return RibbonControlStyle.PANEL;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_animation_list;
    }

    @Override
    public void onPanelControlClick(View view) {
        createDropDown(view);
    }

    @Override
    public void onRibbonControlClick(View view) {
        createDropDown(view);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox panelBox) {
        this.mPanelBox = panelBox;
        // Caches the engine interface and creates a fresh adapter on every layout, so items left
        // from an earlier layout are dropped.
        this.mEvInterface = EvInterface.getInterface();
        this.mSlideAnimationDragNDropAdapter = new SheetAnimationAdapter(this.mContext);
        int nSeq = this.mEvInterface.IGetAnimationSeqCount();
        for (int i = 0; i < nSeq; i++) {
            EV.ANIMATION_INFO[] animation_infos = this.mEvInterface.IGetAnimationList(i);
            // Sequences run from 0 to the count minus 1, and a sequence whose list is null adds
            // nothing. Items are appended in sequence order, so adapter positions run continuously
            // across all sequences.
            if (animation_infos != null) {
                for (EV.ANIMATION_INFO info : animation_infos) {
                    SheetAnimationAdapter slideAnimationDragNDropAdapter = this.mSlideAnimationDragNDropAdapter;
                    AnimationController animationController = this.mSlideAnimationMgr;
                    // getClass only dereferences the controller, so a null mSlideAnimationMgr
                    // throws NullPointerException here even though fromAnimationInfo itself is
                    // static.
                    animationController.getClass();
                    slideAnimationDragNDropAdapter.items.add(new ShapeAnimationIcon(AnimationController.fromAnimationInfo(info)));
                }
            }
        }
        // Must run after the items are filled, because it indexes into adapter.items.
        setCurrentFrameItem();
        this.mRecyclerView = new SlideAnimationRecyclerView(this.mContext);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        ((SlideAnimationRecyclerView) this.mRecyclerView).setSlideAnimationDragNDropListener(this.mSlideAnimationDragNDropListener);
        this.mRecyclerView.setAdapter(this.mSlideAnimationDragNDropAdapter);
        setContainerDialogFragment(initDropDownTag());
        this.mPanelBox.addListView(this.mRecyclerView);
        // After this line mPanelBox and mRibbonPanelBox hold the same box.
        this.mRibbonPanelBox = panelBox;
    }

    @Override
    public void updateState() {
        super.updateState();
        // On phones only, a drop-down whose command has become disabled is closed by popping its
        // container dialog from the back stack.
        if (Utils.isPhone(this.mContext) && !this.mListener.getEnabled(CommandClassNames.slideAnimationListCommandName)) {
            popBackStackDropDown(this.mContainerDialogTag);
        }
    }

    @Override
    public void updateDropDownState() {
        // The first call after construction only sets the flag and keeps the list that
        // doLayoutDropDown built. Every later call clears the items, rebuilds them from the engine
        // and then notifies the adapter. doLayoutDropDown never sets this flag itself.
        if (this.mDoLayoutDropDown) {
            this.mSlideAnimationDragNDropAdapter.items.clear();
            int nSeq = this.mEvInterface.IGetAnimationSeqCount();
            for (int i = 0; i < nSeq; i++) {
                EV.ANIMATION_INFO[] animation_infos = this.mEvInterface.IGetAnimationList(i);
                if (animation_infos != null) {
                    for (EV.ANIMATION_INFO info : animation_infos) {
                        SheetAnimationAdapter slideAnimationDragNDropAdapter = this.mSlideAnimationDragNDropAdapter;
                        AnimationController animationController = this.mSlideAnimationMgr;
                        animationController.getClass();
                        slideAnimationDragNDropAdapter.items.add(new ShapeAnimationIcon(AnimationController.fromAnimationInfo(info)));
                    }
                }
            }
            setCurrentFrameItem();
            this.mSlideAnimationDragNDropAdapter.notifyDataSetChanged();
            return;
        }
        this.mDoLayoutDropDown = true;
    }

    // Selects the animation at the given position in its frame and reports the frame to the listener.
    private void changeAnimationOrder(int position) {
        // presetId is used as the frame id. The loop finds each frame with that id and sets its
        // depth to the index i whose itemsC entry equals position, and if several entries match,
        // the last one wins. For example, position 4 with presetId 2, in a frame with id 2 whose
        // itemsC is [7, 4], sets counter to 2 and depth to 1, and then loads effect 5.
        int frameId = this.mSlideAnimationDragNDropAdapter.getItem(position).presetId;
        int animation_class = this.mSlideAnimationDragNDropAdapter.getItem(position).presetClass;
        AnimationController animationController = this.mSlideAnimationMgr;
        animationController.counter = frameId;
        int frameIndex = 0;
        while (frameIndex < animationController.frameIds.size()) {
            if (animationController.frameIds.get(frameIndex).intValue() == frameId) {
                for (int i = 0; i < animationController.frames.get(frameIndex).itemsA.size(); i++) {
                    if (animationController.frames.get(frameIndex).itemsC.get(i).intValue() == position) {
                        animationController.frames.get(frameIndex).depth = i;
                    }
                }
            }
            frameIndex++;
        }
        // loadEffect takes a 1-based index, hence position + 1.
        this.mSlideAnimationMgr.loadEffect(position + 1);
        // The bundle asks the command handler to select the frame whose id is passed under
        // animation-frame-id.
        Bundle args = new Bundle();
        args.putString("type", "animation-list-select-frame");
        args.putInt("animation-frame-id", frameId);
        this.mListener.onCommand(this.mCommand, args);
    }

    /**
     * Both a drop and a tap on a known animation reach changeAnimationOrder through this method.
     */
    private void applyAnimationOrder(int position) {
        changeAnimationOrder(position);
    }

    private class SlideAnimationDragNDropListener implements DragListener {
        private SlideAnimationDragNDropListener() {
        }

        /**
         * Rebuilds the adapter items from the engine in sequence order without notifying the
         * adapter; onDrop sends the notification afterwards.
         */
        private void OnUpdateList() {
            DdAnimationList.this.mSlideAnimationDragNDropAdapter.items.clear();
            int iCount = DdAnimationList.this.mEvInterface.IGetAnimationSeqCount();
            for (int i = 0; i < iCount; i++) {
                for (EV.ANIMATION_INFO info : DdAnimationList.this.mEvInterface.IGetAnimationList(i)) {
                    SheetAnimationAdapter slideAnimationDragNDropAdapter = DdAnimationList.this.mSlideAnimationDragNDropAdapter;
                    AnimationController animationController = DdAnimationList.this.mSlideAnimationMgr;
                    animationController.getClass();
                    slideAnimationDragNDropAdapter.items.add(new ShapeAnimationIcon(AnimationController.fromAnimationInfo(info)));
                }
            }
            DdAnimationList.this.setCurrentFrameItem();
        }

        @Override
        public void onDrop(int source, int destination) {
            SheetAnimationAdapter adapter = DdAnimationList.this.mSlideAnimationDragNDropAdapter;
            if (adapter != null) {
                ShapeAnimationIcon sourceIcon = adapter.getItem(source);
                // The item is moved in the local list first, and then the engine is told with
                // 1-based positions, so a drag from 0 to 2 sends ISetSlideAnimationMove(1, 3).
                // OnUpdateList then replaces the local list with the engine's order before the
                // destination is selected and the view is refreshed.
                adapter.items.remove(source);
                adapter.items.add(destination, sourceIcon);
                DdAnimationList.this.mRecyclerView.invalidate();
                DdAnimationList.this.mEvInterface.ISetSlideAnimationMove(source + 1, destination + 1);
                OnUpdateList();
                DdAnimationList.this.applyAnimationOrder(destination);
                DdAnimationList.this.mSlideAnimationDragNDropAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPrepareDrag(int position) {
            RecyclerView.Adapter adapter = DdAnimationList.this.mSlideAnimationDragNDropAdapter;
            // The adapter stays null until doLayoutDropDown has run, so nothing is refreshed
            // before the first layout.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onStopDrag(View view) {
            // Refreshes only when a dragged view is passed in; a null view leaves the list as it
            // is.
            if (view != null) {
                DdAnimationList.this.mSlideAnimationDragNDropAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSelect(View view, final int position) {
            // An iconResId of -1 is treated as an unknown animation: the user gets a toast and the
            // drop-down stays open. Otherwise the drop-down is dismissed first and the animation
            // is then selected.
            if (DdAnimationList.this.mSlideAnimationDragNDropAdapter.getItem(position).iconResId == -1) {
                ToastManager.INSTANCE.onMessage(DdAnimationList.this.mContext, DdAnimationList.this.mContext.getResources().getString(R.string.slide_ani_unknown), 0);
                return;
            }
            DdAnimationList.this.dismissDropDown(DdAnimationList.this.initDropDownTag());
            applyAnimationOrder(position);
        }
    }

    private EvInterface mEvInterface = null;
    private RecyclerView mRecyclerView = null;
    private RibbonPanelBox mPanelBox = null;
    private RibbonPanelBox mRibbonPanelBox = null;
    private SheetAnimationAdapter mSlideAnimationDragNDropAdapter = null;
    /**
     * Shared controller from AnimationController.getInstance(), fetched when this object is
     * created; changeAnimationOrder writes its counter and frame depths.
     */
    private AnimationController mSlideAnimationMgr = AnimationController.getInstance();
    /**
     * Created once with the object, so every RecyclerView built by doLayoutDropDown receives this
     * same listener.
     */
    private DragListener mSlideAnimationDragNDropListener = new SlideAnimationDragNDropListener();
    /**
     * Stays false until the first updateDropDownState call, and after that it is never reset.
     */
    private boolean mDoLayoutDropDown = false;
}
