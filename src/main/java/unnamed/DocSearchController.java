/*
 * Runs text search and replace through the engine held in mEvInterface. It takes a sheet path when
 * getDocType() returns 2 and a general path otherwise. On the sheet path, findText and replaceText
 * first pack options into the inherited position field via buildSearchFlags, then reset it to 0
 * after the engine call, so the field carries flags for only one call. setSearchDirection takes
 * the engine's result code, maps it to a category and reacts through searchPresenter's presenter
 * with toasts, dismissal and re-enabling of search. stopSearch halts the engine search and clears
 * the all-results highlight when that option is on.
 */
package unnamed;

import com.privenex.common.toast.ToastManager;
import com.privenex.office.PhDocViewInfo;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;

public final class DocSearchController extends SearchEngine {
	
	/**
	 * Read by setSearchDirection, which dereferences it in nearly every handled category, so it
	 * must be assigned before engine results arrive.
	 */
	public DelayedStatusNotifier searchPresenter = null;
    public ReplaceAllNotifier findOptions = null;

	@Override
    public final void setSearchDirection(int direction) {
		// pageSize is reset to 1 on every call; only category 3 raises it to 3 before asking the
		// presenter to notify.
		pageSize = 1;
		// The raw code becomes a type from 1 to 18, for example code 48 gives type 8. Codes
		// outside the listed set leave type at 0, and the method then does nothing beyond the
		// pageSize reset.
		int type = 0;
        switch(direction) {
            case 0:
            	type = 1;
            	break;
            case 1:
                type = 2;
                break;
            case 2:
            	type = 3;
                break;
            case 3:
            	type = 4;
                break;
            case 16:
            	type = 5;
                break;
            case 17:
            	type = 6;
                break;
            case 32:
            	type = 7;
                break;
            case 48:
            	type = 8;
                break;
            case 49:
            	type = 9;
                break;
            case 50:
            	type = 10;
                break;
            case 51:
            	type = 11;
                break;
            case 64:
            	type = 12;
                break;
            case 65:
            	type = 13;
            	break;
            case 66:
            	type = 14;
                break;
            case 67:
            	type = 15;
                break;
            case 80:
            	type = 16;
            	break;
            case 81:
            	type = 17;
            	break;
            case 82:
                type = 18;
        }

        if( type != 0 ) {
            switch(AnimationCategoryResolver.getCategory(type)) {
                case 7:
                case 16:
                case 17:
                	// For categories 7, 16 and 17, the end toast and dismissal happen only when
                	// the doc type is not 2. Doc type 2 returns at once and leaves the search open
                	// and its enabled state untouched.
                	if( getDocType() != 2 ) {
                        ToastManager.INSTANCE.onMessage(searchPresenter.presenter.context, R.string.dm_result_search_end);
                        searchPresenter.presenter.dismissSearch();
                        searchPresenter.presenter.setSearchEnabled(true);
                        return;
                    }
                	return;
                case 4: {
                    ToastManager.INSTANCE.onMessage(searchPresenter.presenter.context, R.string.dm_result_search_end);
                    searchPresenter.presenter.dismissSearch();
                    searchPresenter.presenter.setSearchEnabled(true);
                    return;
                }
                // Categories 9 and 1 close the search and re-enable it without showing any
                // message.
                case 9: {
                	searchPresenter.presenter.dismissSearch();
                    searchPresenter.presenter.setSearchEnabled(true);
                    return;
                }
                case 3: {
                    pageSize = 3;
                    searchPresenter.scheduleNotify();
                    return;
                }
                case 2: {
                    // On doc type 3 with at least one selected object, the frame set is cleared
                    // before the failure message.
                    if (getDocType() == 3 && mEvInterface.IGetCurrentSelectedObjectCount() > 0) {
                        mEvInterface.IClearFrameSet();
                    }
                    ToastManager.INSTANCE.onMessage(searchPresenter.presenter.context, R.string.dm_result_search_fail);
                    searchPresenter.presenter.dismissSearch();
                    searchPresenter.presenter.setSearchEnabled(true);
                    return;
                }
                case 1: {
                	searchPresenter.presenter.dismissSearch();
                    searchPresenter.presenter.setSearchEnabled(true);
                    return;
                }
                case 0: {
                    // Category 0 shows the failure toast and dismisses only for sheet or CSV
                    // views. Other view types, or a null docViewInfo, just re-enable search while
                    // it stays shown.
                    PhDocViewInfo docInfo = searchPresenter.presenter.docViewInfo;
                    if (docInfo != null) {
                    	if(docInfo.isSheetType()){
                    		ToastManager.INSTANCE.onMessage(searchPresenter.presenter.context, R.string.dm_result_search_fail);
                    		searchPresenter.presenter.dismissSearch();
                    	} else if (docInfo.isCSVType()) {
                    		ToastManager.INSTANCE.onMessage(searchPresenter.presenter.context, R.string.dm_result_search_fail);
                    		searchPresenter.presenter.dismissSearch();
                    	}
                    }
                    
                    searchPresenter.presenter.setSearchEnabled(true);
                    
                    return;
                }
            }
        }
    }

