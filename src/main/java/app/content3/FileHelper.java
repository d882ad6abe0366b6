package app.content3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.ContentFileNotFoundException;
import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.comm.exception.ErrorCode;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.comm.exception.IllegalContentStateException;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.entities.RepositoryCredentials;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.enums.DocumentTypeFilterOptions;
import com.lanrilor.contentsdk.enums.EntityPropertiesFilterOptions;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.FileType;
import com.lanrilor.contentsdk.enums.RepoType;
import com.lanrilor.contentsdk.enums.SortType;
import com.lanrilor.contentsdk.storageFramework.ContentFilesProvider;
import com.lanrilor.contentsdk.transfers.enums.TransferMethod;
import com.lanrilor.contentsdk.transfers.enums.TransferPriority;
import com.lanrilor.contentsdk.transfers.enums.TransferStatus;
import com.lanrilor.contentuiframework.common.IAttachmentSaveLocationSelectedListener;
import com.lanrilor.contentuiframework.common.LocaleBasedCaseInsensitiveString;
import com.lanrilor.contentuiframework.save.FileLocation;
import com.lanrilor.contentuiframework.save.SaveFileActivity;

import app.util2.Logger2;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import common.delivery.ContentManager;
import common.delivery.ContentManager2;
import common.delivery.StringResources;

import annotation2.AnyResource;
import annotation2.DimenResource;
import annotation2.DrawableResource;
import annotation2.Keep2;
import annotation2.Annotated;
import annotation2.NonNull2;
import annotation2.Nullable2;

import app.task.CallbackFuture;
import app.task.TaskScheduler;

import attachments.AttachedFilesBottomSheet;
import filter.EntityFilter;
import download.DownloadProgressDialog;
import download.DownloadProgressListener;

/**
 * Static helpers for file entities, repositories, icons, size and time formatting, and dialogs.
 * Most of them go through the ContentManager singleton.
 */
public class FileHelper
{
  @Keep2
  public static FileHelper instance;

  /**
   * Logging identifier.
   */
  public static final String TAG = "hl.f";

  /**
   * The constant KILO.
   */
  public static final int KILO = 1000;

  /**
   * The constant MEGA.
   */
  public static final int MEGA = KILO * KILO;

  /**
   * This is the fragment tag under which the download progress dialog is shown.
   */
  public static final String DOWNLOAD_PROGRESS_TAG = "file-download-progress";

  /**
   * Sets the instance.
   *
   * @param _instance the _instance
   */
  public static void setInstance(@Nullable2 FileHelper _instance)
  {
    instance = _instance;
  }

  /**
   * Gets instance.
   *
   * @return the instance
   */
  public static FileHelper getInstance()
  {
    // The instance is created lazily. After setInstance(null), the next call creates a fresh
    // instance.
    if (instance == null)
    {
      instance = new FileHelper();
    }
    return instance;
  }

  /**
   * Gets the drawable resource id for the given resource name
   *
   * @param name name of the drawable resource
   * @return the matching drawable resource id
   */
  public static int getDrawableId(@NonNull2 final String name)
  {
    final Context context = ContentApplication.getAppContext();

    // Resources.getIdentifier returns 0 when no drawable of that name exists in the application
    // package.
    return context.getResources()
        .getIdentifier(name, "drawable", context.getPackageName());
  }

  /**
   * Util method to convert dp to pixels
   *
   * @param context    of the application
   * @param dimenResId value in dp
   * @return the same value in pixels
   */
  public static int dpToPx(@NonNull2 Context context, @DimenResource int dimenResId)
  {
    int dimen;
    float dimenInPx = context.getResources().getDimension(dimenResId);
    float density = context.getResources().getDisplayMetrics().density;
    // The cast truncates toward zero instead of rounding.
    dimen = (int) (dimenInPx * density);
    return dimen;
  }

  /**
   * Adds a file to local repository
   *
   * @param writeStream  The incoming stream
   * @param fileName     file name
   * @param entityId     of the file entity
   * @param mimeTypeOrTag either mime type or tag of the file
   */
  @Deprecated
  @Annotated
  public static void addFileLegacy(@NonNull2 final String fileName, final int entityId,
      @NonNull2 final String mimeTypeOrTag, @NonNull2 final InputStream writeStream,
      @NonNull2 final String repoName, @DrawableResource int iconResourceId)
  {
    addFileToLocalRepository(fileName, entityId, mimeTypeOrTag, writeStream, repoName, iconResourceId);
  }

  /**
   * Adds a file to local repository
   *
   * @param fileName     file name
   * @param entityId     entityId of the file
   * @param mimeTypeOrTag either mime type or tag of the file
   * @param writeStream  stream containing data about the file
   * @param repoName     repo name
   * @param iconResourceId icon resource id
   * @return the file entity, or null if the repository could not be obtained
   */
  @Annotated
  @Nullable2
  public static FileEntity addFileToLocalRepository(@NonNull2 final String fileName, final long entityId,
      @NonNull2 final String mimeTypeOrTag, @NonNull2 final InputStream writeStream,
      @NonNull2 final String repoName, @DrawableResource int iconResourceId)
  {
    // The method returns null only when the repository can be neither created nor found.
    final RepositoryEntity repositoryEntity = getOrCreateLocalRepository(repoName, iconResourceId);
    if (repositoryEntity != null)
    {
      FileEntity fileEntity = buildFileEntity(entityId, repositoryEntity.getServerId(), repositoryEntity.getRootFolderId(), fileName, mimeTypeOrTag);
      // Duplicates are detected by tag within the repository, not by file name. Any existing file
      // with this tag skips the upload entirely.
      final List<FileEntity> fileEntityList =
          ContentManager.getInstance().getRepositoryStore().findFilesInRepository(repositoryEntity, mimeTypeOrTag, null, null, false);
      if (fileEntityList.size() == 0)
      {
        try
        {
          // The tag is set again here because buildFileEntity blanks it for server repositories.
          // This keeps the new file findable by later findFilesByTag calls.
          fileEntity.setTag(mimeTypeOrTag);
          ContentManager.getInstance().uploadFile(fileEntity, writeStream);
          ContentManager.getInstance().getLogger().info(TAG, "Created new file entity " + fileName);
          return fileEntity;
        }
        catch (final IllegalConfigException | EntityNotFoundException | IllegalContentStateException e)
        {
          ContentManager.getInstance()
              .getLogger().error(TAG, "Exception creating file " + " entity " + e.getMessage());
          // Upload failures are only logged, and the entity is still returned. A non-null result
          // therefore does not prove the file was stored.
          return fileEntity;
        }
      }
      else
      {
        // When a match exists, the freshly built entity is returned rather than the stored one,
        // and writeStream is left unread.
        ContentManager.getInstance().getLogger()
            .info(TAG, "File entity already exists " + fileName);
      }
      return fileEntity;
    }
    return null;
  }

