package server;

/**
 * What identifies the console server and this enrolment to it, as the SDK data model hands it
 * out (getPolicyStore()): the console host, the app token it is salted with, the console version,
 * a further detail (empty from the data model) and the enrolled user's id.
 */
public class ServerInfo {

    public final String host;
    public final byte[] salt;
    public final String consoleVersion;
    public final String detail;
    public final long userId;

    public ServerInfo(final String host, final byte[] salt, final String consoleVersion,
                      final String detail, final long userId) {
        this.host = host;
        this.salt = salt;
        this.consoleVersion = consoleVersion;
        this.detail = detail;
        this.userId = userId;
    }
}
