package app.repo.result

/**
 * A failure for a request the server refused as rate-limited (HTTP 429); carries no code or message.
 */
class TooManyRequestsResult<T> : RepoResult<T>()
