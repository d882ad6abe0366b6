/*
 * Shows the contacts-to-display screen with a toolbar whose up arrow acts as back. Each start asks
 * for the contacts permissions when they are missing. Any permission result is handed to the
 * folder list fragment found in the drawer_pullout container.
 */
package com.jalvidor.contacts.list

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.jalvidor.common.activity.SecureActivity
import com.jalvidor.email.R
import app.di4.AppComponent
import app.extensions.applyPaddingForEdgeToEdge
import permissionrequest.PermissionRequester
import app.permissions.PermissionUtils
import v.VisibleForTesting

open class ContactsToDisplayActivity : SecureActivity() {

    override fun onCreateSecure(savedInstanceState: Bundle?) {
        super.onCreateSecure(savedInstanceState)
        setContentView(R.layout.contacts_to_display_activity)
        val toolbar = findViewById<Toolbar>(R.id.contacts_to_display_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.applyPaddingForEdgeToEdge()
    }

    /**
     * Turns on the watermark that SecureActivity provides for this screen.
     */
    override fun requiresWatermark() = true

    override fun onStartSecure() {
        // Runs on every start, so a user who denied the permissions is asked again each time the
        // screen returns.
        requestPermissionsIfNeeded()
        super.onStartSecure()
    }

    @get:VisibleForTesting
    val folderListFragment: ContactFolderListFragment?
        get() = supportFragmentManager.findFragmentById(R.id.drawer_pullout) as ContactFolderListFragment

    @VisibleForTesting
    fun requestPermissionsIfNeeded() {
        if (!AppComponent.get().permissionManager().hasContactsPermissions(this)) {
            // The request code is 0, but the result handler below ignores both the code and the
            // grant results.
            PermissionRequester.requestPermissions(this, PermissionUtils.contactsPermissions, 0)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow uses back navigation rather than opening a parent
                // activity.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Lets the fragment react to the new permission state; super is not called.
        folderListFragment?.onPermissionsResult()
    }

}
