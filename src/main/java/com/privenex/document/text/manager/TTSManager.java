/*
 * Reads the editor's text aloud one layout line at a time with Android TextToSpeech. onTTS takes
 * audio focus and creates the engine. The engine later calls onInit, which picks a language,
 * installs a completion listener and starts sayText after 300 ms. sayText speaks the line at
 * m_ttsStartingPosition, highlights it and moves that position to the line's end. Each completion
 * posts a message to mPrevHandler, which calls sayText again or calls doneTTS after the last line.
 * rewind, forward, pause and the lifecycle methods change the same position and flag fields, and
 * doneTTS releases the engine and gives audio focus back.
 */
package com.privenex.document.text.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.Engine;
import android.speech.tts.UtteranceProgressListener;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.HeadsetBroadcastReceiver;
import com.privenex.util.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class TTSManager implements TextToSpeech.OnInitListener, TEConstant.StringReference, TEConstant.Flag {
	
	// Constants
	private final int BGM_RESUME = 0x1;
	
	// Custom Class
	private HeadsetBroadcastReceiver mHeadsetBroadcastReceiver;
	
	// Variables
    private TextToSpeech mTTSEngine;
    private Context mContext;
    private boolean m_bIsSelected = false;
	/**
	 * m_ttsStartingPosition is the character offset where the next sayText scan begins; the two
	 * selection fields hold a selection saved by onPause.
	 */
	private int m_ttsStartingPosition = 0, m_ttsSelectionPosition = 0, m_ttsSelectionPosition2 = 0;
	/**
	 * Set once a sayText scan reaches the end of the text, so the next completion ends reading
	 * instead of advancing.
	 */
	private boolean m_finish = false;
	/**
	 * When set, the next utterance completion only clears this flag and does not advance to
	 * another line.
	 */
	private boolean m_bPressBtn = false;
	/**
	 * Mode 2 makes onTTS start from the selection start even without a selection; doneTTS resets
	 * it to 0.
	 */
	private int m_TTSMode = 0;
	private boolean m_bIsPlay = false;
	
	// Stop, Resume while TTS Play
	private int m_stopTTSPosition = 0;
	private boolean m_bStopDuringTTS = false;

    /**
     * true while moving back to the previous line
     */
    private boolean m_isPrev = false;
    /**
     * Permanent and transient focus loss both end reading completely through doneTTS; gaining
     * focus and ducking are ignored.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch(focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                doneTTS();  // Stop NewTTS. 
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                doneTTS();  // Stop NewTTS. 
                break;
            } //switch end
        } //onAudioFocusChange end        
    };
    
	/**
	 * Passed to the headset receiver; any message it sends toggles play and pause through the
	 * container.
	 */
	private Handler mStopHandler = new Handler() {
		public void handleMessage(Message msg) {
			m_EditorContainer.onPlayPauseTTSButton();
		}
	};
	
    /**
     * Layout line numbers of the scan's start offset and current end offset in sayText.
     */
    private int lineS, lineE;
    /**
     * Set at each completion to that time plus 500 ms. The next completion then computes now minus
     * (previous time + 500), so completions 700 ms apart give 200, which is under the minimum, and
     * the next line waits 500 ms.
     */
    private long mPrevStartTime = 0;
    private final long MINIMUM_TIME_FOR_A_LINE = 500;	//For press prev,next key rapidly.
    private final int MSG_DELAY_PLAY_TTS = 5;
    private final int MSG_DONE_TTS = 6;
    
    private TextEditorInterface m_EditorContainer;
    private AudioManager mAudioManager;
    
    /**
     * constructor
     * @param context
     */
    public TTSManager(Activity context, TextEditorInterface container) {
    	
    	this.mContext = context;
    	this.m_EditorContainer = container;
		mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		
		// Registered as soon as the object is built; the owner must call unregisterReceiver.
		registerReceiver();
    }
    
    /**
     * onInite()
     */
    @Override
    public void onInit(int status) {
    	
        if (status == TextToSpeech.SUCCESS) {
            // The engine is null if doneTTS ran before initialization finished; nothing is started
            // then.
            if (mTTSEngine == null) {
            	return;
            }
        	
            int result = mTTSEngine.setLanguage(getAvailableLocale());
            // A missing or unsupported language shows a toast and ends the session.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                ToastManager.INSTANCE.onMessageCenter(mContext, R.string.te_tts_not_found_tts_engine);
	            
            	doneTTS();
            	return;
            }

            // Only onDone advances reading; an errored utterance never calls onUtteranceCompleted,
            // so reading stops there.
            mTTSEngine.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onDone(String utteranceId) {
                	TTSManager.this.onUtteranceCompleted(utteranceId);
                }

                @Override
                public void onError(String utteranceId) {}

                @Override
                public void onStart(String utteranceId) {}
            });
              
	        // Posted on the editor view with a 300 ms delay; the flag and the first line are set
	        // from that runnable.
	        m_EditorContainer.getEditCtrl().postDelayed(new Runnable() {
	            public void run() {
	            	setIsPlay(true);
	            	sayText();
	            }}, 300);
        }
        else {
            onInitFail();
        }
    }
	    
    /**
     * on onPause() 
     */
    public void onPause() {
    	
    	// A null engine means nothing is being read, so nothing is saved.
    	if (mTTSEngine != null) {
			
    		// Stop playing speech
    		doneTTS();
			m_bStopDuringTTS = true;
			if (m_EditorContainer.getEditCtrl().getSelectionEnd() - m_EditorContainer.getEditCtrl().getSelectionStart() > 0) {
				m_bIsSelected = true;
				m_ttsSelectionPosition = m_EditorContainer.getEditCtrl().getSelectionStart();
				m_ttsSelectionPosition2 = m_EditorContainer.getEditCtrl().getSelectionEnd();
			} else {
				m_bIsSelected = false;
				// sayText has already moved m_ttsStartingPosition to the end of the line being
				// spoken, so resuming starts at the following line.
				m_stopTTSPosition = m_ttsStartingPosition;
			}
    	}
    }
    
    /**
     * on onResume() 
     */
    public void onResume() {

		// Runs only after an onPause that interrupted reading; the flag is cleared first so a
		// second onResume does nothing.
		if (m_bStopDuringTTS == true) {

			m_bStopDuringTTS = false;

			if (m_bIsSelected) {
				m_EditorContainer.getEditCtrl().setSelection(m_ttsSelectionPosition, m_ttsSelectionPosition2);
			} else {
				m_EditorContainer.getEditCtrl().setSelection(m_stopTTSPosition);
			}

			// The restart is posted so it runs after the selection above has been applied.
			Handler handler = new Handler();
			handler.post(new Runnable() {
				public void run() {
					onTTS(m_stopTTSPosition);
				}
			});

		}			
    }
    
    /**
     * characters TTS start function
     */
    public void onTTS() {

    	// Synchronize the system's accessibility with TTS functionality
    	if (Utils.isUsingTalkBackService(mContext)) {
    		// When TalkBack is active, reading is left to the accessibility service and no engine
    		// is created.
    		return;
    	}
    	
    	m_EditorContainer.setShowMode(4);
    	pauseBGM();
        
        // Creation is asynchronous; speech begins only when onInit reports success.
        mTTSEngine = new TextToSpeech(mContext, this);
        
        // With a selection, or in mode 2, the highlight collapses to the selection start and
        // reading begins there.
        if (m_EditorContainer.getEditCtrl().getSelectionEnd() - m_EditorContainer.getEditCtrl().getSelectionStart() > 0 || getTTSMode() == 2) {
            m_EditorContainer.getEditCtrl().setTTSSelection(m_EditorContainer.getEditCtrl().getSelectionStart(), m_EditorContainer.getEditCtrl().getSelectionStart());
            m_ttsStartingPosition = m_EditorContainer.getEditCtrl().getSelectionStart();
            
            // scroll to start of selected area
            Rect rectSelection = m_EditorContainer.getEditCtrl().getSelectboundRect(true);
            Rect rectVisible = new Rect();
            m_EditorContainer.getEditCtrl().getDrawingRect(rectVisible);

            // The view scrolls only when the selection starts above the visible area; a selection
            // below it is not scrolled to.
            if( rectVisible.top > rectSelection.top )
                m_EditorContainer.getEditCtrl().scrollTo(0, rectSelection.top);
        } else {
            m_EditorContainer.getEditCtrl().setTTSStartSelection();
            // Without a selection, the editor picks the start position and it is read back as the
            // first line to speak.
            m_ttsStartingPosition = m_EditorContainer.getEditCtrl().getTTSSelectStart();
        }
    }
    
    /**
     * TTS start from the given position
     */
    private void onTTS(int position) {
    	// Used by onResume to restart at a saved offset. It does the same setup as the public
    	// onTTS, but without the TalkBack check or scrolling.
    	m_EditorContainer.setShowMode(4);
    	pauseBGM();
    	mTTSEngine = new TextToSpeech(mContext, this);
    	m_EditorContainer.getEditCtrl().setTTSSelection(position, position);
    }
    
    /**
     * for TTS_play button
     */
    public void play() {
        String str = m_EditorContainer.getEditCtrl().getText().toString();

        int selStartPos = m_EditorContainer.getEditCtrl().getTTSSelectEnd() - 1;
        int selEndPos = m_EditorContainer.getEditCtrl().getTTSSelectEnd() - 1;
     
        int iStartLine = m_EditorContainer.getEditCtrl().getLayout().getLineForOffset(selStartPos);
        int iEndLine = m_EditorContainer.getEditCtrl().getLayout().getLineForOffset(selEndPos);

        // A one-line document passes its whole text.
        if (iEndLine == 0 && m_EditorContainer.getEditCtrl().getLineCount() == 1) {
        	textReadAndPlay(str);
        	return;
        }
        
        while (iStartLine == iEndLine && iEndLine > 0) {
            selStartPos--;
            iStartLine = m_EditorContainer.getEditCtrl().getLayout().getLineForOffset(selStartPos);
        }
        
        if (iStartLine != iEndLine)
        	selStartPos++; 
        
        String tmp = str.substring(selStartPos, selEndPos + 1);

        textReadAndPlay(tmp);
    }
    
    /**
     * one by one sentence, rewind.
     */
    public void rewind() {
        
    	// Ignored unless a reading session exists.
    	if (mTTSEngine == null) {
    		return;
    	}
    	
        if (m_bPressBtn) {
        	// Cleared so the completion of the line about to be spoken advances normally.
        	m_bPressBtn = false;
        }
        
        // Drops a pending delayed sayText so the line chosen here is not followed by a second,
        // stale advance.
        mPrevHandler.removeMessages(MSG_DELAY_PLAY_TTS);
        movePrevLine();
    }
    
    /**
     * one by one sentence, forward.
     */
    public void forward() {

    	if (mTTSEngine == null) {
            return;
        }
    	
		if (m_bPressBtn) {
			m_bPressBtn = false;
		}

		mPrevHandler.removeMessages(MSG_DELAY_PLAY_TTS);
		// The next line starts where the current highlight ends.
		m_ttsStartingPosition = m_EditorContainer.getEditCtrl().getTTSSelectEnd();
		
		sayText();
    }
    
    /**
     * pause speech
     */
    public void pause() {
        // If a completion arrives for the stopped utterance, onUtteranceCompleted clears this flag
        // instead of advancing.
        m_bPressBtn = true;
        stop();
    }
    
    /**
     * characters TTS finish function
     */
    public void doneTTS() {
    	
    	// Ends the session from any state; the UI reset and the toast happen even when the engine
    	// is already null.
    	m_EditorContainer.onTTSDone();
    	
        // View Hide
        m_EditorContainer.getEditCtrl().setFocusable(true);
        m_EditorContainer.getEditCtrl().setTTSSelection(0, 0);
        m_EditorContainer.getEditCtrl().invalidate();
        
        // Reset
        setIsPlay(false);
        
        m_EditorContainer.ttsButtonImageChange(false);

        // TTS Close
        if (mTTSEngine != null) {
            mTTSEngine.stop();
            mTTSEngine.shutdown();
            // Nulled so that rewind, forward and sayText return early until onTTS creates a new
            // engine.
            mTTSEngine = null;
            
            m_finish = false;
        }
        
        // BGM Play
        mBGMResumeHandler.sendEmptyMessageDelayed(BGM_RESUME, 500);
        setTTSMode(0);
        
        ToastManager.INSTANCE.onMessage(mContext, R.string.te_tts_read_done);
    }

    /**
     * sayText() for TTS speach
     */
	public void sayText() {
		
        if (mTTSEngine == null) {
            return;
        }

		// Returns without speaking if the engine is gone; at or past the end of the text it ends
		// the session.
		String str = m_EditorContainer.getEditCtrl().getText().toString();

		// Check TTS Last Position
		if (str.length() <= m_ttsStartingPosition) { 
			m_bPressBtn = false;
			doneTTS();
			return;
		}

		String tmp = "";
		String trimmed = "";
        int ttsEndingPos = m_ttsStartingPosition;
        int ttsStartingPos2 = m_ttsStartingPosition;

		lineS = m_EditorContainer.getEditCtrl().getLayout().getLineForOffset(m_ttsStartingPosition);
        lineE = m_EditorContainer.getEditCtrl().getLayout().getLineForOffset(m_ttsStartingPosition);
        
		// Grows ttsEndingPos until its layout line differs from lineS. For example, with "ab\ncd"
		// starting at 0, the end stops at 3 and "ab\n" is cut. On the next call the end reaches 5,
		// which is the length, so m_finish is set and "cd" is cut as the final segment.
		while (true) {
			if (!m_finish || m_isPrev) {
				lineE = m_EditorContainer.getEditCtrl().getLayout().getLineForOffset(ttsEndingPos);

				if (ttsEndingPos >= str.length()) {
					// Reaching the end of the text while moving backward ends the session;
					// m_finish is not set in that case.
					if (m_isPrev) {
						doneTTS();
						return;						
					}

					m_finish = true;
					continue;
				} else if (m_finish && m_isPrev)
					m_finish = false;
			}

			if (lineS == lineE && !m_finish) {
				++ttsEndingPos;
				continue;
			}

			// An empty segment means there is nothing left to read, so the session ends.
			if (ttsStartingPos2 >= ttsEndingPos) {
				doneTTS();
				return;
			}

			// check overPos
			if (str.length() < ttsEndingPos) {
				m_bPressBtn = false;
				doneTTS();
				return;
			}

			tmp = str.substring(ttsStartingPos2, ttsEndingPos);
			
			trimmed = tmp.trim(); // remove space
			
			if (!trimmed.equals("")) {
				break;
			}

			// blank line: move on to the next one
        	lineS = m_EditorContainer.getEditCtrl().getLayout().getLineForOffset(ttsEndingPos + 1);
            lineE = m_EditorContainer.getEditCtrl().getLayout().getLineForOffset(ttsEndingPos + 1);
            m_ttsStartingPosition = ttsEndingPos;
            ttsStartingPos2 = ttsEndingPos;
            ++ttsEndingPos;
		}

        // set tts Selection - 검색된 단어를 읽을때, 범위가 안맞아서 잘못 들어가는 현상을 없앰
        int[] nArray = trim(ttsStartingPos2, ttsEndingPos);

        if (nArray == null)
        	return;
        	
        // Advanced before speaking, so onPause and forward see the start of the next line.
        m_ttsStartingPosition = ttsEndingPos;

		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Engine.KEY_PARAM_UTTERANCE_ID, "textEditorTTS");

		if (mTTSEngine != null) {

			if (tmp.equals("\r\n") || tmp.equals("\n\r") || tmp.equals("\n") || tmp.equals("\r") || trimmed.equals("")) {
				onUtteranceCompleted("textEditorTTS");
			} else {
				m_EditorContainer.getEditCtrl().setTTSSelection(nArray[0], nArray[1]);

				// QUEUE_FLUSH discards anything still queued; an immediate ERROR return ends the
				// session.
				if (mTTSEngine.speak(trimmed, TextToSpeech.QUEUE_FLUSH, map) == TextToSpeech.ERROR) {
                    doneTTS();
                }
				
                if (m_EditorContainer.isTTSToolbarEnable() == false) {
                	m_EditorContainer.setTTSToolbarEnable(true);
                }
                
                m_EditorContainer.getTTSToolbar().invalidate();
				m_EditorContainer.getEditCtrl().invalidate();
			}
		}
	}

	/**
	 * set tts start position
	 * 
	 * @param startPostion start index
	 */
	public void setTTSStartPos(int startPostion) {

		m_ttsStartingPosition = startPostion;
	}
	
	/**
	 * tts toolbar button mode configuration
	 * 
	 * @param type tts playing mode type
	 */
	public void setTTSMode(int type) {

		m_TTSMode = type;
	}
	
	/**
	 * Returns the default locale if the engine supports it, otherwise the first
	 * supported locale from a fixed list, or Locale.US.
	 * 
	 * @return 설정 가능한 Locale 또는 null
	 */
    @SuppressLint("NewApi")
	private Locale getAvailableLocale() {
    	
    	// Returns null only without an engine. Otherwise it returns the default locale if the
    	// engine supports it, or else the first match from the list below. It falls back to
    	// Locale.US when nothing matches or the engine reports no languages.
    	if (mTTSEngine == null) {
    		return null;
    	}
    	
        Locale locale = null;
        if (isLanguageAvailable(Locale.getDefault()) == true) {
            locale = Locale.getDefault();
        }
        else {
            locale = Locale.US;
	        Locale[] localeList = { 
    				  Locale.US
    				, Locale.KOREA
    				, Locale.UK
    				, Locale.GERMAN
    				, Locale.FRANCE
    				, Locale.ITALY
		    		, new Locale( "spa", "ESP" ) 
					, Locale.SIMPLIFIED_CHINESE 	// 중국어간체 
					, Locale.TRADITIONAL_CHINESE	// 중국어 번체 홍콩, 마카오, 대만, 싱가포르
					, Locale.TAIWAN					// 중국어 번체 대만
					, Locale.JAPAN
    	};
    	
    	if( Utils.isAboveLOLLIPOP() ) {
			// From Lollipop on, matching is exact membership in the engine's reported set, not the
			// per-locale availability check.
			Set<Locale> availableLocales = mTTSEngine.getAvailableLanguages();
			if( availableLocales.isEmpty() ) {
				locale = Locale.US;
			}
			else {
		    	for (int i = 0; i < localeList.length; i++) {
		    		if (availableLocales.contains(localeList[i]) != false) {
		                locale = localeList[i];
		                break;
		            }
		    	}
			}
    	}
    	else {
	    	for (int i = 0; i < localeList.length; i++) {
	    		if( isLanguageAvailable(localeList[i]) != false) {
	                locale = localeList[i];
	                break;
	            }
	    	} 
    	}
        }

		return locale;
	}
	
	private boolean isLanguageAvailable(Locale locale) {
		boolean    available		= false;
		// Requires a non-null engine. The three AVAILABLE results count as supported; missing-data
		// and not-supported results do not.
		final int  isAvailable	= mTTSEngine.isLanguageAvailable( locale );
		switch( isAvailable ) {
			case TextToSpeech.LANG_AVAILABLE :					// "AVAILABLE"
			case TextToSpeech.LANG_COUNTRY_AVAILABLE :			// "COUNTRY_AVAILABLE"
			case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE :		// "COUNTRY_VAR_AVAILABLE"
				available = true;
		}
		return available;
	}

    /**
     * trim function for spaces
     */
    private int[] trim(int start, int end) {
		// Scans forward from start for the first non-whitespace character and backward from end to
		// just after the last one. For "  ab \n" with start 0 and end 6, this gives [2, 4], which
		// covers "ab". An all-whitespace range keeps start and end. The forward scan may read
		// index end, so an out-of-range index ends the session and returns null.
		String str = m_EditorContainer.getEditCtrl().getText().toString();
		int rtnArray[] = new int[2];
		rtnArray[0] = start;
		rtnArray[1] = end;

		try {
			for (int i = start; i < end + 1; i++) {
				if (str.charAt(i) == ' ' || str.charAt(i) == '\n' || str.charAt(i) == '\r' || str.charAt(i) == '\t') {
					continue;
				}
				rtnArray[0] = i;
				break;
			}

			// The i != 0 test stops the scan before charAt(-1).
			for (int i = end; i >= start && i != 0; i--) {
				if (str.charAt(i - 1) == ' ' || str.charAt(i - 1) == '\n' || str.charAt(i - 1) == '\r' || str.charAt(i - 1) == '\t') {
					continue;
				}
				rtnArray[1] = i;
				break;
			}
		} catch (StringIndexOutOfBoundsException err) {
			doneTTS();
			return null;
		}
		return rtnArray;
	}
		
    /**
     * onInitFail()
     */
    private void onInitFail() {
		
    	// Resets the editor and button state much as doneTTS does, but sets show mode 1 and uses a
    	// failure toast.
    	ToastManager.INSTANCE.onMessage(mContext, R.string.toastpopup_fail_texttospeech);
    	
        m_EditorContainer.setShowMode(1);
        m_EditorContainer.getEditCtrl().setFocusable(true);
        m_EditorContainer.getEditCtrl().setTTSSelection(0, 0);
        m_EditorContainer.getEditCtrl().invalidate();
        setIsPlay(false);
        
        m_EditorContainer.ttsButtonImageChange(false);
        
        // BGM Play
        mBGMResumeHandler.sendEmptyMessageDelayed(BGM_RESUME, 500);   
        
        Handler endTask = new Handler();
        // The engine is shut down in a later message, not inside onInit itself.
        endTask.post(new Runnable() {
            public void run() {
                if (mTTSEngine != null) {
                    mTTSEngine.stop();
                    mTTSEngine.shutdown();
                    mTTSEngine = null;
            		
                    m_finish = false;
                }
            }
        });
    }
         
	/**
	 * click TTS mode button(next line, pre line)
	 */
    private void movePrevLine() {
		
		// Starts at the highlight start and steps back offset by offset until it reaches the
		// previous layout line. It then finds that line's first offset and reads from there with
		// m_isPrev set.
		int pos = m_EditorContainer.getEditCtrl().getTTSSelectStart();
		int iStartLine = m_EditorContainer.getEditCtrl().getLayout().getLineForOffset(pos);

		while (true) {
			pos--;

			if (pos < 0) {
				negativeCase();
				return;
			}

			int iEndLine = m_EditorContainer.getEditCtrl().getLayout().getLineForOffset(pos);

			if (iStartLine - 1 == iEndLine) {
				int endPos = pos + 1;
				int startPos = pos;

				// Finds where the previous line begins; if it begins at offset 0, reading restarts
				// from the top.
				while (iEndLine == m_EditorContainer.getEditCtrl().getLayout().getLineForOffset(startPos)) {
					startPos--;

					if (startPos < 0) {
						m_isPrev = true;
						negativeCase();
						m_isPrev = false;
						return;
					}
				}
				
				startPos++;

				// make text, check space or line break
				int[] tmpArr = trim(startPos, endPos);
				String str = m_EditorContainer.getEditCtrl().getText().toString().substring(tmpArr[0], tmpArr[1]);
				str = str.trim(); 

				if (str.equals("\r\n") || str.equals("\n\r") || str.equals("\r") || str.equals("\n") || str.equals("")) {
					// A blank previous line moves the target one line further up and the scan
					// continues, so blank lines are skipped when rewinding.
					if (iStartLine > 0) {
						iStartLine--;
						continue;
					}
				}

				if (pos < 0) {
					negativeCase();
					return;
				}

				// Check pre Line & write Line
				int line = m_EditorContainer.getEditCtrl().getLayout().getLineForOffset(pos);
				while (line == m_EditorContainer.getEditCtrl().getLayout().getLineForOffset(pos)) {
					pos--;
					if (pos < 0) {
						negativeCase(); // set position 0 & Call TTS order
						return;
					}
				}

				// pos stopped one before the previous line's first character, so pos + 1 is that
				// line's start.
				m_ttsStartingPosition = pos + 1;

				m_isPrev = true;
				// m_isPrev is set only for this call, so sayText ends the session at the end of
				// the text and clears m_finish.
				sayText();
				m_isPrev = false;
				return;

			}
		}
	}
    
    /**
     * error check about negative case
     */
    private void negativeCase() {
        // Restarts reading from offset 0; movePrevLine uses it when the previous line is the first
        // one.
        m_ttsStartingPosition = 0;
        sayText();
    }
     
    /**
     * stop
     */
    private void stop() {

    	// Stops the current utterance but keeps the engine, so reading can continue later.
    	if (mTTSEngine != null) {
    		mTTSEngine.stop();
        }
    }
    
    /**
     * playBtn function
     */
    public boolean textReadAndPlay(String str) {    	
    	// Does nothing but hide the keyboard and redraw if there is no engine, and returns true in
    	// every case.
    	m_EditorContainer.getEditCtrl().hideSoftKeyboard();
    	
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(Engine.KEY_PARAM_UTTERANCE_ID, "textEditorTTS");
        
        m_EditorContainer.getEditCtrl().invalidate();
        if (mTTSEngine != null) {
        	// While playing, the given text is spoken and its completion advances to the next
        	// line. Otherwise a percentage from calcPosition is announced instead, and m_bPressBtn
        	// keeps that completion from advancing.
        	if( isPlay() ) {
        		m_bPressBtn = false;
        	}
        	else {
	          	int nPer = m_EditorContainer.getEditCtrl().calcPosition();
	            String strPercent = String.format(mContext.getResources().getString(R.string.te_tts_percentage2), nPer);
	            str = strPercent;
	            m_bPressBtn = true;
        	}

        	mTTSEngine.speak(str.trim(), TextToSpeech.QUEUE_FLUSH, map);
            
            // Reading continues from the end of the current highlight.
            m_ttsStartingPosition = m_EditorContainer.getEditCtrl().getTTSSelectEnd();
        }
        return true;
    }
    
    /**
     * onUtteranceCompleted()
     * @param utteranceId
     */
    private void onUtteranceCompleted(String utteranceId) {

    	// Called on the listener's thread. Work goes through mPrevHandler, so sayText and doneTTS
    	// run on the thread that built this object.
    	if (m_bPressBtn != true) {

    		if (m_finish != true)
            {
                long time = System.currentTimeMillis() - mPrevStartTime;
                if (time < MINIMUM_TIME_FOR_A_LINE) {
					// Keeps rapid completions, such as after quick prev or next presses, at least
					// 500 ms apart, as traced at mPrevStartTime.
					mPrevHandler.sendEmptyMessageDelayed(MSG_DELAY_PLAY_TTS, MINIMUM_TIME_FOR_A_LINE);
				} else {
					mPrevHandler.sendEmptyMessage(MSG_DELAY_PLAY_TTS);
				}
            } 
			else {
	            // Last Line case
				mPrevHandler.sendEmptyMessage(MSG_DONE_TTS);
			}
        } 
		else {
			m_bPressBtn = false;
		}

        mPrevStartTime = System.currentTimeMillis() + MINIMUM_TIME_FOR_A_LINE;
    }
    
    /**
     * mPrevHandle
     */
	private Handler mPrevHandler = new Handler() {
		public void handleMessage(Message msg) {

			// Message 5 speaks the next line and message 6 ends the session.
			switch (msg.what) {
			case MSG_DELAY_PLAY_TTS:
				sayText();
				break;
			case MSG_DONE_TTS:
				doneTTS();
				break;
			}
		}
	};
	
	/**
     * get Tts play state
     * @return m_bIsPlay
     */
    public boolean isPlay() {
    	return m_bIsPlay;
    }

	/**
	 * set Tts Tool mode
	 * 
	 * @param m_bIsPlay
	 *            play mode
	 */
    public void setIsPlay(boolean m_bIsPlay) {
    	this.m_bIsPlay = m_bIsPlay;
    }

	/**
	 * get TTS mode
	 * 
	 * @return
	 */
    public int getTTSMode() {
    	
    	return m_TTSMode;
    }
    
    
    private void registerReceiver() {
    	
    	// Guards against registering the same receiver twice.
    	if (mHeadsetBroadcastReceiver != null) {
    		return;
    	}
    	
    	mHeadsetBroadcastReceiver = new HeadsetBroadcastReceiver();
    	mHeadsetBroadcastReceiver.setHandler(mStopHandler);
    	
	    IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        mContext.registerReceiver(mHeadsetBroadcastReceiver, filter);
    }

    public void unregisterReceiver() {
    	
    	if (mHeadsetBroadcastReceiver != null) {
    		// The field is not cleared, so a later registerReceiver call will not register again.
    		mContext.unregisterReceiver(mHeadsetBroadcastReceiver);
    	}
    }
    
    private Handler mBGMResumeHandler = new Handler() {
    	
		public void handleMessage(Message msg) {
			
	        switch(msg.what)
	        {
	            case BGM_RESUME:
	                resumeBGM();
	                break;
	        }
		}
	};
	
    private void pauseBGM() {
        // Asking for full music-stream focus makes other players pause; mAudioFocusListener ends
        // reading if focus is lost.
        mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
    
    private void resumeBGM() {
        // Releases the focus so other players can resume.
        mAudioManager.abandonAudioFocus(mAudioFocusListener);
    }
}