    @Override
    public final void replaceText(String newText, String oldText, boolean isForwardSearch) {
        if (getDocType() == 2) {
            // Passing false keeps bit 8 out of the mask; direction is instead added as 16 for
            // forward and 32 for backward. Example: case-sensitive only, matchCount 0,
            // currentMatch 1, forward gives 2|16 = 18.
            buildSearchFlags(false);
            int nOptions = position;
            if (isForwardSearch) {
                nOptions |= 16;
            } else {
            	nOptions |= 32;
            }
            position = nOptions;
            mEvInterface.ISheetFindReplace(newText, oldText, nOptions);
            // Clearing position after the engine call leaves the next buildSearchFlags starting
            // from an empty mask.
            position = 0;
        } else {
            int flags = 0;

            int wholeWordOption = wholeWord ? 1 : 0;
            int caseOption = caseSensitive ? 1 : 0;
            int replaceOption = 0;
            // The general path passes options as separate ints rather than a bit mask: direction 1
            // for backward and 2 for forward, with replaceOption and flags fixed at 0.
            int directionOption = !isForwardSearch ? 1 : 2;
            int wrapOption = wrapAround ? 1 : 0;

            mEvInterface.ISetReplace(newText, wholeWordOption, caseOption, replaceOption, oldText, directionOption, wrapOption, flags, 0);
        }
    }

    @Override
    public final void findText(String keyword, boolean isForwardSearch) {
        if (getDocType() == 2) {
            // Unlike replaceText, forward direction here travels through buildSearchFlags as bit
            // 8.
            buildSearchFlags(isForwardSearch);
            mEvInterface.ISheetFindReplace(keyword, null, position);
            position = 0;
        } else {
            // When highlighting of all results is configured, the keyword is registered for
            // highlighting before the search starts.
            if (B2BConfig.USE_HighlightAllSearchResult()) {
                mEvInterface.ISetReadingHighlight(keyword, 1, -256, wholeWord, caseSensitive, wrapAround);
            }

            mEvInterface.ISearchStart(keyword, caseSensitive, wholeWord, false, false, wrapAround, 0, isForwardSearch ? 1 : 0, 16);
        }
    }

    @Override
    public final void stopSearch() {
        mEvInterface.ISearchStop();
        // Resets the reading highlight that findText may have set, under the same config check.
        if (B2BConfig.USE_HighlightAllSearchResult()) {
            mEvInterface.ISetReadingHighlight("", 0, 0, false, false, false);
        }
    }

    /**
     * ORs option bits into position without clearing it first; the shown callers reset it to 0
     * after each engine call. Bits are 8 for forward, 256 when matchCount is 1, and 1, 0 or 512
     * for currentMatch 0, 1 or 2. Case-sensitive adds 2, whole word 4 and wrap 2048; other
     * matchCount or currentMatch values add nothing. Example: forward, matchCount 1, currentMatch
     * 2 and whole word give 8|256|512|4 = 780.
     */
    public final void buildSearchFlags(boolean isForwardSearch) {
        if (isForwardSearch) {
            position |= 8;
        }

        switch (matchCount) {
            case 0:
                break;
            case 1:
                position |= 256;
                break;
        }

        switch (currentMatch) {
            case 0:
                position |= 1;
                break;
            case 1:
                position |= 0;
                break;
            case 2:
                position |= 512;
                break;
        }

        if(caseSensitive) {
            position |= 2;
        }

        if(wholeWord) {
            position |= 4;
        }

        if(wrapAround) {
            position |= 2048;
        }
    }
    
}
