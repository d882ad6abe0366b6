/*
 * Turns XML response strings into content SDK entities. Each parse method wraps the string in a
 * stream that strips a byte order mark, deserializes it with a new Simple XML Persister into an
 * XML binding root, and passes the root's element list to a matching to* mapper that builds the
 * entities. The mappers share helpers: toTransferPriority and toTransferMethod turn strings into
 * enums for both repositories and files, and toCategories collects category ids. The only instance
 * state is the logger. Every parse method catches its own failures, logs them and returns a
 * fallback (an empty list, null, an empty entity or an empty string) instead of throwing.
 */
package calledex;

import com.lanrilor.contentsdk.entities.Categories;
import com.lanrilor.contentsdk.entities.CategoryEntity;
import com.lanrilor.contentsdk.entities.FeaturedContent;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.entities.RepositoryCredentials;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.entities.RepositoryLocalId;
import com.lanrilor.contentsdk.entities.xmlentities.AWFileEntityXML;
import com.lanrilor.contentsdk.entities.xmlentities.CategoryEntityXML;
import com.lanrilor.contentsdk.entities.xmlentities.CategoryInfoXML;
import com.lanrilor.contentsdk.entities.xmlentities.ContentCategoryInfoXML;
import com.lanrilor.contentsdk.entities.xmlentities.FeaturedEntityXML;
import com.lanrilor.contentsdk.entities.xmlentities.FeaturedInfoXML;
import com.lanrilor.contentsdk.entities.xmlentities.FileEntityXML;
import com.lanrilor.contentsdk.entities.xmlentities.FileMetadataXML;
import com.lanrilor.contentsdk.entities.xmlentities.FolderContentXML;
import com.lanrilor.contentsdk.entities.xmlentities.FolderEntityXML;
import com.lanrilor.contentsdk.entities.xmlentities.NewFolderEntityXML;
import com.lanrilor.contentsdk.entities.xmlentities.RepositoryEntityXML;
import com.lanrilor.contentsdk.entities.xmlentities.RepositoryInfoXML;
import com.lanrilor.contentsdk.entities.xmlentities.ShareInfoXML;
import com.lanrilor.contentsdk.entities.xmlentities.ShareLinkElement;
import com.lanrilor.contentsdk.entities.xmlentities.UploadInfoXML;
import com.lanrilor.contentsdk.entities.xmlentities.UploadOptionsXML;
import com.lanrilor.contentsdk.enums.RepoType;
import com.lanrilor.contentsdk.transfers.enums.TransferMethod;
import com.lanrilor.contentsdk.transfers.enums.TransferPriority;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import app.ui.UiConstants;
import constants.ContentDefaults;
import app.upload.UploadInfo;
import app.logging.Logger2;
import xmltransform.EnumTypeAdapter;
import xmltransform.EnumValueAdapter;
import xmltransform.DateTypeAdapter;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.input.BOMInputStream;
import org.simpleframework.xml.core.Persister;

import xmlbinding.ClassificationHeaders;
import xmlbinding.AppDependencies;

import annotation2.Keep2;
import annotation2.NonNull2;

public class CalleDexParser implements ContentParser {

    public static final String TAG = "CALLEDEXParser";

    /**
     * Used by every parse method to report failures; all parse methods log at warn level except
     * parseShareLink, which logs at error level.
     */
    public Logger2 logger;

    public CalleDexParser(Logger2 logger2) {
        this.logger = logger2;
    }

    @Keep2
    @NonNull2
    public UploadInfo toUploadInfo(@NonNull2 UploadOptionsXML uploadOptionsXML) {
        // A missing finalize URL becomes an empty string, so this method never passes null for it.
        // The protocol and the upload URL are passed through as read, null included.
        String finalize = uploadOptionsXML.getFinalizeUrl() != null ? uploadOptionsXML.getFinalizeUrl() : "";
        return new UploadInfo(uploadOptionsXML.getProtocol(), uploadOptionsXML.getUploadUrl(), finalize);
    }

