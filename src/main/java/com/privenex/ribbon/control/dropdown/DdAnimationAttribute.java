/*
 * Builds and drives a ribbon drop-down for choosing a slide animation effect: a "none" toggle plus
 * a sectioned six-column grid of entrance, emphasis and exit effects. doLayoutDropDown fills three
 * parallel structures (ids as strings, icons and section starts) through createSection, and the
 * grid is handed those lists. A grid tap sends an "animation-set" command with the numeric id and
 * then a preview command for the current slide page, while the toggle sends "animation-delete".
 * updateDropDownState must run after layout, because it uses the views created there to enable or
 * disable items and to mark the current effect.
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

import unnamed.AnimationCategoryResolver;
import unnamed.AnimationController;
import unnamed.CommandClassNames;
import unnamed.DisplayOptions;

/**
 * Acts as its own click listener for the "none" toggle and as the grid's item listener, so both
 * command paths live in this class.
 */
public class DdAnimationAttribute extends RibbonDropDown implements View.OnClickListener, RibbonGridRecyclerViewAdapter.ItemClickListener {
	/**
	 * The ordinal of each constant indexes mAnimationEffectSubtitleResourceId, so the order of
	 * these constants must match that array.
	 */
	public enum ANIMATION_PRE_TYPE {
		APPEAR,
		EMPHASIS,
		EXIT
	}
	
	// 화면
	private RibbonToggleButton mTbSlideAnimationEffectNone;
	private RibbonGridRecyclerView mAnimationEffectList;

	/**
	 * Each icon array has 13 entries, in the same order as the ids that initializeAnimationId
	 * returns for its type, so icon i belongs to id i of that section.
	 */
	private final int[] mAnimationAppearResourceId = { 
			R.drawable.p7_rb_ico_anientrance01appear,
			R.drawable.p7_rb_ico_anientrance02fade,
			R.drawable.p7_rb_ico_anientrance03flyin,
			R.drawable.p7_rb_ico_anientrance04floatin,
			R.drawable.p7_rb_ico_anientrance05split,
			R.drawable.p7_rb_ico_anientrance06wipe,
			R.drawable.p7_rb_ico_anientrance07shape,
			R.drawable.p7_rb_ico_anientrance08wheel,
			R.drawable.p7_rb_ico_anientrance09randombar,
			R.drawable.p7_rb_ico_anientrance10grow,
			R.drawable.p7_rb_ico_anientrance11zoom,
			R.drawable.p7_rb_ico_anientrance12swivel,
			R.drawable.p7_rb_ico_anientrance13bounce
		};
	
	private final int[] mAnimationEmphasisResourceId = { 
			R.drawable.p7_rb_ico_aniempha01pulse,
			R.drawable.p7_rb_ico_aniempha02colorpulse,
			R.drawable.p7_rb_ico_aniempha03teeter,
			R.drawable.p7_rb_ico_aniempha04spin,
			R.drawable.p7_rb_ico_aniempha05grow,
			R.drawable.p7_rb_ico_aniempha06desaturate,
			R.drawable.p7_rb_ico_aniempha07darken,
			R.drawable.p7_rb_ico_aniempha08lighten,
			R.drawable.p7_rb_ico_aniempha09trans,
			R.drawable.p7_rb_ico_aniempha10objectcolor,
			R.drawable.p7_rb_ico_aniempha11complecolor,
			R.drawable.p7_rb_ico_aniempha12linecolor,
			R.drawable.p7_rb_ico_aniempha13fillcolor
		};

