package com.privenex.engine.api.insert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.engine.api.property.ChartAPI;

public abstract class InsertAPI extends BaseEngineAPI
{
	/**
	 * Null until the first getInstance call. After that, the same object is returned to every
	 * caller.
	 */
	private static InsertAPI mInstance = null;

    /**
     * Lazily creates the single InsertImpl. The null check is repeated inside the lock so that two
     * threads arriving together do not each construct one.
     */
    public static InsertAPI getInstance()
    {
        if(mInstance == null)
        {
            // Locks on the class object, so the lock is shared with any other code that
            // synchronizes on InsertAPI.class.
            synchronized(InsertAPI.class)
            {
                if(mInstance == null)
                    mInstance = new InsertImpl();
            }
        }
        return mInstance;
    }

	/**
	 * Insert Command
	 * @param bVertical
	 */
	public abstract void insertTextBox( boolean bVertical );
	
	/**
	 * Insert Command
	 * @param nShapeType ShapePropertyAPI.SHAPE_TYPE
	 * @param ntotalSlide
	 */
	public abstract void insertShape( int nShapeType, int ntotalSlide );
	
	/**
	 * Insert Command
	 * @param nRowCount
	 * @param nColumCount
	 * @param nWidth
	 * @param nHeight
	 * @param bKeepRatio
	 */
	public abstract void insertTable( int nRowCount, int nColumCount, int nWidth, int nHeight,  boolean bKeepRatio);
	
	/**
	 * Insert Command, 엑셀 시트에서 표 삽입
	 * @param strCells - 삽입할 셀 정보(ex: A1:B5)
	 * @param bKeepRatio - 비율 유지
	 * @param mediaPathStyleType - 표 스타일 정보
	 */
	public abstract void insertTable( String strCells, boolean bKeepRatio, int mediaPathStyleType);
	
	/**
	 * Insert Command
	 * @param bitmapImage
	 * @param nWidth
	 * @param nHeight
	 */
	public abstract void insertImgBitmap( Bitmap bitmapImage, int nWidth, int nHeight);
	
	/**
	 * Insert Command
	 * @param context
	 * @param data
	 */
	public abstract void insertImgData( Context context, Intent data );
	
	/**
	 * 이미지 삽입 명령어
	 * @param context
	 * @param strFilePath
	 * @param bScaleToFile
	 */
	public abstract void insertImgPath( Context context, String strFilePath, boolean bScaleToFile );
	
	/**
	 * Insert Command
	 * @param bitmapImage
	 * @param bEmbedVideo
	 * @param strPathName
	 * @param bKeepRatio
	 */
	public abstract void insertVideo( Bitmap bitmapImage, boolean bEmbedVideo, String strPathName, boolean bKeepRatio );
	
	/**
	 * 선택한 이미지를 변경을 적용한다.
	 * @param bitmapImage
	 * @param nWidth
	 * @param nHeight
	 */
	public abstract void replaceImgBitmap( Bitmap bitmapImage, int nWidth, int nHeight );
	
	/**
	 * 선택한 이미지 대체하기
	 * @param context
	 * @param data
	 */
	public abstract void replaceImgData( Context context, Intent data );
    
    /**
     * 선택한 이미지 대체하기
     * @param context
     * @param strFilePath
     * @param bResizeFile
     */
    public abstract void replaceImgPath( Context context, String strFilePath, boolean bResizeFile );
    
    /**
     * 차트(표) 삽입
     */
    public abstract void insertChart(final int nChartType, final ChartAPI.ChartInfo chartInfo );
    
    /**
     * 시트 데이터로 차트 데이터 삽입
     */
    public abstract void insertSheetChart(final ChartAPI.SheetChartInfo sheetChartInfo  );
    
    /**
     * 차트(표) 변경
     * - 선택된 차트의 타입을 변경한다.
     */
    public abstract void modifyChart( final int nChartType, final ChartAPI.ChartInfo chartInfo );
    
    /**
     * 기존 선택된 차트(표)를 지운 후 새로운 차트(표)로 대체(다시) 삽입
     */
    public abstract void replaceChart( final int nChartType, final ChartAPI.ChartInfo chartInfo );
    
    /**
     * 기호 삽입
     * @param nType
     */
    public abstract void insertSymbol( final int nType );
}
