/*
 * Groups the app's resource ids into nested holder classes by resource type and use, each field
 * copying one id from the generated R class. Callers read the fields statically, and the classes
 * hold only constants. Several fields share one id, while look-alike names that differ in case or
 * wording point to separate resources. Comparing a stored id therefore needs the exact field that
 * produced it.
 */
package common.delivery;

import com.jalvidor.email.R;

/**
 * The resource ids that the content (files and repositories) code uses, under its own names; each
 * is the id of the app resource of the same name.
 */
public final class StringResources {

    /**
     * Private and empty, like the constructor of each nested class below, so no code outside these
     * classes can create an instance of a class that only groups constants.
     */
    private StringResources() {
    }

    /**
     * String resource ids.
     */
    public static final class StringIds {

        private StringIds() {
        }

        /**
         * Each value is read from R, so renaming or deleting a resource makes this line fail to
         * compile rather than failing at the place the id is used.
         */
        public static final int addRepoFailed = R.string.addRepoFailed;
        public static final int Af = R.string.Af;
        public static final int already_paused = R.string.already_paused;
        public static final int auth_error_message = R.string.auth_error_message;
        public static final int authentication_error = R.string.authentication_error;
        public static final int authentication_error_detail = R.string.authentication_error_detail;
        public static final int authentication_failed = R.string.authentication_failed;
        public static final int authentication_failed_detail = R.string.authentication_failed_detail;
        public static final int authFailedMessage = R.string.authFailedMessage;
        public static final int authorizationInProgress = R.string.authorizationInProgress;
        public static final int Cf = R.string.Cf;
        public static final int client_id_missing = R.string.client_id_missing;
        public static final int client_secret_missing = R.string.client_secret_missing;
        public static final int default_repository_not_found = R.string.default_repository_not_found;
        public static final int dialog_ok = R.string.dialog_ok;
        public static final int dialogButtonLabel = R.string.dialogButtonLabel;
        public static final int dialogTitle = R.string.dialogTitle;
        public static final int download_url_empty = R.string.download_url_empty;
        public static final int duplicate_entity = R.string.duplicate_entity;
        public static final int Ef = R.string.Ef;
        /**
         * entity_not_found and error_entity_not_found below name two resources with two ids, so a
         * check against one never matches the other.
         */
        public static final int entity_not_found = R.string.entity_not_found;
        public static final int error_base_url_repository_null = R.string.error_base_url_repository_null;
        public static final int error_copy_entity_null = R.string.error_copy_entity_null;
        public static final int error_empty_file_name = R.string.error_empty_file_name;
        public static final int error_empty_tags = R.string.error_empty_tags;
        public static final int error_entity_not_found = R.string.error_entity_not_found;
        public static final int error_file_copy_failed = R.string.error_file_copy_failed;
        /**
         * error_file_entity_null, file_entity_null and nullFileEntityError are three separate
         * resources with three ids, so a caller testing a message id must use the one its thrower
         * picked.
         */
        public static final int error_file_entity_null = R.string.error_file_entity_null;
        public static final int error_file_not_downloaded = R.string.error_file_not_downloaded;
        public static final int error_invalid_file_stream = R.string.error_invalid_file_stream;
        public static final int error_invalid_username_or_password = R.string.error_invalid_username_or_password;
        public static final int error_logical_path_entity_null = R.string.error_logical_path_entity_null;
        public static final int error_no_duplicate_files = R.string.error_no_duplicate_files;
        public static final int error_no_repository_to_logout = R.string.error_no_repository_to_logout;
        public static final int error_null_repository_local_id = R.string.error_null_repository_local_id;
        public static final int error_oauth_repository_null = R.string.error_oauth_repository_null;
        public static final int error_repository_entity_null = R.string.error_repository_entity_null;
        public static final int error_repository_not_allowed = R.string.error_repository_not_allowed;
        public static final int error_repository_not_supported = R.string.error_repository_not_supported;
        public static final int error_save_as_failed = R.string.error_save_as_failed;
        public static final int error_save_as_invalid_input = R.string.error_save_as_invalid_input;
        public static final int error_unsupported_repository_operation = R.string.error_unsupported_repository_operation;
        public static final int error_upload_file_null = R.string.error_upload_file_null;
        public static final int event_not_allowed = R.string.event_not_allowed;
        public static final int file_entity_invalid = R.string.file_entity_invalid;
        public static final int file_entity_missing = R.string.file_entity_missing;
        public static final int file_entity_null = R.string.file_entity_null;
        public static final int file_not_found = R.string.file_not_found;
        public static final int folder_entity_null = R.string.folder_entity_null;
        /**
         * FOLDER_NOT_FOUND and folder_not_found differ only in case but name separate resources in
         * R, so their ids differ.
         */
        public static final int FOLDER_NOT_FOUND = R.string.FOLDER_NOT_FOUND;
        public static final int folder_not_found = R.string.folder_not_found;
        public static final int FOLDER_NULL = R.string.FOLDER_NULL;
        public static final int folder_repository_not_found = R.string.folder_repository_not_found;
        public static final int folder_sync_failed = R.string.folder_sync_failed;
        public static final int invalid_entity = R.string.invalid_entity;
        public static final int invalid_file_entity = R.string.invalid_file_entity;
        /**
         * As with the folder pair above, invalid_search_parameter and INVALID_SEARCH_PARAMETER are
         * two resources whose names differ only in case, each with its own id.
         */
        public static final int invalid_search_parameter = R.string.invalid_search_parameter;
        public static final int INVALID_SEARCH_PARAMETER = R.string.INVALID_SEARCH_PARAMETER;
        public static final int invalid_uri = R.string.invalid_uri;
        public static final int log_file_name_empty = R.string.log_file_name_empty;
        public static final int logical_file_path_empty = R.string.logical_file_path_empty;
        public static final int logout_uri_missing = R.string.logout_uri_missing;
        public static final int multiple_entities = R.string.multiple_entities;
        public static final int network_transfer_null = R.string.network_transfer_null;
        public static final int noNetworkMessage = R.string.noNetworkMessage;
        public static final int noRepoTemplates = R.string.noRepoTemplates;
        public static final int nullFileEntityError = R.string.nullFileEntityError;
        public static final int operation_not_supported = R.string.operation_not_supported;
        /**
         * Upper-case field names such as PARCEL_EMPTY and PARCEL_NULL match upper-case resource
         * names in R as they stand.
         */
        public static final int PARCEL_EMPTY = R.string.PARCEL_EMPTY;
        public static final int PARCEL_NULL = R.string.PARCEL_NULL;
        public static final int parent_folder_null = R.string.parent_folder_null;
        public static final int pause_not_allowed = R.string.pause_not_allowed;
        public static final int pause_not_possible = R.string.pause_not_possible;
        public static final int progress_message = R.string.progress_message;
        public static final int queue_transfer_null = R.string.queue_transfer_null;
        public static final int redirect_location_empty = R.string.redirect_location_empty;
        public static final int redirect_uri_missing = R.string.redirect_uri_missing;
        public static final int repo_url_empty = R.string.repo_url_empty;
        public static final int repoAddedMessage = R.string.repoAddedMessage;
        public static final int repository_entity_null = R.string.repository_entity_null;
        public static final int repository_not_found = R.string.repository_not_found;
        public static final int repository_sync_failed = R.string.repository_sync_failed;
        public static final int resume_network_problem = R.string.resume_network_problem;
        public static final int resume_not_allowed = R.string.resume_not_allowed;
        public static final int resume_not_possible = R.string.resume_not_possible;
        public static final int scope_missing = R.string.scope_missing;
        public static final int service_uri_missing = R.string.service_uri_missing;
        public static final int sort_filter_time_constraint_invalid = R.string.sort_filter_time_constraint_invalid;
        public static final int sort_filter_time_entity_invalid = R.string.sort_filter_time_entity_invalid;
        public static final int sortFilterOptionEmpty = R.string.sortFilterOptionEmpty;
        public static final int sync_server_not_found = R.string.sync_server_not_found;
        public static final int sync_unauthorized = R.string.sync_unauthorized;
        public static final int sync_unknown_error = R.string.sync_unknown_error;
        public static final int task_transfer_null = R.string.task_transfer_null;
        public static final int templateFetchFailed = R.string.templateFetchFailed;
        public static final int token_uri_missing = R.string.token_uri_missing;
        public static final int transfer_entity_null = R.string.transfer_entity_null;
        public static final int transfer_already_queued = R.string.transfer_already_queued;
        public static final int transfer_already_resumed = R.string.transfer_already_resumed;
        public static final int transfer_not_found = R.string.transfer_not_found;
        public static final int transfer_status_not_found = R.string.transfer_status_not_found;
        public static final int upload_network_problem = R.string.upload_network_problem;
    }

