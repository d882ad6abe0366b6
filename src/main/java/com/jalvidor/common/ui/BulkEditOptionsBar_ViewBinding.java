/*
 * Binds five image buttons of the bulk edit bar (read, delete, flag, archive and action grid) to
 * fields on BulkEditOptionsBar. Each button's click goes to the matching handler, which receives
 * the clicked view as an ImageButton. Every button is held both as a typed field on the bar and as
 * a raw View here. unbind clears the fields first and then removes every listener.
 */
package com.jalvidor.common.ui;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class BulkEditOptionsBar_ViewBinding implements Unbinder {
  private BulkEditOptionsBar target;

  /**
   * These five references exist so unbind can detach the listeners; each is set in the constructor
   * and nulled in unbind.
   */
  private View readView;
  private View deleteView;
  private View flagView;
  private View archiveView;
  private View actionGridView;

  @UiThread
  public BulkEditOptionsBar_ViewBinding(BulkEditOptionsBar target) {
    // The bar is its own search root, so all five buttons must already be inflated as its
    // descendants.
    this(target, target);
  }

  @UiThread
  public BulkEditOptionsBar_ViewBinding(final BulkEditOptionsBar target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.read, "field 'readUnreadBtn' and method 'onReadUnreadClick'");
    target.readUnreadBtn = Utils.castView(view, R.id.read, "field 'readUnreadBtn'", ImageButton.class);
    readView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to ImageButton and, on failure, throws with the
        // listener and handler names given here; p0 is the view this listener was set on, so it is
        // the same object as readUnreadBtn.
        target.onReadUnreadClick(Utils.castParam(p0, "doClick", 0, "onReadUnreadClick", 0, ImageButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'deleteBtn' and method 'onDeleteClick'");
    target.deleteBtn = Utils.castView(view, R.id.delete, "field 'deleteBtn'", ImageButton.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick(Utils.castParam(p0, "doClick", 0, "onDeleteClick", 0, ImageButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.flag, "field 'flagBtn' and method 'onFlagClick'");
    target.flagBtn = Utils.castView(view, R.id.flag, "field 'flagBtn'", ImageButton.class);
    flagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlagClick(Utils.castParam(p0, "doClick", 0, "onFlagClick", 0, ImageButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.archive, "field 'archiveBtn' and method 'onArchiveClick'");
    target.archiveBtn = Utils.castView(view, R.id.archive, "field 'archiveBtn'", ImageButton.class);
    archiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArchiveClick(Utils.castParam(p0, "doClick", 0, "onArchiveClick", 0, ImageButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.actiongrid, "field 'actionGridBtn' and method 'onActionGridClick'");
    target.actionGridBtn = Utils.castView(view, R.id.actiongrid, "field 'actionGridBtn'", ImageButton.class);
    actionGridView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionGridClick(Utils.castParam(p0, "doClick", 0, "onActionGridClick", 0, ImageButton.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Because target is nulled first, a repeat call throws at once instead of dereferencing the
    // view references that the first call already nulled.
    BulkEditOptionsBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.readUnreadBtn = null;
    target.deleteBtn = null;
    target.flagBtn = null;
    target.archiveBtn = null;
    target.actionGridBtn = null;

    readView.setOnClickListener(null);
    readView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    flagView.setOnClickListener(null);
    flagView = null;
    archiveView.setOnClickListener(null);
    archiveView = null;
    actionGridView.setOnClickListener(null);
    actionGridView = null;
  }
}