	private final int[] mAnimationExitResourceId = { 
			R.drawable.p7_rb_ico_aniexit01disappear,
			R.drawable.p7_rb_ico_aniexit02fade,
			R.drawable.p7_rb_ico_aniexit03flyout,
			R.drawable.p7_rb_ico_aniexit04floatout,
			R.drawable.p7_rb_ico_aniexit05split,
			R.drawable.p7_rb_ico_aniexit06wipe,
			R.drawable.p7_rb_ico_aniexit07shape,
			R.drawable.p7_rb_ico_aniexit08wheel,
			R.drawable.p7_rb_ico_aniexit09randombar,
			R.drawable.p7_rb_ico_aniexit10shrink,
			R.drawable.p7_rb_ico_aniexit11zoom,
			R.drawable.p7_rb_ico_aniexit12swivel,
			R.drawable.p7_rb_ico_aniexit13bounce
		};

	
	/**
	 * One section title per ANIMATION_PRE_TYPE, read by ordinal: 0 for APPEAR, 1 for EMPHASIS, 2
	 * for EXIT.
	 */
	private final int[] mAnimationEffectSubtitleResourceId = {
			R.string.slide_ani_ico_entrance_01,
			R.string.ribbon_text_style_emphasis,
			R.string.cm_exit
	};
	
	// 데이터
    private final AnimationController mSlideMgr = AnimationController.getInstance();
    /**
     * Grid item keys: each is a numeric effect id kept as a string, parsed back in onItemClicked
     * and isEnableGroupAnimationAttribute.
     */
    private final ArrayList<String> mAnimationEffectPropertyList = new ArrayList<String>();
	/**
	 * Grows in step with mAnimationEffectPropertyList, so the same index gives an item's key and
	 * its icon.
	 */
	private final ArrayList<Drawable> mAnimationEffectResourceList = new ArrayList<Drawable>();
	private final ArrayList<Boolean> mAnimationEffectEnableList = new ArrayList<Boolean>();
	
	/**
	 * Each section records the flat grid index where it starts, taken from mFirstPosition.
	 */
	private final ArrayList<RibbonSectionedGridRecyclerViewAdapter.Section> mSections = new ArrayList<RibbonSectionedGridRecyclerViewAdapter.Section>();
	/**
	 * Running count of items added so far, which gives the start index of the next section.
	 */
	private int mFirstPosition = 0;
	
	public DdAnimationAttribute() {
	}
	
	public DdAnimationAttribute( RibbonControlStyle style ) {
		super( style );
	}
	
	public static DdAnimationAttribute createInstance( RibbonControlStyle style ) {
		return new DdAnimationAttribute( style );
	}
	
	@Override
	public String initCommand() {
		return CommandClassNames.slideAnimationAttributeCommandName;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if ( mIsRibbonBar == true )
			return RibbonControlStyle.BAR;
		else
			return RibbonControlStyle.PANEL;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_ani_attribute;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_animation_attirbute;
	}
	
	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public void onRibbonControlClick( View v ) {
		createDropDown( v );
	}

	@Override
	public void onPanelControlClick( View v ) {
		createDropDown( v );
	}

