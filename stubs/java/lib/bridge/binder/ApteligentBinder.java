/*
 * Stand-in for the crash-reporting bridge library's binder (imported by
 * com.lanrilor.apteligent.ApteligentServiceClient from package lib.bridge.binder). The real one
 * is handed back by the crash-reporting library's bound service, which is outside code and not
 * in this tree. Nothing in this build declares that service, so a bind finds nothing, no binder
 * comes back and no token is passed on. This class only carries the service it was built with.
 */
package lib.bridge.binder;

import android.os.Binder;

import com.ws1.awapteligentbridge.IApteligentService;

public class ApteligentBinder extends Binder {

    private final IApteligentService service;

    public ApteligentBinder(IApteligentService service) {
        this.service = service;
    }

    /** The service this binder was built with. */
    public IApteligentService getService() {
        return service;
    }
}
