/*
 * Keeps up to five format-tagged byte blocks with a caller name and stores them in a file named
 * "clipboard" under the directory given to the constructor. Open picks a session mode: in "set"
 * mode SetData and Empty fill the in-memory slots and Close writes them out; in "get" mode the
 * first call to GetData or GetCaller reads the file back into the slots. The file holds a 16-byte
 * zero-padded caller, then for each entry a 10-byte zero-padded format name, a 10-byte zero-padded
 * decimal length, the data and a four-byte tail 0xff 0xfe 0xfd 0xfc. Storage goes through the user
 * store interface when B2BConfig enables it and through PLFile streams otherwise.
 */
package com.privenex.document.function.clipboard;

import com.privenex.util.CMLog;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BrClipboardManager {
    public static final String CLIPBOARD_MANAGER_SET = "set";
    public static final String CLIPBOARD_MANAGER_GET = "get";
    public static final String CLIPBOARD_MANAGER_CF_TEXT = "text";
    public static final String CLIPBOARD_MANAGER_CF_HTML = "html";
    public static final String CLIPBOARD_MANAGER_CF_IMG_PATH = "imgpath";

    /**
     * Session modes set by Open; every public operation checks m_nUseType against them and does
     * nothing, or returns null or false, in the wrong mode.
     */
    private static final int CLIPBOARD_MANAGER_USE_NONE = 0x00;
    private static final int CLIPBOARD_MANAGER_USE_GET = 0x01;
    private static final int CLIPBOARD_MANAGER_USE_SET = 0x02;

    private static final String CLIPBOARD_MANAGER_DATA = "clipboard";

    /**
     * Caller given to Open, cut to at most 16 bytes so it fits the file header.
     */
    private String m_pszCaller = "";
    /**
     * Caller read back from the file header in get mode; initData clears it.
     */
    private String m_pszSaveCaller = "";
    private int m_nUseType;
    /**
     * True once readDataFile has finished in the current session, so the file is read at most once
     * per Open.
     */
    private boolean m_bReadFile = false;
    /**
     * Set by SetData and Empty when the slots have been changed; Close writes the file only when
     * this is true in set mode, and in get mode a true value makes GetData return null.
     */
    private boolean m_bSetData = false;
    private String mStrClipboardPath;

    /**
     * mFormat[i] names the data in mDataI; slots fill from 0 upward, and the first null data slot
     * marks the end of the entries in every loop.
     */
    private String[] mFormat = new String[5];
    private byte[] mData0 = null;
    private byte[] mData1 = null;
    private byte[] mData2 = null;
    private byte[] mData3 = null;
    private byte[] mData4 = null;


    /**
     * Turns a fixed-width zero-padded field into a string using the platform default charset,
     * stopping at the first zero byte; for example 'h','t','m','l',0,0 gives "html", a leading
     * zero gives "", and a field with no zero byte is decoded whole.
     */
    private String byteToString(byte[] data) {
        String str = "";

        if(data != null) {
            int nLen = data.length;
            if(nLen != 0) {
                for(int i = 0; i < nLen; i++) {
                    // If the string before the zero is nonempty, str is set and the whole-array
                    // fallback below is skipped.
                    if(data[i] == 0) {
                        if(i == 0) {
                            return "";
                        }
                        str = new String(data, 0, i);
                        break;
                    }
                }

                if(str.isEmpty()) {
                    str = new String(data);
                }
            }
        }

        return str;
    }

    public BrClipboardManager(String strClipboardPath) {
        m_bSetData = false;
        m_bReadFile = false;
        m_nUseType = CLIPBOARD_MANAGER_USE_NONE;
        mStrClipboardPath = strClipboardPath;
    }

    /**
     * Writes the file only for a set session that changed data, then clears all slots and returns
     * to the no-mode state; the result is always true.
     */
    public boolean Close() {
        if(m_nUseType == CLIPBOARD_MANAGER_USE_SET && m_bSetData == true) {
            saveDataFile();
        }

        initData();
        m_pszCaller = "";

        m_bReadFile = false;
        m_bSetData = false;

        m_nUseType = CLIPBOARD_MANAGER_USE_NONE;

        return true;
    }

    /**
     * Clears the slots but marks data as set, so a set session closed afterwards writes a file
     * holding only the caller and no entries.
     */
    public void Empty() {
        initData();
        m_bSetData = true;
    }

    /**
     * In get mode this gives the caller stored in the file, reading it first if needed; in any
     * other mode it gives the caller passed to Open.
     */
    public String GetCaller() {
        if(m_nUseType == CLIPBOARD_MANAGER_USE_GET) {
            if(m_bReadFile == false) {
                readDataFile();
            }

            return m_pszSaveCaller;
        }

        return m_pszCaller;
    }

    /**
     * Returns the stored array itself, not a copy, so changing it changes the slot until the next
     * read or Close.
     */
    public byte[] GetData(String pszFormat) {
        if(m_nUseType != CLIPBOARD_MANAGER_USE_GET || m_bSetData != false)
            return null;

        if(m_bReadFile == false) {
            readDataFile();
        }

        if(pszFormat == null || pszFormat.length() == 0) {
            return null;
        }
        // Cuts the format to 10 bytes, as SetData does, so a long name matches the truncated name
        // that was stored.
        byte[] bflen = pszFormat.getBytes();
        if(bflen.length > 10) {
            pszFormat = new String(bflen,0,10);
        }

        for(int i = 0; i < 5; i++) {
            boolean bDataIsNull = false;
            switch(i) {
            case 0:
                if(mData0 == null)
                    bDataIsNull = true;
                break;
            case 1:
                if(mData1 == null)
                    bDataIsNull = true;
                break;
            case 2:
                if(mData2 == null)
                    bDataIsNull = true;
                break;
            case 3:
                if(mData3 == null)
                    bDataIsNull = true;
                break;
            case 4:
                if(mData4 == null)
                    bDataIsNull = true;
                break;
            }
            // Slots are contiguous, so the first empty slot ends the search.
            if(bDataIsNull == true)
                break;

            if(mFormat[i].compareTo(pszFormat) == 0) {
                switch(i) {
                case 0:
                    return mData0;
                case 1:
                    return mData1;
                case 2:
                    return mData2;
                case 3:
                    return mData3;
                case 4:
                    return mData4;
                }
            }
        }

        return null;
    }

    /**
     * Always clears earlier slots and flags; a mode other than "get" or "set", or null, leaves the
     * manager unusable until the next Open.
     */
    public void Open(String pszMode, String pszCaller) {
        initData();

        if(pszCaller == null || pszCaller.length() == 0) {
            m_pszCaller = "";
        } else {
            // The 16-byte limit is in encoded bytes, matching the caller field width in the file.
            byte[] bflen = pszCaller.getBytes();
            if(bflen.length > 16) {
                m_pszCaller = new String(bflen,0,16);
            } else {
                m_pszCaller = pszCaller;
            }

        }

        m_nUseType = CLIPBOARD_MANAGER_USE_NONE;
        if(pszMode != null) {
            if(pszMode.compareTo(CLIPBOARD_MANAGER_GET) == 0) {
                m_nUseType = CLIPBOARD_MANAGER_USE_GET;
            } else if(pszMode.compareTo(CLIPBOARD_MANAGER_SET) == 0) {
                m_nUseType = CLIPBOARD_MANAGER_USE_SET;
            }
        }

        m_bReadFile = false;
        m_bSetData = false;
    }

    /**
     * Returns false outside set mode or for an empty format or empty data; otherwise stores a copy
     * of pData under the format, replacing an existing entry with the same name.
     */
    public boolean SetData(String pszFormat, byte[] pData) {
        if(m_nUseType != CLIPBOARD_MANAGER_USE_SET) {
            return false;
        }

        if(pszFormat == null || pszFormat.length() == 0 || pData == null || pData.length == 0) {
            return false;
        }

        // The first SetData of a session starts from empty slots, so only data set in this session
        // is saved.
        if(m_bSetData == false) {
            initData();
            m_bSetData = true;
        }

        byte[] bflen = pszFormat.getBytes();
        if(bflen.length > 10) {
            pszFormat = new String(bflen,0,10);
        }

        // i survives the loop: it ends at the first empty slot, where a new format is appended.
        int i;
        for(i = 0; i < 5; i++) {
            byte[] temp = null;
            switch(i) {
            case 0:
                temp = mData0;
                break;
            case 1:
                temp = mData1;
                break;
            case 2:
                temp = mData2;
                break;
            case 3:
                temp = mData3;
                break;
            case 4:
                temp = mData4;
                break;
            }
            if(temp == null) {
                break;
            }

            // an existing entry with the same format is replaced
            if(mFormat[i].compareTo(pszFormat) == 0) {
                switch(i) {
                case 0:
                    mData0 = pData.clone();
                    break;
                case 1:
                    mData1 = pData.clone();
                    break;
                case 2:
                    mData2 = pData.clone();
                    break;
                case 3:
                    mData3 = pData.clone();
                    break;
                case 4:
                    mData4 = pData.clone();
                    break;
                }
                mFormat[i] = pszFormat;
                return true;
            }
        }

        // Reached when no existing slot had this format; the entry goes into the first free slot
        // found above.
        mFormat[i] = pszFormat;

        switch(i) {
        case 0:
            mData0 = pData.clone();
            break;
        case 1:
            mData1 = pData.clone();
            break;
        case 2:
            mData2 = pData.clone();
            break;
        case 3:
            mData3 = pData.clone();
            break;
        case 4:
            mData4 = pData.clone();
            break;
        }

        return true;
    }

    /**
     * Resets all five formats to "" rather than null, so compareTo in the search loops never sees
     * a null format.
     */
    public void initData() {
        mFormat[4] = "";
        mFormat[3] = "";
        mFormat[2] = "";
        mFormat[1] = "";
        mFormat[0] = "";

        mData0 = null;
        mData1 = null;
        mData2 = null;
        mData3 = null;
        mData4 = null;

        m_pszSaveCaller = "";
    }

    /**
     * Loads entries from the file in get mode; returns false when the file is missing, cannot be
     * opened or is shorter than the 16-byte header, and in those cases m_bReadFile stays false so
     * later calls try again.
     */
    public boolean readDataFile() {
        if(m_nUseType != CLIPBOARD_MANAGER_USE_GET) {
            return false;
        }

        initData();

        String strDataFile = mStrClipboardPath + "/" + CLIPBOARD_MANAGER_DATA;

        InputStream stream;
        int available;

        PLFile dataFile = new PLFile(strDataFile);

        // The user store reports the length separately; the PLFile branch uses the file length,
        // and both give the byte count that bounds the parse.
        if(B2BConfig.USE_UserStoreData()) {
            if(!InterfaceManager.getInstance().getSdkInterface().mIUserStoreData.fileExists(strDataFile)) {
                return false;
            }
            stream = InterfaceManager.getInstance().getSdkInterface().mIUserStoreData.readFile(strDataFile);
            available = InterfaceManager.getInstance().getSdkInterface().mIUserStoreData.getLength(strDataFile);
        } else {
            if(!dataFile.exists())
                return false;

            try {
                stream = new PLFileInputStream(dataFile);
            } catch(IOException e) {
                CMLog.trace(e.getStackTrace());
                stream = null;
            }

            if(stream == null)
                return false;

            available = (int)dataFile.length();
        }

        // A file too short for the caller field is rejected before any field is read.
        if(available < 16) {
            try {
                stream.close();
            } catch(IOException e) {
                CMLog.trace(e.getStackTrace());
            }
            return false;
        }

        // Field widths must match saveDataFile: 16 for the caller, 10 for the format, 10 for the
        // length and 4 for the tail.
        byte[] bzCaller = new byte[16];
        byte[] bzFormat = new byte[10];
        byte[] bzDataLen = new byte[10];
        byte[] bzData;
        byte[] bzTail = new byte[4];
        int dataLen = 0;
        String strFormat;
        int pos = 0;
        int index = 0;

        try {
            stream.read(bzCaller);
            m_pszSaveCaller = null;
            m_pszSaveCaller = byteToString(bzCaller);
            pos+=16;

            // pos counts bytes consumed and each field is checked against available before it is
            // read; for one entry with 5 data bytes, available is 16+10+10+5+4 = 45 and pos goes
            // 16, 26, 36, 41, 45, passing every check.
            do {
                if(pos > available - 10)
                    break;
                else
                    pos+=10;

                stream.read(bzFormat);

                strFormat = byteToString(bzFormat);

                if(pos > available - 10)
                    break;
                else
                    pos+=10;

                try {
                    stream.read(bzDataLen);
                    String strDataLen = byteToString(bzDataLen);
                    // If the length field does not parse, the error is only logged and dataLen
                    // keeps the value it had before, which is 0 for the first entry and ends the
                    // loop.
                    dataLen = Integer.parseInt(strDataLen);
                } catch(Exception e) {
                    CMLog.trace(e.getStackTrace());
                }
                // A zero or negative length ends parsing, since saveDataFile writes only entries
                // with data.
                if(dataLen < 1)
                    break;

                // Data that would run past the end of the file stops parsing, and earlier entries
                // are kept.
                if(pos + dataLen > available)
                    break;
                else
                    pos+=dataLen;

                bzData = new byte[dataLen];
                stream.read(bzData);

                if(pos > available - 4)
                    break;
                else
                    pos+=4;

                stream.read(bzTail);

                // An entry is stored only when its tail matches the marker; a wrong tail ends the
                // loop and drops that entry.
                if(bzTail[0] == (byte)0xff && bzTail[1] == (byte)0xfe && bzTail[2] == (byte)0xfd && bzTail[3] == (byte)0xfc) {
                    switch(index) {
                    case 0:
                        mFormat[0] = strFormat;
                        mData0 = bzData.clone();
                        break;

                    case 1:
                        mFormat[1] = strFormat;
                        mData1 = bzData.clone();
                        break;

                    case 2:
                        mFormat[2] = strFormat;
                        mData2 = bzData.clone();
                        break;

                    case 3:
                        mFormat[3] = strFormat;
                        mData3 = bzData.clone();
                        break;
                    case 4:
                        mFormat[4] = strFormat;
                        mData4 = bzData.clone();
                        break;
                    }

                    // At most five entries are loaded, matching the five slots.
                    if(++index == 5)
                        break;
                } else
                    break;
            } while(true);
        } catch(IOException e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            if(stream != null) {
                try {
                    stream.close();
                } catch(IOException e) {
                    CMLog.trace(e.getStackTrace());
                }
            }
        }

        // Reached even if an IOException stopped the loop, so a partly read file still counts as
        // read and keeps whatever entries were stored.
        m_bReadFile = true;

        return true;
    }

    /**
     * Writes the caller and each filled slot in order; returns false only when the file or stream
     * cannot be created, while write errors are only logged and the result is still true.
     */
    public boolean saveDataFile() {
        if(m_nUseType != CLIPBOARD_MANAGER_USE_SET) {
            return false;
        }

        String strDataFile = mStrClipboardPath + "/" + CLIPBOARD_MANAGER_DATA;

        OutputStream outputStream = null;
        if(B2BConfig.USE_UserStoreData()) {
            boolean bCreated = InterfaceManager.getInstance().getSdkInterface().mIUserStoreData.fileExists(strDataFile);
            // The second argument is true when the file does not exist yet.
            outputStream = InterfaceManager.getInstance().getSdkInterface().mIUserStoreData.writeFile(strDataFile, bCreated?false:true);
        } else {
            PLFile dataFile = new PLFile(strDataFile);

            if(!dataFile.exists()) {
                try {
                    dataFile.createNewFile();
                } catch(IOException e) {
                    CMLog.trace(e.getStackTrace());
                    return false;
                }
            }
            FileUtils.changePermissions(dataFile, true, true, true, false);
            try {
                outputStream = new PLFileOutputStream(dataFile);
            } catch(FileNotFoundException e) {
                CMLog.trace(e.getStackTrace());
                return false;
            }
        }

        // dummy10 holds 16 zero bytes and serves as padding for the 16-byte caller field and for
        // the 10-byte fields.
        int nLen = m_pszCaller.length();
        int nRealLen;
        byte[] dummy10 = new byte[16];
        byte[] bytesData = null;

        try {
            if(nLen > 0) {
                bytesData = m_pszCaller.getBytes();
                nRealLen = bytesData.length;
                outputStream.write(bytesData);
            } else {
                nRealLen = 0;
            }

            // For example a 6-byte caller is followed by 10 zero bytes to fill the 16-byte header.
            if(nRealLen < 16) {
                outputStream.write(dummy10, 0, 16 - nRealLen);
            }

            for(int i = 0; i < 5; i++) {
                byte[] pData = null;
                switch(i) {
                case 0:
                    pData = mData0;
                    break;
                case 1:
                    pData = mData1;
                    break;
                case 2:
                    pData = mData2;
                    break;
                case 3:
                    pData = mData3;
                    break;
                case 4:
                    pData = mData4;
                    break;
                }

                if(pData == null)
                    break;

                String strFormat = mFormat[i];
                nLen = strFormat.length();
                bytesData = strFormat.getBytes();
                nRealLen = bytesData.length;
                outputStream.write(bytesData);

                if(nRealLen < 10) {
                    outputStream.write(dummy10, 0, 10 - nRealLen);
                }

                // The length is written as decimal digits padded with zeros, so 1234 bytes become
                // "1234" followed by six zero bytes, which byteToString and Integer.parseInt in
                // readDataFile turn back into 1234.
                byte[] len = Integer.toString(pData.length).getBytes();
                int len2 = len.length;
                outputStream.write(len);

                if(len2 < 10) {
                    outputStream.write(dummy10, 0, 10 - len2);
                }
                outputStream.write(pData);
                outputStream.write(0xff);
                outputStream.write(0xfe);
                outputStream.write(0xfd);
                outputStream.write(0xfc);
            }
        } catch(IOException e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            if(outputStream != null) {
                try {
                    outputStream.close();
                } catch(IOException e) {
                    CMLog.trace(e.getStackTrace());
                }
            }
        }

        // A set session with no entries still produces a 16-byte file, which readDataFile accepts
        // with no entries.
        return true;
    }
}
