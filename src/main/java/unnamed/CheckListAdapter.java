/*
 * Shows a host dialog fragment's filter values as checkable rows. Labels, duplicate counts and
 * checked flags come from arrays held by the host, all indexed by row position. Binding sets each
 * row's text, colour, background and check mark, and wires a click handler. A click toggles the
 * shared checked array, keeps item 0 in step with the other rows, enables or disables the host's
 * done button, and redraws every row. The context is captured when row views are first created,
 * and the colour and background steps are skipped while it is null.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import app.autofilter.SheetAutoFilterDialogFragment;

import com.privenex.branovex.R;
import com.branovex.enterprise.extensions.ContextExKt;

import androidx.appcompat.content.res.AppCompatResources;

import util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class CheckListAdapter extends RecyclerView.Adapter {

   public final SheetAutoFilterDialogFragment host;
   public final List items;
   /**
    * Set in onCreateViewHolder, so it stays null until the first row view is inflated.
    */
   public Context context;

   public CheckListAdapter(SheetAutoFilterDialogFragment host) {
      this.host = host;
      // Filled once, at construction, with a new ArrayList as the target. The host's
      // duplicate-count and checked arrays are read later by the same positions, so they must
      // match this list in order and length.
      this.items = ListUtils.copyTo(SheetAutoFilterDialogFragment.getItems(host), new ArrayList());
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // The cast relies on onCreateViewHolder always returning an AutoFilterItemHolder.
      this.bindItem((AutoFilterItemHolder)holder, position);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      this.context = parent.getContext();
      View view = LayoutInflater.from(this.context).inflate(R.layout.listitem_single_check_button, parent, false);
      return new AutoFilterItemHolder(Objects.requireNonNull(view));
   }

   public final void bindItem(AutoFilterItemHolder holder, int position) {
      String text;
      // A value seen more than once gets its count appended. For example, an item "Apple" with
      // count 3 shows as "Apple (label : 3)", where label is the localized string. A count of 1 or
      // less shows the bare item.
      if (SheetAutoFilterDialogFragment.getDuplicateCounts(this.host)[position] > 1) {
         Object item = this.items.get(position);
         String label = this.host.getString(R.string.sheet_table_totals_row_count);
         int count = SheetAutoFilterDialogFragment.getDuplicateCounts(this.host)[position];
         text = item + " (" + label + " : " + count + ")";
      } else {
         text = (String)this.items.get(position);
      }

      holder.checkedTextView.setText(text);
      Context currentContext = this.context;
      if (currentContext != null) {
         // Skipped when no context has been captured yet; the text then keeps its layout colour.
         holder.checkedTextView.setTextColor(currentContext.getColor(R.color.common_btn_text));
      }

      CheckedTextView textView = holder.checkedTextView;
      Context backgroundContext = this.context;
      textView.setBackground(backgroundContext != null ? AppCompatResources.getDrawable(backgroundContext, R.drawable.sheet_list_selector_bg) : null);
      holder.checkedTextView.setChecked(SheetAutoFilterDialogFragment.getCheckedItems(this.host)[position]);
      Context hostContext = this.host.getContext();
      // Uses the theme's multiple-choice indicator from the host's own context; with a detached
      // host the check mark is cleared.
      holder.checkedTextView.setCheckMarkDrawable(hostContext != null ? ContextExKt.getDrawableFromAttr(hostContext, android.R.attr.listChoiceIndicatorMultiple) : null);
      SheetAutoFilterDialogFragment owner = this.host;
      // The position is captured at bind time. This stays correct because every toggle ends with
      // notifyDataSetChanged, which rebinds all rows.
      holder.checkedTextView.setOnClickListener(v -> toggleItem(owner, position, this, v));
   }

   @Override
   public final int getItemCount() {
      return this.items.size();
   }

   // Item 0 is "select all": it checks or clears every item, and follows whether all other items are checked.
   public static final void toggleItem(SheetAutoFilterDialogFragment host, int position, CheckListAdapter adapter, View view) {
      // Flips the clicked row first, so every branch below reads its new value.
      SheetAutoFilterDialogFragment.getCheckedItems(host)[position] = !SheetAutoFilterDialogFragment.getCheckedItems(host)[position];

      // For a normal row, item 0 becomes checked only if rows 1 to count-1 are all checked. For
      // example, with count 4 and rows 1 and 2 checked, checking row 3 sets item 0 to true.
      if (position != 0) {
         int count = SheetAutoFilterDialogFragment.getCount(host);
         boolean allChecked = true;
         for (int i = 1; i < count; i++) {
            if (!SheetAutoFilterDialogFragment.getCheckedItems(host)[i]) {
               allChecked = false;
               break;
            }
         }
         SheetAutoFilterDialogFragment.getCheckedItems(host)[0] = allChecked;
      } else if (SheetAutoFilterDialogFragment.getCheckedItems(host)[0]) {
         int count = SheetAutoFilterDialogFragment.getCount(host);
         for (int i = 0; i < count; i++) {
            SheetAutoFilterDialogFragment.getCheckedItems(host)[i] = true;
         }
      } else if (!SheetAutoFilterDialogFragment.getCheckedItems(host)[0]) {
         int count = SheetAutoFilterDialogFragment.getCount(host);
         for (int i = 0; i < count; i++) {
            SheetAutoFilterDialogFragment.getCheckedItems(host)[i] = false;
         }
      }

      // With item 0 unchecked, done is enabled only if some row from 1 up is still checked. So
      // clearing item 0, which clears all rows, disables it.
      if (!SheetAutoFilterDialogFragment.getCheckedItems(host)[0]) {
         int count = SheetAutoFilterDialogFragment.getCount(host);
         boolean noneChecked = true;
         for (int i = 1; i < count; i++) {
            if (SheetAutoFilterDialogFragment.getCheckedItems(host)[i]) {
               noneChecked = false;
               break;
            }
         }
         SheetAutoFilterDialogFragment.enableDoneButton(host, !noneChecked);
      } else {
         SheetAutoFilterDialogFragment.enableDoneButton(host, true);
      }

      // Redraws the whole list because one click can change any row.
      adapter.notifyDataSetChanged();
   }
}
