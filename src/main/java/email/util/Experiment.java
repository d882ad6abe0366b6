/*
 * Holds a named experiment with an integer variant and converts it to and from a JSON object with
 * "name" and "variant" keys. Identity rests on the name alone: equals compares names and hashCode
 * hashes the name, so setVariant can change the variant without affecting either. toString returns
 * the JSON form.
 */
package email.util;

import android.text.TextUtils;

import com.jalvidor.common.logging.LogTag;

import app.prefs.HashUtils;

import org.json.JSONObject;

import app.logging11.Logger2;

public final class Experiment {

    /**
     * Constants
     */
    public static final String TAG = LogTag.getLogTag() + "/Experiment";

    /**
     * Instance data
     */
    public final String name;
    public int variant;

    public Experiment(final String name, final int variant) {
        if (name == null) {
            throw new IllegalArgumentException("experiment name can not be null");
        }
        this.name = name;
        this.variant = variant;
    }

    /**
     * Returns null for a null or empty string and also when parsing fails, such as a missing key
     * or a variant that is not an integer; the failure is logged, not thrown.
     */
    public static Experiment fromJson(final String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        Experiment experiment = null;

        try {
            JSONObject experimentJson = new JSONObject(json);
            experiment = new Experiment(
                    experimentJson.getString("name"),
                    experimentJson.getInt("variant"));
        } catch (Exception e) {
            Logger2.warnWithThrowable(TAG, e, "Failed to create experiment from json");
        }

        return experiment;
    }

    public String getName() {
        return name;
    }

    public int getVariant() {
        return variant;
    }

    /**
     * If a put fails, the warning is logged and the JSON built so far is returned, which can lack
     * the variant.
     */
    public final String toJson() {

        JSONObject experiment = new JSONObject();
        try {
            experiment.put("name", name);
            experiment.put("variant", variant);
            return experiment.toString();
        } catch (Exception e) {
            Logger2.warnWithThrowable(TAG, e, "Failed to convert experiment to json");
            return experiment.toString();
        }

    }

    public void setVariant(final int variant) {
        this.variant = variant;
    }

    @Override
    public boolean equals(Object that) {

        boolean equals;
        if (that == this) {
            equals = true;
        } else if (!(that instanceof Experiment)) {
            equals = false;
        } else {
            Experiment another = (Experiment) that;
            equals = TextUtils.equals(name, another.name);
        }

        return equals;
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(name);
    }

    @Override
    public String toString() {
        return toJson();
    }
}
