/*
 * Uploads a file as a cloud print job on a background thread and reports completion through a
 * Handler. run builds and sends a multipart submit request through makeSubmitRequest, then logs
 * fields of the returned job through resultJsonParsing. In finally it always sends message code
 * 1002 with no data, whether the submission succeeded or threw. All inputs are set once by the
 * main constructor and read only by run and its helpers.
 */
package com.privenex.document.function.print;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.privenex.util.CMLog;
import com.privenex.porting.PLFile;
import com.privenex.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class PrinterSubmitThread extends Thread
{
    private final String TAG = "PrinterSubmitThread";
    private Context mContext;
    private Handler mHandler = null;
    private ByteArrayOutputStream mByteArrayOutputStream;
    private String result = null;
    private String Token;
    private String id;
    private String mContentType;
    private String mFileName;
    /**
     * Number of copies, written into the capabilities JSON of the request.
     */
    private int m_nCopy;
    
    public PrinterSubmitThread()
    {
        
    }
    
    /**
     * id is the target printer id; ContentType serves both as the job's contentType field and as
     * the MIME type of the file part.
     */
    public PrinterSubmitThread(Context context, Handler mHandler, String token, 
            String id, String ContentType, String FileName, int iCopy)
    {
        super();
        mContext = context;
        this.mHandler = mHandler;
        Token = token;
        this.id = id;
        mContentType = ContentType;
        mFileName = FileName;
        m_nCopy = iCopy;
    }
    
    @Override
    public void run() 
    {
        try
        {
            // The buffer is created before makeSubmitRequest because that method writes the
            // response into it.
            mByteArrayOutputStream = new ByteArrayOutputStream();
            result = makeSubmitRequest();
            resultJsonParsing(result);
            mByteArrayOutputStream.close();
        }
        
        catch ( Exception e )
        {
            // Any exception, including JSON or runtime failures, is only logged by its message.
            CMLog.d(TAG,e.getMessage());
        }
        finally
        {
            CMLog.d(TAG,"finally");
            if( mHandler != null )
            {
                // The completion message has no payload, so the handler cannot tell success from
                // failure from it.
                Message msgMessage = new Message();
                msgMessage.what = 1002;
                mHandler.sendMessage(msgMessage);
            }
        }
    }
    
    public void resultJsonParsing(String jsonString)
    {
        try
        {
            // Expects a response shaped like {"job":{...}}: getString renders the nested job
            // object as text, and it is parsed again to read id, status, errorCode and message. A
            // missing key raises JSONException, which is logged.
            JSONObject jsonObject = new JSONObject(jsonString);
            String j = jsonObject.getString("job");
            JSONObject jsonOb = new JSONObject(j);

            CMLog.d(TAG, "message = "+ jsonOb.getString("id") + " " +jsonOb.getString("status") + " " + jsonOb.getString("errorCode") + " " + jsonOb.getString("message"));
        }
        catch( JSONException je )
        {
            CMLog.d(TAG,je.toString());
        }
    }
    
    public String makeSubmitRequest() throws ClientProtocolException, IOException
    {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost postRequest = new HttpPost("https://www.google.com/cloudprint/submit?output=json");
        postRequest.setHeader("Authorization", "GoogleLogin auth="+ Token);
        // Browser-compatible multipart with UTF-8 for the whole entity.
        MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
        // printerid, contentType and title bodies are labelled with the document's content type as
        // their MIME type, while capabilities uses the default.
        reqEntity.addPart("printerid", new StringBody(id, mContentType, Charset.forName("UTF-8")));
        reqEntity.addPart("contentType", new StringBody(mContentType, mContentType, Charset.forName("UTF-8")));
        
        // Builds the copies capability; for m_nCopy = 2 the value field becomes "2", giving
        // ...JobCopiesAllDocuments","type":"ParameterDef","value":"2"}]}.
        String MY_CDD = "{\"capabilities\":[{\"name\":\"psk:JobCopiesAllDocuments\",\"type\":\"ParameterDef\",\"value\":\"" + String.format("%d", m_nCopy) + "\"}]}";
        
        reqEntity.addPart("capabilities", new StringBody(MY_CDD, Charset.forName("UTF-8")));        
        reqEntity.addPart("title", new StringBody(FileUtils.getFileName(mFileName), mContentType,Charset.forName("UTF-8")));
        // Without a file name the method returns null before any network call, and run then passes
        // null to resultJsonParsing.
        if( mFileName != null )
        {
            PLFile f = new PLFile(mFileName);
            reqEntity.addPart("content", new FileBody(f, mContentType));
        }
        else
        {
            return null;
        }
        postRequest.setEntity(reqEntity);
       
     
        // execute blocks until the server responds, which is why this runs inside the thread.
        HttpResponse httpResponse = httpClient.execute(postRequest);
        HttpEntity resEntity = httpResponse.getEntity();
        InputStream input = resEntity.getContent();
        byte[] data = new byte[1024];
        int len = 0;
        while ((len = input.read(data)) != -1) {
            mByteArrayOutputStream.write(data, 0, len);
        }
        CMLog.d(TAG,"resultSubmit get input string!!!!!!!!!!!");
        // The response bytes are decoded as EUC-KR regardless of any charset the server declares.
        return new String(mByteArrayOutputStream.toByteArray(),"euc-kr");
    }
}
