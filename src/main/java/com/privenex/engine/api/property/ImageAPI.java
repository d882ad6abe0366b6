/*
 * Declares image property operations (effect reset, style, brightness, contrast, color scale and
 * crop) as abstract methods, with getInstance handing out one shared ImageImpl.
 */
package com.privenex.engine.api.property;

public abstract class ImageAPI extends ObjectAPI {
	
	private static ImageAPI mInstance = null;
	
	/**
	 * Creates the instance lazily. The second null check inside the class lock keeps concurrent
	 * first callers from building two instances.
	 */
	public static ImageAPI getInstance ()
	{
		if ( mInstance == null )
		{
			synchronized (ImageAPI.class)
			{
				if( mInstance == null )
				{
					mInstance = new ImageImpl ();
				}
			}
			return mInstance;
		}
		else
			return mInstance;
	}
	
	public abstract void setImgEffectReset();
	
	public abstract void setImgStyle(int i_nStyle);

	public abstract int  getImgStyle();

	/** Image 밝기 설정
	 * @param i_nBright
	 */
	public abstract void setImgBright(int i_nBright);
	

	/** Image 대비 설정
	 * @param i_nContrast
	 */
	public abstract void setImgContrast(int i_nContrast);

	public abstract void setImgColorScale(int i_nColor);
	
	/** Image Crop 변경
	 * @param i_nPPosHori, i_nPosVert
	 */
	public abstract void setImgCropMode(int i_nPPosHori, int i_nPosVert);
}