	@Override
	public void doLayoutDropDown( RibbonPanelBox box ) {
		// The doc type decides below whether the emphasis section is built at all.
		int docType = EvInterface.getInterface().IGetDocType();
		
		// 효과 없음
		mTbSlideAnimationEffectNone = RibbonToggleButton.createInstance( RibbonControlStyle.PANEL );
		mTbSlideAnimationEffectNone.setOnClickListener( this );
		mTbSlideAnimationEffectNone.setIconResource( R.drawable.p7_rb_ico_effectnone );
		mTbSlideAnimationEffectNone.setTextResource( R.string.ribbon_none );
		mTbSlideAnimationEffectNone.createRibbonControl( mContext, (ViewGroup)box.getBoxView(), null );
		box.addRibbonControl( mTbSlideAnimationEffectNone );
		
		// Sections are appended in order. Normally they start at 0, 13 and 26. When the emphasis
		// section is skipped, exit starts at 13 and still gets its own title, because titles are
		// picked by ordinal, not by position. Nothing in this class clears these lists or resets
		// mFirstPosition, so each layout call appends to them.
		createSection( ANIMATION_PRE_TYPE.APPEAR );
		
		// 문서 형식 11에서는 강조 효과를 추가하지 않음.
		if ( docType != 11 )
			createSection( ANIMATION_PRE_TYPE.EMPHASIS );
		
		createSection( ANIMATION_PRE_TYPE.EXIT );
		
		// 창에 개별효과 추가
		mAnimationEffectList = RibbonGridRecyclerView.createInstance( RibbonControlStyle.PANEL_SMALL_ICON );
		mAnimationEffectList.setItemClickListener( this );
		// Six columns with 13 items per section give three rows, the last holding a single item.
		mAnimationEffectList.setRibbonGridRecyclerViewSpanCount( 6 );
		mAnimationEffectList.setGridPropertyList( mAnimationEffectPropertyList );
		mAnimationEffectList.setGridResourceList( mAnimationEffectResourceList );
		mAnimationEffectList.setSectionedGridRecyclerView( true );
		mAnimationEffectList.setSections( mSections );
		mAnimationEffectList.createRibbonControl( mContext, (ViewGroup)box.getBoxView(), null );
		box.addRibbonControl( mAnimationEffectList );
	}
	/**
	 * Appends one type's keys and icons to the shared lists, then records where that section
	 * starts. Example: called for EXIT after APPEAR and EMPHASIS, mFirstPosition is 26, so the
	 * section starts at 26 and the counter becomes 39.
	 */
	private void createSection( ANIMATION_PRE_TYPE type ) {
		ArrayList<String> animationProperties = initializeAnimationProperties( type );
		mAnimationEffectPropertyList.addAll( animationProperties );
		mAnimationEffectResourceList.addAll( initializeAnimationResources( type ) );
		
		// Must read mFirstPosition before adding this section's size; swapping the two steps would
		// shift every title to the end of its own section.
		mSections.add( new RibbonSectionedGridRecyclerViewAdapter.Section( mFirstPosition, mAnimationEffectSubtitleResourceId[ type.ordinal() ] ) );
		mFirstPosition += animationProperties.size();
	}
	
	/**
	 * Only the "none" toggle is wired to this listener, so any click here means removing the
	 * animation.
	 */
	@Override
	public void onClick( View v ) {
		dismissDropDown( initDropDownTag());
		Bundle arg = new Bundle();
		arg.putString( "type", "animation-delete" );
		mListener.onCommand( mCommand, arg );
	}

	@Override
	public void onItemClicked( String itemProperty ) {
		dismissDropDown( initDropDownTag() );
		
		// The slide page is read before the set command is sent and is then reused for the preview
		// command below.
		BaseBundle args = mListener.getProperties( mCommand);
		int currentPage = args.getInt( "slide-page" );

		mAnimationEffectList.setSelectedItem( itemProperty );
		
		// Keys come from Integer.toString in initializeAnimationProperties, so items from this
		// grid always parse.
		int propertyid = Integer.parseInt( itemProperty );
		
		Bundle arg = new Bundle();
		arg.putString( "type", "animation-set" );
		arg.putInt( "property-id", propertyid );
		mListener.onCommand( mCommand, arg );
		
		// The preview goes to a separate command and carries only the page read above.
		Bundle arg2 = new Bundle();
		arg2.putInt( "slide-page", currentPage );
		mListener.onCommand( CommandClassNames.uiSlideShowAnimationPreviewCommandName, arg2 );
	}

