package teasermodel

/** Builds the online-meeting teaser's model (OnlineMeetingTeaserCardView.onFinishInflate). */
class AipLabelViewModelBuilder {
    fun build(): AipLabelViewModel = AipLabelViewModel()
}
