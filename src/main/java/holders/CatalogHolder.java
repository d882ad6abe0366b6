package holders;

import catalog.CatalogSource;

/**
 * Holds the CatalogSource that app.email.inject.InteractorModule wraps on each request
 * (CatalogHolderFactory). Nothing in the tree reads it back yet.
 */
public final class CatalogHolder {
    public final CatalogSource source;

    public CatalogHolder(CatalogSource source) {
        this.source = source;
    }
}
