/*
 * Gives ContentSettings a DataSource that SessionHolder injects during construction, before
 * getDataSource can be called.
 */
package repository

import app.di2.SessionHolder
import javax.inject.Inject
import repository2.DataSource

open class DataSourceHolder : ContentSettings {
    @Inject
    open lateinit var repositoryDataSource: DataSource

    init {
        SessionHolder.instance.inject(this)
    }

    override fun getDataSource(): DataSource = repositoryDataSource
}
