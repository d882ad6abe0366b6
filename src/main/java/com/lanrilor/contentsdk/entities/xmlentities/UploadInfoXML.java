package com.lanrilor.contentsdk.entities.xmlentities;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

import androidx.annotation.NonNull;

/**
 * The root is strict, so unknown content in the response fails parsing.
 */
@Root(name = "repositoryResponse")
public class UploadInfoXML {
    /**
     * Read from data/uploadOptions. The list is required, so a missing element fails parsing.
     */
    @ElementList(name = "uploadOptions")
    @Path(value = "data")
    private List<UploadOptionsXML> uploadOptionXML;

    /**
     * Getter for uploadOption
     *
     * @return value of uploadOption
     */
    @NonNull
    public List<UploadOptionsXML> getUploadOptionXML() {
        return uploadOptionXML;
    }

    /**
     * Assign a value to uploadOption
     *
     * @param value to be assigned to uploadOption
     */
    public void setUploadOptionXML(@NonNull List<UploadOptionsXML> value) {
        uploadOptionXML = value;
    }
}
