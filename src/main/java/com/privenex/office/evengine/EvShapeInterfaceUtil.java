/*
 * Moves shape formatting data between the editing engine and Java code as a table keyed by
 * single-bit integers, and supplies preset values for 3D bevel, 3D rotation and shadow structures.
 * getShapeInfo reads, for each bit set in a mask, the matching structure from the object returned
 * by EvInterface.getInterface() and stores it under that bit. setShapeInfo takes such a table,
 * rebuilds the mask from the keys it finds, and writes all structures back in one
 * ISetShapeProperty call. Because both use the same keys, a table read by getShapeInfo can be
 * changed and handed to setShapeInfo. The three preset helpers fill a caller-supplied structure in
 * place and return it, and TraceLog prints a table's contents to the log.
 */
package com.privenex.office.evengine;

import com.privenex.util.CMLog;

import java.util.Hashtable;

import unnamed.IndexedLog;

/**
 * Holds only static members and no instance state; every call reaches the engine through
 * EvInterface.getInterface() at the moment it runs rather than through a stored reference.
 */
public class EvShapeInterfaceUtil {
	
	private static final boolean LOG_TRACE = false;
	/**
	 * Tag passed to every CMLog call in TraceLog, so all of its lines can be filtered together.
	 */
	private static final String LOG_TAG = "SHAPE";
	
