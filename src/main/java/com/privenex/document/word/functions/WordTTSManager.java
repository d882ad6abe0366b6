/*
 * Drives text-to-speech reading of a Word document from a toolbar with previous, play/pause and
 * next buttons. initTextToSpeech wires the buttons, shows the bar, obtains the TTSAPI singleton
 * with result callbacks and picks a start mode from the caret state. The play/pause button's
 * selected state means paused: clicks and the headset hook resume when selected and pause
 * otherwise. Hardware keys arriving through BTKeyEventListener move focus between the bar, its
 * buttons and the action bar. endTextToSpeech releases the engine, tells the listener and hides
 * the bar, while exitTTS only releases the engine.
 */
package com.privenex.document.word.functions;

import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.engine.api.word.TTSAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.util.TooltipUtil;

import e.b.i0;

/**
 * Receives button clicks, long clicks and Bluetooth key events for the toolbar's three buttons.
 */
public class WordTTSManager implements BTKeyEventListener.onBTKeyListener, E.EV_EDIT_CURSOR_MODE, View.OnClickListener, View.OnLongClickListener {

    /**
     * Implemented by the host screen, which reports the current action mode and reacts to focus
     * and toolbar changes.
     */
    public interface OnTTSListener {
        void onEndTextToSpeech();
        void onActionBarFocus();
        void onHideTTSToolbar();
        PhBaseDefine.PhActionMode onGetMode();
    }

    private Context             mContext            = null;
    private LinearLayout    mTTSBar             = null;
    /**
     * Null until initTextToSpeech runs and again after the engine is finalized; most actions check
     * it before use.
     */
    private TTSAPI              mTTS_API            = null;

    private ImageButton         mPlayPauseButton    = null;
    private ImageView           mPrevButton         = null;
    private ImageView           mNextButton         = null;

    private OnTTSListener   mListener   = null;
    
    // edit engine interface
    private EvInterface     mEvInterface    = null;

    /**
     * Single key listener shared by the bar and all three buttons, so every key event reaches
     * onBTKey.
     */
    private View.OnKeyListener mBTKeyListener;

    public WordTTSManager(@i0 Context context, @i0 View view, @i0 OnTTSListener listener) {
        this.mContext = context;
        this.mTTSBar = (LinearLayout) view;

        this.mListener = listener;
        this.mEvInterface = EvInterface.getInterface();

        this.mBTKeyListener = new BTKeyEventListener().getBTKeyOnKeyListener(this);
    }
    
    private void clearFocus() {
        mPlayPauseButton.clearFocus();
        mPrevButton.clearFocus();
        mNextButton.clearFocus();
    }

    /**
     * Uses the same selected-state toggle as a play/pause click.
     */
    private void headsetHook() {
        if (mPlayPauseButton.isSelected() == true) {
            playTTS();
        } else {
            pauseTTS();
        }
    }

