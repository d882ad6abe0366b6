/*
 * Maps file extensions to drawable icon ids, string type-label ids and decoded icon bitmaps, all
 * built once inside a lazily created singleton. Construction fills three static maps: extension to
 * icon id, extension to type label id, and icon id to Bitmap. Core office, text, pdf, csv, rtf and
 * zip extensions are always registered. The others are registered only when
 * CMModelDefine.isSupportDocument accepts them or when an installed activity answers a VIEW intent
 * for the extension's MIME type. Lookups lowercase the extension and fall back to the unknown icon
 * and label; getInstance must run before any lookup, because the maps stay null until then.
 */
package com.privenex.file;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.privenex.define.CMModelDefine;
import com.privenex.branovex6.R;
import com.privenex.util.FileUtils;

import java.util.HashMap;
import java.util.List;

public class IconManager
{
	/**
	 * Volatile so that the unsynchronized first null check in getInstance sees a fully constructed
	 * instance published by another thread.
	 */
	private static volatile IconManager			mFileIconManager = null;
	/**
	 * Static, yet assigned by the instance constructor, so it is null until getInstance has run
	 * once. Keys are the lowercase literals used in loadIconResourceToMap.
	 */
	private static HashMap<String, Integer>		mResIconMap = null;
	private static HashMap<String, Integer>		mResTypeMap = null;
	/**
	 * Keyed by icon resource id, not by extension, so extensions that share a drawable share one
	 * Bitmap. ICON_RES_DOT equals ICON_RES_DOC, for example, so both resolve to a single entry.
	 */
	private static HashMap<Integer, Bitmap>		mBmpIconMap = null;

	/**
	 * The maps must exist before loadIconResourceToMap runs, because it only puts into them.
	 */
	private IconManager(Context aCtx) {
		mResIconMap = new HashMap<String, Integer>();
		mResTypeMap = new HashMap<String, Integer>();
		mBmpIconMap = new HashMap<Integer, Bitmap>();
		loadIconResourceToMap(aCtx);
	}
	
	/**
	 * Double-checked locking: only the Context passed on the call that creates the instance is
	 * used, and later contexts are ignored. The registered extensions therefore reflect the apps
	 * installed at that moment and are not refreshed afterwards.
	 */
	public static IconManager getInstance(Context aCtx) {
		if(mFileIconManager == null) {
			synchronized(IconManager.class) {
				if(mFileIconManager == null) {
					mFileIconManager = new IconManager(aCtx);
				}
			}
		}
		return mFileIconManager;
	}
	
	/**
	 * extension<br> 
	 * ico_file_xxx resource id return
	 * @param aExt
	 * @return id : ico_file_xxx resource id
	 */
	public int getResIdByExt(String aExt) {
	    // Returned for null, empty or unregistered extensions, and also for extensions skipped at
	    // load time because no viewer was found.
	    int resId = ICON_RES_ETC;
	    
	    if(aExt != null && aExt.length() != 0) {
	        // Lowercasing makes the lookup case-insensitive: "PDF" and "Pdf" both find the "pdf"
	        // entry.
	        if(mResIconMap.containsKey(aExt.toLowerCase()))
	            resId = mResIconMap.get(aExt.toLowerCase());
	    }
	    return resId;
    }
	
	/**
	 * aFileName<br> 
	 * ico_file_xxx resource id return
	 * @param aFileName
	 * @return id : ico_file_xxx resource id
	 */
	public int getResIdByFileName(String aFileName) {
	    // The extension is whatever follows the last dot. "report.final.PDF" gives "PDF" and the
	    // pdf icon. "README" has no dot, and "archive." ends with one; both give an empty
	    // extension, which getResIdByExt turns into ICON_RES_ETC.
	    int resId = ICON_RES_ETC;
	    
	    if(aFileName != null && aFileName.length() != 0) {
	        int dotnum = aFileName.lastIndexOf('.');
	        String ext = "";
	        
	        if(dotnum >= 0)
	            ext = aFileName.substring(dotnum+1);

	        resId = getResIdByExt(ext);
	    }
	    return resId;
	}
	
	
	/**
	 * Works like getResIdByExt but reads the type map, returning a string resource id for a
	 * human-readable type label instead of a drawable id.
	 */
	public int getTypeByExt(String aExt) {
	    int resId = TYPE_RES_ETC;
        
        if(aExt != null && aExt.length() != 0) {
            if(mResTypeMap.containsKey(aExt.toLowerCase()))
                resId = mResTypeMap.get(aExt.toLowerCase());
        }
        return resId;
	}
	
