/*
 * Shows read-only details of one repository. newInstance stores a server id in the fragment
 * arguments, and onCreate reads it back. onViewCreated looks the repository up in the content
 * manager's store and fills the inflated binding's icon, texts and optional user-name note. It
 * then sets the host's support action bar title to the repository name, so the host must be an
 * AppCompatActivity that has an action bar.
 */
package com.lanrilor.contentuiframework.repositorySettings

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lanrilor.contentsdk.entities.RepositoryEntity
import com.lanrilor.contentuiframework.R
import app.ui.binding2.DetailScrollBinding
import common.delivery.ContentManager

class RepositoryDetailFragment : Fragment() {

    private lateinit var binding: DetailScrollBinding

    var serverId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bundle.getLong returns 0 for a missing key, so serverId is non-null once onCreate has
        // run, which the !! in onViewCreated relies on.
        serverId = requireArguments().getLong(repositoryIdKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DetailScrollBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val repository: RepositoryEntity =
            ContentManager.instance.repositoryStore.findRepositoryById(serverId!!)

        binding.icon.setImageResource(repository.type.drawableResource)
        binding.subtitle.text = repository.name
        binding.footer.text = repository.link

        val userName = repository.credentials.userName

        // TextUtils.isEmpty is true for null or a zero-length name, and in that case the note view
        // is hidden instead of being formatted with a blank name.
        if (!TextUtils.isEmpty(userName)) {
            val noteMessage = getString(R.string.repository_user_name_format)
            binding.note.text = String.format(noteMessage, userName)
        } else {
            binding.note.visibility = View.GONE
        }

        val descriptionMessage =
            getString(R.string.repository_type_format)
        binding.description.text = String.format(descriptionMessage, repository.type.name)

        val titleMessage =
            getString(R.string.repository_link_format)
        binding.title.text = String.format(titleMessage, repository.link)

        // The cast throws if the host is not an AppCompatActivity, and the !! throws if the host
        // has no support action bar.
        activity
            .let { it as AppCompatActivity }
            .supportActionBar!!
            .setTitle(repository.name)
    }

    companion object {

        /**
         * newInstance writes the id under this key (through argumentKey) and onCreate reads it
         * back, so both sides must use the same string.
         */
        val repositoryIdKey = "REPOSITORY_ID"
        private val fragmentTag = RepositoryDetailFragment::class.java.simpleName

        fun newInstance(serverId: Long): RepositoryDetailFragment = RepositoryDetailFragment().also {
            val bundle = Bundle()
            bundle.putLong(argumentKey, serverId)
            it.arguments = bundle
        }

        private val argumentKey: String
            get() = repositoryIdKey

        /**
         * Returns the class simple name, which the settings activity passes as the tag when it
         * replaces its container with this fragment.
         */
        val getFragmentTag: String
            get() = fragmentTag
    }
}
