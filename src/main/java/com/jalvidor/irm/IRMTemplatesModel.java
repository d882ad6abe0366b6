package com.jalvidor.irm;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.email.R;

/**
 * One IRM (rights management) template the user can apply to a message: its server id, name and
 * description, as the template rows of the account hold them. The first entry of a template list
 * is the "no restriction" choice, made with {@link #IRMTemplatesModel(Context)}; it has no
 * template id. Parcelable, so that a loaded list survives in the saved state of its screen.
 */
public class IRMTemplatesModel implements Parcelable {

    @Nullable
    private final String templateId;
    @Nullable
    private final String templateName;
    @Nullable
    private final String templateDescription;

    /** The "no restriction" entry: no template id. */
    public IRMTemplatesModel(@NonNull Context context) {
        this(null, context.getString(R.string.irm_template_no_restriction),
                context.getString(R.string.irm_template_no_restriction_description));
    }

    public IRMTemplatesModel(@Nullable String templateId, @Nullable String templateName,
            @Nullable String templateDescription) {
        this.templateId = templateId;
        this.templateName = templateName;
        this.templateDescription = templateDescription;
    }

    protected IRMTemplatesModel(@NonNull Parcel in) {
        templateId = in.readString();
        templateName = in.readString();
        templateDescription = in.readString();
    }

    @Nullable
    public String getTemplateId() {
        return templateId;
    }

    @Nullable
    public String getTemplateName() {
        return templateName;
    }

    @Nullable
    public String getTemplateDescription() {
        return templateDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(templateId);
        dest.writeString(templateName);
        dest.writeString(templateDescription);
    }

    public static final Creator<IRMTemplatesModel> CREATOR = new Creator<IRMTemplatesModel>() {
        @Override
        public IRMTemplatesModel createFromParcel(Parcel in) {
            return new IRMTemplatesModel(in);
        }

        @Override
        public IRMTemplatesModel[] newArray(int size) {
            return new IRMTemplatesModel[size];
        }
    };

    @Override
    @NonNull
    public String toString() {
        return "IRMTemplatesModel{" + templateId + ", " + templateName + "}";
    }
}