    public final TransferPriority toTransferPriority(String transferPriority) {
        // transferPriority must be non-null because equalsIgnoreCase is called on it. Case is
        // ignored, and the UiConstants values are tried in the order critical, high, normal.
        if (transferPriority.equalsIgnoreCase(UiConstants.PRIORITY_CRITICAL)) {
            return TransferPriority.Critical;
        } else if (transferPriority.equalsIgnoreCase(UiConstants.PRIORITY_HIGH)) {
            return TransferPriority.High;
        } else if (transferPriority.equalsIgnoreCase(UiConstants.PRIORITY_NORMAL)) {
            return TransferPriority.Normal;
        } else {
            // Any other string, including an empty one or an unknown label, falls through to Low
            // rather than failing.
            return TransferPriority.Low;
        }
    }

    public final TransferMethod toTransferMethod(String transferMethod) {
        // The literal is the receiver, so a null method gives Any instead of throwing. For example
        // "wifionly" and "WIFIONLY" both map to WifiOnly, and every other value maps to Any.
        return "WifiOnly".equalsIgnoreCase(transferMethod) ? TransferMethod.WifiOnly : TransferMethod.Any;
    }

    public final Categories toCategories(List<CategoryEntityXML> categories) {
        List<Long> categoryIds = new ArrayList<>();
        // A null list gives an empty Categories rather than null, so callers always get an object.
        if (categories == null) return new Categories(categoryIds);
        for (CategoryEntityXML category : categories) {
            // Only the ids are kept, in input order, and duplicates are not removed: ids 4, 4, 9
            // give [4, 4, 9].
            categoryIds.add(category.getId());
        }
        return new Categories(categoryIds);
    }

    @Keep2
    public RepositoryEntity toRepositoryEntity(RepositoryEntityXML repositoryEntityXML) {
        // Most arguments come straight from the XML getters. The exceptions are the id from
        // getRepositoryId, the priority and method strings turned into enums, and the drawable
        // resource taken from the type. getType() and getPriority() must therefore be non-null.
        return new RepositoryEntity(
                repositoryEntityXML.getId(),
                getRepositoryId(repositoryEntityXML),
                repositoryEntityXML.getName(),
                repositoryEntityXML.getLink(),
                repositoryEntityXML.getCreatedByName(),
                repositoryEntityXML.getModifiedByName(),
                repositoryEntityXML.getModifiedOn(),
                repositoryEntityXML.canEmail(),
                repositoryEntityXML.canPrint(),
                repositoryEntityXML.getType(),
                repositoryEntityXML.isAllowWrite(),
                repositoryEntityXML.getRootFolderId(),
                repositoryEntityXML.isPersonal(),
                toTransferPriority(repositoryEntityXML.getPriority()),
                toTransferMethod(repositoryEntityXML.getMethod()),
                repositoryEntityXML.isRoaming(),
                repositoryEntityXML.getIdentityProviderLink(),
                repositoryEntityXML.isOnlineOnly(),
                repositoryEntityXML.getStorage(),
                repositoryEntityXML.isSupportsCheckinCheckOut(),
                repositoryEntityXML.getPermissions(),
                repositoryEntityXML.getRepositoryTemplateID(),
                repositoryEntityXML.isUserRepository(),
                repositoryEntityXML.hasAutoDownload(),
                repositoryEntityXML.getType().getDrawableResource(),
                repositoryEntityXML.getCbaEnabled()
        );
    }

    /**
     * A repository that is not a user repository gets ContentDefaults.DEFAULT_REPOSITORY_ID even
     * when its XML carries a content repository id.
     */
    public final long getRepositoryId(@NonNull2 RepositoryEntityXML repositoryEntityXML) {
        // only user repositories keep their own content repository id
        return repositoryEntityXML.isUserRepository() ?
                repositoryEntityXML.getContentRepositoryID() : ContentDefaults.DEFAULT_REPOSITORY_ID;
    }

    public final CategoryEntity toCategoryEntity(CategoryEntityXML categoryEntityXML) {
        // Copies four fields directly; the parent reference is not checked against any other
        // category here.
        return new CategoryEntity(
                categoryEntityXML.getId(),
                categoryEntityXML.getName(),
                categoryEntityXML.getParent(),
                categoryEntityXML.getHasSubCategories());
    }

