package com.jalvidor.emailcommon;

import android.text.TextUtils;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.utils.Objects;

import org.json.JSONObject;

/**
 * An individual experiment or more specifically "test" which can contain multiple
 * variants.
 */
public final class Experiment {

    private static final String TAG = LogTag.getLogTag() + "/Experiment";

    private final String name;
    /**
     * Mutable, but not part of equals or hashCode, so changing it keeps an experiment's place in a
     * hash set.
     */
    private int variant;

    /**
     * Constructor.
     *
     * @param name The name of the experiment
     * @param variant The variant to which the user has been assigned.
     */
    public Experiment(String name, int variant){
        if (name == null) throw new IllegalArgumentException("experiment name can not be null");
        this.name = name;
        this.variant = variant;
    }

    /**
     * Using this only when necessary such as for logging. Always should use the Experiment name.
     */
    public int getVariant() {
        return variant;
    }

    public String getName() {
        return name;
    }

    public void setVariant(int variant) {
        this.variant = variant;
    }

    /**
     * Serializes an experiment to JSON which can be used for storage.
     * @return The JSON representation of the experiment.
     */
    private String toJson() {
        // If a put fails, the partial object is still returned.
        final JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("variant", variant);
        } catch (Exception e) {
            LogUtils.debug(TAG, "Failed to convert experiment to json", e);
        }
        return json.toString();
    }

    /**
     * Creates an experiment from JSON.
     *
     * @param json The JSON representation of an experiment.
     * @return The experiment or null if the {@code json} could not be deserialized.
     */
    public static Experiment fromJson(final String json) {
        Experiment experiment = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                final JSONObject jsonObj = new JSONObject(json);
                // Returns null for empty input, malformed JSON or a missing name or variant key.
                // The failure is only logged.
                final String name = jsonObj.getString("name");
                final int variant = jsonObj.getInt("variant");
                experiment = new Experiment(name, variant);
            } catch (Exception e) {
                LogUtils.debug(TAG, "Failed to create experiment from json", e);
            }
        }
        return experiment;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof Experiment)) return false;
        final Experiment experiment = (Experiment)obj;

        // Identity is the name alone, compared case-sensitively. A set therefore holds at most one
        // experiment per name, whatever its variant.
        return TextUtils.equals(this.name, experiment.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    @Override
    public String toString() {
        // This is the persisted form written by ExperimentManager, so changing the output changes
        // the stored data.
        return toJson();
    }
}
