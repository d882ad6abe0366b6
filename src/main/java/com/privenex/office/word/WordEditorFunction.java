/*
 * Word editor functions add a text-to-speech helper check and headset-hook handling.
 */
package com.privenex.office.word;

import com.privenex.office.docview.EvBaseEditorFunction;

public interface WordEditorFunction extends EvBaseEditorFunction
{
	public boolean hasEvTextToSpeechHelper();

	public void headsetHook();

}