    @Keep2
    @NonNull2
    public FeaturedContent toFeaturedContent(@NonNull2 FeaturedEntityXML featuredEntityXML) {
        return new FeaturedContent(
                featuredEntityXML.getFeaturedContentId(),
                featuredEntityXML.getShortcutType(),
                featuredEntityXML.getOrder());
    }

    /**
     * Builds a FileEntity from the element form used in category listings. Unlike toFileEntity, it
     * carries the file's category ids through toCategories.
     */
    public final FileEntity toAwFileEntity(AWFileEntityXML fileEntityXML) {
        // The last five arguments are partly not read from the XML. Each call creates credentials
        // with a fresh random local id and two empty strings, and passes RepoType.Unknown and
        // true, so converting the same element twice gives two different local ids.
        return new FileEntity(
                fileEntityXML.getId(),
                fileEntityXML.getType(),
                fileEntityXML.getEndDate(),
                fileEntityXML.getStartDate(),
                fileEntityXML.getMimeType(),
                fileEntityXML.getDescription(),
                fileEntityXML.getName(),
                fileEntityXML.getLastModified(),
                fileEntityXML.isFavorite(),
                fileEntityXML.getLastOpened(),
                fileEntityXML.getVersionId(),
                fileEntityXML.getLink(),
                fileEntityXML.getHash(),
                fileEntityXML.getSize(),
                fileEntityXML.getNotes(),
                fileEntityXML.getVersion(),
                fileEntityXML.getAuthor(),
                fileEntityXML.getSubject(),
                fileEntityXML.getKeywords(),
                fileEntityXML.getFolderId(),
                fileEntityXML.getRepoId(),
                fileEntityXML.getPermissions(),
                fileEntityXML.canEmail(),
                fileEntityXML.canPrint(),
                fileEntityXML.canAnnotate(),
                fileEntityXML.isExportable(),
                fileEntityXML.isEditable(),
                fileEntityXML.getCheckedOutUser(),
                fileEntityXML.isDownloaded(),
                toCategories(fileEntityXML.getCategories()),
                fileEntityXML.getCreated(),
                fileEntityXML.getCreatedBy(),
                fileEntityXML.getImportance(),
                toTransferPriority(fileEntityXML.getPriority()),
                fileEntityXML.isRoaming(),
                toTransferMethod(fileEntityXML.getTransferMethod()),
                fileEntityXML.isOnlineOnly(),
                fileEntityXML.isForce(),
                fileEntityXML.getContentExternalID(),
                fileEntityXML.isRequired(),
                fileEntityXML.isAcknowledgement(),
                fileEntityXML.isWatermark(),
                fileEntityXML.canShareLink(),
                fileEntityXML.isSharedLink(),
                fileEntityXML.getTotalComments(),
                fileEntityXML.hasNewComments(),
                fileEntityXML.isAllowRepoExport(),
                fileEntityXML.isEncrypt(),
                fileEntityXML.getHashAlgorithm(),
                new RepositoryCredentials(new RepositoryLocalId(UUID.randomUUID()), "", ""),
                RepoType.Unknown,
                true,
                fileEntityXML.getIsAcknowledged(),
                fileEntityXML.getAcknowledgedOn()
        );
    }