  /**
   * Util method get existing repository or creating a new one
   * @param repositoryName name of the repo
   * @param iconId icon drawable resource Id
   * @return repository entity corresponding to the created or existing entity
   */
  @Keep2
  @Annotated
  @Nullable2
  public static RepositoryEntity getOrCreateLocalRepository(@NonNull2 final String repositoryName, @DrawableResource int iconId)
  {
    RepositoryEntity repositoryEntity = null;
    try
    {
      // Creation is always tried first. A repository that already exists with this name surfaces
      // as a ContentException.
      repositoryEntity = ContentManager.getInstance().createRepositoryEntity(repositoryName, iconId);
      ContentManager.getInstance().getLogger().info(TAG, "Created new local repository " + repositoryName);
    }
    catch (final ContentException ce)
    {
      // Only DUPLICATE_ENTITY falls back to a lookup by name. Any other ContentException is logged
      // and the result stays null.
      if (ce.getErrorCode() == ErrorCode.DUPLICATE_ENTITY)
      {
        ContentManager.getInstance().getLogger().info(TAG, "Same repository is already present. Fetch it.");
        repositoryEntity = ContentManager.getInstance().getRepositoryStore().getRepositoryByName(repositoryName);
      }
      else
      {
        ContentManager.getInstance().getLogger()
            .error(TAG, "Error creating new local repository");
      }
    }
    return repositoryEntity;
  }

  /**
   * Builds a file entity using the given parameters
   *
   * @param entityId           entity id of the file
   * @param repositoryId       repository id of the repository to which file belongs
   * @param parentFolderId     id of the folder to which the file belongs
   * @param fileName           file name
   * @param mimeTypeOrTag         mime type or tag of the file
   * @return file entity built using the given parameters
   */
  @Annotated
  @NonNull2
  public static FileEntity buildFileEntity(final long entityId, long repositoryId,
      long parentFolderId, @NonNull2 final String fileName, @NonNull2 final String mimeTypeOrTag)
  {
    final String mimeType = MimeTypes.INSTANCE.getMimeType(fileName);
    FileType fileType = FileType.UNKNOWN;
    try
    {
      String extension = MimeTypes.INSTANCE.getFileExtension(fileName);
      // The extension is upper-cased and matched against FileType constant names. An extension
      // with no matching constant leaves the type UNKNOWN.
      fileType = FileType.valueOf(extension.toUpperCase());
    }
    catch (IllegalArgumentException ignored)
    {
      // Not a common file type
    }

    final Date expiryTime = new Date();
    // lastModifiedTime fills FileEntity's end date slot (expiryTime its start date): only it is
    // shifted, by FileEntityDefaults.DATE_OFFSET_MS, so the file stays active. The other dates are
    // the build time.
    final Date lastModifiedTime = new Date(new Date().getTime() + FileEntityDefaults.DATE_OFFSET_MS);
    final Date secondDate = new Date();
    final Date thirdDate = new Date();
    final Date fourthDate = new Date();

    // The repository must exist. The result is dereferenced without a null check, so an unknown
    // repositoryId throws NullPointerException.
    final RepositoryEntity repositoryEntity = ContentManager.getInstance().getRepositoryStore().getRepositoryById(repositoryId);
    final RepositoryCredentials repositoryCredentials = repositoryEntity.getCredentials();
    // Only non-server repositories keep the tag
    final String tag = !repositoryEntity.getType().isServerRepository() ? mimeTypeOrTag : "";

    // The arguments are positional and many neighbours share a type. A swapped pair still
    // compiles, so keep this list in step with FileEntity's constructor.
    final FileEntity fileEntity = new FileEntity(0L, fileName, "", fileType, lastModifiedTime,
        expiryTime, mimeType, "", secondDate, false, thirdDate, 0L, "", entityId, "", "", "",
        "", "", "", parentFolderId, repositoryId, 0L,
        true, true, true, true, true, "",
        true, "", null, fourthDate, "", "", TransferPriority.Critical, true, TransferMethod.Any,
        false, false, "", false, false, false, false,
        false, 0, false, true, false, "", repositoryCredentials,
        repositoryEntity.getType(), true, tag);

    // The logical path is the parent's path plus "/" plus the file name, so "/Docs" and "a.pdf"
    // give "/Docs/a.pdf". An unknown folder id falls back to the repository's path.
    FolderEntity parentFolderEntity = ContentManager.getInstance().getRepositoryStore().getFolderById(parentFolderId);
    if (parentFolderEntity != null)
    {
      fileEntity.setLogicalPath(new StringBuilder(parentFolderEntity.getLogicalPath()).append("/").append(fileName).toString());
    }
    else
    {
      fileEntity.setLogicalPath(new StringBuilder(repositoryEntity.getLogicalPath()).append("/").append(fileName).toString());
    }

    return fileEntity;
  }

