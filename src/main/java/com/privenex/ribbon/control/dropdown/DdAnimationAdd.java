/*
 * Builds a ribbon drop-down that shows slide animation effects in a sectioned icon grid and
 * applies the one tapped. doLayoutDropDown appends appear, emphasis and exit sections into shared
 * lists of effect ids, icons and section headers, using mFirstPosition as a running start index;
 * emphasis is skipped when the engine's document type is 11. updateDropDownState reads mCommand's
 * properties from mListener to build a per-item enable list for the grid. onItemClicked sends the
 * numeric id as "property-id" to mCommand and then requests an animation preview of the reported
 * slide page.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerView;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerViewAdapter;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonSectionedGridRecyclerViewAdapter;

import java.util.ArrayList;

import androidx.appcompat.content.res.AppCompatResources;

import unnamed.BundleUtils;
import unnamed.CommandClassNames;

/**
 * Grid taps arrive in onItemClicked as the item's property string, which is one of the id strings
 * built by initializeAnimationProperties.
 */
public class DdAnimationAdd extends RibbonDropDown implements RibbonGridRecyclerViewAdapter.ItemClickListener {
public enum ANIMATION_TYPE {
		APPEAR, EMPHASIS, EXIT
	}
	
	/**
	 * Each of the three name arrays holds 13 drawable names resolved at runtime in
	 * initializeAnimationResources. Their order matches the ids 1 to 13, 14 to 26 and 27 to 39
	 * from initializeAnimationId, position for position.
	 */
	private final String[] mAnimationAppearResourceName = {
			"p7_rb_ico_anientrance01appear",
			"p7_rb_ico_anientrance02fade",
			"p7_rb_ico_anientrance03flyin",
			"p7_rb_ico_anientrance04floatin",
			"p7_rb_ico_anientrance05split",
			"p7_rb_ico_anientrance06wipe",
			"p7_rb_ico_anientrance07shape",
			"p7_rb_ico_anientrance08wheel",
			"p7_rb_ico_anientrance09randombar",
			"p7_rb_ico_anientrance10grow",
			"p7_rb_ico_anientrance11zoom",
			"p7_rb_ico_anientrance12swivel",
			"p7_rb_ico_anientrance13bounce"
	};
	
	private final String[] mAnimationEmphasisResourceName = {
			"p7_rb_ico_aniempha01pulse",
			"p7_rb_ico_aniempha02colorpulse",
			"p7_rb_ico_aniempha03teeter",
			"p7_rb_ico_aniempha04spin",
			"p7_rb_ico_aniempha05grow",
			"p7_rb_ico_aniempha06desaturate",
			"p7_rb_ico_aniempha07darken",
			"p7_rb_ico_aniempha08lighten",
			"p7_rb_ico_aniempha09trans",
			"p7_rb_ico_aniempha10objectcolor",
			"p7_rb_ico_aniempha11complecolor",
			"p7_rb_ico_aniempha12linecolor",
			"p7_rb_ico_aniempha13fillcolor"
	};
	
	private final String[] mAnimationExitResourceName = {
			"p7_rb_ico_aniexit01disappear",
			"p7_rb_ico_aniexit02fade",
			"p7_rb_ico_aniexit03flyout",
			"p7_rb_ico_aniexit04floatout",
			"p7_rb_ico_aniexit05split",
			"p7_rb_ico_aniexit06wipe",
			"p7_rb_ico_aniexit07shape",
			"p7_rb_ico_aniexit08wheel",
			"p7_rb_ico_aniexit09randombar",
			"p7_rb_ico_aniexit10shrink",
			"p7_rb_ico_aniexit11zoom",
			"p7_rb_ico_aniexit12swivel",
			"p7_rb_ico_aniexit13bounce"
	};
	
	/**
	 * createSection indexes this array by ANIMATION_TYPE ordinal, so its order must stay APPEAR,
	 * EMPHASIS, EXIT.
	 */
	private final int[] mAnimationEffectSubtitleResourceId = {
			R.string.slide_ani_ico_entrance_01,
			R.string.ribbon_text_style_emphasis,
			R.string.cm_exit
	};
	
