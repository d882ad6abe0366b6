/*
 * Keeps one shared controller that describes the current animation effect in a reusable
 * DisplayOptions object and caches the engine's animations grouped by frame id. reloadAnimations
 * fills the parallel frameIds/frames lists from every animation list the engine reports.
 * updateSelection finds the group for an object, patches it or rebuilds the cache depending on
 * lastCommand, then calls loadEffect, which turns the engine's raw preset, timing, transparency,
 * scale and angle values into small codes on currentEffect. applyPreset fills the same object from
 * a fixed table instead. Both paths finish with setEffectCategory, and the static helpers map
 * codes to engine values and back without touching any state.
 */
package unnamed;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;
import java.util.Iterator;

public final class AnimationController {
    /**
     * Written by the constructor as well as by getInstance, so creating a controller with new
     * replaces whichever instance was shared before.
     */
    public static AnimationController instance = null;

    /**
     * Holds the nFrameID of each FilterState in frames at the same position; reloadAnimations
     * appends to both lists in the same step, so their sizes always match after a rebuild.
     */
    public final ArrayList frameIds;
    /**
     * One FilterState per distinct nFrameID, whose itemsA, itemsB and itemsC lists grow in step,
     * one entry per animation of that frame.
     */
    public final ArrayList frames;
    public final ArrayList sequences;

    /**
     * The index last passed to loadEffect, stored even when it is zero or negative and no lookup
     * happens.
     */
    public int currentEffectId;
    /**
     * Overwritten by every setEffectCategory call; 0 when the code it gets matches none of its
     * cases.
     */
    public int effectCategory;
    /**
     * Position in frames of the last successful selection; stays -1 until updateSelection reaches
     * a loadEffect call that returns.
     */
    public int selectedIndex;
    public int counter;
    public final EvInterface engine;
    /**
     * The only DisplayOptions applyPreset and loadEffect work on; each call resets it first, so a
     * reference a caller kept from an earlier call changes with every later call.
     */
    public final DisplayOptions currentEffect;
    /**
     * Read by updateSelection: for the codes 263, 264, 1044 and 1045 the cached frame list is
     * rebuilt rather than patched.
     */
    public int lastCommand;

    public AnimationController() {
        this.engine = EvInterface.getInterface();
        // The shared instance is set before the lists are created, so it points to a half-built
        // object until the constructor returns.
        instance = this;
        this.frameIds = new ArrayList();
        this.frames = new ArrayList();
        this.sequences = new ArrayList();
        this.currentEffect = new DisplayOptions();
        this.selectedIndex = -1;
        this.counter = 0;
        this.currentEffectId = 0;
        this.effectCategory = 0;
        this.lastCommand = 0;
    }

    /**
     * Creates the controller on first use; the constructor has already stored it in instance, so
     * the assignment below writes the same object again.
     */
    public static AnimationController getInstance() {
        AnimationController ctrl = instance;
        if (ctrl == null) {
            AnimationController newInstance = new AnimationController();
            instance = newInstance;
            return newInstance;
        }
        return ctrl;
    }

