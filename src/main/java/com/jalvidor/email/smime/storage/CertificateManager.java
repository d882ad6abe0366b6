package com.jalvidor.email.smime.storage;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.security.KeyChain;
import android.security.KeyChainException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import smime.certificates.CertificateManagerExtensionsKt;
import smime.certificates.CertificateRecord;
import smime.certificates.SmimeCertIdentifier;

import com.android.common.content.ProjectionMap;
import com.jalvidor.certificate.X509CertificateVerifierFactory;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.smime.CertRevocationCheckResult;
import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.email.smime.SmimeCertSlot;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.EmailContent.CertTrustStatus;
import com.jalvidor.sdk.PurebredHelper;

import app.dbkey.SqlDatabase;

import app.di4.AppComponent;

import org.apache.commons.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import logging.Logger;
import app.logging11.Redactor;

import org.apache.commons.lang3.SerializationUtils;

import account.policy.ServerConfig;

import app.archive.ProviderQueries;

import smime.CertificateInfo;
import smime.SmimePreferenceStorage;

import ucc.k_2;

import v.k1_2;
import v.l1_2;
import v.n0_2;
import v.p0_2;

import com.jalvidor.certificate.SmimeCertificateVerifier;

@Singleton
public class CertificateManager {

    public static final String LOG_TAG = LogTags.prefixTag("SMIME/" + "CertMgr");

    public static final String PREFERRED_COLUMN = "preferred";
    public static final String NOT_BEFORE_COLUMN = "notBeforeDate";
    public static final String NOT_AFTER_COLUMN = "notAfterDate";
    public static final String ALGORITHM_COLUMN = "algorithm";
    @Deprecated
    public static final String CAN_SIGN_LEGACY = "canSign";
    @Deprecated
    public static final String CAN_ENCRYPT_LEGACY = "canEncrypt";
    public static final String IS_VALID_CA_COLUMN = "isValidCA";
    @Deprecated
    public static final String ACCOUNT_ID_LEGACY = "accountId";
    /**
     * accountIds, trust_statuses, can_sign_flags, can_encrypt_flags and cert_revocation_errors are
     * not stored columns. CERTIFICATE_PROJECTION_MAP defines them as group_concat aggregates.
     */
    public static final String ACC_IDS_COLUMN = "accountIds";
    public static final String TRUST_STATUSES_COLUMN = "trust_statuses";
    public static final String CAN_SIGN_FLAGS_COLUMN = "can_sign_flags";
    public static final String CAN_ENCRYPT_FLAGS_COLUMN = "can_encrypt_flags";
    public static final String CERT_REVOCATION_ERRORS_COLUMN = "cert_revocation_errors";
    public static final String CERT_TO_ACC_NAME = "certToAcc";
    public static final String ACC_ID_COLUMN = "accId";
    public static final String CERT_ID_COLUMN = "certId";
    public static final String TRUST_STATUS_COLUMN = "trust_status";
    public static final String CAN_SIGN_COLUMN = "can_sign";
    public static final String CAN_ENCRYPT_COLUMN = "can_encrypt";
    public static final String REVOCATION_CHECK_ERRORS_COLUMN = "revocation_check_errors";
    @Deprecated
    public static final String REVOCATION_STATUS_LEGACY = "revocationStatus";
    @Deprecated
    public static final String REVOCATION_NEXT_UPDATE_LEGACY = "revocationStatusNextUpdateTime";
    @Deprecated
    public static final String REVOCATION_RETRY_COUNT_LEGACY = "revocationCheckRetryCount";
    @Deprecated
    public static final String CONFIGURATION_GROUP_ID_LEGACY = "configurationGroupID";
    public static final String SERVER_CERTIFICATE_ID_COLUMN = "serverCertificateId";
    @Deprecated
    public static final String REVOCATION_CHECK_ERRORS_LEGACY = "revocationCheckErrors";
    /**
     * A projection-only name that CERTIFICATE_PROJECTION_MAP defines as DISTINCT(emailAddress).
     */
    public static final String DISTINCT_EMAIL_ADDRESSES_COLUMN = "distinctEmailAddresses";
    public static final String SOURCE_COLUMN = "source";
    public static final String MIME_TYPE_PKCS12 = "application/x-pkcs12";
    public static final String MIME_TYPE_X509 = "application/pkix-cert";
    public static final String TABLE_NAME = "Certificate";
    public static final String CERTIFICATE_PATH = "certificate";
    public static final String PUBLIC_KEY_REQUEST_PATH = "certificatePubicKeyRequest";
    public static final String CERT_TO_ACC_PATH = "certToAcc";
    public static final String PRIMARY_ID_COLUMN = "_id";
    public static final String ALIAS_COLUMN = "alias";
    public static final String TYPE_COLUMN = "type";
    public static final String DATA_COLUMN = "data";
    @k1_2
    public static final String PUBLIC_KEY_COLUMN = "publicKey";
    public static final String PRIVATE_KEY_COLUMN = "privateKey";
    public static final String CERT_CHAIN_COLUMN = "certChain";
    @Deprecated
    @k1_2
    public static final String TRUST_STATUS_LEGACY = "trustStatus";
    public static final String EMAIL_ADDRESS_COLUMN = "emailAddress";

    /**
     * Stored in TYPE_COLUMN and matched in selections by ordinal(): PKCS12 = 0, X509 = 1, X509_SDK
     * = 2. Reordering or inserting constants changes the meaning of rows already in the database.
     */
    public enum CertType {
        PKCS12,
        X509,
        X509_SDK;

        public static CertType[] getAll() {
            return new CertType[]{PKCS12, X509, X509_SDK};
        }
    }

    /**
     * Values of SOURCE_COLUMN. A KeyChain-source row keeps its private key outside the database
     * and, while that source is enabled, needs no privateKey blob. A picker-source row finds its
     * key through the system KeyChain alias kept in SmimePreferenceStorage. SOURCE_DEFAULT reads
     * the key from the privateKey column.
     */
    public static final int SOURCE_DEFAULT = 0;
    public static final int SOURCE_KEYCHAIN = 1;
    public static final int SOURCE_PICKER = 2;

    // Marks values of the certificate source column
    @Retention(RetentionPolicy.SOURCE)
    public @interface CertificateMarker {
    }

    /**
     * Same column name as ALIAS_COLUMN. Both constants are used in selections and must stay equal.
     */
    public static final String ALIAS_FIELD = "alias";

    /**
     * Keyed by account id and alias together, so the same certificate cached for two accounts
     * takes two entries. Entries are dropped by deleteCertificate and removeFromCache, and
     * removeAllCertificates clears the map.
     */
    public final Map<SmimeCertIdentifier, CertificateRecord> certCache = new HashMap<>();

    public Context mContext;

    @Inject
    public CertificateManager(@n0_2 Context context) {
        mContext = context;
    }

    public static final CertificateRecord[] EMPTY_CERTS = new CertificateRecord[0];

    /**
     * Find the first eligible certificate in the list and return it.
     *
     * @param certificates A list of certificates.
     * @return The first eligible certificate in the list.
     */
    @p0_2
    public static CertificateRecord findFirstEligible(@n0_2 List<CertificateRecord> certificates) {
        for (final CertificateRecord cert : certificates) {
            if (cert.isEligible()) return cert;
        }
        return null;
    }

    /**
     * Builds a printable description of the KeyChain chain for alias, root first. It returns an
     * empty string when the chain is missing or the lookup fails. KeyChain.getCertificateChain
     * blocks and must not be called from the main thread.
     */
    public static String describeKeyChainChain(Context context,
                                               @n0_2 CertificateAlias alias) {
        String aliasStr;
        aliasStr = AppComponent.getInstance().getPurebredHelper().getMatchingAlias(alias.toString());
        Logger.info(LOG_TAG, "getKeyChainFromAndroidCredentialStore for alias=%s", aliasStr);
        StringBuilder chainDesc = new StringBuilder();
        try {
            X509Certificate[] chain = KeyChain.getCertificateChain(context, aliasStr);
            if (chain != null) {
                // chain[] starts with the cert, then Intermediate... and ends with the Root,
                // reversing for pretty printing
                for (int certNum = chain.length - 1; certNum >= 0; certNum--) {
                    X509Certificate cert = chain[certNum];
                    chainDesc.append("\n\tSerial Number: ")
                            .append(cert.getSerialNumber())
                            .append("\n\tValid From: ")
                            .append(cert.getNotBefore())
                            .append("\n\tValid To: ")
                            .append(cert.getNotAfter())
                            .append("\n\t=======================================");
                }
            } else {
                Logger.debug(LOG_TAG, "Certificate chain is NULL");
            }
        } catch (InterruptedException | KeyChainException e) {
            Logger.errorWithThrowable(LOG_TAG, e, "getCertChain error");
        }
        Logger.debug(LOG_TAG, "End of getKeyChainFromAndroidCredentialStore for alias=%s", aliasStr);
        return chainDesc.toString();
    }

    /**
     * Gets the value of the {@code notAfterDate} field of the certificate.
     *
     * @param context   The context to be used when retrieving information from the database.
     * @param certAlias The identifier for the certificate in the database.
     * @return The time in long milliseconds after which the certificate must not be used or -1 if
     * error.
     */
    @l1_2
    public static long getNotAfterDate(@n0_2 Context context,
                                       @p0_2 CertificateAlias certAlias) {
        if (!CertificateAlias.isValid(certAlias)) {
            Logger.warn(LOG_TAG, "getNotAfterForCertificate Invalid alias");
            return -1L;
        }

        // -1 is returned both for an invalid alias and when no row matches. A stored 0, the column
        // default, is returned as is.
        return ProviderQueries.queryLongColumn(
                context, CERTIFICATE_URI,
                new String[]{NOT_AFTER_COLUMN},
                ALIAS_COLUMN + "=?", new String[]{certAlias.toString()},
                null, 0, -1L);
    }

    /**
     * Gets the value of the {@code notBeforeDate} field of the certificate.
     *
     * @param context   The context to be used when retrieving information from the database.
     * @param certAlias The identifier for the certificate in the database.
     * @return The time in long milliseconds before which the certificate must not be used or -1
     * if error.
     */
    @l1_2
    public static long getNotBeforeDate(@n0_2 Context context,
                                        @p0_2 CertificateAlias certAlias) {
        if (!CertificateAlias.isValid(certAlias)) {
            Logger.warn(LOG_TAG, "getNotBeforeForCertificate Invalid alias");
            return -1L;
        }

        // Same -1 rule as getNotAfterDate.
        return ProviderQueries.queryLongColumn(
                context, CERTIFICATE_URI,
                new String[]{NOT_BEFORE_COLUMN},
                ALIAS_COLUMN + "=?", new String[]{certAlias.toString()},
                null, 0, -1L);
    }

    public static final Uri CERTIFICATE_URI = Uri.parse(EmailContent.CONTENT_URI + "/" + CERTIFICATE_PATH);
    public static final Uri CERT_TO_ACC_URI = Uri.parse(EmailContent.CONTENT_URI + "/" + CERT_TO_ACC_PATH);

    /**
     * accId, trust_status, can_sign, can_encrypt and revocation_check_errors are defined in
     * certToAcc (see getCreateCertToAccTableSql), not in the Certificate table. The revocation and
     * configuration legacy columns come from the Certificate table. Selections in this class use
     * both kinds through the same URI.
     */
    public static final String[] CERTIFICATE_PROJECTION = new String[]{
            PRIMARY_ID_COLUMN, ALIAS_COLUMN, TYPE_COLUMN, DATA_COLUMN, PUBLIC_KEY_COLUMN, PRIVATE_KEY_COLUMN,
            CERT_CHAIN_COLUMN, TRUST_STATUS_COLUMN, EMAIL_ADDRESS_COLUMN, PREFERRED_COLUMN, NOT_BEFORE_COLUMN,
            NOT_AFTER_COLUMN, ALGORITHM_COLUMN, CAN_SIGN_COLUMN, CAN_ENCRYPT_COLUMN, ACC_ID_COLUMN,
            REVOCATION_STATUS_LEGACY, REVOCATION_NEXT_UPDATE_LEGACY, REVOCATION_RETRY_COUNT_LEGACY,
            CONFIGURATION_GROUP_ID_LEGACY, IS_VALID_CA_COLUMN, REVOCATION_CHECK_ERRORS_COLUMN,
            SERVER_CERTIFICATE_ID_COLUMN, SOURCE_COLUMN};

    /**
     * Maps projection names to SQL expressions. The plural columns aggregate the per-account
     * certToAcc values with group_concat, which joins them with commas: a cert mapped to accounts
     * 3 and 7 reports accountIds as "3,7". isUserCertAvailableForAccounts splits that value on
     * ',', so the default separator must stay. distinctEmailAddresses wraps emailAddress in
     * DISTINCT.
     */
    public static final ProjectionMap CERTIFICATE_PROJECTION_MAP = ProjectionMap.builder()
            .add(PRIMARY_ID_COLUMN)
            .add(ALIAS_COLUMN)
            .add(TYPE_COLUMN)
            .add(DATA_COLUMN)
            .add(PUBLIC_KEY_COLUMN)
            .add(PRIVATE_KEY_COLUMN)
            .add(CERT_CHAIN_COLUMN)
            .add(TRUST_STATUS_COLUMN)
            .add(TRUST_STATUSES_COLUMN, "group_concat(" + TRUST_STATUS_COLUMN + ")")
            .add(EMAIL_ADDRESS_COLUMN)
            .add(PREFERRED_COLUMN)
            .add(NOT_BEFORE_COLUMN)
            .add(NOT_AFTER_COLUMN)
            .add(ALGORITHM_COLUMN)
            .add(CAN_SIGN_COLUMN)
            .add(CAN_ENCRYPT_COLUMN)
            .add(ACC_ID_COLUMN)
            .add(CAN_SIGN_FLAGS_COLUMN, "group_concat(" + CAN_SIGN_COLUMN + ")")
            .add(CAN_ENCRYPT_FLAGS_COLUMN, "group_concat(" + CAN_ENCRYPT_COLUMN + ")")
            .add(ACC_IDS_COLUMN, "group_concat(" + ACC_ID_COLUMN + ")")
            .add(REVOCATION_STATUS_LEGACY)
            .add(REVOCATION_NEXT_UPDATE_LEGACY)
            .add(REVOCATION_RETRY_COUNT_LEGACY)
            .add(CONFIGURATION_GROUP_ID_LEGACY)
            .add(IS_VALID_CA_COLUMN)
            .add(REVOCATION_CHECK_ERRORS_COLUMN)
            .add(CERT_REVOCATION_ERRORS_COLUMN, "group_concat(" + REVOCATION_CHECK_ERRORS_COLUMN + ")")
            .add(SERVER_CERTIFICATE_ID_COLUMN)
            .add(DISTINCT_EMAIL_ADDRESSES_COLUMN, "DISTINCT(" + EMAIL_ADDRESS_COLUMN + ")")
            .add(SOURCE_COLUMN)
            .build();

    /**
     * One row per account and certificate pair, holding the per-account trust status, capability
     * flags and revocation errors. Columns left out of an insert take the defaults here: can_sign
     * and can_encrypt read as 0, and trust_status reads as NOT_TRUSTED.
     */
    @k_2
    public static String getCreateCertToAccTableSql() {
        return "create table " + CERT_TO_ACC_NAME + " ("
                + ACC_ID_COLUMN + " integer, "
                + TRUST_STATUS_COLUMN + " text DEFAULT '" + CertTrustStatus.NOT_TRUSTED.toString() + "',"
                + CAN_SIGN_COLUMN + " integer Default 0, "
                + CAN_ENCRYPT_COLUMN + " integer Default 0, "
                + REVOCATION_CHECK_ERRORS_COLUMN + " integer Default 0, "
                + CERT_ID_COLUMN + " integer );";
    }

    /**
     * The index on (accId, certId) is not unique, so it does not stop a second mapping row for the
     * same pair.
     */
    @k_2
    public static String getCertToAccIndexSql() {
        return "create index certToAcc_accountIdCertId on " + CERT_TO_ACC_NAME +
                " (" + ACC_ID_COLUMN + ", " + CERT_ID_COLUMN + ");";
    }

    /**
     * alias is unique, so each alias has at most one row across all accounts, and the account link
     * lives in certToAcc. TYPE_COLUMN holds CertType.ordinal(), SOURCE_COLUMN holds one of the
     * SOURCE_ constants, and the two date columns hold epoch milliseconds taken from the
     * certificate.
     */
    @k1_2
    @n0_2
    public static String getCreateCertificateTableSql() {
        return "create table " + TABLE_NAME +
                " (" + PRIMARY_ID_COLUMN + " integer primary key autoincrement, "
                + ALIAS_FIELD + " text unique, "
                + TYPE_COLUMN + " integer, "
                + DATA_COLUMN + " blob, "
                + PUBLIC_KEY_COLUMN + " blob, "
                + PRIVATE_KEY_COLUMN + " blob, "
                + CERT_CHAIN_COLUMN + " blob, "
                + TRUST_STATUS_LEGACY + " text DEFAULT '" + CertTrustStatus.NOT_TRUSTED.toString() + "',"
                + EMAIL_ADDRESS_COLUMN + " text, "
                + PREFERRED_COLUMN + " integer Default 0, "
                + NOT_BEFORE_COLUMN + " integer Default 0, "
                + NOT_AFTER_COLUMN + " integer Default 0, "
                + ALGORITHM_COLUMN + " text, "
                + CAN_SIGN_LEGACY + " integer Default 0, "
                + CAN_ENCRYPT_LEGACY + " integer Default 0, "
                + ACCOUNT_ID_LEGACY + " integer, "
                + REVOCATION_STATUS_LEGACY + " integer Default 2, "
                + REVOCATION_NEXT_UPDATE_LEGACY + " integer Default 0, "
                + REVOCATION_RETRY_COUNT_LEGACY + " integer Default 0, "
                + CONFIGURATION_GROUP_ID_LEGACY + " text COLLATE NOCASE, "
                + IS_VALID_CA_COLUMN + " integer Default 0, "
                + REVOCATION_CHECK_ERRORS_LEGACY + " integer Default 0, "
                + SERVER_CERTIFICATE_ID_COLUMN + " text, "
                + SOURCE_COLUMN + " integer Default " + SOURCE_DEFAULT
                + ");"; // end of create table
    }