	/**
	 * Splits the name at the last dot exactly as getResIdByFileName does, so a name with no dot,
	 * or with a trailing dot, yields TYPE_RES_ETC.
	 */
	public int getTypeByFileName(String aFileName) {
        int typeId = TYPE_RES_ETC;
        
        if(aFileName != null && aFileName.length() != 0) {
            int dotnum = aFileName.lastIndexOf('.');
            String ext = "";
            
            if(dotnum >= 0)
                ext = aFileName.substring(dotnum+1);

            typeId = getTypeByExt(ext);
        }
        return typeId;
    }
	
	/**
	 * True only when the extension's registered icon id equals ICON_RES_IMG. Because image
	 * extensions go through setResMap, "jpg" counts as an image only if some installed activity
	 * could view it when the maps were built.
	 */
	public boolean isImageExt(String aExt) {
	    boolean bRet = false;
	    
	    if(aExt == null)
	        return bRet;
	    if(aExt.length() == 0 )
	        return bRet;
	    
	    if(mResIconMap.containsKey(aExt.toLowerCase()))
	           bRet = mResIconMap.get(aExt.toLowerCase()) == ICON_RES_IMG;
	    
	    return bRet;
	}
	
	/**
	 * Resolves the extension to an icon id first and then to its decoded bitmap. Every icon id
	 * placed in mResIconMap also gets a bitmap during loading, and the else branch hands back the
	 * unknown-file bitmap. The result can still be null, because BitmapFactory.decodeResource
	 * returns null when a drawable cannot be decoded as a bitmap.
	 */
	public Bitmap getBmpByExt(String aExt) {
	    int resId = getResIdByExt(aExt);
	    Bitmap bmp = null;
	    
	    if(mBmpIconMap.containsKey(resId))
	        bmp = mBmpIconMap.get(resId);
	    else
	        bmp = mBmpIconMap.get(ICON_RES_ETC);
	    return bmp;
	}
	
	/**
	 * Returns the single shared image-icon Bitmap instance, the same object getBmpByExt returns
	 * for every image extension.
	 */
	public Bitmap getImageBmp() {
	    return mBmpIconMap.get(ICON_RES_IMG);
	}
	
	/**
	 * Drawable ids used both as values in mResIconMap and as keys in mBmpIconMap. Several
	 * constants point at the same drawable: DOT and DOC, DOTX and DOCX, XLT and XLS, POT and PPT,
	 * PPSX and PPS, ASC and TXT.
	 */
	public final static int ICON_RES_DOC				= R.drawable.ico_file_doc;
    public final static int ICON_RES_DOCX				= R.drawable.ico_file_docx;
    public final static int ICON_RES_DOT				= R.drawable.ico_file_doc;
    public final static int ICON_RES_DOTX				= R.drawable.ico_file_docx;
    public final static int ICON_RES_DOCM               = R.drawable.ico_file_docm;
    public final static int ICON_RES_ODT                = R.drawable.ico_file_odt;
    public final static int ICON_RES_XLS				= R.drawable.ico_file_xls;
    public final static int ICON_RES_XLSX      			= R.drawable.ico_file_xlsx;
    public final static int ICON_RES_XLT				= R.drawable.ico_file_xls;
    public final static int ICON_RES_XLTX				= R.drawable.ico_file_xlsx;
    public final static int ICON_RES_XLSM               = R.drawable.ico_file_xlsm;
    public final static int ICON_RES_PPT				= R.drawable.ico_file_ppt;
    public final static int ICON_RES_PPTX				= R.drawable.ico_file_pptx;
    public final static int ICON_RES_POT                = R.drawable.ico_file_ppt;
    public final static int ICON_RES_POTX               = R.drawable.ico_file_pptx;
    public final static int ICON_RES_PPS				= R.drawable.ico_file_pps;
    public final static int ICON_RES_PPSX				= R.drawable.ico_file_pps;
    public final static int ICON_RES_PPTM               = R.drawable.ico_file_pptm;
    public final static int ICON_RES_TXT				= R.drawable.ico_file_txt;
    public final static int ICON_RES_ASC                = R.drawable.ico_file_txt;
    public final static int ICON_RES_HWP				= R.drawable.ico_file_hwp;
    public final static int ICON_RES_PDF				= R.drawable.ico_file_pdf;
    public final static int ICON_RES_XML				= R.drawable.ico_file_xml;
    public final static int ICON_RES_CSV				= R.drawable.ico_file_csv;
    public final static int ICON_RES_RTF				= R.drawable.ico_file_rtf;
    public final static int ICON_RES_ZIP				= R.drawable.ico_file_zip;
    
