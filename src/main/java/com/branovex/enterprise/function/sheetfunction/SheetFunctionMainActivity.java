/*
 * Shows a sheet-function picker made of five shortcut image buttons and a list of function
 * categories. Tapping a shortcut finishes at once with a result carrying is_list_item false and
 * item_index taken from the button's tag. Picking a category opens SheetFunctionSubActivity with
 * the row index as "type". When that activity returns OK with a bundle under EXTRA_INTENT, the
 * bundle is marked is_list_item true and passed on as this activity's own result. Night-mode and
 * locale changes repaint colors and icons and reload strings in place instead of recreating views.
 */
package com.branovex.enterprise.function.sheetfunction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.branovex.enterprise.extensions.ContextExKt;

import app.activity.PermissionLauncher;

import annotations.NonNull2;

import contracts.ActivityContracts;

import unnamed.SheetFunctionListener;
import unnamed.SheetListAdapter;
import unnamed.BaseCloseActivity;

import resources.DrawableLoader;

public final class SheetFunctionMainActivity extends BaseCloseActivity implements View.OnClickListener, SheetFunctionListener {

    public ImageButton avgButton;
    public ImageButton countButton;
    public ImageButton sumButton;
    public View toolbarDivider;
    public SheetListAdapter adapter;
    public LinearLayout linearLayout;
    public View divider;
    public Toolbar toolbar;
    /**
     * Night-mode bits last applied. It starts at 0, so the first configuration change that reports
     * night on or off differs from it and triggers a repaint when dark mode is enabled.
     */
    public int uiMode;
    public ImageButton maxButton;
    public ImageButton minButton;

    /**
     * Finishes without calling setResult, so the caller gets the default canceled result.
     */
    public final View.OnClickListener navigationClickListener = v -> finish();
    /**
     * Registered as a field, during construction and before onCreate; results from the category
     * screen arrive in handleActivityResult.
     */
    public final PermissionLauncher activityLauncher = registerForActivityResult(new ActivityContracts.StartForResult(), this::handleActivityResult);

    /**
     * Relays the function picked on the category screen back to this activity's caller.
     */
    private final void handleActivityResult(ActivityResult result) {
        result.getClass();
        if (result.getResultCode() == Activity.RESULT_OK) {
            // The chosen function's bundle is nested under EXTRA_INTENT, which is where
            // SheetFunctionSubActivity.fill stores it.
            Bundle bundle = result.getData() == null || result.getData() == null ? null : result.getData().getBundleExtra(Intent.EXTRA_INTENT);
            if (bundle != null) {
                // Marks the result as coming from the list, so the caller can tell it apart from a
                // shortcut button result.
                bundle.putBoolean("is_list_item", true);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                // On a non-OK result or a missing bundle, nothing happens and the picker stays
                // open for another choice.
                finish();
            }
        }
    }

    /**
     * Called by the adapter when a category row is tapped. selectedType is the row index in
     * sheet_function_list, which the sub-activity maps to a category (0 all, 1 recent, and so on).
     */
    @Override
    public final void onFunctionSelected(int selectedType) {
        Intent intent = new Intent(getApplicationContext(), SheetFunctionSubActivity.class);
        intent.putExtra("type", selectedType);
        activityLauncher.launch(intent);
    }