	@Override
	public void updateDropDownState() {
	    // Enable flags are refreshed before the selection, since they depend on the current
	    // object's properties.
	    mAnimationEffectList.setEnableList( initializeAnimationDisableEffect() );
	    
	    int animationEffect = 0;
	    DisplayOptions groupEffect = mSlideMgr.currentEffect;
	    // The category of zoomLevel picks the branch (2, 1 or 3), while gridSpacing's category
	    // picks the grid id within that branch. No match in any branch leaves 0, which selects
	    // "none".
	    int nEntranceId = groupEffect.zoomLevel;
	    int nEmphasisId = groupEffect.gridSpacing;
	    
	    // Example: an entrance category of 2 with a second category of 7 gives id 8, and 42 to 45
	    // all give 7. With an entrance category of 2 and a second category of 13, the inner switch
	    // finds nothing, so the code falls into case 1 and gives 14.
	    switch ( AnimationCategoryResolver.resolveCategory( nEntranceId ) ) {
	        // 진입 효과 목록 조회
	        case 2:
	        	switch ( AnimationCategoryResolver.resolveCategory( nEmphasisId ) ) {
	                case 1:
	                    animationEffect = 1;
	                    break;
	                case 2:
	                    animationEffect = 2;
	                    break;
	                case 3:
	                    animationEffect = 3;
	                    break;
	                case 4:
	                    animationEffect = 4;
	                    break;
	                case 5:
	                    animationEffect = 5;
	                    break;
	                case 6:
	                    animationEffect = 6;
	                    break;
	                case 7:
	                    animationEffect = 8;
	                    break;
	                case 8:
	                    animationEffect = 9;
	                    break;
	                case 9:
	                    animationEffect = 10;
	                    break;
	                case 10:
	                    animationEffect = 11;
	                    break;
	                case 11:
	                    animationEffect = 12;
	                    break;
	                case 12:
	                    animationEffect = 13;
	                    break;
	                case 42: case 43: case 44: case 45:
	                    animationEffect = 7;
	                    break;
	            }
	            // With no break here when nothing matched, control falls through into case 1 and
	            // tries the emphasis mapping with the same gridSpacing category.
	            if ( animationEffect != 0 )
	            	break;
	            // 진입 효과에 없으면 강조 효과 목록에서 조회
	            
	        // 강조 효과 목록 조회
	        case 1:
	        	// Reached either when the first category is 1 or by fall-through from case 2;
	        	// categories not listed leave the effect at 0.
	        	switch( AnimationCategoryResolver.resolveCategory( nEmphasisId ) ) {
		            case 11:
		                animationEffect = 17;
		                break;
		            case 13:
		                animationEffect = 14;
		                break;
		            case 14:
		                animationEffect = 15;
		                break;
		            case 15:
		                animationEffect = 16;
		                break;
		            case 16:
		                animationEffect = 18;
		                break;
		            case 17:
		                animationEffect = 19;
		                break;
		            case 18:
		                animationEffect = 20;
		                break;
		            case 19:
		                animationEffect = 21;
		                break;
		            case 20:
		                animationEffect = 22;
		                break;
		            case 21:
		                animationEffect = 23;
		                break;
		            case 22:
		                animationEffect = 24;
		                break;
		            case 23:
		                animationEffect = 25;
		                break;
		            case 24:
		                animationEffect = 26;
		                break;
		        }
	        	break;
	            
	        // 종료 효과 목록 조회    
	        case 3:
	            // Exit mapping uses the same second category; 42 to 45 collapse to one id here as
	            // they do in the entrance branch.
	            switch ( AnimationCategoryResolver.resolveCategory( nEmphasisId ) ) {
	                case 2:
	                    animationEffect = 28;
	                    break;
	                case 5:
	                    animationEffect = 31;
	                    break;
	                case 6:
	                    animationEffect = 32;
	                    break;
	                case 7:
	                    animationEffect = 34;
	                    break;
	                case 8:
	                    animationEffect = 35;
	                    break;
	                case 10:
	                    animationEffect = 37;
	                    break;
	                case 11:
	                    animationEffect = 38;
	                    break;
	                case 12:
	                    animationEffect = 39;
	                    break;
	                case 32:
	                    animationEffect = 27;
	                    break;
	                case 33:
	                    animationEffect = 29;
	                    break;
	                case 34:
	                    animationEffect = 30;
	                    break;
	                case 35:
	                    animationEffect = 36;
	                    break;
	                case 42: case 43: case 44: case 45:
	                    animationEffect = 33;
	                    break;
	            }
	            break;
	    }
	    
	    // A result of 0 marks the toggle selected and clears the grid selection; otherwise the id
	    // is turned back into the string key used by the grid.
	    if (animationEffect == 0) {
	        mTbSlideAnimationEffectNone.getView().setSelected(true);
	        mAnimationEffectList.clearSelectedItem();
	    }
	    else {
	        mAnimationEffectList.setSelectedItem( Integer.toString( animationEffect ) );
	    }
		
		// The grid is told to redraw so the new enable flags and selection show.
		mAnimationEffectList.notifyGridListDataSetChanged();
	}
	
