/*
 * Hosts a file-attachment picker. onCreate inflates the binding, sets up window insets, and calls
 * setupUi, which puts ContentMainFragment in fragment_container. Each selected entity, whether
 * chosen directly or reached through a repository id returned by another activity, puts a
 * ContentListFragment there and uses the entity's name as both the toolbar title and the fragment
 * tag. Going back either cancels or restores the title from the remaining fragment's tag.
 * Confirming a selection finishes with RESULT_OK and a file intent.
 */
package com.lanrilor.contentuiframework.attachment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.enableEdgeToEdge
import attachments.AttachedSelectionConfirmListener
import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.contentsdk.entities.IEntity
import com.lanrilor.contentsdk.entities.RepositoryEntity
import com.lanrilor.contentuiframework.R
import com.lanrilor.contentuiframework.common.ContentUIBaseActivity
import com.lanrilor.contentuiframework.contentList.ContentListFragment
import content.ContentSelectionCallbacks
import app.content3.FileHelper
import contentmain.ContentMainFragment
import common.delivery.ContentManager
import app.ui.binding2.FrameIncludeBinding
import kotlin.math.max
import n3c.z_2
import q4c.b_2
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import v.k1_2

open class AttachFileActivity : ContentUIBaseActivity(), ContentSelectionCallbacks, AttachedSelectionConfirmListener {

    /**
     * Assigned in onCreate before setupUi and the insets listener read it, so any earlier access
     * throws.
     */
    lateinit var binding: FrameIncludeBinding

    override fun onTitleChanged(title: String) {

    }

    override fun onFileAction(fileEntity: FileEntity, view: View) {

    }

    override fun onFileChanged(fileEntity: FileEntity) {

    }

    override fun onEntityAction(entity: IEntity<*>) {

    }

    /**
     * Reports a cancelled result with no data intent.
     */
    private fun cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED, null)
        finish()
    }

    private fun setupUi() {
        val fragmentTitle = getString(R.string.attach_files_title)
        binding.includedLayout.run {
            titleView.text = fragmentTitle
            divider.visibility = View.GONE
            backButton.setOnClickListener {
                onBackPressed()
            }
        }
        // Stops a touch outside the window from finishing the activity.
        setFinishOnTouchOutside(false)
        val contentMainFragment =
            ContentMainFragment.newInstance(2, null)
        supportFragmentManager.w().z(R.id.fragment_container, contentMainFragment, fragmentTitle)
            .k("ContentMainFragment").m()
    }

    override fun onSelectionConfirmed(fileEntities: List<FileEntity>) {
        // FileHelper builds the result intent from the confirmed files.
        setResult(Activity.RESULT_OK, FileHelper.createSendFilesIntent(fileEntities))
        finish()
    }

    override fun onSelectionCancelled() {
    }

    @k1_2
    fun selectRepository(repositoryId: Long) {
        // look up the repository off the main thread and open it
        z_2.R2 {
            val repoEntity =
                ContentManager.getInstance().repositoryStore.getRepositoryById(repositoryId)
            onEntitySelected(repoEntity)
        }.Q5(b_2.e())
            .i4(b_2.e())
            .K5()
    }

    /**
     * onEntitySelected accepts null. In that case the list fragment gets no id or type arguments
     * and keeps the default content_list_title.
     */
    override fun onEntitySelected(entity: IEntity<*>?) {
        val contentFragment = ContentListFragment.newInstance(2, 1)
        var title: String = resources.getString(R.string.content_list_title)

        entity?.let {
            // Adds to any arguments that newInstance already set instead of replacing them.
            val arguments = contentFragment.arguments ?: Bundle()
            var id: Number? = it.id
            if (it is RepositoryEntity) {
                // repositories are opened by their server id
                id = it.serverId
            }
            // The !! throws if the chosen id, such as a null serverId, is null.
            arguments.putLong("content_id", id!!.toLong())
            arguments.putString("content_type", it.entityType.toString())
            contentFragment.arguments = arguments
            // This title also becomes the fragment tag, which onBackPressed later reads back as
            // the toolbar title.
            title = it.name
        }
        // Posting to the main looper keeps the view and fragment changes on the main thread, even
        // when selectRepository's block calls this method.
        Handler(Looper.getMainLooper()).post {
            binding.includedLayout.titleView.text = title
            // Passes one more than G0(), so the close icon appears only when G0() returns 0.
            updateBackIcon(supportFragmentManager.G0() + 1)
            supportFragmentManager.w().z(R.id.fragment_container, contentFragment, title)
                .k(title).m()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request 2019 with RESULT_OK and non-null data is handled here. Every other result
        // goes to super.
        if (requestCode == 2019 && resultCode == Activity.RESULT_OK) {
            data?.let {
                val repositoryId: Long
                // If the extra is missing, Long.MIN_VALUE is what gets passed to selectRepository.
                repositoryId = it.getLongExtra(
                    "repositoryId",
                    Long.MIN_VALUE
                )
                selectRepository(repositoryId)
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun updateBackIcon(count: Int) {
        // A count of 1 shows the close icon, and any other count, including 0, shows the back
        // icon.
        if (count == 1) {
            binding.includedLayout.backButton.setImageResource(R.drawable.ic_close)
        } else {
            binding.includedLayout.backButton.setImageResource(R.drawable.ic_back)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // When G0() is 1, going back cancels the whole picker instead of popping.
        if (supportFragmentManager.G0() == 1) {
            cancelAndFinish()
        } else {
            super.onBackPressed()
            val fragments = supportFragmentManager.N0()
            // Tags were set to titles when the fragments were added, so the first fragment's tag
            // restores its title.
            binding.includedLayout.titleView.text = fragments[0].tag
            updateBackIcon(supportFragmentManager.G0())
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window draws behind the system bars.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = FrameIncludeBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        setupUi()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val innerPadding = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
            )
            val outerPadding = insets.getInsets(
                WindowInsetsCompat.Type.displayCutout()
            )
            // The sides take the larger of the bar and cutout insets; for example, a 24px status
            // bar under a 32px cutout gives top 32.
            val top = max(innerPadding.top, outerPadding.top)
            val left = max(innerPadding.left, outerPadding.left)
            val right = max(innerPadding.right, outerPadding.right)
            val bottom = innerPadding.bottom
            // The toolbar takes the top and side insets, while the container below it takes the
            // sides and the bottom bar.
            binding.includedLayout.toolbar.setPadding(
                left,
                top,
                right,
                0
            )
            binding.frameContainer.setPadding(
                left,
                0,
                right,
                bottom
            )
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }
    }
}