	/**
	 * Writes one log entry per recognised key between START and END lines logged at info level,
	 * with the details at debug level. The pairing of key and structure type matches getShapeInfo
	 * and setShapeInfo, so a value of another type under a known key throws ClassCastException at
	 * the cast.
	 */
	private static void TraceLog( Hashtable<Integer, Object> hshShapeInfo ) {
		// A null table produces no output at all, not even the frame lines; an empty table still
		// prints START and END.
		if( hshShapeInfo == null )
			return;
		
		CMLog.i( LOG_TAG, "---------- [ShapeInfo] START ----------" );
		
		if( hshShapeInfo.get( 1 ) != null ) {
			EV.SHAPE_QUICK_STYLE stQuickStyle = (EV.SHAPE_QUICK_STYLE) hshShapeInfo.get( 1 );
			CMLog.d( LOG_TAG, "QuickStyleInfo [nQuickStyleFrameType : " + stQuickStyle.nQuickStyleFrameType + " , nShapePreset : " + stQuickStyle.nShapePreset
					+ " , nLinePreset : " + stQuickStyle.nLinePreset + " , nPicturePreset : " + stQuickStyle.nPicturePreset + "]" );
		}
		if( hshShapeInfo.get( 2 ) != null ) {
			EV.SHAPE_FILL stShapeFill = (EV.SHAPE_FILL) hshShapeInfo.get( 2 );
		}
		if( hshShapeInfo.get( 4 ) != null ) {
			EV.SHAPE_LINE_COLOR stShapeLineColor = (EV.SHAPE_LINE_COLOR) hshShapeInfo.get( 4 );
		}
		if( hshShapeInfo.get( 8 ) != null ) {
			EV.SHAPE_LINE_STYLE stShapeLineStyle = (EV.SHAPE_LINE_STYLE) hshShapeInfo.get( 8 );
			CMLog.d( LOG_TAG, "LineStyleInfo [nWidth : " + stShapeLineStyle.nWidth + " , nCompoundType : " + stShapeLineStyle.nCompoundType
					+ " , nDashType : " + stShapeLineStyle.nDashType + " , nCapType : " + stShapeLineStyle.nCapType + " , nJoinType : " + stShapeLineStyle.nJoinType + "]" );
			// Reads the nested stArrow structure, so a line style held under key 8 needs a
			// non-null stArrow or this line throws NullPointerException.
			CMLog.d( LOG_TAG, "LineStyleInfo ArrowInfo [nBeginType : " + stShapeLineStyle.stArrow.nBeginType + " , nEndType : " + stShapeLineStyle.stArrow.nEndType
					+ " , nBeginSize : " + stShapeLineStyle.stArrow.nBeginSize + " , nEndSize : " + stShapeLineStyle.stArrow.nEndSize + "]" );
		}
		if( hshShapeInfo.get( 16 ) != null ) {
			EV.SHAPE_SHADOW stShapeShadow = (EV.SHAPE_SHADOW) hshShapeInfo.get( 16 );
			// The colour is printed in hex from the nested nColor object, so that object must be
			// non-null; the glow, 3D format and picture colour entries below follow the same rule.
			CMLog.d( LOG_TAG, "ShadowInfo [nPreset : " + stShapeShadow.nPreset + " , nColor : " + Long.toHexString(stShapeShadow.nColor.nColor)
					+ " , nTransparency : " + stShapeShadow.nTransparency + " , nSize : " + stShapeShadow.nSize + " , nBlur : "
					+ stShapeShadow.nBlur + " , nAngle : " + stShapeShadow.nAngle + " , nDistance : " + stShapeShadow.nDistance + "]" );
		}
		if( hshShapeInfo.get( 32 ) != null ) {
			EV.SHAPE_REFLECTION stShapeReflection = (EV.SHAPE_REFLECTION) hshShapeInfo.get( 32 );
			CMLog.d( LOG_TAG, "ReflectionInfo [nPreset : " + stShapeReflection.nPreset + " , nTransparency : " + stShapeReflection.nTransparency + " , nSize : " + stShapeReflection.nSize
					+ " , nDistance : " + stShapeReflection.nDistance + " , nBlur : " + stShapeReflection.nBlur + "]" );
		}
		if( hshShapeInfo.get( 64 ) != null ) {
			EV.SHAPE_GLOW stShapeGlow = (EV.SHAPE_GLOW) hshShapeInfo.get( 64 );
			CMLog.d( LOG_TAG, "GlowInfo [nPreset : " + stShapeGlow.nPreset + " , nColor : " + Long.toHexString(stShapeGlow.nColor.nColor) + " , nSize : " + stShapeGlow.nSize
					+ " , nTransparency : " + stShapeGlow.fTransparency + "]" );
		}
		if( hshShapeInfo.get( 128 ) != null ) {
			EV.SHAPE_SOFTEDGE stShapeSoftedge = (EV.SHAPE_SOFTEDGE) hshShapeInfo.get( 128 );
			CMLog.d( LOG_TAG, "SoftEdgeInfo [nPreset : " + stShapeSoftedge.nPreset + " , nSize : " + stShapeSoftedge.nSize + "]" );
		}
		if( hshShapeInfo.get( 256 ) != null ) {
			EV.SHAPE_3D_FORMAT st3dFormat = (EV.SHAPE_3D_FORMAT) hshShapeInfo.get( 256 );
			CMLog.d( LOG_TAG, "3DFormatInfo [nBevelTopType : " + st3dFormat.nBevelTopType + " , nBevelTopWidth : " + st3dFormat.nBevelTopWidth
					+ " , nBevelTopHeight : " + st3dFormat.nBevelTopHeight + " , nBevelBottomType : " + st3dFormat.nBevelBottomType
					+ " , nBevelBottomWidth : " + st3dFormat.nBevelBottomWidth + " , nBevelBottomHeight : " + st3dFormat.nBevelBottomHeight
					+ " , nDepthColor : " + Long.toHexString(st3dFormat.nDepthColor.nColor) + " , nBackDepth : " + st3dFormat.nBackDepth
					+ " , nContourColor : " + Long.toHexString(st3dFormat.nContourColor.nColor) + " , nContourSize : " + st3dFormat.nContourSize
					+ " , nSurfaceMaterial : " + st3dFormat.nSurfaceMaterial + " , nSurfaceLight : " + st3dFormat.nSurfaceLight
					+ " , nSurfaceAngle : " + st3dFormat.nSurfaceAngle + "]" );
		}
		if( hshShapeInfo.get( 512 ) != null ) {
			EV.SHAPE_3D_ROTATION st3dRotation = (EV.SHAPE_3D_ROTATION) hshShapeInfo.get( 512 );
			CMLog.d( LOG_TAG, "3DRotationInfo [nPreset : " + st3dRotation.nPreset + " , n3DCameraType : " + st3dRotation.n3DCameraType
					+ " , nXRotation : " + st3dRotation.nXRotation + " , nYRotation : " + st3dRotation.nYRotation
					+ " , nZRotation : " + st3dRotation.nZRotation + " , nPerspectiveAngle : " + st3dRotation.nPerspectiveAngle
					+ " , nObjectPos : " + st3dRotation.nObjectPos + "]" );
		}
		if( hshShapeInfo.get( 1024 ) != null ) {
			EV.SHAPE_PICTURE_CORRECTION stPictureCorrection = (EV.SHAPE_PICTURE_CORRECTION) hshShapeInfo.get( 1024 );
			CMLog.d( LOG_TAG, "PictureCorrectionInfo [nSoftenSharpen : " + stPictureCorrection.nSoftenSharpen
					+ " , nBrightness : " + stPictureCorrection.nBrightness + " , nContrast : " + stPictureCorrection.nContrast + "]" );
		}
		if( hshShapeInfo.get( 2048 ) != null ) {
			EV.SHAPE_PICTURE_COLOR stPictureColor = (EV.SHAPE_PICTURE_COLOR) hshShapeInfo.get( 2048 );
			CMLog.d( LOG_TAG, "PictureColorInfo [nSaturationPreset : " + stPictureColor.nSaturationPreset + " , nColorScalePreset : " + stPictureColor.nColorScalePreset
                    + " , nRecolorPreset : " + stPictureColor.nRecolorPreset + " , nSaturation : " + stPictureColor.nSaturation
                    + " , nColorScale : " + stPictureColor.nColorScale + " , nRecolorInfo : " + Long.toHexString(stPictureColor.nRecolorInfo.nColor) + "]" );
		}
		// Only the presence of this key is logged, as for keys 8192, 32768 and 65536; those values
		// are never cast or read, so any type is accepted under them here.
		if( hshShapeInfo.get( 4096 ) != null ) {
			CMLog.d( LOG_TAG, "ArtisticEffectInfo " );
		}
		if( hshShapeInfo.get( 8192 ) != null ) {
			CMLog.d( LOG_TAG, "CroppingInfo " );
		}
		if( hshShapeInfo.get( 16384 ) != null ) {
			EV.SHAPE_SIZE stShapeSize = (EV.SHAPE_SIZE) hshShapeInfo.get( 16384 );
			CMLog.d( LOG_TAG, "SizeInfo [nWidth : " + stShapeSize.nWidth + " , nHeight : " + stShapeSize.nHeight + " , bFlip : " + stShapeSize.bFlip + " , bMirror : " + stShapeSize.bMirror + " , nRotation : " + stShapeSize.nRotation + "]" );
		}
		if( hshShapeInfo.get( 32768 ) != null ) {
			CMLog.d( LOG_TAG, "LocationInfo " );
		}
		if( hshShapeInfo.get( 65536 ) != null ) {
			CMLog.d( LOG_TAG, "TextboxInfo " );
		}
		
		// Printed even when no known key was present, so a table holding only unknown keys shows
		// an empty frame.
		CMLog.i( LOG_TAG, "---------- [ShapeInfo] END ----------" );
	}