    public final static int ICON_RES_EXE				= R.drawable.ico_file_apkexe; // apk, exe
    public final static int ICON_RES_IMG				= R.drawable.ico_file_image;
    public final static int ICON_RES_AUDIO				= R.drawable.ico_file_sound;
    public final static int ICON_RES_VIDEO				= R.drawable.ico_file_movie;
    public final static int ICON_RES_HTML				= R.drawable.ico_file_html;
    public final static int ICON_RES_VCARD				= R.drawable.ico_file_contact;
    public final static int ICON_RES_VCS				= R.drawable.ico_file_vcs;
    public final static int ICON_RES_VNT				= R.drawable.ico_file_vnt;
    public final static int ICON_RES_ETC                = R.drawable.ico_file_unknown;
    
    /**
     * String resource ids for type labels. Some formats borrow another label: DOCM and ODT show
     * the docx label, XLSM the xlsx label, PPTM the pptx label, and VNT shares the unknown label
     * with ETC.
     */
    public final static int TYPE_RES_DOC				= R.string.fm_property_type_doc;
    public final static int TYPE_RES_DOCX				= R.string.fm_property_type_docx;
    public final static int TYPE_RES_DOT				= R.string.fm_property_type_doc;
    public final static int TYPE_RES_DOTX				= R.string.fm_property_type_docx;
    public final static int TYPE_RES_DOCM               = R.string.fm_property_type_docx;
    public final static int TYPE_RES_ODT                = R.string.fm_property_type_docx;
    
    
    public final static int TYPE_RES_XLS				= R.string.fm_property_type_xls;
    public final static int TYPE_RES_XLSX      			= R.string.fm_property_type_xlsx;
    public final static int TYPE_RES_XLT				= R.string.fm_property_type_xls;
    public final static int TYPE_RES_XLTX				= R.string.fm_property_type_xlsx;
    public final static int TYPE_RES_XLSM               = R.string.fm_property_type_xlsx;
    
    public final static int TYPE_RES_PPT				= R.string.fm_property_type_ppt;
    public final static int TYPE_RES_PPTX				= R.string.fm_property_type_pptx;
    public final static int TYPE_RES_POT                = R.string.fm_property_type_ppt;
    public final static int TYPE_RES_POTX               = R.string.fm_property_type_pptx;
    public final static int TYPE_RES_PPTM               = R.string.fm_property_type_pptx;
    public final static int TYPE_RES_PPS				= R.string.fm_property_type_pps;
    public final static int TYPE_RES_PPSX				= R.string.fm_property_type_ppsx;
    
    public final static int TYPE_RES_TXT				= R.string.fm_property_type_text;
    public final static int TYPE_RES_ASC                = R.string.fm_property_type_text;
    public final static int TYPE_RES_HWP				= R.string.fm_property_type_hwp;
    public final static int TYPE_RES_PDF				= R.string.fm_property_type_pdf;
    public final static int TYPE_RES_XML				= R.string.fm_property_type_xml;
    public final static int TYPE_RES_CSV				= R.string.fm_property_type_csv;
    public final static int TYPE_RES_RTF				= R.string.fm_property_type_rtf;
    public final static int TYPE_RES_ZIP				= R.string.fm_property_type_zip;
    