	private RibbonGridRecyclerView mAnimationEffectList;
	/**
	 * These are parallel lists filled only by createSection, which appends to them. An id at index
	 * i pairs with the icon at index i as long as every drawable name resolves.
	 */
	private final ArrayList<String> mAnimationEffectPropertyList			= new ArrayList<>();
	private final ArrayList<Drawable> mAnimationEffectResourceList			= new ArrayList<>();
	private final ArrayList<RibbonSectionedGridRecyclerViewAdapter.Section> mSections = new ArrayList<>();
	private RibbonToggleButton mTbSlideAnimationEffectNone;
	/**
	 * Holds the flat grid index where the next section starts. For example, after APPEAR's 13
	 * items it is 13, so EMPHASIS starts at 13 and EXIT at 26, or EXIT starts at 13 when EMPHASIS
	 * is skipped.
	 */
	private int mFirstPosition = 0;
	
	public DdAnimationAdd() {}
	
	public DdAnimationAdd(RibbonControlStyle style) {
		super(style);
	}
	
	public static DdAnimationAdd createInstance(RibbonControlStyle style) {
		return new DdAnimationAdd(style);
	}
	
	@Override
	public int initTextResource() {
		return R.string.ribbon_animation_add;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_ani_add;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		RibbonControlStyle style = RibbonControlStyle.PANEL;
		if(mIsRibbonBar) {
			style = RibbonControlStyle.BAR;
		}
		
		return style;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.slideAnimationAddCommandName;
	}
	
	@Override
	public int initDropDownWidth() {
		return 360;
	}
	
	private void createSection(ANIMATION_TYPE animationType) {
		ArrayList<String> animationProperties = initializeAnimationProperties(animationType);

		mAnimationEffectPropertyList.addAll(animationProperties);
		mAnimationEffectResourceList.addAll(initializeAnimationResources(animationType));

		// The section is recorded with the start index before it is advanced, so each header
		// points at its own first item.
		mSections.add(new RibbonSectionedGridRecyclerViewAdapter.Section(mFirstPosition, mAnimationEffectSubtitleResourceId[animationType.ordinal()]));
		mFirstPosition += animationProperties.size();
	}
	
	/**
	 * Returns one flag per grid item only when the mCommand properties mark a group child, or give
	 * an object-type of 4, 8, 10, 26 or 27. For any other object the list is empty. Both branches
	 * apply the same isEnableGroupAnimationAttribute check.
	 */
	private ArrayList<Boolean> initializeAnimationDisableEffect() {
		BaseBundle bundle = mListener.getProperties(mCommand);
		int type = bundle.getInt("object-type");
		boolean isGroup = bundle.getBoolean("group_child");
		ArrayList<Boolean> list = new ArrayList<>();

		// group
		if (isGroup == true) {
			for (int i = 0; i < mAnimationEffectPropertyList.size(); i++) {
				list.add(isEnableGroupAnimationAttribute(mAnimationEffectPropertyList.get(i)));
			}
		} else {
			if(type == 4 || type == 8 || type == 10 || type == 26 || type == 27) {
				for (int i = 0; i < mAnimationEffectPropertyList.size(); i++) {
					list.add(isEnableGroupAnimationAttribute(mAnimationEffectPropertyList.get(i)));
				}
			}
		}
		
		return list;
	}
	
	private int[] initializeAnimationId(ANIMATION_TYPE animationType) {
		// Each of the three enum values gets a 13-id array, so the null start is returned only if
		// no case matches.
		int[] animationId = null;
		switch (animationType) {
		case APPEAR:
			animationId = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
			break;
		case EMPHASIS:
			animationId = new int[] { 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26 };
			break;
		case EXIT:
			animationId = new int[] { 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39 };
			break;
		}
		
		return animationId;
	}

	private ArrayList<String> initializeAnimationProperties(ANIMATION_TYPE animationType) {
		ArrayList<String> animationList = new ArrayList<String>();
		int[] animationId = initializeAnimationId(animationType);

		if (animationId != null) {
			for (int i : animationId) {
				// Ids are kept as decimal strings, so 14 becomes "14". They are parsed back with
				// Integer.parseInt in isEnableGroupAnimationAttribute and onItemClicked.
				animationList.add(Integer.toString(i));
			}
		}
		return animationList;
	}
	