  /**
   * Utility method to create a file entity based on a file location
   *
   * @param fileLocation      details about the file location
   * @return FileEntity created based on {@code fileLocation} details
   */
  public static FileEntity createFileEntityFromLocation(@NonNull2 FileLocation fileLocation)
  {
    return createFileEntity(fileLocation.getSize(), fileLocation.getRepositoryId(),
        fileLocation.getFolderId(), fileLocation.getFileName());
  }

  /**
   * Builds a file entity using the given parameters
   *
   * @param entityId           entity id of the file
   * @param repositoryId       repository id of the repository to which file belongs
   * @param parentFolderId     id of the folder to which the file belongs
   * @param fileName           file name
   * @return file entity built using the given parameters
   */
  @Annotated
  @NonNull2
  public static FileEntity createFileEntity(final long entityId, long repositoryId,
      long parentFolderId, @NonNull2 final String fileName)
  {
    // This passes an empty tag, so entities built through this path carry no tag even in local
    // repositories.
    return buildFileEntity(entityId, repositoryId, parentFolderId, fileName, "");
  }

  /**
   * Starts the transfer of file {@code fileEntity}
   * If the file is not already downloaded, a download will be initiated
   *
   * @param fileEntity {@link FileEntity} for which file transfer needs to be started
   */
  public static void startFileTransfer(@NonNull2 final FileEntity fileEntity)
  {
    // Priority is raised in both branches, before choosing between download and sync.
    fileEntity.setPriority(TransferPriority.High);
    if (!fileEntity.getIsDownloaded())
    {
      // Credentials and repo type are fetched inside the task, at download time, and written onto
      // the entity before downloadFile runs. Failures are only logged.
      TaskScheduler.getInstance().submit(TAG,
          () ->
          {
            final RepositoryCredentials credentials;
            final RepoType repoType;

            credentials = (RepositoryCredentials) ContentManager.getInstance().getSessionManager().getCredentials(fileEntity.getRepositoryId());
            fileEntity.setRepositoryCredentials(credentials);

            RepositoryEntity repositoryEntity = ContentManager.getInstance().getRepositoryStore().getRepositoryById(fileEntity.getRepositoryId());
            repoType = repositoryEntity.getType();
            fileEntity.setRepoType(repoType);

            ContentManager.getInstance().downloadFile(fileEntity);
            return true;
          })
          .withFailureCallback(e -> Logger2.error(TAG, "Exception in downloading : " + e.getMessage()));
    }
    else
    {
      // Files already downloaded are synced asynchronously instead of downloaded again.
      ContentManager.getInstance().syncFileAsync(fileEntity);
    }
  }

  /**
   * Open a Stream for reading the specified file
   *
   * @param fileId of the file entity
   * @return the stream, or null if it could not be opened
   */
  @NonNull2
  public static InputStream openReadStream(final String fileId)
  {
    // Callers must check for null. Both caught exceptions are logged and then null is returned.
    InputStream streamIn = null;
    ContentManager2 contentFileService = ContentManager.getInstance();
    try
    {
      streamIn = contentFileService.openFileStream(fileId);
    }
    catch (final IllegalConfigException | ContentFileNotFoundException e)
    {
      ContentManager.getInstance().getLogger().error(TAG, "Exception while getting read stream : " + e.getMessage());
    }
    return streamIn;
  }

  /**
   * Checks if a file needs to be downloaded.
   *
   * @param fileEntity the file entity
   * @return true if the file needs to be downloaded
   */
  public static boolean isDownloadNeeded(@NonNull2 final FileEntity fileEntity)
  {
    // True when the file was never downloaded or when a newer version is available.
    return !fileEntity.getIsDownloaded() || fileEntity.isUpdateAvailable();
  }

  /**
   * Checks if the selected file is being transferred
   *
   * @param fileEntity for which transfer status is to queried
   *                   returns true if the download is active
   * @return true if transfer is active
   */
  public static boolean isTransferActive(@NonNull2 final FileEntity fileEntity)
  {
    boolean isTransferActive = false;
    try
    {
      TransferStatus fileStatus =
          ContentManager.getInstance().getTransferStatus(fileEntity);
      // Started, InProgress, Processing and Queued count as active. Any other status gives false,
      // and so does an entity the transfer layer cannot find.
      isTransferActive = fileStatus == TransferStatus.Started ||
          fileStatus == TransferStatus.InProgress ||
          fileStatus == TransferStatus.Processing ||
          fileStatus == TransferStatus.Queued;
    }
    catch (final EntityNotFoundException e)
    {
      ContentManager.getInstance().getLogger().error(TAG, e.getExceptionModule() + " " + e.getErrorCode() + " " + e.getMessage());
    }
    return isTransferActive;
  }

  /**
   * Determine if an @link {@link IEntity} or a containing {@link RepositoryEntity}
   * allows write operation (creating new file / folder)
   *
   * @param entity for which upload is being initiated
   * @return true if upload is allowed to the specified entity
   */
  public static boolean isWritable(@NonNull2 IEntity entity)
  {
    RepositoryEntity repositoryEntity = null;
    // Only repositories and folders are resolved. Files and other entity types give false, as does
    // a folder whose repository is missing.
    if (entity.getEntityType() == EntityType.Repository)
    {
      repositoryEntity = (RepositoryEntity) entity;
    }
    else if (entity.getEntityType() == EntityType.Folder)
    {
      repositoryEntity = ContentManager.getInstance().getRepositoryStore().getRepositoryById(((FolderEntity) entity).getRepoId());
    }

    return repositoryEntity != null && repositoryEntity.getAllowWrite();

  }

  /**
   * Checks if a repository is usable: logged in, personal or a content repository
   *
   * @param repositoryEntity the repository to check
   * @return true if the repository is usable
   */
  public static boolean isRepositoryUsable(@NonNull2 final RepositoryEntity repositoryEntity)
  {
    // Any one of the three conditions is enough.
    return repositoryEntity.getLoggedIn() || repositoryEntity.getIsPersonal() ||
        repositoryEntity.getType().equals(RepoType.AwContent);
  }