    public final static int TYPE_RES_EXE				= R.string.fm_property_type_app; // apk, exe
    public final static int TYPE_RES_IMG				= R.string.fm_property_type_image;
    public final static int TYPE_RES_AUDIO				= R.string.fm_property_type_audio;
    public final static int TYPE_RES_VIDEO				= R.string.fm_property_type_video;
    public final static int TYPE_RES_HTML				= R.string.fm_property_type_html;
    public final static int TYPE_RES_VCARD				= R.string.fm_property_type_vcard;
    public final static int TYPE_RES_VCS				= R.string.fm_property_type_vcs;
    public final static int TYPE_RES_VNT				= R.string.fm_property_type_unknown;
    public final static int TYPE_RES_ETC                = R.string.fm_property_type_unknown;
    
    
    // Checks whether any installed activity can view a file with this extension
    private static boolean isExcutable(Context aCtx, String ext)
    {
        boolean isContain = false;
        Uri uri = null;
        // The intent carries only an action, plus data and type once a MIME type is known, so any
        // activity that views that MIME type for a file URI can match.
        Intent intent = new Intent("android.intent.action.VIEW");
        // The extension is lowercased only for the MIME lookup; setResMap stores it as passed,
        // which matches lookups because every caller passes lowercase literals.
        String mimetype = FileUtils.getMimeTypeFromExtension(ext.toLowerCase());
        
        // With no known MIME type the method returns false, so setResMap skips the extension and
        // it falls back to the unknown icon and label.
        if( mimetype != null)
        {
            // Builds a file-scheme URI ending in the extension purely to shape the query; no file
            // at this path is read or required.
            String url = "file://mnt/sdcard/a." + ext;
            
            uri = Uri.parse(url);
            intent.setDataAndType(uri, mimetype);
            
            
            PackageManager pm = aCtx.getPackageManager();
            // MATCH_DEFAULT_ONLY keeps only activities that declare the default category, the ones
            // an implicit startActivity with this intent could launch.
            List<ResolveInfo> list = pm.queryIntentActivities(intent,  PackageManager.MATCH_DEFAULT_ONLY);
    
            // A single matching activity is enough to treat the extension as viewable.
            if(list.size() != 0)
                isContain = true;
            else
                isContain = false;
        }    
        return isContain;
    }
    
    /**
     * Registers the icon and type for an extension together, or neither, so the two maps always
     * agree on which extensions they hold. Bitmaps are not added here; each caller decodes its
     * group's bitmap separately.
     */
    private static void setResMap(Context aCtx, String ext, int icon, int type)
    {
        if( isExcutable(aCtx,ext) )
        {
            mResIconMap.put(ext, icon);
            mResTypeMap.put(ext, type);
        }
    }

