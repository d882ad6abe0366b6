/*
 * Reads text aloud with Android TextToSpeech and works with the editor through evInterface. The
 * constructor requests audio focus and starts the engine, and onInit later reports whether the
 * engine is ready. On success onInit picks a supported locale, installs a TtsProgressListener,
 * sets state 3 and sends the editor an IGetTextToSpeachString request chosen by initMode. speak
 * takes text to read. stopPlayback sets state 0, pause sets 2 and speak sets 4 when it interrupts
 * speech. release ends the session once. holder is used without a null check in release and when
 * setLanguage fails, so it must be set before those run.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;

import java.util.Locale;
import java.util.Set;

public final class TtsPlayer extends EvInterfaceOwner implements TextToSpeech.OnInitListener
{
    public ChartNameHolder holder; // owner
    public final String TAG = "TTSAPI";
    public final AudioManager audioManager; // audio focus
    public final AudioFocusHandler focusListener; // audio focus listener
    public final SpeechHandler handler; // speech handler
    public long lastTime = 0L;
    /**
     * Chooses the request onInit sends to the editor. release sets it to 0.
     */
    public int initMode = 1;
    public final TextToSpeech tts;
    
    public int state = 0;
    /**
     * Last text given to speak while the engine was ready and not released.
     */
    public String pendingText;
    /**
     * True only after onInit succeeds. speak, and the engine shutdown in release, depend on it.
     */
    public boolean ready;
    /**
     * Makes release run only once; speak ignores text after it is set.
     */
    public boolean released;

    /**
     * Audio focus is requested before the engine exists. The engine reports readiness later
     * through onInit, so speak does nothing until then.
     */
    public TtsPlayer(Context context)
    {
        this.focusListener = new AudioFocusHandler(this);
        this.handler = new SpeechHandler(this);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.requestAudioFocus();
        this.tts = new TextToSpeech(context, this);
        this.pendingText = null;
        this.ready = false;
        this.released = false;
    }

    /**
     * Runs once. It drops audio focus, sets initMode 0 and state 3, and sends
     * IGetTextToSpeachString(65535) to the editor. Only a ready engine is stopped and shut down
     * and followed by the done toast.
     */
    public final void release()
    {
        if (!this.released)
        {
            this.released = true;
            this.audioManager.abandonAudioFocus(this.focusListener);
            this.initMode = 0;
            this.state = 3;
            
            evInterface.IGetTextToSpeachString(65535);
            if (this.ready)
            {
                this.tts.stop();
                this.tts.shutdown();
                
                ToastManager.INSTANCE.onMessage(this.holder.owner.context, R.string.te_tts_read_done);
            }
        }
    }

    /**
     * Ignored until the engine is ready and after release. In state 3, idle speech starts at once
     * with queue mode 0 (QUEUE_FLUSH) under a fixed utterance id. Ongoing speech is stopped,
     * queued handler messages of what 0 are removed, state becomes 4 and a new message 0 is sent.
     * In any other state the text is only stored.
     */
    public final void speak(String str)
    {
        if (this.ready && !this.released)
        {
            this.pendingText = str;
            
            if (this.state == 3)
            {
                if (this.tts.isSpeaking())
                {
                    this.tts.stop();
                    this.handler.removeMessages(0);
                    this.state = 4;
                    this.handler.sendEmptyMessage(0);
                }
                else
                {
                    this.tts.speak(this.pendingText, 0, null, "branoVexTTS");
                }
            }
        }
    }

    /**
     * Resets state to 0 and tells the owner playback stopped unless z is true. Returns true when
     * stop reports 0 (SUCCESS).
     */
    public final boolean stopPlayback(boolean z)
    {
        this.state = 0;
        if (!z)
        {
            this.holder.owner.onTtsStopped();
        }

        return this.tts.stop() == 0;
    }

    /**
     * Sets state 2 whether or not speech is running; stop is called only while speaking.
     */
    public final void pause()
    {
        this.state = 2;
        if (this.tts.isSpeaking())
        {
            this.tts.stop();
        }
    }

    public final void requestAudioFocus()
    {
        // Stream 3 and focus type 1 are AudioManager's STREAM_MUSIC and AUDIOFOCUS_GAIN.
        // focusListener receives later focus changes.
        this.audioManager.requestAudioFocus(this.focusListener, 3, 1);
    }

    @Override
    public final void onInit(int i)
    {
        // Status 0 is TextToSpeech.SUCCESS. Any other status clears ready and, if holder is set,
        // shows a failure toast and reports the stop.
        if (i == 0)
        {
            this.ready = true;
            Locale curLocale;
            
            TextToSpeech tts = this.tts;
            if (tts == null)
            {
                curLocale = null;
            }
            else
            {
                // Uses the device locale when the engine supports its language at any level.
                // Otherwise it takes the first entry of the preference list found among the
                // engine's available languages, falling back to Locale.US. For example, a set
                // holding Locale.KOREA and Locale.JAPAN yields Locale.KOREA, which comes earlier
                // in the list.
                int availLocale = this.tts.isLanguageAvailable(Locale.getDefault());
                switch (availLocale)
                {
                    case TextToSpeech.LANG_COUNTRY_AVAILABLE:
                    case TextToSpeech.LANG_AVAILABLE:
                    case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
                        curLocale = Locale.getDefault();
                        break;
                    default:
                        String language = "spa";
                        String countryId = "ESP";
                        Locale spanishLocale = new Locale(language, countryId);
                        
                        Locale[] defaultLangLocaleList = new Locale[]
                        {
                            Locale.US,
                            Locale.KOREA,
                            Locale.UK,
                            Locale.GERMAN,
                            Locale.FRANCE,
                            Locale.ITALY,
                            spanishLocale,
                            Locale.SIMPLIFIED_CHINESE,
                            Locale.TRADITIONAL_CHINESE,
                            Locale.TAIWAN,
                            Locale.JAPAN
                        };
                        curLocale = Locale.US;

                        Set<Locale> setAvailLocale = this.tts.getAvailableLanguages();
                        
                        if (!setAvailLocale.isEmpty())
                        {
                            int index = 0;
                            int len = defaultLangLocaleList.length;
                            while (index < len)
                            {
                                // Attempt to find default language in available languages
                                if (setAvailLocale.contains(defaultLangLocaleList[index]))
                                {
                                    curLocale = defaultLangLocaleList[index];
                                    break;
                                }
                                index++;
                            }
                        }
                }
            }

            // Missing data or an unsupported language ends in the no-engine toast and a stop; any
            // other result goes on.
            int setAvail = tts.setLanguage(curLocale);
            if (setAvail != TextToSpeech.LANG_MISSING_DATA && setAvail != TextToSpeech.LANG_NOT_SUPPORTED)
            {
                TtsProgressListener ttsProgListener = new TtsProgressListener(this);
                this.tts.setOnUtteranceProgressListener(ttsProgListener);

                // State 3 is set before the request, so speak starts speaking at once instead of
                // only storing text.
                this.state = 3;
                switch (this.initMode)
                {
                    case 1:
                        // Mode 1 moves the caret with ICaretMove(4, 4096) before requesting with
                        // 0. Modes 2 and 3 request with 256, and any other mode uses 65535, the
                        // value release also sends.
                        evInterface.ICaretMove(4, 4096);
                        evInterface.IGetTextToSpeachString(0);
                        return;
                    case 2:
                    case 3:
                        evInterface.IGetTextToSpeachString(256);
                        return;
                    default:
                        evInterface.IGetTextToSpeachString(65535);
                        return;
                }
            }

            ToastManager.INSTANCE.onMessageCenter(this.holder.owner.context, R.string.te_tts_not_found_tts_engine);
            this.holder.owner.onTtsStopped();
            return;
        }

        this.ready = false;
        if (this.holder != null)
        {
            ToastManager.INSTANCE.onMessage(this.holder.owner.context, R.string.toastpopup_fail_texttospeech);
            this.holder.owner.onTtsStopped();
        }
    }
}
