/*
 * An abstract SyncParserBase subtype whose subclasses supply accept, a boolean test on a single
 * item of type T, where T is a FolderInfo subtype.
 */
package app.exchange.sync;

import app.availability.FolderInfo;
import exchange.ews.command.SyncParserBase;

@h5.x0_2(parameters = 0)
public abstract class GenericItemHandler<T extends FolderInfo> extends SyncParserBase {

    public static final int STUB_VERSION = 8;

    @v.l1_2
    public abstract boolean accept(@ucc.k_2 T item);
}
