/*
 * Maps each Graph online-meeting provider type one to one onto the matching response enum
 * constant.
 */
package app.mapping.response

import com.jalvidor.msgraph.repo.calendar.model.response.OnlineMeetingProviderTypeRM
import com.microsoft.graph.models.OnlineMeetingProviderType

/**
 * The when has no else branch, so a new constant in the source enum stops this from compiling
 * until it is mapped.
 */
internal fun OnlineMeetingProviderType.map(): OnlineMeetingProviderTypeRM = when (this) {
    OnlineMeetingProviderType.Unknown -> OnlineMeetingProviderTypeRM.Unknown
    OnlineMeetingProviderType.SkypeForBusiness -> OnlineMeetingProviderTypeRM.SkypeForBusiness
    OnlineMeetingProviderType.SkypeForConsumer -> OnlineMeetingProviderTypeRM.SkypeForConsumer
    OnlineMeetingProviderType.TeamsForBusiness -> OnlineMeetingProviderTypeRM.TeamsForBusiness
}
