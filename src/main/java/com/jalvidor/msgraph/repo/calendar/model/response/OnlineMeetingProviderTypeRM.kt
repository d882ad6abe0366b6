package com.jalvidor.msgraph.repo.calendar.model.response

/** The online meeting service of an event, as Graph answers it. */
enum class OnlineMeetingProviderTypeRM {
    Unknown,
    SkypeForBusiness,
    SkypeForConsumer,
    TeamsForBusiness
}
