package com.lanrilor.contentsdk.entities.xmlentities;

import com.lanrilor.contentsdk.comm.enums.ResponseType;

import java.util.List;

import mfc.a_2;
import mfc.e_2;
import mfc.m_2;
import mfc.n_2;

@SuppressWarnings("WeakerAccess")
@n_2(name = "repositoryResponse")
public class NewFolderEntityXML {

    /**
     * No initializer here, so getFolderEntities returns null when nothing was filled in;
     * statusCode then reads 0 and responseType null.
     */
    @e_2(name = "folderInfo")
    @m_2("data")
    private List<FolderEntityXML> folderEntities;

    @a_2(name = "type")
    private ResponseType responseType;

    @a_2(name = "val")
    @m_2("status")
    private int statusCode;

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
