package com.lanrilor.contentsdk.entities.xmlentities;

import com.lanrilor.contentsdk.comm.enums.ResponseType;

import java.util.List;

import mfc.a_2;
import mfc.e_2;
import mfc.m_2;
import mfc.n_2;

@SuppressWarnings("WeakerAccess")
@n_2(name = "repositoryResponse")
public class FolderContentXML {

    /**
     * The file and folder lists have no initializer and are filled separately, so either may be
     * null while the other holds entries; check each before use.
     */
    @e_2(name = "contentInfo")
    @m_2("data")
    private List<FileEntityXML> fileEntities;

    @e_2(name = "folderInfo")
    @m_2("data")
    private List<FolderEntityXML> folderEntities;

    @a_2(name = "type")
    private ResponseType responseType;

    @a_2(name = "val")
    @m_2("status")
    private int statusCode;

    public List<FileEntityXML> getFileEntities() {
        return fileEntities;
    }

    public List<FolderEntityXML> getFolderEntities() {
        return folderEntities;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