    /**
     * The earlier, smaller layout of the Certificate table, without the account, revocation, CA,
     * server id and source columns. It is used by createCertificateTableV1.
     */
    @n0_2
    public static String getCreateCertificateTableV1Sql() {
        return "create table " + TABLE_NAME +
                " (" + PRIMARY_ID_COLUMN + " integer primary key autoincrement, "
                + ALIAS_FIELD + " text unique, "
                + TYPE_COLUMN + " integer, "
                + DATA_COLUMN + " blob, "
                + PUBLIC_KEY_COLUMN + " blob, "
                + PRIVATE_KEY_COLUMN + " blob, "
                + CERT_CHAIN_COLUMN + " blob, "
                + TRUST_STATUS_LEGACY + " text DEFAULT '" + CertTrustStatus.NOT_TRUSTED.toString() + "',"
                + EMAIL_ADDRESS_COLUMN + " text, "
                + PREFERRED_COLUMN + " integer Default 0, "
                + NOT_BEFORE_COLUMN + " integer Default 0, "
                + NOT_AFTER_COLUMN + " integer Default 0, "
                + ALGORITHM_COLUMN + " text, "
                + CAN_SIGN_LEGACY + " integer Default 0, "
                + CAN_ENCRYPT_LEGACY + " integer Default 0 "
                + ");"; // end of create table
    }

    /**
     * Utility method to create the certificate tables and index in the database. If you call this method
     * with a database you are responsible for closing the database when done.
     *
     * @param db The database to which to apply changes.
     */
    @l1_2
    public static void createTables(@n0_2 final SqlDatabase db) {
        // Certificate first, then certToAcc, then the index that needs certToAcc. The triggers are
        // added separately by createCertificateTriggers.
        db.execSQL(getCreateCertificateTableSql());
        db.execSQL(getCreateCertToAccTableSql());
        db.execSQL(getCertToAccIndexSql());
    }

    @l1_2
    public static void createCertificateTableV1(@n0_2 final SqlDatabase db) {
        db.execSQL(getCreateCertificateTableV1Sql());
    }

    /**
     * Installs the two triggers that keep Certificate and certToAcc consistent when accounts or
     * mappings are deleted. Call it after createTables, because certToAcc must already exist. The
     * statements have no IF NOT EXISTS, so running this twice on one database fails.
     */
    @l1_2
    public static void createCertificateTriggers(@n0_2 final SqlDatabase db) {
        // Runs before an Account row is deleted and removes that account's certToAcc rows. Each of
        // those deletes in turn fires cert_delete below, which is how the certificates of a
        // deleted account leave the Certificate table.
        db.execSQL("create trigger certificate_map_delete before delete on Account begin delete from " + CERT_TO_ACC_NAME + " where " + ACC_ID_COLUMN + "=old." + PRIMARY_ID_COLUMN + "; end");
        // Fires after each certToAcc row is deleted. The scalar subquery yields NULL when no
        // mapping row is left for old.certId, and only then is the Certificate row itself deleted,
        // so a certificate still mapped to another account survives. Together with
        // certificate_map_delete, deleting account 5 removes its mappings and then every
        // certificate that was mapped to account 5 alone.
        db.execSQL("create trigger cert_delete after delete on " + CERT_TO_ACC_NAME + " WHEN ((SELECT " + ACC_ID_COLUMN + " FROM " + CERT_TO_ACC_NAME + " WHERE " + CERT_ID_COLUMN + " = old." + CERT_ID_COLUMN + ") IS NULL) begin delete from " + TABLE_NAME + " where " + PRIMARY_ID_COLUMN + "=old." + CERT_ID_COLUMN + "; end");
    }

    /**
     * Moves the five certToAcc columns out of values into a new ContentValues. values is changed
     * in place, and each moved key is removed from it. Keys absent from values are also absent
     * from the result, so the certToAcc defaults apply to them.
     */
    public static ContentValues extractAccountValues(@n0_2 ContentValues values) {
        final ContentValues accountValues = new ContentValues();
        if (values.containsKey(ACC_ID_COLUMN)) {
            accountValues.put(ACC_ID_COLUMN, values.getAsLong(ACC_ID_COLUMN));
            values.remove(ACC_ID_COLUMN);
        }
        if (values.containsKey(CAN_SIGN_COLUMN)) {
            accountValues.put(CAN_SIGN_COLUMN, values.getAsInteger(CAN_SIGN_COLUMN));
            values.remove(CAN_SIGN_COLUMN);
        }
        if (values.containsKey(CAN_ENCRYPT_COLUMN)) {
            accountValues.put(CAN_ENCRYPT_COLUMN, values.getAsInteger(CAN_ENCRYPT_COLUMN));
            values.remove(CAN_ENCRYPT_COLUMN);
        }
        if (values.containsKey(TRUST_STATUS_COLUMN)) {
            accountValues.put(TRUST_STATUS_COLUMN, values.getAsString(TRUST_STATUS_COLUMN));
            values.remove(TRUST_STATUS_COLUMN);
        }
        if (values.containsKey(REVOCATION_CHECK_ERRORS_COLUMN)) {
            accountValues.put(REVOCATION_CHECK_ERRORS_COLUMN, values.getAsInteger(REVOCATION_CHECK_ERRORS_COLUMN));
            values.remove(REVOCATION_CHECK_ERRORS_COLUMN);
        }
        return accountValues;
    }

    // Expects the cursor columns: _id, alias, publicKey, privateKey, source
    @k1_2
    public static boolean matchesCertRow(@n0_2 CertificateAlias certificateAlias,
                                         @n0_2 Cursor cursor,
                                         @p0_2 byte[] publicKey,
                                         @p0_2 byte[] privateKey) {
        // Reads the row by position: 1 is alias, 4 is source. The public key blob must be longer
        // than one byte. The private key must be either absent on a KeyChain-source row, counted
        // as such only while that source is enabled, or longer than one byte. A false result makes
        // getCertIndexForUpdate mark the row for overwrite.
        return certificateAlias.toString()
                .equals(cursor.getString(1))
                && publicKey != null
                && publicKey.length > 1
                && (privateKey == null && isKeyChainSource(cursor.getInt(4))
                || privateKey != null && privateKey.length > 1);
    }

    /**
     * Returns null for a null or empty address without querying. Otherwise it returns the
     * account's first eligible cert in notAfter-descending order, queried with canSign=true,
     * canEncrypt=false, and no type or validity filter.
     */
    public CertificateRecord getBestSigningCert(long accountId, @p0_2 String fromAddress) {
        if (TextUtils.isEmpty(fromAddress)) {
            return null;
        }
        List<CertificateRecord> cList = queryCertificates(accountId, fromAddress, true, false, false, false);
        return findFirstEligible(cList);
    }

    /**
     * Add an encryption cert to the certificate manager.
     * <p>
     * This method calls {@link #addOrUpdateCertificate(String, byte[], boolean, long)} with the {@code preferred} arg false.
     *
     * @param emailAddress The associated email address.
     * @param cert         The cert bytes.
     * @param accountId    The account ID to which the cert maps.
     * @throws IllegalArgumentException thrown if the {code emailAddress} is null or zero-length, or if the {@code cert} is null or zero-length, or the cert fails to import.
     */
    @l1_2
    public void addCertificate(@p0_2 String emailAddress, @p0_2 byte[] cert, final long accountId) throws IllegalArgumentException {
        addOrUpdateCertificate(emailAddress, cert, false, accountId);
    }

    /**
     * Add an encryption cert to the certificate manager or update an existing encryption cert.
     *
     * @param emailAddress The associated email address.
     * @param cert         The cert bytes.
     * @param preferred    Flag to indicate preferred status for the cert.
     * @param accountId    The account ID to which the cert maps.
     * @throws IllegalArgumentException thrown if the {code emailAddress} is null or zero-length, or if the {@code cert} is null or zero-length, or the cert fails to import.
     */
    @l1_2
    public void addOrUpdateCertificate(@p0_2 String emailAddress, @p0_2 byte[] cert, boolean preferred,
                                       final long accountId) throws IllegalArgumentException {
        if (emailAddress == null || emailAddress.trim().length() == 0) throw new IllegalArgumentException("String emailAddress");
        emailAddress = emailAddress.trim().toLowerCase();

        if (cert == null || cert.length == 0) throw new IllegalArgumentException("byte[] cert null or zero-length");

        // compute SHA-1 alias for cert
        CertificateAlias alias = CertUtility.computeSha1Alias(cert);

        CertificateRecord preExisting = findCertByAlias(accountId, alias, emailAddress);
        // A record counts as existing only for this account and alias, with a stored emailAddress
        // equal to the normalised address. A new cert is always stored with preferred false, so
        // the preferred argument only acts on an existing record.
        if (preExisting != null) {
            // this cert is already in the store, only update if preferred flag different
            if (preExisting.isPreferred() != preferred) {
                applyPreferred(preExisting, preferred, emailAddress);
            }
        } else {
            // new cert
            if (!addCertificateToStorage(emailAddress, alias, CertType.X509, cert, null, accountId)) {
                throw new IllegalArgumentException("cannot add cert to certificate manager");
            }
        }
    }

