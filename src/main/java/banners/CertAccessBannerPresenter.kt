package banners

import android.view.View
import androidx.fragment.app.FragmentActivity
import banneraggregation.BoxerBannerAggregatedController
import com.jalvidor.email.R
import com.jalvidor.sdk.PurebredHelper
import com.jalvidor.unified.ui.priority.PriorityBoxerBannerView

/**
 * The certificate-access banner above the conversation list, which ConversationListFragment shows
 * while a Purebred certificate the app uses has not been granted access: it says the certificates
 * cannot be accessed, and its action opens the certificate access request screen
 * (PurebredHelper.createCertAccessIntent). Shown through the list's banner controller, like
 * NetworkBannerController's banner.
 */
class CertAccessBannerPresenter(
        private val activity: FragmentActivity,
        private val bannerController: BoxerBannerAggregatedController?,
        private val bannerView: PriorityBoxerBannerView
) {

    /** Fills the banner and asks the banner controller to show it. */
    fun register() {
        bannerView.infoText = activity.getString(R.string.certificate_inaccessible_notification_text)
        bannerView.actionTextVisibility = View.VISIBLE
        bannerView.actionTextClickListener = View.OnClickListener {
            activity.startActivity(PurebredHelper.createCertAccessIntent(activity))
        }
        bannerController?.showBanner(bannerView)
    }

    /** Drops the banner's action and hides it. */
    fun unregister() {
        bannerView.actionTextClickListener = null
        bannerController?.hideBanner(bannerView)
    }
}