    /**
     * Resets currentEffect and applies the fixed settings for presetId: ids 1 to 13 use zoomLevel
     * 3, 14 to 26 use 2 and 27 to 39 use 4, each with its own gridSpacing and sometimes rulerSize,
     * cursorWidth, colours, marginTop or lastUpdated. An id outside 1 to 39 leaves the object only
     * reset. For example presetId 4 gives zoomLevel 3, gridSpacing 5 and rulerSize 18. The shared
     * object is returned, not a copy.
     */
    public final DisplayOptions applyPreset(int presetId) {
        DisplayOptions current = currentEffect;
        current.reset();
        switch (presetId) {
            // Most presets in the 27 to 39 block repeat the gridSpacing and rulerSize of a preset
            // in this block with only zoomLevel changed, for example 31 matches 5 (6 and 26) and
            // 34 matches 8 (8 and 28).
            case 1:
                DisplayOptions current2 = currentEffect;
                current2.zoomLevel = 3;
                current2.gridSpacing = 2;
                break;
            case 2:
                DisplayOptions current3 = currentEffect;
                current3.zoomLevel = 3;
                current3.gridSpacing = 3;
                break;
            case 3:
                DisplayOptions current4 = currentEffect;
                current4.zoomLevel = 3;
                current4.gridSpacing = 4;
                current4.rulerSize = 2;
                break;
            case 4:
                DisplayOptions current5 = currentEffect;
                current5.zoomLevel = 3;
                current5.gridSpacing = 5;
                current5.rulerSize = 18;
                break;
            case 5:
                DisplayOptions current6 = currentEffect;
                current6.zoomLevel = 3;
                current6.gridSpacing = 6;
                current6.rulerSize = 26;
                break;
            case 6:
                DisplayOptions current7 = currentEffect;
                current7.zoomLevel = 3;
                current7.gridSpacing = 7;
                current7.rulerSize = 2;
                break;
            case 7:
                DisplayOptions current8 = currentEffect;
                current8.zoomLevel = 3;
                current8.gridSpacing = 43;
                current8.rulerSize = 22;
                break;
            case 8:
                DisplayOptions current9 = currentEffect;
                current9.zoomLevel = 3;
                current9.gridSpacing = 8;
                current9.rulerSize = 28;
                break;
            case 9:
                DisplayOptions current10 = currentEffect;
                current10.zoomLevel = 3;
                current10.gridSpacing = 9;
                current10.rulerSize = 20;
                break;
            case 10:
                DisplayOptions current11 = currentEffect;
                current11.zoomLevel = 3;
                current11.gridSpacing = 10;
                break;
            case 11:
                DisplayOptions current12 = currentEffect;
                current12.zoomLevel = 3;
                current12.gridSpacing = 11;
                current12.rulerSize = 33;
                break;
            case 12:
                DisplayOptions current13 = currentEffect;
                current13.zoomLevel = 3;
                current13.gridSpacing = 12;
                current13.cursorWidth = 2;
                break;
            case 13:
                DisplayOptions current14 = currentEffect;
                current14.zoomLevel = 3;
                current14.gridSpacing = 13;
                break;
            // Preset 17 repeats preset 12's gridSpacing 12 and cursorWidth 2 under zoomLevel 2;
            // presets 15, 23, 25 and 26 also set lastUpdated to -1.
            case 14:
                DisplayOptions current15 = currentEffect;
                current15.zoomLevel = 2;
                current15.gridSpacing = 14;
                break;
            case 15:
                DisplayOptions current16 = currentEffect;
                current16.zoomLevel = 2;
                current16.gridSpacing = 15;
                current16.rulerSize = 2;
                current16.lastUpdated = -1L;
                break;
            case 16:
                DisplayOptions current17 = currentEffect;
                current17.zoomLevel = 2;
                current17.gridSpacing = 16;
                break;
            case 17:
                DisplayOptions current18 = currentEffect;
                current18.zoomLevel = 2;
                current18.gridSpacing = 12;
                current18.cursorWidth = 2;
                break;
            case 18:
                DisplayOptions current19 = currentEffect;
                current19.zoomLevel = 2;
                current19.gridSpacing = 17;
                current19.selectionColor = 2;
                current19.highlightColor = 4;
                break;
            case 19:
                DisplayOptions current20 = currentEffect;
                current20.zoomLevel = 2;
                current20.gridSpacing = 18;
                break;
            case 20:
                DisplayOptions current21 = currentEffect;
                current21.zoomLevel = 2;
                current21.gridSpacing = 19;
                break;
            case 21:
                DisplayOptions current22 = currentEffect;
                current22.zoomLevel = 2;
                current22.gridSpacing = 20;
                break;
            case 22:
                DisplayOptions current23 = currentEffect;
                current23.zoomLevel = 2;
                current23.gridSpacing = 21;
                current23.marginTop = 2;
                break;
            case 23:
                DisplayOptions current24 = currentEffect;
                current24.zoomLevel = 2;
                current24.gridSpacing = 22;
                current24.rulerSize = 5;
                current24.lastUpdated = -1L;
                break;
            case 24:
                DisplayOptions current25 = currentEffect;
                current25.zoomLevel = 2;
                current25.gridSpacing = 23;
                break;
            case 25:
                DisplayOptions current26 = currentEffect;
                current26.zoomLevel = 2;
                current26.gridSpacing = 24;
                current26.rulerSize = 5;
                current26.lastUpdated = -1L;
                break;
            case 26:
                DisplayOptions current27 = currentEffect;
                current27.zoomLevel = 2;
                current27.gridSpacing = 25;
                current27.rulerSize = 5;
                current27.lastUpdated = -1L;
                break;
            case 27:
                DisplayOptions current28 = currentEffect;
                current28.zoomLevel = 4;
                current28.gridSpacing = 33;
                break;
            case 28:
                DisplayOptions current29 = currentEffect;
                current29.zoomLevel = 4;
                current29.gridSpacing = 3;
                break;
            case 29:
                DisplayOptions current30 = currentEffect;
                current30.zoomLevel = 4;
                current30.gridSpacing = 34;
                current30.rulerSize = 2;
                break;
            case 30:
                DisplayOptions current31 = currentEffect;
                current31.zoomLevel = 4;
                current31.gridSpacing = 35;
                current31.rulerSize = 19;
                break;
            case 31:
                DisplayOptions current32 = currentEffect;
                current32.zoomLevel = 4;
                current32.gridSpacing = 6;
                current32.rulerSize = 26;
                break;
            case 32:
                DisplayOptions current33 = currentEffect;
                current33.zoomLevel = 4;
                current33.gridSpacing = 7;
                current33.rulerSize = 2;
                break;
            case 33:
                DisplayOptions current34 = currentEffect;
                current34.zoomLevel = 4;
                current34.gridSpacing = 43;
                current34.rulerSize = 22;
                break;
            case 34:
                DisplayOptions current35 = currentEffect;
                current35.zoomLevel = 4;
                current35.gridSpacing = 8;
                current35.rulerSize = 28;
                break;
            case 35:
                DisplayOptions current36 = currentEffect;
                current36.zoomLevel = 4;
                current36.gridSpacing = 9;
                current36.rulerSize = 20;
                break;
            case 36:
                DisplayOptions current37 = currentEffect;
                current37.zoomLevel = 4;
                current37.gridSpacing = 36;
                break;
            case 37:
                DisplayOptions current38 = currentEffect;
                current38.zoomLevel = 4;
                current38.gridSpacing = 11;
                current38.rulerSize = 33;
                break;
            case 38:
                DisplayOptions current39 = currentEffect;
                current39.zoomLevel = 4;
                current39.gridSpacing = 12;
                break;
            case 39:
                DisplayOptions current40 = currentEffect;
                current40.zoomLevel = 4;
                current40.gridSpacing = 13;
                break;
        }
        // The category comes from whatever gridSpacing the switch left, including the reset value
        // when no case matched.
        setEffectCategory(this.currentEffect.gridSpacing);
        return this.currentEffect;
    }

