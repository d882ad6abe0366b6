/*
 * Checks the binder side of the detector interface. A proxy wrapped around a stub passes the
 * stub's answer back through the binder, and asInterface hands back a local stub itself rather
 * than a proxy.
 */
package com.lanrilor.core.security.wizard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The compromise-detection service's answer, carried across its binder interface. */
@RunWith(RobolectricTestRunner.class)
public class SystemlessCompDetectorTest {

    /**
     * Builds a stub whose isSystemless returns the given fixed value, so both answers can be sent
     * through the proxy.
     */
    private static SystemlessCompDetector.SystemlessCompDetectorStub service(boolean systemless) {
        return new SystemlessCompDetector.SystemlessCompDetectorStub() {
            @Override
            public boolean isSystemless() {
                return systemless;
            }
        };
    }

    @Test
    public void theServicesAnswerCrossesTheBinderAndALocalServiceIsUsedDirectly() throws Exception {
        assertTrue(new SystemlessCompDetector.SystemlessCompDetectorStub.SystemlessCompDetectorProxy(service(true))
                .isSystemless());
        assertFalse(new SystemlessCompDetector.SystemlessCompDetectorStub.SystemlessCompDetectorProxy(service(false))
                .isSystemless());
        SystemlessCompDetector.SystemlessCompDetectorStub local = service(true);
        // A stub in the same process is returned unwrapped, so calls go straight to it.
        assertSame(local, SystemlessCompDetector.SystemlessCompDetectorStub.asInterface(local));
    }
}