	/**
	 * Sets the top bevel type of the given structure from evValue and, for any non-zero value,
	 * also a top bevel width and height of 10; it mutates and returns the same object. Every
	 * branch of the switch stores evValue itself, so cases 1 to 12 and the default behave alike.
	 * Example: evValue 3 gives nBevelTopType 3, nBevelTopWidth 10 and nBevelTopHeight 10. Bottom
	 * bevel, depth, contour and surface fields are never touched.
	 */
	public static EV.SHAPE_3D_FORMAT getDefault3DFormat(EV.SHAPE_3D_FORMAT method, int evValue) {
		switch (evValue) {
		// Zero leaves nBevelTopType at whatever the caller's structure already held, and the size
		// step below is skipped too, so evValue 0 changes nothing.
		case 0:
			break;
		case 1:
			method.nBevelTopType = 1;
			break;
		case 2:
			method.nBevelTopType = 2;
			break;
		case 3:
			method.nBevelTopType = 3;
			break;
		case 4:
			method.nBevelTopType = 4;
			break;
		case 5:
			method.nBevelTopType = 5;
			break;
		case 6:
			method.nBevelTopType = 6;
			break;
		case 7:
			method.nBevelTopType = 7;
			break;
		case 8:
			method.nBevelTopType = 8;
			break;
		case 9:
			method.nBevelTopType = 9;
			break;
		case 10:
			method.nBevelTopType = 10;
			break;
		case 11:
			method.nBevelTopType = 11;
			break;
		case 12:
			method.nBevelTopType = 12;
			break;
		default:
			// Values outside 0 to 12, negatives included, are stored unchanged as well.
			method.nBevelTopType = evValue;
			break;
		}

	    // The size depends on the value, not the case taken: any non-zero value, including one
	    // that reaches the default branch, gets the fixed 10 by 10 size, so the caller needs no
	    // separate size step.
	    if( evValue != 0 ) {
	        method.nBevelTopWidth = 10;
	        method.nBevelTopHeight = 10;
	    }

		// The returned reference is the argument itself, so callers may ignore the return value or
		// chain on it.
		return method;
	}
	