    /**
     * Rebuilds the frame cache from scratch: every entry of every engine animation list goes into
     * the FilterState whose selectedIndex equals its nFrameID. For example lists [A(frame 5),
     * B(frame 7)] and [C(frame 5)] give frameIds [5, 7], with the frame-5 group holding itemsC [0,
     * 2], depth 1 and lastIndex 2, and the frame-7 group holding itemsC [1], depth 0 and lastIndex
     * 1.
     */
    public final void reloadAnimations() {
        frameIds.clear();
        frames.clear();
        sequences.clear();
        // Lists are requested for indices 0 up to this count minus one; a count of zero or less
        // leaves all the lists empty.
        int seqCount = this.engine.IGetAnimationSeqCount();
        int globalIndex = 0;
        for (int i = 0; i < seqCount; i++) {
            // A null list is skipped, and its index still counts as one pass of the loop.
            EV.ANIMATION_INFO[] animations = engine.IGetAnimationList(i);
            if (animations != null) {
                for (EV.ANIMATION_INFO anim : animations) {
                    // Linear search keeping the last match; since a group is only created when
                    // none matches, each frame id has at most one group here.
                    FilterState foundFilter = null;
                    Iterator it = frames.iterator();
                    while (it.hasNext()) {
                        FilterState filter = (FilterState) it.next();
                        if (filter.selectedIndex == anim.nFrameID) {
                            foundFilter = filter;
                        }
                    }
                    if (foundFilter != null) {
                        // This reassigns the same id the group was matched on.
                        foundFilter.selectedIndex = anim.nFrameID;
                        foundFilter.itemsB.add(Integer.valueOf(anim.nIndex));
                        foundFilter.itemsA.add(Integer.valueOf(anim.nOrder));
                        foundFilter.itemsC.add(Integer.valueOf(globalIndex));
                        // depth points at the newest entry and lastIndex counts the entries, so
                        // depth is always lastIndex minus one after a rebuild.
                        int i2 = foundFilter.itemsA.size() - 1;
                        foundFilter.depth = i2;
                        foundFilter.lastIndex = foundFilter.itemsA.size();
                    } else {
                        // A new group starts with this animation as its only entry, so depth 0 and
                        // lastIndex 1.
                        FilterState newFilter = new FilterState();
                        newFilter.selectedIndex = anim.nFrameID;
                        newFilter.itemsB.add(Integer.valueOf(anim.nIndex));
                        newFilter.itemsA.add(Integer.valueOf(anim.nOrder));
                        newFilter.itemsC.add(Integer.valueOf(globalIndex));
                        int i3 = newFilter.itemsA.size() - 1;
                        newFilter.depth = i3;
                        newFilter.lastIndex = newFilter.itemsA.size();
                        // frameIds and frames get appended together so that indexOfFrame can use
                        // one position for both.
                        this.frameIds.add(Integer.valueOf(newFilter.selectedIndex));
                        this.frames.add(newFilter);
                    }
                    // Counts every entry of every non-null list in encounter order, so itemsC
                    // records each animation's position in that flat sequence.
                    globalIndex++;
                }
            }
        }
    }