	/**
	 * Returns one flag per grid item (true enabled, false disabled) when the object is a group
	 * child or has one of the listed object types. Otherwise the list it returns is empty.
	 */
	private ArrayList<Boolean> initializeAnimationDisableEffect() {
		BaseBundle args = mListener.getProperties( mCommand );
		int objecttype = args.getInt( "object-type" );
		boolean isgroupChild = args.getBoolean( "group_child" );
		
		ArrayList<Boolean> animationDisableList = new ArrayList<Boolean>();
		// Group children and the listed object types get the same per-id rule from
		// isEnableGroupAnimationAttribute.
		if ( isgroupChild == true ) {
			for ( int index = 0; index < mAnimationEffectPropertyList.size(); index ++ ) {
				animationDisableList.add( isEnableGroupAnimationAttribute( mAnimationEffectPropertyList.get( index ) ) );
			}
		} else{
			if (objecttype == 4 || 
				objecttype == 8 || 
				objecttype == 10 ||
				objecttype == 26 || 
				objecttype == 27) {
			
				for ( int index = 0; index < mAnimationEffectPropertyList.size(); index ++ ) {
					animationDisableList.add( isEnableGroupAnimationAttribute( mAnimationEffectPropertyList.get( index ) ) );
				}		
			}
		}
		
		return animationDisableList;
	}
	
	/**
	 * Loads one type's icons with AppCompatResources against the context theme, in array order, so
	 * they line up with that type's ids.
	 */
	private ArrayList<Drawable> initializeAnimationResources( ANIMATION_PRE_TYPE animationType ) {
		ArrayList<Drawable> animationEffectResourceList = new ArrayList<Drawable>();
		
		Resources res = mContext.getResources();
		// The empty default is replaced for every enum value, so in practice one of the three
		// 13-entry arrays is always used.
		int[] animationAttributeResource = new int[0];
		
		switch ( animationType ) {
			case APPEAR: animationAttributeResource = mAnimationAppearResourceId; break;
			case EMPHASIS: animationAttributeResource = mAnimationEmphasisResourceId; break;
			case EXIT: animationAttributeResource = mAnimationExitResourceId; break;
		}
		
		int animationTypeSize = animationAttributeResource.length;
		for( int index = 0; index < animationTypeSize; index++ ) {
		    animationEffectResourceList.add( AppCompatResources.getDrawable( res, animationAttributeResource[index], mContext.getTheme() ) );
		}
    	
		return animationEffectResourceList;
    }

	
	/**
	 * Turns the type's numeric ids into string keys; a null id array would give an empty list.
	 */
	private ArrayList<String> initializeAnimationProperties( ANIMATION_PRE_TYPE animationType ) {
		ArrayList<String> animationProperties = new ArrayList<String>();
		
		int[] animationIds = initializeAnimationId( animationType );
		if( animationIds != null ) {
			for( int animationId : animationIds )
				animationProperties.add( Integer.toString( animationId ) );
		}
		
		return animationProperties;
	}
	
	/**
	 * Ids are contiguous per type: 1 to 13 entrance, 14 to 26 emphasis, 27 to 39 exit. These are
	 * the values that updateDropDownState maps categories onto.
	 */
	private int[] initializeAnimationId( ANIMATION_PRE_TYPE type ) {
		switch( type ) {
			case APPEAR: return new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
			case EMPHASIS: return new int[] { 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26 };
			case EXIT: return new int[] { 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39 };
		}
		
		// Reached only if a new enum constant is added without a case here.
		return null;
	}
	
	/**
	 * Returns false for ids 15, 19, 20, 21, 23, 24, 25 and 26 and true for every other id. The id
	 * must be a numeric string, or parseInt throws.
	 */
	private  boolean isEnableGroupAnimationAttribute( String id ) {
		int animationId = Integer.parseInt( id );
		switch ( animationId ) {
    		case 15: case 19: case 20: case 21: case 23: case 24: case 25: case 26:
    			return false;
    		default:
    			return true;
		}
	}
	
}
