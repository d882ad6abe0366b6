/*
 * Gives Logger2.AuditLogger a name in this package and adds no members.
 */
package app.util2;

public interface AuditLogger extends Logger2.AuditLogger {
}
