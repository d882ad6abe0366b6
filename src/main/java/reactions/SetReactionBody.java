package reactions;

import com.microsoft.kiota.serialization.AdditionalDataHolder;
import com.microsoft.kiota.serialization.SerializationWriter;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParseNode;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import nullability.NonNull2;
import nullability.Nullable;

import store.BackedModel;
import store.BackingStore;
import store.BackingStoreFactorySingleton;

/**
 * Request body model whose values, including additionalData, live in the backing store rather than
 * in fields.
 */
public class SetReactionBody implements AdditionalDataHolder, BackedModel, Parsable {
    @NonNull2
    public BackingStore backingStore;
    
    public SetReactionBody() {
        // Must run before replaceAdditionalData, which writes into this store; swapping the two
        // lines would throw a NullPointerException.
        this.backingStore = BackingStoreFactorySingleton.instance.createBackingStore();
        this.replaceAdditionalData(new HashMap<>());
    }
    
    /**
     * Creates a new instance of the appropriate class based on discriminator value
     * @param parseNode The parse node to use to read the discriminator value and create the object
     * @return a {@link SetReactionBody}
     */
    @NonNull2
    public static SetReactionBody createFromDiscriminatorValue(@NonNull2 final ParseNode parseNode) {
        // No discriminator is read; every node yields a plain SetReactionBody whose fields are
        // then filled through getFieldDeserializers.
        Objects.requireNonNull(parseNode);
        return new SetReactionBody();
    }
    
    /**
     * Gets the reactionType property value. The reactionType property
     * @return a {@link String}
     */
    @Nullable
    public String getReactionType() {
        return this.backingStore.get("reactionType");
    }

    /**
     * The deserialization information for the current model
     * @return a {@link Map<String, Consumer<ParseNode>>}
     */
    @Override
    @NonNull2
    public Map<String, Consumer<ParseNode>> getFieldDeserializers() {
        final HashMap<String, Consumer<ParseNode>> deserializerMap = new HashMap<String, Consumer<ParseNode>>(1);
        // The map key is the JSON property name and must match the name written in serialize.
        deserializerMap.put("reactionType", (node) -> {
            this.setReactionType(node.getStringValue());
        });
        return deserializerMap;
    }
    
    /**
     * Sets the additionalData property value. Stores additional data not described by the other properties.
     * @param value Value to set for the AdditionalData property.
     */
    public void replaceAdditionalData(@Nullable final Map<String, Object> value) {
        this.backingStore.set("additionalData", value);
    }
    
    /**
     * Sets the backingStore property value. Stores model information.
     * @param value Value to set for the BackingStore property.
     */
    public void replaceBackingStore(@NonNull2 final BackingStore value) {
        // Values already set stay in the old store; from here on the getters read only from the
        // new one.
        this.backingStore = Objects.requireNonNull(value);
    }
    
    /**
     * Sets the reactionType property value. The reactionType property
     * @param value Value to set for the reactionType property.
     */
    public void setReactionType(@Nullable final String value) {
        this.backingStore.set("reactionType", value);
    }
    
    /**
     * Serializes information the current object
     * @param writer Serialization writer to use to serialize this model
     */
    @Override
    public void serialize(@NonNull2 final SerializationWriter writer) {
        Objects.requireNonNull(writer);
        writer.writeStringValue("reactionType", this.getReactionType());
        writer.writeAdditionalData(this.getAdditionalData());
    }
    
    /**
     * Gets the additionalData property value. Stores additional data not described by the other properties.
     * @return a {@link Map<String, Object>}
     */
    @Override
    @NonNull2
    public Map<String, Object> getAdditionalData() {
        Map<String, Object> value = this.backingStore.get("additionalData");
        // Null after replaceAdditionalData(null) or after a fresh store from replaceBackingStore;
        // the new map is stored so changes to it persist.
        if(value == null) {
            value = new HashMap<>();
            this.replaceAdditionalData(value);
        }
        return value;
    }
    
    /**
     * Gets the backingStore property value. Stores model information.
     * @return a {@link BackingStore}
     */
    @Override
    @NonNull2
    public BackingStore getBackingStore() {
        return this.backingStore;
    }
}
