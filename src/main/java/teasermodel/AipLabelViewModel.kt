package teasermodel

/**
 * The online-meeting teaser card's model (OnlineMeetingTeaserCardView: title, description, whether
 * to show, what a dismissal does). Nothing in the tree states the teaser's texts, when it shows or
 * what records its dismissal, so it answers the closed defaults: no text, not shown,
 * a dismissal records nothing.
 */
class AipLabelViewModel {
    val title: String? = null
    val description: String? = null

    fun shouldDisplay(): Boolean = false

    /** Nothing records a dismissal of this teaser in the tree. */
    fun onDismiss() {
    }
}
