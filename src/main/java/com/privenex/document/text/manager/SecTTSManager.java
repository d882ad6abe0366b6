/*
 * Sets up the text-to-speech engine after initialisation succeeds. It binds the default engine and
 * picks a speech language: the first checkLanguage() locale if the engine has no language or no
 * country, otherwise the system TTS locale setting with Locale.US as fallback. It then either
 * starts reading after a short delay or reports failure and shuts down.
 */
package com.privenex.document.text.manager;

import android.app.Activity;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import com.privenex.util.CMLog;
import com.privenex.define.CMModelDefine;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.Locale;

public class SecTTSManager extends TTSManager
{
	public SecTTSManager(Activity parent, TextEditorInterface aTEI)
	{
		super(parent,aTEI);
	}

	@Override
	public void onInit(int status)
	{
		if (status == TextToSpeech.SUCCESS)
		{
			if (m_TTS != null)
			{
				m_TTS.setEngineByPackageName(m_TTS.getDefaultEngine());
				m_TTS.setOnUtteranceCompletedListener(this);
				
		    	try {
					Locale temp[] = checkLanguage();
					boolean isSupportLocale = false;
					
					// Only the first entry of checkLanguage() is consulted; a non-null entry is
					// also required later before playback may start.
					if (temp[0] != null) 
					{
						isSupportLocale = true;
					}

					if (m_TTS.getLanguage() == null) 
					{ 
						if (isSupportLocale) 
						{
							m_TTS.setLanguage(temp[0]); 
						}
					}
					else if(m_TTS.getLanguage().getCountry().equals("")) 
					{
						if (isSupportLocale) 
						{
							m_TTS.setLanguage(temp[0]);
						}
					}
					else
					{
						// Utils.parseEnginePrefFromList picks the stored locale entry for the
						// default engine; a null or empty result falls back to the device default
						// locale.
						String engine = Settings.Secure.getString(m_activity.getContentResolver(), "tts_default_synth");
				        String lang = Settings.Secure.getString(m_activity.getContentResolver(), "tts_default_locale");
				        lang = Utils.parseEnginePrefFromList(lang, engine);
						Locale currLocale;
				        if (lang != null && lang.length() > 0) 
				        {
				            currLocale = new Locale(lang, lang);
				        }
				        else 
				        {
				            currLocale = Locale.getDefault();
				        }
											
						// Only the three available results let the preferred locale be tried;
						// anything else, or a missing-data or unsupported result from setLanguage,
						// ends with Locale.US.
						if ((m_TTS.isLanguageAvailable(currLocale) != TextToSpeech.LANG_AVAILABLE) && (m_TTS.isLanguageAvailable(currLocale) != TextToSpeech.LANG_COUNTRY_AVAILABLE) && (m_TTS.isLanguageAvailable(currLocale) != TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE))
						{
							// default: Locale.US
							m_TTS.setLanguage(Locale.US);
						}
						else
						{
							// apply the user's TTS locale preference
							int nLang  = m_TTS.setLanguage(currLocale);
							if(nLang ==  TextToSpeech.LANG_MISSING_DATA || nLang == TextToSpeech.LANG_NOT_SUPPORTED)
							{
								// default: Locale.US
								m_TTS.setLanguage(Locale.US);
							}
						}
					}
					if(isSupportLocale && m_TTS.isLanguageAvailable(m_TTS.getLanguage()) != -2)
					{						
						// Playback starts 300 ms later; under the model flag it goes through
						// textReadAndPlay, with a guide message only in TTS mode 1, otherwise
						// through sayText().
						m_EditorContainer.getEditCtrl().postDelayed(new Runnable()
						{
							public void run()
							{
								setIsPlay(true);
									
								if(CMModelDefine.SAMSUNG.IS_CANE())
								{
									if(getTTSMode() == 1)
									{
										String guideMsg = m_activity.getResources().getString(R.string.dm_tts_start_whole_guide);
										m_EditorContainer.getEditCtrl().textReadAndPlay( SecTTSManager.this, guideMsg, false);
									}
									else
									{
										m_EditorContainer.getEditCtrl().textReadAndPlay( SecTTSManager.this, "", false);
									}
								}
								else
								{
									sayText();
								}
							}
						}, 300);
					}
					else
					{
						onTTSSettingFail();
						doneTTS();
					}
				}
		    	catch(NullPointerException e)
		    	{
		    		onTTSSettingFail();
		    		doneTTS();
		    	}
			}
		}
		else 
		{
			// Initialization failed.
			CMLog.e("TextEditorActivity", "Could not initialize TextToSpeech.");
		}
	}
}
