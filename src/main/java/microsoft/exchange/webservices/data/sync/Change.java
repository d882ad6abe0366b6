package microsoft.exchange.webservices.data.sync;

import microsoft.exchange.webservices.data.attribute.EditorBrowsable;
import microsoft.exchange.webservices.data.core.enumeration.attribute.EditorBrowsableState;
import microsoft.exchange.webservices.data.core.enumeration.sync.ChangeType;
import microsoft.exchange.webservices.data.core.exception.service.local.ServiceLocalException;
import microsoft.exchange.webservices.data.core.service.ServiceObject;
import microsoft.exchange.webservices.data.property.complex.ServiceId;

/**
 * Represents a generic change.
 */
@EditorBrowsable(state = EditorBrowsableState.Never)
public abstract class Change {

    private ChangeType changeType;
    private ServiceId id;

    /**
     * May be null. While it is null, getId returns the id field instead.
     */
    private ServiceObject serviceObject;

    /**
     * @return the type of this change.
     */
    public ChangeType getChangeType() {
        return changeType;
    }

    /**
     * Creates the service Id.
     *
     * @return the Service Id.
     */
    public abstract ServiceId createId();

    /**
     * @return the id of the service object that this change applies to, or the stored id if there is none.
     * @throws ServiceLocalException on error
     */
    public ServiceId getId() throws ServiceLocalException {

        // A set service object takes precedence, so setId has no effect on getId until the service
        // object is cleared.
        if (this.getServiceObject() != null) {
            // This call is the only source of the ServiceLocalException declared by getId.
            return this.getServiceObject().getId();
        } else {
            return this.id;
        }
    }

    /**
     * @return the service object that this change applies to, may be null.
     */
    public ServiceObject getServiceObject() {
        return this.serviceObject;
    }

    /**
     * @param changeType the type of change
     */
    public void setChangeType(ChangeType changeType) {
        this.changeType = changeType;
    }

    /**
     * @param id the service Id
     */
    public void setId(ServiceId id) {
        this.id = id;
    }

    /**
     * @param serviceObject the serviceObject
     */
    public void setServiceObject(ServiceObject serviceObject) {
        this.serviceObject = serviceObject;
    }


}
