package graph.workbook.functions;

import com.microsoft.kiota.serialization.AdditionalDataHolder;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParseNode;
import com.microsoft.kiota.serialization.SerializationWriter;
import com.microsoft.kiota.serialization.v0_2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import yrb.b_2;

/**
 * Request body for cumPrinc. Every field, including additionalData, lives in backingStore rather
 * than in Java fields, so swapping the store swaps all values at once.
 */
public class CumPrincRequestBody implements AdditionalDataHolder, Parsable, yrb.a_2 {
    /** Stores model information. */
    @v4c.c_2
    public b_2 backingStore;

    /**
     * Instantiates a new cumPrincRequestBody and sets the default values.
     */
    public CumPrincRequestBody() {
        this.backingStore = yrb.d_2.a.a();
        // Stores an empty map so additionalData is present from construction.
        this.setAdditionalData(new HashMap<>());
    }
    /**
     * Creates a new instance of the appropriate class based on discriminator value
     * @param parseNode The parse node to use to read the discriminator value and create the object
     * @return a {@link CumPrincRequestBody}
     */
    @v4c.c_2
    public static CumPrincRequestBody createFromDiscriminatorValue(@v4c.c_2 final ParseNode parseNode) {
        // The node is only null-checked; no discriminator is read, so every payload yields this
        // type.
        Objects.requireNonNull(parseNode);
        return new CumPrincRequestBody();
    }
    /**
     * Gets the endPeriod property value. The endPeriod property
     * @return a {@link v0_2}
     */
    @v4c.d_2
    public v0_2 getEndPeriod() {
        return this.backingStore.get("endPeriod");
    }
    /**
     * Gets the nper property value. The nper property
     * @return a {@link v0_2}
     */
    @v4c.d_2
    public v0_2 getNper() {
        return this.backingStore.get("nper");
    }
    /**
     * Gets the pv property value. The pv property
     * @return a {@link v0_2}
     */
    @v4c.d_2
    public v0_2 getPv() {
        return this.backingStore.get("pv");
    }
    /**
     * Gets the rate property value. The rate property
     * @return a {@link v0_2}
     */
    @v4c.d_2
    public v0_2 getRate() {
        return this.backingStore.get("rate");
    }
    /**
     * Gets the startPeriod property value. The startPeriod property
     * @return a {@link v0_2}
     */
    @v4c.d_2
    public v0_2 getStartPeriod() {
        return this.backingStore.get("startPeriod");
    }
    /**
     * Gets the type property value. The type property
     * @return a {@link v0_2}
     */
    @v4c.d_2
    public v0_2 getType() {
        return this.backingStore.get("type");
    }
    /**
     * The deserialization information for the current model
     * @return a {@link Map<String, Consumer<ParseNode>>}
     */
    @Override
    @v4c.c_2
    public Map<String, Consumer<ParseNode>> getFieldDeserializers() {
        // Initial capacity 6 rounds to a table of 8 with threshold 8 × 0.75 = 6, so the six
        // entries fit without rehashing. Keys must match the names serialize writes.
        final HashMap<String, Consumer<ParseNode>> deserializerMap = new HashMap<String, Consumer<ParseNode>>(6);
        deserializerMap.put("endPeriod", (n) -> { this.setEndPeriod(n.getObjectValue(v0_2::a)); });
        deserializerMap.put("nper", (n) -> { this.setNper(n.getObjectValue(v0_2::a)); });
        deserializerMap.put("pv", (n) -> { this.setPv(n.getObjectValue(v0_2::a)); });
        deserializerMap.put("rate", (n) -> { this.setRate(n.getObjectValue(v0_2::a)); });
        deserializerMap.put("startPeriod", (n) -> { this.setStartPeriod(n.getObjectValue(v0_2::a)); });
        deserializerMap.put("type", (n) -> { this.setType(n.getObjectValue(v0_2::a)); });
        return deserializerMap;
    }
    /**
     * Gets the additionalData property value, creating an empty map when it is unset.
     * @return a {@link Map<String, Object>}
     */
    @Override
    @v4c.c_2
    public Map<String, Object> getAdditionalData() {
        final Map<String, Object> value = (Map<String, Object>)this.backingStore.get("additionalData");
        // A stored null, for example after setAdditionalData(null), is replaced by a new empty map
        // that is also stored, so callers never see null.
        if(value == null) {
            final Map<String, Object> newValue = new HashMap<>();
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
     * Serializes information the current object
     * @param writer Serialization writer to use to serialize this model
     */
    @Override
    public void serialize(@v4c.c_2 final SerializationWriter writer) {
        // A null writer fails before any field is written.
        Objects.requireNonNull(writer);
        // The six fields are written in a fixed order, with additionalData last.
        writer.writeObjectValue("endPeriod", this.getEndPeriod());
        writer.writeObjectValue("nper", this.getNper());
        writer.writeObjectValue("pv", this.getPv());
        writer.writeObjectValue("rate", this.getRate());
        writer.writeObjectValue("startPeriod", this.getStartPeriod());
        writer.writeObjectValue("type", this.getType());
        // Goes through the getter, so a null stored map is written as empty and saved back.
        writer.writeAdditionalData(this.getAdditionalData());
    }
    /**
     * Sets the additionalData property value.
     * @param value Value to set for the AdditionalData property.
     */
    public void setAdditionalData(@v4c.d_2 final Map<String, Object> value) {
        // Accepts null; the next getAdditionalData call then stores an empty map instead.
        this.backingStore.h("additionalData", value);
    }
    /**
     * Sets the backingStore property value. Stores model information.
     * @param value Value to set for the BackingStore property.
     */
    public void setBackingStore(@v4c.c_2 final b_2 value) {
        // Null is rejected because every getter and setter dereferences backingStore.
        Objects.requireNonNull(value);
        this.backingStore = value;
    }
    /**
     * Sets the endPeriod property value. The endPeriod property
     * @param value Value to set for the endPeriod property.
     */
    public void setEndPeriod(@v4c.d_2 final v0_2 value) {
        // Setters write only to backingStore. The deserializers in getFieldDeserializers call
        // them, so parsed values land there too.
        this.backingStore.h("endPeriod", value);
    }
    /**
     * Sets the nper property value. The nper property
     * @param value Value to set for the nper property.
     */
    public void setNper(@v4c.d_2 final v0_2 value) {
        this.backingStore.h("nper", value);
    }
    /**
     * Sets the pv property value. The pv property
     * @param value Value to set for the pv property.
     */
    public void setPv(@v4c.d_2 final v0_2 value) {
        this.backingStore.h("pv", value);
    }
    /**
     * Sets the rate property value. The rate property
     * @param value Value to set for the rate property.
     */
    public void setRate(@v4c.d_2 final v0_2 value) {
        this.backingStore.h("rate", value);
    }
    /**
     * Sets the startPeriod property value. The startPeriod property
     * @param value Value to set for the startPeriod property.
     */
    public void setStartPeriod(@v4c.d_2 final v0_2 value) {
        this.backingStore.h("startPeriod", value);
    }
    /**
     * Sets the type property value. The type property
     * @param value Value to set for the type property.
     */
    public void setType(@v4c.d_2 final v0_2 value) {
        this.backingStore.h("type", value);
    }
}
