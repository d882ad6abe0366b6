/*
 * Runs Android spell-checker requests for document words on a worker thread and routes the answers
 * back to the viewer engine or a suggestion popup. startSpellCheckThread stores a copy of the
 * words and a mode, then asks the shared session for sentence suggestions. The session calls back
 * into this listener, which reads the stored mode and copy. In mode 0 each word flagged as a
 * likely typo is sent with its location fields to EvInterface as a wrong-word list. In mode 1 the
 * suggestions for the first word are shown through the viewer's showSpellPopup. The copy is
 * cleared once a result has been used, so each request must be answered before the next one
 * replaces it.
 */
package com.privenex.branovex6.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;

import com.privenex.office.docview.EvBaseViewerFunction;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;
import java.util.Locale;

public class SpellCheckThread implements SpellCheckerSession.SpellCheckerSessionListener {
	
	private Activity mActivity;
	/**
	 * Upper bound on suggestions requested per word; it is passed both to the spell-checker
	 * session and to the engine's wrong-word call.
	 */
	private int mCandidateWordNumber = 5;
	private SpellCheckerSession mScs;
	private TextServicesManager mTsm;
	private Thread mThread;
	private EvBaseViewerFunction mViewerFunction;
	/**
	 * Mode of the pending request: 0 checks a batch of words for typos and 1 fetches candidates
	 * for a single word. It is set by startSpellCheckThread and read in the callbacks.
	 */
	private int mCheckType = 0;
	private String[] mCandidateWordList = null;
	private Rect mRect = null;
	/**
	 * Words of the current request; callback results are matched to it by index, so its order must
	 * equal the order of the TextInfo array sent.
	 */
	private ArrayList<SpellCheckManager.WordInfo> copiedTextArray = null;
	
	/**
	 * Mode 1 needs this constructor, because it shows the popup through viewerFunction at rect;
	 * the one-argument constructor leaves both null.
	 */
	public SpellCheckThread(Activity activity, EvBaseViewerFunction viewerFunction, Rect rect) {
		this(activity);
		mViewerFunction = viewerFunction;
		mRect = rect;
	}
	
	public SpellCheckThread(Activity activity) {
		mActivity = activity;
		copiedTextArray = new ArrayList<SpellCheckManager.WordInfo>();
		mTsm = (TextServicesManager) mActivity.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
		// The session is tied to English regardless of the system spell-checker language settings,
		// and this object receives its callbacks. When no spell-checker service is available the
		// session is null, and startSpellCheckThread then does nothing.
		mScs = mTsm.newSpellCheckerSession(null, Locale.ENGLISH, this, false);
	}

	public void closeSpellCheckThread() {
		if(mThread != null)
			mThread.interrupt();
	}
	