  /**
   * @param repoType repoType of the repository
   * @return true if the repository type is one of the listed types
   */
  public static boolean isCloudRepoType(RepoType repoType)
  {
    switch (repoType)
    {
      case AwContent:
      case Sharepoint:
      case SharepointO365:
      case SharepointO365OAuth:
      case OneDriveForBusinessOAuth:
      case File:
      {
        return true;
      }
      default:
      {
        return false;
      }
    }
  }

  /**
   * Normalizes a mime type: trimmed, lowercased and without parameters
   *
   * @param mimeType the mime type
   * @return the normalized mime type
   */
  public static String normalizeMimeType(String mimeType)
  {
    if (mimeType == null)
    {
      return null;
    }

    // Trim and lowercase the mime type
    final String u = mimeType.trim().toLowerCase(Locale.US);

    // Strip parameters
    int positionIndex = u.indexOf(';');
    // For example, " Text/HTML; charset=UTF-8" becomes "text/html". Trimming happens before the
    // split, so "text/html ; q=1" keeps a trailing space. Locale.US keeps the lowercasing
    // independent of the device locale.
    return (positionIndex != -1) ? u.substring(0, positionIndex) : u;
  }

  /**
   * Lowercases the scheme of the passed Uri if it contains uppercase characters
   *
   * @param uri the uri
   * @return the uri
   */
  public static Uri normalizeUriScheme(Uri uri)
  {
    // uri must be non-null. A relative uri with no scheme is returned unchanged.
    String scheme = uri.getScheme();
    if (scheme != null)
    {
      String old = scheme;
      scheme = old.toLowerCase(Locale.US);
      // The uri is rebuilt only when the case actually changed, so a lowercase scheme returns the
      // same object.
      if (!old.equals(scheme))
      {
        uri = uri.buildUpon().scheme(scheme).build();
      }
    }
    return uri;
  }

  /**
   * Starts the save file activity for the given file
   *
   * @param activity    the activity
   * @param fileEntity file entity to be stored as file
   */
  public static void startSaveFileActivity(@NonNull2 Activity activity, @NonNull2 FileEntity fileEntity)
  {
    Intent intent = new Intent(activity, SaveFileActivity.class);
    intent.putExtra("contentName", fileEntity.getName());
    intent.putExtra("content_id", fileEntity.getId());
    activity.startActivity(intent);
  }

  /**
   * Starts the save file activity for the given file name
   *
   * @param context     the context
   * @param name        name of the file
   * @param listener    Listener for save file activity
   */
  public static void startSaveFileActivityWithListener(@NonNull2 Context context,
      @NonNull2 String name, @NonNull2 IAttachmentSaveLocationSelectedListener listener)
  {
    Intent intent = new Intent(context, SaveFileActivity.class);
    intent.putExtra("contentName", name);
    intent.putExtra(SaveFileActivity.SAVE_LOCATION_LISTENER_KEY, listener);
    context.startActivity(intent);
  }

  /**
   * Util method to set appropriate icon for the given file name
   * @param fileName file name
   * @param view view in which icon needs to be set
   */
  public static void setIconForFileName(@NonNull2 String fileName, @NonNull2 ImageView view)
  {
    // Empty names are rejected here, although getFileTypeIcon on its own would return the generic
    // icon for them.
    if (fileName.isEmpty())
    {
      throw new IllegalArgumentException("invalid file name");
    }
    view.setImageResource(getFileTypeIcon(fileName));
  }

  /**
   * Apply normalized {@code data} to {@code intent}, including
   * lowercased scheme and trimmed mime type.
   *
   * @param intent the intent
   * @param data   the data
   * @param type   the type
   * @return intent intent with normalized data and type
   */
  public static Intent applyDataAndType(Intent intent, Uri data, String type)
  {
    // A null type stays null after normalization.
    return intent.setDataAndType(normalizeUriScheme(data), normalizeMimeType(type));
  }

  /**
   * Util method to set appropriate icon for the given entity type
   * @param entityType type of the entity eg: repository
   * @param view view in which icon needs to be set
   */
  public static void setEntityIcon(@NonNull2 EntityType entityType, @NonNull2 ImageView view)
  {
    // Repository and Category share one icon. Files and any other type get the framework's default
    // drawable.
    switch (entityType)
    {
      case Repository:
      case Category:
      {
        view.setImageResource(StringResources.DrawableIds.ic_repository);
        break;
      }
      case Folder:
      {
        view.setImageResource(StringResources.DrawableIds.ic_folder);
        break;
      }
      default:
      {
        // Any other entity is a file: the framework's generic file icon.
        view.setImageResource(StringResources.DrawableIds.ic_file_generic);
        break;
      }
    }
  }

  public static void showMessageDialog(@NonNull2 Activity activity, int messageId)
  {
    int titleId = -1;
    showAlertDialog(activity, titleId, messageId);
  }

  public static void showAlertDialog(@NonNull2 Activity activity, int titleReId, int messageResId)
  {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
    dialogBuilder.setMessage(messageResId);
    // -1 is the "no title" sentinel, and showMessageDialog passes it.
    if (titleReId != -1)
    {
      dialogBuilder.setTitle(titleReId);
    }
    dialogBuilder.setPositiveButton(StringResources.StringIds.dialog_ok, (dialog, which) -> dialog.dismiss());

    AlertDialog alertDialog = dialogBuilder.create();
    alertDialog.show();
  }