    /**
     * String resource ids of the sign-in screens.
     */
    public static final class Strings {

        private Strings() {
        }

        /**
         * The one string id outside StringIds, so a caller must name Strings.authenticationTitle,
         * since StringIds has no field of this name.
         */
        public static final int authenticationTitle = R.string.authenticationTitle;
    }

    /**
     * Drawable resource ids.
     */
    public static final class DrawableIds {

        private DrawableIds() {
        }

        /**
         * BOX_ICON and ic_repo_box below hold the same R.drawable.ic_repo_box id, so either name
         * yields the same int and an equality test between them holds. DROPBOX_ICON,
         * ONEDRIVE_BUSINESS_ICON and SHAREPOINT_ICON pair the same way with their ic_repo_ fields.
         */
        public static final int BOX_ICON = R.drawable.ic_repo_box;
        public static final int DROPBOX_ICON = R.drawable.ic_repo_dropbox;
        /**
         * FILE_ICON holds the ic_repo_nfs drawable id, the same int as the ic_repo_nfs field, and
         * not any of the ic_file_ drawables.
         */
        public static final int FILE_ICON = R.drawable.ic_repo_nfs;
        /**
         * Here the field names match the drawable names one for one, with no alias.
         */
        public static final int ic_file_audio = R.drawable.ic_file_audio;
        public static final int ic_file_calendar = R.drawable.ic_file_calendar;
        public static final int ic_file_evernote = R.drawable.ic_file_evernote;
        public static final int ic_file_excel = R.drawable.ic_file_excel;
        public static final int ic_file_generic = R.drawable.ic_file_generic;
        public static final int ic_file_illustrator = R.drawable.ic_file_illustrator;
        public static final int ic_file_image = R.drawable.ic_file_image;
        public static final int ic_file_indesign = R.drawable.ic_file_indesign;
        public static final int ic_file_pdf = R.drawable.ic_file_pdf;
        public static final int ic_file_powerpoint = R.drawable.ic_file_powerpoint;
        public static final int ic_file_psb = R.drawable.ic_file_psb;
        public static final int ic_file_video = R.drawable.ic_file_video;
        public static final int ic_file_word = R.drawable.ic_file_word;
        public static final int ic_file_zip = R.drawable.ic_file_zip;
        public static final int ic_folder = R.drawable.ic_folder;
        public static final int ic_repo_box = R.drawable.ic_repo_box;
        public static final int ic_repo_dropbox = R.drawable.ic_repo_dropbox;
        public static final int ic_repo_nfs = R.drawable.ic_repo_nfs;
        public static final int ic_repo_onedrive = R.drawable.ic_repo_onedrive;
        public static final int ic_repo_sharepoint = R.drawable.ic_repo_sharepoint;
        /**
         * A drawable of its own, with an id distinct from every ic_repo_ field above.
         */
        public static final int ic_repository = R.drawable.ic_repository;
        public static final int ONEDRIVE_BUSINESS_ICON = R.drawable.ic_repo_onedrive;
        public static final int SHAREPOINT_ICON = R.drawable.ic_repo_sharepoint;
    }

