/*
 * Lets the user edit a file name, choose a save location and confirm the save. The view is built
 * from the presenter's history list, and the name field shows the base name while focused and the
 * full name otherwise. Tapping save copies the selected location into fields and asks the
 * presenter for its repository. onEntityLoaded then runs FileRenameTask or shows a not-logged-in
 * snackbar. onFileNameResult either submits at once or offers a suggested name in a dialog. The
 * host must call setPresenter and setListener before the view is created, because
 * populateSaveLocations and submitSave use both with !!.
 */
package com.lanrilor.contentuiframework.save

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import annotation2.Keep2
import app.attachment4.EntityCallback
import app.attachment4.FileRenameTask
import app.attachment4.SaveFileView
import app.attachment4.SaveFilePresenter
import app.attachment4.SaveLocationAdapter
import app.attachment4.SaveLocationItem
import app.content3.FileHelper
import app.repository.ProgressCallback
import app.repository.SnackbarPresenter
import app.ui.binding2.LinearTextsBinding
import app.ui.binding2.SearchBinding
import app.util2.Logger2
import com.lanrilor.contentsdk.entities.RepositoryEntity
import com.lanrilor.contentuiframework.R
import java.lang.ref.WeakReference
import kotlin.math.max
import org.apache.commons.io.FilenameUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class SaveFileFragment :
  Fragment(),
  View.OnClickListener,
  SaveFileView,
  ProgressCallback,
  EntityCallback<RepositoryEntity> {

  /**
   * Assigned in onCreateView; touching it before then throws.
   */
  @Keep2
  lateinit var binding: SearchBinding

  @Keep2
  lateinit var actionText: TextView

  private var adapter: SaveLocationAdapter? = null
  private var saveFileName: String? = null
  private var savedLocationName: String? = null
  /**
   * Filled from the "contentName" argument: for "report.pdf" the base is "report" and the
   * extension is "pdf". buildFileName joins them again with a dot.
   */
  private var fileBaseName: String = ""
  private var fileExtension: String = ""
  /**
   * Holds -1 until a location is chosen from the list or picked in the file manager.
   */
  private var repositoryId: Long = -1L
  private var folderId: Long = -1L
  private lateinit var repoEntity: RepositoryEntity
  private var dialog: AlertDialog? = null

  @Keep2
  var snackbar: SnackbarPresenter? = null

  /**
   * Always 0. It is the error code passed to the snackbar in showRepoError.
   */
  @Keep2
  val repoErrorCode: Int = 0
  private var selectedName: String? = null
  /**
   * Must match the check in onActivityResult, or picked locations would be ignored.
   */
  private val requestCode: Int = 13
  private lateinit var navigationIcon: AppCompatImageView
  private var presenter: SaveFilePresenter? = null

  override fun onClick(v: View) {

    when (v.id) {
      R.id.choose_location -> {
        // navigate to File Manager
        val intent = FileHelper.createListFilesIntent(requireContext())
        startActivityForResult(intent, requestCode)
      }
      R.id.cancel_save -> {
        // Cancel
        Logger2.debug(TAG, "Save cancelled")
        if (listenerRef!!.get() != null) {
          listenerRef!!.get()!!.onCancel()
        }
      }
      R.id.save_action -> {
        // Save
        val item = adapter!!.getItems()[adapter!!.getSelectedPosition()]
        val selectedLocation = item as SaveLocationItem
        repositoryId = selectedLocation.repoId
        folderId = selectedLocation.folderId
        savedLocationName = selectedLocation.displayName
        // Takes the name now, before the repository load, so later edits do not change the name
        // being checked.
        saveFileName = buildFileName()
        // Repo call needed to get the repo name
        presenter!!.loadRepository(repositoryId)
      }
      R.id.dialog_save_new_name -> {
        // Save under the suggested name
        saveFileName = selectedName
        if (dialog != null && dialog?.isShowing == true) {
          dialog?.dismiss()
        }
        submitSave()
      }
      R.id.dialog_cancel -> {
        // Close the dialog
        if (dialog != null && dialog?.isShowing == true) {
          // setLoading disabled the save button, so its state must be worked out again before the
          // user can retry.
          updateSaveButtonState()
          dialog?.dismiss()
        }
      }
    }
  }

  /**
   * Held weakly so the fragment does not keep its host alive. If the host is gone, cancel and save
   * reports are silently dropped.
   */
  private var listenerRef: WeakReference<SaveFileListener>? = null

  interface SaveFileListener {
    fun onSaveLocationSelected(data: Intent)
    fun onCancel()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    binding = SearchBinding.inflate(inflater, container, false)
    actionText = binding.emptyState.actionText
    navigationIcon = binding.emptyState.navigationIcon

    val contentName = requireArguments().getString("contentName")
    // For "report.pdf" this gives the base "report" and the extension "pdf".
    fileBaseName = FilenameUtils.removeExtension(contentName)
    fileExtension = FilenameUtils.getExtension(contentName)

    return binding.root
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)
    // Apply window insets as padding
    ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v: View, insets: WindowInsetsCompat ->
      val statusInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
      // Top and side padding take the larger of the system-bar and cutout insets. For a 24px
      // status bar under a 32px cutout, the top padding is 32. The bottom padding uses only the
      // system-bar inset.
      val maxNavInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout())

      // Top and side insets go to the toolbar
      val topInset = max(statusInsets.top, maxNavInsets.top)
      val leftInset = max(statusInsets.left, maxNavInsets.left)
      val rightInset = max(statusInsets.right, maxNavInsets.right)
      val navInsets = statusInsets.bottom

      binding.emptyState.appBar.setPadding(leftInset, topInset, rightInset, 0)

      // Side and bottom insets go to the panel
      binding.panel.setPadding(leftInset, 0, rightInset, navInsets)
      insets
    }

    binding.toolbar.setOnClickListener(this)
    binding.searchField.setText(buildFileName())
    // Puts the cursor at the end of the full name.
    binding.searchField.setSelection(buildFileName().length)
    binding.searchField.addTextChangedListener(
      object : TextWatcher {
        override fun beforeTextChanged(
          s: CharSequence,
          start: Int,
          count: Int,
          after: Int,
        ) {
        }

        override fun onTextChanged(
          s: CharSequence,
          start: Int,
          before: Int,
          count: Int,
        ) {
        }

        override fun afterTextChanged(s: Editable) {
          // Runs after every edit, so clearing the name turns the save button off at once.
          updateSaveButtonState()
        }
      },
    )
    navigationIcon.setOnClickListener(this)
    actionText.setOnClickListener(this)

    // While focused the field holds only the base name, so the extension cannot be edited. On blur
    // the trimmed text becomes the base and the extension is added back: typing " notes " gives
    // "notes.pdf".
    binding.searchField.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
      if (hasFocus) {
        binding.searchField.setText(fileBaseName)
        binding.searchField.setSelection(fileBaseName.length)
      }
      else {
        fileBaseName = binding.searchField.text.toString().trim()
        binding.searchField.setText(buildFileName())
        binding.searchField.setSelection(buildFileName().length)
      }
    }

    populateSaveLocations()
  }

  private fun buildFileName(): String {
    // While focused the field holds just the base name, so it is read back first. Otherwise the
    // stored base is used, because the field then holds the full name.
    if (binding.searchField.isFocused) {
      fileBaseName = binding.searchField.text.toString().trim()
    }
    return "$fileBaseName.$fileExtension"
  }

  override fun setProgress(percentage: Int) {}

  override fun onEntityLoaded(entity: RepositoryEntity) {
    // Called when repo data is available
    repoEntity = entity
    // Only an explicit true starts the name check. Any other value shows the not-logged-in
    // snackbar.
    if (repoEntity.isLoggedIn == true) {
      setLoading(true)
      val listenerRef = WeakReference(this)
      // Gets a weak reference so the background task does not keep the fragment alive.
      // saveFileName was set in the save_action branch.
      FileRenameTask(repositoryId, folderId, saveFileName as String, listenerRef).execute()
    }
    else {
      showRepoError(repoEntity.name, repoErrorCode)
    }
  }

  fun setListener(listener: SaveFileListener) {
    listenerRef = WeakReference(listener)
  }

  fun setPresenter(saveFilePresenter: SaveFilePresenter) {
    presenter = saveFilePresenter
  }

  override fun onFileNameResult(
    fileName: String?,
    exists: Boolean,
  ) {
    // This brings the panel back, but the save button stays disabled until updateSaveButtonState
    // runs.
    setLoading(false)
    if (!exists) {
      submitSave()
    }
    else {
      selectedName = fileName
      // show a dialog
      val string1 = resources.getString(R.string.file_exists_title, saveFileName)
      val string2 = resources.getString(R.string.file_exists_message, selectedName)
      val string3 = resources.getString(R.string.save_with_new_name, selectedName)
      showConfirmDialog(string1, string2, string3)
    }
  }

  fun showConfirmDialog(
    mainTitle: String?,
    message: String?,
    fileName: String?,
  ) {
    val inflater = layoutInflater
    val dialogBinding: LinearTextsBinding = LinearTextsBinding.inflate(inflater, null, false)
    dialogBinding.fourthText.text = mainTitle
    dialogBinding.thirdText.text = message
    dialogBinding.secondText.text = fileName
    // Both texts route to onClick, which tells them apart by view id.
    dialogBinding.secondText.setOnClickListener(this)
    dialogBinding.firstText.setOnClickListener(this)
    val dialogBuilder =
      AlertDialog.Builder(requireActivity())
        .setView(dialogBinding.root)
    // Kept so the dialog's buttons in onClick can dismiss it.
    dialog = dialogBuilder.show()
  }

  @Keep2
  fun showRepoError(
    repoName: String,
    errorCode: Int,
  ) {
    snackbar = ensureSnackbar()
    // The message names both the repository and the location the user chose.
    snackbar?.buildAndShow(getString(R.string.repository_not_logged_in, repoName, savedLocationName), "", errorCode)
  }

  /**
   * Created once and reused. Later calls return the same presenter.
   */
  fun ensureSnackbar(): SnackbarPresenter {
    if (snackbar == null) {
      snackbar = SnackbarPresenter(requireContext(), binding.rootLayout)
      snackbar!!.duration = 0
      snackbar?.listener = this
    }
    return snackbar!!
  }

  override fun onFinished() {}

  /**
   * Returns without changes when there is no result data or the folder id is 0.
   */
  fun applySavedLocation(data: Intent?) {
    if (data == null) {
      return
    }

    val newFolderId = data.getLongExtra("key_file_manager_save_location_folder_id", 0L)
    if (newFolderId == 0L) {
      return
    }

    repositoryId = data.getLongExtra("key_file_manager_save_location_repository_id", 0L)
    folderId = newFolderId
    savedLocationName = data.getStringExtra("key_saved_location_name")

    // Shown even if the history was empty, because the picked location is now in the list.
    binding.bottomBar.visibility = View.VISIBLE
    binding.title.setText(R.string.save_locations_title)

    val selectedLocation = SaveLocationItem(repositoryId, folderId, savedLocationName!!, false)
    // Slot 0 holds the location picked in the file manager. If it already holds an earlier pick,
    // that pick is replaced. If it holds a history item, the pick is inserted in front. So [H1,H2]
    // becomes [P,H1,H2], and a second pick gives [P2,H1,H2].
    adapter!!.selectPosition(0)
    if (adapter!!.getItems() != null) {
      if (adapter!!.getItems().size > 0) {
        // check if index 0 is History
        val first = adapter!!.getItems()[0] as SaveLocationItem
        if (!first.isHistoryItem) {
          adapter!!.replaceItem(0, selectedLocation)
        }
        else {
          adapter!!.addItem(0, selectedLocation)
        }
      }
      else {
        adapter!!.addItem(0, selectedLocation)
      }
    }
    else {
      adapter!!.addItem(0, selectedLocation)
    }
    updateSaveButtonState()
  }

  /**
   * Called from onViewCreated, so the presenter must already be set.
   */
  fun populateSaveLocations() {
    // Populate the bottom bar and the list with the saved locations, or show the empty title
    val items = presenter!!.getHistory()

    val historyListEmpty: Boolean = items.isEmpty()
    if (historyListEmpty) {
      binding.bottomBar.visibility = View.GONE
      binding.title.setText(R.string.no_save_locations_title)
    }
    else {
      binding.bottomBar.visibility = View.VISIBLE
      binding.title.setText(R.string.save_locations_title)
    }

    // Builds a new adapter from the current history each time, replacing the list's contents.
    adapter = SaveLocationAdapter(items)
    val layoutManager = LinearLayoutManager(activity)
    binding.list.layoutManager = layoutManager
    binding.list.adapter = adapter
    updateSaveButtonState()
  }

  @Keep2
  fun setLoading(isLoading: Boolean) {
    // Disables the save button in both states. Only updateSaveButtonState turns it back on.
    actionText.isEnabled = false
    if (isLoading) {
      binding.progress.visibility = View.VISIBLE
      binding.panel.visibility = View.INVISIBLE
    }
    else {
      binding.progress.visibility = View.INVISIBLE
      binding.panel.visibility = View.VISIBLE
    }
  }

  private fun updateSaveButtonState() {
    // Check if both adapter has items and there is some text in search field
    val hasItems = adapter != null && adapter!!.itemCount > 0
    // Whitespace alone counts as empty, so "   " keeps the button disabled.
    val hasText = !TextUtils.isEmpty(binding.searchField.text.toString().trim())
    if (hasItems && hasText) {
      actionText.alpha = 1f
      actionText.isEnabled = true
    }
    else {
      actionText.alpha = 0.4f
      actionText.isEnabled = false
    }
  }

  fun submitSave() {
    // Records the location as a history item (true), so it appears among saved locations next
    // time.
    presenter!!.add(
      SaveLocationItem(
        repositoryId,
        folderId,
        savedLocationName!!,
        true,
      ),
    )
    val data = Intent()
    // These extra keys match the ones SaveFileActivity.onSaveLocationSelected reads.
    data.putExtra("key_file_manager_save_location_repository_id", repositoryId)
    data.putExtra("key_file_manager_save_location_folder_id", folderId)
    data.putExtra("contentName", saveFileName)
    if (listenerRef!!.get() != null) {
      listenerRef!!.get()!!.onSaveLocationSelected(data)
    }
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?,
  ) {
    // Only this fragment's request with RESULT_OK is handled. A cancelled pick falls through to
    // super.
    if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
      applySavedLocation(data)
    }
    else {
      super.onActivityResult(requestCode, resultCode, data)
    }
  }

  companion object {
    private val TAG: String = SaveFileFragment::class.java.simpleName

    /**
     * The host also uses this as the fragment tag, to find an existing instance.
     */
    fun getLogTag(): String = TAG

    fun newInstance(fileName: String): SaveFileFragment {
      val fragment = SaveFileFragment()
      val args = Bundle()
      // Read back in onCreateView to split the name into base and extension.
      args.putString("contentName", fileName)
      fragment.arguments = args
      return fragment
    }
  }
}