    /**
     * Maps an index from 0 to 10 to a preset number and X, Y and Z rotation values on the given
     * structure, then returns that same structure. The stored nPreset is not the index: value 1
     * stores preset 9 and value 3 stores preset 2. Camera type, perspective angle and object
     * position are left as they were. A value outside 0 to 10 matches no case, so the structure
     * comes back unchanged.
     */
    public static EV.SHAPE_3D_ROTATION getDefault3DRotation( EV.SHAPE_3D_ROTATION shapeWordArt, int value ) {
        // Runs before the switch for every value, including ones that match no case.
        IndexedLog.logIndexed( value, "3DRoatation nPreset ", "EvShapeInterfaceUtil" );
        switch( value ) {
            // Index 0 resets the preset and all three rotations to 0.
            case 0:
                shapeWordArt.nPreset = 0;
                shapeWordArt.nXRotation = 0;
                shapeWordArt.nYRotation = 0;
                shapeWordArt.nZRotation = 0;
                break;
                
            case 1:
                shapeWordArt.nPreset = 9;
                shapeWordArt.nXRotation = 26;
                shapeWordArt.nYRotation = 18;
                shapeWordArt.nZRotation = 0;
                break;
                
            case 2:
                shapeWordArt.nPreset = 7;
                shapeWordArt.nXRotation = 334;
                shapeWordArt.nYRotation = 18;
                shapeWordArt.nZRotation = 0;
                break;
                
            case 3:
                shapeWordArt.nPreset = 2;
                shapeWordArt.nXRotation = 45;
                shapeWordArt.nYRotation = 35;
                shapeWordArt.nZRotation = 0;
                break;
                
            case 4:
                shapeWordArt.nPreset = 3;
                shapeWordArt.nXRotation = 315;
                shapeWordArt.nYRotation = 35;
                shapeWordArt.nZRotation = 0;
                break;
                
            case 5:
                shapeWordArt.nPreset = 6;
                shapeWordArt.nXRotation = 64;
                shapeWordArt.nYRotation = 18;
                shapeWordArt.nZRotation = 0;
                break;
                
            case 6:
                shapeWordArt.nPreset = 10;
                shapeWordArt.nXRotation = 296;
                shapeWordArt.nYRotation = 18;
                shapeWordArt.nZRotation = 0;
                break;
                
            // From index 7 onward the Z rotation is non-zero as well; indexes 0 to 6 all set Z to
            // 0.
            case 7:
                shapeWordArt.nPreset = 4;
                shapeWordArt.nXRotation = 314;
                shapeWordArt.nYRotation = 324;
                shapeWordArt.nZRotation = 60;
                break;
                
            case 8:
                shapeWordArt.nPreset = 5;
                shapeWordArt.nXRotation = 314;
                shapeWordArt.nYRotation = 35;
                shapeWordArt.nZRotation = 299;
                break;
                
            case 9:
                shapeWordArt.nPreset = 11;
                shapeWordArt.nXRotation = 53;
                shapeWordArt.nYRotation = 301;
                shapeWordArt.nZRotation = 302;
                break;
                
            case 10:
                shapeWordArt.nPreset = 8;
                shapeWordArt.nXRotation = 306;
                shapeWordArt.nYRotation = 301;
                shapeWordArt.nZRotation = 57;
                break;
        }
        
        return shapeWordArt;
    }
    
