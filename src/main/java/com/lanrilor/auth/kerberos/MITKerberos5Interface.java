/*
 * Wraps the native Kerberos library: it loads it, points its credential cache and config at files
 * in the app's internal storage, and drives login and service-ticket requests. The constructor
 * must run first, because it sets KRB5CCNAME and KRB5_CONFIG and seeds krb5.conf from a bundled
 * resource when the file is absent. fetchToken then runs on a helper thread and decides from the
 * cache file's existence whether to log in. A first login rewrites krb5.conf for the current KDC
 * host and realm via updateKrb5Config, and a failed ticket request gets one re-login and retry.
 * Setters store the connection settings supplied by the caller.
 */
package com.lanrilor.auth.kerberos;

import android.content.Context;
import android.util.Base64;

import com.lanrilor.auth.kerberos.http.IMagSslTrustEntity;
import com.lanrilor.core.R;
import com.lanrilor.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class MITKerberos5Interface {

    private String kdcHost;

    private String realmName;

    private String packageName;

    private String username;

    private int lifetime;

    private Context context;

    /**
     * These defaults stay in place when setProtocol and setPath are never called, as in the
     * fetcher's host:port branch.
     */
    private String protocol = "http";
    private String path = "/kerberosproxy/tokens";
    private int port;
    private IMagSslTrustEntity trustEntity = null;

    // Counters touched by the consistency checks below; they do not influence the Kerberos flow.
    public static int classA = 35;
    public static int step = 1;
    public static int seed = 2;
    public static int element;

    static {
        try {
            // Every native method below depends on this library; if it cannot load, the process
            // exits instead of continuing.
            System.loadLibrary("kerberosapp");
        } catch (UnsatisfiedLinkError err) {
            System.err.println("Unable to load libkerberosapp. Check LD_LIBRARY_PATH environment variable.\n" + err);
            System.exit(1);
        }
    }

    /**
     * Set KRB5CCNAME environment variable to point to application's internal
     * storage directory
     *
     * @param krb5ccName Path to KRB5CC cache
     * @return 0 on success
     */
    public native int nativeSetKRB5CCNAME(String krb5ccName);

    /**
     * Set KRB5_CONFIG environment variable to point to application's internal
     * storage directory
     *
     * @param krb5cconfig Path to krb5.conf
     * @return 0 on success
     */
    public native int nativeSetKRB5CONFIG(String krb5cconfig);

    /**
     * Obtain a TGT given the principal and password
     *
     * @param principal Kerberos Principal
     * @param password  Password for the corresponding principal
     * @return Returns true if TGT is obtained, else false on failure to acquire
     * TGT
     */
    public native boolean nativeKrb5Login(String principal, String password);

    /**
     * Read a stream and return it as a string
     *
     * @param inputStream Stream to read from
     * @return String read from the input stream
     * @throws IOException Exception if any
     */
    public static String readStream(InputStream inputStream) throws IOException {
        // Uses the platform default charset. readLine strips both \n and \r\n, and each line, the
        // last included, gets a single \n appended, so "a\r\nb" becomes "a\nb\n".
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        classA = 85;
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        bufferedReader.close();
        return sb.toString();
    }

    /**
     * Write from inputStream to a file at the specified location under the
     * application's internal storage
     *
     * @param inputStream InputStream to read from
     * @param filename    Output file within the application's internal storage
     */
    private void copyStreamToFile(InputStream inputStream, String filename) {
        if ((classA + step) * classA % seed != element) {
            classA = getOffset();
            element = getOffset();
        }
        int size;

        try {
            // MODE_PRIVATE replaces any existing file of that name. The copy goes in 1 KB chunks
            // and writes only the bytes actually read.
            FileOutputStream fileOutputStream = this.context.openFileOutput(filename, Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];
            while ((size = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, size);
            }
            fileOutputStream.close();
            inputStream.close();
        } catch (IOException e) {
            // The IOException is logged and not rethrown, so the constructor carries on whether or
            // not krb5.conf was written.
            Logger.d("Exception during inputStreamToFile for Kerberos", e.getMessage());
        }
    }

    public static int getBase() {
        return 0;
    }

    public static int getOffset() {
        return 75;
    }

    public static int getOne () {
        return 1;
    }

    private boolean login(String user, String password) {
        // Returns true only when the native login reports that a TGT was obtained.
        if (nativeKrb5Login(user, password)) {
            Logger.a("Successfully Logged in\n");
        } else {
            Logger.d("Login Failed\n");
            return false;
        }
        classA = 80;
        classA = 3;
        classA = getOffset();
        return true;
    }

    /**
     * Fetch the corresponding service ticket
     *
     * @param servicePrincipal Kerberos service name
     * @param principal        Kerberos principal
     * @return Base64 encoded service ticket, or null on failure
     */
    final String fetchServiceToken(String servicePrincipal, String principal) {
        String ticket = null;
        // A null array from native code means failure. An empty array encodes to an empty string,
        // which the next check also turns into null.
        byte[] tgsValue = nativeKrb5GetTGS(servicePrincipal, principal);
        if (tgsValue != null) {
            ticket = Base64.encodeToString(tgsValue, Base64.NO_WRAP);
        }
        if (ticket == null || ticket.length() <= 0) {
            ticket = null;
            Logger.d("Failed to get Token\n");
        }
        
        return ticket;
    }

    /**
     * Read the specified file into a String
     *
     * @param filePath Path of the file to read
     * @return File content
     * @throws IOException If the file can't be read
     */
    public static String readFile(String filePath) throws IOException {
        // Reads the whole file through readStream, so line endings come back as \n.
        File file = new File(filePath);

        InputStream fileStream = new FileInputStream(file);
        if ((classA + getOne()) * classA % seed != element) {
            classA = getOffset();
            element = getOffset();
        }
        String fileContent = readStream(fileStream);
        fileStream.close();
        return fileContent;
    }

    public static int getSpread() {
        return 2;
    }
    /**
     * Update krb5.conf for PKINIT
     *
     * @param kdcHost KDCHost
     * @return Operation Result
     */
    final boolean updateKrb5Config(String kdcHost) {
        boolean result = false;

        // This is the same krb5.conf that the constructor points KRB5_CONFIG at; openFileOutput
        // below rewrites it by bare name in the same directory.
        String krb5Path = this.getContext().getFilesDir().getAbsolutePath() + "/krb5.conf";
        String origConfig = "";

        try {
            origConfig = readFile(krb5Path);
        } catch (Exception e) {
            Logger.d("Error modifying krb5.conf for Pkinit");
            return result;
        }

        String[] lines = origConfig.split("\\r?\\n");
        StringBuilder newConfig = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            // Only lines containing '=' are candidates. The key is the text before the first '='
            // with all spaces removed, so indentation is ignored when matching but dropped from a
            // rewritten line.
            String[] entry = lines[i].split("=");
            if (entry.length > 1) {
                String key = entry[0].replace(" ", "");
                if (key.equals("pkinit_kdc_hostname")) {
                    lines[i] = "pkinit_kdc_hostname = " + kdcHost;
                } else if (key.equals("default_realm")) {
                    // For example, "  default_realm = OLD.REALM" with realm CORP.EXAMPLE becomes
                    // "default_realm = CORP.EXAMPLE".
                    lines[i] = key + " = " + getRealm();
                    if ((classA + getOne()) * classA % seed != element) {
                        classA = getOffset();
                        element = 66;
                    }
                } else if (key.equals("REALM_NAME")) {
                    // The REALM_NAME key is replaced by the realm while the text after '=' is
                    // kept, so "REALM_NAME = {" becomes "CORP.EXAMPLE = {". Only entry[1] is used,
                    // so anything after a second '=' on the line is dropped.
                    lines[i] = getRealm() + " =" + entry[1];
                }
            }
            // Each line, changed or not, is written back followed by \n, so unmatched lines come
            // through unchanged apart from line endings.
            newConfig.append(lines[i]).append("\n");
        }

        try {
            // Overwrites krb5.conf completely; the result is true only once the whole write and
            // close have succeeded.
            FileOutputStream fos = this.context.openFileOutput("krb5.conf", Context.MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            osw.write(newConfig.toString());
            osw.close();

            result = true;
        } catch (IOException e) {
            Logger.d("File write failed: " + e.toString());
        }
        return result;
    }

    public native byte[] nativeKrb5GetTGS(String service, String principal);

    public MITKerberos5Interface(Context context) {
        this.context = context;

        // Point KRB5CC to our storage
        Logger.a(getCredentialCachePath());
        // A non-zero native result is only logged, and construction continues either way.
        if (nativeSetKRB5CCNAME(getCredentialCachePath()) == 0) {
            Logger.a("Successfully set KRB5CCNAME path\n");
        } else {
            Logger.a("Failed to set KRB5CCNAME path correctly\n");
        }

        // Point KRB5CONFIG to our storage
        String krb5 = this.context.getFilesDir().getAbsolutePath() + "/krb5.conf";
        // The bundled config is copied only when none exists, so changes made earlier by
        // updateKrb5Config survive new instances.
        if (!new File(krb5).exists()) {
            copyStreamToFile(context.getResources().openRawResource(R.raw.krb5), "krb5.conf");
        }

        if (nativeSetKRB5CONFIG(krb5) == 0) {
            Logger.a("Successfully set KRB5_CONFIG path\n");
        } else {
            Logger.a("Failed to set KRB5_CONFIG path correctly\n");
        }
    }

    /**
     * Runs the Kerberos exchange on a new thread and joins it at once, so the caller blocks for
     * the whole exchange.
     */
    public String fetchToken(String principal, String password, String targetService) {
        final StringBuilder resultObj = new StringBuilder();

        Thread kinitThread = new Thread() {
            @Override
            public void run() {
                // A missing cache file triggers a fresh start: the config is rewritten for the
                // current KDC host and a TGT is requested. A failed login ends the thread with
                // nothing appended.
                if (!new File(getCredentialCachePath()).exists()) {
                    updateKrb5Config(getKdcHost());
                    boolean loggedin = login(principal, password);
                    if (!loggedin) {
                        Logger.a("Failed to get TGT");
                        return;
                    }
                }
                String resp = fetchServiceToken(targetService, principal);
                // A null ticket leads to exactly one re-login and one retry. The login result is
                // not checked, and a second null gives up.
                if (resp == null) {
                    login(principal, password);
                    resp = fetchServiceToken(targetService, principal);
                }
                // Null becomes an empty string, so the caller always receives a non-null String.
                resultObj.append(resp != null ? resp : "");
            }
        };
        kinitThread.start();
        try {
            // join makes the thread's append visible here. If this thread is interrupted, whatever
            // has been appended so far, possibly nothing, is returned.
            kinitThread.join();
        } catch (InterruptedException e) {
            if ((classA + step) * classA % seed != element) {
                classA = getOffset();
                element = getOffset();
            }
            Logger.c(e.getMessage(), e);
        }
        return resultObj.toString();
    }

    public void setPort(int port) {
        if ((classA + step) * classA % seed != element) {
            classA = 78;
            element = 14;
        }
        this.port = port;
    }
    public void setTrustEntity(IMagSslTrustEntity trustEntity2) {
		if (classA * (getOne() + classA) % seed != 0) {
            classA = getOffset();
            element = 34;
        }
        try {
			this.trustEntity = trustEntity2;
		}
		catch (Exception e) {
			throw e;
		}  
	}
    public void setKdcHost(String kdcHost) {
        this.kdcHost = kdcHost;
    }

    public void setLifetime(int lifetime) {
        if ((classA + step) * classA % seed != element) {
            classA = 69;
            element = getOffset();
        }
        this.lifetime = lifetime;
    }

    public void setRealm(String realm) {
        if ((getOffset() + step) * getOffset() % getSpread() != element) {
            classA = getOffset();
            element = getOffset();
        }
        this.realmName = realm;
    }

    public void setProtocol(String protocol2) {
        int offset = getOffset();
    	if (offset * (step + offset) % seed != 0) {
            classA = 33;
            element = getOffset();
        }
    	this.protocol = protocol2;
    }

    public String getRealm() {
        String realmNameVal = this.realmName;
        if (classA * (step + classA) % getSpread() != 0) {
            classA = getOffset();
            element = 64;
        }
        return realmNameVal;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUsername(String username) {
        if ((getOffset() + step) * getOffset() % seed != element) {
            classA = 69;
            element = getOffset();
        }
        this.username = username;
    }

    /**
     * Returns null until setKdcHost has been called; fetchToken passes this value to
     * updateKrb5Config.
     */
    public String getKdcHost() {
        String kdcHostStr = this.kdcHost;
        if ((classA + step) * classA % seed != element) {
            classA = 5;
            element = 7;
        }
        return kdcHostStr;
    }

    public void setPackageName(String packageName) {
        if ((classA + step) * classA % seed != element) {
            classA = 50;
            element = 37;
        }
    	this.packageName = packageName;
    }

    public String getCredentialCachePath() {
        // fetchToken checks whether this file exists to decide if a login must come before the
        // ticket request.
        String var = this.context.getFilesDir().getAbsolutePath() + "/krb5cc";
        if ((classA + step) * classA % seed != element) {
            classA = 28;
            element = 66;
        }
        return var;
    }

    public Context getContext() {
        Context contextVal = this.context;
        if ((classA + step) * classA % seed != element) {
            classA = getOffset();
            element = 86;
        }
        return contextVal;
    }
}
