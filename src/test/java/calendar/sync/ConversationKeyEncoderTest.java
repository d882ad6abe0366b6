package calendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The key that ties a server conversation to one account, safe to put in a content Uri. */
@RunWith(RobolectricTestRunner.class)
public class ConversationKeyEncoderTest {

    @Test
    public void theKeyEncodesAccountAndConversation() {
        assertEquals("QWNjS2V5OiA3LCBDb252SUQ6IGFiYw==",
                ConversationKeyEncoder.encodeConversationKey(7, "abc"));
        assertNotEquals(ConversationKeyEncoder.encodeConversationKey(7, "abc"),
                ConversationKeyEncoder.encodeConversationKey(8, "abc"));
    }

    @Test
    public void slashesAreReplacedSoTheKeyFitsInAUriPath() {
        // Base64 of "AccKey: 12, ConvID: ??>?" is "QWNjS2V5OiAxMiwgQ29udklEOiA/Pz4/".
        assertEquals("QWNjS2V5OiAxMiwgQ29udklEOiA_Pz4_",
                ConversationKeyEncoder.encodeConversationKeyBytes(12,
                        "??>?".getBytes(StandardCharsets.US_ASCII)));
    }
}
