/*
 * Runs the chunked attachment upload against an interceptor that plays the upload-session server.
 * A 1000-byte stream goes up in 400-byte pieces as consecutive requests whose Content-Range
 * headers are recorded. The reply to the last range carries the created attachment, which the
 * upload returns as AttachmentInfo. A status set for one chunk number makes that chunk fail, which
 * must stop the upload, pass the status to the failure callback, and end in an exception.
 */
package msgraph.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import logging.Logger2;
import mail.request.AttachmentSessionUploadDataModel;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import tordemex.MSGraphCustomApiException;

import org.junit.Test;

/** Uploading a large attachment to a Microsoft Graph upload session in ranged chunks. */
public class UploadSessionChunkUploaderTest {

    private static final String UPLOAD_URL = "https://graph.example.com/up/session1";

    private final List<String> ranges = new ArrayList<>();
    private final List<Integer> failures = new ArrayList<>();

    /**
     * For Logger2 methods that return String, the proxy gives back the first argument, or "log"
     * when there are no arguments. Every other method returns null.
     */
    private final Logger2 log = (Logger2) Proxy.newProxyInstance(Logger2.class.getClassLoader(),
            new Class<?>[] {Logger2.class},
            (proxy, method, args) -> method.getReturnType() == String.class
                    ? (args == null ? "log" : String.valueOf(args[0])) : null);

    /** Answers each PUT in place of the server: the given status, or 201 with the attachment for the last. */
    private OkHttpClient server(int failingChunk, int failingStatus) {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            ranges.add(chain.request().header("Content-Range"));
            // ranges.size() is the 1-based number of the current chunk, so failingChunk 0 never
            // matches and every chunk gets 200.
            int status = ranges.size() == failingChunk ? failingStatus : 200;
            Response.Builder response = new Response.Builder().request(chain.request())
                    .protocol(Protocol.HTTP_1_1).message("x").code(status)
                    .body(ResponseBody.create("", MediaType.get("application/json")));
            // In a 1000-byte file the last range ends at byte 999, so only the final chunk takes
            // this branch. Its 201 replaces any failing status set above, and the Location header
            // carries the same id percent-encoded.
            if (chain.request().header("Content-Range").endsWith("-999/1000")) {
                response.code(201)
                        .header("Location", "https://graph.example.com/v1.0/me/messages('m1')/attachments('AAMk%3D%3D')")
                        .body(ResponseBody.create("{\"id\":\"AAMk==\",\"name\":\"big.pdf\",\"size\":1000,"
                                + "\"isInline\":false}", MediaType.get("application/json")));
            }
            return response.build();
        }).build();
    }

    private AttachmentInfo upload(OkHttpClient client) throws Exception {
        AttachmentSessionUploadDataModel model = new AttachmentSessionUploadDataModel(
                UPLOAD_URL, new ByteArrayInputStream(new byte[1000]), 1000L, 400);
        // runBlocking lets Java call the suspending uploadChunks by passing it the continuation.
        // The unconfined dispatcher starts the work on the calling thread.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                UploadSessionChunkUploaderKt.uploadChunks(log, "test", client, model,
                        Dispatchers.getUnconfined(), code -> {
                            // The callback is a Kotlin function value, so it must return
                            // Unit.INSTANCE.
                            failures.add(code);
                            return Unit.INSTANCE;
                        }, continuation));
    }

    @Test
    public void theFileGoesUpInConsecutiveRangesAndTheLastAnswerNamesTheAttachment() throws Exception {
        AttachmentInfo info = upload(server(0, 0));

        // 1000 bytes in 400-byte pieces gives 0-399, 400-799, and then the remaining 200 bytes as
        // 800-999. End offsets are inclusive, and the total follows the slash.
        assertEquals(Arrays.asList("bytes 0-399/1000", "bytes 400-799/1000", "bytes 800-999/1000"), ranges);
        // The id is taken from the JSON body exactly as sent, not from the encoded Location.
        assertEquals("AAMk==", info.getAttachmentId());
        assertEquals("big.pdf", info.getName());
        assertEquals(Integer.valueOf(1000), info.getSize());
        assertEquals(Boolean.FALSE, info.isInline());
    }

    @Test
    public void aRejectedChunkStopsTheUploadAndReportsItsStatus() throws Exception {
        try {
            upload(server(2, 413));
            // fail() throws an AssertionError, which is not an Exception, so the catch below
            // cannot swallow it.
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof MSGraphCustomApiException);
        }
        // The second chunk is answered with 413, so the third is never sent and the callback sees
        // that status exactly once.
        assertEquals(2, ranges.size());
        assertEquals(Arrays.asList(413), failures);
    }
}
