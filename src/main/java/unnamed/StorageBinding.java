/*
 * Holds an ExportDialogFragment, fixed at construction, as an EmptyMarker3 implementation.
 */
package unnamed;

import app.export.ExportDialogFragment;

public final class StorageBinding implements EmptyMarker3 {
   public final ExportDialogFragment storage;

   public StorageBinding(ExportDialogFragment flag) {
      this.storage = flag;
   }
}
