/*
 * Declares the three native print calls and loads the EX_Engine7 library in its constructor, so
 * they are linked before any TextInterface method reaches them.
 */
package com.privenex.document.text.nativeinterface;

public class TextNative 
{
	private TextInterface mInterface = null;

	TextNative(TextInterface a_Interface)
	{
		super();
	     /** Engine */
		System.loadLibrary("EX_Engine7");
		assert mInterface == null;
		mInterface = a_Interface;
	}
	
	native boolean ISetInitializeInfo( String fontPath , int width, int height  );
	native int IMakeImage( String filePath );
	native boolean IStopPrint();
}