  public static void showDownloadProgress(@NonNull2 final FragmentManager fragmentManager,
      final int repoId, final long fileId, @NonNull2
      DownloadProgressListener listener)
  {
    // Showing a DialogFragment after the state is saved throws IllegalStateException, so the
    // dialog is skipped silently in that case.
    if (!fragmentManager.isStateSaved())
    {
      DownloadProgressDialog dialog = DownloadProgressDialog.newInstance(repoId, fileId, listener);
      dialog.show(fragmentManager, DOWNLOAD_PROGRESS_TAG);
    }
  }

  public static void showToast(@NonNull2 Context context, int messageResId)
  {
    Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show();
  }

  /**
   * Reads a boolean resource of the ui framework
   *
   * @param resources the resources
   * @return the boolean value of the resource
   */
  public static boolean getUiFrameworkFlag(@NonNull2 Resources resources)
  {
    // The framework's one boolean resource that the tree keeps: the tablet screen flag (its first
    // bool by the shortened numbering; ExtensionsKt reads the same flag as isTablet).
    return resources.getBoolean(com.lanrilor.contentuiframework.R.bool.is_tablet);
  }

  /**
   * Utility method to save the {@code inputStream} to the file
   *
   * @param fileName         name of the file for the attached stream
   * @param entityId        entity id for the attached file
   * @param mimeType          mime type for the attached file
   * @param inputStream       the input stream for the file
   * @param parentRepoId     parent repository id of the parent folder
   * @param folderId          folder id of the parent folder of the file
   * @throws EntityNotFoundException         when the entity is not found
   * @throws IllegalConfigException          when the configuration is invalid
   * @throws IllegalContentStateException    when the content is in an invalid state
   */
  @Annotated
  public static void saveStreamToRepository(@NonNull2 final String fileName, final long entityId,
      @NonNull2 final String mimeType, @NonNull2 final InputStream inputStream,
      final long parentRepoId, final long folderId)
      throws EntityNotFoundException, IllegalConfigException, IllegalContentStateException
  {
    final RepositoryEntity repositoryEntity = ContentManager.getInstance()
        .getRepositoryStore().getRepositoryById(parentRepoId);
    // An unknown parentRepoId makes the whole call a silent no-op.
    if (repositoryEntity != null)
    {
      if (!repositoryEntity.getType().isServerRepository())
      {
        // Local repositories go through addFileToLocalRepository. That path looks the repository
        // up again by name, swallows upload errors and writes into the root folder, so folderId is
        // not used.
        addFileToLocalRepository(fileName, entityId, mimeType, inputStream, repositoryEntity.getName(),
            getDrawableId(repositoryEntity.getIconResourceName()));
      }
      else
      {
        // Server repositories upload straight into folderId, and upload exceptions propagate to
        // the caller.
        final FileEntity fileEntity = buildFileEntity(entityId, parentRepoId, folderId, fileName, mimeType);
        ContentManager.getInstance().uploadFile(fileEntity, inputStream);
      }
    }
  }

  /**
   * Helper method to convert a list to case insensitive set
   *
   * @param dataList  data list which needs to be converted to case insensitive string
   * @return case insensitive set of the {@code dataList}
   */
  @NonNull2
  public static Set<LocaleBasedCaseInsensitiveString> toCaseInsensitiveSet(@Nullable2 final List<String> dataList)
  {
    Set<LocaleBasedCaseInsensitiveString> groupsSet = new HashSet<>(0);
    // A null list yields an empty set rather than null.
    if (dataList != null)
    {
      for (String entry : dataList)
      {
        groupsSet.add(new LocaleBasedCaseInsensitiveString(entry));
      }
    }
    return groupsSet;
  }

  /**
   * Util method to create an intent carrying the uris of the files to be shared.
   * @param selectedFiles list of files to be shared
   * @return created Intent
   */
  public static Intent createSendFilesIntent(@NonNull2 List<FileEntity> selectedFiles)
  {
    Intent intent = new Intent();
    ArrayList<String> fileLocationUriStrings = new ArrayList<>();
    // There is one URI string per file, in list order. An empty list still puts an empty list
    // extra on the intent.
    for (FileEntity fileEntity : selectedFiles)
    {
      fileLocationUriStrings.add(ContentFilesProvider.Companion.buildUri(fileEntity.getLogicalFilePath()).toString());
    }
    intent.putExtra(AttachedFilesBottomSheet.Companion.getINTENT_KEY() , fileLocationUriStrings);
    return intent;
  }

  /**
   * Fetches the name for a given file or folder id
   * @param entityId id of the file / folder whose name needs to be fetched
   * @param entityType type of the entity passed
   * @return name of the entity associated with the {@code entityId}
   */
  @NonNull2
  public static String getEntityName(@NonNull2 Long entityId, @Nullable2 EntityType entityType)
  {
      IEntity entity;
      // A null type, or any type other than Repository or Category, goes through the generic
      // entity lookup. A missing entity gives "" rather than null.
      if (entityType == EntityType.Repository)
      {
          entity = ContentManager.getInstance().getRepositoryStore().getRepositoryById(entityId);
      }
      else if (entityType == EntityType.Category)
      {
          entity = ContentManager.getInstance().getRepositoryStore().getCategoryById(entityId);
      }
      else
      {
          entity = ContentManager.getInstance().getRepositoryStore().getEntity(entityId);
      }
    return entity != null ? entity.getName() : "";
  }

  /**
   * Fetches the entity
   * @param entityId id of the file/folder
   * @param entityType type of the entity
   * @return entity corresponding to the {@code entityId}
   */
  @Nullable2
  @Annotated
  public static IEntity getEntityById(@NonNull2 Long entityId, @NonNull2 EntityType entityType)
  {
      // This uses the same dispatch as getEntityName, but returns null when nothing is found.
      if (entityType == EntityType.Repository)
      {
          return ContentManager.getInstance().getRepositoryStore().getRepositoryById(entityId);
      }
      else if (entityType == EntityType.Category)
      {
          return ContentManager.getInstance().getRepositoryStore().getCategoryById(entityId);
      }
      else
      {
          return ContentManager.getInstance().getRepositoryStore().getEntity(entityId);
      }
  }

