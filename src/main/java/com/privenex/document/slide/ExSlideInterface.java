/*
 * Answers slide-show questions for the UI by querying the engine: whether video content is a
 * network URL, whether a page has animation or transition effects, whether a click advances the
 * page, and the video loop flag. It also groups animation order numbers, fed in through
 * loadAnimationInfo, by distinct value, keeping them in first-seen order with a count of repeats.
 * The index-based getters read those groups, so they are only meaningful after loadAnimationInfo
 * has run. Out-of-range indexes yield 0, or 1 for getAnimationMultibox.
 */
package com.privenex.document.slide;

import android.webkit.URLUtil;

import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;

public class ExSlideInterface implements IHSlideInterface {
	
	private AnimationOrderManager manager;
	
	public ExSlideInterface() {
		manager = new AnimationOrderManager();
	}

	public interface SLIDEANIMATION_LAYOUT_VALUE {
		/** 애니메이션 순서 표시 */
		static final int ANIMATION_NUMBERING_BOX_SIZE		=	25;     // 애니메이션 순서 번호 틀 크기
		static final int ANIMATION_ORDER_RIGHT_MARGIN		=	6;      // 애니메이션 순서 번호 마진 ( 오른쪽 )
		static final int ANIMATION_NUMBERING_FONT_SIZE		=	12;     // 애니메이션 순서 번호 글씨 크기
	}
	
	private EvInterface getEvInterface() {
		return EvInterface.getInterface();
	}

	/**
	 * Holds one entry per distinct order value, in the order each value first appeared.
	 */
	public class AnimationOrderManager {
		
		private ArrayList<Animation_Order> mList = new ArrayList<Animation_Order>();

		public class Animation_Order {
			private int mOrder = 0;
			private int mCount = 0;
			private Animation_Order() {
			}
			public int getCount() { 
				return mCount; 
			}
			public int getOrder() {
				return mOrder;
			}
			public void raiseCount() {
				mCount++;
			}
			/**
			 * Also counts the first occurrence, so a fresh entry starts with count 1.
			 */
			public void setOrder(int gOrder) {
				mOrder = gOrder;
				raiseCount();
			}
		}
		
		public int getAnimationCount() {
			return mList.size();
		}
		
		public int getCount(int index) {
			// An index at or past the end yields 0 rather than throwing.
			if(mList != null && mList.size() > index) {
				return mList.get(index).getCount();
			} else {
				return 0;
			}
		}
		
		public int getOrder(int index) {
			if(mList != null && mList.size() > index) {
				return mList.get(index).getOrder();
			} else {
				return 0;
			}
		}
		
		/**
		 * Linear search: a repeated order value only raises that entry's count. For example, 1, 1,
		 * 2 gives entries (1, count 2) and (2, count 1).
		 */
		public void setOrder(int order) {
			
			int index = 0;
			
			while(index < mList.size()){
				
				if(mList.get(index).getOrder() == order) {
					mList.get(index).raiseCount();
					return;
				}
				else
					index++;
			}
			
			Animation_Order data = new Animation_Order();
			data.setOrder(order);
			mList.add(data);
		}
		
	}

	@Override
	public boolean isOnlineVideoContent(){
		boolean bMemoryOpen = B2BConfig.USE_VideoPlayInMemoryOpen();
		String videoPath = getEvInterface().IGetVideoPath(bMemoryOpen);
		// URLUtil.isNetworkUrl is true only for http or https paths, so local files count as
		// offline.
		boolean isUrl = URLUtil.isNetworkUrl(videoPath);
		return isUrl;
	}
	
	/**
	 * 문자 편집 화면 등의 동영상이 아닌 경우 동영상 Content 여부 체크 
	 */
	@Override
	public boolean isOnlineVideoContent(String path){
		boolean ret = false;
		if(path != null && URLUtil.isNetworkUrl(path)){
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean isUseSlideAnimationEffect(int gPageNum) {
		
		int nMode = getEvInterface().IIsSlideAnimation(gPageNum);
		if(nMode != 0)
			return true;
		else
			return false;
		
	}

	@Override
	public boolean isAnimationApplied() {
		// Counts frame-type animations with 0 as the second argument; any count above zero means
		// animation is applied.
		if ( SlideAPI.getInstance().getSlideAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.FRAME, 0) > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public boolean isUseSlideTransitionEffect(int gPageNum) {
		
		int effectMode = getEvInterface().IGetSlideShowEffect(gPageNum).nEffectType;
		if(effectMode != 0)
			return true;
		else
			return false;

	}

	@Override
	public boolean isTrasitionMovePageByClick(int gPageNum) {
		
		// The engine reports advance-on-click as an int, and only the value 1 counts as true.
		int nMode = getEvInterface().IGetSlideShowEffect(gPageNum).bAdvClick;
		if(nMode == 1)
			return true;
		else
			return false;
		
	}

	@Override
	public void setVideoRepeatValue(boolean value) {
		// Reads the whole media info, changes only the loop flag, and writes it back so other
		// fields keep their values.
		EV.MEDIA_INFO info = getEvInterface().IGetMediaInfo();
	    info.bLoop = value;
	    getEvInterface().ISetMediaInfo(info);
	}

	@Override
	public boolean getVideoRepeatValue() {
		return getEvInterface().IGetMediaInfo().bLoop;
	}
	
	/**
	 * Zero and negative entries are skipped. The list is never cleared, so counts add up across
	 * calls. For example, [1, 1, 2, 0, 3] gives three entries with counts 2, 1 and 1.
	 */
	public void loadAnimationInfo(int[] array)
	{
		for(int num : array)
		{
			if(num > 0)
				manager.setOrder(num);
		}
	}
	
	public int getAnimationOrder(int index) {
		
		if(manager != null)
			return manager.getOrder(index);
		else
			return -1;
	}
	
	public boolean isAnimationMultibox(final int index) {
		
		if(manager != null)
			if(manager.getCount(index) > 1)
				return true;
			else
				return false;
		else
			return false;
		
	}
	
	public int getAnimationCount() {
		
		if(manager != null)
			return manager.getAnimationCount();
		else
			return 0;
		
	}
	
	/**
	 * Reports at least 1 box, even for an index that has no entry.
	 */
	public int getAnimationMultibox(final int index) {
		
		if(manager != null){
			if(manager.getCount(index) == 0)
				return 1;
			else
				return manager.getCount(index);
		}
		else
			return 0;
	}

}
