/*
 * Shows a screen where the user picks where to save a content item, then either reports the choice
 * or starts the save. onCreate reads an optional listener from the intent, and attachSaveFragment
 * sets up the save fragment and reads the content id. When the fragment reports a location,
 * onSaveLocationSelected sends repository, folder and name to that listener if it exists.
 * Otherwise it enqueues the save through SaveFileHelper. In both cases the activity then finishes.
 */
package com.lanrilor.contentuiframework.save

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import app.attachment4.SaveLocationStore
import com.lanrilor.contentuiframework.R
import com.lanrilor.contentuiframework.common.ContentUIBaseActivity
import com.lanrilor.contentuiframework.common.IAttachmentSaveLocationSelectedListener

open class SaveFileActivity :
  ContentUIBaseActivity(),
  SaveFileFragment.SaveFileListener {

  private var saveLocationListener: IAttachmentSaveLocationSelectedListener? = null
  private var contentId: Long? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    enableEdgeToEdge()
    super.onCreate(savedInstanceState)

    // The listener is optional. When the extra is missing this stays null, and
    // onSaveLocationSelected takes the enqueue path instead.
    saveLocationListener = intent.getParcelableExtra(SAVE_LOCATION_LISTENER_KEY)
    setContentView(R.layout.activity_save_file)
    attachSaveFragment()
  }

  /**
   * Reuses the save fragment if it is already attached, otherwise adds a new one.
   */
  private fun attachSaveFragment() {
    var fragment =
      supportFragmentManager.findFragmentByTag(SaveFileFragment.getLogTag()) as? SaveFileFragment

    val saveFileName = intent.getStringExtra("contentName")
    // A missing "content_id" extra gives 0. The field is set here, before the fragment can call
    // back, so the later contentId!! does not meet null.
    contentId = intent.getLongExtra("content_id", 0)

    // For the first time create the fragment
    if (fragment == null) {
      fragment = SaveFileFragment.newInstance(saveFileName.orEmpty())
      fragment.setPresenter(SaveLocationStore(this, fragment))
      fragment.setListener(this)
      val fragmentTransaction = supportFragmentManager.beginTransaction()
      fragmentTransaction.add(R.id.save_file_container, fragment, SaveFileFragment.getLogTag())
      fragmentTransaction.commit()
    }
    else {
      // The fragment manager restores the fragment after recreation, but its presenter and
      // listener are plain fields. They must be set again here, or clicks would reach a null
      // presenter or listener.
      fragment.setPresenter(SaveLocationStore(this, fragment))
      fragment.setListener(this)
    }
  }

  /**
   * Missing extras default to 0 for the ids and "" for the name.
   */
  override fun onSaveLocationSelected(intent: Intent) {
    val listener = saveLocationListener
    val repositoryId = intent.getLongExtra("key_file_manager_save_location_repository_id", 0L)
    val folderIdLong = intent.getLongExtra("key_file_manager_save_location_folder_id", 0L)
    val contentName = intent.getStringExtra("contentName").orEmpty()
    if (listener != null) {
      // App processing
      listener.onSaveLocationSelected(repositoryId, folderIdLong, contentName)
    }
    else {
      // Content Process
      SaveFileHelper.getOrCreate(applicationContext)
        .enqueue(
          contentId = contentId!!,
          repoId = repositoryId,
          folderId = folderIdLong,
          fileName = contentName
        )
    }
    finish()
  }

  /**
   * Reports RESULT_CANCELED to the caller before closing, without saving anything.
   */
  override fun onCancel() {
    setResult(Activity.RESULT_CANCELED)
    finish()
  }

  companion object {
    @JvmField
    val SAVE_LOCATION_LISTENER_KEY: String = "save_location_listener"
  }
}