  /**
   * Return the extension specific icon resource id.
   *
   * @param fileName the file name
   * @return the icon drawable id
   */
  @DrawableResource
  public static int getFileTypeIcon(@Nullable2 String fileName)
  {
    if (TextUtils.isEmpty(fileName))
    {
      return StringResources.DrawableIds.ic_file_generic;
    }

    String extension = null;
    int lastDot = fileName.lastIndexOf('.');
    // lastDot > 0 means a leading-dot name such as ".pdf" has no extension, and so does a trailing
    // dot. "Report.PDF" yields "pdf", while "a.tar.gz" yields "gz" and falls through to the
    // generic icon.
    if (lastDot > 0 && lastDot < fileName.length() - 1)
    {
      extension = fileName.substring(lastDot + 1).toLowerCase();
    }

    if (extension == null)
    {
      return StringResources.DrawableIds.ic_file_generic;
    }

    final String ext = extension.toLowerCase(Locale.US);
    switch (ext)
    {
      case "pdf":
        return StringResources.DrawableIds.ic_file_pdf;

      case "doc":
      case "docm":
      case "docx":
      case "dot":
      case "dotm":
      case "dotx":
      case "docb":
      case "wbk":
        return StringResources.DrawableIds.ic_file_word;

      case "ppt":
      case "pptm":
      case "pptx":
      case "pot":
      case "potx":
      case "potm":
      case "pps":
      case "ppsx":
      case "ppsm":
      case "ppam":
      case "sldx":
      case "sldm":
        return StringResources.DrawableIds.ic_file_powerpoint;

      case "xls":
      case "xlsx":
      case "xlsm":
      case "xlt":
      case "xltm":
      case "xltx":
      case "xlm":
      case "xlam":
      case "xll":
      case "xlsb":
      case "xlw":
      case "xla":
        return StringResources.DrawableIds.ic_file_excel;

      case "jpg":
      case "jpeg":
      case "png":
      case "gif":
      case "bmp":
      case "webp":
      case "bpg":
      case "heif":
      case "tiff":
      case "exif":
      case "pbm":
      case "pgm":
      case "pnm":
      case "ppm":
      case "bat":
        return StringResources.DrawableIds.ic_file_image;

      case "3g2":
      case "3gp":
      case "asf":
      case "avi":
      case "drc":
      case "f4v":
      case "flv":
      case "m2v":
      case "m4p":
      case "m4v":
      case "mov":
      case "mp2":
      case "mp4":
      case "mpeg":
      case "mpe":
      case "mpg":
      case "mpv":
      case "mxf":
      case "qt":
      case "roq":
      case "nsv":
      case "mkv":
      case "svi":
      case "rm":
      case "rmvb":
      case "vob":
      case "wmv":
      case "yuv":
      case "f4a":
      case "ogg":
      case "ogv":
      case "f4b":
      case "f4p":
      case "amv":
      case "mng":
      case "gifv":
      case "webm":
        return StringResources.DrawableIds.ic_file_video;

      case "au":
      case "flac":
      case "aa3":
      case "aiff":
      case "ape":
      case "oma":
      case "at3":
      case "at9":
      case "wv":
      case "tta":
      case "pcm":
      case "wav":
        return StringResources.DrawableIds.ic_file_audio;

      case "ics":
      case "vcs":
        return StringResources.DrawableIds.ic_file_calendar;

      case "ai":
        return StringResources.DrawableIds.ic_file_illustrator;

      case "enex":
        return StringResources.DrawableIds.ic_file_evernote;

      case "zip":
      case "zipx":
        return StringResources.DrawableIds.ic_file_zip;

      case "inx":
      case "indd":
      case "indb":
      case "indt":
      case "indl":
      case "idml":
      case "xqx":
      case "pmd":
        return StringResources.DrawableIds.ic_file_indesign;

      case "psb":
      case "dicom":
        return StringResources.DrawableIds.ic_file_psb;

    }
    return StringResources.DrawableIds.ic_file_generic;
  }

  /**
   * Gets a relative time (how much time elapsed ago) descriptive string for a given date and time
   * @param context context from which method is called
   * @param date date for which time needs to be calculated
   * @return string representation of the relative time eg: 5 mins ago
   */
  @NonNull2
  public static String getRelativeTime(@NonNull2 Context context, @NonNull2 Date date)
  {
    // The span is measured against the current clock, so future dates are phrased as upcoming.
    return DateUtils.getRelativeTimeSpanString(context, date.getTime()).toString();
  }

  /**
   * Formats the file size into "SI" or "Binary" units for presentation
   * in a readable fashion.
   *
   * @param context the context
   * @param bytes      the bytes
   * @param useSiUnits whether SI units are used instead of binary units
   * @return the size formatted as a string
   */
  public static String formatByteSize(@NonNull2 final Context context, double bytes, boolean useSiUnits)
  {
    int unit = useSiUnits ? 1000 : 1024;

    // Below one unit the raw value is shown through String.valueOf(double), so 512 prints as
    // "512.0". Zero and negative inputs also end here, which keeps them away from Math.log.
    if (bytes < unit)
    {
      return context
          .getString(com.lanrilor.contentuiframework.R.string.file_size_bytes, String.valueOf(bytes));
    }

    // exp is the largest power of unit not above bytes. For example, 1,500,000 bytes with SI units
    // gives log(1500000)/log(1000) ≈ 2.06, so exp is 2, the letter is M and the value is 1.5.
    int exp = (int) (Math.log(bytes) / Math.log(unit));

    // exp - 1 indexes "KMGTPE", so exp runs from 1 to 6. It reaches 7 only at unit^7 bytes or
    // more, and there charAt throws StringIndexOutOfBoundsException. In binary mode an "i" is
    // appended to the letter.
    String unitStr = ("KMGTPE".charAt(exp - 1)) + (useSiUnits ? "" : "i");
    // String.format without a locale uses the device default, so the decimal separator can be a
    // comma.
    String formattedSize = String.format("%.1f", bytes / Math.pow(unit, exp));

    if (unitStr.equalsIgnoreCase("K"))
    {
      // This branch truncates instead of keeping a decimal: 1,536 bytes in SI mode gives exp 1 and
      // (int) 1.536 = 1.
      return context.getString(com.lanrilor.contentuiframework.R.string.file_size_kb,
          String.valueOf((int) (bytes / Math.pow(unit, exp))));
    }

    if (unitStr.equalsIgnoreCase("M"))
    {
      return context.getString(com.lanrilor.contentuiframework.R.string.file_size_mb,
          String.valueOf(formattedSize));
    }

    return context.getString(com.lanrilor.contentuiframework.R.string.file_size_gb,
        String.valueOf(formattedSize));
  }