    /**
     * View ids.
     */
    public static final class Ids {

        private Ids() {
        }

        /**
         * fragment_container and fragmentContainer come from two resource names and so are two
         * view ids, so a lookup with one does not find a view declared with the other.
         */
        public static final int fragment_container = R.id.fragment_container;
        public static final int fragmentContainer = R.id.fragmentContainer;
        public static final int toolbar = R.id.toolbar;
        public static final int webView = R.id.webView;
    }

    /**
     * View ids of the dialogs and the snackbar.
     */
    public static final class id {

        private id() {
        }

        /**
         * The nested class is named id in lower case, so inside this file the simple name id
         * refers to this class, while R's view ids stay reachable only through the R prefix used
         * on these lines.
         */
        public static final int cancelButton = R.id.cancelButton;
        public static final int createButton = R.id.createButton;
        public static final int passwordInput = R.id.passwordInput;
        public static final int repoLinkInput = R.id.repoLinkInput;
        public static final int repoNameInput = R.id.repoNameInput;
        /**
         * A view id, not a color, unlike the snackbar color fields in the color class below.
         */
        public static final int snackbar_text = R.id.snackbar_text;
        public static final int userNameInput = R.id.userNameInput;
    }

    /**
     * Layout resource ids.
     */
    public static final class Layouts {

        private Layouts() {
        }

        /**
         * Only this field's name matches its layout resource. activityOauthWebView and
         * activitySharepointWebView hold the ids of activity_oauth_web_view and
         * activity_sharepoint_web_view.
         */
        public static final int activity_repository_authentication = R.layout.activity_repository_authentication;
        public static final int activityOauthWebView = R.layout.activity_oauth_web_view;
        public static final int activitySharepointWebView = R.layout.activity_sharepoint_web_view;
    }

    /**
     * Layout resource ids of the dialogs.
     */
    public static final class layout {

        private layout() {
        }

        /**
         * The camel-case field name stands for the layout resource user_repo_dialog.
         */
        public static final int userRepoDialog = R.layout.user_repo_dialog;
    }

    /**
     * Color resource ids.
     */
    public static final class color {

        private color() {
        }

        public static final int filter_chip_text = R.color.filter_chip_text;
        public static final int snackbar_action_text = R.color.snackbar_action_text;
        /**
         * snackbar_background, snackbar_action_text and snackbar_text_color are color resources,
         * unrelated to the snackbar_text view id in class id.
         */
        public static final int snackbar_background = R.color.snackbar_background;
        public static final int snackbar_text_color = R.color.snackbar_text_color;
    }

    /**
     * Color resource ids of restricted (disabled) items.
     */
    public static final class AppRestrictions {

        private AppRestrictions() {
        }

        /**
         * The enclosing class shares its simple name with passcode.AppRestrictions, so a file that
         * imports both must qualify one of them.
         */
        public static final int disabled_text = R.color.disabled_text;
    }

    /**
     * Style resource ids.
     */
    public static final class Styles {

        private Styles() {
        }

        /**
         * The only style id held here, read like the others through its nested class, as
         * Styles.csdkTheme.
         */
        public static final int csdkTheme = R.style.csdkTheme;
    }
}
