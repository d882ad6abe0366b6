/*
 * Keeps an editable text document mostly on disk: the source is decoded in 12000-byte reads, cut
 * into blocks of at most 3000 characters and written to a buffer file, while a list of TextBlock
 * entries records each block's file number, byte range and character count. Only a window of
 * neighbouring blocks, grown until it holds at least 21000 characters or covers every block, is
 * kept in an in-memory StringBuffer. The editor's insert, delete and replace calls change that
 * window and adjust the counts, and loadBuffer writes a changed window back before it loads the
 * next window. Write-backs either rewrite the buffer file from the edited block onward, or put
 * re-split blocks into a new numbered file, so blocks can point at different files. Saving copies
 * every block's bytes, in list order, to the target path after an optional UTF-16 byte-order mark,
 * and each file step picks java.nio channels or EvInterface handle calls per call through
 * isMemoryOpen.
 */
package com.privenex.document.text.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import com.privenex.util.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLStatFs;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import e.p.b.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every public edit method addresses blocks by their position in m_BlockOffsetList, so any split,
 * merge or removal shifts the indices of the blocks after it, and callers must not keep indices
 * across a loadBuffer call.
 */
public class TextBufferManager implements TEConstant.Size, TEConstant.StringReference {

    private final String TAG = getClass().getSimpleName();

    public EvInterface mInterface;
    /**
     * Buffer length right after the last loadBuffer; getBufferChangedLen and replaceFileBuffer1
     * compare the current buffer length against it to measure how far the window grew or shrank.
     */
    private int m_nLoadingBufLen;

    private String m_strLoadingEncoding = null;

    /**
     * The constructor, both load paths, both rewrite paths and replaceMemBuffer add an empty
     * TextBlock when the list would otherwise be empty, so index 0 stays valid for callers.
     */
    private LinkedList<TextBlock> m_BlockOffsetList = null; //!< 버퍼 파일에서의 각 Block 들의 파일 번호, Start , End Offset, 문자 수를 갖고 있는 리스트
    private StringBuffer    m_Buffer = new StringBuffer();  //!< 버퍼 파일의 일부분 Memory Buffer
    private int		m_nBufferBlockCount = 1;                //!< Memory Buffer에 포함된 Block count
    /**
     * Together with m_nBufferBlockEnd this is an inclusive index range of the blocks held in
     * m_Buffer; getBlockOffsetInBuffer answers only for indices inside that range and returns 0
     * for all others.
     */
    private int		m_nBufferBlockStart = 0;                //!< Memory Buffer에 포함된 BlockListStart Index
    private int		m_nBufferBlockEnd = 0;                  //!< Memory Buffer에 포함된 BlockListEnd Index
    private boolean m_bBufferChanged = false;               //!< Memory Buffer의 Text 가 변했는가 여부 .

    /**
     * Character count of the most recent short chunk (3000 characters or fewer) made by a load or
     * rewrite loop; it becomes the m_nCharCount of the block built from that chunk.
     */
    private int		m_nLastBlockLen = 0;
    private AtomicBoolean    m_stopReading = null;          //!< Open File 중단 Flag

    /**
     * While the buffer is marked changed, getTotalTextLength counts the whole buffer length in
     * place of this block's stored count.
     */
    private int m_nLoadingBlock = 0;                        //!< 현재 Memory Buffer Load중인 Block 번호
    /**
     * The value -1 means no block is marked. replaceFileBuffer1 uses this value directly as a list
     * index, so insertMemBuffer or replaceMemBuffer must set it before that call.
     */
    private int	m_nChangedBlock = -1;                       //!< 현재 Memory Buffer 가 변경된 Block 번호

    private boolean	m_bIsNewFile = false;                   //!< 신규로 만들어진 File 인지 여부
    /**
     * File number 0 is PATH_TEXTBUFFER itself and number n of 1 or more is PATH_TEXTBUFFER with n
     * appended, so every cleanup loop runs from 0 to this count inclusive.
     */
    private int     m_nTempFileCount = 0;                   //!< 현재 까지 저장한 Temp 파일 수

    /**
     * Cached character total: the load loops fill it, the rewrite in replaceFileBuffer resets it,
     * and getTotalTextLen recomputes it from the block list when the buffer has changed.
     */
    private int m_nTotalTextLen = 0;
    /**
     * While this flag is set, a save leaves the new-file flag as it is.
     */
    private boolean m_bIsTempSave = false;

    private Activity m_activity = null;
    private TextEditorInterface m_EditorContainer = null;

    private String PATH_TEXTBUFFER;                         //!< Block 데이터를 저장하는 버퍼 파일 경로
    private String PATH_TEXTBUFFER_TEMP;                    //!< 버퍼 파일 갱신시 사용하는 임시 파일 경로

    /**
     * Running totals of block character counts, where entry i holds the characters up to and
     * including block i. Only calcBlockCharCount adds to it, so it reflects block sizes as of the
     * last load.
     */
    private ArrayList<Integer> m_BlockCharCountList;

    /**
     * TextBufferManager
     * text 파일 내용을 블럭단위로 나누어 버퍼 파일에 저장하고
     * 일부 블럭만 Memory Buffer 에 올려서 처리한다.
     */
    public TextBufferManager (Context context, TextEditorInterface editorContainer, String impExpEncoding) {

        // All buffer files of this instance live in the office temp folder.
        final String PATH_ROOT_TEMP = CMDefine.OfficeDefaultPath.getTempPath();

        File path_root = new PLFile(PATH_ROOT_TEMP);
        // If the folder cannot be created the failure is only logged and construction continues.
        if ( !path_root.exists() ) {
            if ( !path_root.mkdirs() ) {
                CMLog.e(TAG, "[TextBufferManager] " + path_root.getAbsolutePath() + " could not create.");
            }
        }

        // The buffer path and the scratch path share one millisecond stamp, so the numbered
        // successors and the scratch file of one instance share the same base name.
        long _time = System.currentTimeMillis();

        PATH_TEXTBUFFER         = path_root.getAbsolutePath() + "/text_"      + _time;
        PATH_TEXTBUFFER_TEMP    = path_root.getAbsolutePath() + "/text_temp_" + _time;

        // The context must be an Activity, or the cast throws ClassCastException; it is later used
        // for UI-thread toasts and for content-resolver access.
        m_activity = (Activity) context;
        m_EditorContainer = editorContainer;
        m_strLoadingEncoding = impExpEncoding;

        m_BlockOffsetList = new LinkedList<TextBlock>();
        // Starts with one empty block so that index 0 is valid before any file has been loaded.
        m_BlockOffsetList.add(new TextBlock());

        // The same AtomicBoolean is handed out by getStopFlag, so another thread can stop a load
        // in progress through either setter or the returned object.
        m_stopReading = new AtomicBoolean(false);

        // Handle-based file access used by every _memory variant.
        mInterface = EvInterface.getInterface();

        m_BlockCharCountList = new ArrayList<Integer>();
    }

    /**
     * 변경된 Block 을 새 Temp 파일(text_<시간><번호>)에 저장하고 Block 정보를 갱신한다.
     * p_bIsNew 가 true 이면 앞 3000자와 나머지 두 Block 으로 분할 저장한다.
     * @param p_nIndex
     * @param p_str
     * @param p_bIsNew
     */
    private void processBlockChange(int p_nIndex, String p_str, boolean p_bIsNew) {
        // The memory or file choice is made on every call, not once when the object is built.
        if (InterfaceManager.getInstance().isMemoryOpen())
            processBlockChange_memory(p_nIndex, p_str, p_bIsNew);
        else
            processBlockChange_file(p_nIndex, p_str, p_bIsNew);
    }

    /**
     * Writes the block text to a new numbered file instead of editing the buffer file in place, so
     * the byte offsets of every other block stay valid; the entry at p_nIndex is replaced by one
     * that points at file m_nTempFileCount.
     */
    private void processBlockChange_file(int p_nIndex, String p_str, boolean p_bIsNew) {
        RandomAccessFile randomAccessFile = null;
        FileChannel fileChannel = null;
        try {
            // The count is raised first so that the new number names both the file written here
            // and the entries created below.
            m_nTempFileCount++;
            File file = new PLFile(PATH_TEXTBUFFER + m_nTempFileCount);
            randomAccessFile = new RandomAccessFile(file, "rw");	//!< 파일 write mode
            fileChannel = randomAccessFile.getChannel();

            // With p_bIsNew the first 3000 characters become one block and the rest a second
            // block; for example 5000 characters give blocks of 3000 and 2000 characters, the
            // second starting at the first block's byte end in the same file. The split needs at
            // least 3000 characters.
            int nCharCount = p_bIsNew ? 3000 : p_str.length();
            String strTmp = p_str.substring(0, nCharCount);
            // Byte offsets come from encoding with m_strLoadingEncoding, so for multibyte
            // encodings they differ from the character counts kept beside them.
            byte[] arrByte = strTmp.getBytes(m_strLoadingEncoding);
            TextBlock tbTmp = new TextBlock(m_nTempFileCount, 0, arrByte.length, nCharCount);
            // Remove and re-add at the same index replaces the entry without shifting any other
            // entry.
            m_BlockOffsetList.remove(p_nIndex);
            m_BlockOffsetList.add(p_nIndex, tbTmp);
            ByteBuffer byteBuf = ByteBuffer.allocateDirect(arrByte.length);
            byteBuf.put(arrByte);
            byteBuf.flip();
            fileChannel.write(byteBuf);
            // Positions the channel at the end of the first block so that the remainder is written
            // straight after it.
            fileChannel.position(tbTmp.m_nEndOffset);
            if (p_bIsNew) {
                String strRemain = p_str.substring(nCharCount);
                byte[] arrRemain = strRemain.getBytes(m_strLoadingEncoding);
                TextBlock tbRemain = new TextBlock(m_nTempFileCount, tbTmp.m_nEndOffset,
                        tbTmp.m_nEndOffset + arrRemain.length, strRemain.length());
                // Inserting after the replaced entry shifts every later block index up by one.
                m_BlockOffsetList.add(p_nIndex + 1, tbRemain);
                ByteBuffer byteBufRemain = ByteBuffer.allocateDirect(arrRemain.length);
                byteBufRemain.put(arrRemain);
                byteBufRemain.flip();
                fileChannel.write(byteBufRemain);
            }
            fileChannel.close();
            randomAccessFile.close();
        } catch (IOException e) {
            // An IOException is only logged; entries already replaced in the list stay replaced.
            CMLog.trace(e.getStackTrace());
        } finally {
            try {
                if (randomAccessFile != null)
                    randomAccessFile.close();
                if (fileChannel != null)
                    fileChannel.close();
            } catch (IOException e) {
                CMLog.trace(e.getStackTrace());
            }
        }
    }

