package org.spongycastle.mail.smime;

import java.io.IOException;
import java.io.InputStream;

import javax.mail.MessagingException;
import javax.mail.Part;

import org.spongycastle.cms.CMSEnvelopedData;
import org.spongycastle.cms.CMSException;

/**
 * Stand-in for the S/MIME enveloped message of the Bouncy Castle (spongycastle) mail module, which
 * no registry serves under this package: a small working replacement that reads the CMS enveloped
 * data from the content of an S/MIME part (its transfer encoding undone), so that its recipient
 * infos can be matched and decrypted with the spongycastle CMS classes.
 */
public class SMIMEEnveloped extends CMSEnvelopedData {

    public SMIMEEnveloped(Part message) throws MessagingException, CMSException {
        super(contentOf(message));
    }

    private static InputStream contentOf(Part part) throws MessagingException {
        try {
            return part.getInputStream();
        } catch (IOException e) {
            throw new MessagingException("can't read the enveloped content", e);
        }
    }
}
