/*
 * Builds a dropdown that holds five child dropdowns and lays them out in order inside its box.
 * Each child gets this dropdown's tag as its container, the shared panel state listener and the
 * same mListener. Four of the child views are kept so that updateDropDownState can ask mListener
 * whether each child's command is enabled, then enable or dim that view. The shadow child is not
 * tracked, so its view is left as the layout built it. Layout must run before updateDropDownState,
 * which reads the kept views.
 */
package com.privenex.ribbon.control.dropdown;

import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.CommandClassNames;

/**
 * 그림자, 반사, 네온, 입체, 3차원 회전 DropDown을 <br>
 * 담아주는 도형 효과 DropDown<br>
 *
 */
public class DdShapeEffect extends RibbonDropDown {

    /**
     * Views of the reflection, neon, dimen and 3D rotation children, set in doLayoutDropDown and
     * null before it runs.
     */
    private View mEffectReflectionView;
    private View mEffectNeonView;
    private View mEffectDimen;
    private View mEffect3DRotation;

    public DdShapeEffect() {
        super();
    }

    public DdShapeEffect(RibbonControlStyle pos) {
        super(pos);
    }

    public static DdShapeEffect createInstance(RibbonControlStyle pos) {
        return new DdShapeEffect(pos);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.shapeEffectCommandName;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // In ribbon bar mode the style is BAR, otherwise PANEL. The border dropdowns in this
        // package return PANEL in both modes.
        if (mIsRibbonBar) {
            return RibbonControlStyle.BAR;
        }
        return RibbonControlStyle.PANEL;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_shape_effect;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_shape_effect;
    }

    @Override
    public int initDropDownWidth() {
        return 360;
    }

    @Override
    public void onRibbonControlClick(View view) {
        // Both click paths open the dropdown with createDropDown, not the pushDropDown used by the
        // border dropdowns.
        createDropDown(view);
    }

    @Override
    public void onPanelControlClick(View view) {
        createDropDown(view);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox box) {
        {
            // Setup for each child runs before createRibbonControl.
            // setContainerDialogFragment(initDropDownTag()) ties the child to this dropdown's tag,
            // and passing mListener lets the child read properties and send commands through the
            // same listener as this one.
            DdShapeEffectShadow ddShapeEffectShadow = DdShapeEffectShadow.createInstance(RibbonControlStyle.PANEL);
            ddShapeEffectShadow.setContainerDialogFragment(initDropDownTag());
            ddShapeEffectShadow.setPanelStateChangeListener(mPanelStateChangeListener);
            ddShapeEffectShadow.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), mListener);
            box.addRibbonControl(ddShapeEffectShadow);
        }
        {
            DdShapeEffectReflection ddShapeEffectReflection = DdShapeEffectReflection.createInstance(RibbonControlStyle.PANEL);
            ddShapeEffectReflection.setContainerDialogFragment(initDropDownTag());
            ddShapeEffectReflection.setPanelStateChangeListener(mPanelStateChangeListener);
            ddShapeEffectReflection.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), mListener);
            // getView is read only after createRibbonControl has built the child's view. It is
            // stored so updateDropDownState can change this child later.
            mEffectReflectionView = ddShapeEffectReflection.getView();
            box.addRibbonControl(ddShapeEffectReflection);
        }
        {
            DdShapeEffectNeon ddShapeEffectNeon = DdShapeEffectNeon.createInstance(RibbonControlStyle.PANEL);
            ddShapeEffectNeon.setContainerDialogFragment(initDropDownTag());
            ddShapeEffectNeon.setPanelStateChangeListener(mPanelStateChangeListener);
            ddShapeEffectNeon.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), mListener);
            mEffectNeonView = ddShapeEffectNeon.getView();
            box.addRibbonControl(ddShapeEffectNeon);
        }
        {
            DdShapeEffectDimen ddShapeEffectDimen = DdShapeEffectDimen.createInstance(RibbonControlStyle.PANEL);
            ddShapeEffectDimen.setContainerDialogFragment(initDropDownTag());
            ddShapeEffectDimen.setPanelStateChangeListener(mPanelStateChangeListener);
            ddShapeEffectDimen.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), mListener);
            mEffectDimen = ddShapeEffectDimen.getView();
            box.addRibbonControl(ddShapeEffectDimen);
        }
        {
            DdShapeEffect3DRotation ddShapeEffect3DRotation = DdShapeEffect3DRotation.createInstance(RibbonControlStyle.PANEL);
            ddShapeEffect3DRotation.setContainerDialogFragment(initDropDownTag());
            ddShapeEffect3DRotation.setPanelStateChangeListener(mPanelStateChangeListener);
            ddShapeEffect3DRotation.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), mListener);
            mEffect3DRotation = ddShapeEffect3DRotation.getView();
            box.addRibbonControl(ddShapeEffect3DRotation);
        }

    }

    @Override
    public void updateDropDownState() {

        // Each of the four kept views is handled the same way. When its command is enabled, the
        // view is enabled at alpha 1.0; otherwise it is disabled and drawn at alpha 0.3. For
        // example, if the reflection command reports false, that child's view stops taking input
        // and shows at 30% opacity.
        if (mListener.getEnabled(CommandClassNames.shapeEffectReflectionCommandName)) {
            mEffectReflectionView.setEnabled(true);
            mEffectReflectionView.setAlpha(1.0f);

        } else {
            mEffectReflectionView.setEnabled(false);
            mEffectReflectionView.setAlpha(0.3f);
        }

        if (mListener.getEnabled(CommandClassNames.shapeEffectNeonCommandName)) {
            mEffectNeonView.setEnabled(true);
            mEffectNeonView.setAlpha(1.0f);

        } else {
            mEffectNeonView.setEnabled(false);
            mEffectNeonView.setAlpha(0.3f);
        }

        if (mListener.getEnabled(CommandClassNames.shapeEffectDimenCommandName)) {
            mEffectDimen.setEnabled(true);
            mEffectDimen.setAlpha(1.0f);

        } else {
            mEffectDimen.setEnabled(false);
            mEffectDimen.setAlpha(0.3f);
        }

        // The 3D rotation child is the last check. The shadow child has no check here and keeps
        // whatever state its own dropdown gives it.
        if (mListener.getEnabled(CommandClassNames.shapeEffect3DRotationCommandName)) {
            mEffect3DRotation.setEnabled(true);
            mEffect3DRotation.setAlpha(1.0f);

        } else {
            mEffect3DRotation.setEnabled(false);
            mEffect3DRotation.setAlpha(0.3f);
        }

    }
}