    /**
     * Returns the first position in frames whose group id equals object.nFrameId, or -1 when there
     * is none, including when the cache is empty.
     */
    public final int indexOfFrame(EV.ANIMATION_OBJECT object) {
        for (int i = 0; i < this.frameIds.size(); i++) {
            if (((FilterState) this.frames.get(i)).selectedIndex == object.nFrameId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Brings the cache in line with the object and loads that frame's current effect. When the
     * object reports more orders than the group's lastIndex, one entry is appended: the last
     * order, the engine's total sequence count in itemsB and that count minus one in itemsC. For
     * example lastIndex 2 and nAnimationOrderCnt 3 give lastIndex 3, depth 2 and itemsA gaining
     * ptAnimationOrder[2]. A count that grew by more than one still appends only that last order.
     */
    public final void updateSelection(EV.ANIMATION_OBJECT object) {
        int index = indexOfFrame(object);
        // Same as testing index != -1, since a stored FilterState is never null in the shown code.
        if ((index != -1 ? (FilterState) this.frames.get(index) : null) != null) {
            int command = this.lastCommand;
            // For these commands the frame list is rebuilt instead of updated in place
            if (command != 263 && command != 264 && command != 1044 && command != 1045) {
                // Runs only when a group exists and lastCommand is not one of the rebuild codes.
                FilterState frame = (FilterState) this.frames.get(index);
                int orderCount = frame.lastIndex;
                if (orderCount < object.nAnimationOrderCnt) {
                    frame.lastIndex = object.nAnimationOrderCnt;
                    int last = frame.depth = object.nAnimationOrderCnt - 1;
                    // Reads the last slot of ptAnimationOrder, so the array must hold at least
                    // nAnimationOrderCnt entries.
                    int order = object.ptAnimationOrder[last];
                    frame.itemsA.add(Integer.valueOf(order));
                    // The total count is read twice from the engine, once for itemsB and once,
                    // minus one, for itemsC.
                    frame.itemsB.add(Integer.valueOf(this.engine.IGetAnimationSeqTotalCount()));
                    frame.itemsC.add(Integer.valueOf(this.engine.IGetAnimationSeqTotalCount() - 1));
                } else {
                    // With an equal or smaller count only itemsA is replaced by the object's
                    // orders; itemsB, itemsC, depth and lastIndex keep their old values.
                    frame.itemsA.clear();
                    for (int i = 0; i < object.nAnimationOrderCnt; i++) {
                        frame.itemsA.add(Integer.valueOf(object.ptAnimationOrder[i]));
                    }
                }
            } else {
                // After a rebuild index can still be -1 when no group has the object's frame id;
                // the get below then throws and the catch retries.
                reloadAnimations();
                index = indexOfFrame(object);
            }
        } else {
            // No cached group for this frame id, so the cache is rebuilt before the lookup is
            // repeated.
            reloadAnimations();
            index = indexOfFrame(object);
        }
        // Any exception here, from the list lookups or from loadEffect and its engine call, leads
        // to one full rebuild and a retry; a failure during the retry propagates to the caller.
        try {
            FilterState frame = (FilterState) this.frames.get(index);
            // The itemsB entry at depth is unboxed as the effect index, so it is the entry depth
            // points at, not necessarily the last one, that gets loaded.
            loadEffect((Integer) frame.itemsB.get(frame.depth));
            // Updated only after loadEffect returns, so a failed load leaves the previous
            // selection.
            this.selectedIndex = index;
        } catch (Exception e) {
            reloadAnimations();
            int retryIndex = indexOfFrame(object);
            FilterState frame = (FilterState) this.frames.get(retryIndex);
            loadEffect((Integer) frame.itemsB.get(frame.depth));
            this.selectedIndex = retryIndex;
        }
    }

    /**
     * Fills currentEffect from the engine's extended info for index. An index of zero or less
     * skips the lookup, leaves the object reset and sets the category from 1.
     */
    public final void loadEffect(int index) {
        // Cleared first so that fields this method does not set keep their reset values, not those
        // of the previous effect.
        this.currentEffect.reset();
        this.currentEffectId = index;
        if (index > 0) {
            EV.ANIMATION_INFO anim = this.engine.IGetAnimationExtInfo(index);
            int presetClass;
            // Engine classes 1 to 6 become codes 2 to 7 and any other value becomes 1; for example
            // nPresetClass 3 gives zoomLevel 4.
            switch (anim.nPresetClass) {
                case 1:
                    presetClass = 2;
                    break;
                case 2:
                    presetClass = 3;
                    break;
                case 3:
                    presetClass = 4;
                    break;
                case 4:
                    presetClass = 5;
                    break;
                case 5:
                    presetClass = 6;
                    break;
                case 6:
                    presetClass = 7;
                    break;
                default:
                    presetClass = 1;
                    break;
            }
            this.currentEffect.zoomLevel = presetClass;
            // gridSpacing depends on both the shifted class and nPresetID; the switch below reads
            // it back as effectType.
            this.currentEffect.gridSpacing = presetToEffectType(presetClass, anim.nPresetID);

            int presetId = anim.nPresetID;
            int effectType = this.currentEffect.gridSpacing;
            int subType = anim.nSubType;
            int rulerType;
            // rulerSize is picked from the CommandResolver.ordinal result for effectType together
            // with subType or presetId; every case that matches nothing ends as 1. For example a
            // result of 5 with subType 26 gives 24.
            switch (CommandResolver.ordinal(effectType)) {
                case 10:
                    // subType 16 or 32 gives 33 and 528 or 544 gives 34; mapAttributeFlags
                    // produces these same four subType values.
                    if (subType == 16 || subType == 32) {
                        rulerType = 33;
                    } else if (subType == 528 || subType == 544) {
                        rulerType = 34;
                    } else {
                        rulerType = 1;
                    }
                    break;
                case 3:
                case 6:
                case 33:
                    switch (subType) {
                        case 1:
                            // subTypes 1 and 4 swap results on effectType: with 34, subType 1
                            // gives 2 and 4 gives 5; otherwise 1 gives 5 and 4 gives 2.
                            rulerType = effectType == 34 ? 2 : 5;
                            break;
                        case 2:
                            rulerType = 4;
                            break;
                        case 3:
                            rulerType = 9;
                            break;
                        case 4:
                            rulerType = effectType != 34 ? 2 : 5;
                            break;
                        case 6:
                            rulerType = 7;
                            break;
                        case 8:
                            rulerType = 3;
                            break;
                        case 9:
                            rulerType = 8;
                            break;
                        case 12:
                            rulerType = 6;
                            break;
                        default:
                            rulerType = 1;
                            break;
                    }
                    break;
                case 34:
                    // Preset ids 47 and 42 give 18 and 19 here but the reverse under result 4
                    // below; mapAnimationType tests subType against the same 18 and 19 in that
                    // same paired order.
                    if (presetId == 47) {
                        rulerType = 18;
                    } else if (presetId == 42) {
                        rulerType = 19;
                    } else {
                        rulerType = 1;
                    }
                    break;
                case 4:
                    if (presetId == 42) {
                        rulerType = 18;
                    } else if (presetId == 47) {
                        rulerType = 19;
                    } else {
                        rulerType = 1;
                    }
                    break;
                case 5:
                    // Only subTypes 21, 26, 37 and 42 have their own codes; anything else is 1.
                    switch (subType) {
                        case 21:
                            rulerType = 26;
                            break;
                        case 26:
                            rulerType = 24;
                            break;
                        case 37:
                            rulerType = 27;
                            break;
                        case 42:
                            rulerType = 25;
                            break;
                        default:
                            rulerType = 1;
                            break;
                    }
                    break;
                case 7:
                    // subTypes 1 to 5 map in order to 28 to 32.
                    switch (subType) {
                        case 1:
                            rulerType = 28;
                            break;
                        case 2:
                            rulerType = 29;
                            break;
                        case 3:
                            rulerType = 30;
                            break;
                        case 4:
                            rulerType = 31;
                            break;
                        case 5:
                            rulerType = 32;
                            break;
                        default:
                            rulerType = 1;
                            break;
                    }
                    break;
                case 8:
                    // subType 5 gives 21 and 10 gives 20.
                    if (subType == 5) {
                        rulerType = 21;
                    } else if (subType == 10) {
                        rulerType = 20;
                    } else {
                        rulerType = 1;
                    }
                    break;
                case 42:
                case 43:
                case 44:
                case 45:
                    // The four codes 42 to 45 share one rule: subType 16 gives 22 and 32 gives 23.
                    if (subType == 16) {
                        rulerType = 22;
                    } else if (subType == 32) {
                        rulerType = 23;
                    } else {
                        rulerType = 1;
                    }
                    break;
                default:
                    rulerType = 1;
                    break;
            }
            // Stored only after every branch has assigned rulerType, so an unmatched case leaves
            // 1, not a stale value.
            this.currentEffect.rulerSize = rulerType;

            DisplayOptions current = this.currentEffect;
            ClickEffectType timing;
            // Timing type 1 gives WITHEFFECT, 2 gives AFTETEFFECT, and any other value, including
            // 0, gives CLICKEFFECT.
            switch (anim.nTimingType) {
                case 1:
                    timing = ClickEffectType.WITHEFFECT;
                    break;
                case 2:
                    timing = ClickEffectType.AFTETEFFECT;
                    break;
                default:
                    timing = ClickEffectType.CLICKEFFECT;
                    break;
            }
            current.touchEffect = timing;
            // Duration and delay are copied as the engine reports them, without conversion.
            current.scrollX = anim.nDuration;
            current.scrollY = anim.nDelay;
            int transparency;
            // Exact percentages 25, 50, 75 and 100 become codes 2 to 5, and anything else, such as
            // 30, becomes 1; levelToTransparency returns these same four percentages.
            switch (anim.nTransparency) {
                case 25:
                    transparency = 2;
                    break;
                case 50:
                    transparency = 3;
                    break;
                case 75:
                    transparency = 4;
                    break;
                case 100:
                    transparency = 5;
                    break;
                default:
                    transparency = 1;
                    break;
            }
            current.marginTop = transparency;
            // Both scale factors go through toPresetType, so for example nScaleX 150 gives 5 and
            // an unlisted 120 gives 1.
            current.selectionColor = toPresetType(anim.nScaleX);
            this.currentEffect.highlightColor = toPresetType(anim.nScaleY);
            DisplayOptions current2 = this.currentEffect;
            int rotation;
            // Positive quarter, half, full and double turns become 2 to 5, the matching negative
            // angles 6 to 9, and any other angle 1; these are the eight angles toRotationAngle
            // returns.
            switch (anim.nAngle) {
                case -720:
                    rotation = 9;
                    break;
                case -360:
                    rotation = 8;
                    break;
                case -180:
                    rotation = 7;
                    break;
                case -90:
                    rotation = 6;
                    break;
                case 90:
                    rotation = 2;
                    break;
                case 180:
                    rotation = 3;
                    break;
                case 360:
                    rotation = 4;
                    break;
                case 720:
                    rotation = 5;
                    break;
                default:
                    rotation = 1;
                    break;
            }
            current2.cursorWidth = rotation;
            // Reads through nColorinfo, so a null nColorinfo throws a NullPointerException here
            // after most fields are already set.
            current2.lastUpdated = anim.nColorinfo.nColor;
            // Order, frame type and frame id are copied directly for later use by callers of
            // currentEffect.
            current2.pageIndex = anim.nOrder;
            current2.pageCount = anim.nFrameType;
            current2.selectionStart = anim.nFrameID;
            // The category follows the gridSpacing set above, so a preset that maps to 1 gets the
            // same category as an index of zero.
            setEffectCategory(current2.gridSpacing);
            return;
        }
        setEffectCategory(1);
    }

    /**
     * Sets effectCategory from the CommandResolver.ordinal result for i; several results share a
     * category, for example 3 and 33 give 1, 4 and 34 give 2, and 42 to 45 give 7, and any result
     * not listed gives 0.
     */
    public final void setEffectCategory(int i) {
        int mode = CommandResolver.ordinal(i);
        switch (mode) {
            case 3:
            case 33:
                this.effectCategory = 1;
                return;
            case 4:
            case 34:
                this.effectCategory = 2;
                return;
            case 5:
                this.effectCategory = 3;
                return;
            case 6:
                this.effectCategory = 4;
                return;
            case 7:
                this.effectCategory = 8;
                return;
            case 8:
                this.effectCategory = 9;
                return;
            case 10:
                this.effectCategory = 10;
                return;
            case 11:
                this.effectCategory = 5;
                return;
            case 14:
            case 21:
            case 23:
            case 24:
                this.effectCategory = 12;
                return;
            case 16:
                this.effectCategory = 6;
                return;
            case 20:
                this.effectCategory = 11;
                return;
            case 42:
            case 43:
            case 44:
            case 45:
                this.effectCategory = 7;
                return;
            default:
                this.effectCategory = 0;
                return;
        }
    }

    /**
     * Results 1 to 6 of CommandResolver.ordinal pass through unchanged and any other gives 0, so
     * for example 4 stays 4 and 7 becomes 0.
     */
    public static int toStepLevel(int i) {
        switch (CommandResolver.ordinal(i)) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Chooses a table by the CommandResolver.ordinal result for presetClass and looks presetId up
     * in it; results other than 1, 2 and 3 and ids missing from the table give 1. The tables for 2
     * and 3 agree except for ids 1, 2, 31 and 42/47, which give 2, 4, 10 and 5 under 2 but 33, 34,
     * 36 and 35 under 3.
     */
    public static int presetToEffectType(int presetClass, int presetId) {
        int r0 = CommandResolver.ordinal(presetClass);
        // Under result 1 the ids map to codes 12 to 25, for example 6 gives 17 and 32 gives 16.
        if (r0 == 1) {
            switch (presetId) {
                case 1:
                    return 25;
                case 6:
                    return 17;
                case 7:
                    return 24;
                case 8:
                    return 12;
                case 9:
                    return 21;
                case 19:
                    return 22;
                case 21:
                    return 23;
                case 24:
                    return 19;
                case 25:
                    return 18;
                case 26:
                    return 14;
                case 27:
                    return 15;
                case 30:
                    return 20;
                case 32:
                    return 16;
                default:
                    return 1;
            }
        } else if (r0 != 2) {
            // Here r0 is neither 1 nor 2, so only 3 reaches the table below.
            if (r0 != 3) {
                return 1;
            }
            switch (presetId) {
                case 1:
                    return 33;
                case 2:
                    return 34;
                case 4:
                    return 44;
                case 6:
                    return 43;
                case 8:
                    return 45;
                case 10:
                    return 3;
                case 13:
                    return 46;
                case 14:
                    return 9;
                case 16:
                    return 6;
                case 21:
                    return 8;
                case 22:
                    return 7;
                case 26:
                    return 13;
                case 31:
                    return 36;
                case 42:
                case 47:
                    return 35;
                case 45:
                    return 12;
                case 53:
                    return 11;
                case 56:
                    return 13;
                default:
                    return 1;
            }
        } else {
            // Reached only when r0 is 2; ids 26 and 56 both give 13, as they do under 3.
            switch (presetId) {
                case 1:
                    return 2;
                case 2:
                    return 4;
                case 4:
                    return 44;
                case 6:
                    return 43;
                case 8:
                    return 45;
                case 10:
                    return 3;
                case 13:
                    return 46;
                case 14:
                    return 9;
                case 16:
                    return 6;
                case 21:
                    return 8;
                case 22:
                    return 7;
                case 26:
                    return 13;
                case 31:
                    return 10;
                case 42:
                case 47:
                    return 5;
                case 45:
                    return 12;
                case 53:
                    return 11;
                case 56:
                    return 13;
                default:
                    return 1;
            }
        }
    }

    /**
     * Maps exact scale percentages 25, 50, 100, 150 and 400 to codes 2 to 6; 0 and every other
     * value give 1, for example 75 gives 1.
     */
    public static int toPresetType(int i) {
        // A value of 0 skips the tests and gets 1, the same code any unlisted value gets.
        if (i != 0) {
            if (i == 25) {
                return 2;
            }
            if (i == 50) {
                return 3;
            }
            if (i == 100) {
                return 4;
            }
            if (i == 150) {
                return 5;
            }
            if (i == 400) {
                return 6;
            }
        }
        return 1;
    }

    /**
     * Results 1 to 4 of CommandResolver.ordinal give 90, 180, 360 and 720 degrees, 5 to 8 the same
     * angles negated, and any other result 0.
     */
    public static int toRotationAngle(int i) {
        switch (CommandResolver.ordinal(i)) {
            case 1:
                return 90;
            case 2:
                return 180;
            case 3:
                return 360;
            case 4:
                return 720;
            case 5:
                return -90;
            case 6:
                return -180;
            case 7:
                return -360;
            case 8:
                return -720;
            default:
                return 0;
        }
    }

    /**
     * Builds a fresh DisplayOptions from info without touching currentEffect or effectCategory,
     * using the same class shift and gridSpacing lookup as loadEffect.
     */
    public static DisplayOptions fromAnimationInfo(EV.ANIMATION_INFO info) {
        // Only zoomLevel, gridSpacing and the four identity fields are set; ruler, timing,
        // transparency, scale, angle and colour keep the values the new object starts with.
        DisplayOptions options = new DisplayOptions();
        int presetClass;
        switch (info.nPresetClass) {
            case 1:
                presetClass = 2;
                break;
            case 2:
                presetClass = 3;
                break;
            case 3:
                presetClass = 4;
                break;
            case 4:
                presetClass = 5;
                break;
            case 5:
                presetClass = 6;
                break;
            case 6:
                presetClass = 7;
                break;
            default:
                presetClass = 1;
                break;
        }
        options.zoomLevel = presetClass;
        // For example nPresetClass 2 becomes code 3, and the gridSpacing then depends on the table
        // presetToEffectType picks for 3.
        options.gridSpacing = presetToEffectType(presetClass, info.nPresetID);
        options.pageIndex = info.nOrder;
        options.pageCount = info.nFrameType;
        options.selectionStart = info.nFrameID;
        // selectionEnd gets the animation's nIndex, a field loadEffect does not fill.
        options.selectionEnd = info.nIndex;
        return options;
    }

    /**
     * Picks a result from the CommandResolver.ordinal results of currentType and targetType, with
     * subType deciding only the paired 42/47 cases. Only results 1, 2 and 3 for currentType can
     * give a non-zero value; every unmatched combination falls through to 0.
     */
    public static int mapAnimationType(int currentType, int targetType, int subType) {
        int r0 = CommandResolver.ordinal(currentType);
        // Under currentType result 1 each listed target result from 11 to 24 gives one id; an
        // unlisted target falls through to 0.
        if (r0 == 1) {
            int inner = CommandResolver.ordinal(targetType);
            if (inner == 11) {
                return 8;
            }
            if (inner == 13) {
                return 26;
            }
            if (inner == 14) {
                return 27;
            }
            if (inner == 15) {
                return 32;
            }
            if (inner == 16) {
                return 6;
            }
            if (inner == 17) {
                return 25;
            }
            if (inner == 18) {
                return 24;
            }
            if (inner == 19) {
                return 30;
            }
            if (inner == 20) {
                return 9;
            }
            if (inner == 21) {
                return 19;
            }
            if (inner == 22) {
                return 21;
            }
            if (inner == 23) {
                return 7;
            }
            if (inner == 24) {
                return 1;
            }
        } else if (r0 != 2) {
            if (r0 != 3) {
                // Result 5 computes the target's ordinal without using it, so this path also ends
                // at 0.
                if (r0 == 5) {
                    CommandResolver.ordinal(targetType);
                }
            } else {
                // Under currentType result 3, target results 32 and 33 give 1 and 2, the rest of
                // the cases share ids with the result-2 branch below.
                int inner2 = CommandResolver.ordinal(targetType);
                switch (inner2) {
                    case 2:
                        return 10;
                    case 5:
                        return 16;
                    case 6:
                        return 22;
                    case 7:
                        return 21;
                    case 8:
                        return 14;
                    case 10:
                        return 53;
                    case 11:
                        return 45;
                    case 12:
                        return 26;
                    case 32:
                        return 1;
                    case 33:
                        return 2;
                    case 34:
                        // subType 18 gives 47 and 19 gives 42; any other subType breaks out to 0.
                        if (subType == 18) {
                            return 47;
                        }
                        if (subType == 19) {
                            return 42;
                        }
                        break;
                    case 35:
                        return 31;
                    case 42:
                        return 6;
                    case 43:
                        return 4;
                    case 44:
                        return 8;
                    case 45:
                        return 13;
                    default:
                        break;
                }
            }
        } else {
            // Under currentType result 2 the same pair is reversed: at target 4, subType 18 gives
            // 42 and 19 gives 47.
            switch (CommandResolver.ordinal(targetType)) {
                case 1:
                    return 1;
                case 2:
                    return 10;
                case 3:
                    return 2;
                case 4:
                    if (subType == 18) {
                        return 42;
                    }
                    if (subType == 19) {
                        return 47;
                    }
                    break;
                case 5:
                    return 16;
                case 6:
                    return 22;
                case 7:
                    return 21;
                case 8:
                    return 14;
                case 9:
                    return 31;
                case 10:
                    return 53;
                case 11:
                    return 45;
                case 12:
                    return 26;
                case 42:
                    return 6;
                case 43:
                    return 4;
                case 44:
                    return 8;
                case 45:
                    return 13;
                default:
                    break;
            }
        }
        // Reached by every combination that matched no case above.
        return 0;
    }

    /**
     * Maps the CommandResolver.ordinal result for attrId to a flag value; currentCategory matters
     * only for results 32 and 33. Several results share a value, for example 1 and 9 give 4, and
     * 4, 12 and 27 give 1, and any result not listed gives 0.
     */
    public static int mapAttributeFlags(int currentCategory, int attrId) {
        int r0 = CommandResolver.ordinal(attrId);
        switch (r0) {
            case 0:
                return 0;
            case 1:
                return 4;
            case 2:
                return 8;
            case 3:
                return 2;
            case 4:
                return 1;
            case 5:
                return 12;
            case 6:
                return 6;
            case 7:
                return 9;
            case 8:
                return 3;
            case 9:
                return 4;
            case 12:
                return 1;
            case 19:
                return 10;
            case 20:
                return 5;
            case 21:
                return 16;
            case 22:
                return 32;
            case 23:
                return 26;
            case 24:
                return 42;
            case 25:
                return 21;
            case 26:
                return 37;
            case 27:
                return 1;
            case 28:
                return 2;
            case 29:
                return 3;
            case 30:
                return 4;
            case 31:
                return 5;
            case 32:
                // Category 3 gives 16 and 4 gives 32; any other category gives 0.
                if (currentCategory == 3) {
                    return 16;
                }
                if (currentCategory == 4) {
                    return 32;
                }
                return 0;
            case 33:
                // Category 3 gives 528 and 4 gives 544; these and 16/32 are the subTypes
                // loadEffect checks in its result-10 case.
                if (currentCategory == 3) {
                    return 528;
                }
                if (currentCategory == 4) {
                    return 544;
                }
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Results 1 to 5 give 25, 50, 100, 150 and 400, the same percentages toPresetType turns into
     * codes 2 to 6; any other result gives 0.
     */
    public static int levelToPercent(int i) {
        int mode = CommandResolver.ordinal(i);
        if (mode != 1) {
            if (mode != 2) {
                if (mode != 3) {
                    if (mode != 4) {
                        return mode != 5 ? 0 : 400;
                    }
                    return 150;
                }
                return 100;
            }
            return 50;
        }
        return 25;
    }

    /**
     * Results 1 to 4 give 25, 50, 75 and 100, the transparencies loadEffect turns into marginTop
     * codes 2 to 5; any other result gives 0.
     */
    public static int levelToTransparency(int i) {
        int mode = CommandResolver.ordinal(i);
        if (mode != 1) {
            if (mode != 2) {
                if (mode != 3) {
                    if (mode != 4) {
                        return 0;
                    }
                    return 100;
                }
                return 75;
            }
            return 50;
        }
        return 25;
    }
}