	/**
	 * Each block registers one or more extensions and then decodes the bitmap for the icon id they
	 * use. Every setResMap call runs a PackageManager query, so this first getInstance call does
	 * many queries on the calling thread.
	 */
	private static void loadIconResourceToMap(Context aCtx) {
		Resources res = aCtx.getResources();

		mResTypeMap.put("doc", TYPE_RES_DOC);
		mResIconMap.put("doc", ICON_RES_DOC);
		mBmpIconMap.put(ICON_RES_DOC, BitmapFactory.decodeResource(res, ICON_RES_DOC));
		
		mResTypeMap.put("docx", TYPE_RES_DOCX);
        mResIconMap.put("docx", ICON_RES_DOCX);
        mBmpIconMap.put(ICON_RES_DOCX, BitmapFactory.decodeResource(res, ICON_RES_DOCX));

        // Template formats are registered unconditionally when CMModelDefine reports document
        // support. Otherwise they depend on an installed viewer.
        if(CMModelDefine.isSupportDocument("dot")) {
            mResTypeMap.put("dot", TYPE_RES_DOT);
            mResIconMap.put("dot", ICON_RES_DOT);
        } else {
            setResMap(aCtx, "dot", ICON_RES_DOT, TYPE_RES_DOT);
        }
		// The bitmap is decoded whether or not "dot" was registered. Because ICON_RES_DOT equals
		// ICON_RES_DOC, this replaces the entry from the doc block with a fresh decode of the same
		// drawable.
		mBmpIconMap.put(ICON_RES_DOT, BitmapFactory.decodeResource(res, ICON_RES_DOT));
		
		if(CMModelDefine.isSupportDocument("dotx")) {
	        mResTypeMap.put("dotx", TYPE_RES_DOTX);
	        mResIconMap.put("dotx", ICON_RES_DOTX);
		} else {
            setResMap(aCtx, "dotx", ICON_RES_DOTX, TYPE_RES_DOTX);
		}
        mBmpIconMap.put(ICON_RES_DOTX, BitmapFactory.decodeResource(res, ICON_RES_DOTX));

		mResTypeMap.put("xls", TYPE_RES_XLS);
		mResIconMap.put("xls", ICON_RES_XLS);
		mBmpIconMap.put(ICON_RES_XLS, BitmapFactory.decodeResource(res, ICON_RES_XLS));
		
		mResTypeMap.put("xlsx", TYPE_RES_XLSX);
        mResIconMap.put("xlsx", ICON_RES_XLSX);
        mBmpIconMap.put(ICON_RES_XLSX, BitmapFactory.decodeResource(res, ICON_RES_XLSX));
        
        if(CMModelDefine.isSupportDocument("xlt")) {
            mResTypeMap.put("xlt", TYPE_RES_XLT);
            mResIconMap.put("xlt", ICON_RES_XLT);
        } else {
            setResMap(aCtx, "xlt", ICON_RES_XLT, TYPE_RES_XLT);
        }
		mBmpIconMap.put(ICON_RES_XLT, BitmapFactory.decodeResource(res, ICON_RES_XLT));
		
		if(CMModelDefine.isSupportDocument("xltx")) {
	        mResTypeMap.put("xltx", TYPE_RES_XLTX);
	        mResIconMap.put("xltx", ICON_RES_XLTX);
		} else {
            setResMap(aCtx, "xltx", ICON_RES_XLTX, TYPE_RES_XLTX);
		}
        mBmpIconMap.put(ICON_RES_XLTX, BitmapFactory.decodeResource(res, ICON_RES_XLTX));

		mResTypeMap.put("ppt", TYPE_RES_PPT);
		mResIconMap.put("ppt", ICON_RES_PPT);
		mBmpIconMap.put(ICON_RES_PPT, BitmapFactory.decodeResource(res, ICON_RES_PPT));
		
		mResTypeMap.put("pptx", TYPE_RES_PPTX);
        mResIconMap.put("pptx", ICON_RES_PPTX);
        mBmpIconMap.put(ICON_RES_PPTX, BitmapFactory.decodeResource(res, ICON_RES_PPTX));

        if(CMModelDefine.isSupportDocument("pot")) {
            mResTypeMap.put("pot", TYPE_RES_POT);
            mResIconMap.put("pot", ICON_RES_POT);
        } else {
            setResMap(aCtx, "pot", ICON_RES_POT, TYPE_RES_POT);
        }
		mBmpIconMap.put(ICON_RES_POT, BitmapFactory.decodeResource(res, ICON_RES_POT));
		
		if(CMModelDefine.isSupportDocument("potx")) {
	        mResTypeMap.put("potx", TYPE_RES_POTX);
	        mResIconMap.put("potx", ICON_RES_POTX);
		} else {
            setResMap(aCtx, "potx", ICON_RES_POTX, TYPE_RES_POTX);
		}
        mBmpIconMap.put(ICON_RES_POTX, BitmapFactory.decodeResource(res, ICON_RES_POTX));
        
        if(CMModelDefine.isSupportDocument("pps")) {
	        mResTypeMap.put("pps", TYPE_RES_PPS);
	        mResIconMap.put("pps", ICON_RES_PPS);
		} else {
	        setResMap(aCtx, "pps", ICON_RES_PPS, TYPE_RES_PPS);
		}
        mBmpIconMap.put(ICON_RES_PPS, BitmapFactory.decodeResource(res, ICON_RES_PPS));
        
        if(CMModelDefine.isSupportDocument("ppsx")) {
	        mResTypeMap.put("ppsx", TYPE_RES_PPSX);
	        mResIconMap.put("ppsx", ICON_RES_PPSX);
		} else {
            setResMap(aCtx, "ppsx", ICON_RES_PPSX, TYPE_RES_PPSX);
		}
        mBmpIconMap.put(ICON_RES_PPSX, BitmapFactory.decodeResource(res, ICON_RES_PPSX));
        
        
		// Like the other core formats, txt and asc are registered without any viewer check.
		mResTypeMap.put("txt", TYPE_RES_TXT);
		mResIconMap.put("txt", ICON_RES_TXT);
		mBmpIconMap.put(ICON_RES_TXT, BitmapFactory.decodeResource(res, ICON_RES_TXT));
		
		mResTypeMap.put("asc", TYPE_RES_ASC);
        mResIconMap.put("asc", ICON_RES_ASC);
        mBmpIconMap.put(ICON_RES_ASC, BitmapFactory.decodeResource(res, ICON_RES_ASC));

		mResTypeMap.put("hwp", TYPE_RES_HWP);
		mResIconMap.put("hwp", ICON_RES_HWP);
		mBmpIconMap.put(ICON_RES_HWP, BitmapFactory.decodeResource(res, ICON_RES_HWP));
		
		mResTypeMap.put("pdf", TYPE_RES_PDF);
		mResIconMap.put("pdf", ICON_RES_PDF);
		mBmpIconMap.put(ICON_RES_PDF, BitmapFactory.decodeResource(res, ICON_RES_PDF));

		
        // xml follows the same support-or-viewer rule as the template formats, while csv, rtf and
        // zip below are always registered.
        if(CMModelDefine.isSupportDocument("xml")) {
	        mResTypeMap.put("xml", TYPE_RES_XML);
	        mResIconMap.put("xml", ICON_RES_XML);
		} else {
            setResMap(aCtx, "xml", ICON_RES_XML, TYPE_RES_XML);
		}
        mBmpIconMap.put(ICON_RES_XML, BitmapFactory.decodeResource(res, ICON_RES_XML));
        
		mResTypeMap.put("csv", TYPE_RES_CSV);
		mResIconMap.put("csv", ICON_RES_CSV);
		mBmpIconMap.put(ICON_RES_CSV, BitmapFactory.decodeResource(res, ICON_RES_CSV));

		mResTypeMap.put("rtf", TYPE_RES_RTF);
		mResIconMap.put("rtf", ICON_RES_RTF);
		mBmpIconMap.put(ICON_RES_RTF, BitmapFactory.decodeResource(res, ICON_RES_RTF));
		
		mResTypeMap.put("zip", TYPE_RES_ZIP);
		mResIconMap.put("zip", ICON_RES_ZIP);
		mBmpIconMap.put(ICON_RES_ZIP, BitmapFactory.decodeResource(res, ICON_RES_ZIP));
		
		
		// Executable and package extensions all share one icon and label and are registered only
		// if an installed activity can view them.
		setResMap(aCtx, "apk", ICON_RES_EXE, TYPE_RES_EXE);
        setResMap(aCtx, "exe", ICON_RES_EXE, TYPE_RES_EXE);
        setResMap(aCtx, "com", ICON_RES_EXE, TYPE_RES_EXE);
        setResMap(aCtx, "pkg", ICON_RES_EXE, TYPE_RES_EXE);
        mBmpIconMap.put(ICON_RES_EXE, BitmapFactory.decodeResource(res, ICON_RES_EXE));
				
		// Each image extension is checked separately, so on a given device some image formats may
		// be registered while others fall back to the unknown icon.
		setResMap(aCtx, "ico", ICON_RES_IMG, TYPE_RES_IMG);
		setResMap(aCtx, "img", ICON_RES_IMG, TYPE_RES_IMG);
		setResMap(aCtx, "tga", ICON_RES_IMG, TYPE_RES_IMG);
		setResMap(aCtx, "jpeg", ICON_RES_IMG, TYPE_RES_IMG);
		setResMap(aCtx, "jpg", ICON_RES_IMG, TYPE_RES_IMG);
		setResMap(aCtx, "bmp", ICON_RES_IMG, TYPE_RES_IMG);
		setResMap(aCtx, "gif", ICON_RES_IMG, TYPE_RES_IMG);
		setResMap(aCtx, "png", ICON_RES_IMG, TYPE_RES_IMG); 
	    setResMap(aCtx, "wbmp", ICON_RES_IMG, TYPE_RES_IMG);
		setResMap(aCtx, "pcx", ICON_RES_IMG, TYPE_RES_IMG);
		setResMap(aCtx, "wmf", ICON_RES_IMG, TYPE_RES_IMG);
		setResMap(aCtx, "emf", ICON_RES_IMG, TYPE_RES_IMG);
		setResMap(aCtx, "tif", ICON_RES_IMG, TYPE_RES_IMG);
		setResMap(aCtx, "tiff", ICON_RES_IMG, TYPE_RES_IMG);
		setResMap(aCtx, "mpo", ICON_RES_IMG, TYPE_RES_IMG);
		setResMap(aCtx, "dci", ICON_RES_IMG, TYPE_RES_IMG);
        setResMap(aCtx, "jps", ICON_RES_IMG, TYPE_RES_IMG);
        
        // One bitmap serves every image extension that passed the viewer check; it is also what
        // getImageBmp returns.
        mBmpIconMap.put(ICON_RES_IMG, BitmapFactory.decodeResource(res, ICON_RES_IMG));
        
        
        
		// Audio extensions share one icon and label; each needs both a known MIME type and a
		// matching viewer to be registered.
		setResMap(aCtx, "aac", ICON_RES_AUDIO, TYPE_RES_AUDIO);
		setResMap(aCtx, "amr", ICON_RES_AUDIO, TYPE_RES_AUDIO);
		setResMap(aCtx, "imy", ICON_RES_AUDIO, TYPE_RES_AUDIO);
		setResMap(aCtx, "mp3", ICON_RES_AUDIO, TYPE_RES_AUDIO);
		setResMap(aCtx, "wma", ICON_RES_AUDIO, TYPE_RES_AUDIO);
		setResMap(aCtx, "wav", ICON_RES_AUDIO, TYPE_RES_AUDIO);
		setResMap(aCtx, "ogg", ICON_RES_AUDIO, TYPE_RES_AUDIO);
		setResMap(aCtx, "mid", ICON_RES_AUDIO, TYPE_RES_AUDIO);
		setResMap(aCtx, "midi", ICON_RES_AUDIO, TYPE_RES_AUDIO);
		setResMap(aCtx, "m4a", ICON_RES_AUDIO, TYPE_RES_AUDIO);
		setResMap(aCtx, "mmf", ICON_RES_AUDIO, TYPE_RES_AUDIO);
		setResMap(aCtx, "xmf", ICON_RES_AUDIO, TYPE_RES_AUDIO);
		setResMap(aCtx, "3ga", ICON_RES_AUDIO, TYPE_RES_AUDIO);
 		setResMap(aCtx, "flac", ICON_RES_AUDIO, TYPE_RES_AUDIO);
 		setResMap(aCtx, "qcp", ICON_RES_AUDIO, TYPE_RES_AUDIO);
 		setResMap(aCtx, "mpga", ICON_RES_AUDIO, TYPE_RES_AUDIO);
 		setResMap(aCtx, "mxmf", ICON_RES_AUDIO, TYPE_RES_AUDIO);
        
        mBmpIconMap.put(ICON_RES_AUDIO, BitmapFactory.decodeResource(res, ICON_RES_AUDIO));
        
		// Video extensions follow the same rule. One missing from the MIME table, or with no
		// installed player, keeps the unknown icon.
		setResMap(aCtx, "avi", ICON_RES_VIDEO, TYPE_RES_VIDEO);  
		setResMap(aCtx, "mp4", ICON_RES_VIDEO, TYPE_RES_VIDEO);
		setResMap(aCtx, "mpg", ICON_RES_VIDEO, TYPE_RES_VIDEO);
		setResMap(aCtx, "mpeg", ICON_RES_VIDEO, TYPE_RES_VIDEO);
		setResMap(aCtx, "mkv", ICON_RES_VIDEO, TYPE_RES_VIDEO);   
		setResMap(aCtx, "mov", ICON_RES_VIDEO, TYPE_RES_VIDEO);
		setResMap(aCtx, "divx", ICON_RES_VIDEO, TYPE_RES_VIDEO);
		setResMap(aCtx, "3gp", ICON_RES_VIDEO, TYPE_RES_VIDEO); 
		setResMap(aCtx, "3gpp", ICON_RES_VIDEO, TYPE_RES_VIDEO);
		setResMap(aCtx, "3g2", ICON_RES_VIDEO, TYPE_RES_VIDEO); 
		setResMap(aCtx, "asf", ICON_RES_VIDEO, TYPE_RES_VIDEO); 
		setResMap(aCtx, "wmv", ICON_RES_VIDEO, TYPE_RES_VIDEO);
		setResMap(aCtx, "m4v", ICON_RES_VIDEO, TYPE_RES_VIDEO); 
		setResMap(aCtx, "k3g", ICON_RES_VIDEO, TYPE_RES_VIDEO);
		setResMap(aCtx, "skm", ICON_RES_VIDEO, TYPE_RES_VIDEO);
		setResMap(aCtx, "ts", ICON_RES_VIDEO, TYPE_RES_VIDEO);
		setResMap(aCtx, "flv", ICON_RES_VIDEO, TYPE_RES_VIDEO);
		setResMap(aCtx, "dmb", ICON_RES_VIDEO, TYPE_RES_VIDEO);
		setResMap(aCtx, "rm", ICON_RES_VIDEO, TYPE_RES_VIDEO);
		setResMap(aCtx, "rmvb", ICON_RES_VIDEO, TYPE_RES_VIDEO);
        
        mBmpIconMap.put(ICON_RES_VIDEO, BitmapFactory.decodeResource(res, ICON_RES_VIDEO));
        
		// Web page extensions go through the same viewer check and share the html icon and label.
		setResMap(aCtx, "htm", ICON_RES_HTML, TYPE_RES_HTML);
		setResMap(aCtx, "html", ICON_RES_HTML, TYPE_RES_HTML);
		setResMap(aCtx, "mht", ICON_RES_HTML, TYPE_RES_HTML);
		setResMap(aCtx, "mhtml", ICON_RES_HTML, TYPE_RES_HTML);
        
        mBmpIconMap.put(ICON_RES_HTML, BitmapFactory.decodeResource(res, ICON_RES_HTML));
        
        // vcf, vcs and vnt each have their own icon, but vnt's type label is the unknown one.
        setResMap(aCtx, "vcf", ICON_RES_VCARD, TYPE_RES_VCARD);
        mBmpIconMap.put(ICON_RES_VCARD, BitmapFactory.decodeResource(res, ICON_RES_VCARD));

		setResMap(aCtx, "vcs", ICON_RES_VCS, TYPE_RES_VCS);
		mBmpIconMap.put(ICON_RES_VCS, BitmapFactory.decodeResource(res, ICON_RES_VCS));
		
		setResMap(aCtx, "vnt", ICON_RES_VNT, TYPE_RES_VNT);
		mBmpIconMap.put(ICON_RES_VNT, BitmapFactory.decodeResource(res, ICON_RES_VNT));
		
		// Decoded last and unconditionally, so the fallback used by getBmpByExt for unregistered
		// extensions always has an entry.
		mBmpIconMap.put(ICON_RES_ETC, BitmapFactory.decodeResource(res, ICON_RES_ETC));
    }
}