    /**
     * Uses the same argument order as toAwFileEntity, but categories always start as an empty
     * Categories whatever the XML holds. fileEntityXML must be non-null, and parseFileEntity
     * depends on the exception thrown when it is null.
     */
    public final FileEntity toFileEntity(FileEntityXML fileEntityXML) {
        return new FileEntity(
                fileEntityXML.getId(),
                fileEntityXML.getType(),
                fileEntityXML.getEndDate(),
                fileEntityXML.getStartDate(),
                fileEntityXML.getMimeType(),
                fileEntityXML.getDescription(),
                fileEntityXML.getName(),
                fileEntityXML.getLastModified(),
                fileEntityXML.isFavorite(),
                fileEntityXML.getLastOpened(),
                fileEntityXML.getVersionId(),
                fileEntityXML.getLink(),
                fileEntityXML.getHash(),
                fileEntityXML.getSize(),
                fileEntityXML.getNotes(),
                fileEntityXML.getVersion(),
                fileEntityXML.getAuthor(),
                fileEntityXML.getSubject(),
                fileEntityXML.getKeywords(),
                fileEntityXML.getFolderId(),
                fileEntityXML.getRepoId(),
                fileEntityXML.getPermissions(),
                fileEntityXML.canEmail(),
                fileEntityXML.canPrint(),
                fileEntityXML.canAnnotate(),
                fileEntityXML.isExportable(),
                fileEntityXML.isEditable(),
                fileEntityXML.getCheckedOutUser(),
                fileEntityXML.isDownloaded(),
                new Categories(new ArrayList<Long>()),
                fileEntityXML.getCreated(),
                fileEntityXML.getCreatedBy(),
                fileEntityXML.getImportance(),
                toTransferPriority(fileEntityXML.getPriority()),
                fileEntityXML.isRoaming(),
                toTransferMethod(fileEntityXML.getTransferMethod()),
                fileEntityXML.isOnlineOnly(),
                fileEntityXML.isForce(),
                fileEntityXML.getContentExternalID(),
                fileEntityXML.isRequired(),
                fileEntityXML.isAcknowledgement(),
                fileEntityXML.isWatermark(),
                fileEntityXML.canShareLink(),
                fileEntityXML.isSharedLink(),
                fileEntityXML.getTotalComments(),
                fileEntityXML.hasNewComments(),
                fileEntityXML.isAllowRepoExport(),
                fileEntityXML.isEncrypt(),
                fileEntityXML.getHashAlgorithm(),
                new RepositoryCredentials(new RepositoryLocalId(UUID.randomUUID()), "", ""),
                RepoType.Unknown,
                true,
                fileEntityXML.getIsAcknowledged(),
                fileEntityXML.getAcknowledgedOn()
        );
    }

    public final FolderEntity toFolderEntity(FolderEntityXML folderEntityXML) {
        // Copies every value from the XML object, repo id included; the callers in this class
        // overwrite that repo id with setRepoId before calling here.
        return new FolderEntity(
                folderEntityXML.getId(),
                folderEntityXML.getName(),
                folderEntityXML.getLink(),
                folderEntityXML.getExternalId(),
                folderEntityXML.getParent(),
                folderEntityXML.isPrivate(),
                folderEntityXML.getFolderType(),
                folderEntityXML.getCreatedByName(),
                folderEntityXML.getModifiedBy(),
                folderEntityXML.getCreatedOn(),
                folderEntityXML.getModifiedOn(),
                folderEntityXML.getRepoId(),
                folderEntityXML.isShared(),
                folderEntityXML.getOwnerUserId(),
                folderEntityXML.getPermissions(),
                folderEntityXML.getSyncedOn(),
                folderEntityXML.hasForceDownload(),
                folderEntityXML.getOwnerDisplayName()
        );
    }

    @Keep2
    @NonNull2
    public List<FeaturedContent> toFeaturedContents(@NonNull2 List<FeaturedEntityXML> featuredEntitiesXML) {
        List<FeaturedContent> featuredContents = new ArrayList<>();
        // Input order is kept. A null list throws from the loop, and parseFeaturedContent catches
        // that and returns an empty list.
        for (FeaturedEntityXML featuredEntityXML : featuredEntitiesXML) {
            featuredContents.add(toFeaturedContent(featuredEntityXML));
        }
        return featuredContents;
    }

    public final List<CategoryEntity> toCategoryEntities(List<CategoryEntityXML> categoryEntitiesXML) {
        List<CategoryEntity> categoryEntities = new ArrayList<>();
        // Input order is kept; a null list throws here, and parseCategories turns that into an
        // empty list.
        for (CategoryEntityXML categoryEntityXML : categoryEntitiesXML) {
            categoryEntities.add(toCategoryEntity(categoryEntityXML));
        }
        return categoryEntities;
    }

    public final List<FolderEntity> toNewFolderEntities(NewFolderEntityXML folderEntitiesXML, long repoId) {
        List<FolderEntity> folderEntities = new ArrayList<>();
        for (FolderEntityXML folderEntityXML : folderEntitiesXML.getFolderEntities()) {
            // The request's repo id is written into each XML object before conversion because
            // toFolderEntity reads it back through getRepoId; swapping these two lines would keep
            // the XML's own value. The caller's XML objects are changed as a side effect.
            folderEntityXML.setRepoId(repoId);
            folderEntities.add(toFolderEntity(folderEntityXML));
        }
        return folderEntities;
    }

