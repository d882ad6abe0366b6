/*
 * Reads document text aloud with the platform TextToSpeech engine, one piece at a time. The
 * constructor takes audio focus and starts the engine; onInit picks a locale, installs an
 * utterance listener and asks mEvInterface for the first text. Text handed to speechString is
 * spoken while the status is PLAY_AUTO; when an utterance finishes, a handler message reaches
 * doPlayHandler, which asks for the next text forward, so reading runs as a loop. mStatus is the
 * state these steps share: pause, stop and finalizeSpeech change it to halt or redirect the loop,
 * and mIsFinalized turns later calls and messages into no-ops.
 */
package com.privenex.engine.api.word;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.privenex.util.CMLog;
import com.privenex.office.evengine.E;
import com.privenex.util.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class TTSImpl extends TTSAPI implements E,
											E.EV_EDIT_CURSOR_MODE,
											TextToSpeech.OnInitListener,
											E.EV_TTS_REQUEST_TYPE{
	
	private String LOG_CAT = "TTSAPI";
	
	private TextToSpeech mTTSEngine;
	private AudioManager mAudioManager;
	private OnTTSResultListener mTTSListener;
	private String mTextToSpeechString;
	private final String UTTERANCE_ID = "branoVexTTS";
	private final int MINIMUM_TIME_FOR_A_LINE = 500;
	/**
	 * Set in onDone to the finish time plus MINIMUM_TIME_FOR_A_LINE, so the next onDone measures
	 * from half a second after the previous one.
	 */
	private long mPrevStartTime = 0;
	
	private static final int PLAY_HANDLER_MSG = 0;
	/**
	 * Chooses the argument getTextByStartMode passes: 1 gives 0, 2 or 3 give 256, anything else
	 * gives 65535; finalizeSpeech sets it to 0.
	 */
	private int mStartMode = 1;
	/**
	 * Holds a TTS_STATUS value; speechString only speaks in PLAY_AUTO, and doPlayHandler only acts
	 * in PLAY_AUTO or PLAY_AUTO_CUR.
	 */
	private int mStatus = TTS_STATUS.INIT;
 
	private boolean mIsInitialized;
	private boolean mIsFinalized;

	public TTSImpl(Context context) {
		super();
		mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	    // Audio focus is requested before the engine is created; the focus listener stops reading
	    // if focus is lost for good or for a while.
	    pauseBGM();
	    
		mTTSEngine = new TextToSpeech( context, this );
		mTextToSpeechString = null;
		mIsInitialized = false;
		mIsFinalized = false;
	}

	private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			switch( focusChange ) {
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			case AudioManager.AUDIOFOCUS_LOSS:
				stop(false);
				break;
			}
		}
	};

	@Override
	public void onInit( final int status ) {
		
		switch( status ) {
		case TextToSpeech.SUCCESS:
			{
				mIsInitialized = true;
				
				// If the engine lacks data for the chosen locale, the listener is told and no text
				// is requested, so reading does not start.
				final int languageResult = mTTSEngine.setLanguage( getAvailableLocale() );
				if( languageResult == TextToSpeech.LANG_MISSING_DATA || 
					languageResult == TextToSpeech.LANG_NOT_SUPPORTED) {
					mTTSListener.onNotSupported();
					return;
				} // end if
				mTTSEngine.setOnUtteranceProgressListener(new UtteranceProgressListener() {
					@Override
					public void onStart(String utteranceId) {
						CMLog.d(LOG_CAT, "[onStart] utteranceId : " + utteranceId);
					}
					@Override
					public void onError(String utteranceId) {
						CMLog.e(LOG_CAT, "[onError] utteranceId : " + utteranceId);
					}
					@Override
					public void onDone(String utteranceId) {
						CMLog.i(LOG_CAT, "[onDone] utteranceId : " + utteranceId);
						if(utteranceId.equals(UTTERANCE_ID) == true) {
							// Any queued step is dropped so only one continuation is pending.
							// Example: a previous onDone at t=0 stored 500; an onDone at t=800
							// gives 300, under 500, so the next step waits 500 ms, while one at
							// t=1200 gives 700 and runs at once.
							messageHandler.removeMessages(PLAY_HANDLER_MSG);
							if(System.currentTimeMillis() - mPrevStartTime < MINIMUM_TIME_FOR_A_LINE) {
								messageHandler.sendEmptyMessageDelayed(PLAY_HANDLER_MSG, MINIMUM_TIME_FOR_A_LINE);
							}
							else {
								messageHandler.sendEmptyMessage(PLAY_HANDLER_MSG);
							}
							mPrevStartTime = System.currentTimeMillis() + MINIMUM_TIME_FOR_A_LINE;
						}
					}
				});				
				getTextByStartMode();
			}
			break;
		default :
			mIsInitialized = false;
			mTTSListener.onInitFailed();
			break;
		} // end switch
	} // end onInit
	
	@SuppressLint("NewApi")
	private Locale getAvailableLocale() {
		if( mTTSEngine == null )
			return null;
		// The device locale is used when the engine supports it at language, country or variant
		// level.
		if( isLanguageAvailable( Locale.getDefault() ) == true )
			return Locale.getDefault();
		Locale[] tryVoiceList = { Locale.US, Locale.KOREA, Locale.UK, Locale.GERMAN, Locale.FRANCE, Locale.ITALY,
				new Locale("spa", "ESP"), Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.TAIWAN, Locale.JAPAN};
		if(Utils.isAboveLOLLIPOP()) {
			Set<Locale> availableLanguages = mTTSEngine.getAvailableLanguages();
			// On Lollipop and later the engine's language set is searched for an exact match in
			// list order; an empty set or no match gives Locale.US.
			if(availableLanguages.isEmpty())
				return tryVoiceList[0]; // Locale.US
			for(int i=0; i<tryVoiceList.length; i++) {
				if(availableLanguages.contains(tryVoiceList[i])) {
					return tryVoiceList[i];
				}
			}
		}
		else {
			// Older versions probe each candidate with isLanguageAvailable and take the first
			// supported one.
			for( Locale tryLanguage : tryVoiceList ) {
				if( isLanguageAvailable( tryLanguage ) == false )
					continue;
				return tryLanguage;
			} // end for
		}
		return Locale.US;
	} // end getAvailableLocale

	private boolean isLanguageAvailable( Locale locale ) {
		final int availability = mTTSEngine.isLanguageAvailable( locale );
		return	( availability == TextToSpeech.LANG_AVAILABLE ) ||
				( availability == TextToSpeech.LANG_COUNTRY_AVAILABLE ) ||
				( availability == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE ); 
	} // end isLanguageAvailable

	@Override
	public void setOnTTSListener( OnTTSResultListener listener ) {
		mTTSListener = listener;
	} // end setOnTTSListener

	@Override
	public void speechString( String speechString ) {
		if( mIsInitialized == false || mIsFinalized == true ) {
			return;
		} // end if
		mTextToSpeechString = speechString;
		// Outside PLAY_AUTO, for example while paused, the text is only stored, so resume can
		// speak it later.
		if( mStatus != TTS_STATUS.PLAY_AUTO ) { return; }
		// Speech in progress is cut and the new text is replayed through the handler as
		// PLAY_AUTO_CUR, which resets the status and re-enters this method after the engine has
		// stopped.
		if( mTTSEngine.isSpeaking() == true ) {
			mTTSEngine.stop();
			messageHandler.removeMessages(PLAY_HANDLER_MSG);
			mStatus = TTS_STATUS.PLAY_AUTO_CUR;
			messageHandler.sendEmptyMessage(PLAY_HANDLER_MSG);
		} else {
			speak();
		} // end if
	} // end speechString
	
	@Override
	public void setStartMode(int startMode) {
		mStartMode = startMode;
	} // end setStartMode

	private final Handler messageHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Messages still queued when finalizeSpeech runs are ignored.
					if( mIsFinalized == true )
						return;
					switch (msg.what) {
					case PLAY_HANDLER_MSG:
						doPlayHandler();
						break;
					default: break;
					} // end switch
				} // end handleMessage
			};
	
	// Requests the text to read according to the start mode
	private void getTextByStartMode() {
		mStatus = TTS_STATUS.PLAY_AUTO;
		switch(mStartMode) {
			case 1: 
				mEvInterface.IGetTextToSpeachString( 0 );
				break;
			case 2:
			case 3:
				mEvInterface.IGetTextToSpeachString( 256 );
				break;
			default:
				mEvInterface.IGetTextToSpeachString( 65535 );
				break;
		}
	}

	private void getTextByDirection(boolean forward) {
		mStatus = TTS_STATUS.PLAY_AUTO;
		// Drops a queued step so a manual move is not followed by an extra automatic one.
		messageHandler.removeMessages( PLAY_HANDLER_MSG );
		int moveDirection = 0;
		// Forward passes 0, backward passes 512.
		if(forward==false)
			moveDirection = 512;
		mEvInterface.IGetTextToSpeachString( moveDirection );
	}

	private void doPlayHandler() {
		switch( mStatus ) {
			// After an utterance ends in auto mode, the next text forward is requested; in PAUSE
			// or INIT the message does nothing, which halts the loop.
			case TTS_STATUS.PLAY_AUTO:
				getTextByDirection(true);
				break;
			
			case TTS_STATUS.PLAY_AUTO_CUR:
				mStatus = TTS_STATUS.PLAY_AUTO;
				speechString( mTextToSpeechString );
				break;
		} // end switch
	}
	
	
	private void pauseBGM() {
		mAudioManager.requestAudioFocus( mAudioFocusListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN );
	} // end pauseBGM

	private void resumeBGM() {
		mAudioManager.abandonAudioFocus( mAudioFocusListener );
	} // end resumeBGM

	@SuppressLint("NewApi")
	private void speak() {
		if(Utils.isAboveLOLLIPOP()) {
			// QUEUE_FLUSH discards anything still queued; the fixed UTTERANCE_ID is what onDone
			// checks before moving on.
			mTTSEngine.speak( mTextToSpeechString, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE_ID ); 
		} else {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, UTTERANCE_ID);
			mTTSEngine.speak( mTextToSpeechString, TextToSpeech.QUEUE_FLUSH, hashMap ); 
		}
	} // end speak

	@Override
	public boolean stop( boolean notify ) {
		// INIT makes any pending done-message a no-op in doPlayHandler.
		mStatus = TTS_STATUS.INIT;
		if(notify==false)
			mTTSListener.onStopped();
		return mTTSEngine.stop() == TextToSpeech.SUCCESS;
	} // end stop method

	@Override
	public void pause() {
		mStatus = TTS_STATUS.PAUSE;
	} // end pause()

	@Override
	public void resume() {
		pauseBGM();
		mStatus = TTS_STATUS.PLAY_AUTO;
		// With no text received yet there is nothing to replay.
		if( mTextToSpeechString == null )
			return;
		speechString( mTextToSpeechString );
	} // end resume()

	@Override
	public void finalizeSpeech() {
		if( mIsFinalized == true )
			return;
		mIsFinalized = true;
		
		resumeBGM();
		// With mode 0, getTextByStartMode passes 65535 if speech is still running.
		mStartMode = 0;
		mStatus = TTS_STATUS.PLAY_AUTO;
		// Engine shutdown and onFinalized happen only if onInit succeeded; mIsFinalized is set
		// either way, so this body runs at most once.
		if (mIsInitialized) {
			if(mTTSEngine.isSpeaking()) {
				getTextByStartMode();
			} // end if 
			mTTSEngine.stop();
			mTTSEngine.shutdown();
			mTTSListener.onFinalized();
		}
	}
 
	@Override
	public void prevLine() {
		pauseBGM();
		getTextByDirection(false);
	}
 
	@Override
	public void nextLine() {
		pauseBGM();
		getTextByDirection(true);
	}
	/**
	 * Values held in mStatus.
	 */
	public interface TTS_STATUS {
		int INIT = 0;
		int STOP = 1;
		int PAUSE = 2;
		int PLAY_AUTO = 3;
		int PLAY_AUTO_CUR = 4;
	}
}
