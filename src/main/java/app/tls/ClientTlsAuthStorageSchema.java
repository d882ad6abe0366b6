/*
 * SQL table name, column names and CREATE statement for storing each alias's renewal policy in one
 * row. UNIQUE(alias) ON CONFLICT REPLACE makes an insert for an existing alias replace that
 * alias's row instead of failing.
 */
package app.tls;

public class ClientTlsAuthStorageSchema {
    public static final String ALIAS = "alias";
    /**
     * The rotateCertB4ExpMillis column here has no matching name constant in this class.
     */
    public static final String CREATE_TABLE = "create table ClientTLSAuthStorageSchema(_id INTEGER PRIMARY KEY AUTOINCREMENT, alias TEXT NOT NULL, rotateCertB4ExpMillis INTEGER NOT NULL, minCertValidityPeriodMillis INTEGER NOT NULL, rotatePercentage INTEGER NOT NULL, UNIQUE(alias) ON CONFLICT REPLACE);";
    public static final String EMPTY_KEY = "";
    public static final String EMPTY_TEXT = "";
    public static final String MIN_CERT_VALIDITY_PERIOD_MILLIS = "minCertValidityPeriodMillis";
    public static final String ROTATE_PERCENTAGE = "rotatePercentage";
    public static final String TABLE_NAME = "ClientTLSAuthStorageSchema";
}