    /**
     * Overwrites the preset, colour, transparency, size, blur, angle and distance of the given
     * shadow with the entry chosen by value and returns the same object. Values are gathered in
     * locals first and copied in one block after the switch, so every path, including the default,
     * writes all seven fields.
     */
    public static EV.SHAPE_SHADOW getShadowInfo( EV.SHAPE_SHADOW shapeShadow, int value ) {
        // These starting values survive into any case that does not assign a field: cases 1 and 23
        // never set fAngle, so both end with the initial 90.
        float fSize = 0;
        float fBlur = 5;
        float fAngle = 90;
        float fDistance = 0;
        int nTransparency = 0;
        long nColor = 0;
        // The stored preset is the raw input even when it falls to the default branch, so an
        // unlisted value such as 99 is kept as nPreset 99 with every other field zeroed.
        int nPreset = value;
        switch (value) {
        // Cases 0 and 47 share one entry: all measures are zero, but the colour is still set to
        // the same value the other listed cases use.
        case 0:
        case 47:
            fSize = 0;
            fBlur = 0;
            fAngle = 0;
            fDistance = 0;
            nTransparency = 0;
            nColor = 0xff000000;
            break;

        case 1:
            fSize = 100;
            fBlur = 4;
            fDistance = 4;
            nTransparency = 57;
            nColor = 0xff000000;
            break;

        case 2:
            fSize = 0;
            fDistance = 9;
            fBlur = 9;
            fAngle = 0;
            nTransparency = 50;
            nColor = 0xff000000;
            break;

        // Cases 3 to 10 differ only in fAngle, sharing size 100, distance 3, blur 4 and
        // transparency 60; cases 12 to 19 repeat the same eight angles with size 0, distance 4,
        // blur 5 and transparency 50.
        case 3:
            fSize = 100;
            fAngle = 180;
            fDistance = 3;
            fBlur = 4;
            nTransparency = 60;
            nColor = 0xff000000;
            break;

        case 4:
            fSize = 100;
            fAngle = 0;
            fDistance = 3;
            fBlur = 4;
            nTransparency = 60;
            nColor = 0xff000000;
            break;

        case 5:
            fSize = 100;
            fAngle = 270;
            fDistance = 3;
            fBlur = 4;
            nTransparency = 60;
            nColor = 0xff000000;
            break;

        case 6:
            fSize = 100;
            fAngle = 90;
            fDistance = 3;
            fBlur = 4;
            nTransparency = 60;
            nColor = 0xff000000;
            break;

        case 7:
            fSize = 100;
            fAngle = 45;
            fDistance = 3;
            fBlur = 4;
            nTransparency = 60;
            nColor = 0xff000000;
            break;

        case 8:
            fSize = 100;
            fAngle = 135;
            fDistance = 3;
            fBlur = 4;
            nTransparency = 60;
            nColor = 0xff000000;
            break;

        case 9:
            fSize = 100;
            fAngle = 315;
            fDistance = 3;
            fBlur = 4;
            nTransparency = 60;
            nColor = 0xff000000;
            break;

        case 10:
            fSize = 100;
            fAngle = 225;
            fDistance = 3;
            fBlur = 4;
            nTransparency = 60;
            nColor = 0xff000000;
            break;

        case 11:
            fSize = 102;
            nTransparency = 60;
            fBlur = 5;
            fAngle = 0;
            fDistance = 0;
            nColor = 0xff000000;
            break;

        case 12:
            fSize = 0;
            fAngle = 180;
            nTransparency = 50;
            fBlur = 5;
            fDistance = 4;
            nColor = 0xff000000;
            break;

        case 13:
            fSize = 0;
            fAngle = 0;
            nTransparency = 50;
            fBlur = 5;
            fDistance = 4;
            nColor = 0xff000000;
            break;

        case 14:
            fSize = 0;
            fAngle = 270;
            nTransparency = 50;
            fBlur = 5;
            fDistance = 4;
            nColor = 0xff000000;
            break;

        case 15:
            fSize = 0;
            fAngle = 90;
            nTransparency = 50;
            fBlur = 5;
            fDistance = 4;
            nColor = 0xff000000;
            break;

        case 16:
            fSize = 0;
            fAngle = 45;
            nTransparency = 50;
            fBlur = 5;
            fDistance = 4;
            nColor = 0xff000000;
            break;

        case 17:
            fSize = 0;
            fAngle = 135;
            nTransparency = 50;
            fBlur = 5;
            fDistance = 4;
            nColor = 0xff000000;
            break;

        case 18:
            fSize = 0;
            fAngle = 315;
            nTransparency = 50;
            fBlur = 5;
            fDistance = 4;
            nColor = 0xff000000;
            break;

        case 19:
            fSize = 0;
            fAngle = 225;
            nTransparency = 50;
            fBlur = 5;
            fDistance = 4;
            nColor = 0xff000000;
            break;

        case 20:
            fAngle = 0;
            fSize = 0;
            fDistance = 0;
            fBlur = 9;
            nTransparency = 0;
            nColor = 0xff000000;
            break;

        case 21:
            fSize = 100;
            fAngle = 225;
            fDistance = 0;
            fBlur = 6;
            nTransparency = 80;
            nColor = 0xff000000;
            break;

        case 22:
            fSize = 100;
            fAngle = 315;
            fDistance = 0;
            fBlur = 6;
            nTransparency = 80;
            nColor = 0xff000000;
            break;

        // Trace for value 23: size 90, transparency 85, blur 12 and distance 25 come from this
        // case, angle 90 from the initialiser, and preset 23 from the copy of value.
        case 23:
            fSize = 90;
            nTransparency = 85;
            fBlur = 12;
            fDistance = 25;
            nColor = 0xff000000;
            break;

        case 24:
            fSize = 100;
            fAngle = 135;
            fDistance = 1;
            fBlur = 6;
            nTransparency = 80;
            nColor = 0xff000000;
            break;

        case 25:
            fSize = 100;
            fAngle = 45;
            fDistance = 1;
            fBlur = 6;
            nTransparency = 80;
            nColor = 0xff000000;
            break;

        // Unlisted values get all-zero measures and colour 0, unlike case 0, which still sets the
        // colour.
        default:
            fSize = 0;
            fBlur = 0;
            fAngle = 0;
            fDistance = 0;
            nTransparency = 0;
            nColor = 0;
            break;
        }

        shapeShadow.nPreset = nPreset;
        // Assigns into the existing nested colour object rather than replacing it, so a shadow
        // whose nColor is null throws NullPointerException here.
        shapeShadow.nColor.nColor = nColor;
        shapeShadow.nTransparency = nTransparency;
        shapeShadow.nSize = fSize;
        shapeShadow.nBlur = fBlur;
        shapeShadow.nAngle = fAngle;
        shapeShadow.nDistance = fDistance;
        
        return shapeShadow;
    }
	
