/*
 * Single access point to the native text print engine: getInterface() builds one
 * TextCompInterfaceMsg on first call, and every method forwards to the TextNative field.
 */
package com.privenex.document.text.nativeinterface;

public abstract class TextInterface 
{
	/** Singleton instance */
	protected static TextInterface mInterface	= null;
	/** Native Interface Object */
	protected TextNative Native = new TextNative(this);

	protected TextInterface() {}
	
	public static TextInterface getInterface()
	{
		if(mInterface == null)
			mInterface = new TextCompInterfaceMsg();
		
		return mInterface;
	}

	public boolean ISetInitializeInfo( String fontPath, int width, int height )
	{
		return Native.ISetInitializeInfo(fontPath, width, height);
	}
	
	public int IMakeImage( String filePath )
	{
		return Native.IMakeImage(filePath);
	}

	public boolean IStopPrint()
	{
		return Native.IStopPrint();
	}
}