    /**
     * Same layout as the channel version, written through an EvInterface handle opened in "w" mode
     * on the new numbered path.
     */
    private void processBlockChange_memory(int p_nIndex, String p_str, boolean p_bIsNew) {
        try {
            m_nTempFileCount++;
            long pFd = mInterface.IOpenMFile(PATH_TEXTBUFFER + m_nTempFileCount, "w");

            int nCharCount = p_bIsNew ? 3000 : p_str.length();
            byte[] arrByte = p_str.substring(0, nCharCount).getBytes(m_strLoadingEncoding);
            TextBlock tbTmp = new TextBlock(m_nTempFileCount, 0, arrByte.length, nCharCount);
            m_BlockOffsetList.remove(p_nIndex);
            m_BlockOffsetList.add(p_nIndex, tbTmp);
            mInterface.IWriteMFile(pFd, arrByte, arrByte.length);
            // Seeks to the end of the first block before the remainder is written, matching the
            // channel positioning in the file variant.
            mInterface.ISeekMFile(pFd, tbTmp.m_nEndOffset, 0);
            if (p_bIsNew) {
                String strRemain = p_str.substring(nCharCount);
                byte[] arrRemain = strRemain.getBytes(m_strLoadingEncoding);
                TextBlock tbRemain = new TextBlock(m_nTempFileCount, tbTmp.m_nEndOffset,
                        arrRemain.length + tbTmp.m_nEndOffset, strRemain.length());
                m_BlockOffsetList.add(p_nIndex + 1, tbRemain);
                mInterface.IWriteMFile(pFd, arrRemain, arrRemain.length);
            }
            mInterface.ICloseMFile(pFd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 변경된 Block 과 p_nMergeIndex Block 을 하나의 Block 으로 합쳐 새 Temp 파일에 저장한다.
     * p_bIsNew 가 true 이면 앞 3000자와 나머지 두 Block 으로 분할 저장한다.
     * @param p_nIndex
     * @param p_str
     * @param p_bIsNew
     * @param p_nMergeIndex
     */
    private void processBlockMerge(int p_nIndex, String p_str, boolean p_bIsNew, int p_nMergeIndex) {
        if (InterfaceManager.getInstance().isMemoryOpen())
            processBlockMerge_memory(p_nIndex, p_str, p_bIsNew, p_nMergeIndex);
        else
            processBlockMerge_file(p_nIndex, p_str, p_bIsNew, p_nMergeIndex);
    }

    /**
     * Replaces two adjacent entries with the block or blocks built from p_str, stored in a new
     * numbered file; the neighbour index comes from checkMergeBlock and is always one above or one
     * below.
     */
    private void processBlockMerge_file(int p_nIndex, String p_str, boolean p_bIsNew, int p_nMergeIndex) {
        RandomAccessFile randomAccessFile = null;
        FileChannel fileChannel = null;
        try {
            m_nTempFileCount++;
            File file = new PLFile(PATH_TEXTBUFFER + m_nTempFileCount);
            randomAccessFile = new RandomAccessFile(file, "rw");	//!< 파일 write mode
            fileChannel = randomAccessFile.getChannel();

            // Uses the lower index of the pair, so the new block takes the earlier position in the
            // list.
            if (p_nIndex >= p_nMergeIndex)
                p_nIndex = p_nMergeIndex;
            int nCharCount = p_bIsNew ? 3000 : p_str.length();
            // The higher entry is removed first so that the lower one is still at p_nIndex for the
            // second removal; removing in the other order would delete the block after the pair.
            m_BlockOffsetList.remove(p_nIndex + 1);
            m_BlockOffsetList.remove(p_nIndex);
            String strTmp = p_str.substring(0, nCharCount);
            byte[] arrByte = strTmp.getBytes(m_strLoadingEncoding);
            TextBlock tbTmp = new TextBlock(m_nTempFileCount, 0, arrByte.length, nCharCount);
            // The merged block goes where the pair began, and a split remainder is placed right
            // after it.
            m_BlockOffsetList.add(p_nIndex, tbTmp);
            ByteBuffer byteBuf = ByteBuffer.allocateDirect(arrByte.length);
            byteBuf.put(arrByte);
            byteBuf.flip();
            fileChannel.write(byteBuf);
            fileChannel.position(tbTmp.m_nEndOffset);
            if (p_bIsNew) {
                String strRemain = p_str.substring(nCharCount);
                byte[] arrRemain = strRemain.getBytes(m_strLoadingEncoding);
                TextBlock tbRemain = new TextBlock(m_nTempFileCount, tbTmp.m_nEndOffset,
                        tbTmp.m_nEndOffset + arrRemain.length, strRemain.length());
                m_BlockOffsetList.add(p_nIndex + 1, tbRemain);
                ByteBuffer byteBufRemain = ByteBuffer.allocateDirect(arrRemain.length);
                byteBufRemain.put(arrRemain);
                byteBufRemain.flip();
                fileChannel.write(byteBufRemain);
            }
            fileChannel.close();
            randomAccessFile.close();
        } catch (IOException e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            try {
                if (randomAccessFile != null)
                    randomAccessFile.close();
                if (fileChannel != null)
                    fileChannel.close();
            } catch (IOException e) {
                CMLog.trace(e.getStackTrace());
            }
        }
    }

    /**
     * Handle-based twin of the merge above, with the same index handling and the same removal
     * order.
     */
    private void processBlockMerge_memory(int p_nIndex, String p_str, boolean p_bIsNew, int p_nMergeIndex) {
        try {
            m_nTempFileCount++;
            long pFd = mInterface.IOpenMFile(PATH_TEXTBUFFER + m_nTempFileCount, "w");

            if (p_nIndex >= p_nMergeIndex)
                p_nIndex = p_nMergeIndex;
            int nCharCount = p_bIsNew ? 3000 : p_str.length();
            m_BlockOffsetList.remove(p_nIndex + 1);
            m_BlockOffsetList.remove(p_nIndex);
            byte[] arrByte = p_str.substring(0, nCharCount).getBytes(m_strLoadingEncoding);
            TextBlock tbTmp = new TextBlock(m_nTempFileCount, 0, arrByte.length, nCharCount);
            m_BlockOffsetList.add(p_nIndex, tbTmp);
            mInterface.IWriteMFile(pFd, arrByte, arrByte.length);
            mInterface.ISeekMFile(pFd, tbTmp.m_nEndOffset, 0);
            if (p_bIsNew) {
                String strRemain = p_str.substring(nCharCount);
                byte[] arrRemain = strRemain.getBytes(m_strLoadingEncoding);
                TextBlock tbRemain = new TextBlock(m_nTempFileCount, tbTmp.m_nEndOffset,
                        arrRemain.length + tbTmp.m_nEndOffset, strRemain.length());
                m_BlockOffsetList.add(p_nIndex + 1, tbRemain);
                mInterface.IWriteMFile(pFd, arrRemain, arrRemain.length);
            }
            mInterface.ICloseMFile(pFd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 문서를 임시저장중임을 true로 셋팅
     * @param b    true 이면 임시저장중, false 이면 임시저장 아님
     */
    public void setIsTempSave( boolean b) {
        m_bIsTempSave = b;
    }

    public boolean isTempSave() {
        return m_bIsTempSave;
    }

    /**
     * 신규 문서 여부를 true로 셋팅
     * @param b    true 이면 신규문서, false 이면 신규문서 아님
     */
    public void setIsNewFile( boolean b) {
        m_bIsNewFile = b;
    }

    public boolean isNewFile() {
        return m_bIsNewFile;
    }

    /**
     * m_nChangedBlock 블럭을 변경된 Buffer 내용으로 갱신한다.
     * 크기에 따라 Block 을 분할, 삭제 또는 이웃 Block 과 합병한다.
     */
    public void replaceFileBuffer1(String pData, int iStart, int iEnd) {

        // Finds where the changed block starts inside pData by summing the counts of the earlier
        // window blocks, so pData must be laid out like m_Buffer.
        int iSt = getBlockOffsetInBuffer(m_nChangedBlock);           // Buffer 에서 현재 Block 의 시작 Offset
        TextBlock tb = m_BlockOffsetList.get(m_nChangedBlock);      // File 에서 현재 Block 의 Offset 관련 내용
        // Estimated block size is the buffer growth since load plus the stored count; for example
        // a loaded length of 21000, a current length of 21300 and a stored count of 2800 give 3100
        // characters.
        int iSize = (m_Buffer.length() - m_nLoadingBufLen) + tb.m_nCharCount;
        String strTmp = pData.substring(iSt, iSt + iSize);              //!< 변경된 현재 Block 의 문자열
        // At 4500 characters (3000 × 1.5) or more, the text is split into a 3000-character block
        // and a remainder block.
        if (Math.abs(iSize) >= 3000 * 1.5) {
            processBlockChange(m_nChangedBlock, strTmp, true);
        } else if (iSize <= 0) {
            // 삭제 : 현재 블럭이 사라지는 조건
            m_BlockOffsetList.remove(m_nChangedBlock);
        } else {
            // Between 1 and 4499 characters a neighbour may be merged in; -1 means the block is
            // rewritten on its own.
            int mergeIndex = checkMergeBlock(m_nChangedBlock, iSize );

            if (mergeIndex >= 0) {
                int mSize = (iSize + getBlockCharCount(mergeIndex));
                // When the combined size reaches 4500, the neighbour's text is read from its file
                // and joined in document order, the earlier block first, and then split at 3000
                // characters.
                if (mSize >= 3000 * 1.5) {
                    String str = getBlockTextFromFile(mergeIndex);
                    if (m_nChangedBlock > mergeIndex)
                        str = str + strTmp;
                    else
                        str = strTmp + str;

                    processBlockMerge(m_nChangedBlock, str, true, mergeIndex);
                } else {
                    processBlockMerge(m_nChangedBlock, strTmp, false, mergeIndex);
                }
            } else {
                processBlockChange(m_nChangedBlock, strTmp, false);
            }
        }
    }

    /**
     * Rewrites entries pos1 to pos2 inclusive as fresh blocks in a new numbered file and leaves
     * all other entries and existing files untouched; replaceFileBufferM uses it when the list has
     * more than 7 blocks.
     */
    private void replaceFileBuffer2(String pData, int pos1, int pos2) {

        if (InterfaceManager.getInstance().isMemoryOpen())
            replaceFileBuffer2_memory(pData, pos1, pos2);
        else
            replaceFileBuffer2_file(pData, pos1, pos2);
    }

    private void replaceFileBuffer2_file(String pData, int pos1, int pos2) {
        RandomAccessFile randomAccessFile = null;
        FileChannel fileChannel = null;
        try{
            // Number of full 3000-character blocks and the leftover; 7500 characters give 2 full
            // blocks and a 1500-character remainder.
            int iSize = pData.length();
            int iRepeat = iSize / 3000;
            int iRemain = iSize % 3000;
            // Removes entries pos1 to pos2 inclusive. An out-of-range sublist throws, which is
            // caught, so in that case nothing is removed.
            if(pos2 >= pos1){
                try {
                    m_BlockOffsetList.subList(pos1, pos2 + 1).clear();
                } catch (IndexOutOfBoundsException e) {}
            }
            m_nTempFileCount++;
            File file = new PLFile(PATH_TEXTBUFFER + m_nTempFileCount);
            randomAccessFile = new RandomAccessFile(file, "rw");	//!< 파일 write mode
            fileChannel = randomAccessFile.getChannel();

            int iByteCount = 0;
            int idx = pos1;
            int iLastStartPos = 0;
            // idx is also the insert index, so the new blocks land in order starting at pos1, and
            // iByteCount carries each block's end offset to the next block's start.
            for (; idx < pos1 + iRepeat; idx++) {
                int iStartIndex = (idx-pos1)*3000;
                int iEndIndex = iStartIndex + 3000;
                iLastStartPos = iEndIndex;
                String strTmp = pData.substring(iStartIndex,iEndIndex);
                byte[] arrByte = strTmp.getBytes(m_strLoadingEncoding);
                TextBlock tbTmp = new TextBlock(m_nTempFileCount,iByteCount,iByteCount+arrByte.length,3000);
                m_BlockOffsetList.add(idx,tbTmp);
                ByteBuffer byteBuf = ByteBuffer.allocateDirect(arrByte.length);
                byteBuf.put(arrByte);
                byteBuf.flip();
                fileChannel.write(byteBuf);
                fileChannel.position(tbTmp.m_nEndOffset);
                iByteCount = tbTmp.m_nEndOffset;
            }
            // The remainder starts at iLastStartPos, which stays 0 when no full block was written,
            // so text shorter than 3000 characters becomes a single block.
            if(iRemain != 0){
                String strTmp = pData.substring(iLastStartPos,pData.length());
                byte[] arrByte = strTmp.getBytes(m_strLoadingEncoding);
                TextBlock tbTmp = new TextBlock(m_nTempFileCount,iByteCount,iByteCount+arrByte.length,strTmp.length());
                // After the loop idx equals pos1 + iRepeat, so the remainder block follows the
                // full blocks directly.
                m_BlockOffsetList.add(idx,tbTmp);
                ByteBuffer byteBuf = ByteBuffer.allocateDirect(arrByte.length);
                byteBuf.put(arrByte);
                byteBuf.flip();
                fileChannel.write(byteBuf);
            }
            fileChannel.close();
            randomAccessFile.close();
        } catch (IOException e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            try {
                if (fileChannel != null)
                    fileChannel.close();
                if (randomAccessFile != null)
                    randomAccessFile.close();
            } catch (IOException e) {
                CMLog.trace(e.getStackTrace());
            }
        }
    }

    /**
     * Handle-based twin of the method above, with one difference: a short tail is folded into the
     * last block.
     */
    private void replaceFileBuffer2_memory(String pData, int pos1, int pos2) {
        try {
            int iSize = pData.length();
            int iRepeat = iSize / 3000;
            int iRemain = iSize % 3000;
            // 남는 문자열이 작으면 마지막 Block 에 합친다
            if( iRemain > 0 && iRemain < 1500) {
                --iRepeat;
            }
            if(pos2 >= pos1){
                try {
                    m_BlockOffsetList.subList(pos1, pos2 + 1).clear();
                } catch (IndexOutOfBoundsException e) {}
            }
            m_nTempFileCount++;
            long pFd = mInterface.IOpenMFile(PATH_TEXTBUFFER + m_nTempFileCount, "w");

            int iByteCount = 0;
            int idx = pos1;
            int iLastStartPos = 0;
            for (; idx < pos1 + iRepeat; idx++) {
                int iStartIndex = (idx-pos1)*3000;
                int iEndIndex = iStartIndex + 3000;
                iLastStartPos = iEndIndex;
                String strTmp = pData.substring(iStartIndex,iEndIndex);
                byte[] arrByte = strTmp.getBytes(m_strLoadingEncoding);
                TextBlock tbTmp = new TextBlock(m_nTempFileCount,iByteCount,iByteCount+arrByte.length,3000);
                m_BlockOffsetList.add(idx,tbTmp);
                mInterface.IWriteMFile(pFd, arrByte, arrByte.length);
                mInterface.ISeekMFile(pFd, tbTmp.m_nEndOffset, 0);
                iByteCount = tbTmp.m_nEndOffset;
            }
            if(iRemain != 0){
                String strTmp = pData.substring(iLastStartPos,pData.length());
                byte[] arrByte = strTmp.getBytes(m_strLoadingEncoding);
                TextBlock tbTmp = new TextBlock(m_nTempFileCount,iByteCount,iByteCount+arrByte.length,strTmp.length());
                m_BlockOffsetList.add(idx,tbTmp);
                mInterface.IWriteMFile(pFd, arrByte, arrByte.length);
            }
            mInterface.ICloseMFile(pFd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 전체 Blocks 갯수에 따라 replaceFileBuffer 또는 replaceFileBuffer2 를 사용
     * @param pData
     * @param iStart
     * @param iEnd
     */
    private void replaceFileBufferM(String pData, int iStart, int iEnd) {
        // With 7 or fewer blocks the whole buffer file is rewritten from iStart onward; with more,
        // only the window entries are replaced through a new numbered file.
        if ( m_BlockOffsetList.size() <= 7 ){
            replaceFileBuffer(pData, iStart, iEnd);
        } else {
            replaceFileBuffer2(pData, iStart, iEnd);
        }
    }

    /**
     * 버퍼 파일의 iStart ~ iEnd Block 영역을 pData 로 교체하고 iStart 이후의 Block 정보를 다시 만든다.
     * @param pData
     * @param iStart
     * @param iEnd
     */
    private void replaceFileBuffer(String pData,int iStart, int iEnd) {

        if (InterfaceManager.getInstance().isMemoryOpen())
            replaceFileBuffer_memory(pData, iStart, iEnd);
        else
            replaceFileBuffer_file(pData, iStart, iEnd);
    }

    /**
     * Splices pData into PATH_TEXTBUFFER in place of the bytes from block iStart's start to block
     * iEnd's end, then drops the entries from iStart on and rebuilds them by re-reading the file.
     * Every rebuilt entry gets file number m_nTempFileCount, and its start offset continues from
     * the end offset of the entry before it.
     */
    private void replaceFileBuffer_file(String pData,int iStart, int iEnd) {
        RandomAccessFile m_readFile = null;
        RandomAccessFile m_readFileTemp = null;
        FileChannel fcDes = null;
        FileChannel fcSrc = null;
        try {
            File fileReplace = new PLFile(PATH_TEXTBUFFER);
            File fileReplaceTemp = new PLFile(PATH_TEXTBUFFER_TEMP);
            m_readFile = new RandomAccessFile(fileReplace, "rw");	//!< 파일 write mode
            m_readFileTemp = new RandomAccessFile(fileReplaceTemp, "rw");	//!< 파일 write mode

            fcDes = m_readFile.getChannel();
            fcSrc = m_readFileTemp.getChannel();

            int iOffsetStart = 0;
            // If iStart is not a valid index the method returns early, and the finally block
            // closes the channels opened above.
            try {
                iOffsetStart = m_BlockOffsetList.get(iStart).m_nStartOffset;
            }
            catch ( IndexOutOfBoundsException e ) {
                return;
            }
            // When iEnd lies past the last entry, the replaced range runs to the end of the file.
            int iOffsetEnd = iEnd < m_BlockOffsetList.size() ? m_BlockOffsetList.get(iEnd).m_nEndOffset : (int)fcDes.size();

            try {
                // 교체 영역 뒤쪽의 내용을 임시 파일로 옮긴다
                fcDes.transferTo(iOffsetEnd, fcDes.size() - iOffsetEnd, fcSrc);
            }
            catch (Exception e) {
                fcDes.close();
                fcSrc.close();
                m_readFile.close();
                m_readFileTemp.close();
            }

            // Truncating at the range start and positioning there lets pData overwrite the
            // replaced bytes; the old tail is already saved in the scratch file.
            fcDes.truncate(iOffsetStart);
            fcDes.position(iOffsetStart);

            byte[] detectBuffer = pData.getBytes(m_strLoadingEncoding);
            ByteBuffer byteBuf = ByteBuffer.allocateDirect(detectBuffer.length);
            byteBuf.put(detectBuffer);
            byteBuf.flip();
            fcDes.write(byteBuf);

            // fcSrc.position(0) rewinds the scratch channel, which transferTo left at its end, and
            // target position fcDes.size() appends the saved tail right after pData.
            fcDes.transferFrom(fcSrc.position(0), fcDes.size(), fcSrc.size());

            ByteBuffer bufBlockRead = ByteBuffer.allocateDirect(12000);
            // The old start offset is read before the entries are cleared on the next line; after
            // the clear, index iStart would no longer hold it.
            fcDes.position(m_BlockOffsetList.get(iStart).m_nStartOffset);
            if (m_BlockOffsetList.size() > iStart)
                m_BlockOffsetList.subList(iStart, m_BlockOffsetList.size()).clear();
            // The total restarts at zero, and the loop below adds the counts of the rebuilt
            // blocks.
            this.m_nTotalTextLen = 0;
            int nLen = 0;
            while (nLen >=0)
            {
                // Rewinding before each read fills the buffer from index 0; a read of -1 at end of
                // file ends the loop.
                bufBlockRead.rewind();
                nLen = fcDes.read(bufBlockRead);
                if (nLen < 0)
                    break;

                byte arrReadContent[] = new byte[nLen];
                int nOffsetStart = 0;

                bufBlockRead.rewind();
                bufBlockRead.get(arrReadContent);

                String strContentBuffer = new String(arrReadContent, m_strLoadingEncoding);
                bufBlockRead.clear();
                TextBlock tbLastItem = null;
                // When the decoded chunk has more than 3000 characters, only the first 3000 are
                // kept; their re-encoded byte length fixes the block end, and the channel moves
                // there so the next read starts right after the block. For example, 12000 bytes of
                // 2-byte UTF-8 characters decode to 6000 characters, and the block covers the
                // first 6000 bytes.
                if (strContentBuffer.length() > 3000) {
                    String s2 = strContentBuffer.substring(0, 3000);
                    byte[] buf2 = s2.getBytes(m_strLoadingEncoding);

                    // A block starts at the previous entry's end offset, or at 0 when the list is
                    // empty.
                    if (m_BlockOffsetList.size() > 0) {
                        tbLastItem = m_BlockOffsetList.get(m_BlockOffsetList.size()-1);
                        nOffsetStart = tbLastItem.m_nEndOffset;
                    }

                    TextBlock tb = new TextBlock();
                    tb.m_nStartOffset = nOffsetStart;
                    tb.m_nEndOffset = nOffsetStart + buf2.length;
                    tb.m_nFileNum = m_nTempFileCount;
                    tb.m_nCharCount = 3000;
                    m_BlockOffsetList.add(tb);
                    fcDes.position(tb.m_nEndOffset);
                    this.m_nTotalTextLen += 3000;
                } else {
                    this.m_nLastBlockLen = strContentBuffer.length();

                    if (m_BlockOffsetList.size() > 0) {
                        tbLastItem = m_BlockOffsetList.get(m_BlockOffsetList.size()-1);
                        nOffsetStart = tbLastItem.m_nEndOffset;
                    }

                    TextBlock tb = new TextBlock();
                    tb.m_nStartOffset = nOffsetStart;
                    tb.m_nEndOffset = nOffsetStart + nLen;
                    tb.m_nFileNum = m_nTempFileCount;
                    tb.m_nCharCount = this.m_nLastBlockLen;
                    m_BlockOffsetList.add(tb);

                    this.m_nTotalTextLen += this.m_nLastBlockLen;
                }
            }

            // An empty result still leaves one empty block, so index 0 stays valid.
            if (m_BlockOffsetList.size() == 0)
                m_BlockOffsetList.add(new TextBlock());

            fcDes.close();
            fcSrc.close();
            m_readFile.close();
            m_readFileTemp.close();
            // The scratch file holding the tail is deleted once its content has been copied back.
            final File f0 = new PLFile( PATH_TEXTBUFFER_TEMP );
            f0.delete();
        } catch (IOException e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            try {
                if (m_readFile != null)
                    m_readFile.close();
                if (m_readFileTemp != null)
                    m_readFileTemp.close();
                if (fcSrc != null)
                    fcSrc.close();
                if (fcDes != null)
                    fcDes.close();
            } catch (IOException e) {
                CMLog.trace(e.getStackTrace());
            }
        }
    }

    /**
     * Handle-based twin of the splice; a handle of 0 from the read-mode open is treated as a
     * failed open, and the file is then opened in "w" mode.
     */
    private void replaceFileBuffer_memory(String pData,int iStart, int iEnd) {
        try {
            long m_readFile = this.mInterface.IOpenMFile(PATH_TEXTBUFFER, "r");
            if (m_readFile == 0)
                m_readFile = this.mInterface.IOpenMFile(PATH_TEXTBUFFER, "w");
            long m_readFileTemp = this.mInterface.IOpenMFile(PATH_TEXTBUFFER_TEMP, "w");

            int iOffsetStart = 0;
            try {
                iOffsetStart = m_BlockOffsetList.get(iStart).m_nStartOffset;
            }
            catch ( IndexOutOfBoundsException e ) {
                return;
            }
            int iOffsetEnd = iEnd < m_BlockOffsetList.size() ? m_BlockOffsetList.get(iEnd).m_nEndOffset : (int)this.mInterface.IGetLengthMFile(m_readFile);
            // Same order as the channel version: save the tail to the scratch file, truncate at
            // the range start, write pData, then append the tail.
            this.mInterface.ITransferToMFile(m_readFile, iOffsetEnd, this.mInterface.IGetLengthMFile(m_readFile) - iOffsetEnd, m_readFileTemp);
            this.mInterface.ITruncateMFile(m_readFile, iOffsetStart);
            this.mInterface.ISeekMFile(m_readFile, iOffsetStart, 0);
            byte[] detectBuffer = pData.getBytes(m_strLoadingEncoding);
            this.mInterface.IWriteMFile(m_readFile, detectBuffer, detectBuffer.length);
            this.mInterface.ITransferFromMFile(m_readFile, m_readFileTemp, this.mInterface.IGetLengthMFile(m_readFile), this.mInterface.IGetLengthMFile(m_readFileTemp));
            byte[] bufBlockRead = new byte[12000];
            // The start offset is read before the entries from iStart on are cleared, for the same
            // reason as in the channel version.
            int nOffsetStart = m_BlockOffsetList.get(iStart).m_nStartOffset;
            this.mInterface.ISeekMFile(m_readFile, nOffsetStart, 0);
            if (m_BlockOffsetList.size() > iStart)
                m_BlockOffsetList.subList(iStart, m_BlockOffsetList.size()).clear();
            this.m_nTotalTextLen = 0;
            int nLen = 0;
            while (nLen >=0)
            {
                nLen = this.mInterface.IReadMFile(m_readFile, bufBlockRead);
                // Unlike the channel version, a read of 0 bytes also ends the loop here.
                if (nLen <= 0)
                    break;

                String strContentBuffer = new String(bufBlockRead, 0, nLen, m_strLoadingEncoding);
                TextBlock tbLastItem = null;
                // nOffsetStart is reset on each pass, so when the list is empty the first rebuilt
                // block starts at 0.
                nOffsetStart = 0;
                if (strContentBuffer.length() > 3000) {
                    String s2 = strContentBuffer.substring(0, 3000);
                    byte[] buf2 = s2.getBytes(m_strLoadingEncoding);
                    if (m_BlockOffsetList.size() > 0) {
                        tbLastItem = m_BlockOffsetList.get(m_BlockOffsetList.size()-1);
                        nOffsetStart = tbLastItem.m_nEndOffset;
                    }

                    TextBlock tb = new TextBlock();
                    tb.m_nStartOffset = nOffsetStart;
                    tb.m_nEndOffset = nOffsetStart + buf2.length;
                    tb.m_nFileNum = m_nTempFileCount;
                    tb.m_nCharCount = 3000;
                    m_BlockOffsetList.add(tb);
                    this.mInterface.ISeekMFile(m_readFile, tb.m_nEndOffset, 0);
                    this.m_nTotalTextLen += 3000;
                } else {
                    this.m_nLastBlockLen = strContentBuffer.length();

                    if (m_BlockOffsetList.size() > 0) {
                        tbLastItem = m_BlockOffsetList.get(m_BlockOffsetList.size()-1);
                        nOffsetStart = tbLastItem.m_nEndOffset;
                    }

                    TextBlock tb = new TextBlock();
                    tb.m_nStartOffset = nOffsetStart;
                    tb.m_nEndOffset = nOffsetStart + nLen;
                    tb.m_nFileNum = m_nTempFileCount;
                    tb.m_nCharCount = this.m_nLastBlockLen;
                    m_BlockOffsetList.add(tb);

                    this.m_nTotalTextLen +=  this.m_nLastBlockLen;
                }
            }

            if (m_BlockOffsetList.size() == 0)
                m_BlockOffsetList.add(new TextBlock());

            this.mInterface.ICloseMFile(m_readFile);
            this.mInterface.ICloseMFile(m_readFileTemp);
            this.mInterface.IRemoveMFile(PATH_TEXTBUFFER_TEMP);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 전체 문자 offset 이 속한 Block 의 index 를 찾습니다.
     * @param offset
     */
    public int getBlockIndexFromOffset( int offset )
    {
        // Walks the cumulative counts of m_BlockOffsetList and returns the first block whose
        // running total reaches the offset. With blocks of 3000, 3000 and 1200 characters, offset
        // 3000 gives 0, offset 3001 gives 1, and any offset past 7200 gives the last index, 2.
        if ( m_BlockCharCountList == null ) return 0;

        int nCharCount = 0;
        int nLastIdx = 0;
        for ( int i = 0; i < m_BlockOffsetList.size(); ++i ) {
            nCharCount += m_BlockOffsetList.get(i).m_nCharCount;
            if ( offset <= nCharCount )
                return i;
            nLastIdx = i;
        }

        return nLastIdx;
    }

    /**
     * Subtracts whole block counts until the offset fits in a block; with 3000-character blocks,
     * offset 4000 gives 1000. An offset past the total text returns 0.
     */
    public int getBlockOffsetFromOffset( final int offset )
    {
        int currOffset = offset;
        int blockOffset = 0;
        for ( int i = 0; i < m_BlockOffsetList.size(); ++i ) {
            final int charCount = m_BlockOffsetList.get(i).m_nCharCount;
            if ( currOffset <= charCount ) {
                blockOffset = currOffset;
                break;
            }
            currOffset -= charCount;
        }
        return blockOffset;
    }

    /**
     * Uses the totals kept from the last load: with totals 3000, 6000 and 7200, block 1 gives
     * 6000, the end character offset of that block. Index 0 or lower gives 0, and indices past the
     * end give the last total.
     */
    public int getBlockOffsetInFile( final int blockIndex )
    {
        if ( m_BlockCharCountList == null ) return 0;
        if ( m_BlockCharCountList.size() == 0 ) return 0;

        int _index = 0;

        if ( blockIndex <= 0 )
            _index = 0;
        else if ( blockIndex >= m_BlockCharCountList.size() )
            _index = m_BlockCharCountList.get(m_BlockCharCountList.size()-1);
        else
            _index = m_BlockCharCountList.get(blockIndex);

        return _index;
    }

    /**
     * Returns the total of the previous block, which is the start character of block index; with
     * totals 3000, 6000 and 7200, index 2 gives 6000. Indices past the end, when the index is 2 or
     * more, give the start of the last block, and a single-block list asked for index 1 gives 0.
     */
    public int getBlockStartOffsetInFile(int index)
    {
        if ( m_BlockCharCountList == null ) return 0;
        if ( m_BlockCharCountList.size() == 0 ) return 0;

        int _index = 0;

        if ( index <= 0 )
            _index = 0;
        else if ( index >= m_BlockCharCountList.size() &&  index >= 2 ) {
            _index = m_BlockCharCountList.get(m_BlockCharCountList.size()-2);
        } else {
            if ( ( index == 1 ) && ( index == m_BlockCharCountList.size() ) )
                _index = 0;
            else
                _index = m_BlockCharCountList.get(index-1);
        }

        return _index;
    }

    /**
     * Appends one running total per block to whatever m_BlockCharCountList already holds.
     */
    private void calcBlockCharCount()
    {
        int sum = 0;
        for ( int i = 0; i < m_BlockOffsetList.size(); i++ ) {
            sum += m_BlockOffsetList.get(i).m_nCharCount;
            m_BlockCharCountList.add(sum);
        }
    }

    /** Memory Buffer 에 적재된 String 값을 일부 교체 . 테이블 변경
     * @param pData
     * @param iIndex
     * @param iOffset
     * @param iSize
     */
    public void replaceMemBuffer(String pData, int iIndex, int iOffset, int iSize) {
        // Marks this block as changed so that replaceFileBuffer1 knows which block to rewrite, and
        // records that the window differs from its files.
        m_bBufferChanged = true;
        m_nChangedBlock = iIndex;
        int iSt = getBlockOffsetInBuffer(iIndex);			//!< 버퍼내 Block 시작 Offset

        // iSize is an end offset within the block, not a length; replacing offsets 10 to 15 with
        // "abc" removes 5 characters and inserts 3.
        m_Buffer.replace(iSt+iOffset, iSt+iSize, pData);

        // replaceFileBuffer1 can remove the last entry, so one is re-added before the count update
        // below indexes into the list.
        if(m_BlockOffsetList.size() == 0)
            m_BlockOffsetList.add(new TextBlock());

        try {
            // New count = old count + inserted length − removed length; a 3000-character block
            // with offsets 10 to 15 replaced by "abc" ends at 2998.
            int length = (pData.length() + m_BlockOffsetList.get(iIndex).m_nCharCount) - (iSize - iOffset);
            m_BlockOffsetList.get(iIndex).m_nCharCount = length;
        } catch (IndexOutOfBoundsException e) {
            return;
        }

        // Once the window has grown or shrunk by 3000 characters since its load, loadBuffer writes
        // it back and reloads around iIndex, which also resets the baseline length.
        if ( getBufferChangedLen() >= 3000) {
            loadBuffer(iIndex);
        }
    }

    /**
     * Memory Buffer 에 적재된 String 값을 일부 삭제 . 테이블 변경
     * @param iIndex
     * @param iOffset
     * @param iSize
     */
    public void deleteMemBuffer(int iIndex, int iOffset, int iSize) {
        m_bBufferChanged = true;
        int blockOffset = getBlockOffsetInBuffer(iIndex);			//!< 버퍼내 Block 시작 Offset

        int blockCharCount = getBlockCharCount(iIndex);

        int length;
        try {
            // Deletes buffer offsets from iOffset to iSize within the block, where iSize is again
            // an end offset.
            m_Buffer.delete(blockOffset + iOffset, blockOffset + iSize);
            // Three cases. If the range starts past this block, only the next block loses
            // characters; if it ends inside this block, only this block loses them; otherwise it
            // is split. For a 3000-character block, deleting offsets 2990 to 3010 takes 10
            // characters from this block and 10 from the next.
            if (iOffset >= blockCharCount ) {
                length = m_BlockOffsetList.get(iIndex + 1).m_nCharCount - (iSize - iOffset);
                m_BlockOffsetList.get(iIndex + 1).m_nCharCount = length;
            } else if (iSize <= blockCharCount) {
                length = m_BlockOffsetList.get(iIndex).m_nCharCount - (iSize - iOffset);
                m_BlockOffsetList.get(iIndex).m_nCharCount = length;
            } else {
                length = m_BlockOffsetList.get(iIndex).m_nCharCount - (blockCharCount - iOffset);
                m_BlockOffsetList.get(iIndex).m_nCharCount = length;
                length = m_BlockOffsetList.get(iIndex + 1).m_nCharCount - (iSize - blockCharCount);
                m_BlockOffsetList.get(iIndex + 1).m_nCharCount = length;
            }
        } catch (IndexOutOfBoundsException e) {
            // On an index error the buffer text has already been deleted, but the counts keep
            // their old values.
            return;
        }

        if ( getBufferChangedLen() >= 3000) {
            loadBuffer(iIndex);
        }
    }

    /**
     * Memory Buffer 에 적재된 String 값에 일부 삽입 . 테이블 변경
     * @param pData
     * @param iIndex
     * @param iOffset
     */
    public void insertMemBuffer(String pData, int iIndex, int iOffset ) {
        // Inserts pData at iOffset inside block iIndex and adds its length to that block's count;
        // both the flags and the changed-block index are set before any validation.
        m_bBufferChanged = true;
        m_nChangedBlock = iIndex;
        int blockOffset = getBlockOffsetInBuffer(iIndex);			//!< 버퍼내 Block 시작 Offset
        try {
            m_Buffer.insert(blockOffset + iOffset, pData);
        } catch (java.lang.StringIndexOutOfBoundsException e) {
            // An invalid insert position leaves the text and counts unchanged, although the
            // changed flags set above stay set.
            return;
        }
        try {
            m_BlockOffsetList.get(iIndex).m_nCharCount += pData.length();
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        // The same 3000-character drift check as in the other edits triggers a write-back and a
        // reload.
        if ( getBufferChangedLen() >= 3000) {
            loadBuffer(iIndex);
        }
    }

    /** 현재 BUffer 기준 . 블럭의 Start Offset 값을 가져 온다 .
     * @param nBlockIdx
     * @return
     */
    public int getBlockOffsetInBuffer(int nBlockIdx) {

        // Sums the counts of the window blocks before nBlockIdx; with a window starting at block 4
        // and 3000-character blocks, block 6 starts at buffer offset 6000. An empty buffer or an
        // index outside the window gives 0.
        int nOffset = 0;
        if (m_Buffer.length() != 0) {
            if (m_nBufferBlockStart <= nBlockIdx && m_nBufferBlockEnd >= nBlockIdx) {
                int i = m_nBufferBlockStart;
                while ( i < nBlockIdx) {
                    try {
                        nOffset = nOffset + m_BlockOffsetList.get(i).m_nCharCount;
                    } catch ( IndexOutOfBoundsException e ) {
                        break;
                    }
                    i++;
                }
            }
        }
        return nOffset;
    }

    /** 주어진 블럭 아이디의 문자 수를 가져온다
     * @param nBlockIdx
     * @return
     */
    public int getBlockCharCount( int nBlockIdx )
    {
        // Out-of-range indices and an empty list give 0 instead of throwing.
        if ( !m_BlockOffsetList.isEmpty() )
            if ( nBlockIdx <= m_BlockOffsetList.size()-1 && nBlockIdx >= 0 )
                return m_BlockOffsetList.get(nBlockIdx).m_nCharCount;
        return 0;
    }

    /** Memory Buffer 에서 nIndex Block 의 문자열 데이터를 반환
     * @return
     */
    public String getBlockText(int nIndex) {
        // Reloads the window around nIndex when the buffer is empty or nIndex lies outside it, so
        // the result always comes from the memory buffer.
        if (m_Buffer.length() == 0 || m_nBufferBlockStart > nIndex|| m_nBufferBlockEnd < nIndex )
            loadBuffer(nIndex);
        int sIdx = getBlockOffsetInBuffer(nIndex);

        String strBlock = "";
        if (sIdx >= 0 && sIdx <= m_Buffer.length()) {
            try {
                // The end is clamped to the buffer length, so a count larger than the loaded text
                // returns the available part.
                int eIdx = sIdx + m_BlockOffsetList.get(nIndex).m_nCharCount;
                if (eIdx > m_Buffer.length())
                    eIdx = m_Buffer.length();
                if (eIdx - sIdx > 0)
                    strBlock = m_Buffer.substring(sIdx, eIdx);
                else
                    strBlock = "";
            } catch ( IndexOutOfBoundsException e ) {
                strBlock = "";
            }
        }
        return strBlock;
    }

    /**
     * File Buffer 에서 Block 한개의 데이터를 검색하여 반환
     * @param index
     * @return
     */
    public String getBlockTextFromFile(int index) {

        if (InterfaceManager.getInstance().isMemoryOpen())
            return getBlockTextFromFile_memory(index);
        else
            return getBlockTextFromFile_file(index);
    }

    private String getBlockTextFromFile_file(int index) {

        RandomAccessFile m_readFile = null;
        FileChannel fc = null;
        String strTemp = "";
        try {
            int i = m_BlockOffsetList.size()-1;
            if (index > i)
                return strTemp;
            index = index < 0 ? 0 : index;
            TextBlock pTb = m_BlockOffsetList.get(index);

            // File number 0 maps to the base buffer path; any other number is appended to it.
            String strPath = pTb.m_nFileNum == 0 ? PATH_TEXTBUFFER : PATH_TEXTBUFFER + pTb.m_nFileNum;
            File file = new PLFile(strPath);
            m_readFile = new RandomAccessFile(file, "rw");	//!< 파일 write mode
            fc = m_readFile.getChannel();
            // The read size is the block's byte length, not its character count.
            int cap = pTb.m_nEndOffset - pTb.m_nStartOffset;
            ByteBuffer bufBlockRead = ByteBuffer.allocateDirect(cap);
            fc.position(0);
            // A positional read at the block's start; past end of file it returns -1, the array
            // allocation throws NegativeArraySizeException, and the catch leaves the empty string.
            byte arrReadContent[] = new byte[fc.read(bufBlockRead, pTb.m_nStartOffset)];
            bufBlockRead.rewind();
            bufBlockRead.get(arrReadContent);
            strTemp = new String(arrReadContent,m_strLoadingEncoding);
            fc.close();
            m_readFile.close();
        }catch (IOException e) {
            CMLog.trace(e.getStackTrace());
        } catch (NegativeArraySizeException e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            try {
                if (fc != null)
                    fc.close();
                if (m_readFile != null)
                    m_readFile.close();
            } catch (IOException e) {
                CMLog.trace(e.getStackTrace());
            }
        }
        return strTemp;
    }

    private String getBlockTextFromFile_memory(int index) {

        String strTemp = "";
        int i = m_BlockOffsetList.size()-1;
        if (index > i)
            return strTemp;
        index = index < 0 ? 0 : index;
        TextBlock pTb = m_BlockOffsetList.get(index);

        String strPath = pTb.m_nFileNum == 0 ? PATH_TEXTBUFFER : PATH_TEXTBUFFER + pTb.m_nFileNum;
        // A zero handle or an empty byte range leaves the result as the empty string.
        long fd = this.mInterface.IOpenMFile(strPath, "r");
        int nStartOffset = pTb.m_nStartOffset;
        int iLen = pTb.m_nEndOffset - nStartOffset;
        if ((iLen > 0) && (fd != 0)) {
            byte arrReadContent[] = new byte[iLen];
            this.mInterface.ISeekMFile(fd, nStartOffset, 0);
            // The number of bytes actually read, not the planned length, limits the decoding.
            iLen = this.mInterface.IReadMFile(fd, arrReadContent);
            try {
                strTemp = new String(arrReadContent, 0, iLen, m_strLoadingEncoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            this.mInterface.ICloseMFile(fd);
        }
        return strTemp;
    }

    /**
     * nIdx Block 기준 nOffset ~ nSize 영역의 String 값 반환
     * @param nIdx
     * @param nOffset
     * @param nSize
     * @return
     */
    public String getSubBufferText(int nIdx, int nOffset, int nSize) {
        // nOffset is the start and nSize is the end, both relative to the block start; for a block
        // at buffer offset 6000, nOffset 10 and nSize 50 return buffer characters 6010 to 6050.
        if (m_Buffer.length() == 0 || m_nBufferBlockStart > nIdx|| m_nBufferBlockEnd < nIdx )
            loadBuffer(nIdx);
        int sIdx = getBlockOffsetInBuffer(nIdx);

        String strBlock = "";
        // The end is clamped to the buffer length; if the start still ends up after the end,
        // substring throws, the error is logged, and the empty string is returned.
        if (sIdx + nOffset <= m_Buffer.length()) {
            int eIdx = sIdx + nSize;
            if (eIdx > m_Buffer.length())
                eIdx = m_Buffer.length();

            try {
                strBlock = m_Buffer.substring(sIdx + nOffset, eIdx);
            } catch ( StringIndexOutOfBoundsException e ) {
                CMLog.trace(e.getStackTrace());
            }
        }
        return strBlock;
    }

    /**
     * 전체 텍스트 길이 반환.
     * Buffer 가 변경된 경우 로딩 Block 은 현재 Memory Buffer 길이로 계산한다.
     */
    public int getTotalTextLength() {
        int nLen = 0;
        if (m_bBufferChanged) {
            for (int i = 0; i < m_BlockOffsetList.size(); i++) {
                TextBlock pTb = m_BlockOffsetList.get(i);
                // While changed, the loading block is counted as the whole buffer length;
                // otherwise the cached total is returned unchanged.
                nLen = nLen + (m_nLoadingBlock != i ? pTb.m_nCharCount : m_Buffer.length());
            }
        } else
            nLen = m_nTotalTextLen;
        return nLen;
    }

    /**
     * update & return totalLen
     * @param bReload Buffer 가 변경된 경우 loadBuffer 를 수행할지 여부
     * @return
     */
    public int getTotalTextLen(boolean bReload) {
        // The flag is captured first because loadBuffer clears m_bBufferChanged; without the copy,
        // the total would not be recomputed after a reload.
        boolean bBufferChanged = m_bBufferChanged;
        if (bBufferChanged && bReload)
            loadBuffer(m_nLoadingBlock);
        if (bBufferChanged) {
            m_nTotalTextLen = 0;
            for (int i=0; i < m_BlockOffsetList.size(); i++)
                m_nTotalTextLen += m_BlockOffsetList.get(i).m_nCharCount;
        }
        return m_nTotalTextLen;
    }

    /**
     * 해당 블록을 로딩하고 주변 블록들을 로딩해서 Buffer를 채운다.
     * 1. index 블록을 중심으로 앞뒤 블록을 번갈아 더해 21000자 이상이 되도록 로딩할 블록영역 결정
     * 2. 현재 로딩되어있는 블록영역과 겹치는 부분이 있으면 그대로 유지
     * 3. 새로 필요한 블록은 추가하고, 벗어나는 부분은 삭제
     *
     * @param index
     */
    public void loadBuffer(int index) {

        // An index past the last block returns without writing back a changed buffer.
        if ( index > m_BlockOffsetList.size()-1 ) {
            return;
        }

        // The write-back can split, merge or renumber blocks, so the index and window computed
        // below refer to the updated list.
        if( m_bBufferChanged ) {
            replaceFileBufferM(m_Buffer.toString(), m_nBufferBlockStart, m_nBufferBlockEnd);
        }

        TextBlock tbTmp;
        try {
            tbTmp = m_BlockOffsetList.get(index);
        }
        catch (Exception e) {
            // If index is no longer valid after the write-back, block 0 is used as the seed size.
            tbTmp = m_BlockOffsetList.get(0);
        }

        // Grows the window outward in the order index−1, index+1, index−2, index+2 and so on until
        // at least 21000 characters are counted; with 3000-character blocks that is seven blocks,
        // index−3 through index+3. Steps that fall outside the list add nothing, but the
        // alternation still continues.
        int iLength = tbTmp.m_nCharCount;
        int nStartIdx = index;
        int nEndIdx = index;
        int nIdx = 1;               // 로딩할 블록 수
        int nStep = 1;              // index 로부터의 거리 (-1, +1, -2, +2 ... 순서로 변경)
        boolean bBefore = true;
        while(iLength < 21000) {
            int idx = index - nStep;
            if ( idx >= 0 && idx <= m_BlockOffsetList.size() - 1 ) {
                iLength += m_BlockOffsetList.get(idx).m_nCharCount;
                nStartIdx = Math.min( idx , nStartIdx );
                nEndIdx = Math.max( idx , nEndIdx );
                nIdx++;
            }
            if ( bBefore ) {
                nStep = -nStep;
                bBefore = false;
            } else {
                nStep = -nStep + 1;
                bBefore = true;
            }
            // nIdx counts only blocks that were added, so the loop stops once every block in the
            // list is in the window.
            if ( nIdx >= m_BlockOffsetList.size()  ) break;
        }

        // After a write-back the cached text no longer matches the files, so the window is always
        // rebuilt from scratch.
        if ( m_bBufferChanged ) {
            m_Buffer.delete(0, m_Buffer.length());
            // 새로운 strBlock 으로 버퍼를 채운다
            m_nBufferBlockStart = nStartIdx;
            m_nBufferBlockEnd = nEndIdx;
            int i = nStartIdx;
            while(i <= nEndIdx) {
                String temp = getBlockTextFromFile(i);			//!< 변경 Block 의 문자열
                m_Buffer.append(temp);
                i++;
            }
        }
        else {
            // 버퍼와 읽어오기 범위가 같을때
            if ( nStartIdx == m_nBufferBlockStart && nEndIdx == m_nBufferBlockEnd ) {
                // With an unchanged window, files are read only if the buffer is empty.
                if ( m_Buffer.length() == 0 ) {
                    int i = nStartIdx;
                    while(i <= nEndIdx) {
                        String temp = getBlockTextFromFile(i);
                        m_Buffer.append(temp);
                        i++;
                    }
                }
            }
            // 기존 영역과 겹치는 경우
            else if(nStartIdx <= m_nBufferBlockEnd && nEndIdx >= m_nBufferBlockStart) {
                // 새 영역이 앞쪽으로 더 넓을 때 . 앞쪽에 추가
                if(nStartIdx < m_nBufferBlockStart) {
                    // Earlier blocks are inserted at rising offsets so they stay in order; with a
                    // new start of 2 and an old start of 4, block 2 goes to offset 0 and block 3
                    // goes to offset count(2).
                    int iOffset = 0;
                    for(int iTmpIdx = nStartIdx ; iTmpIdx < m_nBufferBlockStart ; iTmpIdx++) {
                        try {
                            m_Buffer.insert(iOffset, getBlockTextFromFile(iTmpIdx));

                        } catch ( StringIndexOutOfBoundsException e ) {
                            m_Buffer.insert(0, getBlockTextFromFile(iTmpIdx));
                        }
                        iOffset += getBlockCharCount(iTmpIdx);
                    }
                }
                // 앞쪽 영역이 줄어들 때 . 앞부분 삭제
                else if (nStartIdx > m_nBufferBlockStart) {
                    // Characters of the blocks that fall out at the front are deleted from the
                    // start of the buffer.
                    int iDel = 0;
                    for( int iTmpIdx = m_nBufferBlockStart ; iTmpIdx < nStartIdx ; iTmpIdx++) {
                        iDel += getBlockCharCount(iTmpIdx);
                    }
                    if (m_Buffer.length() > 0)
                        m_Buffer.delete(0, iDel);
                }
                else if (m_Buffer.length() == 0) {
                    m_Buffer.append(getBlockTextFromFile(nStartIdx));
                }
                // The start is updated before the back is trimmed, so getBlockOffsetInBuffer below
                // measures from the new front.
                m_nBufferBlockStart = nStartIdx;

                // 새 영역이 뒤쪽으로 더 넓을 때 . 뒤쪽에 추가
                if(nEndIdx >= m_nBufferBlockEnd) {
                    // Appends the blocks past the old end, up to the new end.
                    for( int iTmpIdx = m_nBufferBlockEnd + 1 ; iTmpIdx <= nEndIdx ; iTmpIdx ++) {
                        String temp = getBlockTextFromFile(iTmpIdx);
                        m_Buffer.append(temp);
                    }
                }
                // 뒤쪽 영역이 줄어들 때 . 뒷부분 삭제
                else {
                    // Trims from the start of block nEndIdx + 1, which still lies inside the old
                    // range, so the offset lookup succeeds.
                    int iDel = getBlockOffsetInBuffer(nEndIdx + 1);
                    try {
                        m_Buffer.delete(iDel, m_Buffer.length());
                    } catch ( StringIndexOutOfBoundsException e ) {
                        // If the trim offset lies past the buffer end, the arguments are swapped
                        // so that the delete call stays valid.
                        m_Buffer.delete(iDel > m_Buffer.length() ? m_Buffer.length() : iDel, iDel > m_Buffer.length() ? iDel : m_Buffer.length());
                    }
                }
                m_nBufferBlockEnd = nEndIdx;
            }
            // 기존 영역과 전혀 겹치지 않을때
            else {
                // With no overlap, the buffer is emptied and refilled with the new range.
                m_Buffer.delete(0, m_Buffer.length());

                // 새로운 strBlock 으로 버퍼를 채운다
                m_nBufferBlockStart = nStartIdx;
                m_nBufferBlockEnd = nEndIdx;
                int i = nStartIdx;
                while(i <= nEndIdx) {
                    String temp = getBlockTextFromFile(i);
                    m_Buffer.append(temp);
                    i++;
                }
            }
        }

        // Records the new window and baseline length and clears the change markers, so the drift
        // checks and write-backs start fresh.
        m_nLoadingBlock = index;
        m_nBufferBlockCount = nIdx;
        m_nLoadingBufLen = m_Buffer.length();
        m_bBufferChanged = false;
        m_nChangedBlock = -1;
    }

    /**
     * 현재 BlockList 기준으로 버퍼 파일들의 내용을 strPathName 파일에 저장
     * @param strPathName
     * @param bRemoveAllTemp       true 이면 파일 저장 수행
     * @param bRemoveTempAfterSave true 이면 저장 후 버퍼 파일 삭제
     */
    public boolean processSave(String strPathName, boolean bRemoveAllTemp, boolean bRemoveTempAfterSave) {
        if (InterfaceManager.getInstance().isMemoryOpen())
            return processSave_memory(strPathName, bRemoveAllTemp, bRemoveTempAfterSave);
        else
            return processSave_file(strPathName, bRemoveAllTemp, bRemoveTempAfterSave);
    }

    @TargetApi(29)
    private boolean processSave_file(String filePath, boolean bRemoveAllTemp, boolean removeTempAfterSave ) {
        RandomAccessFile textFile = null;
        FileChannel channelText = null;
        FileChannel outFileChannel = null;
        boolean bResult = true;

        try {
            // bRemoveAllTemp true performs the save; false only runs the temp-file cleanup below.
            if (bRemoveAllTemp) {
                if(m_bBufferChanged)
                    replaceFileBufferM(m_Buffer.toString(), m_nBufferBlockStart, m_nBufferBlockEnd); //!< 현재 Buffer 내용을 버퍼 파일에 반영

                final String _saveFolderPath;
                // The BlackBerry configuration always checks free space in the browser root;
                // otherwise the folder is the part of filePath before its last slash.
                if (B2BConfig.isBlackBerryApp()) {
                    _saveFolderPath = CMDefine.OfficeDefaultPath.getBrowserRootPath();
                }
                else {
                    final int lastSlashIndex = filePath.lastIndexOf("/");
                    _saveFolderPath = filePath.substring(0, lastSlashIndex);
                }

                if (_saveFolderPath == null) {
                    return false;
                }

                // Required space is the sum of the block byte ranges, rounded up to whole
                // file-system blocks; 10000 bytes with 4096-byte blocks need 3 blocks, and if
                // fewer are available a toast is shown and false is returned.
                final PLStatFs stat = new PLStatFs(_saveFolderPath);
                int nSize = 0;
                for (int i = 0; i < m_BlockOffsetList.size(); i++ ) {
                    TextBlock pTb = m_BlockOffsetList.get(i);
                    nSize += pTb.m_nEndOffset - pTb.m_nStartOffset;
                }
                final long _fileSize = nSize;

                if ((_fileSize /stat.getBlockSizeLong()+(_fileSize % stat.getBlockSizeLong() > 0 ? 1 : 0)) > stat.getAvailableBlocksLong()) {
                    m_activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 데이터 공간 부족하다는 메세지 호출.
                            ToastManager.INSTANCE.onMessage(m_activity, R.string.fm_err_insufficient_memory);
                        }
                    });
                    return false;
                }

                File saveFile = new PLFile(filePath);

                // Paths under the app's own default roots are written directly even when a user
                // root Uri is configured.
                boolean isDefaultRootPath = _saveFolderPath.startsWith(CMDefine.InternalRootPath)
                        || _saveFolderPath.startsWith(CMDefine.InternalFileRootPath)
                        || _saveFolderPath.startsWith(CMDefine.ExternalFileRootPath)
                        || _saveFolderPath.startsWith(CMDefine.ProviderRootPath);
                Uri rootUri = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserBrowserRootUri;

                // On the scoped-storage path with a user-picked root outside the default roots,
                // the output channel comes from a descriptor opened in "rw" mode through the
                // activity's content resolver, using the Uri of the document handle built from
                // rootUri and the file name; otherwise a RandomAccessFile on filePath is used.
                if (Utils.isAboveQWithNonStorageLegacy() && rootUri != null && !isDefaultRootPath) {
                    a root = a.j(m_activity, rootUri);
                    a saveDocFile = root.g(saveFile.getName());
                    if (saveDocFile != null && saveDocFile.f()) {
                        saveDocFile.e();
                        saveDocFile = null;
                    }
                    if (saveDocFile == null) {
                        String extention = FileUtils.getFileExt(saveFile.getName());
                        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extention);
                        saveDocFile = root.d(mime, saveFile.getName());
                    }
                    ParcelFileDescriptor pfd = m_activity.getContentResolver().
                            openFileDescriptor(saveDocFile.n(), "rw" );
                    FileOutputStream fileOutputStream = new ParcelFileDescriptor.AutoCloseOutputStream(pfd);
                    outFileChannel = fileOutputStream.getChannel();
                }
                else {
                    textFile = new RandomAccessFile(saveFile, "rw");
                    outFileChannel = textFile.getChannel();
                }

                // Truncating to 0 drops any bytes left over from a longer previous file.
                outFileChannel.truncate(0);
                outFileChannel.position(0);

                // A finished non-temporary save turns a new document into an existing one.
                if (!isTempSave() && this.isNewFile() ) {
                    this.setIsNewFile(false);
                }

                // UTF-16BE writes FE FF and UTF-16LE writes FF FE before the text, and block data
                // then starts at byte 2; other encodings start at 0 with no mark.
                int iStartIdx = 2;
                ByteBuffer byteBuf = ByteBuffer.allocateDirect(2);
                if (m_strLoadingEncoding.equals("UTF-16BE")) {
                    byteBuf.put((byte) 0xfe);
                    byteBuf.put((byte) 0xff);
                    byteBuf.flip();
                    outFileChannel.write(byteBuf);
                }else if (m_strLoadingEncoding.equals("UTF-16LE")) {
                    byteBuf.put((byte) 0xff);
                    byteBuf.put((byte) 0xfe);
                    byteBuf.flip();
                    outFileChannel.write(byteBuf);
                } else {
                    iStartIdx = 0;
                }

                int nStart = 0;
                int nEnd = 0;
                int iFileNum = -1;
                for (int i=0; i<m_BlockOffsetList.size(); i++) {
                    TextBlock pTb = m_BlockOffsetList.get(i);
                    nStart = pTb.m_nStartOffset;
                    nEnd = pTb.m_nEndOffset;
                    // Consecutive blocks from the same numbered file share one open channel, which
                    // is reopened only when the file number changes.
                    if( iFileNum != pTb.m_nFileNum ) { //!< block 파일넘버가 변경될시 파일을 재로드.
                        if(iFileNum != -1)
                            channelText.close();
                        String strPath = pTb.m_nFileNum == 0 ? PATH_TEXTBUFFER : PATH_TEXTBUFFER + pTb.m_nFileNum;
                        File file = new PLFile(strPath);
                        channelText = new RandomAccessFile(file, "rw").getChannel();
                        iFileNum = pTb.m_nFileNum;
                    }
                    int iBlockLen = nEnd - nStart;
                    // Copies the block's bytes, read from nStart in its own file, to output
                    // position iStartIdx; with a mark, blocks of 6000 and 3000 bytes land at 2 and
                    // 6002.
                    outFileChannel.transferFrom(channelText.position(nStart), iStartIdx, iBlockLen);
                    iStartIdx += iBlockLen;
                }

                outFileChannel.close();
                channelText.close();
                if (textFile != null)
                    textFile.close();
            }

            // Deletes the base file and every numbered file, then resets the count so the next
            // numbered file is 1 again.
            if (removeTempAfterSave) {
                for ( int nIdx = 0; nIdx <= m_nTempFileCount; nIdx++ ) {
                    String strPath = nIdx == 0 ? PATH_TEXTBUFFER : PATH_TEXTBUFFER + nIdx;
                    new PLFile(strPath).delete();
                }
                m_nTempFileCount = 0;
            }
        } catch (IOException | NullPointerException | IllegalArgumentException e) {
            CMLog.trace(e.getStackTrace());
            bResult = false;
        } finally {
            try {
                if (channelText != null)
                    channelText.close();
                if (textFile != null)
                    textFile.close();
            } catch (IOException e) {
                CMLog.trace(e.getStackTrace());
                bResult = false;
            }
        }

        return bResult;
    }

    /**
     * Handle-based save with the same mark and block copy order as the file variant; no space
     * check is made, and the shown code returns true.
     */
    private boolean processSave_memory(String strPathName, boolean bRemoveAllTemp, boolean bRemoveTempAfterSave ) {
        if (bRemoveAllTemp) {
            if(m_bBufferChanged)
                replaceFileBufferM(m_Buffer.toString(), m_nBufferBlockStart, m_nBufferBlockEnd); //!< 현재 Buffer 내용을 버퍼 파일에 반영

            long outFileChannel = this.mInterface.IOpenMFile(strPathName, "w");

            if (!isTempSave() && this.isNewFile() ) {
                this.setIsNewFile(false);
            }
            int iStartIdx = 2;
            byte[] arrBom = new byte[2];
            if (m_strLoadingEncoding.equals("UTF-16BE")) {
                arrBom[0] = (byte) 0xfe;
                arrBom[1] = (byte) 0xff;
                this.mInterface.IWriteMFile(outFileChannel, arrBom, arrBom.length);
            }else if (m_strLoadingEncoding.equals("UTF-16LE")) {
                arrBom[0] = (byte) 0xff;
                arrBom[1] = (byte) 0xfe;
                this.mInterface.IWriteMFile(outFileChannel, arrBom, arrBom.length);
            } else {
                iStartIdx = 0;
            }

            long inputTempFile = -1;
            int nStart = 0;
            int nEnd = 0;
            int iFileNum = -1;
            for (int i=0; i<m_BlockOffsetList.size(); i++) {
                TextBlock pTb = m_BlockOffsetList.get(i);
                nStart = pTb.m_nStartOffset;
                nEnd = pTb.m_nEndOffset;
                if( iFileNum != pTb.m_nFileNum ) { //!< block 파일넘버가 변경될시 파일을 재로드.
                    if(iFileNum != -1)
                        this.mInterface.ICloseMFile(inputTempFile);
                    String strPath = pTb.m_nFileNum == 0 ? PATH_TEXTBUFFER : PATH_TEXTBUFFER + pTb.m_nFileNum;
                    inputTempFile = this.mInterface.IOpenMFile(strPath, "r");
                    iFileNum = pTb.m_nFileNum;
                }

                int iBlockLen = nEnd - nStart;
                // Empty blocks and files that failed to open are skipped, and the output position
                // advances only by bytes that were copied.
                if (iBlockLen > 0 && inputTempFile != 0) {
                    this.mInterface.ISeekMFile(inputTempFile, nStart, 0);
                    this.mInterface.ITransferFromMFile(outFileChannel, inputTempFile, iStartIdx, iBlockLen);
                    iStartIdx += iBlockLen;
                }
            }
            this.mInterface.ICloseMFile(outFileChannel);
            if (inputTempFile != 0)
                this.mInterface.ICloseMFile(inputTempFile);
            // Called after both handles are closed, with the target path and false.
            this.mInterface.ISaveMFile(strPathName, false);
        }

        // Removes the base file and all numbered files through EvInterface, then resets the count.
        if (bRemoveTempAfterSave) {

            String strPath;

            for ( int nIdx = 0; nIdx <= m_nTempFileCount; nIdx++ ) {
                strPath = nIdx == 0 ? PATH_TEXTBUFFER : PATH_TEXTBUFFER + nIdx;
                this.mInterface.IRemoveMFile(strPath);
            }

            m_nTempFileCount = 0;
        }

        return true;
    }


    /**
     * 파일 읽기 중단 여부를 설정한다 .
     * @param bStop
     */
    public void setStopFlag( boolean bStop ) {
        // Both load loops check this flag once per 12000-byte read.
        m_stopReading.set(bStop);
    }

    /**
     * 파일 읽기 중단 Flag
     * @return
     */
    public AtomicBoolean getStopFlag() {
        return m_stopReading;
    }

    /**
     * 현재 에디터에 출력중인 문서의 Encoding 방식을 저장한다
     * @param strEncoding
     */
    public void setLoadingEncoding(String strEncoding) {
        m_strLoadingEncoding = strEncoding;
    }

    public int getBufferBlockStart() {
        return m_nBufferBlockStart;
    }

    public int getBufferBlockEnd() {
        return m_nBufferBlockEnd;
    }

    public int getTempFileCount(){
        return m_nTempFileCount;
    }

    /**
     * 로딩 이후 Memory Buffer 문자열 길이의 변화량을 반환 .
     *
     * @return
     */
    public int getBufferChangedLen() {
        // Absolute drift, so growth and shrinkage both count toward the 3000-character reload
        // threshold.
        return Math.abs(m_Buffer.length() - m_nLoadingBufLen);
    }

    /**
     * 변경된 Block 과 합병할 이웃 Block 의 index 를 반환한다. 합병할 Block 이 없으면 -1.
     * @param index
     * @param _iBlockSize
     */
    private int checkMergeBlock(int index, int _iBlockSize) {
        // Picks the neighbour whose combined size stays under 4500 characters, and returns -1 when
        // the block should stay on its own.
        int iMergeIndex = -1; // 어디블럭이랑 합쳐야될지 나타냄
        boolean _bIsSuccess = false;
        int _iPos; // 0: 중간 블럭, 1: 첫번째 블럭, 2: 마지막 블럭

        // A middle block prefers its previous neighbour and tries the next one only if the
        // previous one does not fit.
        if ( 0 < index && index < m_BlockOffsetList.size()-1 ) {
            int _iPrevSize = getBlockCharCount(index-1);
            if ( (_iBlockSize + _iPrevSize) < 4500.0 ) {
                iMergeIndex = index-1;
                _bIsSuccess = true;
            }
            int _iNextSize = getBlockCharCount(index+1);
            if ( !_bIsSuccess && (_iBlockSize + _iNextSize) < 4500.0 ) {
                iMergeIndex = index+1;
                _bIsSuccess = true;
            }
            _iPos = 0;
        } else if ( index == 0 ) {
            int _iNextSize = getBlockCharCount(index+1);
            if ( (_iBlockSize + _iNextSize) < 4500.0 ) {
                iMergeIndex = index+1;
                _bIsSuccess = true;
            }
            _iPos = 1;
        } else {
            int _iPrevSize = getBlockCharCount(index-1);
            if ( (_iBlockSize + _iPrevSize) < 4500.0 ) {
                iMergeIndex = index-1;
                _bIsSuccess = true;
            }
            _iPos = 2;
        }

        // 합병 가능한 블럭이 없더라도 블럭이 작으면 이웃 블럭과 합병
        if ( !_bIsSuccess && _iBlockSize < 1500.0 && m_BlockOffsetList.size() > 1 ) {
            iMergeIndex = _iPos == 1 ? index+1 : index-1;
        }
        return iMergeIndex;
    }

    public int getBlockCount()
    {
        return m_BlockOffsetList.size();
    }

    public boolean getBufferChanged() {
        return m_bBufferChanged;
    }

    public boolean initBufferFromFile(String strSrcPath, Uri rootUri) {

        if (InterfaceManager.getInstance().isMemoryOpen())
            return initBufferFromFile_memory(strSrcPath);
        else
            return initBufferFromFile_file(strSrcPath, rootUri);
    }

    /**
     * 원본 txt 파일을 읽어서 블럭단위로 버퍼 파일에 저장하고 Block 정보를 생성한다.
     * 이전 버퍼 파일 삭제, Memory Buffer 및 Block 리스트 초기화 후 진행
     *
     * @param path
     */
    @TargetApi(29)
    private boolean initBufferFromFile_file(String path, Uri rootUri){

        // 이전에 생성한 버퍼 파일 삭제
        if (m_nTempFileCount > 0) {
            // Old buffer files from an earlier load are deleted and the numbering restarts at 0.
            File temp = null;
            for (int i = 0; i <= m_nTempFileCount; i++) {
                temp = new PLFile((i == 0 ? PATH_TEXTBUFFER : PATH_TEXTBUFFER + i));
                temp.delete();
            }
            m_nTempFileCount = 0;
        }

        // The window text, the block list and the changed flag are reset before reading.
        if (m_Buffer.length() > 0)
            m_Buffer.delete(0, m_Buffer.length());
        this.m_BlockOffsetList.clear();
        this.m_bBufferChanged = false;

        RandomAccessFile textFile = null;
        FileChannel channelText = null;
        FileChannel inputTempFile = null;
        File fileSrc;
        File file;

        try {
            fileSrc = new PLFile(path);
            file = new PLFile(PATH_TEXTBUFFER);
            boolean bIsReadable = false;
            boolean bIsWritable = false;
            // On the scoped-storage path with a rootUri, the two flags come from the handle built
            // from rootUri; otherwise they come from the File's canRead and canWrite.
            if(Utils.isAboveQWithNonStorageLegacy() && rootUri != null){
                a pickedDir = a.j(m_activity, rootUri);
                bIsReadable = pickedDir.a();
                bIsWritable = pickedDir.b();
            }else{
                bIsReadable = fileSrc.canRead();
                bIsWritable = fileSrc.canWrite();
            }

            // An unreadable source returns false before the buffer file is touched.
            if (bIsReadable) {
                // The source is opened in "rw" mode only when it is writable, and otherwise
                // read-only.
                if (bIsWritable) {
                    if(Utils.isAboveQWithNonStorageLegacy() && rootUri != null){
                        ParcelFileDescriptor pfd = m_activity.getContentResolver().
                                openFileDescriptor(rootUri, "rw" );
                        FileInputStream fileInputStream = new ParcelFileDescriptor.AutoCloseInputStream(pfd);
                        inputTempFile = fileInputStream.getChannel();
                    }else{
                        inputTempFile = new RandomAccessFile(fileSrc, "rw").getChannel();
                    }
                }
                else {
                    if(Utils.isAboveQWithNonStorageLegacy() && rootUri != null){
                        ParcelFileDescriptor pfd = m_activity.getContentResolver().
                                openFileDescriptor(rootUri, "r" );
                        FileInputStream fileInputStream = new ParcelFileDescriptor.AutoCloseInputStream(pfd);
                        inputTempFile = fileInputStream.getChannel();
                    }else{
                        inputTempFile = new RandomAccessFile(fileSrc, "r").getChannel();
                    }
                }

                textFile = new RandomAccessFile(file, "rw");
                channelText = textFile.getChannel();
                // The base buffer file is emptied, so its block offsets start at 0.
                channelText.truncate(0);
                channelText.position(0);

                this.m_nTotalTextLen = 0;
                ByteBuffer byteBuf = ByteBuffer.allocateDirect(12000);
                ByteBuffer byteBuf2 = ByteBuffer.allocateDirect(2);

                // The first two bytes are read to check for a UTF-16 mark; with a mark, reading
                // continues after it, and without one the next line rewinds to byte 0.
                int nData = inputTempFile.read(byteBuf2);

                boolean bUniCode = isUnicode16Charset(byteBuf2);

                // BOM 이 없으면 처음부터 읽는다
                if( bUniCode == false )
                    inputTempFile.position(0);

                while((nData >= 0)) {	// 파일 읽음
                    // A stop request closes everything, deletes the buffer file and returns false;
                    // entries added so far stay in the list.
                    if (m_stopReading.get()) {
                        inputTempFile.close();
                        channelText.close();
                        textFile.close();
                        file.delete();
                        return false;
                    }

                    byteBuf.rewind();
                    nData = inputTempFile.read(byteBuf);

                    if (nData >= 0) {
                        byte bufBlockRead[] = new byte[nData];

                        byteBuf.rewind();
                        byteBuf.get(bufBlockRead);
                        String detectedText = new String(bufBlockRead, m_strLoadingEncoding);
                        byteBuf.clear();

                        int nOffsetStart = 0;
                        // Over 3000 characters, only the first 3000 are written, and the source is
                        // repositioned to the buffer file's size; for UTF-8 with no mark, 12000
                        // bytes decoding to 6000 two-byte characters write 6000 bytes, so the next
                        // read starts at source byte 6000.
                        if(detectedText.length() > 3000) {
                            String s2 = detectedText.substring(0, 3000);
                            byte[] buf2 = s2.getBytes(m_strLoadingEncoding);
                            ByteBuffer writeBuf = ByteBuffer.allocateDirect(buf2.length);
                            writeBuf.put(buf2);
                            writeBuf.flip();

                            nOffsetStart = (int) channelText.size();
                            channelText.write(writeBuf);
                            TextBlock tb = new TextBlock();
                            tb.m_nFileNum = m_nTempFileCount;
                            tb.m_nStartOffset = nOffsetStart;
                            tb.m_nEndOffset = (int) channelText.size();
                            tb.m_nCharCount = 3000;
                            this.m_BlockOffsetList.add(tb);
                            inputTempFile.position(channelText.size());
                            this.m_nTotalTextLen += 3000;
                        } else {
                            // A short chunk is written in full as the final block, and the next
                            // read returns -1.
                            nOffsetStart = (int) channelText.size();
                            this.m_nLastBlockLen = detectedText.length();
                            byte[] buf2 = detectedText.getBytes(m_strLoadingEncoding);
                            ByteBuffer writeBuf = ByteBuffer.allocateDirect(buf2.length);
                            writeBuf.put(buf2);
                            writeBuf.flip();
                            channelText.write(writeBuf);
                            this.m_nTotalTextLen = this.m_nTotalTextLen + m_nLastBlockLen;
                            TextBlock tb = new TextBlock();
                            tb.m_nFileNum = m_nTempFileCount;
                            tb.m_nStartOffset = nOffsetStart;
                            tb.m_nEndOffset = (int) channelText.size();
                            tb.m_nCharCount = this.m_nLastBlockLen;
                            this.m_BlockOffsetList.add(tb);
                        }
                    } else {
                        // At end of file an empty source still gets one empty block.
                        if (this.m_BlockOffsetList.size() == 0)
                            this.m_BlockOffsetList.add(new TextBlock());
                        break;
                    }
                }
                if (this.m_BlockOffsetList.size() == 0)
                    this.m_BlockOffsetList.add(new TextBlock());

                inputTempFile.close();
                channelText.close();
                textFile.close();
            } else {
                return false;
            }
        } catch (IOException e) {
            // An IOException is logged, and the method still goes on to build the totals and
            // return true.
            CMLog.trace(e.getStackTrace());
        } finally {
            try {
                if (inputTempFile != null)
                    inputTempFile.close();
                if (channelText != null)
                    channelText.close();
                if (textFile != null)
                    textFile.close();
            } catch (IOException e) {
                CMLog.trace(e.getStackTrace());
            }
        }

        // Prefix totals are built from the blocks just read.
        calcBlockCharCount();
        return true;
    }

    /**
     * Handle-based load with the same mark check, chunking and stop handling as the channel
     * version.
     */
    private boolean initBufferFromFile_memory(String strSrcPath) {

        CMLog.e("", "initBufferFromFile_memory start");

        long inputTempFile, outputTempFile;

        // Earlier buffer files are removed and the numbering restarts at 0.
        if (m_nTempFileCount > 0) {
            for (int i = 0; i <= m_nTempFileCount; i++)
                this.mInterface.IRemoveMFile((i == 0 ? PATH_TEXTBUFFER : PATH_TEXTBUFFER + i));
            m_nTempFileCount = 0;
        }

        if (m_Buffer.length() > 0)
            m_Buffer.delete(0, m_Buffer.length());
        this.m_BlockOffsetList.clear();
        this.m_bBufferChanged = false;

        try {

            inputTempFile = this.mInterface.IOpenMFile(strSrcPath, "r");
            outputTempFile = this.mInterface.IOpenMFile(PATH_TEXTBUFFER, "w");

            this.m_nTotalTextLen = 0;
            byte[] bufBlockRead = new byte[12000];
            byte[] arrBom = new byte[2];

            int nData = this.mInterface.IReadMFile(inputTempFile, arrBom);

            boolean bUniCode = isUnicode16Charset(arrBom);

            // BOM 이 없으면 처음부터 읽는다
            if( bUniCode == false )
                this.mInterface.ISeekMFile(inputTempFile, 0, 0);

            while((nData >= 0)) {	// 파일 읽음
                if (m_stopReading.get()) {
                    this.mInterface.ICloseMFile(inputTempFile);
                    this.mInterface.ICloseMFile(outputTempFile);
                    this.mInterface.IRemoveMFile(PATH_TEXTBUFFER);
                    return false;
                }

                nData = this.mInterface.IReadMFile(inputTempFile, bufBlockRead);

                // Here a read of 0 bytes also counts as end of input.
                if (nData > 0) {

                    String detectedText = new String(bufBlockRead, 0, nData, m_strLoadingEncoding);
                    int nOffsetStart = 0;
                    if(detectedText.length() > 3000) {
                        String s2 = detectedText.substring(0, 3000);
                        byte[] buf2 = s2.getBytes(m_strLoadingEncoding);

                        nOffsetStart = this.mInterface.ITellMFile(outputTempFile);
                        this.mInterface.IWriteMFile(outputTempFile, buf2, buf2.length);
                        TextBlock tb = new TextBlock();
                        tb.m_nFileNum = m_nTempFileCount;
                        tb.m_nStartOffset = nOffsetStart;
                        tb.m_nEndOffset = this.mInterface.ITellMFile(outputTempFile);
                        tb.m_nCharCount = 3000;
                        this.m_BlockOffsetList.add(tb);
                        // The source is moved to the new block's end offset in the buffer file, so
                        // the bytes after the first 3000 characters are read again on the next
                        // pass.
                        this.mInterface.ISeekMFile(inputTempFile, tb.m_nEndOffset, 0);
                        this.m_nTotalTextLen += 3000;
                    } else {
                        nOffsetStart = this.mInterface.ITellMFile(outputTempFile);
                        this.m_nLastBlockLen = detectedText.length();
                        byte[] buf2 = detectedText.getBytes(m_strLoadingEncoding);
                        this.mInterface.IWriteMFile(outputTempFile, buf2, buf2.length);
                        this.m_nTotalTextLen = this.m_nTotalTextLen + m_nLastBlockLen;
                        TextBlock tb = new TextBlock();
                        tb.m_nFileNum = m_nTempFileCount;
                        tb.m_nStartOffset = nOffsetStart;
                        tb.m_nEndOffset = this.mInterface.ITellMFile(outputTempFile);
                        tb.m_nCharCount = this.m_nLastBlockLen;
                        this.m_BlockOffsetList.add(tb);
                    }
                } else {
                    if (this.m_BlockOffsetList.size() == 0)
                        this.m_BlockOffsetList.add(new TextBlock());
                    break;
                }
            }
            if (this.m_BlockOffsetList.size() == 0)
                this.m_BlockOffsetList.add(new TextBlock());

            this.mInterface.ICloseMFile(inputTempFile);
            this.mInterface.ICloseMFile(outputTempFile);
        } catch (IOException e) {
            e.printStackTrace();
            CMLog.e("", "initBufferFromFile_memory error");
        }

        CMLog.e("", "initBufferFromFile_memory return");

        calcBlockCharCount();
        return true;
    }

    /**
     * UTF-16 BOM(LE/BE) 여부 확인
     */
    private boolean isUnicode16Charset(ByteBuffer byteBuf){
        // FF FE and FE FF are the UTF-16 little-endian and big-endian byte-order marks; either one
        // returns true, and the encoding in use is left unchanged.
        byte[] arr = new byte[2];
        byteBuf.rewind();
        byteBuf.get(arr);
        if (arr[0] == (byte) 0xFF && arr[1] == (byte) 0xFE) {
            return true;
        }
        else if (arr[0] == (byte) 0xFE && arr[1] == (byte) 0xFF) {
            return true;
        }
        return false;
    }

    private boolean isUnicode16Charset(byte[] arrByte)
    {
        // Array form of the same mark check, used by the handle-based load; it looks only at the
        // first two array entries.
        if (arrByte[0] == (byte) 0xFF && arrByte[1] == (byte) 0xFE)
            return true;
        else if (arrByte[0] == (byte) 0xFE && arrByte[1] == (byte) 0xFF)
            return true;

        return false;
    }
}
