/*
 * Keeps up to five keyed byte blobs in memory and saves them to a single "clipboard" file under
 * basePath. A caller first calls open with "get" or "set". In set mode, put fills the slots and
 * close writes them out. In get mode, the first get reads the file back through loadFromFile.
 * Storage goes through the SDK user-store interface when B2BConfig.USE_UserStoreData() is on,
 * otherwise through PLFile. Every open and close empties the slots, so data only lasts from one
 * session to the next through the file.
 */
package unnamed;

import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;
import com.privenex.util.FileUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ClipboardStore {

    /**
     * Directory that holds the clipboard file; close and loadFromFile both append "/clipboard" to
     * it.
     */
    public final String basePath;
    /**
     * 0 after construction, after close, or after open with an unknown key; 1 after open("get"); 2
     * after open("set"). put works only in 2, and get and loadFromFile only in 1.
     */
    public int mode;
    /**
     * Session label written into the file's first 16-byte field; open cuts it to at most 16 bytes.
     */
    public String label;
    /**
     * Keys for the five slots, paired by index with data0 to data4; clearSlots sets each to ""
     * rather than null.
     */
    public final String[] keys;
    /**
     * Slots are filled from data0 upward with no gaps, so the first null slot marks the end for
     * put, get and close alike.
     */
    public byte[] data0;
    public byte[] data1;
    public byte[] data2;
    public byte[] data3;
    public byte[] data4;
    /**
     * Set by the first put after open, so that only that put wipes the slots; close writes the
     * file only when it is true.
     */
    public boolean modified;
    /**
     * Set once loadFromFile finishes reading, so later get calls reuse the slots. It stays false
     * if the file is missing or shorter than 16 bytes, and the next get tries again.
     */
    public boolean loaded;

    public ClipboardStore(String systemPath) {
        this.label = "";
        this.keys = new String[5];
        this.data0 = null;
        this.data1 = null;
        this.data2 = null;
        this.data3 = null;
        this.data4 = null;
        this.modified = false;
        this.loaded = false;
        this.mode = 0;
        this.basePath = systemPath;
    }

    /**
     * Stores a copy of data under key, only in set mode, and ignores an empty key or empty data.
     * The scan takes the first empty slot or the slot whose key equals the cut key. When all five
     * slots hold other keys, the data is dropped without notice.
     */
    public final void put(String key, byte[] data) {
        if (this.mode != 2 || key.length() == 0 || data == null || data.length == 0) {
            return;
        }
        if (!this.modified) {
            clearSlots();
            this.modified = true;
        }
        // Keys longer than 10 bytes are cut to their first 10 bytes so they fit the fixed 10-byte
        // key field that close writes; a lookup key gets the same cut before comparing.
        byte[] keyBytes = key.getBytes();
        if (keyBytes.length > 10) {
            key = new String(keyBytes, 0, 10);
        }
        for (int i = 0; i < 5; i++) {
            byte[] slotData;
            switch (i) {
                case 0:
                    slotData = this.data0;
                    break;
                case 1:
                    slotData = this.data1;
                    break;
                case 2:
                    slotData = this.data2;
                    break;
                case 3:
                    slotData = this.data3;
                    break;
                case 4:
                    slotData = this.data4;
                    break;
                default:
                    slotData = null;
                    break;
            }
            // An empty slot is reached before any match only when the key is new, because slots
            // fill in order.
            if (slotData == null) {
                this.keys[i] = key;
                switch (i) {
                    case 0:
                        this.data0 = data.clone();
                        return;
                    case 1:
                        this.data1 = data.clone();
                        return;
                    case 2:
                        this.data2 = data.clone();
                        return;
                    case 3:
                        this.data3 = data.clone();
                        return;
                    case 4:
                        this.data4 = data.clone();
                        return;
                    default:
                        return;
                }
            }
            // Replacing an existing key keeps its slot position, so a rewrite does not reorder the
            // file.
            if (this.keys[i].compareTo(key) == 0) {
                switch (i) {
                    case 0:
                        this.data0 = null;
                        this.data0 = data.clone();
                        break;
                    case 1:
                        this.data1 = null;
                        this.data1 = data.clone();
                        break;
                    case 2:
                        this.data2 = null;
                        this.data2 = data.clone();
                        break;
                    case 3:
                        this.data3 = null;
                        this.data3 = data.clone();
                        break;
                    case 4:
                        this.data4 = null;
                        this.data4 = data.clone();
                        break;
                }
                this.keys[i] = key;
                return;
            }
        }
    }

    /**
     * Returns the bytes stored under key in get mode, loading the file on first use. The returned
     * array is the slot itself, not a copy, so a caller that changes it changes what later calls
     * see. Null means the wrong mode, an empty key, or no such key among the filled slots.
     */
    public final byte[] get(String key) {
        if (this.mode != 1 || this.modified) {
            return null;
        }
        if (!this.loaded) {
            loadFromFile();
        }
        if (key.length() == 0) {
            return null;
        }
        byte[] keyBytes = key.getBytes();
        if (keyBytes.length > 10) {
            key = new String(keyBytes, 0, 10);
        }
        for (int i = 0; i < 5; i++) {
            byte[] slotData;
            switch (i) {
                case 0:
                    slotData = this.data0;
                    break;
                case 1:
                    slotData = this.data1;
                    break;
                case 2:
                    slotData = this.data2;
                    break;
                case 3:
                    slotData = this.data3;
                    break;
                case 4:
                    slotData = this.data4;
                    break;
                default:
                    slotData = null;
                    break;
            }
            // Reaching an empty slot ends the search early, since nothing is stored past it.
            if (slotData == null) {
                return null;
            }
            if (this.keys[i].compareTo(key) == 0) {
                switch (i) {
                    case 0:
                        return this.data0;
                    case 1:
                        return this.data1;
                    case 2:
                        return this.data2;
                    case 3:
                        return this.data3;
                    case 4:
                        return this.data4;
                    default:
                        return null;
                }
            }
        }
        return null;
    }

    /**
     * Starts a session: it empties the slots, stores the label cut to 16 bytes, and picks the mode
     * from key. Anything other than "get" or "set" leaves mode 0, so put and get both do nothing.
     * loaded and modified are reset so the next get rereads the file and the next put clears the
     * slots.
     */
    public final void open(String key, String sessionId) {
        clearSlots();
        if (sessionId.length() == 0) {
            this.label = "";
        } else {
            byte[] labelBytes = sessionId.getBytes();
            if (labelBytes.length > 16) {
                this.label = new String(labelBytes, 0, 16);
            } else {
                this.label = sessionId;
            }
        }
        this.mode = 0;
        if (key.compareTo("get") == 0) {
            this.mode = 1;
        } else if (key.compareTo("set") == 0) {
            this.mode = 2;
        }
        this.loaded = false;
        this.modified = false;
    }

    /**
     * Writes the slots to the file when a set session has changed them, then always resets to the
     * empty mode-0 state. If the file cannot be created or opened, the write is skipped; an
     * IOException while writing is logged and the stream is still closed. Layout: a 16-byte label
     * field, then for each slot a 10-byte key field, a 10-byte decimal length field, the data, and
     * the four marker bytes -1, -2, -3, -4. Example: label "ab", key "k" and 3 data bytes give 16
     * + 10 + 10 + 3 + 4 = 43 bytes.
     */
    public final void close() {
        int headerLen;
        writeFile:
        if (this.mode == 2 && this.modified && this.mode == 2) {
            String filePath = this.basePath + "/clipboard";
            OutputStream outputStream;
            if (B2BConfig.USE_UserStoreData()) {
                boolean exist = InterfaceManager.getInstance().getSdkInterface().mIUserStoreData.fileExists(filePath);
                outputStream = InterfaceManager.getInstance().getSdkInterface().mIUserStoreData.writeFile(filePath, !exist);
            } else {
                PLFile file = new PLFile(filePath);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        CMLog.trace(e.getStackTrace());
                        break writeFile;
                    }
                }
                FileUtils.changePermissions(file, true, true, true, false);
                try {
                    outputStream = new PLFileOutputStream(file);
                } catch (FileNotFoundException e) {
                    CMLog.trace(e.getStackTrace());
                    break writeFile;
                }
            }
            int labelLen = this.label.length();
            byte[] padding = new byte[16];
            try {
                if (labelLen > 0) {
                    byte[] labelBytes = this.label.getBytes();
                    headerLen = labelBytes.length;
                    outputStream.write(labelBytes);
                } else {
                    headerLen = 0;
                }
                // Zero bytes pad each short field to its fixed width; bytesToString later stops at
                // the first zero to recover the text.
                if (headerLen < 16) {
                    outputStream.write(padding, 0, 16 - headerLen);
                }
                for (int i = 0; i < 5; i++) {
                    byte[] slotData;
                    switch (i) {
                        case 0:
                            slotData = this.data0;
                            break;
                        case 1:
                            slotData = this.data1;
                            break;
                        case 2:
                            slotData = this.data2;
                            break;
                        case 3:
                            slotData = this.data3;
                            break;
                        case 4:
                            slotData = this.data4;
                            break;
                        default:
                            slotData = null;
                            break;
                    }
                    // Slots after the first empty one are not written, matching the gap-free fill
                    // that put keeps.
                    if (slotData == null) {
                        break;
                    }
                    byte[] keyBytes = this.keys[i].getBytes();
                    int keyLen = keyBytes.length;
                    outputStream.write(keyBytes);
                    if (keyLen < 10) {
                        outputStream.write(padding, 0, 10 - keyLen);
                    }
                    // The length is written as decimal text, so 3 data bytes become "3" followed
                    // by nine zero bytes, which loadFromFile reads back with Integer.parseInt.
                    byte[] dataLenBytes = Integer.toString(slotData.length).getBytes();
                    int dataLenLen = dataLenBytes.length;
                    outputStream.write(dataLenBytes);
                    if (dataLenLen < 10) {
                        outputStream.write(padding, 0, 10 - dataLenLen);
                    }
                    outputStream.write(slotData);
                    outputStream.write(-1);
                    outputStream.write(-2);
                    outputStream.write(-3);
                    outputStream.write(-4);
                }
            } catch (IOException e) {
                CMLog.trace(e.getStackTrace());
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        CMLog.trace(e.getStackTrace());
                    }
                }
            }
        }
        // Reached on every path, including after a failed write, so the store never stays in set
        // mode after close.
        clearSlots();
        this.label = "";
        this.loaded = false;
        this.modified = false;
        this.mode = 0;
    }

    /**
     * Resets all five keys to "" and drops all data references; open, put, close and loadFromFile
     * call it to start from empty slots.
     */
    public final void clearSlots() {
        this.keys[0] = "";
        this.keys[1] = "";
        this.keys[2] = "";
        this.keys[3] = "";
        this.keys[4] = "";
        this.data0 = null;
        this.data1 = null;
        this.data2 = null;
        this.data3 = null;
        this.data4 = null;
    }

    /**
     * Reads the file written by close back into the slots, only in get mode. Each record is
     * checked against the bytes left and against its end marker. The loop stops at the first
     * record that does not fit or fails a check, and keeps the records already read. For the
     * 43-byte example: bytesRead starts at 16, the key and length fields raise it to 36, 36 + 3
     * stays within 43, the marker raises it to 43, and the next pass ends because 43 exceeds 43 -
     * 10.
     */
    public final void loadFromFile() {
        if (this.mode != 1) {
            return;
        }
        clearSlots();
        String filePath = this.basePath + "/clipboard";
        PLFile file = new PLFile(filePath);
        InputStream inputStream;
        int fileSize;
        if (B2BConfig.USE_UserStoreData()) {
            if (!InterfaceManager.getInstance().getSdkInterface().mIUserStoreData.fileExists(filePath)) {
                return;
            }
            inputStream = InterfaceManager.getInstance().getSdkInterface().mIUserStoreData.readFile(filePath);
            fileSize = InterfaceManager.getInstance().getSdkInterface().mIUserStoreData.getLength(filePath);
        } else {
            if (!file.exists()) {
                return;
            }
            try {
                inputStream = new PLFileInputStream(file);
            } catch (IOException e) {
                CMLog.trace(e.getStackTrace());
                inputStream = null;
            }
            if (inputStream == null) {
                return;
            }
            fileSize = (int) file.length();
        }
        // A file shorter than the 16-byte label field holds no records, so the stream is closed
        // and loaded stays false.
        if (fileSize < 16) {
            try {
                inputStream.close();
                return;
            } catch (IOException e) {
                CMLog.trace(e.getStackTrace());
                return;
            }
        }
        byte[] labelBuf = new byte[16];
        byte[] keyBuf = new byte[10];
        byte[] endBuf = new byte[4];
        try {
            int bytesRead = 16;
            inputStream.read(labelBuf);
            bytesToString(labelBuf);
            String key = "";
            int dataLen = 0;
            for (int i = 0; i < 5 && bytesRead <= fileSize - 10; i++) {
                inputStream.read(keyBuf);
                key = bytesToString(keyBuf);
                // bytesRead has not yet counted the key field here, so this stops when the key and
                // length fields together would pass the end of the file.
                if (bytesRead + 10 > fileSize - 10) {
                    break;
                }
                try {
                    inputStream.read(keyBuf);
                    String lenStr = bytesToString(keyBuf);
                    dataLen = Integer.parseInt(lenStr);
                } catch (Exception e) {
                    CMLog.trace(e.getStackTrace());
                }
                bytesRead += 20;
                if (dataLen < 1 || bytesRead + dataLen > fileSize) {
                    break;
                }
                byte[] dataBuf = new byte[dataLen];
                bytesRead += dataLen;
                inputStream.read(dataBuf);
                if (bytesRead > fileSize - 4) {
                    break;
                }
                inputStream.read(endBuf);
                bytesRead += 4;
                // A record whose four trailing bytes are not the markers close writes is not
                // stored, and the read ends there.
                if (endBuf[0] != -1 || endBuf[1] != -2 || endBuf[2] != -3 || endBuf[3] != -4) {
                    break;
                }
                switch (i) {
                    case 0:
                        this.keys[0] = key;
                        this.data0 = dataBuf.clone();
                        break;
                    case 1:
                        this.keys[1] = key;
                        this.data1 = dataBuf.clone();
                        break;
                    case 2:
                        this.keys[2] = key;
                        this.data2 = dataBuf.clone();
                        break;
                    case 3:
                        this.keys[3] = key;
                        this.data3 = dataBuf.clone();
                        break;
                    case 4:
                        this.keys[4] = key;
                        this.data4 = dataBuf.clone();
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    CMLog.trace(e.getStackTrace());
                }
            }
        }
        // Set even when the loop stopped early, so a damaged file is not reread during this
        // session.
        this.loaded = true;
    }

    /**
     * Turns a zero-padded fixed-width field into text by taking the bytes before the first zero
     * byte. An empty array, or one starting with zero, gives ""; an array with no zero byte is
     * used whole.
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes.length == 0) {
            return "";
        }
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == 0) {
                return i != 0 ? new String(bytes, 0, i) : "";
            }
        }
        return new String(bytes);
    }
}
