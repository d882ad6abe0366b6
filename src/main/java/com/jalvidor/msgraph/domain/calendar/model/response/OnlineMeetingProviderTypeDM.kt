package com.jalvidor.msgraph.domain.calendar.model.response

/**
 * The online meeting service of an event or the ones a calendar allows, in the Graph domain
 * model; the same values as Graph's online meeting provider type.
 */
enum class OnlineMeetingProviderTypeDM {
    Unknown,
    SkypeForBusiness,
    SkypeForConsumer,
    TeamsForBusiness
}
