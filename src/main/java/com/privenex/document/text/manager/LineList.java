/*
 * Spools strings to a new timestamped text file under the print path and reads them back in the
 * same order, one per line. The constructor opens the writer, add appends lines, and finishAdd
 * closes the writer; call it before get so that buffered lines reach the file. get opens a reader
 * on first use and returns the next line. reset closes that reader so the next get starts again at
 * the first line, and delete removes the file.
 */
package com.privenex.document.text.manager;

import com.privenex.util.CMLog;
import com.privenex.define.CMDefine;
import com.privenex.porting.PLFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class LineList {

	private final String TAG = this.getClass().getSimpleName();
	
    private BufferedWriter out = null;
    private BufferedReader in = null;
    /**
     * Holds the full path of the spool file itself, not of a folder.
     */
    private String mPrintFolder;
    
    public LineList() {
    	
    	File Folder = new PLFile(CMDefine.OfficeDefaultPath.getPrintPath());
		if(!Folder.exists()) {
			if (!Folder.mkdirs()) {
				CMLog.e(TAG, "[LineList] " + Folder.getAbsolutePath() + " mkdirs fail.");
			}
		}
		// The millisecond timestamp keeps each instance on its own file, e.g.
		// ".../text_1700000000000".
		mPrintFolder = Folder.getAbsolutePath() + "/text_" + System.currentTimeMillis();
    	
		try {
            // If opening fails, out stays null, so add and finishAdd do nothing.
            out = new BufferedWriter(new FileWriter(mPrintFolder));
		} catch (IOException e) {
			CMLog.trace(e.getStackTrace());
		}
    }
    
    public void add(String str) {
        try {
        	if (out != null) {
        		// Each string becomes one line, so a string that itself contains line breaks comes
        		// back from get as several lines.
        		out.write(str);
        		out.newLine();
        	}
        } catch (IOException e) {
        	CMLog.trace(e.getStackTrace());
        }
    }
    
    public void delete() {

    	File File = new PLFile(mPrintFolder);
    	if (File.exists()) {
    		if (!File.delete()) {
        		CMLog.e(TAG, "[delete] " + File.getAbsolutePath() + " could not delete.");
    		}
    	}
    }
    
    public void finishAdd() {
        try {
        	if (out != null) {
        		out.close();
        		// Cleared so a second finishAdd call does nothing.
        		out = null;
        	}
        } catch (IOException e) {
        	CMLog.trace(e.getStackTrace());
        }
    }
    
    public String get() {
        
    	String str = null;
        try {
        	if (in == null) {
        		in = new BufferedReader(new FileReader(mPrintFolder));
        	}
            // Returns null once the end of the file is reached, and also when opening or reading
            // fails.
            str = in.readLine();
		} catch (IOException e) {
			CMLog.trace(e.getStackTrace());
		}
        
        return str;
    }
    
    public void reset() {
        try {
        	if (in != null) {
        		in.close();
        		in = null;
        	}
        } catch (IOException e) {
        	CMLog.trace(e.getStackTrace());
        }
    }
}
