package msgraph.request

import client.GraphServiceClientProvider
import client.OkHttpClientProvider
import com.microsoft.graph.serviceclient.GraphServiceClient
import okhttp3.OkHttpClient

/**
 * The base of the mail API class (calendar.api.impl.MailAPIImpl), which gives its providers through
 * getters: the Graph SDK client of an account ([getRequestBuilder]) and, when the class holds an
 * OkHttp client provider ([getClient]), the account's OkHttp client ([createHttpClient]). Both are
 * built as [GraphApi] builds them. [isFastSync] is passed by no caller (it is false): the clients
 * are the same either way.
 */
interface MSGraphApiBase {

    fun getGraphClientProvider(): GraphServiceClientProvider

    fun getClient(): OkHttpClientProvider? = null

    fun getRequestBuilder(accountEmail: String, isFastSync: Boolean = false): GraphServiceClient =
        asGraphApi().getGraphClient(accountEmail)

    fun createHttpClient(accountEmail: String, isFastSync: Boolean = false): OkHttpClient =
        asGraphApi().getAccountOkHttpClient(accountEmail)

    private fun asGraphApi(): GraphApi {
        val base = this
        return object : GraphApi {
            override val graphClientProvider: GraphServiceClientProvider
                get() = base.getGraphClientProvider()
            override val okHttpClientProvider: OkHttpClientProvider?
                get() = base.getClient()
        }
    }
}
