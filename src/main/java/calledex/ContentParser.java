package calledex;

import androidx.annotation.NonNull;

import com.lanrilor.contentsdk.entities.CategoryEntity;
import com.lanrilor.contentsdk.entities.FeaturedContent;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;

import java.util.List;

import app.upload.UploadInfo;

/**
 * Reads the content server's XML answers into the content entities. An answer that cannot be read
 * gives an empty list (or an empty entity); the failure is logged.
 */
public interface ContentParser {

    List<RepositoryEntity> parseRepositories(String xml);

    List<FeaturedContent> parseFeaturedContent(@NonNull String xml);

    /**
     * @return the files of the category info answer.
     */
    List<FileEntity> parseCategoryInfo(String xml);

    FileEntity parseFileEntity(String xml);

    FolderEntity parseFolderEntity(String xml, long repoId);

    UploadInfo parseUploadInfo(@NonNull String xml);

    /**
     * @return the folders and files of a folder, in the given repository.
     */
    List<IEntity> parseFolderContent(String xml, long repoId);

    /**
     * @return the link of a share answer.
     */
    String parseShareLink(@NonNull String xml);

    List<CategoryEntity> parseCategories(String xml);
}
