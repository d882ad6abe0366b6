package events;

/**
 * The result of a repository's re-authentication: the repository and content it was for and the
 * session cookies it gave. TransferManager subscribes to it and hands the cookies to the pending
 * and paused transfers of that repository.
 */
public class AuthResultEvent {

    private final Long repositoryId;
    private final Long contentId;
    private final String cookies;

    public AuthResultEvent(Long repositoryId, Long contentId, String cookies) {
        this.repositoryId = repositoryId;
        this.contentId = contentId;
        this.cookies = cookies;
    }

    public Long getRepositoryId() {
        return repositoryId;
    }

    public Long getContentId() {
        return contentId;
    }

    public String getCookies() {
        return cookies;
    }
}
