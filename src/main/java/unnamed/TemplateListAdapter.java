/*
 * RecyclerView adapter for the template picker of one document type. The constructor reads
 * thumbnail drawable ids from a typed-array resource and template paths from the assets folder,
 * and both lists are read at the same position when a row is bound. Position 0 is always view type
 * 0 with the blank layout, and later positions use the template layout. Binding passes each holder
 * the drawable id, the path and the owner activity.
 */
package unnamed;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.office.template.TemplateActivity;
import com.privenex.branovex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import util.ListUtils;

public final class TemplateListAdapter extends RecyclerView.Adapter {
    public final TemplateActivity activity;
    public ArrayList itemIds;
    public final List itemPaths;
    /**
     * 5 selects slide templates, 6 sheet templates, and any other value word templates, for both
     * drawables and asset folders.
     */
    public final int documentType;
    public final TemplateActivity owner;

    public TemplateListAdapter(TemplateActivity activity, int documentType, TemplateActivity owner) {
        this.activity = activity;
        this.documentType = documentType;
        this.owner = owner;
        this.itemIds = new ArrayList();

        int drawableArrayId = resolveDrawableArrayId(documentType);
        ArrayList availableIds = new ArrayList();
        TypedArray typedArray = activity.getResources().obtainTypedArray(drawableArrayId);
        typedArray.getClass();
        int length = typedArray.length();

        for (int i = 0; i < length; ++i) {
            // Entries with no resource give the default -1 and are skipped, so itemIds can be
            // shorter than the typed array.
            int resourceId = typedArray.getResourceId(i, -1);
            if (resourceId > 0) {
                availableIds.add(resourceId);
            }
        }

        // The typed array is recycled once read so its backing storage is returned.
        typedArray.recycle();

        // Slides ship two "New Slide" thumbnails; keep only the one matching the device language
        if (this.documentType == 5 && availableIds.size() > 1) {
            // Example: with ids [A, B], a Korean default language keeps [A] and any other language
            // keeps [B].
            int removeIndex = Locale.getDefault().getLanguage().equals(Locale.KOREAN.getLanguage()) ? 1 : 0;
            availableIds.remove(removeIndex);
        }

        this.itemIds = availableIds;
        // Paths must line up one to one with itemIds, since getItemCount counts itemIds while
        // onBindViewHolder also reads itemPaths at each position.
        this.itemPaths = this.loadTemplatePaths();
    }

    private static int resolveDrawableArrayId(int documentType) {
        switch (documentType) {
            case 5:
                return R.array.template_slide_drawable;
            case 6:
                return R.array.template_sheet_drawable;
            default:
                return R.array.template_word_drawable;
        }
    }

    @Override
    public int getItemCount() {
        return this.itemIds.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    public String getFolderPrefix() {
        switch (this.documentType) {
            case 5:
                return "slide/";
            case 6:
                return "sheet/";
            default:
                return "word/";
        }
    }

    public List loadTemplatePaths() {
        try {
            // Locale.ENGLISH prints as "en", so the folder is for example "sheet/en".
            String localeFolder = getFolderPrefix() + Locale.ENGLISH;
            List assetPaths = null;
            AssetManager assetManager;
            if (this.activity != null) {
                Resources resources = this.activity.getResources();
                if (resources != null) {
                    assetManager = resources.getAssets();
                    if (assetManager != null) {
                        String[] paths = assetManager.list(localeFolder);
                        if (paths != null) {
                            assetPaths = ListUtils.toMutableList(paths);
                            if (assetPaths != null) {
                                if (this.documentType == 5) {
                                    // For slides the New Slide file is moved to the front, taken
                                    // from the "ko" folder on a Korean device and from the English
                                    // folder otherwise.
                                    if (assetPaths.contains("New Slide.pptx")) {
                                        assetPaths.remove("New Slide.pptx");
                                        String language = Locale.getDefault().getLanguage();
                                        if (language.equals(Locale.KOREAN.getLanguage())) {
                                            assetPaths.add(0, getFolderPrefix() + Locale.KOREAN + "/New Slide.pptx");
                                        } else {
                                            assetPaths.add(0, localeFolder + "/New Slide.pptx");
                                        }
                                    }
                                } else {
                                    // Other types get a "Blank" entry at index 0 to match the
                                    // blank row at position 0.
                                    assetPaths.add(0, localeFolder + "/Blank");
                                }

                                int count = assetPaths.size();
                                // Index 0 already holds a full path, so prefixing starts at 1;
                                // sheet names [a.xlsx] become [sheet/en/Blank, sheet/en/a.xlsx].
                                for (int i = 1; i < count; ++i) {
                                    assetPaths.set(i, localeFolder + "/" + assetPaths.get(i));
                                }
                                return assetPaths;
                            }
                        }
                    }
                }
            }

            // An absent activity, resources, asset manager or listing yields an empty path list.
            return new ArrayList();
        } catch (Throwable throwable) {
            // Checked exceptions such as IOException from AssetManager.list are rethrown unchanged
            // without a throws clause.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TemplateViewHolder templateViewHolder = (TemplateViewHolder) holder;
        templateViewHolder.getClass();
        Object itemId = this.itemIds.get(position);
        itemId.getClass();
        // The id is stored boxed in a raw list, so it is unboxed through Number.
        int drawableResId = ((Number) itemId).intValue();
        String path = (String) this.itemPaths.get(position);
        templateViewHolder.bind(templateViewHolder, drawableResId, path, this.owner);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parent.getClass();
        View itemView;
        // View type 0, given only to position 0, gets the blank layout and holder.
        if (viewType == 0) {
            itemView = LayoutInflater.from(this.activity).inflate(R.layout.item_blank, parent, false);
            itemView.getClass();
            return new TemplateBlankViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(this.activity).inflate(R.layout.item_template, parent, false);
            itemView.getClass();
            return new TemplateViewHolder(itemView);
        }
    }

    // Rethrows checked exceptions (e.g. from AssetManager.list) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics erase T, so this cast is never checked at runtime and the original throwable
        // propagates as itself.
        throw (T) thrown;
    }
}