    /**
     * Look up a cert in the database for a given emailAddress and cert alias, for the specified
     * account. The cert is only returned if its stored email address equals {@code emailAddress}.
     *
     * @param accountId    The account Id to which the certificate is mapped.
     * @param alias        The alias for the certificate
     * @param emailAddress The email address to match the certificate
     * @return A {@link CertificateRecord} object to represent the parsed
     * certificate.
     */
    @l1_2
    @p0_2
    public final CertificateRecord findCertByAlias(long accountId, @p0_2 CertificateAlias alias,
                                                   @n0_2 final String emailAddress) {
        if (!CertificateAlias.isValid(alias)) {
            Logger.warn(LOG_TAG, "findCertByAlias Invalid alias");
            return null;
        }

        final ContentResolver contentResolver = mContext.getContentResolver();
        try (Cursor certCursor = contentResolver.query(CERTIFICATE_URI, null,
                ACC_ID_COLUMN + "=? AND " + ALIAS_FIELD + " = ?",
                new String[]{String.valueOf(accountId), alias.toString()}, null)) {
            if (certCursor != null) {
                if (certCursor.moveToFirst()) {
                    String certEmailAddress = certCursor.getString(certCursor.getColumnIndex(EMAIL_ADDRESS_COLUMN));
                    if (emailAddress.equals(certEmailAddress)) {
                        return createCertFromCursor(accountId, emailAddress, certCursor);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Generate a cert from contents of a Cursor positioned to a row in the database.
     *
     * @param accountId The account id of the certificate.
     * @return A {@link CertificateRecord} object.
     */
    @l1_2
    @p0_2
    public final CertificateRecord createCertFromCursor(long accountId, @n0_2 String emailAddress, @n0_2 Cursor cursor) {
        // The X509 object comes from getCertByAlias (cache first, then the data column for this
        // accountId), not from the cursor, and a null result drops the row. can_sign and
        // can_encrypt count as true only when exactly 1; preferred counts as true whenever
        // non-zero.
        final CertificateAlias alias = new CertificateAlias(cursor.getString(cursor.getColumnIndexOrThrow(ALIAS_FIELD)));
        X509Certificate cert = getCertByAlias(accountId, alias);
        if (cert == null) {
            Logger.warn(LOG_TAG, "createECertFromCurrentCursorPosition(): failed to get cert from CertificateManager");
            return null;
        }
        final boolean preferred = cursor.getInt(cursor.getColumnIndexOrThrow(PREFERRED_COLUMN)) != 0;
        final long notBefore = cursor.getLong(cursor.getColumnIndexOrThrow(NOT_BEFORE_COLUMN));
        final long notAfter = cursor.getLong(cursor.getColumnIndexOrThrow(NOT_AFTER_COLUMN));
        final String algo = cursor.getString(cursor.getColumnIndexOrThrow(ALGORITHM_COLUMN));
        final boolean canSign = cursor.getInt(cursor.getColumnIndexOrThrow(CAN_SIGN_COLUMN)) == 1;
        final boolean canEncrypt = cursor.getInt(cursor.getColumnIndexOrThrow(CAN_ENCRYPT_COLUMN)) == 1;

        try {
            return new CertificateRecord(emailAddress, preferred, cert, alias, notBefore, notAfter, algo, canSign, canEncrypt, accountId);
        } catch (CertificateEncodingException e) {
            Logger.warnWithThrowable(LOG_TAG, e, "Error getting encoded form of cert");
        }
        return null;
    }

    /**
     * Generate a cert from the cursor row, computing the sign and encrypt capabilities for the
     * given account email address.
     *
     * @param eAccountId The account id of the certificate row.
     * @param eEmail     The email address to store with the certificate.
     * @param accEmail   The account email address.
     * @param cursor     The cursor positioned to the certificate row.
     * @return the instance of {@link CertificateRecord}
     */
    @l1_2
    @p0_2
    public final CertificateRecord createCertFromCursorForAccount(long eAccountId, @n0_2 String eEmail, @n0_2 String accEmail, @n0_2 Cursor cursor) {
        // Same as createCertFromCursor, except that the capabilities are recomputed from the
        // certificate against accEmail. The stored can_sign and can_encrypt values are ignored
        // here.
        final CertificateAlias alias = new CertificateAlias(cursor.getString(cursor.getColumnIndexOrThrow(ALIAS_FIELD)));
        X509Certificate cert = getCertByAlias(eAccountId, alias);
        if (cert == null) {
            Logger.warn(LOG_TAG, "createECertFromCurrentCursorPosition(): failed to get cert from CertificateManager");
            return null;
        }
        final boolean preferred = cursor.getInt(cursor.getColumnIndexOrThrow(PREFERRED_COLUMN)) != 0;
        final long notBefore = cursor.getLong(cursor.getColumnIndexOrThrow(NOT_BEFORE_COLUMN));
        final long notAfter = cursor.getLong(cursor.getColumnIndexOrThrow(NOT_AFTER_COLUMN));
        final String algo = cursor.getString(cursor.getColumnIndexOrThrow(ALGORITHM_COLUMN));
        final boolean canSign = CertUtility.isCertUsableForAccount(accEmail, cert);
        final boolean canEncrypt = CertUtility.isCertUsableForEmailAddress(accEmail, cert);

        try {
            return new CertificateRecord(eEmail, preferred, cert, alias, notBefore, notAfter, algo, canSign, canEncrypt, eAccountId, accEmail);
        } catch (CertificateEncodingException e) {
            Logger.warnWithThrowable(LOG_TAG, e, "Error getting encoded form of cert");
        }
        return null;
    }

    /**
     * Preference order for selectBestCert: a cert with an "EC" public key beats "RSA", and so on
     * down the list. Matching is exact and case-sensitive against the algorithm stored from
     * PublicKey.getAlgorithm().
     */
    public static final String[] KEY_ALGORITHMS = {"EC", "RSA", "3DES", "DES"};

    /**
     * Select the best cert from a list.
     * <p>
     * Only certs that are eligible and have the email EKU are considered. Among those the cert
     * marked as preferred wins, then the first cert whose algorithm is found in
     * {@link #KEY_ALGORITHMS} (in that order), else the first considered cert.
     *
     * @param certList A list of certificates.
     * @return One cert selected as the "best" cert. Null if the certList argument is null or empty,
     * or no cert qualifies.
     * @see CertificateRecord
     */
    @p0_2
    public CertificateRecord selectBestCert(@p0_2 List<CertificateRecord> certList) {
        if (certList == null || certList.isEmpty()) {
            return null;
        }

        // filter out ineligible certs
        List<CertificateRecord> validECertsList = new ArrayList<>(certList.size());
        // The email EKU is required here whatever the server configuration, unlike in
        // isCertEligible.
        for (CertificateRecord eCert : certList) {
            boolean isGoodCert = eCert.isEligible() && eCert.hasEmailEku();
            if (isGoodCert) {
                validECertsList.add(eCert);
            }
        }
        if (validECertsList.size() < 1) {
            return null;
        } else if (validECertsList.size() == 1) {
            return validECertsList.get(0);
        }

        // search for cert marked as preferred first
        for (CertificateRecord eCert : validECertsList) {
            // A preferred cert beats algorithm order. If several are preferred, the first in list
            // order wins.
            if (eCert.isPreferred()) {
                return eCert;
            }
        }

        // search for validECertsList with best algorithms
        for (int i = 0; i < KEY_ALGORITHMS.length; i++) {
            for (CertificateRecord eCert : validECertsList) {
                if (KEY_ALGORITHMS[i].equals(eCert.getAlgorithm())) {
                    return eCert;
                }
            }
        }

        // if still no cert selected, return the first valid
        return validECertsList.get(0);
    }

    /**
     * Query for a list of eCerts.
     *
     * @param acctId         An account id upon which to constrain the result, or -1 for no constraint.
     * @param emailAddress   The email address to match.
     * @param canSign        {@code true} if the resulting certs should be constrained by the can_sign column.
     * @param canEncrypt     {@code true} if the resulting certs should be constrained by the can_encrypt column.
     * @param userCertOnly   {@code true} if only user certs ({@code type = PKCS12}) are returned.
     * @param validCertsOnly {@code true} if only certs whose validity window contains now are returned.
     * @return A list of {@link CertificateRecord} objects.
     * @see CertificateRecord
     */
    @l1_2
    @n0_2
    public final List<CertificateRecord> queryCertificates(long acctId,
                                                           @n0_2 String emailAddress,
                                                           boolean canSign,
                                                           boolean canEncrypt,
                                                           boolean userCertOnly,
                                                           boolean validCertsOnly) {
        // emailAddress must not be null. It is trimmed and lower-cased before it is bound.
        emailAddress = emailAddress.trim().toLowerCase();
        final List<CertificateRecord> certsList = new ArrayList<>();
        final ContentResolver contentResolver = mContext.getContentResolver();
        final StringBuilder selectionBuilder = new StringBuilder();
        final List<String> arguments = new ArrayList<>();
        // build up the selection predicate
        ServerConfig serverConfig = null;
        // An acctId of -1 drops the account filter. It also leaves serverConfig null, so the
        // signer-style selection below is used.
        if (acctId != -1L) {
            selectionBuilder.append(ACC_ID_COLUMN + "=? AND ");
            arguments.add(String.valueOf(acctId));
            String accountEmail = getAccountEmail(acctId);
            if (!TextUtils.isEmpty(accountEmail)) {
                serverConfig = AppComponent.getInstance().getPolicyManager().getServerConfig(accountEmail);
            }
        }
        // The two builders combine the flags differently. Signer style binds both flags and ORs
        // them, so canSign=true, canEncrypt=false matches can_sign=1 OR can_encrypt=0. Encryption
        // style is used when the account's server config enables contacts sync. It requires every
        // true flag to be 1 and ignores false ones, so the same call matches can_sign=1 alone.
        if (serverConfig != null && serverConfig.isContactsSyncEnabled()) {
            appendEncryptionEmailSelection(selectionBuilder, arguments, emailAddress, canSign, canEncrypt);
        } else {
            appendSignerEmailSelection(selectionBuilder, arguments, emailAddress, canSign, canEncrypt);
        }

        if (userCertOnly) {
            selectionBuilder.append(" AND ")
                    .append(TYPE_COLUMN)
                    .append(" = ?");
            // TYPE_COLUMN holds CertType ordinals, so PKCS12 is bound as "0".
            arguments.add(String.valueOf(CertType.PKCS12.ordinal()));
        }

        // Certs are valid - not yet become valid an not already expired from user perspective
        if (validCertsOnly) {
            // Both bounds are exclusive, so with notBefore 1000 and notAfter 2000 a current time
            // of 1000 or 2000 is not valid. The millis are bound as text. Because the date columns
            // are declared integer, SQLite applies numeric affinity and compares them as numbers.
            selectionBuilder.append(" AND ( ? > ")
                    .append(NOT_BEFORE_COLUMN)
                    .append(" AND ? < ")
                    .append(NOT_AFTER_COLUMN)
                    .append(")");

            // now it is later than notBeforeDate and before than notAfterDate
            final String certDateMillis = String.valueOf(System.currentTimeMillis());
            arguments.add(certDateMillis);
            arguments.add(certDateMillis);
        }

        final String sortOrder = NOT_AFTER_COLUMN + " DESC"; // to ensure favoring non-expired certs; if all are expired then choose the one that expired most recently
        final String[] argumentsArray = arguments.toArray(new String[arguments.size()]);
        final Cursor certsCursor = contentResolver.query(CERTIFICATE_URI, null,
                selectionBuilder.toString(), argumentsArray, sortOrder);
        if (certsCursor == null) return certsList;
        try {
            // A row whose certificate cannot be loaded is skipped, so the list can be shorter than
            // the cursor.
            for (int i = 0; i < certsCursor.getCount(); i++) {
                certsCursor.moveToPosition(i);
                final CertificateRecord ecert = createCertFromCursor(acctId, emailAddress, certsCursor);
                if (ecert != null) {
                    certsList.add(ecert);
                }
            }
        } finally {
            certsCursor.close();
        }
        return certsList;
    }

    /**
     * Reset the trust status of the user certs of an account and of the X509 certs that can sign
     * or cannot encrypt.
     *
     * @param accountId the account whose user certs are reset.
     * @return Count of rows updated
     */
    @l1_2
    public int resetTrustStatusForAccount(long accountId) {
        // AND binds tighter than OR. The selection therefore reads (accId = account AND type =
        // PKCS12) OR (type = X509 AND (can_sign = 1 OR can_encrypt = 0)), and the X509 branch is
        // not limited to the account.
        final String selection = ACC_ID_COLUMN + "=? AND " + TYPE_COLUMN + "=? " +
                "OR (" + TYPE_COLUMN + "=? AND (" + CAN_SIGN_COLUMN + "=? OR " + CAN_ENCRYPT_COLUMN + "=?))";
        final String[] selectionArgs = {
                String.valueOf(accountId),
                String.valueOf(CertType.PKCS12.ordinal()),
                String.valueOf(CertType.X509.ordinal()), String.valueOf(1), String.valueOf(0)
        };
        int rowsUpdated = 0;
        final ContentResolver contentResolver = mContext.getContentResolver();
        final ContentValues values = new ContentValues(1);
        values.put(TRUST_STATUS_COLUMN, CertTrustStatus.UNKNOWN_TRUST.toString());
        rowsUpdated = contentResolver.update(CERTIFICATE_URI, values, selection, selectionArgs);
        Logger.info(LOG_TAG, "Trust status reset for %d", rowsUpdated);
        return rowsUpdated;
    }

    /**
     * Reset the trust status of all user certs and of the X509 certs that can sign or cannot encrypt.
     *
     * @return Count of rows updated
     */
    @l1_2
    public int resetAllTrustStatus() {
        final String selection =
                TYPE_COLUMN + "=? OR (" + TYPE_COLUMN + "=? AND (" + CAN_SIGN_COLUMN + "=? OR " + CAN_ENCRYPT_COLUMN + "=?))";
        final String[] selectionArgs = {
                String.valueOf(CertType.PKCS12.ordinal()),
                String.valueOf(CertType.X509.ordinal()), String.valueOf(1), String.valueOf(0)
        };
        int rowsUpdated = 0;
        final ContentResolver contentResolver = mContext.getContentResolver();
        final ContentValues values = new ContentValues(1);
        values.put(TRUST_STATUS_COLUMN, CertTrustStatus.UNKNOWN_TRUST.toString());
        rowsUpdated = contentResolver.update(CERTIFICATE_URI, values, selection, selectionArgs);
        Logger.info(LOG_TAG, "Trust status reset for %d", rowsUpdated);
        return rowsUpdated;
    }

    /**
     * Query for a list of eCerts relative to a time stamp.
     *
     * @param acctId           An account id upon which to constrain the result.
     * @param emailAddress     The email address to match.
     * @param canSign          Value the can_sign column may match.
     * @param canEncrypt       Value the can_encrypt column may match.
     * @param userCertOnly     Flag indicating that only {@code type = PKCS12} certs should be included.
     * @param validCertsOnly   {@code true} for certs valid at {@code timeStamp}, else certs not valid at it.
     * @param excludeCertAlias Alias to exclude from the result, or null.
     * @param timeStamp        The time stamp in milliseconds.
     * @return A list of {@link CertificateRecord} objects.
     * @see CertificateRecord
     */
    @l1_2
    @n0_2
    public final List<CertificateRecord> queryCertificatesAfter(long acctId,
                                                                @n0_2 String emailAddress,
                                                                boolean canSign,
                                                                boolean canEncrypt,
                                                                boolean userCertOnly,
                                                                boolean validCertsOnly,
                                                                @p0_2 String excludeCertAlias,
                                                                long timeStamp) {
        emailAddress = emailAddress.trim().toLowerCase();
        final List<CertificateRecord> certsList = new ArrayList<>();
        final ContentResolver contentResolver = mContext.getContentResolver();

        // build up the selection predicate
        final StringBuilder selectionBuilder = new StringBuilder();
        // Unlike queryCertificates, the account filter is always applied with no -1 wildcard, and
        // the address must equal the stored column exactly. The flags are ORed, so canSign=false,
        // canEncrypt=true matches can_sign=0 OR can_encrypt=1.
        selectionBuilder.append(ACC_ID_COLUMN + "=? AND ");
        selectionBuilder.append(EMAIL_ADDRESS_COLUMN + "=? AND ");
        selectionBuilder.append("(" + CAN_SIGN_COLUMN + "=? OR " + CAN_ENCRYPT_COLUMN + "=?)");

        final List<String> arguments = new ArrayList<>();
        arguments.add(String.valueOf(acctId)); // setup the string arguments array
        arguments.add(emailAddress);
        arguments.add(canSign ? String.valueOf(1) : String.valueOf(0));
        arguments.add(canEncrypt ? String.valueOf(1) : String.valueOf(0));

        if (userCertOnly) {
            selectionBuilder.append(" AND ")
                    .append(TYPE_COLUMN)
                    .append(" = ?");
            arguments.add(String.valueOf(CertType.PKCS12.ordinal()));
        }

        // check if timeStamp within valid range of certificate usability
        if (validCertsOnly) {
            // Certs are valid - not yet become valid an not already expired
            selectionBuilder.append(" AND ( ? > ")
                    .append(NOT_BEFORE_COLUMN)
                    .append(" AND ? < ")
                    .append(NOT_AFTER_COLUMN)
                    .append(")");

            // timestamp is later than notBeforeDate and before than notAfterDate
            arguments.add(String.valueOf(timeStamp));
            // Each bound gets its own copy of timeStamp because the selection has two
            // placeholders. With notBefore 1000 and notAfter 2000, the valid branch matches only a
            // timestamp of 1500. The else branch matches 1000, 2000 or 2500, the exact complement.
            arguments.add(String.valueOf(timeStamp));
        } else {
            // The time stamp is out of usability range at least for one of the ends.
            selectionBuilder.append(" AND ( ? <= ")
                    .append(NOT_BEFORE_COLUMN)
                    .append(" OR ? >= ")
                    .append(NOT_AFTER_COLUMN)
                    .append(")");

            // (timeStamp <= notBeforeDate OR timeStamp >= notAfterDate)
            arguments.add(String.valueOf(timeStamp));
            arguments.add(String.valueOf(timeStamp));
        }
        // An empty excludeCertAlias is treated like null, and nothing is excluded.
        if(!TextUtils.isEmpty(excludeCertAlias)) {
            selectionBuilder.append(" AND ")
                    .append(ALIAS_COLUMN)
                    .append(" != ?");

            arguments.add(excludeCertAlias);
        }
        final String sortOrder = NOT_BEFORE_COLUMN + " DESC"; // to ensure favoring certs with later notBeforeDate
        final String[] argumentsArray = arguments.toArray(new String[arguments.size()]);
        final Cursor certsCursor = contentResolver.query(CERTIFICATE_URI, null,
                selectionBuilder.toString(), argumentsArray, sortOrder);
        // An empty cursor is closed here; the finally block below covers the non-empty case.
        if (certsCursor == null || certsCursor.getCount() == 0) {
            if (certsCursor != null) {
                certsCursor.close();
            }
            return certsList;
        }

        try {
            certsCursor.moveToPosition(-1);
            while (certsCursor.moveToNext()) {
                final CertificateRecord ecert = createCertFromCursor(acctId, emailAddress, certsCursor);
                if (ecert != null) {
                    certsList.add(ecert);
                }
            }
        } finally {
            certsCursor.close();
        }
        return certsList;
    }

    /**
     * Get the certificate identified by the alias, first from the cache, else from the database.
     *
     * @param accountId The associated account id that should be used to constrain the query result.
     * @param alias     The identifying alias for the desired certificate.
     * @return The X509Certificate or null if not found.
     */
    @l1_2
    @p0_2
    public X509Certificate getCertByAlias(long accountId, @p0_2 CertificateAlias alias) {
        if (!CertificateAlias.isValid(alias)) {
            Logger.warn(LOG_TAG, "getCertByAlias Invalid arguments");
            return null;
        }
        // The cache is keyed by (accountId, alias); a hit skips the database entirely.
        X509Certificate trusted = getCachedX509Cert(alias, accountId);
        Logger.verbose(LOG_TAG, "trying to get certs from Cache for alias=%s -> cert is %s", alias,
                trusted == null ? "not found" : "found with SN=" + trusted.getSerialNumber());
        if (trusted == null) {
            // try cert from database
            final Uri uri = CERTIFICATE_URI;
            Logger.verbose(LOG_TAG, "no certs from cache -> querying: " + uri + " for alias= " + alias + " and accountId=" + accountId);
            try (Cursor certDataCursor = mContext.getContentResolver().query(uri,
                    new String[]{DATA_COLUMN},
                    ACC_ID_COLUMN + "=? AND " + ALIAS_COLUMN + "=?",
                    new String[]{String.valueOf(accountId), alias.toString()},
                    null)) {
                // Only the first row is used. logSkippedCerts then reports any further rows and
                // leaves the cursor at the end.
                if (certDataCursor != null && certDataCursor.moveToNext()) {
                    final byte[] encodedCert = certDataCursor.getBlob(0);
                    trusted = CertUtility.parseCertificate(encodedCert);
                    Logger.verbose(LOG_TAG, "getCertByAlias=%s -> cert SN=%s", alias, trusted.getSerialNumber());
                    String accountEmail = getAccountEmail(accountId);
                    // cacheCertificate takes a non-null account email. Without one the result is
                    // not cached, and every call reads the database again.
                    if (!TextUtils.isEmpty(accountEmail)) {
                        cacheCertificate(alias, trusted, accountId, accountEmail);
                    }
                    logSkippedCerts(accountId, alias, certDataCursor);
                }
            } catch (CertificateException e) {
                Logger.warnWithThrowable(LOG_TAG, e, "Error getting X509 certificate");
            }
        }
        return trusted;
    }

    /**
     * Append a selection predicate matching the email address (as whole value or as one element of
     * the comma-separated list) and either the can_sign or the can_encrypt column.
     *
     * @param selectionBuilder to which SQL predicate is to be appended
     * @param arguments        to which arguments are to be added
     * @param emailAddress     the email address to match
     * @param canSign          value the can_sign column may match
     * @param canEncrypt       value the can_encrypt column may match
     */
    @k1_2
    public void appendSignerEmailSelection(@n0_2 final StringBuilder selectionBuilder,
                                           @n0_2 final List<String> arguments,
                                           @n0_2 String emailAddress,
                                           boolean canSign,
                                           boolean canEncrypt) {

        selectionBuilder.append("(");
        selectionBuilder.append(EMAIL_ADDRESS_COLUMN);
        selectionBuilder.append(" =? OR ");
        selectionBuilder.append(EMAIL_ADDRESS_COLUMN);
        selectionBuilder.append(" LIKE ? OR ");
        selectionBuilder.append(EMAIL_ADDRESS_COLUMN);
        selectionBuilder.append(" LIKE ? OR ");
        selectionBuilder.append(EMAIL_ADDRESS_COLUMN);
        selectionBuilder.append(" LIKE ?) AND (");
        selectionBuilder.append(CAN_SIGN_COLUMN);
        selectionBuilder.append("=? OR ");
        selectionBuilder.append(CAN_ENCRYPT_COLUMN);
        selectionBuilder.append("=?)");

        // Arguments are appended in placeholder order, so any arguments the caller added earlier
        // must already match the selection built so far.
        arguments.add(emailAddress); // the whole string emailAddress
        arguments.add(emailAddress + ",%"); // the first element
        arguments.add("%," + emailAddress + ",%"); // somewhere in the middle
        arguments.add("%," + emailAddress); // the last element

        // Both flags are always bound, so false means "column is 0", not "ignore". With
        // canSign=false and canEncrypt=true, a row with can_sign=0 matches even when its
        // can_encrypt is also 0.
        arguments.add(canSign ? String.valueOf(1) : String.valueOf(0));
        arguments.add(canEncrypt ? String.valueOf(1) : String.valueOf(0));
    }

    /**
     * Get the certificate chain stored with a certificate.
     *
     * @param alias the identifier of the certificate in the Certificates table.
     * @return the certificate chain or null.
     */
    @l1_2
    @p0_2
    public X509Certificate[] getCertChainByAlias(@p0_2 CertificateAlias alias) {
        if (!CertificateAlias.isValid(alias)) {
            Logger.error(LOG_TAG, "getCertChainByAlias Invalid arguments");
            return null;
        }

        byte[] encodedCertChains = getCertChainBytes(alias);
        if (encodedCertChains != null) {
            // The blob is read back with Java serialization and cast to X509Certificate[], so it
            // must have been written as a serialized array of that type. Another type fails with
            // ClassCastException, and unreadable bytes fail with SerializationException.
            return SerializationUtils.deserialize(encodedCertChains);
        } else {
            return null;
        }
    }

    /**
     * Append a selection predicate matching the email address (as whole value or as one element of
     * the comma-separated list). If both {@code canSign} and {@code canEncrypt} are set, both columns
     * must be set; else only the requested one must be set.
     *
     * @param selectionBuilder to which SQL predicate is to be appended
     * @param arguments        to which arguments will be added
     * @param emailAddress     the email address to match
     * @param canSign          whether the can_sign column must be set
     * @param canEncrypt       whether the can_encrypt column must be set
     */
    @k1_2
    public void appendEncryptionEmailSelection(@n0_2 final StringBuilder selectionBuilder,
                                               @n0_2 final List<String> arguments,
                                               @n0_2 String emailAddress,
                                               boolean canSign,
                                               boolean canEncrypt) {

        selectionBuilder.append("(");
        selectionBuilder.append(EMAIL_ADDRESS_COLUMN);
        selectionBuilder.append(" =? OR ");
        selectionBuilder.append(EMAIL_ADDRESS_COLUMN);
        selectionBuilder.append(" LIKE ? OR ");
        selectionBuilder.append(EMAIL_ADDRESS_COLUMN);
        selectionBuilder.append(" LIKE ? OR ");
        selectionBuilder.append(EMAIL_ADDRESS_COLUMN);
        selectionBuilder.append(" LIKE ?)");

        arguments.add(emailAddress); // the whole string emailAddress
        arguments.add(emailAddress + ",%"); // the first element
        arguments.add("%," + emailAddress + ",%"); // somewhere in the middle
        arguments.add("%," + emailAddress); // the last element

        // Only true flags add a constraint. (true, true) requires both columns to be 1, (true,
        // false) requires only can_sign = 1, and (false, false) adds nothing beyond the address
        // match.
        if (canEncrypt && canSign) {
            selectionBuilder.append(" AND ");
            selectionBuilder.append(CAN_SIGN_COLUMN);
            selectionBuilder.append("=? AND ");
            selectionBuilder.append(CAN_ENCRYPT_COLUMN);
            selectionBuilder.append("=?");
            arguments.add(String.valueOf(1));
            arguments.add(String.valueOf(1));

        } else if (canSign) {
            selectionBuilder.append(" AND ");
            selectionBuilder.append(CAN_SIGN_COLUMN);
            selectionBuilder.append("=?");
            arguments.add(String.valueOf(1));
        } else if (canEncrypt) {
            selectionBuilder.append(" AND ");
            selectionBuilder.append(CAN_ENCRYPT_COLUMN);
            selectionBuilder.append("=?");
            arguments.add(String.valueOf(1));
        }
    }

    /**
     * Find the row id of the certificate with the given alias and whether its stored key material
     * needs to be overwritten.
     *
     * @param alias the certificate alias
     * @return An index/overwrite tuple
     */
    @l1_2
    public final Pair<Long, Boolean> getCertIndexForUpdate(@p0_2 CertificateAlias alias) {
        // Returns (-1, false) for an invalid alias or when no row exists. Rows are walked in
        // cursor order. The first row whose key material does not match is returned with overwrite
        // true. If every row matches, the id of the last row is returned with overwrite false.
        Pair<Long, Boolean> indexAndOverwrite = new Pair<>(-1L, false);

        if (!CertificateAlias.isValid(alias)) {
            Logger.warn(LOG_TAG, "getCertIndexForUpdate Invalid arguments");
            return indexAndOverwrite;
        }

        final Uri uri = CERTIFICATE_URI;
        try (Cursor cursor = mContext.getContentResolver().query(uri,
                new String[]{PRIMARY_ID_COLUMN, ALIAS_COLUMN, PUBLIC_KEY_COLUMN, PRIVATE_KEY_COLUMN,
                       SOURCE_COLUMN},
                ALIAS_COLUMN + "= ?",
                new String[]{alias.toString()},
                null)) {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    final byte[] pk = cursor.getBlob(2);
                    final byte[] pvk = cursor.getBlob(3);
                    indexAndOverwrite = new Pair<>(cursor.getLong(0), !matchesCertRow(alias, cursor, pk, pvk));
                    // If an overwrite is needed, returns. Else checks for next entry.
                    if (indexAndOverwrite.second) {
                        return indexAndOverwrite;
                    }
                } while (cursor.moveToNext());
            }
        }
        return indexAndOverwrite;
    }

    /**
     * Set an one encryption cert as preferred, and de-select all others for the cert's email address.
     *
     * @param cert         The instance of {@link CertificateRecord}
     * @param isPreferred  {@code true} if the want to set the certificate as preferred.
     * @param emailAddress The email address for the cert whose other certs should be "de-selected".
     * @return {@code true} if the cert was set to preferred and the others de-selected, else
     * {@code false}. Returns false if the required parameters are null or zero-length.
     */
    public boolean applyPreferred(@n0_2 final CertificateRecord cert,
                                  boolean isPreferred,
                                  @n0_2 String emailAddress) {
        boolean success = false;
        // try non-catastrophic simple validation first
        if (!CertificateRecord.class.isInstance(cert)) {
            Logger.warn(LOG_TAG, "setPreferred(): argument \"cert\" is not of type %s . cert: ", CertificateRecord.class.getSimpleName(), cert);
            return success;
        }

        if (cert.getEmailAddresses() == null || cert.getEmailAddresses().isEmpty()
                || cert.getAlias() == null) {
            return success;
        }

        X509Certificate x509Cert = cert.getCertificate();
        if (x509Cert == null) {
            return false;
        }

        CertificateInfo certInfo = new CertificateInfo(mContext, x509Cert);
        // The database update uses the address that getPreferredEmail matched in the certificate,
        // not the raw argument. An empty match returns false here.
        String matchedEmail = certInfo.getPreferredEmail(emailAddress);

        if (TextUtils.isEmpty(matchedEmail)) { return false; }

        success = updatePreferredInDb(matchedEmail, cert.getAlias(), isPreferred);

        if (success) {
            // Set the value locally for correct behavior of getAll()
            cert.setPreferred(isPreferred);
        }
        return success;
    }

    /**
     * Return the certificate chain for a certificate built from the valid CA certificates stored in
     * the database. The returned <code>List</code> will contain at least the user certificate.
     *
     * @param userCert user certificate for which the chain should be found
     * @return a list with full chain or with just user certificate if no chain is found.
     */
    @n0_2
    public List<X509Certificate> buildCertificateChain(@n0_2 X509Certificate userCert) {
        List<X509Certificate> chain = new ArrayList<>();
        chain.add(userCert);
        X509Certificate cert = userCert;
        try (Cursor cursor = mContext.getContentResolver().query(CERTIFICATE_URI,
                new String[]{DATA_COLUMN, NOT_AFTER_COLUMN},
                TYPE_COLUMN + "=? AND " + IS_VALID_CA_COLUMN + "=?",
                new String[]{String.valueOf(CertType.X509_SDK.ordinal()), String.valueOf(1)},
                null)) {
            // Fetch all the CA certificates from the database
            if (cursor != null && cursor.getCount() != 0) {
                // Only unexpired X509_SDK rows flagged isValidCA take part. Expiry is checked
                // against the current time for each row.
                while (cursor.moveToNext()) {
                    Date date = new Date();
                    // Skip expired certificates
                    if (date.getTime() < cursor.getLong(1)) {
                        byte[] encodedCert = cursor.getBlob(0);
                        X509Certificate iCert = CertUtility.parseCertificate(encodedCert);
                        // After an issuer is found, the scan restarts from the first row to look
                        // for that issuer's issuer, so CA rows may come in any order. The walk
                        // stops at a self-signed cert or when a full pass finds no issuer. For
                        // user → intermediate → root, the result is [user, intermediate, root].
                        if (CertUtility.isIssuedBy(cert, iCert)) {
                            chain.add(iCert);
                            if (CertUtility.isSelfSigned(iCert)) {
                                break;
                            }
                            // restart the search for the issuer of the newly added certificate
                            cursor.moveToPosition(-1);
                            cert = iCert;
                        }
                    }
                }
            }
        } catch (CertificateException e) {
            // A CA blob that fails to parse ends the search, and the chain built so far is
            // returned.
            Logger.warnWithThrowable(LOG_TAG, e, "Error getting X509 certificate");
        }
        return chain;
    }

    /**
     * Set the certificate with alias value as preferred for the sending email address.
     * Also sets all other certs for the email addr as not preferred, so that there is only one
     * preferred cert for an email address.
     *
     * @param emailAddress The email address that should set the preferred flag.
     * @param certAlias    The alias key corresponding to the cert.
     * @param preferred    {@code true} if the want to set the certificate as preferred.
     * @return true if successful.
     */
    @l1_2
    public final boolean updatePreferredInDb(@n0_2 String emailAddress,
                                             @p0_2 CertificateAlias certAlias,
                                             boolean preferred) {
        if (!CertificateAlias.isValid(certAlias)) {
            Logger.warn(LOG_TAG, "setPreferred Invalid arguments");
            return false;
        }

        final ContentResolver contentResolver = mContext.getContentResolver();

        // get cert record to set the email address on
        final Uri certUri = CERTIFICATE_URI;
        // Only the first row's preferred value is read.
        Cursor specifiedCertCursor = contentResolver.query(certUri,
                new String[]{PREFERRED_COLUMN},
                ALIAS_COLUMN + " = ?",
                new String[]{certAlias.toString()},
                null);
        if (specifiedCertCursor == null) {
            Logger.warn(LOG_TAG, "setPreferred(): no encryption certs found with specified cert alias (null cursor)");
            return false;
        }
        if (!specifiedCertCursor.moveToFirst()) {
            Logger.warn(LOG_TAG, "setPreferred(): no encryption certs found with specified cert alias");
            specifiedCertCursor.close();
            return false;
        }

        // if the given alias's current prefer value is the same as the desired value,
        // return success and do no more
        final boolean currPreferred = specifiedCertCursor.getInt(0) != 0;
        if (currPreferred == preferred) {
            specifiedCertCursor.close();
            return true;
        }
        specifiedCertCursor.close();

        // Now make the update to the db
        final ContentValues cv = new ContentValues(1);

        // first get and handle all other cert records with the email address
        if (preferred) {
            // set all to false
            cv.put(PREFERRED_COLUMN, 0);
            // Clearing runs only when setting preferred, so among rows whose emailAddress equals
            // this address at most this one stays preferred. Unsetting touches just this alias.
            // The address is compared by equality with the stored column, not with the comma-list
            // patterns.
            contentResolver.update(certUri,
                    cv,
                    EMAIL_ADDRESS_COLUMN + " = ?", // where
                    new String[]{emailAddress}); // where args
        }

        // now set the given alias
        int rows;
        // cv is reused, so this put replaces the 0 written for the clear.
        cv.put(PREFERRED_COLUMN, preferred ? 1 : 0);
        rows = contentResolver.update(certUri,
                cv,
                ALIAS_COLUMN + " = ?",
                new String[]{certAlias.toString()});
        // Any count other than one, including zero, is reported as failure, although the clear
        // above has already been applied.
        if (rows != 1) {
            Logger.error(LOG_TAG, "setPreferred(): cannot update cert with "
                    + "preferred value. updated: %s", rows);
            return false;
        }
        return true;
    }

    /**
     * Get the serialized certificate chain stored with a certificate in the database.
     *
     * @param alias A {@link CertificateAlias} to identify the certificate.
     * @return the serialized certificate chain or null.
     */
    @l1_2
    @p0_2
    public final byte[] getCertChainBytes(@p0_2 CertificateAlias alias) {
        byte[] bytes = null;
        if (!CertificateAlias.isValid(alias)) {
            Logger.warn(LOG_TAG, "getCertificateChain Invalid arguments");
            return bytes;
        }

        // Only the first row's blob is returned. The result is null also when that row has no
        // chain stored.
        final Cursor cursor = mContext.getContentResolver().query(CERTIFICATE_URI,
                new String[]{CERT_CHAIN_COLUMN}, ALIAS_COLUMN + "=?",
                new String[]{alias.toString()}, null);

        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    bytes = cursor.getBlob(0);
                    break;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bytes;
    }

    /**
     * Set the trust status of the certificate with the given alias.
     *
     * @param alias  The alias of the certificate.
     * @param status The new trust status.
     * @return The number of rows updated.
     */
    @l1_2
    public int setTrustStatus(@p0_2 CertificateAlias alias, @n0_2 CertTrustStatus status) {
        if (!CertificateAlias.isValid(alias)) {
            Logger.warn(LOG_TAG, "setTrustStatus Invalid arguments");
            return 0;
        }
        final ContentResolver contentResolver = mContext.getContentResolver();
        final ContentValues values = new ContentValues();
        values.put(TRUST_STATUS_COLUMN, status.toString());
        // Updates every row with this alias, across all accounts. Returns 0 for an invalid alias.
        return contentResolver.update(CERTIFICATE_URI, values, ALIAS_COLUMN + "=?",
                new String[]{alias.toString()});
    }

    /**
     * The trust status stored for the certificate with this alias, the counterpart of
     * {@link #setTrustStatus(CertificateAlias, CertTrustStatus)} (which writes it on every row of the
     * alias): the first row's status; UNKNOWN_TRUST for an invalid alias, without a row or with no
     * status stored.
     */
    @n0_2
    public CertTrustStatus getCertTrustStatus(@p0_2 CertificateAlias alias) {
        CertTrustStatus rc = CertTrustStatus.UNKNOWN_TRUST;
        if (!CertificateAlias.isValid(alias)) {
            Logger.warn(LOG_TAG, "getCertTrustStatus Invalid arguments");
            return rc;
        }
        try (Cursor cursor = mContext.getContentResolver().query(CERTIFICATE_URI,
                new String[]{TRUST_STATUS_COLUMN}, ALIAS_COLUMN + "=?",
                new String[]{alias.toString()}, null)) {
            if (cursor != null && cursor.moveToNext() && cursor.getString(0) != null) {
                rc = CertTrustStatus.valueOf(cursor.getString(0));
            }
        }
        return rc;
    }

    /**
     * Get the email address of the account.
     *
     * @param accountId The account id.
     * @return The email address of the account or null.
     */
    @k1_2
    @p0_2
    public String getAccountEmail(long accountId) {
        return Account.getEmailAddress(mContext, accountId);
    }

    /**
     * Get a List of distinct email address strings from the Certificates table.
     * <p>
     * The email addresses in the Certificates table are comma separated.
     *
     * @return the list of email strings or an empty list if no email addresses were found.
     */
    @l1_2
    @n0_2
    public List<String> getDistinctEmailAddresses() {

        final List<String> result = new ArrayList<>();

        final ContentResolver contentResolver = mContext.getContentResolver();
        final Set<String> emailsSet = new HashSet<>();

        try (Cursor cursor = contentResolver.query(CERTIFICATE_URI,
                new String[]{DISTINCT_EMAIL_ADDRESSES_COLUMN}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // collect the addresses in a set to eliminate duplicates
                do {
                    final String commaDelimEmails = cursor.getString(0);
                    //explode the comma-delimited strings and add to the set
                    final String[] emails = commaDelimEmails.split(",");
                    Collections.addAll(emailsSet, emails);
                } while (cursor.moveToNext());
            }
        }
        result.addAll(emailsSet);
        return result;
    }

    /**
     * Import the X509 certificates contained in a base 64 encoding. Each certificate is verified
     * and then stored.
     * <p>
     * This method performs blocking operations and therefore requires that it be called on
     * a worker thread.
     *
     * @param emailAddress      The email address for which the certificate is to be added
     * @param certificateBase64 The base 64 encoding of the cert
     * @param accountId         The account id for which the certificate is to be added
     * @throws CertificateException Thrown if the cert could not be instantiated from the base 64 encoding.
     */
    @l1_2
    public void importBase64Cert(@n0_2 String emailAddress, @n0_2 String certificateBase64, final long accountId) throws CertificateException {
        // Base64.decode throws IllegalArgumentException for malformed input, which propagates
        // alongside CertificateException.
        byte[] certDer = Base64.decode(certificateBase64, Base64.DEFAULT);
        ByteArrayInputStream is = new ByteArrayInputStream(certDer);
        try {
            String accountEmail = getAccountEmail(accountId);
            X509Certificate[] x509CertArray = CertUtility.loadCertificatesForEmail(accountEmail, is);
            for (X509Certificate x509Certificate : x509CertArray) {
                SmimeCertificateVerifier verifier = AppComponent.getInstance().getVerifierFactory()
                        .createVerifier(x509Certificate, X509CertificateVerifierFactory.CertificateCategory.CATEGORY_SMIME_USER_CERTIFICATE, accountId, accountEmail);
                // A null verifier stops the whole import: this certificate and any later ones in
                // the array are not stored, and no exception is raised.
                if (verifier == null) {
                    return;
                }
                // Each certificate is verified and stored on its own. An encoding failure stops
                // the loop with CertificateEncodingException and keeps the certificates stored
                // before it.
                storeVerifiedCert(emailAddress, x509Certificate, verifier.verify(), accountId);
            }
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    /**
     * Get a list of the encryption certificates for the email address and account.
     *
     * @param eAccountId    to constrain the result
     * @param eEmailAddress the email address to match.
     * @return A list of {@link CertificateRecord} objects.
     */
    @l1_2
    @n0_2
    public List<CertificateRecord> queryEncryptionCerts(long eAccountId, @n0_2 String eEmailAddress) {
        // canEncrypt only. Under signer style this matches can_sign=0 OR can_encrypt=1.
        return queryCertificates(eAccountId, eEmailAddress, false, true, false, false);
    }

    /**
     * Get a list of the encryption certificates for an email address across all accounts, with
     * the sign and encrypt capabilities computed for the given account email address.
     *
     * @param accountEmail  The account email address.
     * @param eEmailAddress The email address corresponding the set of certificates.
     * @return A list of {@link CertificateRecord} objects.
     * @see CertificateRecord
     * @see #createCertFromCursorForAccount(long, String, String, Cursor)
     */
    @n0_2
    public final List<CertificateRecord> queryEncryptionCertsForEmail(@n0_2 String accountEmail,
                                                                      @n0_2 String eEmailAddress) {
        // There is no account filter, so certificates of every account match. Each is loaded with
        // its own row's accId, while the capabilities are computed against accountEmail.
        String emailAddress = eEmailAddress.trim().toLowerCase();
        final List<CertificateRecord> certsList = new ArrayList<>();
        final ContentResolver contentResolver = mContext.getContentResolver();
        final StringBuilder selectionBuilder = new StringBuilder();

        // build up the selection predicate
        selectionBuilder.append("(");
        selectionBuilder.append(EMAIL_ADDRESS_COLUMN);
        selectionBuilder.append(" =? OR ");
        selectionBuilder.append(EMAIL_ADDRESS_COLUMN);
        selectionBuilder.append(" LIKE ? OR ");
        selectionBuilder.append(EMAIL_ADDRESS_COLUMN);
        selectionBuilder.append(" LIKE ? OR ");
        selectionBuilder.append(EMAIL_ADDRESS_COLUMN);
        selectionBuilder.append(" LIKE ?)");

        // setup the string arguments array
        final List<String> arguments = new ArrayList<>();
        arguments.add(emailAddress);
        arguments.add(emailAddress + ",%");
        arguments.add("%," + emailAddress + ",%");
        arguments.add("%," + emailAddress);

        final String sortOrder = NOT_AFTER_COLUMN + " DESC"; // to ensure favoring non-expired certs; if all are expired then choose the one that expired most recently
        final String[] argumentsArray = arguments.toArray(new String[arguments.size()]);
        final Cursor certsCursor = contentResolver.query(CERTIFICATE_URI, null,
                selectionBuilder.toString(), argumentsArray, sortOrder);
        if (certsCursor == null) {
            Logger.error("SMIME/", "The cursor is null for encryption certs.");
            return certsList;
        }
        // With contacts sync enabled the email EKU is required. Otherwise a cert also passes when
        // it has no restricted EKU (see isCertEligible).
        boolean hasEkuValidation = false;
        ServerConfig serverConfig = AppComponent.getInstance().getPolicyManager().getServerConfig(accountEmail);
        if (serverConfig != null) {
            hasEkuValidation = serverConfig.isContactsSyncEnabled();
        }
        try {
            for (int i = 0; i < certsCursor.getCount(); i++) {
                certsCursor.moveToPosition(i);
                long certAccountId = certsCursor.getLong(certsCursor.getColumnIndex(ACC_ID_COLUMN));
                final CertificateRecord eCert = createCertFromCursorForAccount(certAccountId, emailAddress, accountEmail, certsCursor);
                if (eCert != null && isCertEligible(hasEkuValidation, eCert)) {
                    certsList.add(eCert);
                }
            }
        } finally {
            certsCursor.close();
        }
        return certsList;
    }

    /**
     * Store a verified certificate in the Certificates table and, if it can be used for encryption
     * by the account, also as an encryption cert.
     * This method performs blocking operations and therefore must be called on a worker thread.
     *
     * @param emailAddress           the email address for which the certificate is stored
     * @param cert                   the X509 Certificate to be stored
     * @param certVerificationResult the data resulting from running any checks on the certificate
     * @param accountId              the account id for which the certificate is stored
     * @throws CertificateEncodingException if the certificate cannot be encoded
     */
    @l1_2
    public void storeVerifiedCert(@n0_2 String emailAddress,
                                  @n0_2 X509Certificate cert,
                                  @n0_2 SmimeCertificateVerifier.VerificationResult certVerificationResult,
                                  final long accountId) throws CertificateEncodingException {
        // The certificate is first stored for emailAddress. If the account can use it for
        // encryption, addCertificate then runs for the same bytes and the verification result is
        // recorded again. storedSuccessfuly becomes true in that branch even if the first store
        // failed. addCertificate can throw IllegalArgumentException, which propagates.
        boolean storedSuccessfuly = storeCertificate(emailAddress, cert, certVerificationResult, accountId);
        String accountEmail = getAccountEmail(accountId);
        if (!TextUtils.isEmpty(accountEmail) && CertUtility.isCertUsableForEmailAddress(accountEmail, cert)) {
            byte[] encodedCert = cert.getEncoded();
            addCertificate(emailAddress, encodedCert, accountId);
            CertificateAlias alias = CertUtility.computeSha1Alias(encodedCert);
            updateVerificationResult(accountId, alias, certVerificationResult);
            storedSuccessfuly = true;
        }
        if (!storedSuccessfuly) {
            Logger.warn(LOG_TAG, "Certificate NOT stored because it cannot be used for encryption or signing for accEmailAddress: %s", Redactor.redactString(accountEmail));
        }
    }

    /**
     * Store a certificate as an X509 cert under its SHA1 alias and record its verification result.
     *
     * @param email                  the email address for which the certificate is stored
     * @param cert                   the X509 Certificate to be stored
     * @param certVerificationResult the data resulting from running any checks on the certificate
     * @param accountId              the account id for which the certificate is stored
     * @return true if the certificate was stored
     * @throws CertificateEncodingException if the certificate cannot be encoded
     */
    @k1_2
    @l1_2
    public boolean storeCertificate(@n0_2 String email,
                                    @n0_2 X509Certificate cert,
                                    @n0_2 SmimeCertificateVerifier.VerificationResult certVerificationResult,
                                    final long accountId) throws CertificateEncodingException {
        byte[] encodedCert = cert.getEncoded();
        CertificateAlias alias = CertUtility.computeSha1Alias(encodedCert);
        Logger.verbose(LOG_TAG, "Storing certificate SN=%s with generated SHA1 alias='%s'", cert.getSerialNumber(), alias);
        // Always stored as X509, with no private key and no chain. The verification result is
        // written only after a successful store, under this account and alias.
        boolean stored = addCertificateToStorage(email, alias, CertType.X509, encodedCert, null, accountId);
        if (!stored) {
            Logger.warn(LOG_TAG, "Certificate failed to be stored as a signer cert");
            return stored;
        }
        updateVerificationResult(accountId, alias, certVerificationResult);
        return stored;
    }

    /**
     * Record the trust status (unless unknown) and the revocation check errors of a verification
     * on the certificate row.
     *
     * @return true if exactly one row was updated
     */
    @l1_2
    public boolean updateVerificationResult(long accountId,
                                            @n0_2 CertificateAlias alias,
                                            @n0_2 SmimeCertificateVerifier.VerificationResult certVerificationResult) {
        final ContentValues values = new ContentValues();
        CertTrustStatus trustStatus = certVerificationResult.trustStatus;
        // UNKNOWN_TRUST is not written, so an earlier trust status survives an inconclusive
        // verification. Revocation errors are written every time.
        if (trustStatus != CertTrustStatus.UNKNOWN_TRUST) {
            values.put(TRUST_STATUS_COLUMN, trustStatus.toString());
        }
        final ContentResolver contentResolver = mContext.getContentResolver();
        values.put(REVOCATION_CHECK_ERRORS_COLUMN, certVerificationResult.getRevocationErrors());
        int rowsUpdated = contentResolver.update(CERTIFICATE_URI, values,
                ACC_ID_COLUMN + "=? AND " + ALIAS_COLUMN + "=?",
                new String[]{String.valueOf(accountId), alias.toString()});
        Logger.debug(LOG_TAG, "recordsUpdated: %s", rowsUpdated);
        // Exactly one row must change. Zero or several rows are logged and reported as false.
        if (rowsUpdated != 1) {
            Logger.warn(LOG_TAG, "Unexpected return value: %s from signer certificate with alias %s being set to %s",
                    rowsUpdated, alias, certVerificationResult.trustStatus);
            return false;
        }
        return true;
    }

    /**
     * Query for a list of encryption certificates that are not valid at a time stamp.
     *
     * @param eAccountId       the account id to constrain the result.
     * @param eEmailAddress    the email address which to match.
     * @param timeStamp        the time stamp in milliseconds.
     * @param excludeCertAlias Exclude this cert from query. If null then there is no exclusion.
     * @return A list of {@link CertificateRecord} objects.
     */
    @l1_2
    @n0_2
    public List<CertificateRecord> queryEncryptionCertsAt(long eAccountId,
                                                          @n0_2 String eEmailAddress,
                                                          long timeStamp,
                                                          @p0_2 String excludeCertAlias) {
        // validCertsOnly is false here, so the result holds the certs that are not valid at
        // timeStamp, ordered by notBefore descending.
        return queryCertificatesAfter(eAccountId, eEmailAddress, false, true, false, false, excludeCertAlias, timeStamp);
    }

    /**
     * Update a long column on the cert record identified by account and alias.
     *
     * @param accountId The account id of the certificate.
     * @param alias     The alias of the certificate.
     * @param column    The database column name that should be updated.
     * @param value     The value to be set.
     */
    @k1_2
    @l1_2
    public void updateCertLongColumn(long accountId,
                                     @n0_2 final CertificateAlias alias,
                                     @n0_2 final String column,
                                     final long value) {
        final ContentResolver contentResolver = mContext.getContentResolver();
        final ContentValues values = new ContentValues(1);
        // The update count is not checked. The selection matches account and alias together.
        values.put(column, value);
        contentResolver.update(CERTIFICATE_URI, values,
                ACC_ID_COLUMN + "=? AND " + ALIAS_COLUMN + "=?",
                new String[]{String.valueOf(accountId), alias.toString()});
    }

    /**
     * Get the private key of a user certificate. Depending on the certificate source the key is
     * fetched from the Android KeyChain or decoded from the database. This makes blocking calls,
     * so call it from a worker thread.
     *
     * @param accountId The account id of the certificate.
     * @param alias     The alias of the certificate.
     * @return {PrivateKey} of the user if available or null if not found.
     */
    @l1_2
    @p0_2
    public PrivateKey getPrivateKey(long accountId, @p0_2 CertificateAlias alias) {
        if (!CertificateAlias.isValid(alias)) {
            Logger.warn(LOG_TAG, "getPrivateKey Invalid arguments");
            return null;
        }
        byte[] encodedPrivateKey = null;
        String keyAlgorithm = null;

        try (Cursor pkCursor = mContext.getContentResolver().query(
                CERTIFICATE_URI,
                new String[]{PRIVATE_KEY_COLUMN, ALGORITHM_COLUMN, SOURCE_COLUMN},
                ACC_ID_COLUMN + "=? AND " + ALIAS_COLUMN + "=? AND " + TYPE_COLUMN + " = ?",
                new String[]{String.valueOf(accountId), alias.toString(),
                        String.valueOf(CertType.PKCS12.ordinal())},
                null)) {
            if (pkCursor != null && pkCursor.moveToNext()) {
                // The source column decides where the key lives. The KeyChain source counts only
                // while it is enabled; if its key is missing, the account's certificate access is
                // requested again (PurebredHelper.resetAccountCerts) before null is returned.
                // With that source disabled, the row falls through to the stored blob like
                // SOURCE_DEFAULT. The picker source resolves through the
                // original-case alias. Only PKCS12 rows are queried.
                if (isKeyChainSource(pkCursor.getInt(2))) {
                    PrivateKey keyChainKey = getKeyChainPrivateKey(alias);
                    if (keyChainKey == null) {
                        PurebredHelper.Companion.resetAccountCerts(mContext, accountId);
                    }
                    return keyChainKey;
                }
                if (isPickerSource(pkCursor.getInt(2))) {
                    return getSystemKeychainPrivateKey(accountId, alias);
                }
                encodedPrivateKey = pkCursor.getBlob(0);
                keyAlgorithm = pkCursor.getString(1);
            }
        }
        // No PKCS12 row for this account and alias, or a row without a key blob, gives null.
        if (encodedPrivateKey == null) {
            return null;
        }
        return CertUtility.decodePrivateKey(encodedPrivateKey, keyAlgorithm);
    }

    /**
     * Translates the cert alias into the KeyChain alias (the Purebred alias that matches it ignoring
     * case, PurebredHelper.getMatchingAlias) and fetches the key. KeyChain.getPrivateKey blocks, so
     * this must not run on the main thread. The result is null when the key is absent or the lookup fails or is interrupted.
     */
    @p0_2
    public final PrivateKey getKeyChainPrivateKey(@n0_2 CertificateAlias alias) {
        PrivateKey privateKey = null;
        try {
            String privateKeyAlias = AppComponent.getInstance().getPurebredHelper().getMatchingAlias(alias.toString());
            Logger.verbose(LOG_TAG, "requesting private key for cert with alias %s", privateKeyAlias);
            privateKey = KeyChain.getPrivateKey(mContext, privateKeyAlias);
            if (privateKey == null) {
                Logger.info(LOG_TAG, "private key for alias %s null", privateKeyAlias);
            }
        } catch (InterruptedException | KeyChainException e) {
            Logger.errorWithThrowable(LOG_TAG, e, "Unable to fetch the private key for alias %s", alias.toString());
        }
        return privateKey;
    }

    /**
     * For picker-source certs, KeyChain is queried with the alias exactly as stored in
     * SmimePreferenceStorage. The result is null when no slot matches or the lookup fails.
     */
    @l1_2
    @p0_2
    public final PrivateKey getSystemKeychainPrivateKey(long accountId,
                                                        @n0_2 CertificateAlias alias) {
        String keychainAlias = findSystemKeychainAlias(accountId, alias);
        if (keychainAlias == null) {
            Logger.warn(LOG_TAG, "No original-case system keychain alias stored for picker certificate");
            return null;
        }
        try {
            Logger.verbose(LOG_TAG, "requesting system keychain private key for alias %s", Redactor.redactNullableString(keychainAlias));
            PrivateKey privateKey = KeyChain.getPrivateKey(mContext, keychainAlias);
            if (privateKey == null) {
                Logger.info(LOG_TAG, "system keychain private key for alias %s null", Redactor.redactNullableString(keychainAlias));
            }
            return privateKey;
        } catch (InterruptedException e) {
            Logger.errorWithThrowable(LOG_TAG, e, "Interrupted while fetching system keychain private key for alias %s", Redactor.redactNullableString(keychainAlias));
            // Restores the interrupt flag so that callers further up still see the interruption.
            Thread.currentThread().interrupt();
            return null;
        } catch (KeyChainException e) {
            Logger.errorWithThrowable(LOG_TAG, e, "Unable to fetch system keychain private key for alias %s", Redactor.redactNullableString(keychainAlias));
            return null;
        }
    }

    /**
     * Get the revocation errors for the cert.
     *
     * @param accountId        The account id corresponding to the certificate.
     * @param certificateAlias The identifying certificate alias.
     * @return the cert revocation errors value from the database, or 0 if not found.
     */
    @l1_2
    public int getRevocationCheckErrors(long accountId, @n0_2 final CertificateAlias certificateAlias) {
        int revocationErrors = 0;
        try (Cursor aggregateCursor = mContext.getContentResolver().query(CERTIFICATE_URI,
                new String[]{REVOCATION_CHECK_ERRORS_COLUMN},
                ACC_ID_COLUMN + "=? AND " + ALIAS_COLUMN + " = ? ",
                new String[]{String.valueOf(accountId), certificateAlias.toString()},
                null)) {

            // 0 is returned both when no row exists and when the stored value is 0.
            if (aggregateCursor != null && aggregateCursor.moveToFirst()) {
                final int revocationErrorsColumnIndex = aggregateCursor.getColumnIndex(REVOCATION_CHECK_ERRORS_COLUMN);
                revocationErrors = aggregateCursor.getInt(revocationErrorsColumnIndex);
            } else {
                Logger.warn(LOG_TAG, "Unable to find revocation check errors for certificate with alias %s", certificateAlias.toString());
            }
        }
        return revocationErrors;
    }

    /**
     * The stored revocation state of the certificate with this alias (the revocationStatus,
     * revocationStatusNextUpdateTime and revocationCheckRetryCount columns of its Certificate row),
     * in a result whose status TTL is the given check interval. Without a row the result keeps its
     * defaults: status 2, next update now, no retries.
     */
    @n0_2
    public CertRevocationCheckResult getRevocationCheckResult(@n0_2 final CertificateAlias alias,
            final int checkIntervalDays) {
        final CertRevocationCheckResult result = new CertRevocationCheckResult(checkIntervalDays);
        try (Cursor cursor = mContext.getContentResolver().query(CERTIFICATE_URI,
                new String[]{REVOCATION_STATUS_LEGACY, REVOCATION_NEXT_UPDATE_LEGACY, REVOCATION_RETRY_COUNT_LEGACY},
                ALIAS_COLUMN + "=?", new String[]{alias.toString()}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                result.setCertRevocation(cursor.getInt(0));
                result.setNextUpdate(new Date(cursor.getLong(1)));
                result.setRetryCount(cursor.getInt(2));
            }
        }
        return result;
    }

    /**
     * Returns unexpired X509_SDK rows flagged isValidCA, keyed by alias. A blob that fails to
     * parse ends the scan, and the entries collected so far are returned.
     */
    @n0_2
    public Map<String, X509Certificate> getCaCertsByAlias() {
        Cursor cursor = null;
        Map<String, X509Certificate> map = new HashMap<>();
        try {
            // Fetch all the CA certificates from the database
            cursor = mContext.getContentResolver().query(CERTIFICATE_URI,
                    new String[]{ALIAS_COLUMN, DATA_COLUMN, NOT_AFTER_COLUMN},
                    TYPE_COLUMN + "=? AND " + IS_VALID_CA_COLUMN + "=?",
                    new String[]{String.valueOf(CertType.X509_SDK.ordinal()), String.valueOf(1)},
                    null);
            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    Date date = new Date();
                    // Skip expired certificates
                    if (date.getTime() < cursor.getLong(2)) {
                        map.put(cursor.getString(0), CertUtility.parseCertificate(cursor.getBlob(1)));
                    }
                }
            }
        } catch (CertificateException e) {
            Logger.warnWithThrowable(LOG_TAG, e, "Error getting X509 certificate");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * Get a cached certificate for a given alias and account.
     *
     * @param alias     the alias of the certificate
     * @param accountId the account id of the certificate
     * @return the cached instance of {@link CertificateRecord} or null
     */
    @l1_2
    @p0_2
    public CertificateRecord getCachedCert(@p0_2 CertificateAlias alias, long accountId) {
        if (!CertificateAlias.isValid(alias)) {
            Logger.warn(LOG_TAG, "getXSMIMECertFromCache Invalid arguments");
            return null;
        }
        // SmimeCertIdentifier combines account id and alias, so the same alias cached under
        // another account misses.
        final SmimeCertIdentifier certAccKey = new SmimeCertIdentifier(accountId, alias);
        return certCache.get(certAccKey);
    }

    @l1_2
    @p0_2
    public X509Certificate getCachedX509Cert(@p0_2 CertificateAlias alias, long accountId) {
        CertificateRecord cachedCert = getCachedCert(alias, accountId);
        if (cachedCert != null) {
            return cachedCert.getCertificate();
        }
        return null;
    }

    /**
     * Return a list of user signing certificates (PKCS12 type) that can be used for the account and email-address
     *
     * @param accountId    The account ID for the certs.
     * @param emailAddress The email address to match.
     * @return A list of instances of {@link CertificateRecord}
     */
    @l1_2
    @n0_2
    public List<CertificateRecord> queryCanSignCerts(long accountId, @n0_2 String emailAddress) {
        // canSign only, PKCS12 only, no validity filter. The flag semantics depend on the
        // account's server config, as described in queryCertificates.
        return queryCertificates(accountId, emailAddress, true, false, true, false);
    }

    /**
     * Extract the key store credentials - Private Key, X509Certificate and certificate chain - and
     * store them in the certificate database.
     *
     * @param emailAddress The email for which the keystore credential is added.
     * @param alias        The cert alias.
     * @param keystore     The instance of {@link KeyStore}
     * @param password     The password to unlock the keystore
     * @param accountId    The account associated with the keystore.
     * @return {@code true} if credentials successfully extracted and stored in the database, else {@code false}.
     * @throws IllegalArgumentException thrown if the keystore cannot be parsed.
     */
    @l1_2
    public boolean addKeystoreCert(@n0_2 String emailAddress,
                                   @n0_2 CertificateAlias alias,
                                   @n0_2 KeyStore keystore,
                                   @p0_2 char[] password,
                                   final long accountId) throws IllegalArgumentException {
        CertUtility.KeyMaterial keyMaterial;
        try {
            // Any failure while extracting, checked or unchecked, becomes IllegalArgumentException
            // with the cause attached.
            keyMaterial = CertUtility.extractKeyStoreCredentials(keystore, password);
        } catch (Exception e) {
            throw new IllegalArgumentException("Keystore parsing failed", e);
        }

        X509Certificate cert;
        byte[] certBuf;
        try {
            // The stored data is the keystore's first user certificate, and keyMaterial supplies
            // the key, public part and chain. The caller's alias is used as given, not recomputed
            // from the bytes.
            cert = CertUtility.getFirstUserCertificate(keystore);
            if (cert == null) {
                throw new IllegalArgumentException("Could not get certificate from Keystore");
            }
            certBuf = cert.getEncoded();
        } catch (KeyStoreException | CertificateEncodingException e) {
            throw new IllegalArgumentException("Could not get certificate from Keystore", e);
        }

        if (keyMaterial == null || certBuf == null) {
            throw new IllegalArgumentException("Error parsing keystore");
        }

        byte[] x509Cert1 = keyMaterial.getX509Certificate();
        byte[] pKey1 = keyMaterial.getPrivateKey();
        byte[] cChain1 = keyMaterial.getCertChain();

        CertTrustStatus certTrustStatus = CertUtility.getCertTrustStatus(mContext, cert, accountId);
        // Stored as PKCS12, not preferred, with the trust status computed now for this account. No
        // server id is passed, so serverCertificateId becomes the alias.
        return addCertificateSimple(emailAddress, alias, false, CertType.PKCS12, certBuf, x509Cert1, pKey1, cChain1, certTrustStatus, accountId, null);
    }

    /**
     * Query for a list of encryption certificates that are valid at a time stamp.
     *
     * @param eAccountId       the account id to constrain the result.
     * @param eEmailAddress    the email address which to match.
     * @param timeStamp        the time stamp in milliseconds.
     * @param excludeCertAlias Exclude this cert from query. If null then there is no exclusion.
     * @return A list of {@link CertificateRecord} objects.
     */
    @l1_2
    @n0_2
    public List<CertificateRecord> queryValidEncryptionCertsAt(long eAccountId,
                                                               @n0_2 String eEmailAddress,
                                                               long timeStamp,
                                                               @p0_2 String excludeCertAlias) {
        // The counterpart of queryEncryptionCertsAt: certs valid at timeStamp, ordered by
        // notBefore descending.
        return queryCertificatesAfter(eAccountId, eEmailAddress,
                false, true, false, true, excludeCertAlias, timeStamp);
    }

    /**
     * Extract the key store credentials and store them in certificate database along with sdk credential server id
     *
     * @param emailAddress        The email for which the keystore credential is added.
     * @param alias               the cert alias
     * @param keystore            The keystore containing key material
     * @param password            The password to unlock the keystore
     * @param accountId           The account ID for the cert.
     * @param serverCertificateId identifier of the sdk server certificate
     * @return {@code true} if credentials successfully extracted and stored in the database, else {@code false} for any failure.
     * @throws IllegalArgumentException thrown if the keystore cannot be parsed.
     */
    @l1_2
    public boolean addKeystoreCertWithServerId(@n0_2 String emailAddress,
                                               @p0_2 CertificateAlias alias,
                                               @n0_2 KeyStore keystore,
                                               @p0_2 char[] password,
                                               final long accountId,
                                               @n0_2 String serverCertificateId) throws IllegalArgumentException {

        CertUtility.KeyMaterial keyMaterial;
        try {
            keyMaterial = CertUtility.extractKeyStoreCredentials(keystore, password);
        } catch (Exception e) {
            throw new IllegalArgumentException("Keystore parsing failed", e);
        }

        X509Certificate cert;
        byte[] certBuf;
        try {
            cert = CertUtility.getFirstUserCertificate(keystore);
            if (cert == null) {
                throw new IllegalArgumentException("Could not get certificate from Keystore");
            }
            certBuf = cert.getEncoded();
        } catch (KeyStoreException | CertificateEncodingException e) {
            throw new IllegalArgumentException("Could not get certificate from Keystore", e);
        }

        if (keyMaterial == null || certBuf == null) {
            throw new IllegalArgumentException("Error parsing keystore");
        }

        byte[] x509Cert1 = keyMaterial.getX509Certificate();
        byte[] pKey1 = keyMaterial.getPrivateKey();
        byte[] cChain1 = keyMaterial.getCertChain();

        CertTrustStatus certTrustStatus = CertUtility.getCertTrustStatus(mContext, cert, accountId);
        // Same as addKeystoreCert, except that serverCertificateId is stored in place of the
        // alias, which lets hasServerCertificateId find the row.
        return addCertificateSimple(emailAddress, alias, false, CertType.PKCS12, certBuf, x509Cert1, pKey1, cChain1, certTrustStatus, accountId, serverCertificateId);
    }

    /**
     * Return a list of user signing certificates (PKCS12 type) that can be used for the account and email-address
     * that have valid notBefore/notAfter dates
     *
     * @param accountId    The account ID for the certs.
     * @param emailAddress The email address to match.
     * @return A list of instances of {@link CertificateRecord}
     */
    @l1_2
    @n0_2
    public List<CertificateRecord> queryValidUserSigningCerts(long accountId, @n0_2 String emailAddress) {
        return queryCertificates(accountId, emailAddress,
                true, false, true, true);
    }

    /**
     * Adds a certificate to the store.
     * <p>
     * This method performs blocking operations and therefore should not be called on the UI thread.
     *
     * @param emailAddress        email address with which the alias is to be stored.
     * @param alias               the non-null alias for cert to be stored.
     * @param preferred           whether the stored cert is the preferred cert for this email address
     * @param certType            PKCS12 or X509
     * @param certBuf             non-null byte[] cert data itself
     * @param certPublicKeyBuf    optional byte[] of the public key
     * @param securePrivateKeyBuf optional byte[] of the private key
     * @param secureCertChainBuf  optional byte[] of the certificate chain
     * @param certTrustStatus     the {@link CertTrustStatus} of the certificate
     * @param accountId           the account id corresponding to the certificate.
     * @param serverCertificateId optional server certificate id
     * @return true if successfully stored
     * @throws IllegalArgumentException thrown if {@code emailAddress} is null or zero-length after trimming, or {@code cert} has zero length
     */
    @l1_2
    public boolean addCertificateSimple(@n0_2 String emailAddress,
                                        @n0_2 CertificateAlias alias,
                                        boolean preferred,
                                        @n0_2 CertType certType,
                                        @n0_2 byte[] certBuf,
                                        @p0_2 byte[] certPublicKeyBuf,
                                        @p0_2 byte[] securePrivateKeyBuf,
                                        @p0_2 byte[] secureCertChainBuf,
                                        @n0_2 CertTrustStatus certTrustStatus,
                                        final long accountId,
                                        @p0_2 String serverCertificateId) throws IllegalArgumentException {
        // Never a CA entry, and always SOURCE_DEFAULT through addCertificateFull.
        return addCertificateFull(emailAddress, alias, preferred, certType, certBuf, certPublicKeyBuf,
                securePrivateKeyBuf, secureCertChainBuf, certTrustStatus, accountId, serverCertificateId, false);
    }

    /**
     * Store a certificate in the certificate database along with server id and the valid CA flag,
     * using the default source.
     *
     * @throws IllegalArgumentException thrown if any of the args is invalid.
     */
    public boolean addCertificateFull(@p0_2 String emailAddress,
                                      @n0_2 CertificateAlias alias,
                                      boolean preferred,
                                      @n0_2 CertType certType,
                                      @n0_2 byte[] certBuf,
                                      @p0_2 byte[] certPublicKeyBuf,
                                      @p0_2 byte[] securePrivateKeyBuf,
                                      @p0_2 byte[] secureCertChainBuf,
                                      @n0_2 CertTrustStatus certTrustStatus,
                                      final long accountId,
                                      @p0_2 String serverCertificateId,
                                      final boolean isValidCACertificate) throws IllegalArgumentException {
        return storeCertificateRecord(emailAddress, alias, preferred, certType, certBuf, certPublicKeyBuf, securePrivateKeyBuf,
                secureCertChainBuf, certTrustStatus, accountId, serverCertificateId, isValidCACertificate, SOURCE_DEFAULT);
    }

    /**
     * Store a certificate in the certificate database along with server id, the valid CA flag and
     * its source, and map it to the account.
     *
     * @throws IllegalArgumentException thrown if any of the args is invalid.
     */
    @l1_2
    public boolean storeCertificateRecord(@p0_2 String emailAddress,
                                          @n0_2 CertificateAlias alias,
                                          boolean preferred,
                                          @n0_2 CertType certType,
                                          @n0_2 byte[] certBuf,
                                          @p0_2 byte[] certPublicKeyBuf,
                                          @p0_2 byte[] securePrivateKeyBuf,
                                          @p0_2 byte[] secureCertChainBuf,
                                          @n0_2 CertTrustStatus certTrustStatus,
                                          final long accountId,
                                          @p0_2 String serverCertificateId,
                                          final boolean isValidCACertificate,
                                          int source
    ) throws IllegalArgumentException {
        // An account id of -1, or an account without an email address, returns false without
        // throwing. The alias, address and data checks below throw instead.
        if (accountId == -1L) {
            Logger.info("SMIME/", "The account id is invalid for the certificate.");
            return  false;
        }

        String accEmailAddress = getAccountEmail(accountId);
        if (TextUtils.isEmpty(accEmailAddress)) {
            Logger.info("SMIME/", "The account doesn't have an email address in the database.");
            return  false;
        }

        // check alias
        if (!CertificateAlias.isValid(alias)) {
            Logger.info(LOG_TAG, "Certificate alias is invalid");
            throw new IllegalArgumentException("String alias");
        }
        // X509_SDK certs may have no address; every other type needs a non-blank one.
        if (certType != CertType.X509_SDK) {
            // check email
            if (TextUtils.isEmpty(emailAddress) || emailAddress.trim().length() == 0) {
                Logger.info(LOG_TAG, "Certificate does not contain an email address");
                throw new IllegalArgumentException("String emailAddress");
            }
        }
        if (emailAddress != null) {
            // Normalised to trimmed lower case before it is compared with the certificate's
            // addresses and stored.
            emailAddress = emailAddress.trim().toLowerCase();
        }
        // check cert buffer
        if (certBuf.length == 0) {
            Logger.info(LOG_TAG, "Certificate data is empty");
            throw new IllegalArgumentException("byte[] cert null or zero-length");
        }

        // Check if new certificate, either create or update existing
        Pair<Long, Boolean> certIndexAndOverwrite = new Pair<>(-1L, false);
        // If the alias already exists and its key material is complete, the row is left untouched
        // and only a certToAcc mapping with the trust status is added for this account. The
        // preferred flag, keys, chain, server id and source passed here are then not written. A
        // row that needs an overwrite is updated in place by id further down.
        if (isAliasPresentInDb(alias)) {
            certIndexAndOverwrite = getCertIndexForUpdate(alias);
            if (!certIndexAndOverwrite.second) {
                // parseCertificate deletes this account's row for the alias and throws
                // IllegalArgumentException when the bytes do not parse.
                X509Certificate x509CertificateToExtract = parseCertificate(accountId, alias, certBuf);
                // Since a certificate with the alias is already present in the DB, just insert the
                // corresponding cert to account map and the trust status.
                linkCertToAccount(x509CertificateToExtract, accountId, certIndexAndOverwrite.first, certTrustStatus,
                        emailAddress, accEmailAddress);
                logCertAdded(certType, emailAddress, certBuf, certPublicKeyBuf, securePrivateKeyBuf, secureCertChainBuf);
                return true;
            }
        }

        X509Certificate x509CertificateToExtract = parseCertificate(accountId, alias, certBuf);

        List<String> emailAddresses = null;
        // Retrieve the email address from the Certificate for storing into the dB
        if (certType != CertType.X509_SDK) {
            emailAddresses = CertificateInfo.getEmailAddressesFromCert(mContext, x509CertificateToExtract);
            // The certificate must carry at least one email address. A mismatch with the sender is
            // only logged, and the cert is still stored under the certificate's own addresses.
            if (emailAddresses.isEmpty()) {
                Logger.error(LOG_TAG, "Certificate does not contain a valid email Address");
                return false;
            } else if(!emailAddresses.contains(emailAddress)){
                Logger.warn(LOG_TAG,"Certificate does not match the sender");
            }
        }
        // get public key or extract from key pair
        Key publicKey = x509CertificateToExtract.getPublicKey();
        // A public key supplied by the caller takes precedence over the one encoded from the
        // certificate.
        byte[] secureCertPublicKeyBuf = certPublicKeyBuf != null ? certPublicKeyBuf : publicKey.getEncoded();
        if (secureCertPublicKeyBuf == null) {
            // Deletes any row this account already has for the alias before throwing.
            Logger.warn(LOG_TAG, "Certificate does not contain public key, removing it from db");
            deleteCertificate(accountId, alias);
            throw new IllegalArgumentException("cert does not have a public key");
        }

        // Adding Certificate to database
        final ContentValues values = new ContentValues();
        boolean addSuccess = false;
        values.put(ALIAS_COLUMN, alias.toString());
        // The legacy Certificate-table columns are still filled. The per-account copies go to
        // certToAcc through linkCertToAccount.
        values.put(ACCOUNT_ID_LEGACY, accountId);
        values.put(TYPE_COLUMN, certType.ordinal());
        values.put(DATA_COLUMN, certBuf);
        values.put(PUBLIC_KEY_COLUMN, secureCertPublicKeyBuf);
        if (securePrivateKeyBuf != null) {
            values.put(PRIVATE_KEY_COLUMN, securePrivateKeyBuf);
        }
        if (secureCertChainBuf != null) {
            values.put(CERT_CHAIN_COLUMN, secureCertChainBuf);
        }
        values.put(TRUST_STATUS_LEGACY, certTrustStatus.toString());

        if (certType != CertType.X509_SDK) {
            // set the strings as a comma-delimited list for searching and displaying in UI
            values.put(EMAIL_ADDRESS_COLUMN, TextUtils.join(",", emailAddresses));
        } else {
            values.put(EMAIL_ADDRESS_COLUMN, emailAddress);
        }
        values.put(PREFERRED_COLUMN, preferred ? 1 : 0);
        Date notBeforeDate = x509CertificateToExtract.getNotBefore();
        values.put(NOT_BEFORE_COLUMN, notBeforeDate.getTime());
        Date notAfterDate = x509CertificateToExtract.getNotAfter();
        values.put(NOT_AFTER_COLUMN, notAfterDate.getTime());
        String algorithm = publicKey.getAlgorithm();
        values.put(ALGORITHM_COLUMN, algorithm);
        // Capability columns are written only when an address was given; CA certs keep the schema
        // default of 0.
        if(!TextUtils.isEmpty(emailAddress)) {
            values.put(CAN_SIGN_LEGACY, CertUtility.isCertUsableForAccount(accEmailAddress, x509CertificateToExtract));
            values.put(CAN_ENCRYPT_LEGACY, CertUtility.isCertUsableForEmailAddress(accEmailAddress, x509CertificateToExtract));
        }
        // Without a server id the alias is stored as the id, so the column is never empty for rows
        // written here.
        if (TextUtils.isEmpty(serverCertificateId)) {
            values.put(SERVER_CERTIFICATE_ID_COLUMN, alias.toString());
        } else {
            values.put(SERVER_CERTIFICATE_ID_COLUMN, serverCertificateId);
        }
        values.put(IS_VALID_CA_COLUMN, isValidCACertificate ? 1 : 0);
        values.put(SOURCE_COLUMN, source);
        // first is -1 for a new alias. Otherwise it is the id chosen by getCertIndexForUpdate, and
        // that row is updated in place. In both cases the certToAcc row is added only after the
        // Certificate row is written.
        if (certIndexAndOverwrite.first == -1) {
            final ContentResolver contentResolver = mContext.getContentResolver();
            Uri insertCertUri = contentResolver.insert(
                    CERTIFICATE_URI, values);
            addSuccess = insertCertUri != null;
            Logger.verbose(LOG_TAG, "Cert stored in persistent storage: \n\talias=%s SN=%s\n%s", alias,
                    x509CertificateToExtract.getSerialNumber(), x509CertificateToExtract);
            if (addSuccess) {
                linkCertToAccount(x509CertificateToExtract, accountId, ContentUris.parseId(insertCertUri),
                        certTrustStatus, emailAddress, accEmailAddress);
            }
        } else {
            final int updated = mContext.getContentResolver().update(CERTIFICATE_URI, values,
                    PRIMARY_ID_COLUMN + " = " + certIndexAndOverwrite.first, null);
            addSuccess = updated > 0;
            if (addSuccess) {
                linkCertToAccount(x509CertificateToExtract, accountId, certIndexAndOverwrite.first,
                        certTrustStatus, emailAddress, accEmailAddress);
            }
        }
        // CA certs, which carry no address, are never cached here.
        if (addSuccess && !TextUtils.isEmpty(emailAddress)) {
            cacheCertificate(alias, x509CertificateToExtract, accountId, accEmailAddress);
        }
        if (addSuccess) {
            logCertAdded(certType, emailAddress, certBuf, secureCertPublicKeyBuf, securePrivateKeyBuf, secureCertChainBuf);
        }
        return addSuccess;
    }

    /**
     * Return a list of user encryption certificates (PKCS12 type) that can be used for the account and email-address
     * that have valid notBefore/notAfter dates
     *
     * @param accountId    The account ID for the certs.
     * @param emailAddress The email address to match.
     * @return A list of instances of {@link CertificateRecord}
     */
    @l1_2
    @n0_2
    public List<CertificateRecord> queryValidUserEncryptionCerts(long accountId, @n0_2 String emailAddress) {
        return queryCertificates(accountId, emailAddress,
                false, true, true, true);
    }

    /**
     * Return a list of user encryption certificates (PKCS12 type) that can be used for the account and email-address
     *
     * @param accountId    The account ID for the certs.
     * @param emailAddress The email address to match.
     * @return A list of instances of {@link CertificateRecord}
     */
    @l1_2
    @n0_2
    public List<CertificateRecord> queryUserEncryptionCerts(long accountId, @n0_2 String emailAddress) {
        return queryCertificates(accountId, emailAddress,
                false, true, true, false);
    }

    /**
     * On a parse failure this deletes the account's row for alias before rethrowing as
     * IllegalArgumentException. A bad payload therefore also removes an entry stored earlier under
     * the same account and alias.
     */
    public final X509Certificate parseCertificate(long accountId, @n0_2 CertificateAlias alias, @n0_2 byte[] certBuf) {
        X509Certificate x509CertificateToExtract;
        try {
            x509CertificateToExtract = CertUtility.parseX509Certificate(certBuf);
        } catch (CertificateException|IOException e) {
            deleteCertificate(accountId, alias);
            throw new IllegalArgumentException(e);
        }
        return x509CertificateToExtract;
    }

    /**
     * Add a CA certificate (X509_SDK type) for the account.
     *
     * @param certBuf             The certificate data.
     * @param serverCertificateId The server certificate id.
     * @param accountId           The account ID for the cert.
     * @param isValidCA           Whether the certificate is a valid CA certificate.
     * @return true if successfully stored
     */
    @l1_2
    public boolean addCaCertificate(byte[] certBuf, @n0_2 String serverCertificateId, final long accountId, final boolean isValidCA) throws IllegalArgumentException {
        if (accountId == -1L) {
            Logger.error(LOG_TAG, "Invalid account id passed while adding CA cert.");
            return false;
        }
        // The alias is computed from the bytes before they are parsed. The cert is stored as a
        // TRUSTED X509_SDK entry with no address, no private key and no chain.
        CertificateAlias alias = CertUtility.computeSha1Alias(certBuf);
        X509Certificate x509CertificateToExtract;
        byte[] publicKeyBytes;
        try {
            x509CertificateToExtract = CertUtility.parseX509Certificate(certBuf);
            publicKeyBytes = x509CertificateToExtract.getPublicKey().getEncoded();
        } catch (CertificateException|IOException e) {
            Logger.errorWithThrowable(LOG_TAG, e, "Could not parse X509 certificate");
            return false;
        }
        return addCertificateFull(null, alias, false, CertType.X509_SDK, certBuf, publicKeyBytes, null,
                null, CertTrustStatus.TRUSTED, accountId, serverCertificateId, isValidCA);
    }

    /**
     * Look up a certificate for a given cert alias.
     *
     * @param alias the cert alias
     * @return {@code true} if the alias is already present in the DB else {@code false}
     */
    @l1_2
    public boolean isAliasPresentInDb(@p0_2 CertificateAlias alias) {
        boolean certExistsInDatabase = false;
        if (!CertificateAlias.isValid(alias)) {
            Logger.warn(LOG_TAG, "isAliasPresentInDB Invalid arguments");
            return certExistsInDatabase;
        }

        // Looks across all accounts, so an alias stored for another account counts as present.
        try (Cursor cursor = mContext.getContentResolver().query(
                CERTIFICATE_URI,
                new String[]{ALIAS_COLUMN},
                ALIAS_COLUMN + "= ? ",
                new String[]{alias.toString()},
                null)) {
            if (cursor != null && cursor.moveToFirst()) {
                certExistsInDatabase = alias.toString().equals(cursor.getString(0));
            }
        }
        return certExistsInDatabase;
    }

    /**
     * Remove all certificates mapped to an account from database and caches
     */
    @k1_2
    @l1_2
    public boolean removeAllCertificates() {
        // Deletes rows whose accId is not -1 and clears the cache for every account.
        final int rowsUpdated = mContext.getContentResolver().delete(
                CERTIFICATE_URI, ACC_ID_COLUMN + "!=-1",
                null);

        // Clear cache
        certCache.clear();
        return rowsUpdated > 0;
    }

    /**
     * Check if a server certificate id exists in the certificate table
     * @param serverCertificateId the server certificate id
     * @return true if the id exists
     */
    @l1_2
    public boolean hasServerCertificateId(@n0_2 String serverCertificateId) {
        // Matches rows of any type and any account.
        try (Cursor cursor = mContext.getContentResolver().query(
                CERTIFICATE_URI,
                new String[]{SERVER_CERTIFICATE_ID_COLUMN},
                SERVER_CERTIFICATE_ID_COLUMN + "=?",
                new String[]{serverCertificateId},
                null)) {
            if (cursor != null) {
                return cursor.moveToFirst();
            }
        }
        return false;
    }

    /**
     * With EKU validation, which the callers tie to contacts sync, the email EKU is required.
     * Without it, a cert that has no restricted EKU also passes.
     */
    public final boolean isCertEligible(boolean hasEkuSupport, @n0_2 CertificateRecord eCert) {
        if (hasEkuSupport) {
            return eCert.hasEmailEku();
        } else {
            return eCert.hasEmailEku() || !eCert.hasRestrictedEku();
        }
    }

    /**
     * Log certificate added to persistent storage
     */
    public final void logCertAdded(@n0_2 CertType certType,
                                   @p0_2 String emailAddress,
                                   @n0_2 byte[] certBuf,
                                   @p0_2 byte[] certPublicKeyBuf,
                                   @p0_2 byte[] securePrivateKeyBuf,
                                   @p0_2 byte[] secureCertChainBuf) {
        // Logs sizes only, with the address passed through Redactor and never the key bytes.
        Logger.info(LOG_TAG, "Added " + certType + " certificate for " + Redactor.redactString(emailAddress)
                + " with size " + certBuf.length + ", public key size: " + (certPublicKeyBuf != null ? certPublicKeyBuf.length : "null")
                + ", private key size: " + (securePrivateKeyBuf != null ? securePrivateKeyBuf.length : "null")
                + ", cert chain size: " + (secureCertChainBuf != null ? secureCertChainBuf.length : "null"));
    }

    /**
     * Debug code for log of certs skipped by {@link #getCertByAlias(long, CertificateAlias)}.
     *
     * @param accountId The account id corresponding the set of certificates.
     * @param alias     The key alias.
     * @param cursor    The cursor positioned to get data.
     */
    @k1_2
    public void logSkippedCerts(long accountId, @n0_2 CertificateAlias alias, Cursor cursor) {
        // Expects the cursor on the first row of the getCertByAlias query, with the data blob in
        // column 0. It moves the cursor to the end, so the caller must be done with it.
        if (!cursor.isLast()) {
            Logger.verbose(LOG_TAG, "Query returned more than one Cert for alias=%s and accountId=%s", alias, accountId);
            Logger.verbose(LOG_TAG, "Skipped/ignored certs:");
            while (cursor.moveToNext()) {
                byte[] encodedCert = cursor.getBlob(0);
                try {
                    X509Certificate xCert = CertUtility.parseCertificate(encodedCert);
                    Logger.verbose(LOG_TAG, "\tskipped cert by alias=%s cert SN=%s", alias, xCert.getSerialNumber());
                } catch (CertificateException e) {
                    Logger.verboseWithThrowable(LOG_TAG, e, "\tError getting EXTRA X509 cert");
                }
            }
        }
    }

    @p0_2
    public final String findSystemKeychainAlias(long accountId,
                                                @n0_2 CertificateAlias alias) {
        SmimePreferenceStorage prefs = AppComponent.getInstance().getSmimePreferenceStorage();
        String keychainAliasToMatch = alias.toString();
        // Slots are tried in SmimeCertSlot.values() order, and the first match wins. Locale.ROOT
        // keeps the lower-casing independent of the device locale. A stored original of "MyCert"
        // matches the alias "mycert", and "MyCert" is what is returned for the KeyChain lookup.
        for (SmimeCertSlot slot : SmimeCertSlot.values()) {
            // the stored original alias keeps its case; compare it lower-cased against the cert alias
            String original = prefs.getSystemKeychainOriginalAlias(accountId, slot);
            if (original != null && original.toLowerCase(Locale.ROOT).equals(keychainAliasToMatch)) {
                return original;
            }
        }
        return null;
    }

    /**
     * Whether the certificate source is the Android KeyChain and that source is enabled.
     *
     * @param certSource the value of the source column
     * @return {@code true} if the private key is kept in the Android KeyChain
     */
    @k1_2
    public static boolean isKeyChainSource(final int certSource) {
        // With the KeyChain source disabled, SOURCE_KEYCHAIN rows are treated like default rows.
        // matchesCertRow then demands a private key blob, and getPrivateKey reads the blob.
        return (certSource == SOURCE_KEYCHAIN) && PurebredHelper.Companion.isEnabled();
    }

    @k1_2
    public static boolean isPickerSource(final int certSource) {
        return certSource == SOURCE_PICKER;
    }

    @l1_2
    public boolean isPickerCertificate(long accountId, @p0_2 CertificateAlias alias) {
        if (!CertificateAlias.isValid(alias)) {
            return false;
        }
        // Only this account's PKCS12 rows count; false when no such row exists.
        try (Cursor cursor = mContext.getContentResolver().query(
                CERTIFICATE_URI,
                new String[]{SOURCE_COLUMN},
                ACC_ID_COLUMN + "=? AND " + ALIAS_COLUMN + "=? AND " + TYPE_COLUMN + " = ?",
                new String[]{String.valueOf(accountId), alias.toString(),
                        String.valueOf(CertType.PKCS12.ordinal())},
                null)) {
            if (cursor != null && cursor.moveToNext()) {
                return isPickerSource(cursor.getInt(0));
            }
        }
        return false;
    }

    /**
     * Determine if the user-cert identified by alias is available in the database.
     *
     * @param alias The alias of the cert.
     * @return {@code true} if a user certificate with the alias is stored, else {@code false}
     */
    @l1_2
    public boolean isUserCertAvailable(@p0_2 CertificateAlias alias) {
        boolean certExistsInDatabase = false;
        if (!CertificateAlias.isValid(alias)) {
            Logger.warn(LOG_TAG, "isUserCertAvailable Invalid arguments");
            return certExistsInDatabase;
        }
        // queryLongColumn yields -1 when no row matches, so any real _id (>= 0) means available,
        // for any account.
        return ProviderQueries.queryLongColumn(
                mContext, CERTIFICATE_URI,
                new String[]{PRIMARY_ID_COLUMN},
                ALIAS_COLUMN + "=? AND " + TYPE_COLUMN + "= ? ",
                new String[]{alias.toString(),
                        String.valueOf(CertType.PKCS12.ordinal())},
                null, 0, -1L) >= 0L;
    }

    /**
     * Determine if the user-cert identified by alias is available in the database and mapped to
     * all of the given accounts.
     *
     * @param alias      - the alias by which the cert is stored.
     * @param accountIds - the account Ids that must be mapped to the cert.
     * @return {@code true} if the certificate is mapped to all the accounts, else {@code false}
     */
    public boolean isUserCertAvailableForAccounts(
            @p0_2 CertificateAlias alias,
            @p0_2 List<Long> accountIds) {
        if (!CertificateAlias.isValid(alias)) {
            Logger.warn(LOG_TAG, "isUserCertAvailable Invalid arguments");
            return false;
        }
        if (accountIds != null && !accountIds.isEmpty()) {
            try (Cursor cursor = mContext.getContentResolver().query(
                    CERTIFICATE_URI,
                    new String[]{ACC_IDS_COLUMN},
                    ALIAS_COLUMN + "=? AND " + TYPE_COLUMN + "= ? ",
                    new String[]{alias.toString(), String.valueOf(CertType.PKCS12.ordinal())},
                    null, null)) {
                if (cursor == null) {
                    Logger.info(LOG_TAG,"cursor is null for user cert availability.");
                    return false;
                }
                // Each requested id must be crossed off by the concatenated accountIds of the
                // first row, and remove drops one occurrence per listed id. [3, 7] against "3,7"
                // gives true. Against "3" it leaves [7] and gives false. A request of [3, 3] needs
                // 3 listed twice.
                final List<Long> remainingIds = new ArrayList<>(accountIds);
                if (cursor.moveToFirst()) {
                    final String commaDelimIds = cursor.getString(0);
                    if(!TextUtils.isEmpty(commaDelimIds)) {
                        final String[] ids = commaDelimIds.split(",");
                        for(String id : ids) {
                            remainingIds.remove(Long.valueOf(id));
                        }
                    }
                }
                return remainingIds.isEmpty();
            }
        } else {
            Logger.debug(LOG_TAG, "No certificate ids passed.");
            return false;
        }
    }

    /**
     * Delete sdk certificates whose server certificate id is not in the given set.
     *
     * @param sdkCertificateIds the collection of sdk server certificate ids
     * @return the number of deleted certificates
     */
    public int deleteCertsNotInSdkProfile(final Set<String> sdkCertificateIds) {
        // Only X509_SDK rows are candidates; user certs stay whatever their server id.
        final String possibleValues = ProviderQueries.buildInClause(sdkCertificateIds);
        int rowsDeleted = mContext.getContentResolver().delete(CERTIFICATE_URI,
                TYPE_COLUMN + "=? AND " + SERVER_CERTIFICATE_ID_COLUMN + " NOT IN (" + possibleValues + ")",
                buildSdkTypeArgs(sdkCertificateIds));
        Logger.info(LOG_TAG, "Deleted number of certs no longer part of sdk credentials profile: %s", rowsDeleted);
        return rowsDeleted;
    }

    public static String[] buildSdkTypeArgs(final Set<String> sdkCertificateIds) {
        List<String> args = new ArrayList<>();
        // The type ordinal goes first because TYPE_COLUMN=? comes before the NOT IN list; the ids
        // follow in the set's iteration order.
        args.add(String.valueOf(CertType.X509_SDK.ordinal()));
        args.addAll(sdkCertificateIds);
        return args.toArray(new String[args.size()]);
    }

    public final void putCertInCache(@n0_2 CertificateAlias certAlias, long accountId, @n0_2 CertificateRecord eCert) {
        final SmimeCertIdentifier certAccKey = new SmimeCertIdentifier(accountId, certAlias);
        // Replaces any entry for the same account and alias.
        certCache.put(certAccKey, eCert);
    }

    /**
     * Cache the passed certificate. Result only available from method {@link #getCachedX509Cert(CertificateAlias, long)}
     * and {@link #getCachedCert(CertificateAlias, long)}.
     *
     * @see SmimeCertIdentifier
     */
    public final void cacheCertificate(@n0_2 CertificateAlias alias,
                                       @n0_2 X509Certificate cert,
                                       long accountId,
                                       @n0_2 String accEmail) {
        CertificateRecord eCert = new CertificateRecord(mContext, cert, alias, accountId, accEmail);
        putCertInCache(alias, accountId, eCert);
    }

    /**
     * @return A List of {@code String} values representing aliases in the certificate table
     */
    @l1_2
    @n0_2
    public List<String> listAliases() {
        final List<String> aliases = new ArrayList<>();
        try (Cursor cursor = mContext.getContentResolver().query(
                CERTIFICATE_URI,
                new String[]{ALIAS_COLUMN},
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                aliases.add(cursor.getString(0));
            }
        }
        return aliases;
    }

    /**
     * Remove the certificate from the cache and the database.
     *
     * @param accountId The account id of the certificate.
     * @param eCert     The certificate to be removed.
     */
    @l1_2
    public void removeCertificate(long accountId, @n0_2 CertificateRecord eCert) {
        if (eCert.getAlias() == null || !deleteCertificate(accountId, eCert.getAlias())) {
            Logger.warn(LOG_TAG, "remove(): cannot remove cert from certificate manager");
        }
        int rows = mContext.getContentResolver().delete(
                CERTIFICATE_URI,
                ACC_ID_COLUMN + "=? AND " + ALIAS_COLUMN + "=?",
                new String[]{String.valueOf(accountId), eCert.getAlias().toString()});
        if (rows < 1) {
            Logger.warn(LOG_TAG, "remove(): encryption cert could not be deleted");
        }
    }

    /**
     * Get all stored certs for an email address. The array can be empty but will not be null.
     *
     * @param eEmailAddress String suitable for email address matching.
     * @param accountId     The account ID for the certs.
     * @return Array of stored certs.
     */
    @k1_2
    @l1_2
    @n0_2
    public CertificateRecord[] getAllCertificates(@p0_2 String eEmailAddress, long accountId) {
        if (eEmailAddress == null) {
            Logger.warn(LOG_TAG, "getAll(): arg \"emailAddress\" is null");
            return EMPTY_CERTS;
        }
        eEmailAddress = eEmailAddress.trim();
        if (eEmailAddress.length() < 1) {
            Logger.warn(LOG_TAG, "getAll(): arg \"emailAddress\" is zero-length or all white space");
            return EMPTY_CERTS;
        }
        // Uses canSign=true and canEncrypt=true, whose meaning depends on the account's config
        // (see queryCertificates). queryCertificates also lower-cases the address.
        final List<CertificateRecord> certsList = queryAllCertificates(accountId, eEmailAddress);
        return certsList.toArray(new CertificateRecord[certsList.size()]);
    }

    /**
     * Remove all certs from the store that are stored for the email address.
     *
     * @param emailAddress The email address for which all certs are to be removed.
     */
    @l1_2
    public void removeAllForEmail(@p0_2 String emailAddress) {
        if (emailAddress == null) {
            Logger.warn(LOG_TAG, "removeAll(): arg \"emailAddress\" is null, removing all entries");
            return;
        }
        emailAddress = emailAddress.trim();
        if (emailAddress.length() < 1) {
            Logger.warn(LOG_TAG, "removeAll(): arg \"emailAddress\" is zero-length or all white space");
            return;
        }
        ContentResolver contentResolver = mContext.getContentResolver();
        // The address is trimmed but not lower-cased, and it must equal the stored column exactly.
        Cursor certCursor = contentResolver.query(CERTIFICATE_URI, null,
                EMAIL_ADDRESS_COLUMN + "=?", new String[]{emailAddress}, null);
        if (certCursor == null) {
            Logger.warn(LOG_TAG, "removeAll(): no encryption certs found (null cursor) with specified email address");
            return;

        } else if (!certCursor.moveToFirst()) {
            Logger.warn(LOG_TAG, "removeAll(): no encryption certs found with specified email address");
            certCursor.close();
            return;
        }
        try {
            StringBuilder deleIdList = new StringBuilder();
            deleIdList.append('(');
            for (int i = 0; i < certCursor.getCount(); i++) {
                certCursor.moveToPosition(i);
                // removeCertificateByAlias deletes the alias for every account, so some rows may
                // already be gone when the id-list delete runs. A lower count is only logged.
                if (!removeCertificateByAlias(new CertificateAlias(certCursor.getString(certCursor.getColumnIndexOrThrow(ALIAS_COLUMN))))) {
                    Logger.warn(LOG_TAG, "removeAll(): cannot remove cert from certificate manager");
                }
                if (i > 0) {
                    deleIdList.append(',');
                }
                // Builds a list such as "(12,15)" from the row ids, which are integers read from
                // the database.
                deleIdList.append(certCursor.getString(certCursor.getColumnIndexOrThrow(PRIMARY_ID_COLUMN)));
            }
            deleIdList.append(')');
            int rows = contentResolver.delete(CERTIFICATE_URI, PRIMARY_ID_COLUMN + " IN " + deleIdList.toString(),
                    null);
            if (rows < certCursor.getCount()) {
                Logger.warn(LOG_TAG, "removeAll(): some encryption certs could not be deleted");
            }
        } finally {
            certCursor.close();
        }
    }

    /**
     * Query for a list of stored certs for an email address.
     *
     * @param accountId    The account ID for the certs.
     * @param emailAddress The email address to match.
     * @return A list of instances of {@link CertificateRecord}
     */
    @l1_2
    @n0_2
    public List<CertificateRecord> queryAllCertificates(long accountId, @n0_2 String emailAddress) {
        // With both flags true, signer style matches can_sign=1 OR can_encrypt=1, and encryption
        // style needs both to be 1.
        return queryCertificates(accountId, emailAddress, true, true, false, false);
    }

    /**
     * Remove the certificates with the given alias from the database.
     * @param aliasKey the cert alias
     * @return {@code true} is successfully removed else {@code false}
     */
    @l1_2
    public boolean removeCertificateByAlias(@n0_2 CertificateAlias aliasKey) {
        // removeCertificatesForAlias runs before the alias is validated, and only the database
        // delete is skipped for an invalid alias. The delete matches the alias across all
        // accounts.
        CertificateManagerExtensionsKt.removeCertificatesForAlias(this, aliasKey);
        if (!CertificateAlias.isValid(aliasKey)) {
            Logger.warn(LOG_TAG, "removeCertificate Invalid alias");
            return false;
        }
        int rows = mContext.getContentResolver().delete(
                CERTIFICATE_URI,
                ALIAS_COLUMN + "=?",
                new String[]{aliasKey.toString()});
        return rows > 0;
    }

    /**
     * Query the database for the best cert to use for encryption matching the account and email
     * address. If none is found for the account, the certs of all accounts are considered.
     *
     * @param accountId    The account ID for which the cert should be found.
     * @param emailAddress The address to use for match against the cert's email address column.
     * @return The cert best suited for encrypting mail or null.
     */
    @p0_2
    public CertificateRecord getBestCert(long accountId, @p0_2 String emailAddress) {
        if (accountId == -1L || TextUtils.isEmpty(emailAddress)) {
            Logger.info("SMIME/","Invalid account id or email address while retrieving best cert.");
            return null;
        }
        // Starts with the account's own encryption certs. Only if none qualifies are certs of all
        // accounts considered, with capabilities judged for the account's address.
        List<CertificateRecord> candidateCerts = queryEncryptionCerts(accountId, emailAddress);
        CertificateRecord bestCert = selectBestCert(candidateCerts);
        if (bestCert == null) {
            String accountEmail = getAccountEmail(accountId);
            if (!TextUtils.isEmpty(accountEmail)) {
                candidateCerts = queryEncryptionCertsForEmail(accountEmail, emailAddress);
                bestCert = selectBestCert(candidateCerts);
            }
        }
        return bestCert;
    }

    /**
     * @param accountId The account id of the certificate.
     * @param cert      The alias of the certificate.
     * @return the stored trust status, or {@link CertTrustStatus#UNKNOWN_TRUST} if not found
     * @see CertTrustStatus
     */
    @l1_2
    @n0_2
    public CertTrustStatus getTrustStatus(long accountId, @p0_2 CertificateAlias cert) {
        CertTrustStatus rc = CertTrustStatus.UNKNOWN_TRUST;
        if (!CertificateAlias.isValid(cert)) {
            Logger.warn(LOG_TAG, "getTrustStatus Invalid arguments");
            return rc;
        }
        try (Cursor cursor = mContext
                .getContentResolver()
                .query(CERTIFICATE_URI,
                        new String[]{TRUST_STATUS_COLUMN},
                        ACC_ID_COLUMN + "=? AND " + ALIAS_COLUMN + "=?",
                        new String[]{String.valueOf(accountId), cert.toString()},
                        null)) {
            if (cursor == null) {
                return rc;
            }
            if (cursor.moveToNext()) {
                // valueOf throws IllegalArgumentException if the stored text is not a
                // CertTrustStatus name.
                rc = CertTrustStatus.valueOf(cursor.getString(0));
            }
        }
        return rc;
    }

    /**
     * Map a stored certificate to an account.
     *
     * @param x509Certificate     The parsed X509 cert.
     * @param accountId           The account ID to which the cert maps
     * @param certId              The row id of the cert in the Certificates table.
     * @param trustStatus         The trust status of the cert for the account.
     * @param emailAddress        If not empty, the sign and encrypt capabilities are stored too.
     * @param accountEmailAddress The email address of the account.
     */
    @k1_2
    public void linkCertToAccount(@n0_2 X509Certificate x509Certificate,
                                  long accountId,
                                  long certId,
                                  @n0_2 CertTrustStatus trustStatus,
                                  @p0_2 String emailAddress,
                                  @n0_2 String accountEmailAddress) {
        // An id of -1 on either side means there is no row to map, and nothing is inserted.
        if (certId == -1L || accountId == -1L) {
            Logger.info("SMIME/","Unable to map to account.");
            return;
        }
        ContentValues certAccValues = new ContentValues(4);
        certAccValues.put(ACC_ID_COLUMN, accountId);
        certAccValues.put(CERT_ID_COLUMN, certId);
        certAccValues.put(TRUST_STATUS_COLUMN, trustStatus.toString());
        // Without an address, as for CA certs, the capability columns take the certToAcc default
        // of 0.
        if(!TextUtils.isEmpty(emailAddress)) {
            certAccValues.put(CAN_SIGN_COLUMN, CertUtility.isCertUsableForAccount(accountEmailAddress, x509Certificate));
            certAccValues.put(CAN_ENCRYPT_COLUMN, CertUtility.isCertUsableForEmailAddress(accountEmailAddress, x509Certificate));
        }
        ContentResolver cr = mContext.getContentResolver();
        // A new mapping row is inserted on every call; an existing row for the same pair is not
        // replaced.
        cr.insert(CERT_TO_ACC_URI, certAccValues);
    }

    /**
     * Get the user certificate matching {@code alias}.
     *
     * @param accountId The account ID used in the query to constrain the result.
     * @param alias     A {@link CertificateAlias} to identify the certificate.
     * @return The certificate or null if no matching alias found or it could not be created.
     */
    @l1_2
    @p0_2
    public CertificateRecord getUserCert(long accountId, @p0_2 CertificateAlias alias) {
        if (!CertificateAlias.isValid(alias)) {
            Logger.warn(LOG_TAG, "getUserCert Invalid arguments");
            return null;
        }

        try (Cursor certCursor = mContext.getContentResolver().query(
                CERTIFICATE_URI,
                null,
                ACC_ID_COLUMN + "=? AND " + ALIAS_COLUMN + "= ? AND " + TYPE_COLUMN + "= ? ",
                new String[]{String.valueOf(accountId), alias.toString(), String.valueOf(CertType.PKCS12.ordinal())},
                null)) {
            if (certCursor != null && certCursor.moveToFirst()) {
                // The stored address, possibly a comma list, is passed as the record's address.
                String emailAddress = certCursor.getString(certCursor.getColumnIndex(EMAIL_ADDRESS_COLUMN));
                return createCertFromCursor(accountId, emailAddress, certCursor);
            }
        }
        Logger.warn(LOG_TAG, "User cert not found with the given account id and alias.");
        return null;
    }

    /**
     * Parse certificate material and store it. For PKCS12 the key material is extracted from the
     * bundle; for other types the data is parsed as an X509 certificate.
     *
     * @param emailAddress     The email address for which the certificate is stored.
     * @param certAlias        The alias for the certificate.
     * @param certificateType  The type of certificate.
     * @param certificateArray The certificate data.
     * @param password         If a PKCS12 type, the password that will be needed to unlock it.
     * @param accountId        The account id for which the certificate is stored.
     * @return {@code true} if the certificate was stored.
     */
    @l1_2
    public boolean addCertificateToStorage(@n0_2 String emailAddress,
                                           @n0_2 CertificateAlias certAlias,
                                           @n0_2 CertType certificateType,
                                           @n0_2 byte[] certificateArray,
                                           @p0_2 char[] password,
                                           final long accountId) throws IllegalArgumentException {
        Logger.debug(LOG_TAG, "addCertificate to persistent storage alias=%s for emailAddress=%s", certAlias, Redactor.redactString(emailAddress));
        if (certificateType == CertType.PKCS12) {
            CertUtility.KeyMaterial secureMaterial;
            try {
                // PKCS12 input is parsed twice. The first pass yields the key material stored in
                // the row. The second loads it as a keystore to pick the first user certificate,
                // whose encoding becomes the data column.
                secureMaterial = CertUtility.parseCertificateBundle(certificateType, certificateArray, password);
            } catch (CertificateException | KeyStoreException | NoSuchAlgorithmException | UnrecoverableEntryException e) {
                Logger.warn(LOG_TAG, "Error parsing certificate", e);
                return false;
            }
            if (secureMaterial == null) {
                Logger.warn(LOG_TAG, "Parsing PKCS12 certificate returned no keys");
                return false;
            }
            // Get all the certificate material
            byte[] x509Cert = secureMaterial.getX509Certificate();
            byte[] pKey = secureMaterial.getPrivateKey();
            byte[] cChain = secureMaterial.getCertChain();

            BufferedInputStream selectedCertBucketIs = null;
            KeyStore keystore;

            try {
                selectedCertBucketIs = new BufferedInputStream(new ByteArrayInputStream(certificateArray));
                keystore = CertUtility.loadPkcs12(selectedCertBucketIs, password);
            } catch (IOException | CertificateException | KeyStoreException | NoSuchAlgorithmException e) {
                Logger.errorWithThrowable(LOG_TAG, e, "Error creating keystore");
                return false;
            } finally {
                if (selectedCertBucketIs != null) {
                    try {
                        selectedCertBucketIs.close();
                    }catch (IOException e){}
                }
            }

            X509Certificate cert = null;

            try {
                cert = CertUtility.getFirstUserCertificate(keystore);
            } catch (KeyStoreException e) {
                Logger.errorWithThrowable(LOG_TAG, e, "Getting X509 cert failed");
            }

            if (cert == null) {
                Logger.error(LOG_TAG, "Could not read X509 certificate from keystore");
                return false;
            }

            byte[] certBuf;
            try {
                certBuf = cert.getEncoded();
            } catch (CertificateEncodingException e) {
                Logger.error(LOG_TAG, "Could not get encoded X509 certificate");
                return false;
            }

            // Stored with preferred false and no server id.
            CertTrustStatus certTrustStatus = CertUtility.getCertTrustStatus(mContext, cert, accountId);
            return addCertificateSimple(emailAddress, certAlias, false, certificateType, certBuf, x509Cert, pKey, cChain, certTrustStatus, accountId, null);
        } else {
            byte[] certBuf;
            byte[] x509Cert;
            X509Certificate cert;
            try {
                cert = CertUtility.parseX509Certificate(certificateArray);
                certBuf = cert.getEncoded();
                // For non-PKCS12 types, the encoded public key is passed as certPublicKeyBuf, and
                // no private key or chain is stored.
                x509Cert = cert.getPublicKey().getEncoded();
            } catch (CertificateException|IOException e) {
                Logger.errorWithThrowable(LOG_TAG, e, "Could not parse X509 certificate");
                return false;
            }

            CertTrustStatus certTrustStatus = CertUtility.getCertTrustStatus(mContext, cert, accountId);
            return addCertificateSimple(emailAddress, certAlias, false, certificateType, certBuf, x509Cert, null, null, certTrustStatus, accountId, null);
        }
    }

    /**
     * Delete certificate from persistent storage also the caches.
     * <p>
     * This method calls blocking operations - only call from a worker thread!
     *
     * @return true if successfully deleted
     */
    @l1_2
    public boolean deleteCertificate(long accountId, @n0_2 CertificateAlias alias) {
        // The cache entry is dropped first, even for an invalid alias. The delete is limited to
        // this account, so other accounts' rows with the same alias stay.
        removeFromCache(alias, accountId);

        if (!CertificateAlias.isValid(alias)) {
            Logger.warn(LOG_TAG, "removeCertificate Invalid alias");
            return false;
        }
        // Remove entry from database
        int rowsUpdated = mContext.getContentResolver().delete(CERTIFICATE_URI, ACC_ID_COLUMN + "=? AND " + ALIAS_COLUMN + "=?",
                new String[]{String.valueOf(accountId), alias.toString()});
        return rowsUpdated > 0;
    }

    public final void removeFromCache(@n0_2 CertificateAlias alias, long accountId) {
        SmimeCertIdentifier certAccKey = new SmimeCertIdentifier(accountId, alias);
        certCache.remove(certAccKey);
    }

    /**
     * The alias of a user certificate stored under the SDK's certificate type: an X509_SDK row that
     * is not a CA (the SDK's own rows are its CA certificates, isValidCA = 1, as buildCertificateChain
     * reads them). SMIMEUpgradeDelegate removes it and installs it again as a user certificate.
     *
     * @return the first such alias, or null when there is none
     */
    @p0_2
    public String getWronglyTypedCertificateAlias() {
        try (Cursor cursor = mContext.getContentResolver().query(CERTIFICATE_URI,
                new String[]{ALIAS_COLUMN},
                TYPE_COLUMN + "=? AND " + IS_VALID_CA_COLUMN + "=?",
                new String[]{String.valueOf(CertType.X509_SDK.ordinal()), String.valueOf(0)},
                null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    /**
     * Deletes the wrongly typed certificate row of the given alias (getWronglyTypedCertificateAlias):
     * only X509_SDK rows of that alias are removed; the cache is cleared, as its rows may be cached
     * under any account.
     *
     * @return true if a row was deleted
     */
    public boolean deleteCertificate(@n0_2 String alias) {
        final int rowsDeleted = mContext.getContentResolver().delete(CERTIFICATE_URI,
                TYPE_COLUMN + "=? AND " + ALIAS_COLUMN + "=?",
                new String[]{String.valueOf(CertType.X509_SDK.ordinal()), alias});
        certCache.clear();
        return rowsDeleted > 0;
    }
}