    public final List<RepositoryEntity> toRepositoryEntities(List<RepositoryEntityXML> repositoryEntitiesXML) {
        List<RepositoryEntity> repositoryEntities = new ArrayList<>();
        // Each element goes through toRepositoryEntity, so an element whose type or priority is
        // null makes the whole call throw rather than skipping that element.
        for (RepositoryEntityXML repositoryEntityXML : repositoryEntitiesXML) {
            repositoryEntities.add(toRepositoryEntity(repositoryEntityXML));
        }
        return repositoryEntities;
    }

    public final List<IEntity> toFolderContents(FolderContentXML folderContentXML, long repoId) {
        List<IEntity> entities = new ArrayList<>();
        List<FolderEntity> folderEntities = new ArrayList<>();
        List<FileEntity> fileEntities = new ArrayList<>();
        for (FolderEntityXML folderEntityXML : folderContentXML.getFolderEntities()) {
            // The repo id is overwritten on the XML object before toFolderEntity reads it, for the
            // same reason as in toNewFolderEntities.
            folderEntityXML.setRepoId(repoId);
            folderEntities.add(toFolderEntity(folderEntityXML));
        }
        // Files get no repo id override and keep whatever getRepoId returns from the XML, and
        // toFileEntity leaves their categories empty.
        for (FileEntityXML fileEntityXML : folderContentXML.getFileEntities()) {
            fileEntities.add(toFileEntity(fileEntityXML));
        }
        entities.addAll(folderEntities); // folder entities come first, then file entities
        entities.addAll(fileEntities);
        return entities;
    }

    public final List<FileEntity> toFileEntities(List<AWFileEntityXML> fileEntitiesXML) {
        List<FileEntity> fileEntities = new ArrayList<>();
        for (AWFileEntityXML fileEntityXML : fileEntitiesXML) {
            // Files with a null or empty category list are dropped. For example, three entries
            // where one has no categories give two FileEntity objects, with the rest of the order
            // kept.
            if (fileEntityXML.getCategories() != null && !fileEntityXML.getCategories().isEmpty()) {
                fileEntities.add(toAwFileEntity(fileEntityXML));
            }
        }
        return fileEntities;
    }

    public final InputStream toInputStream(String xml) {
        // getBytes uses the platform default charset, so the bytes given to the parser follow that
        // encoding rather than any encoding declared in the XML.
        byte[] bytes = xml.getBytes();
        // The false flag removes a detected byte order mark instead of passing it on, so the
        // parser starts at the XML itself. Any of the five listed UTF marks is recognised, and
        // input without one passes through unchanged.
        BOMInputStream inputStream = new BOMInputStream(new ByteArrayInputStream(bytes), false,
                ByteOrderMark.UTF_8, ByteOrderMark.UTF_16LE,
                ByteOrderMark.UTF_16BE, ByteOrderMark.UTF_32LE,
                ByteOrderMark.UTF_32BE);
        return inputStream;
    }

    @Override
    public List<RepositoryEntity> parseRepositories(String xml) {
        // A new Persister is built on each call. Its resolver supplies EnumValueAdapter for enum
        // fields, unlike the file and folder parsers, which use EnumTypeAdapter, and
        // DateTypeAdapter for Date fields.
        Persister serializer = new Persister(new AppDependencies() {
            @Override
            public ClassificationHeaders resolve(Class type) throws Exception {
                if (type.isEnum()) {
                    return new EnumValueAdapter(type);
                } else if (type.equals(Date.class)) {
                    return new DateTypeAdapter();
                }
                return null;
            }
        });
        InputStream inputStream = toInputStream(xml);
        try {
            // The false argument reads in non-strict mode, so XML content with no mapping in the
            // binding class is skipped instead of failing the read; the same holds for every read
            // in this class.
            RepositoryInfoXML repositoryInfoXML = serializer.read(RepositoryInfoXML.class, inputStream, false);
            return toRepositoryEntities(repositoryInfoXML.getRepositories());
        } catch (Exception e) {
            logger.warn(TAG, e.getMessage());
        } finally {
            // The close runs after both the return and the catch. A failing close is only logged
            // and does not change the value already chosen.
            try {
                inputStream.close();
            } catch (IOException e) {
                logger.warn(TAG, e.getMessage());
            }
        }
        return new ArrayList<>();
    }

