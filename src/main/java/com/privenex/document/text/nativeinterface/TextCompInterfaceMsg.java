/*
 * Concrete TextInterface that getInterface() creates; each override passes its arguments straight
 * to the matching native call and returns its result.
 */
package com.privenex.document.text.nativeinterface;

class TextCompInterfaceMsg extends TextInterface
{
	/**
	 *  - Text Print Format Interface
	 */
	protected TextCompInterfaceMsg() 
	{
		super();
	}
	
	@Override
	public boolean ISetInitializeInfo( String fontPath, int width, int height )
	{
		return Native.ISetInitializeInfo(fontPath, width, height);
	}
	
	@Override
	public int IMakeImage( String filePath )
	{
		return Native.IMakeImage(filePath);
	}

	@Override
	public boolean IStopPrint()
	{
		return Native.IStopPrint();
	}
}
