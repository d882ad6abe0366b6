package teams.reply;

import com.microsoft.kiota.serialization.AdditionalDataHolder;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParseNode;
import com.microsoft.kiota.serialization.SerializationWriter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import vm7.i42_2;

import yrb.b_2;
import yrb.d_2;

/**
 * Request body for the replyWithQuote action. Every property lives in the backing store under a
 * string key, and the deserializers, getters, setters and serialize all share those keys.
 */
public class ReplyWithQuoteRequestBody implements AdditionalDataHolder, yrb.a_2, Parsable  {
    /**
     * Stores model information.
     */
    @v4c.c_2
    public b_2 backingStore;
    
    /**
     * Instantiates a new {@link ReplyWithQuoteRequestBody} and sets the default values.
     */
    public ReplyWithQuoteRequestBody() {
        // The backing store has to be assigned before setAdditionalData runs, because that setter
        // writes into the store.
        this.backingStore = d_2.a.a();
        setAdditionalData(new HashMap<>());
    }

    /**
     * Creates a new instance of this class.
     * @param parseNode The parse node
     * @return a {@link ReplyWithQuoteRequestBody}
     */
    @v4c.c_2
    public static ReplyWithQuoteRequestBody createFromDiscriminatorValue(@v4c.c_2 final ParseNode parseNode) {
        // No discriminator is read, so every non-null node yields a new, empty body.
        Objects.requireNonNull(parseNode);
        return new ReplyWithQuoteRequestBody();
    }
    
    /**
     * The deserialization information for the current model
     * @return a {@link Map}
     */
    @Override
    @v4c.c_2
    public Map<String, Consumer<ParseNode>> getFieldDeserializers() {
        // The keys here must match the backing-store keys used by the getters and setters. The
        // capacity of 2 covers the two known fields.
        final HashMap<String, Consumer<ParseNode>> deserializerMap = new HashMap<String, Consumer<ParseNode>>(2);
        deserializerMap.put("messageIds", (n) -> { this.setMessageIds(n.getCollectionOfPrimitiveValues(String.class)); });
        // The nested reply message is built through the i42_2::U factory.
        deserializerMap.put("replyMessage", (n) -> { this.setReplyMessage(n.getObjectValue(i42_2::U)); });
        return deserializerMap;
    }

    /**
     * Gets the messageIds property value.
     * @return a {@link List}
     */
    @v4c.d_2
    public List<String>  getMessageIds() {
        return this.backingStore.get("messageIds");
    }

    /**
     * Gets the replyMessage property value.
     * @return a {@link i42_2}
     */
    @v4c.d_2
    public i42_2 getReplyMessage() {
        return this.backingStore.get("replyMessage");
    }

    /**
     * Sets the AdditionalData property value.
     * @param value Value to set for the AdditionalData property.
     */
    public void setAdditionalData(@v4c.d_2 final Map<String, Object> value) {
        this.backingStore.h("additionalData", value);
    }
    
    /**
     * Sets the backingStore property value. Stores model information.
     * @param value Value to set for the backingStore property.
     */
    public void setBackingStore(@v4c.c_2 final b_2 value) {
        // Null is rejected, so this setter can never leave the getters reading from a null store.
        Objects.requireNonNull(value);
        this.backingStore = value;
    }
    
    /**
     * The serialization information for the current model
     * @param writer Serialization writer to use to serialize this model
     */
    @Override
    public void serialize(@v4c.c_2 final SerializationWriter writer) {
        Objects.requireNonNull(writer);
        // Known fields are written first and any extra additional-data entries after them.
        writer.writeCollectionOfPrimitiveValues("messageIds", this.getMessageIds());
        writer.writeObjectValue("replyMessage", this.getReplyMessage());
        writer.writeAdditionalData(this.getAdditionalData());
    }
    
    /**
     * Sets the messageIds property value.
     * @param value Value to set for the messageIds property.
     */
    public void setMessageIds(@v4c.d_2 final List<String>  value) {
        this.backingStore.h("messageIds", value);
    }

    /**
     * Gets the additionalData property value, creating and storing an empty map if none is set.
     * @return a {@link Map<String, Object>}
     */
    @Override
    @v4c.c_2
    public Map<String, Object> getAdditionalData() {
        // The map is created on first access and stored, so later changes to the returned map are
        // kept in the backing store.
        final Map<String, Object> value = this.backingStore.get("additionalData");
        if(value == null) {
            final Map<String, Object> newValue = new HashMap<String, Object>();
            this.setAdditionalData(newValue);
            return newValue;
        }
        return value;
    }

    /**
     * Gets the backingStore property value. Stores model information.
     * @return a {@link b_2}
     */
    @Override
    @v4c.c_2
    public b_2 q() {
        return this.backingStore;
    }

    /**
     * Sets the replyMessage property value.
     * @param value Value to set for the replyMessage property.
     */
    public void setReplyMessage(@v4c.d_2 final i42_2 value) {
        this.backingStore.h("replyMessage", value);
    }
}
