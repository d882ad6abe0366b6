/*
 * Fetches a license key from a remote registration service in three HTTP steps on a background
 * thread, saves it to an app-private file, and checks stored keys through the engine interface.
 * getLicense runs getBaseCode (GET, mReqType 0), then getAuth (GET, mReqType 1), then postRegist
 * (POST, mReqType 2). Each reply's XML goes through parseResult, which reads mReqType to decide
 * what to do with it. The steps share the session cookie captured in step 0, the Infra_Auth hash
 * derived from the base code, and the encrypted data posted in step 2. Outcomes reach the caller
 * as message 2002 on the handler given to setHandler.
 */
package com.privenex.office.license;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.privenex.util.CMLog;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.porting.PLFileOutputStream;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.net.ssl.HttpsURLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class OfficeLicenseManager implements EvListener.LicenseKeyListener {

    /**
     * Timeout in milliseconds, applied to both connecting and reading in sendGet and sendPost.
     */
    private final int CONNECTION_TIME_OUT = 10000;
    private static OfficeLicenseManager mInstance;
    /**
     * Static and replaced on every getInstance(Context) call, so dialogs, toasts, preferences and
     * paths use the most recently passed context.
     */
    private static Context mContext;

    private ProgressDialog dialog;
    /**
     * Set in parseResult during step 0 to the SHA-256 hex of the base code, then sent as the
     * Infra-Auth header in steps 1 and 2.
     */
    private String Infra_Auth = null;
    /**
     * Step selector: 0 base code, 1 auth, 2 registration. It picks the URL in sendGet, the branch
     * in parseResult, and the prefix of the error toast.
     */
    private int mReqType = 0;
    /**
     * Holds the Set-Cookie value from step 0 and is replayed as the Cookie header in the later
     * steps.
     */
    private String mCookie = null;
    private EvInterface mEvInterface = null;
    /**
     * Filled in getLicense from IGetEncryptedData and overwritten by OnGetEncryptedData;
     * postRegist returns 10002 while it is null.
     */
    private String m_aEncryptedData = null;
    private Handler mHandler = null;
    /**
     * Only set when the server code is not 1000 and a message is present; nothing in this class
     * clears it, so it can outlive the failed request.
     */
    private String mErrorMessage = null;

    private static String LICENSEKEY_DIR;
    private static String LICENSEKEY_FILE;
    private final String PREF_FILE_NAME = "pref:forLicense";
    private final String PREF_KEY_AUTO_CID = "PREF_KEY_AUTO_CID";

    public final String SURFIX_LICENSE_KEY = "00-0000-0000-000000000000";

    /**
     * Engine listener callback; it replaces any encrypted data fetched earlier, so a later call
     * changes what postRegist sends.
     */
    @Override
    public void OnGetEncryptedData(String strEncrypted) {
        m_aEncryptedData = strEncrypted;
    }

    /**
     * getLicenseKeyFile must run first because it fills LICENSEKEY_DIR from mContext, so mContext
     * must already be set. mkdir creates only the last path segment and its result is ignored.
     */
    private OfficeLicenseManager(){
        mEvInterface = EvInterface.getInterface();
        getLicenseKeyFile();
        File dir = new PLFile(LICENSEKEY_DIR);
        if( dir.exists() == false )
        {
            dir.mkdir();
        }
    }

    /**
     * Turns a server reply into an InfraHolder by scanning start tags with a pull parser and
     * taking the text right after each known tag. Unknown tags are skipped.
     */
    public class Infra_RESULT_CODE_Parser
    {
        private final String TAG_result = "result";
        private final String TAG_resultMessage = "resultMessage";
        private final String TAG_baseCode = "baseCode";
        private final String TAG_licenseKey = "licenseKey";
        private final String TAG_serviceCode = "serviceCode";

        /**
         * Fields keep these defaults when their tag is absent or has no text. resultMessage
         * defaults to null.
         */
        public class InfraHolder{
            public String baseCode = "no data";
            public String resultCode = "no data";
            public String licenseKey = " no data";
            public String resultMessage;
            public String serviceCode = "no data";
        }

        /**
         * Returns null if parser creation or parsing throws, so a malformed reply yields no holder
         * at all rather than a partly filled one.
         */
        public InfraHolder parse(String str){

            InfraHolder xmlHolder = new InfraHolder();

            try{
                XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
                parserCreator.setNamespaceAware(true);
                XmlPullParser parser = parserCreator.newPullParser();

                ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes(StandardCharsets.UTF_8));
                parser.setInput(in, "utf-8");

                int parserEvent = parser.getEventType();

                while(parserEvent != XmlPullParser.END_DOCUMENT){
                    if(parserEvent == XmlPullParser.START_TAG){// 시작태그
                        String tag_name = parser.getName();

                        // when the tag has no text, re-examine the current event as a start tag
                        switch(tag_name){
                            case TAG_result:
                                // Example: for <result></result>, next() returns END_TAG; continue
                                // re-tests that event, which is not START_TAG, and the loop then
                                // advances normally.
                                if( XmlPullParser.TEXT != parser.next() ) continue;

                                xmlHolder.resultCode = parser.getText();
                                break;
                            case TAG_baseCode:
                                if( XmlPullParser.TEXT != parser.next() ) continue;

                                xmlHolder.baseCode = parser.getText();
                                break;
                            case TAG_licenseKey:
                                if( XmlPullParser.TEXT != parser.next() ) continue;

                                xmlHolder.licenseKey = parser.getText();
                                break;
                            case TAG_serviceCode:
                                if( XmlPullParser.TEXT != parser.next() ) continue;

                                xmlHolder.serviceCode = parser.getText();
                                break;
                            case TAG_resultMessage:
                                if( XmlPullParser.TEXT != parser.next() ) continue;

                                xmlHolder.resultMessage = parser.getText();
                                break;
                            default:
                                break;
                        }
                    }
                    parserEvent = parser.next();//다음 TAG 읽는다
                }
                return xmlHolder;
            }catch(Exception e){
                CMLog.trace(e.getStackTrace());
                return null;
            }
        }
    }

    /**
     * Runs on the worker thread and needs mHandler to be non-null. arg1 carries either 10002, a
     * server code, or the ICheckLicense result.
     */
    private void sendMessageFinish(int nResult) {
        Message msg = new Message();
        msg.what = 2002;
        msg.arg1 = nResult;
        mHandler.sendMessage(msg);
    }

    /**
     * Called from getLicense on the caller's thread before the worker starts. dismissDialog later
     * closes it from the worker.
     */
    private void showProgressDialog(){
        dialog = new ProgressDialog(mContext);
        dialog.setTitle(mContext.getString(R.string.str_license_progress_dialog));
        dialog.setMessage(mContext.getString(R.string.license_checking));
        dialog.show();
    }

    public void dismissDialog(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * The context is stored before the lock is taken. When the instance already exists, only
     * mContext changes; the license paths keep the values from first construction.
     */
    public static OfficeLicenseManager getInstance(Context context){
        mContext = context;
        synchronized (OfficeLicenseManager.class){
            if(mInstance == null){
                mInstance = new OfficeLicenseManager();
            }
            return mInstance;
        }
    }

    /**
     * Leaves mContext as it is. The constructor reads mContext, so on first creation
     * getInstance(Context) is the one that supplies it.
     */
    public static OfficeLicenseManager getInstance(){
        synchronized (OfficeLicenseManager.class){
            if(mInstance == null){
                mInstance = new OfficeLicenseManager();
            }
            return mInstance;
        }
    }

    public static boolean isInstance() {
        if( mInstance == null )
            return false;
        else
            return true;
    }

    /**
     * Returns at once, with no dialog and no message, when setHandler has not been called.
     * Otherwise exactly one outcome is delivered: a 2002 message either from here or from
     * parseResult.
     */
    public void getLicense(){

        if( mHandler == null )
            return;

        showProgressDialog();

        // Fetched on the calling thread before the worker starts, so step 2 has data to post.
        m_aEncryptedData = mEvInterface.IGetEncryptedData();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Step counter for a small state machine: 0, then 1, then 2, with a 100 ms pause
                // between steps. Step 2 always ends the thread.
                int iStep = 0;

                while( true )
                {
                    switch (iStep) {
                        case 0:
                            int nRet = getBaseCode();
                            // Any failure in steps 0 and 1 is reported as 10002, whatever code the
                            // server returned.
                            if (nRet != 10001) {
                                dismissDialog();
                                sendMessageFinish(10002);
                                return;
                            }
                            break;
                        case 1:
                            nRet = getAuth();
                            if (nRet != 10001) {
                                dismissDialog();
                                sendMessageFinish(10002);
                                return;
                            }
                            break;
                        case 2:
                            nRet = postRegist();
                            // On success parseResult has already sent the finish message carrying
                            // the ICheckLicense result, so only the dialog is closed. On failure
                            // the actual code, such as a server code, is forwarded.
                            if (nRet != 10001) {
                                dismissDialog();
                                sendMessageFinish(nRet);
                            } else {
                                dismissDialog();
                            }
                            return;
                    }

                    iStep++;

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        thread.start();
    }

    /**
     * Posts the XML body to the registration URL with the Infra-Auth header and the saved cookie,
     * and returns the raw reply text. Any failure shows a toast and rethrows.
     */
    private String sendPost(String xmlParam) throws Exception
    {
        StringBuilder sb = new StringBuilder();

        HttpURLConnection conn = null;

        try{
            URL url = new URL(POLicenseDefine.getRegistURL());

            // The cast to HttpsURLConnection is made only for https URLs; both kinds are used
            // through the HttpURLConnection variable.
            if( url.getProtocol().toLowerCase().equals("https") )
            {
                conn = (HttpsURLConnection)url.openConnection();
            }
            else
            {
                conn = (HttpURLConnection)url.openConnection();
            }

            conn.setReadTimeout(CONNECTION_TIME_OUT);
            conn.setConnectTimeout(CONNECTION_TIME_OUT);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setRequestProperty("Content-type","application/xml");
            conn.setRequestProperty("Accept", "application/xml");
            conn.setRequestProperty("Infra-Auth", Infra_Auth);

            String cookie = getCookie();
            // compareTo is lexicographic. "JSESSIONID=abc" sorts after "JSESSIONID" and is sent;
            // "ABC=1" sorts before it and is dropped. Null is never sent.
            if(cookie != null && cookie.compareTo("JSESSIONID") >= 0)
                conn.setRequestProperty("Cookie", cookie);

            PrintWriter out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8));
            out.write(xmlParam);
            out.flush();
            out.close();

            // A non-200 status becomes a plain Exception so that it reaches the same
            // toast-and-rethrow path as I/O errors.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception();
            }

            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
            int cbBuffer;
            char[] caBuffer = new char[4096];
            while( -1 != ( cbBuffer = in.read(caBuffer) ) )
                sb.append(caBuffer, 0, cbBuffer);

            in.close();
        }
        catch (Exception e)
        {
            // Posted to the handler so the Toast is made on the handler's thread, not on the
            // worker thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText( mContext, "req:" + mReqType + "\n[" + e.getClass().getName() + "]", Toast.LENGTH_LONG ).show();
                }
            });

            // Only the text of the cause is kept. postRegist catches this and returns 10002.
            throw new Exception(e.toString());
        }
        finally
        {
            // Runs on both the success and the failure path, releasing the connection after the
            // body has been read or the error has been handled.
            if(conn != null)
                conn.disconnect();
        }

        return sb.toString();
    }
    // set cookie
    private void setCookie(String cook)
    {
        mCookie = cook;
    }
    // get cookie
    private String getCookie()
    {
        return mCookie;
    }

    /**
     * Wraps each entry as a URL-encoded tag inside deviceinfo. Example: serialKey "a b" becomes
     * <deviceinfo><serialKey>a+b</serialKey></deviceinfo>. Hashtable enumeration order is
     * unspecified, so the order of tags can vary.
     */
    public String convertHashToXml(Hashtable<String, String> hashmap) throws Exception{

        StringBuilder xmlParam = new StringBuilder();

        Enumeration<String> enu=hashmap.keys();

        xmlParam.append("<deviceinfo>");

        while(enu.hasMoreElements()) {
            String key = (String) enu.nextElement();
            xmlParam.append("<").append(URLEncoder.encode(key, "UTF-8")).append(">");
            xmlParam.append(URLEncoder.encode(hashmap.get(key), "UTF-8"));
            xmlParam.append("</").append(URLEncoder.encode(key, "UTF-8")).append(">");
        }
        xmlParam.append("</deviceinfo>");

        return xmlParam.toString();
    }

    /**
     * Maps a reply to 10001 (server code 1000 plus the step checks), 10002 (empty reply, empty
     * code or failed check), or the server's own code.
     */
    private int parseResult(String result)
    {
        if( result == null || result.equals("") )
        {
            return 10002;
        }

        Infra_RESULT_CODE_Parser ParseXML = new Infra_RESULT_CODE_Parser();
        Infra_RESULT_CODE_Parser.InfraHolder xmlholder = ParseXML.parse(result);
        if( TextUtils.isEmpty(xmlholder.resultCode))
        {
            return 10002;
        }

        // A non-numeric code throws NumberFormatException. getBaseCode, getAuth and postRegist
        // catch it and return 10002.
        final int resultCode = Integer.valueOf(xmlholder.resultCode);

        if( resultCode == 1000 )
        {
            if( mReqType == 0 )
            {
                // The hash is stored before the length check, so Infra_Auth changes even when a
                // base code of the wrong length makes this return 10002.
                Infra_Auth = getSHA256Hash(xmlholder.baseCode);

                if( xmlholder.baseCode.length() != 32 )
                {
                    return 10002;
                }
            }
            if( mReqType == 2 )
            {
                if( TextUtils.isEmpty(xmlholder.licenseKey))
                {
                    return 10002;
                }

                // The check result is sent to the handler here, and the key is written to the file
                // whatever the check returned.
                int checkResult = mEvInterface.ICheckLicense(xmlholder.licenseKey);

                // Example: key "ABC-123" is stored as "licenseKey_ABC-123". getLicenseKey cuts at
                // the first '_' and returns "ABC-123", even when the key itself contains '_'.
                writeLicenseKey("licenseKey_"+xmlholder.licenseKey);
                sendMessageFinish(checkResult);
            }
            return 10001;
        }
        else
        {
            // For any code other than 1000, the code is shown in a toast on the handler's thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "errorCode : " + resultCode, Toast.LENGTH_LONG).show();
                }
            });
        }

        if( !TextUtils.isEmpty(xmlholder.resultMessage)) mErrorMessage = xmlholder.resultMessage;


        // Example: a server code of 2001 is returned as is. getLicense forwards it from step 2 but
        // replaces it with 10002 in steps 0 and 1.
        return resultCode;
    }
    //GET , AUTH
    private int sendGet() throws Exception
    {
        StringBuilder sb = new StringBuilder();

        HttpURLConnection conn = null;

        try{
            String request = null;

            if( mReqType == 0 )
            {
                request = POLicenseDefine.getBasecodeURL();
            }
            else if( mReqType == 1 )
            {
                request = POLicenseDefine.getAuthURL();
            }

            URL url = new URL(request);

            if( url.getProtocol().toLowerCase().equals("https") )
            {
                conn = (HttpsURLConnection)url.openConnection();
            }
            else
            {
                conn = (HttpURLConnection)url.openConnection();
            }

            conn.setReadTimeout(CONNECTION_TIME_OUT);
            conn.setConnectTimeout(CONNECTION_TIME_OUT);

            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setRequestProperty("Accept", "application/xml");

            if( mReqType == 0 )
            {
                // getHeaderField connects and reads the response headers, so the type 0 request is
                // sent here. No request property is set after this point for type 0. The cookie is
                // null when the header is absent.
                final String Cookie = conn.getHeaderField("Set-Cookie");
                setCookie(Cookie);
            }
            if( mReqType == 1 )
            {
                String cookie = getCookie();
                if(cookie != null && cookie.compareTo("JSESSIONID") >= 0)
                    conn.setRequestProperty("Cookie", cookie);
                // The hash from step 0 authenticates this request together with the session cookie
                // captured there.
                conn.setRequestProperty("Infra-Auth", Infra_Auth);
                conn.setRequestProperty("NewAuth", "true");
            }

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception();
            }

            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
            int cbBuffer;
            char[] caBuffer = new char[4096];

            while( -1 != ( cbBuffer = in.read(caBuffer) ) )
                sb.append(caBuffer, 0, cbBuffer);

            in.close();
        }
        catch (Exception e)
        {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText( mContext, "req:" + mReqType + "\n[" + e.getClass().getName() + "]", Toast.LENGTH_LONG ).show();
                }
            });

            throw new Exception(e.toString());
        }
        finally
        {
            if(conn != null)
                conn.disconnect();
        }

        // Called outside the try, so a parsing exception skips the toast and goes straight to the
        // caller.
        return parseResult(sb.toString());
    }

    /**
     * mReqType has to be set before sendGet, because both sendGet and parseResult branch on it.
     * Any exception leaves the default of 10002.
     */
    private int getBaseCode(){
        mReqType = 0;
        int nRet = 10002;
        try {
            nRet = sendGet();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return nRet;
    }

    private int getAuth(){
        mReqType = 1;
        int nRet = 10002;
        try {
            nRet = sendGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * The only request that sends a body. It posts the encrypted data as serialKey with an empty
     * email_address, and exceptions give 10002.
     */
    public int postRegist(){

        if( m_aEncryptedData == null )
            return 10002;

        mReqType = 2;
        String result = "";
        try {
            Hashtable<String, String> Info = new Hashtable<String, String>();

            Info.put("serialKey", m_aEncryptedData);
            Info.put("email_address", "");

            String xmlParam = convertHashToXml(Info);

            result = sendPost(xmlParam);

            int nRet = parseResult(result);

            return nRet;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 10002;
    }

    /**
     * Returns the digest as 64 lowercase hex characters, two per byte.
     */
    private String getSHA256Hash(String data){
        MessageDigest mdSHA256 = null;
        StringBuffer hexString = null;
        try{
            mdSHA256 = MessageDigest.getInstance("SHA-256");

            byte[] sha256hash = mdSHA256.digest(data.getBytes(StandardCharsets.UTF_8));

            hexString = new StringBuffer();

            for (byte aSha256hash : sha256hash) {
                // The 0xff mask turns a signed byte into the range 0 to 255. Example: -1 becomes
                // 255, which is "ff", and 10 becomes "a", which is then padded to "0a".
                String hex = Integer.toHexString(0xff & aSha256hash);
                if (hex.length() == 1)
                    hexString.append('0');
                hexString.append(hex);
            }

        }catch(Exception e){
            CMLog.trace(e.getStackTrace());
        }
        return hexString.toString();
    }

    /**
     * Returns 0 when there is no active network or it is not connected, 1 for mobile, 2 for wifi,
     * and 3 for any other connected type name.
     */
    public int getNetworkState(){
        int iState = 0;
        ConnectivityManager connectManager = (ConnectivityManager)mContext.getSystemService(Context. CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectManager.getActiveNetworkInfo();

        if(networkInfo == null){
            return iState;
        }

        if(networkInfo.isConnected()){
            iState = 3;
            String typeName = networkInfo.getTypeName();
            if(typeName.equalsIgnoreCase("mobile")){
                iState = 1;
            }else if(typeName.equalsIgnoreCase("wifi")){
                iState = 2;
            }
        }
        return iState;
    }

    public void setHandler(Handler handler){
        mHandler = handler;
    }

    /**
     * Builds the paths <filesDir>/license/ and licensekey.dat inside it. They are stored in static
     * fields and depend on mContext.
     */
    private void getLicenseKeyFile(){
        LICENSEKEY_DIR = mContext.getFilesDir().getPath()+"/"
                +"license/";
        LICENSEKEY_FILE = LICENSEKEY_DIR+"licensekey.dat";
    }

    /**
     * The old file is deleted before writing and exceptions are swallowed, so a failed write
     * leaves no key file. Bytes use the platform default charset.
     */
    public void writeLicenseKey(String licenseKey){
        PLFile file = new PLFile(LICENSEKEY_FILE);
        if( file.exists() == true )
        {
            file.delete();
        }

        try {
            FileOutputStream fos = new PLFileOutputStream(file);
            fos.write(licenseKey.getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing, the read reports end of stream, or reading throws.
     * Otherwise it returns the text after the first '_'. With no '_', indexOf gives -1, so the
     * start is 0 and the whole text is returned.
     */
    public String getLicenseKey(){
        PLFile file = new PLFile(LICENSEKEY_FILE);
        if( file.exists() == false )
        {
            return null;
        }

        byte[] bytes = new byte[(int)file.length()];
        try {
            FileInputStream fis = new PLFileInputStream(file);
            int nResult = fis.read(bytes);
            if(nResult == -1){
                return null;
            }
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        String strLicense = new String(bytes);
        String strKey = strLicense.substring(strLicense.indexOf("_")+1);
        return strKey;
    }

    /**
     * Returns 0 when no key is stored; otherwise it returns the engine's check of the stored key,
     * as in step 2.
     */
    public int getLicenseValue(){
        String licensekey = getLicenseKey();

        if( licensekey != null ) {
            EvInterface interface_ = EvInterface.getInterface();
            int nRet = interface_.ICheckLicense(licensekey);
            return nRet;
        }
        return 0;
    }

    public void deleteLicenseFile(){
        PLFile file = new PLFile(LICENSEKEY_FILE);
        if( file.exists() == true )
        {
            file.delete();
        }
    }

    /**
     * Kept in private shared preferences, separate from the key file. apply writes asynchronously,
     * and an existing value is replaced.
     */
    public void saveLicenseKey(String cid){

        SharedPreferences pref = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(PREF_KEY_AUTO_CID, cid);
        editor.apply();
    }

    public String getSavedLicensKey(){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);

        // Null when nothing has been saved yet.
        String cid = pref.getString(PREF_KEY_AUTO_CID, null);

        return cid;
    }

    public String getErrorMessage(){
        return mErrorMessage;
    }

    /**
     * Expects text of the form prefix/serviceCode_value. Example: "x/serviceCode_ABC" gives '/' at
     * 1 and the last '_' at 13. Characters 2 to 12 spell serviceCode, so it returns "ABC". Text
     * like "licenseKey_ABC" has no '/' and yields null.
     */
    public String getServiceCode(){
        PLFile file = new PLFile(LICENSEKEY_FILE);
        if( file.exists() == false )
        {
            return null;
        }

        byte[] bytes = new byte[(int)file.length()];
        try {
            FileInputStream fis = new PLFileInputStream(file);
            int nResult = fis.read(bytes);
            if(nResult == -1){
                return null;
            }
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        String strLicense = new String(bytes);
        int startLicense = strLicense.lastIndexOf("_");
        int startService = strLicense.indexOf("/");
        String serviceCodeStr = null;
        // Both positions must be above zero, so a missing '/' or '_' (index -1), or one at the
        // very start, gives null.
        if(startLicense > 0 && startService > 0){
            CharSequence licenseName = strLicense.subSequence(startService+1, startLicense);
            if(TextUtils.equals(licenseName, "serviceCode")){
                serviceCodeStr = strLicense.substring(startLicense+1);
            }
        }
        return serviceCodeStr;
    }

}