  public boolean isTypeAllowed(@NonNull2 RepoType repoType) {
    return repoType.isRepositoryAllowed();
  }

  @Annotated
  public static List<FileEntity> getRecentFiles()
  {
    List<FileEntity> filteredItems = new ArrayList<>();
    ContentManager2 manager = ContentManager.getInstance();
    List<EntityFilter> filters = new ArrayList<>();

    EntityFilter lastOpenedFilter = new EntityFilter(EntityPropertiesFilterOptions.LastOpened, 7);
    EntityFilter lastModifiedFilter = new EntityFilter(EntityPropertiesFilterOptions.LastModified, 7);

    filters.add(lastOpenedFilter);
    filters.add(lastModifiedFilter);
    try
    {
      // The store's LastAccessed order is kept. Files whose repository is missing or whose
      // repository type is not allowed are dropped.
      final List<FileEntity> fileEntityList = manager.getRepositoryStore().getFilesByCriteria(filters, SortType.LastAccessed, false);

      for (FileEntity fileEntity : fileEntityList)
      {
        RepositoryEntity repositoryEntity = manager.getRepositoryStore().getRepositoryById(fileEntity.getRepositoryId());
        if (repositoryEntity != null)
        {
          // isTypeAllowed is an instance method, so this goes through the shared instance. An
          // instance installed with setInstance can change the filter.
          if (FileHelper.getInstance().isTypeAllowed(repositoryEntity.getType()))
          {
            filteredItems.add(fileEntity);
          }
        }
      }
    }
    catch (IllegalConfigException ice)
    {
      // On IllegalConfigException the files collected so far are returned.
      manager.getLogger().error(TAG, ice.getExceptionModule() + " " + ice.getErrorCode() + " " + ice.getMessage());
    }
    return filteredItems;
  }

  public static String formatFileSize(Context context, long fileSize)
  {
    // Zero returns an empty string, not "0".
    if (fileSize == 0)
    {
      return "";
    }
    else if (fileSize < KILO)
    {
      // Negative sizes also land in this branch and are printed as they are.
      return context.getString(com.lanrilor.contentuiframework.R.string.file_size_bytes, String.valueOf(fileSize));
    }
    else if (fileSize < MEGA)
    {
      // Units here are decimal (KILO = 1000), and the division truncates, so 1,999 gives "1".
      return context.getString(com.lanrilor.contentuiframework.R.string.file_size_kb, String.valueOf(fileSize / KILO));
    }
    else
    {
      // At most one decimal is kept, so 2,500,000 gives "2.5" and 3,000,000 gives "3". Larger
      // sizes stay in this unit, so 3,000,000,000 gives "3000".
      return context.getString(com.lanrilor.contentuiframework.R.string.file_size_mb,
          new DecimalFormat("0.#").format((float) fileSize / MEGA));
    }
  }

  /**
   * Utility method to get the repository icon related to the repository type
   * @param repoType repository type
   * @param defaultRepoIcon repository icon resource id
   * @return repository icon resource id corresponding to the repository type,
   *          {@code defaultRepoIcon} for local storage repositories
   */

  public static int getRepoIcon(@NonNull2 RepoType repoType, @AnyResource int defaultRepoIcon)
  {
    // Types not listed below keep the generic repository icon. Only LocalStorage uses the caller's
    // defaultRepoIcon.
    int repoIcon = StringResources.DrawableIds.ic_repository;

    switch (repoType)
    {
      case OneDriveForBusinessOAuth:
        repoIcon = StringResources.DrawableIds.ic_repo_onedrive;
        break;
      case SharepointWebDAV:
      case SharepointO365Adfs:
      case SharepointO365:
      case Sharepoint:
      case SharepointO365OAuth:
        repoIcon = StringResources.DrawableIds.ic_repo_sharepoint;
        break;
      case Dropbox:
        repoIcon = StringResources.DrawableIds.ic_repo_dropbox;
        break;
      case LocalStorage:
        repoIcon = defaultRepoIcon;
        break;
      case Box:
        repoIcon = StringResources.DrawableIds.ic_repo_box;
        break;
      case NFS:
        repoIcon = StringResources.DrawableIds.ic_repo_nfs;
        break;
      default:
        break;
    }
    return repoIcon;
  }

  /**
   * Creates an intent listing the files of this application
   *
   * @param context context
   * @return the intent
   */
  @NonNull2
  public static Intent createListFilesIntent(Context context)
  {
    Intent intent = new Intent("com.selnenia.workspace.action.LIST_FILES");
    intent.putExtra("key_file_manager_mode", 4);
    // setPackage restricts resolution to this application's own components.
    intent.setPackage(context.getPackageName());
    return intent;
  }