    private void hideTTSToolbar() {
        if (mTTSBar != null && mTTSBar.getVisibility() == View.VISIBLE) {
            mTTSBar.setVisibility(View.GONE);
        }

        // On Android 8.0 the listener is notified from a layout pass instead of immediately.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // The callback fires only on a layout pass that finds the bar visible, and the
            // observer is removed only then, so it stays registered across passes until that
            // happens.
            mTTSBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mTTSBar.getVisibility() == View.VISIBLE) {
                        mListener.onHideTTSToolbar();
                        mTTSBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        } else {
            mListener.onHideTTSToolbar();
        }
    }

    private void initTTSToolbar(final boolean isKeyboard) {
        mPrevButton = (ImageView) mTTSBar.findViewById(R.id.tts_prev);
        mPrevButton.setOnClickListener(this);
        mPrevButton.setOnKeyListener(mBTKeyListener);
        mPrevButton.setOnLongClickListener(this);

        mPlayPauseButton = (ImageButton) mTTSBar.findViewById(R.id.tts_play_pause);
        mPlayPauseButton.setOnClickListener(this);
        mPlayPauseButton.setOnKeyListener(mBTKeyListener);
        mPlayPauseButton.setOnLongClickListener(this);

        mNextButton = (ImageView) mTTSBar.findViewById(R.id.tts_next);
        mNextButton.setOnClickListener(this);
        mNextButton.setOnKeyListener(mBTKeyListener);
        mNextButton.setOnLongClickListener(this);

        // Showing the bar is part of setup, so a bar hidden by an earlier end reappears.
        if (mTTSBar.getVisibility() != View.VISIBLE) {
            mTTSBar.setVisibility(View.VISIBLE);
        }

        mTTSBar.setOnKeyListener(mBTKeyListener);

        // Unselected shows the pause action, since reading starts right away.
        mPlayPauseButton.setSelected(false);

        // With a keyboard, focus goes to play/pause at once; touch starts post the request
        // instead.
        if (isKeyboard) {
            mPlayPauseButton.requestFocus();
        }
    }

    private void nextLineTTS() {
        mPlayPauseButton.setSelected(false);

        if (mTTS_API != null) {
            mTTS_API.nextLine();
        }
    }

    private void pauseTTS() {
        // Pause and play are ignored unless the host reports TTS mode.
        if(mListener.onGetMode() != PhBaseDefine.PhActionMode.TTS)
            return;
        
        if (mTTS_API == null)
            return;

        mTTS_API.pause();
        // The button is marked paused only when stop reports success, so a failed stop keeps the
        // pause action shown.
        if (mTTS_API.stop(true) == true) {
            mPlayPauseButton.setSelected(true);
        } else {
            mPlayPauseButton.setSelected(false);
        }
    }

    private void playTTS() {
        if(mListener.onGetMode() != PhBaseDefine.PhActionMode.TTS)
            return;
        
        // Marked as playing before resuming, so the button shows pause again.
        mPlayPauseButton.setSelected(false);

        if (mTTS_API != null) {
            mTTS_API.resume();
        }
    }

    private void prevLineTTS() {
        mPlayPauseButton.setSelected(false);

        if (mTTS_API != null) {
            mTTS_API.prevLine();
        }
    }

    /**
     * Also reached from the engine's init failure, missing engine and stopped callbacks, and from
     * a null text, so it runs even when mTTS_API is already null.
     */
    public void endTextToSpeech() {
        if (mTTS_API != null) {
            mTTS_API.finalizeSpeech();
            mTTS_API = null;
        }
        clearFocus();

        mListener.onEndTextToSpeech();

        hideTTSToolbar();
    }

    /**
     * Unlike endTextToSpeech, this neither notifies the listener nor hides the toolbar, and it
     * does nothing when no engine is held.
     */
    public void exitTTS() {
        if (mTTS_API == null) return;
        
        clearFocus();
        mTTS_API.finalizeSpeech();
        mTTS_API = null;
    }

    public void initTextToSpeech(final boolean isKeyboard) {

        initTTSToolbar(isKeyboard);

        // The engine and its callbacks are set up only once per session; a repeat call reuses them
        // and only resets the start mode.
        if (mTTS_API == null) {
            mTTS_API = TTSAPI.getInstance(mContext);
            mTTS_API.setOnTTSListener(new TTSAPI.OnTTSResultListener() {
                @Override
                public void onInitFailed() {
                    ToastManager.INSTANCE.onMessage(mContext, R.string.toastpopup_fail_texttospeech);
                    endTextToSpeech();
                }

                @Override
                public void onNotSupported() {
                    ToastManager.INSTANCE.onMessageCenter( mContext, R.string.te_tts_not_found_tts_engine );
                    endTextToSpeech();
                }

                @Override
                public void onFinalized() {
                    ToastManager.INSTANCE.onMessage( mContext, R.string.te_tts_read_done );
                }

                @Override
                public void onStopped() {
                    endTextToSpeech();
                }
            });
            
            // The view mode change is made only on first creation and only when the engine is not
            // in web mode.
            if ( mEvInterface.IsWebMode() != 1 ) {
                mEvInterface.ISetViewMode( 1 );
            } 
        }

        int bCaret = mEvInterface.IGetCaretInfo_Editor().bCaret;
        
        // Start mode is 3 for a keyboard start with caret state 2, 2 for any other keyboard start,
        // and 1 for a touch start.
        if ( isKeyboard ) {
            if ( bCaret == 2 ) {
                mTTS_API.setStartMode(3);
            } else {
                mTTS_API.setStartMode(2);
            }
        } else {
            mTTS_API.setStartMode(1);
        }
        // For example, a keyboard start with caret state 2 skips the caret mark, while a touch
        // start always makes it.
        if ( !isKeyboard || bCaret != 2 ) {
            mEvInterface.ICaretMark( 4, 0 );
        }

        // Posting defers the focus request until the bar has been laid out.
        if ( !isKeyboard ) {
            mTTSBar.post(new Runnable() {
                @Override
                public void run() {
                    mPlayPauseButton.requestFocus();
                }
            });
        }
    }

    /**
     * @brief Override OnBTKeyListner interface
     * handles the headset hook, down, right and up keys.
     */
    @Override
    public boolean onBTKey(View view, int keyCode, KeyEvent event) {
        // Only key-down events are handled; key-up and events without a view fall through
        // unconsumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN || view == null) {
            return false;
        }

        // The headset hook is handled from any view before the view id is checked.
        if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
            headsetHook();
            return true;
        } else if(view.getId() == R.id.tts_bar) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (mPlayPauseButton != null) {
                    mPlayPauseButton.requestFocus();
                }
                return true;
            }
        } else if(view.getId() == R.id.tts_prev || view.getId() == R.id.tts_play_pause || view.getId() == R.id.tts_next) {
            // Up from any button hands focus back to the action bar through the listener.
            if( keyCode == KeyEvent.KEYCODE_DPAD_UP ) {
                mListener.onActionBarFocus();
                return true;
            }
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        if(mTTS_API == null) return;
        
        int id = view.getId();
        
        if (id == R.id.tts_play_pause) {
            
            // Selected means paused, so a click resumes; otherwise it pauses.
            if (mPlayPauseButton.isSelected() == true) {
                playTTS();
            } else {
                pauseTTS();
            }
            
        } else if (id == R.id.tts_prev) {
            prevLineTTS();
        } else if (id == R.id.tts_next) {
            nextLineTTS();
        }
    }

    @Override
    public boolean onLongClick( View view ) {  
        int id = view.getId();
        
        if( id == R.id.tts_prev )  {
            TooltipUtil.showTTSbarToolTip( mContext, mTTSBar, view, R.string.cm_btn_tts_previous ); 
            return true;
        } else if( id == R.id.tts_next ) {
            TooltipUtil.showTTSbarToolTip( mContext, mTTSBar, view, R.string.cm_btn_tts_next );
            return true;
        } else if( id == R.id.tts_play_pause ) {
            // The tooltip names the action a click would take, matching the selected-state toggle.
            if( mPlayPauseButton.isSelected() ) {
                TooltipUtil.showTTSbarToolTip( mContext, mTTSBar, view, R.string.cm_btn_tts_start );
            }
            else {
                TooltipUtil.showTTSbarToolTip( mContext, mTTSBar, view, R.string.cm_btn_tts_pause );
            }
            return true;
        }
        return false;
    }

    public void speakTextToSpeech( String str ) {
        // A null string ends the session; a non-null string is spoken only while an engine is
        // held.
        if (str == null) {
            endTextToSpeech();
        } else {
            if (mTTS_API != null) {
                mTTS_API.speechString(str);
            }
        }
    }
}
