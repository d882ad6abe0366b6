/*
 * Sync paging values: item limits, offsets, delta token and support, status, counts and an error
 * code.
 */
package account.policy;

public interface SyncSettings {
    int getMaxItems();
    @ucc.l_2 String getDeltaToken();
    int getPageSize();
    int getStartOffset();
    boolean isDeltaSupported();
    int getSyncStatus();
    int getTotalItems();
    int getChangeCount();
    int getErrorCode();
}