	/**
	 * Builds a table of format structures for the bits set in flag, reading each from the engine
	 * interface and storing it under its bit value as key. Example: flag 20, which is 16 | 4,
	 * yields a table with keys 4 and 16 holding the line colour and shadow structures. Bits 4096,
	 * 8192 and 32768 have no branch here, so setting them adds no entry, and bits above 131072 are
	 * ignored.
	 */
	public static Hashtable<Integer, Object> getShapeInfo( int flag ) {
		// A zero mask returns null rather than an empty table; setShapeInfo accepts either and
		// then does nothing.
		if( flag == 0 ) {
			return null;
		}
		
		// Hashtable refuses null values, so if an engine getter returns null the put for that bit
		// throws NullPointerException instead of leaving the key out.
		Hashtable<Integer, Object> hashSaveShapeInfo = new Hashtable<Integer, Object>();

		// Each test isolates one bit; since every bit used lies below the sign bit, a set bit
		// always gives a positive result.
		if( (flag & 1) > 0 ) {
			// Only this getter takes an argument, and it is always passed 0 here.
			EV.SHAPE_QUICK_STYLE stShapeQuickStyle = EvInterface.getInterface().IGetShapeQuickStyleInfo( 0 );
			hashSaveShapeInfo.put( 1, stShapeQuickStyle );
		}
		if( (flag & 2) > 0 ) {
			EV.SHAPE_FILL stShapeFill = EvInterface.getInterface().IGetShapeFillInfo();
			hashSaveShapeInfo.put( 2, stShapeFill );
		}
		if( (flag & 4) > 0 ) {
			EV.SHAPE_LINE_COLOR stShapeLineColor = EvInterface.getInterface().IGetShapeLineColorInfo();
			hashSaveShapeInfo.put( 4, stShapeLineColor );
		}
		if( (flag & 8) > 0 ) {
			EV.SHAPE_LINE_STYLE stShapeLineStyle = EvInterface.getInterface().IGetShapeLineStyleInfo();
			hashSaveShapeInfo.put( 8, stShapeLineStyle );
		}
		if( (flag & 16) > 0 ) {
			EV.SHAPE_SHADOW stShapeShadow = EvInterface.getInterface().IGetShapeShadowInfo();
			hashSaveShapeInfo.put( 16, stShapeShadow );
		}
		if( (flag & 32) > 0 ) {
			EV.SHAPE_REFLECTION stShapeReflection = EvInterface.getInterface().IGetShapeReflectionInfo();
			hashSaveShapeInfo.put( 32, stShapeReflection );
		}
		if( (flag & 64) > 0 ) {
			EV.SHAPE_GLOW stShapeGlow = EvInterface.getInterface().IGetShapeGlowInfo();
			hashSaveShapeInfo.put( 64, stShapeGlow );
		}
		if( (flag & 128) > 0 ) {
			EV.SHAPE_SOFTEDGE stShapeSoftedge = EvInterface.getInterface().IGetShapeSoftEdgeInfo();
			hashSaveShapeInfo.put( 128, stShapeSoftedge );
		}
		if( (flag & 256) > 0 ) {
			EV.SHAPE_3D_FORMAT st3dFormat = EvInterface.getInterface().IGetShape3DFormatInfo();
			hashSaveShapeInfo.put( 256, st3dFormat );
		}
		if( (flag & 512) > 0 ) {
			EV.SHAPE_3D_ROTATION st3dRotation = EvInterface.getInterface().IGetShape3DRotationInfo();
			hashSaveShapeInfo.put( 512, st3dRotation );
		}
		if( (flag & 1024) > 0 ) {
			EV.SHAPE_PICTURE_CORRECTION stPictureCorrection = EvInterface.getInterface().IGetShapePictureCorrectionInfo();
			hashSaveShapeInfo.put( 1024, stPictureCorrection );
		}
		if( (flag & 2048) > 0 ) {
			EV.SHAPE_PICTURE_COLOR stPictureColor = EvInterface.getInterface().IGetShapePictureColorInfo();
			hashSaveShapeInfo.put( 2048, stPictureColor );
		}
		if( (flag & 16384) > 0 ) {
			EV.SHAPE_SIZE stShapeSize = EvInterface.getInterface().IGetShapeSizeInfo();
			hashSaveShapeInfo.put( 16384, stShapeSize );
		}
		if( (flag & 65536) > 0 ) {
			EV.SHAPE_TEXTBOX stShapeTextbox = EvInterface.getInterface().IGetShapeTextBoxInfo();
			hashSaveShapeInfo.put( 65536, stShapeTextbox );
		}
		if( (flag & 131072) > 0 ) {
			// Unlike the other bits, the edit structure comes from the Ev member of the interface
			// rather than from an IGet method.
			EV.SHAPE_EDIT stShapeEdit = EvInterface.getInterface().Ev.getShapeEdit();
			hashSaveShapeInfo.put( 131072, stShapeEdit );
		}
		
		// A new table is created on each call, so the caller owns it and may change its entries
		// before passing it to setShapeInfo.
		return hashSaveShapeInfo;
	}
	
