package replies;

import com.microsoft.kiota.serialization.AdditionalDataHolder;
import com.microsoft.kiota.serialization.SerializationWriter;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParseNode;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import models.ItemModel;

import store.BackedModel;
import store.BackingStore;
import store.BackingStoreFactorySingleton;

import nullability.NonNull2;
import nullability.Nullable;

/**
 * Request body for creating a reply; values, including additionalData, live in the backing store
 * rather than in fields.
 */
public class CreateReplyBody implements AdditionalDataHolder, BackedModel, Parsable {
    @NonNull2
    public BackingStore backingStore;
    
    public CreateReplyBody() {
        // Must come before replaceAdditionalData, which writes into this store.
        this.backingStore = BackingStoreFactorySingleton.instance.createBackingStore();
        this.replaceAdditionalData(new HashMap<>());
    }
    
    /**
     * Creates a new instance of the appropriate class based on discriminator value
     * @param parseNode The parse node to use to read the discriminator value and create the object
     * @return a {@link CreateReplyBody}
     */
    @NonNull2
    public static CreateReplyBody createFromDiscriminatorValue(@NonNull2 final ParseNode parseNode) {
        // Ignores the discriminator and always returns a plain CreateReplyBody.
        Objects.requireNonNull(parseNode);
        return new CreateReplyBody();
    }
    
    /**
     * The deserialization information for the current model
     * @return a {@link Map<String, Consumer<ParseNode>>}
     */
    @Override
    @NonNull2
    public Map<String, Consumer<ParseNode>> getFieldDeserializers() {
        final HashMap<String, Consumer<ParseNode>> deserializerMap = new HashMap<String, Consumer<ParseNode>>(2);
        // Wire names are capitalised ("Comment", "Message") while the backing store keys are
        // lowercase; the two sets are independent, and these keys must match the names in
        // serialize.
        deserializerMap.put("Comment", (node) -> {
            this.setComment(node.getStringValue());
        });
        deserializerMap.put("Message", (node) -> {
            // The nested object is built through ItemModel's own factory, so its fields follow
            // that model's deserializers.
            this.setMessage(node.getObjectValue(ItemModel::createFromDiscriminatorValue));
        });
        return deserializerMap;
    }
    
    /**
     * Gets the comment property value. The Comment property
     * @return a {@link String}
     */
    @Nullable
    public String getComment() {
        return this.backingStore.get("comment");
    }
    
    /**
     * Gets the message property value. The Message property
     * @return a {@link ItemModel}
     */
    @Nullable
    public ItemModel getMessage() {
        return this.backingStore.get("message");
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
        // Values already set remain in the old store; getters read only from the new one.
        this.backingStore = Objects.requireNonNull(value);
    }
    
    /**
     * Serializes information the current object
     * @param writer Serialization writer to use to serialize this model
     */
    @Override
    public void serialize(@NonNull2 final SerializationWriter writer) {
        Objects.requireNonNull(writer);
        writer.writeStringValue("Comment", this.getComment());
        // A null message is passed to the writer as null.
        writer.writeObjectValue("Message", this.getMessage());
        writer.writeAdditionalData(this.getAdditionalData());
    }
    
    /**
     * Sets the comment property value. The Comment property
     * @param value Value to set for the comment property.
     */
    public void setComment(@Nullable final String value) {
        this.backingStore.set("comment", value);
    }
    
    /**
     * Gets the additionalData property value. Stores additional data not described by the other properties.
     * @return a {@link Map<String, Object>}
     */
    @Override
    @NonNull2
    public Map<String, Object> getAdditionalData() {
        Map<String, Object> value = this.backingStore.get("additionalData");
        // Null after replaceAdditionalData(null) or a new store; the fresh map is stored so edits
        // callers make to it persist.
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
    
    /**
     * Sets the message property value. The Message property
     * @param value Value to set for the message property.
     */
    public void setMessage(@Nullable final ItemModel value) {
        this.backingStore.set("message", value);
    }
}
