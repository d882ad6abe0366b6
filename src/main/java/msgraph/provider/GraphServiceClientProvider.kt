package msgraph.provider

/**
 * The name the calendar and attachment APIs import the Graph client provider by; the provider is
 * client.GraphServiceClientProvider.
 */
typealias GraphServiceClientProvider = client.GraphServiceClientProvider