	/**
	 * Applies every structure found in the table to the engine in a single ISetShapeProperty call,
	 * with bReDraw passed through unchanged. The mask sent is built from which of the 18 known
	 * keys hold a value, so it always matches the non-null fields written into the property
	 * object. Other keys are ignored, and a value of the wrong type under a known key throws
	 * ClassCastException.
	 */
	public static void setShapeInfo( Hashtable<Integer, Object> hashShapeInfo, boolean bReDraw ) {
		int nFlag = 0;
		// Every structure starts as null so that a key missing from the table clears the matching
		// property field below instead of leaving an earlier value there.
		EV.SHAPE_QUICK_STYLE stShapeQuickStyle = null;
		EV.SHAPE_FILL stShapeFill = null;
		EV.SHAPE_LINE_COLOR stShapeLineColor = null;
		EV.SHAPE_LINE_STYLE stShapeLineStyle = null;
		EV.SHAPE_SHADOW stShapeShadow = null;
		EV.SHAPE_REFLECTION stShapeReflection = null;
		EV.SHAPE_GLOW stShapeGlow = null;
		EV.SHAPE_SOFTEDGE stShapeSoftedge = null;
		EV.SHAPE_3D_FORMAT st3dFormat = null;
		EV.SHAPE_3D_ROTATION st3dRotation = null;
		EV.SHAPE_PICTURE_CORRECTION stPictureCorrection = null;
		EV.SHAPE_PICTURE_COLOR stPictureColor = null;
		EV.SHAPE_ARTISTIC_EFFECT stArtisticEffect = null;
		EV.SHAPE_CROPPING stCropping = null;
		EV.SHAPE_SIZE stShapeSize = null;
		EV.SHAPE_LOCATION stShapeLocation = null;
		EV.SHAPE_TEXTBOX stShapeTextbox = null;
		EV.SHAPE_EDIT stShapeEdit = null;
		
		// Null and empty tables return before anything is read from or sent to the engine.
		if( hashShapeInfo == null || hashShapeInfo.isEmpty() ) {
			return;
		}
		
		// Shape Format Quick Style
		if( hashShapeInfo.get( 1 ) != null ) {
			// Each present key adds its own bit, so after all checks nFlag is the OR of the keys
			// found; a table with keys 2 and 512 gives nFlag 514.
			nFlag |= 1;
			stShapeQuickStyle = (EV.SHAPE_QUICK_STYLE) hashShapeInfo.get( 1 );
		}
		// Shape Format Fill
		if( hashShapeInfo.get( 2 ) != null ) {
			nFlag |= 2;
			stShapeFill = (EV.SHAPE_FILL) hashShapeInfo.get( 2 );
		}
		// Shape Format Line Color
		if( hashShapeInfo.get( 4 ) != null ) {
			nFlag |= 4;
			stShapeLineColor = (EV.SHAPE_LINE_COLOR) hashShapeInfo.get( 4 );
		}
		// Shape Format Line Style
		if( hashShapeInfo.get( 8 ) != null ) {
			nFlag |= 8;
			stShapeLineStyle = (EV.SHAPE_LINE_STYLE) hashShapeInfo.get( 8 );
		}
		// Shape Format Shadow
		if( hashShapeInfo.get( 16 ) != null ) {
			nFlag |= 16;
			stShapeShadow = (EV.SHAPE_SHADOW) hashShapeInfo.get( 16 );
		}
		// Shape Format Reflection
		if( hashShapeInfo.get( 32 ) != null ) {
			nFlag |= 32;
			stShapeReflection = (EV.SHAPE_REFLECTION) hashShapeInfo.get( 32 );
		}
		// Shape Format Glow
		if( hashShapeInfo.get( 64 ) != null ) {
			stShapeGlow = (EV.SHAPE_GLOW) hashShapeInfo.get( 64 );
			nFlag |= 64;
		}
		// Shape Format SoftEdge
		if( hashShapeInfo.get( 128 ) != null ) {
			nFlag |= 128;
			stShapeSoftedge = (EV.SHAPE_SOFTEDGE) hashShapeInfo.get( 128 );
		}
		// Shape Format 3DFormat
		if( hashShapeInfo.get( 256 ) != null ) {
			nFlag |= 256;
			st3dFormat = (EV.SHAPE_3D_FORMAT) hashShapeInfo.get( 256 );
		}
		// Shape Format 3DRotation
		if( hashShapeInfo.get( 512 ) != null ) {
			nFlag |= 512;
			st3dRotation = (EV.SHAPE_3D_ROTATION) hashShapeInfo.get( 512 );
		}
		// Shape Format Picture Correction
		if( hashShapeInfo.get( 1024 ) != null ) {
			nFlag |= 1024;
			stPictureCorrection = (EV.SHAPE_PICTURE_CORRECTION) hashShapeInfo.get( 1024 );
		}
		// Shape Format Picture Color
		if( hashShapeInfo.get( 2048 ) != null ) {
			nFlag |= 2048;
			stPictureColor = (EV.SHAPE_PICTURE_COLOR) hashShapeInfo.get( 2048 );
		}
		// Shape Format Artistic Effect
		if( hashShapeInfo.get( 4096 ) != null ) {
			nFlag |= 4096;
			stArtisticEffect = (EV.SHAPE_ARTISTIC_EFFECT) hashShapeInfo.get( 4096 );
		}
		// Shape Format Cropping
		if( hashShapeInfo.get( 8192 ) != null ) {
			nFlag |= 8192;
			stCropping = (EV.SHAPE_CROPPING) hashShapeInfo.get( 8192 );
		}
		// Shape Format Size
		if( hashShapeInfo.get( 16384 ) != null ) {
			nFlag |= 16384;
			stShapeSize = (EV.SHAPE_SIZE) hashShapeInfo.get( 16384 );
		}
		// Shape Format Location
		if( hashShapeInfo.get( 32768 ) != null ) {
			nFlag |= 32768;
			stShapeLocation = (EV.SHAPE_LOCATION) hashShapeInfo.get( 32768 );
		}
		// Shape Format Textbox
		if( hashShapeInfo.get( 65536 ) != null ) {
			nFlag |= 65536;
			stShapeTextbox = (EV.SHAPE_TEXTBOX) hashShapeInfo.get( 65536 );
		}
		// Shape Format Edit
		if( hashShapeInfo.get( 131072 ) != null ) {
			nFlag |= 131072;
			stShapeEdit = (EV.SHAPE_EDIT) hashShapeInfo.get( 131072 );
		}

		// Property set
		if( nFlag != 0 ) {
			// 선택된 오토셰이프의 속성 변경
			EV.SHAPE_PROPERTY shapeProperty = EvInterface.getInterface().Ev.getShapeProperty();
			// Records the same mask that is passed to ISetShapeProperty below.
			shapeProperty.nFormatSelector = nFlag;
			// All 18 fields are assigned on every call, absent ones as null, so nothing from an
			// earlier use of this property object carries over.
			shapeProperty.shapeQuickStyleInfo = stShapeQuickStyle;
			shapeProperty.shapeFillInfo = stShapeFill;
			shapeProperty.shapeLineColorInfo = stShapeLineColor;
			shapeProperty.shapeLineStyleInfo = stShapeLineStyle;
			shapeProperty.shapeShadowInfo = stShapeShadow;
			shapeProperty.shapeReflectionInfo = stShapeReflection;
			shapeProperty.shapeGlowInfo = stShapeGlow;
			shapeProperty.shapeSoftEdgeInfo = stShapeSoftedge;
			shapeProperty.shape3DFormatInfo = st3dFormat;
			shapeProperty.shape3DRotationInfo = st3dRotation;
			shapeProperty.shapePictureCorrectionInfo = stPictureCorrection;
			shapeProperty.shapePictureColorInfo = stPictureColor;
			shapeProperty.shapeArtisticEffectInfo = stArtisticEffect;
			shapeProperty.shapeCroppingInfo = stCropping;
			shapeProperty.shapeSizeInfo = stShapeSize;
			shapeProperty.shapeLocationInfo = stShapeLocation;
			shapeProperty.shapeTextboxInfo = stShapeTextbox;
			shapeProperty.shapeEditInfo = stShapeEdit;

			// Reached only when at least one known key was present; a table holding only other
			// keys leaves nFlag at 0 and sends nothing to the engine.
			EvInterface.getInterface().ISetShapeProperty( nFlag, bReDraw, shapeProperty );
		}
	}
}
