/*
 * Builds profile groups in code, adds typed parameters and a child group, and checks the bundle
 * that toNestedBundle produces. A subclass stores values of unknown types through insertCustom so
 * the test can see them. A second test feeds bundle-typed XML through BundleXmlParser and checks
 * that the values are URL-decoded and typed before they land in a nested bundle named after the
 * parameter.
 */
package profile.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

/** A console profile's typed settings turned into the bundles the app configures itself from. */
@RunWith(RobolectricTestRunner.class)
public class ProfileGroupTest {

    /**
     * insertCustom receives parameters of types the group does not handle. Here it stores
     * "type:value" so the test can tell it was called.
     */
    private static ProfileGroup group(String uuid) {
        return new ProfileGroup(uuid, "EmailSettings") {
            @Override
            public void insertCustom(Bundle settings, String valueType, String name, String value) {
                settings.putString(name, valueType + ":" + value);
            }
        };
    }

    @Test
    public void parmsTakeTheirTypesAndChildGroupsBecomeNestedBundles() throws Exception {
        ProfileGroup profile = group("root");
        profile.addParm("Server", "mail.example.com", "string");
        profile.addParm("SyncDays", "14", "Integer");
        // Type names match without regard to case, as "Integer" above shows. A value that is not a
        // number leaves no key at all.
        profile.addParm("Retries", "many", "integer");
        profile.addParm("AllowCopy", "TRUE", "boolean");
        // An unknown type name is passed to insertCustom.
        profile.addParm("Color", "blue", "colour");
        ProfileGroup child = group("child-1");
        // A null type is stored as a string.
        child.addParm("Signature", "Sent from work", null);
        profile.addChild(child);

        Bundle settings = profile.toNestedBundle();
        assertEquals("mail.example.com", settings.getString("Server"));
        assertEquals(14, settings.getInt("SyncDays"));
        assertFalse(settings.containsKey("Retries"));
        assertTrue(settings.getBoolean("AllowCopy"));
        assertEquals("colour:blue", settings.getString("Color"));
        // A child's settings go into a nested bundle keyed by the child's uuid.
        assertEquals("Sent from work", settings.getBundle("child-1").getString("Signature"));
    }

    /**
     * A bundle-typed value is XML that BundleXmlParser reads. The platform's Xml.parse needs the native
     * Expat parser, which the test host lacks; the JDK's namespace-aware SAX parser gives the same events.
     */
    @Test
    public void aBundleValueIsParsedWithDecodedStrings() throws Exception {
        Bundle settings = new Bundle();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        // Host carries a percent-encoded colon, and Port is typed integer. Note has no value
        // attribute, so its value comes from the element text.
        factory.newSAXParser().parse(new InputSource(new StringReader(
                "<bundle><parm name=\"Host\" value=\"proxy.example.com%3A8080\" type=\"string\"/>"
                        + "<parm name=\"Port\" value=\"8443\" type=\"integer\"/>"
                        + "<parm name=\"Note\" type=\"string\">a+b</parm></bundle>")),
                new BundleXmlParser("Proxy", settings, group("root")));
        Bundle proxy = settings.getBundle("Proxy");
        assertEquals("proxy.example.com:8080", proxy.getString("Host"));
        assertEquals(8443, proxy.getInt("Port"));
        // The plus sign decodes to a space, as in form URL decoding.
        assertEquals("a b", proxy.getString("Note"));
    }
}