	@Deprecated
	@Override
	public void onGetSuggestions(SuggestionsInfo[] results) {
		
		if(mCheckType == 0) {
			
			final ArrayList<SpellCheckManager.WordInfo> wrongWordList = new ArrayList<SpellCheckManager.WordInfo>();
			int i;
			
			if(results.length > 0) {
				
				for(i=0; i<results.length; i++) {
					// Result i belongs to word i of the copy, because each word was sent as its
					// own TextInfo in list order.
					if((results[i].getSuggestionsAttributes() & SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO) == SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO) {
						wrongWordList.add(copiedTextArray.get(i));
					}
				}
			}
			
			copiedTextArray.clear();
			
			if(wrongWordList.size() > 0) {
				
				final String[] pWordStr = new String[wrongWordList.size()];
				final int[] nLen = new int[wrongWordList.size()];
				final int[] bClass = new int[wrongWordList.size()];
				final int[] nPageNum = new int[wrongWordList.size()];
				final int[] nObjectID = new int[wrongWordList.size()];
				final int[] nNoteNum = new int[wrongWordList.size()];
				final int[] nParaIndex = new int[wrongWordList.size()];
				final int[] nColIndex = new int[wrongWordList.size()];
				
				for(i=0; i<wrongWordList.size(); i++) {
					pWordStr[i] = wrongWordList.get(i).mSpellCheckWord;
					nLen[i] = wrongWordList.get(i).mSpellCheckLen;
					bClass[i] = wrongWordList.get(i).mSpellCheckClass;
					nPageNum[i] = wrongWordList.get(i).mSpellCheckPageNum;
					nObjectID[i] = wrongWordList.get(i).mSpellCheckObjectID;
					nNoteNum[i] = wrongWordList.get(i).mSpellCheckNoteNum;
					nParaIndex[i] = wrongWordList.get(i).mSpellCheckParaIndex;
					nColIndex[i] = wrongWordList.get(i).mSpellCheckColIndex;
				}
				
				// The engine call runs 200 ms later on the handler's thread instead of inside this
				// callback; the parallel arrays are final so the Runnable can capture them.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						EvInterface.getInterface().ISpellCheckWrongList(pWordStr, nLen, bClass, nPageNum, nObjectID, nNoteNum, nParaIndex, nColIndex, mCandidateWordNumber, pWordStr.length);
					}
				}, 200);			
			}
		} else if(mCheckType == 1) {
			// Only a result with recommended suggestions replaces the candidate list and opens the
			// popup; otherwise the copy is left as it is.
			if((results[0].getSuggestionsAttributes() & SuggestionsInfo.RESULT_ATTR_HAS_RECOMMENDED_SUGGESTIONS) == SuggestionsInfo.RESULT_ATTR_HAS_RECOMMENDED_SUGGESTIONS) {
				mCandidateWordList = new String[results[0].getSuggestionsCount()];
				for(int i = 0; i < results[0].getSuggestionsCount(); i++) {
					mCandidateWordList[i] = results[0].getSuggestionAt(i);
				}
				if(mRect != null || mCandidateWordList != null) {
					mViewerFunction.showSpellPopup(mRect, copiedTextArray.get(0).mSpellCheckWord, mCandidateWordList);
				}
				copiedTextArray.clear();
			}
		}
	}
	
	@Override
	public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
		
		if(mCheckType == 0 && results.length > 0) {
			final ArrayList<SpellCheckManager.WordInfo> wrongWordList = new ArrayList<SpellCheckManager.WordInfo>();
			int i, j;
			
			// Sentence i corresponds to word i of the copy, and that word is added once for each
			// of its sub-results flagged as a likely typo.
			for(i=0; i<results.length; i++) {
				
				for(j=0; j<results[i].getSuggestionsCount(); j++) {
					if((results[i].getSuggestionsInfoAt(j).getSuggestionsAttributes() & SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO) == SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO) {
						wrongWordList.add(copiedTextArray.get(i));
					}						
				}
			}
			
			copiedTextArray.clear();
			
			if(wrongWordList.size() > 0) {
				
				final String[] pWordStr = new String[wrongWordList.size()];
				final int[] nLen = new int[wrongWordList.size()];
				final int[] bClass = new int[wrongWordList.size()];
				final int[] nPageNum = new int[wrongWordList.size()];
				final int[] nObjectID = new int[wrongWordList.size()];
				final int[] nNoteNum = new int[wrongWordList.size()];
				final int[] nParaIndex = new int[wrongWordList.size()];
				final int[] nColIndex = new int[wrongWordList.size()];
				
				for(i=0; i<wrongWordList.size(); i++) {
					pWordStr[i] = wrongWordList.get(i).mSpellCheckWord;
					nLen[i] = wrongWordList.get(i).mSpellCheckLen;
					bClass[i] = wrongWordList.get(i).mSpellCheckClass;
					nPageNum[i] = wrongWordList.get(i).mSpellCheckPageNum;
					nObjectID[i] = wrongWordList.get(i).mSpellCheckObjectID;
					nNoteNum[i] = wrongWordList.get(i).mSpellCheckNoteNum;
					nParaIndex[i] = wrongWordList.get(i).mSpellCheckParaIndex;
					nColIndex[i] = wrongWordList.get(i).mSpellCheckColIndex;
				}
				
				Handler handler = new Handler();
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						EvInterface.getInterface().ISpellCheckWrongList(pWordStr, nLen, bClass, nPageNum, nObjectID, nNoteNum, nParaIndex, nColIndex, mCandidateWordNumber, pWordStr.length);
					}
				});			
			}
		} else if(mCheckType == 1 && results.length > 0) {
			// Takes the candidates of the first sub-result of sentence 0 that has recommended
			// suggestions, then stops. If none qualifies, mCandidateWordList keeps the value from
			// an earlier request.
			for(int j = 0; j < results[0].getSuggestionsCount(); j++) {
				if((results[0].getSuggestionsInfoAt(j).getSuggestionsAttributes() & SuggestionsInfo.RESULT_ATTR_HAS_RECOMMENDED_SUGGESTIONS) == SuggestionsInfo.RESULT_ATTR_HAS_RECOMMENDED_SUGGESTIONS) {
					mCandidateWordList = new String[results[0].getSuggestionsInfoAt(j).getSuggestionsCount()];
					for(int k = 0; k < results[0].getSuggestionsInfoAt(j).getSuggestionsCount(); k++) {
						mCandidateWordList[k] = results[0].getSuggestionsInfoAt(j).getSuggestionAt(k);
					}
					break;
				}
			}
			if(mRect != null || mCandidateWordList != null) {
				mViewerFunction.showSpellPopup(mRect, copiedTextArray.get(0).mSpellCheckWord, mCandidateWordList);
			}
			copiedTextArray.clear();
		}
	}
	
	/**
	 * Starts one asynchronous check. Type 0 sends every word, while any other type sends only the
	 * first word, so checkArray must not be empty then. Results arrive through the listener
	 * callbacks, not as a return value.
	 */
	public void startSpellCheckThread(ArrayList<SpellCheckManager.WordInfo> checkArray, int type) {
		
		if(mScs == null)
			return;
		
		mCheckType = type;
		
		// Shallow clone, so the caller may change its own list during the check while the WordInfo
		// objects stay shared.
		copiedTextArray = (ArrayList<SpellCheckManager.WordInfo>) checkArray.clone();
		int loop = 0;
		if(type == 0) {
			final TextInfo[] textInfo = new TextInfo[copiedTextArray.size()];
			
			for(loop=0; loop<copiedTextArray.size(); loop++)
				textInfo[loop] = new TextInfo(copiedTextArray.get(loop).mSpellCheckWord);
			
			mThread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					mScs.getSentenceSuggestions(textInfo, mCandidateWordNumber);
				}
			});
		} else {
			// loop is still 0 here, so this is the first word of the list.
			final String wrongText = checkArray.get(loop).mSpellCheckWord;
			mThread = new Thread(new Runnable() {
				@Override
				public void run() {
					mScs.getSentenceSuggestions(new TextInfo[] { new TextInfo(wrongText) }, mCandidateWordNumber);
				}
			});
		}
		
		mThread.start();
	}
}