    @Override
    public void onClick(@NonNull2 View v) {
        v.getClass();
        // Each shortcut button's tag must hold an integer as text. For example, tag "2" gives
        // item_index 2; a missing or non-numeric tag makes this line throw.
        int id = Integer.parseInt(v.getTag().toString());
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_list_item", false);
        bundle.putInt("item_index", id);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        newConfig.getClass();
        super.onConfigurationChanged(newConfig);
        // Keeps only the night bits. For example, 0x21 (night yes plus normal type) gives 0x20.
        final int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Repaints only when the night bits really changed and dark mode is supported. Otherwise
        // the stored mode is not updated either.
        if (uiMode != newUiMode && B2BConfig.USE_DarkMode()) {
            uiMode = newUiMode;
            setStatusBarForEdge(ContextExKt.getColorFromAttr(this, R.attr.colorPrimaryDark));
            // Colors and drawables below are read from the application context, so they resolve
            // against the new night setting.
            Context context = getApplicationContext();
            if (context != null) {
                if (toolbar != null) {
                    toolbar.setTitleTextColor(context.getColor(R.color.actionbar_title_edit_color));
                }

                if (linearLayout != null) {
                    linearLayout.setBackgroundColor(context.getColor(R.color.sdk_activity_bg));
                }

                if (toolbar != null) {
                    toolbar.setBackgroundColor(context.getColor(R.color.office_theme_sheet_color_primary));
                }

                if (toolbarDivider != null) {
                    toolbarDivider.setBackgroundColor(context.getColor(R.color.actionbar_divider));
                }

                if (divider != null) {
                    divider.setBackgroundColor(context.getColor(R.color.sheet_function_divider));
                }

                // Icons are reloaded rather than kept, so night-specific drawable variants take
                // effect.
                if (sumButton != null) {
                    sumButton.setImageDrawable(DrawableLoader.getDrawable(context, R.drawable.p7_rb_btn_fxsum));
                }

                if (avgButton != null) {
                    avgButton.setImageDrawable(DrawableLoader.getDrawable(context, R.drawable.p7_rb_btn_fxavg));
                }

                if (countButton != null) {
                    countButton.setImageDrawable(DrawableLoader.getDrawable(context, R.drawable.p7_rb_btn_fxcount));
                }

                if (maxButton != null) {
                    maxButton.setImageDrawable(DrawableLoader.getDrawable(context, R.drawable.p7_rb_btn_fxmax));
                }

                if (minButton != null) {
                    minButton.setImageDrawable(DrawableLoader.getDrawable(context, R.drawable.p7_rb_btn_fxmin));
                }

                // Resetting the selector background picks up the pressed-state colors for the new
                // mode.
                if (sumButton != null) {
                    sumButton.setBackgroundResource(R.drawable.sheet_list_selector_bg);
                }
                if (avgButton != null) {
                    avgButton.setBackgroundResource(R.drawable.sheet_list_selector_bg);
                }
                if (countButton != null) {
                    countButton.setBackgroundResource(R.drawable.sheet_list_selector_bg);
                }
                if (maxButton != null) {
                    maxButton.setBackgroundResource(R.drawable.sheet_list_selector_bg);
                }
                if (minButton != null) {
                    minButton.setBackgroundResource(R.drawable.sheet_list_selector_bg);
                }
            }
            if (adapter != null) {
                // Rebinds every row so the adapter recolors its items.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the adapter's category names with the newly localized array and rebinds the rows.
     * The toolbar title is reloaded because it was set once from a resource.
     */
    @Override
    public final void onLocaleChanged(int locale) {
        super.onLocaleChanged(locale);
        if (adapter != null) {
            String[] items = adapter.context.getResources().getStringArray(R.array.sheet_function_list);
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }
        if (toolbar != null) {
            toolbar.setTitle(R.string.dm_function);
        }
    }

    /**
     * Each view lookup is null-checked before use, except the RecyclerView, which the layout must
     * contain.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sheet_function_main_activity);
        linearLayout = (LinearLayout) findViewById(R.id.sheet_function_linear_layout);
        toolbar = (Toolbar) findViewById(R.id.dialog_fragment_toolbar);
        toolbarDivider = this.findViewById(R.id.dialog_fragment_toolbar_divider);
        divider = this.findViewById(R.id.sheet_function_divider);
        sumButton = (ImageButton) this.findViewById(R.id.sheet_function_button_sum);
        avgButton = (ImageButton) this.findViewById(R.id.sheet_function_button_avg);
        countButton = (ImageButton) this.findViewById(R.id.sheet_function_button_count);
        maxButton = (ImageButton) this.findViewById(R.id.sheet_function_button_max);
        minButton = (ImageButton) this.findViewById(R.id.sheet_function_button_min);
        if (sumButton != null) {
            sumButton.setOnClickListener(this);
        }
        if (avgButton != null) {
            avgButton.setOnClickListener(this);
        }
        if (countButton != null) {
            countButton.setOnClickListener(this);
        }
        if (maxButton != null) {
            maxButton.setOnClickListener(this);
        }
        if (minButton != null) {
            minButton.setOnClickListener(this);
        }

        if (toolbar != null) {
            toolbar.setTitle(R.string.dm_function);
        }

        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(navigationClickListener);
        }

        if (toolbar != null) {
            Menu menu = toolbar.getMenu();
            if (menu != null) {
                // The done item is hidden because every choice on this screen finishes the
                // activity directly.
                MenuItem doneMenuItem = menu.findItem(R.id.menu_done);
                if (doneMenuItem != null) {
                    doneMenuItem.setVisible(false);
                }
            }
        }
         RecyclerView recyclerView = findViewById(R.id.sheet_function_recycler_view);
        // The adapter reports row taps back to this activity through onFunctionSelected.
        adapter = new SheetListAdapter(java.util.Objects.requireNonNull(getApplicationContext()), java.util.Objects.requireNonNull(getApplicationContext().getResources().getStringArray(R.array.sheet_function_list)), this);
        recyclerView.setAdapter(adapter);
        setStatusBarForEdge(ContextExKt.getColorFromAttr(this, R.attr.colorPrimaryDark));
    }
}