  @NonNull2
  public static String formatTimestamp(@NonNull2 Context context, @NonNull2 long currentTimeMillis, @NonNull2 long lastSyncTimeStamp, boolean is24HourFormat)
  {
    Resources resources = context.getResources();
    long diff = currentTimeMillis - lastSyncTimeStamp;
    Date lastSyncDate = new Date(lastSyncTimeStamp);
    // The non-positive check runs before any diff test, so an unset timestamp of 0 never falls
    // into the time buckets.
    if (lastSyncTimeStamp <= 0)
    {
      return resources.getString(com.lanrilor.contentuiframework.R.string.last_sync_never);
    }
    else if (diff <= 60000)
    {
      // This covers up to 60,000 ms (one minute) ago. It also catches timestamps in the future,
      // where diff is negative.
      return resources.getString(com.lanrilor.contentuiframework.R.string.last_sync_just_now);
    }
    else if (diff < 86400000)
    {
      // Under 86,400,000 ms (24 hours) the clock time of the last sync is shown, using the
      // caller's 12- or 24-hour pattern in the default locale.
      if (is24HourFormat)
      {
        return String.format(resources.getString(com.lanrilor.contentuiframework.R.string.last_sync_time),
            new SimpleDateFormat(TIME_FORMAT_24H, Locale.getDefault()).format(lastSyncDate));
      }
      else
      {
        return String.format(resources.getString(com.lanrilor.contentuiframework.R.string.last_sync_time),
            new SimpleDateFormat(TIME_FORMAT_12H, Locale.getDefault()).format(lastSyncDate));
      }
    }
    else if ((diff >= 86400000) && (diff <= 172800000))
    {
      // From 86,400,000 to 172,800,000 ms inclusive (24 to 48 hours) a fixed resource string is
      // used instead of a time. The lower-bound test is already implied by the previous branch.
      return String.format(resources.getString(com.lanrilor.contentuiframework.R.string.last_sync_time),
          resources.getString(com.lanrilor.contentuiframework.R.string.yesterday));
    }
    else if (diff < 604800000)
    {
      // Under 604,800,000 ms (7 days) the full weekday name is shown. Anything older shows the
      // abbreviated month and the day.
      return String.format(resources.getString(com.lanrilor.contentuiframework.R.string.last_sync_time),
          new SimpleDateFormat(DAY_OF_WEEK_FORMAT, Locale.getDefault()).format(lastSyncDate));
    }
    else
    {
      return String.format(resources.getString(com.lanrilor.contentuiframework.R.string.last_sync_time),
          new SimpleDateFormat(MONTH_DAY_FORMAT, Locale.getDefault()).format(lastSyncDate));
    }
  }

  /**
   * These are the SimpleDateFormat patterns used by formatTimestamp. A new formatter is built on
   * every call, so no formatter instance is shared.
   */
  @Keep2
  public static final String TIME_FORMAT_24H = "HH:mm";
  @Keep2
  public static final String TIME_FORMAT_12H = "h:mm a";
  @Keep2
  public static final String DAY_OF_WEEK_FORMAT = "EEEE";
  @Keep2
  public static final String MONTH_DAY_FORMAT = "MMM d";

  /**
   * Maps the selected dropdown items to document type filters
   *
   * @param context         the context
   * @param selectedItems   indexes of the selected dropdown items
   * @param dropdownFilters map receiving the filters and their dropdown indexes
   */
  public static void mapDocumentTypeFilters(@NonNull2 Context context, @NonNull2 List<Integer> selectedItems,
      @NonNull2 Map<DocumentTypeFilterOptions, Integer> dropdownFilters)
  {
    Resources resources = context.getResources();
    // The caller's map is cleared first. FOLDERS is then always present, with -1 as a sentinel
    // that is not a dropdown index.
    dropdownFilters.clear();
    dropdownFilters.put(DocumentTypeFilterOptions.FOLDERS, -1);// Folders are always part of the filters
    for (Integer selectedItem : selectedItems)
    {
      if (selectedItem < 0)
      {
        // Negative indexes are skipped. Any other index must be below the string array's length,
        // or ArrayIndexOutOfBoundsException is thrown.
        continue; // Skip negative values since it is not a filter in the dropdown
      }
      // The filter dialog's items (MultiChoiceAdapter lists multi_choice_options), by the dialog's index.
      String[] itemValuesId = resources.getStringArray(com.lanrilor.contentuiframework.R.array.multi_choice_options);
      // A value that matches none of the six strings adds nothing. Two selections of the same type
      // keep the later index.
      String selectionValue = itemValuesId[selectedItem];
      // Filter document based on the type
      if (selectionValue.equalsIgnoreCase(context.getString(com.lanrilor.contentuiframework.R.string.filter_documents)))
      {
        dropdownFilters.put(DocumentTypeFilterOptions.DOCUMENTS, selectedItem);
      }
      if (selectionValue.equalsIgnoreCase(context.getString(com.lanrilor.contentuiframework.R.string.filter_presentations)))
      {
        dropdownFilters.put(DocumentTypeFilterOptions.PRESENTATIONS, selectedItem);
      }
      if (selectionValue.equalsIgnoreCase(context.getString(com.lanrilor.contentuiframework.R.string.filter_spreadsheets)))
      {
        dropdownFilters.put(DocumentTypeFilterOptions.SPREADSHEETS, selectedItem);
      }
      if (selectionValue.equalsIgnoreCase(context.getString(com.lanrilor.contentuiframework.R.string.filter_video)))
      {
        dropdownFilters.put(DocumentTypeFilterOptions.VIDEO, selectedItem);
      }
      if (selectionValue.equalsIgnoreCase(context.getString(com.lanrilor.contentuiframework.R.string.filter_audio)))
      {
        dropdownFilters.put(DocumentTypeFilterOptions.AUDIO, selectedItem);
      }
      if (selectionValue.equalsIgnoreCase(context.getString(com.lanrilor.contentuiframework.R.string.filter_images)))
      {
        dropdownFilters.put(DocumentTypeFilterOptions.IMAGES, selectedItem);
      }
    }
  }
}
