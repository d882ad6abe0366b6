/*
 * Hosts an OAuth sign-in fragment built from the intent's OAuth data, its auth URL extra and a
 * completion Intent, under a toolbar with an up button. The up button is routed to onBackPressed.
 * That method runs the default back handling and then starts the completion Intent.
 */
package com.lanrilor.contentsdk.authenticator.repositoryAuthentication.appauth

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.lanrilor.contentsdk.authenticator.CSDKBaseActivity
import com.bradaria.websdk.appauth.data.OAuthData
import com.bradaria.websdk.appauth.ui.OAuthFragment
import common.delivery.StringResources

class OAuthWithWebViewActivity : CSDKBaseActivity() {

  var toolbar : Toolbar? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(StringResources.Layouts.activityOauthWebView);
    val fragmentManager = supportFragmentManager
    // The transaction goes on the back stack, so the first back press pops the fragment and leaves
    // this activity open.
    fragmentManager.beginTransaction()
        .replace(
            StringResources.Ids.fragmentContainer, OAuthFragment.newInstance(
                OAuthData.fromIntent(intent),
                intent.getStringExtra("exxtra_auth_url")!!,
                intent.getParcelableExtra<Intent>("completion_activity")!!
            ), null
        )
        .addToBackStack(null)
        .commit()
    toolbar = findViewById<Toolbar>(StringResources.Ids.toolbar)
    setupToolbar()
  }

  override fun onBackPressed() {
    super.onBackPressed()
    // The completion Intent is started on every back press, after the default handling.
    val data = intent.getParcelableExtra<Intent>("completion_activity")!!
    startActivity(data)
  }

  private fun setupToolbar() {
    toolbar?.let {
      setSupportActionBar(it)
      supportActionBar?.let {
        it.setDisplayHomeAsUpEnabled(true)
      }
      supportActionBar?.let {
        it.setTitle(StringResources.Strings.authenticationTitle)
      }

    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      // The toolbar's up arrow behaves exactly like the back button, so it also launches the
      // completion Intent.
      android.R.id.home -> {
        onBackPressed()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }
}