    @Override
    @NonNull2
    public List<FeaturedContent> parseFeaturedContent(@NonNull2 String xml) {
        // Featured content uses a default Persister with no enum or date adapters.
        Persister serializer = new Persister();
        InputStream inputStream = toInputStream(xml);
        try {
            FeaturedInfoXML featuredEntitiesXML = serializer.read(FeaturedInfoXML.class, inputStream, false);
            return toFeaturedContents(featuredEntitiesXML.getFeaturedEntities());
        } catch (Exception e) {
            // The message text is the only context logged; the stack trace of e is not passed to
            // the logger.
            logger.warn(TAG, "Exception when trying to parse featured content response " + e.getMessage());
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                logger.warn(TAG, "Exception when trying to close stream of featured content response " + e.getMessage());
            }
        }
        return new ArrayList<>();
    }

    @Override
    public List<FileEntity> parseCategoryInfo(String xml) {
        // Enum fields go through EnumTypeAdapter and Date fields through DateTypeAdapter; the
        // file, folder and folder-content parsers build the same resolver.
        Persister serializer = new Persister(new AppDependencies() {
            @Override
            public ClassificationHeaders resolve(Class type) throws Exception {
                if (type.isEnum()) {
                    return new EnumTypeAdapter(type);
                } else if (type.equals(Date.class)) {
                    return new DateTypeAdapter();
                }
                return null;
            }
        });
        InputStream inputStream = toInputStream(xml);
        try {
            ContentCategoryInfoXML contentCategories = serializer.read(ContentCategoryInfoXML.class, inputStream, false);
            // Only files that have at least one category survive, because toFileEntities filters
            // the rest out.
            return toFileEntities(contentCategories.getFileEntities());
        } catch (Exception e) {
            logger.warn(TAG, e.getMessage());
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                logger.warn(TAG, e.getMessage());
            }
        }
        // A parse failure and a response whose files all lack categories both produce this empty
        // list.
        return new ArrayList<>();
    }

    @Override
    public FileEntity parseFileEntity(String xml) {
        Persister serializer = new Persister(new AppDependencies() {
            @Override
            public ClassificationHeaders resolve(Class type) throws Exception {
                if (type.isEnum()) {
                    return new EnumTypeAdapter(type);
                } else if (type.equals(Date.class)) {
                    return new DateTypeAdapter();
                }
                return null;
            }
        });
        InputStream inputStream = toInputStream(xml);
        try {
            FileMetadataXML fileMetadataXML = serializer.read(FileMetadataXML.class, inputStream, false);
            // Only the first file element is used. With none, null is passed on, toFileEntity
            // throws when reading it, and the catch below leads to the null return, the same
            // result as a parse failure.
            FileEntityXML fileEntityXML = fileMetadataXML.getFileEntities().size() > 0 ? fileMetadataXML.getFileEntities().get(0) : null;
            return toFileEntity(fileEntityXML);
        } catch (Exception e) {
            logger.warn(TAG, e.getMessage());
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                logger.warn(TAG, e.getMessage());
            }
        }
        // Null, not an empty entity, marks failure here, so callers must check for it.
        return null;
    }

    @Override
    public FolderEntity parseFolderEntity(String xml, long repoId) {
        Persister serializer = new Persister(new AppDependencies() {
            @Override
            public ClassificationHeaders resolve(Class type) throws Exception {
                if (type.isEnum()) {
                    return new EnumTypeAdapter(type);
                } else if (type.equals(Date.class)) {
                    return new DateTypeAdapter();
                }
                return null;
            }
        });
        InputStream inputStream = toInputStream(xml);
        try {
            NewFolderEntityXML folderEntityXML = serializer.read(NewFolderEntityXML.class, inputStream, false);
            // Every folder in the response is converted, with repoId written in, but only the
            // first is returned. An empty list throws IndexOutOfBoundsException, which the catch
            // turns into the default FolderEntity below.
            return toNewFolderEntities(folderEntityXML, repoId).get(0);
        } catch (Exception e) {
            logger.warn(TAG, e.getMessage());
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                logger.warn(TAG, e.getMessage());
            }
        }
        // On failure this returns a FolderEntity from the no-argument constructor rather than
        // null.
        return new FolderEntity();
    }

    @Override
    @NonNull2
    public UploadInfo parseUploadInfo(@NonNull2 String xml) {
        // Upload info uses a default Persister with no enum or date adapters.
        Persister serializer = new Persister();
        InputStream inputStream = toInputStream(xml);
        try {
            UploadInfoXML uploadInfoXML = serializer.read(UploadInfoXML.class, inputStream, false);
            // Only the first upload option is used; a missing one throws and ends in the default
            // UploadInfo below.
            UploadOptionsXML uploadOptionsXML = uploadInfoXML.getUploadOptionXML().get(0);
            return toUploadInfo(uploadOptionsXML);
        } catch (Exception e) {
            logger.warn(TAG, "Exception when parsing upload info " + e.getMessage());
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                logger.warn(TAG, "Exception while closing stream when parsing upload info " + e.getMessage());
            }
        }
        // The fallback is a UploadInfo from the no-argument constructor, so callers get an object
        // even when parsing fails.
        return new UploadInfo();
    }

    @Override
    public List<IEntity> parseFolderContent(String xml, long repoId) {
        Persister serializer = new Persister(new AppDependencies() {
            @Override
            public ClassificationHeaders resolve(Class type) throws Exception {
                if (type.isEnum()) {
                    return new EnumTypeAdapter(type);
                } else if (type.equals(Date.class)) {
                    return new DateTypeAdapter();
                }
                return null;
            }
        });
        InputStream inputStream = toInputStream(xml);
        try {
            FolderContentXML folderContentXML = serializer.read(FolderContentXML.class, inputStream, false);
            // Folders come before files in the result, and each folder carries the repoId passed
            // in here.
            return toFolderContents(folderContentXML, repoId);
        } catch (Exception e) {
            logger.warn(TAG, e.getMessage());
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                logger.warn(TAG, e.getMessage());
            }
        }
        // A parse failure gives an empty list, the same as a folder with no children.
        return new ArrayList<>();
    }

    @Override
    @NonNull2
    public String parseShareLink(@NonNull2 String xml) {
        Persister serializer = new Persister();
        // try-with-resources closes the stream here instead of a finally block. If close throws,
        // even after the return, the same catch handles it and the method returns the empty
        // string.
        try (InputStream inputStream = toInputStream(xml)) {
            ShareInfoXML shareInfoXML = serializer.read(ShareInfoXML.class, inputStream, false);
            // Only the first share link element is read; an empty list throws and leads to the
            // empty string.
            ShareLinkElement linkElement = shareInfoXML.getShareLink().get(0);
            return linkElement.getLink();
        } catch (Exception e) {
            // Unlike the other parsers, this logs at error level and passes the exception itself,
            // keeping its stack trace.
            logger.error(TAG, "Exception when parsing share link", e);
        }
        // An empty string, not null, marks a failed parse, matching the non-null return contract.
        return "";
    }

    @Override
    public List<CategoryEntity> parseCategories(String xml) {
        // Categories use only the Date adapter; enum fields, if any, get no adapter from this
        // resolver.
        Persister serializer = new Persister(new AppDependencies() {
            @Override
            public ClassificationHeaders resolve(Class type) throws Exception {
                if (type.equals(Date.class)) {
                    return new DateTypeAdapter();
                }
                return null;
            }
        });
        InputStream inputStream = toInputStream(xml);
        try {
            CategoryInfoXML categoryInfoXML = serializer.read(CategoryInfoXML.class, inputStream, false);
            // Each category element goes through toCategoryEntity in input order; a null list from
            // the XML throws and ends in the empty list below.
            return toCategoryEntities(categoryInfoXML.getCategories());
        } catch (Exception e) {
            logger.warn(TAG, e.getMessage());
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                logger.warn(TAG, e.getMessage());
            }
        }
        return new ArrayList<>();
    }
}
