package app.lifecycle;

/**
 * Posted on the event bus after an Exchange account was moved to a newer protocol version
 * (EasVersionSupportUpdater.upgradeExchangeAccounts): the account's data are to sync again. It
 * carries nothing; a subscriber reads the accounts itself.
 */
public class SyncEvent {
}
