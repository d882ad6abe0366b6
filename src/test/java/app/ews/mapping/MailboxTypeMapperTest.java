/*
 * Tests MailboxTypeMapper, which turns folder types into integer service codes and back, and picks
 * the EWS well-known folder name for a type. A round trip over every enum value checks that toCode
 * and fromCode agree, and codes with no type fall back to MAIL.
 */
package app.ews.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalvidor.msprotocols.models.MailboxTypeTORTERO;

import microsoft.exchange.webservices.data.core.enumeration.property.WellKnownFolderName;

import org.junit.Test;

/** Folder types as Exchange Web Services reports them, and the well-known folder to bind for each. */
public class MailboxTypeMapperTest {

    private final MailboxTypeMapper mapper = MailboxTypeMapper.INSTANCE;

    @Test
    public void everyFolderTypeSurvivesTheTripToItsServiceCodeAndBack() {
        // values() covers every constant, so two types sharing a code, or a type without one, fail
        // this round trip.
        for (MailboxTypeTORTERO type : MailboxTypeTORTERO.values()) {
            assertEquals(type, mapper.fromCode(mapper.toCode(type)));
        }
        assertEquals(6, mapper.toCode(MailboxTypeTORTERO.TRASH));
        assertEquals(11, mapper.toCode(MailboxTypeTORTERO.ARCHIVE));
    }

    @Test
    public void unknownCodesAreTreatedAsMailFolders() {
        // Neither 9 nor 99 maps to a type, so both fall back to MAIL.
        assertEquals(MailboxTypeTORTERO.MAIL, mapper.fromCode(9));
        assertEquals(MailboxTypeTORTERO.MAIL, mapper.fromCode(99));
    }

    @Test
    public void systemFoldersBindToTheirWellKnownNamesAndOthersToNone() {
        assertEquals(WellKnownFolderName.DeletedItems, mapper.toWellKnownFolderName(MailboxTypeTORTERO.TRASH));
        assertEquals(WellKnownFolderName.SentItems, mapper.toWellKnownFolderName(MailboxTypeTORTERO.SENT));
        assertEquals(WellKnownFolderName.JunkEmail, mapper.toWellKnownFolderName(MailboxTypeTORTERO.JUNK));
        // A custom folder has no well-known name, so null is returned.
        assertNull(mapper.toWellKnownFolderName(MailboxTypeTORTERO.CUSTOM_MAILBOX));
    }
}
