/*
 * Checks that collecting a sent message's recipients merges to, cc and bcc into one list tagged
 * with the account id. An address that repeats with different case is dropped, and the first
 * occurrence keeps its position and display name.
 */
package com.jalvidor.smartrecipients;

import static org.junit.Assert.assertEquals;

import com.jalvidor.emailcommon.provider.EmailContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recipients of a sent message that the smart-recipient suggestions learn from. */
@RunWith(RobolectricTestRunner.class)
public class SmartRecipientsUtilsTest {

    @Test
    public void eachAddressCountsOnceWhateverItsCaseKeepingItsFirstName() {
        EmailContent.Message message = new EmailContent.Message();
        message.to = "Jane Doe <jane@example.com>, bob@example.com";
        message.cc = "JANE@example.com, Carol <carol@example.com>";
        // A null bcc field must be tolerated and contributes no recipients.
        message.bcc = null;
        List<SmartRecipientsTracker.Recipient> recipients = SmartRecipientsUtils.collectRecipients(7L, message);
        List<String> addresses = new ArrayList<>();
        for (SmartRecipientsTracker.Recipient recipient : recipients) {
            assertEquals(7L, recipient.getAccountId());
            addresses.add(recipient.getEmailAddr().getOriginal());
        }
        assertEquals(Arrays.asList("jane@example.com", "bob@example.com", "carol@example.com"), addresses);
        assertEquals("Jane Doe", recipients.get(0).getName());
        assertEquals("Carol", recipients.get(2).getName());
    }
}