	private ArrayList<Drawable> initializeAnimationResources(ANIMATION_TYPE animationType) {
		ArrayList<Drawable> resourceList = new ArrayList<>();
		Resources resources = mContext.getResources();
		String packageName = mContext.getPackageName();
		// An empty array is the fallback, which yields no icons if no case matches.
		String[] resourceNames = new String[0];

		switch (animationType) {
		case APPEAR:
			resourceNames = mAnimationAppearResourceName;
			break;
		case EMPHASIS:
			resourceNames = mAnimationEmphasisResourceName;
			break;
		case EXIT:
			resourceNames = mAnimationExitResourceName;
			break;
		}

		for (String resourceName : resourceNames) {
			// getIdentifier returns 0 for an unknown name. The loop stops at the first such name,
			// so later icons of that section are dropped and the icon list can end up shorter than
			// the id list.
			int resourceId = resources.getIdentifier(resourceName, "drawable", packageName);

			if (resourceId <= 0)
				break;

			resourceList.add(AppCompatResources.getDrawable(mContext.getResources(), resourceId, mContext.getTheme()));
		}

		return resourceList;
	}
	
	// check group animation attribute
	private boolean isEnableGroupAnimationAttribute(String strAttribute) {
		boolean bEnable = true;
		// Ids 15, 19, 20, 21, 23, 24, 25 and 26 are disabled, and all other ids stay enabled. For
		// example, "23" gives false and "14" gives true.
		switch (Integer.parseInt(strAttribute)) {
			case 15: case 19: case 20: case 21: case 23: case 24: case 25: case 26:
				bEnable = false;
				break;
		}
		return bEnable;
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox box) {	
		// When the engine reports document type 11, only appear and exit are built, giving 26
		// items instead of 39.
		int docType = EvInterface.getInterface().IGetDocType();
		
		// Call order fixes section order and grid positions, because createSection advances
		// mFirstPosition each time.
		createSection(ANIMATION_TYPE.APPEAR);
		if (docType != 11) {
			createSection(ANIMATION_TYPE.EMPHASIS);
		}
		createSection(ANIMATION_TYPE.EXIT);
		
		mAnimationEffectList = RibbonGridRecyclerView.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mAnimationEffectList.setItemClickListener(this);
		// With 6 columns, each 13-item section fills two full rows plus one item.
		mAnimationEffectList.setRibbonGridRecyclerViewSpanCount(6);
		mAnimationEffectList.setGridPropertyList(mAnimationEffectPropertyList);
		mAnimationEffectList.setGridResourceList(mAnimationEffectResourceList);
		mAnimationEffectList.setSectionedGridRecyclerView(true);
		mAnimationEffectList.setSections(mSections);
		mAnimationEffectList.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		box.addRibbonControl(mAnimationEffectList);
	}

	@Override
	public void onRibbonControlClick(View _HostView) {		
		createDropDown(_HostView);
	}
	
	@Override
	public void onPanelControlClick(View _HostView) {
		createDropDown(_HostView);
	}

	@Override
	public void updateDropDownState() {
		// This needs mAnimationEffectList from doLayoutDropDown. The enable list is rebuilt from
		// current properties on every update, and the grid is then told to refresh.
		mAnimationEffectList.setEnableList(initializeAnimationDisableEffect());
		mAnimationEffectList.notifyGridListDataSetChanged();
	}

	@Override
	public void onItemClicked(String property) {
		dismissDropDown(initDropDownTag());
	    
        // The slide page is read before the effect command is sent, so the preview targets the
        // page reported before onCommand ran.
        int nSlideNumber = mListener.getProperties(mCommand).getInt("slide-page");
        
        // The selection is cleared before it is set, so only the tapped id stays marked.
        mAnimationEffectList.clearSelectedItem();
    	mAnimationEffectList.setSelectedItem(property);
		// The id string is turned back into an int, for example "3" to 3, and wrapped under the
		// "property-id" key.
		Bundle bundle = BundleUtils.createBundle( Integer.parseInt(property) , "property-id");		
		mListener.onCommand(mCommand, bundle);
		
		Bundle pageBundle = new Bundle();
		pageBundle.putInt("slide-page", nSlideNumber);
		// The preview command is sent only after the apply command, and it carries the slide page
		// read above.
		mListener.onCommand(CommandClassNames.uiSlideShowAnimationPreviewCommandName, pageBundle);	
	}
}
