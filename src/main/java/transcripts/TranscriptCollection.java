package transcripts;

import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParseNode;
import com.microsoft.kiota.serialization.SerializationWriter;

import java.util.HashMap;
import java.util.Objects;
import java.util.function.Consumer;

import models.BaseDeltaResponse;
import models.CallTranscript;

import nullness.NonNull2;
import nullness.Nullable;

/**
 * Response body of the transcripts delta call: the inherited BaseDeltaResponse fields plus a
 * "value" list of CallTranscript.
 */
public class TranscriptCollection extends BaseDeltaResponse implements Parsable {
    /**
     * Creates a new instance of the appropriate class based on discriminator value
     * @param parseNode The parse node to use to read the discriminator value and create the object
     * @return a {@link TranscriptCollection}
     */
    @NonNull2
    public static TranscriptCollection createFromDiscriminatorValue(@NonNull2 final ParseNode parseNode) {
        Objects.requireNonNull(parseNode);
        // The discriminator is never read, so every node yields a plain TranscriptCollection.
        return new TranscriptCollection();
    }
    /**
     * The deserialization information for the current model
     * @return a Map<String,Consumer<ParseNode>>
     */
    @Override
    @NonNull2
    public java.util.Map<String, java.util.function.Consumer<ParseNode>> getFieldDeserializers() {
        // Starts from the parent's deserializers so inherited fields still parse; "value" is put
        // afterwards and so wins over any parent entry with that key.
        HashMap<String, Consumer<ParseNode>> deserializerMap = new HashMap<String, java.util.function.Consumer<ParseNode>>(super.getFieldDeserializers());
        deserializerMap.put("value", (node) -> { this.setValue(node.getCollectionOfObjectValues(CallTranscript::createFromDiscriminatorValue)); });
        return deserializerMap;
    }
    /**
     * Serializes information the current object
     * @param writer Serialization writer to use to serialize this model
     */
    @Override
    public void serialize(@NonNull2 final SerializationWriter writer) {
        Objects.requireNonNull(writer);
        // Inherited fields are written before "value".
        super.serialize(writer);
        writer.writeCollectionOfObjectValues("value", this.getValue());
    }
    /**
     * Gets the value property value.
     * @return a list<CallTranscript>
     */
    @Nullable
    public java.util.List<CallTranscript> getValue() {
        // The key "value" must stay the same here, in setValue, in the deserializer map and in
        // serialize.
        return this.backingStore.get("value");
    }
    /**
     * Sets the value property value.
     * @param value Value to set for the value property.
     */
    public void setValue(@Nullable final java.util.List<CallTranscript> value) {
        this.backingStore.set("value", value);
    }
}
