/*
 * Request body for a patch-content call. It keeps a list of PatchCommand values and any unmapped
 * properties in a BackingStore under the keys "commands" and "additionalData". Deserialization
 * fills the commands through getFieldDeserializers, and serialize writes the commands followed by
 * the additional data. Calling setBackingStore replaces the store, so values held in the old store
 * are no longer seen.
 */
package onenote.patch;

import com.microsoft.kiota.serialization.AdditionalDataHolder;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParseNode;
import com.microsoft.kiota.serialization.SerializationWriter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import models.PatchCommand;

import store.BackedModel;
import store.BackingStore;
import store.BackingStoreFactoryRegistry;

public class PatchContentRequestBody implements AdditionalDataHolder, BackedModel, Parsable {
  @nullness.NonNull2
  public BackingStore backingStore = BackingStoreFactoryRegistry.INSTANCE.createBackingStore();

  public PatchContentRequestBody() {
    // Seeding an empty map means a fresh instance already has additional data stored.
    this.setAdditionalData(new HashMap<>());
  }

  @nullness.NonNull2
  public static PatchContentRequestBody createFromDiscriminatorValue(
      @nullness.NonNull2 final ParseNode parseNode) {
    Objects.requireNonNull(parseNode);
    // The parse node is only null-checked here, and fields are filled later through
    // getFieldDeserializers.
    return new PatchContentRequestBody();
  }

  @nullness.Nullable
  public List<PatchCommand> getCommands() {
    return this.backingStore.get("commands");
  }

  @Override
  @nullness.NonNull2
  public Map<String, Consumer<ParseNode>> getFieldDeserializers() {
    final HashMap<String, Consumer<ParseNode>> deserializerMap = new HashMap<String, Consumer<ParseNode>>(1);
    // Only the "commands" property is mapped, as a collection of PatchCommand objects.
    deserializerMap.put("commands", (n) -> { this.setCommands(n.getCollectionOfObjectValues(PatchCommand::createFromDiscriminatorValue)); });
    return deserializerMap;
  }

  public void setAdditionalData(@nullness.Nullable final Map<String, Object> value) {
      this.backingStore.set("additionalData", value);
  }

  public void setBackingStore(@nullness.NonNull2 final BackingStore value) {
    this.backingStore = Objects.requireNonNull(value);
  }

  public void setCommands(@nullness.Nullable final List<PatchCommand> value) {
      this.backingStore.set("commands", value);
  }

  @Override
  public void serialize(@nullness.NonNull2 final SerializationWriter writer) {
    Objects.requireNonNull(writer);
      writer.writeCollectionOfObjectValues("commands", this.getCommands());
      writer.writeAdditionalData(this.getAdditionalData());
  }

  @Override
  @nullness.NonNull2
  public Map<String, Object> getAdditionalData() {
    final Map<String, Object> value = this.backingStore.get("additionalData");
    // A missing map, for example after setAdditionalData(null) or a store swap, is replaced by a
    // new empty one. That map is stored, so later calls return the same instance.
    if(value == null) {
      final Map<String, Object> newValue = new HashMap<String, Object>();
      this.setAdditionalData(newValue);
      return newValue;
    }
    return value;
  }

  @Override
  @nullness.NonNull2
  public BackingStore getBackingStore() {
    return this.backingStore;
  }
}
