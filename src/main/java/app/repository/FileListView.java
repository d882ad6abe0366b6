/*
 * Declares a display contract for file lists: removing every entry, or adding one file entity or a
 * list of them.
 */
package app.repository;

import com.lanrilor.contentsdk.entities.FileEntity;

import java.util.List;

import ucc.k_2;

public interface FileListView {

    void removeAll();

    void addFile(@k_2 FileEntity entity);

    void addFiles(@k_2 List<? extends FileEntity> entityList);

}
