/*
 * Lists connectors as checkable rows and lets the user toggle each one on or off. Each
 * ConnectorInfo pairs a connector with a mutable enabled flag that the adapter reads on bind and
 * writes on click. A click flips the row's check, stores the new state in the ConnectorInfo and
 * then tells the OnConnectorToggleListener, passing the holder's adapter position.
 * setConnectorChecked changes a flag from outside and refreshes the row only when the flag really
 * changed. ConnectorSpacingDecoration adds space below rows, with a separate amount for the last
 * one.
 */
package com.jalvidor.settings.adapters;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvidor.common.ui.CheckedTextView;
import com.jalvidor.email.R;
import com.jalvidor.common.logging.LogTags;

import app.logging11.Logger2;
import vendor.mobileflows.sdk.api.model.Connector;

import java.util.ArrayList;
import java.util.List;

public class MobileFlowsRecyclerViewAdapter extends RecyclerView.Adapter<MobileFlowsRecyclerViewAdapter.ViewHolder> {

    public static class ConnectorInfo {

        private final Connector connector;
        /**
         * This flag is the only mutable state. The adapter shares these objects with the caller's
         * list, so a toggle is visible through the caller's references too.
         */
        private boolean enabled;

        public ConnectorInfo (@NonNull final Connector connector, final boolean enabled) {
            this.connector = connector;
            this.enabled = enabled;
        }

        /**
         * Static forms of the accessors, used by the adapter when binding and on clicks.
         */
        public static Connector connectorOf(final ConnectorInfo info) {
            return info.connector;
        }

        public static boolean isEnabledOf (final ConnectorInfo info) {
            return info.isEnabled();
        }

        public static void setEnabledOf (@NonNull final ConnectorInfo info, final boolean enabled) {
            info.setEnabled(enabled);
        }

        @NonNull
        public Connector getConnector() {
            return connector;
        }

        public boolean isEnabled() {
            return enabled;
        }

        private void setEnabled(final boolean enabled) {
            this.enabled = enabled;
        }
    }

    public interface OnConnectorToggleListener {
        void onConnectorEnabled(@NonNull final ConnectorInfo connector, final int position);
        void onConnectorDisabled(@NonNull final ConnectorInfo connector, final int position);
    }

    /**
     * Sets only the bottom offset, in pixels as the caller gives them.
     */
    public static class ConnectorSpacingDecoration extends RecyclerView.ItemDecoration {

        private final int itemSpacing;
        private final int lastItemSpacing;


        public ConnectorSpacingDecoration(final int itemSpacing, final int lastItemSpacing) {
            this.itemSpacing = itemSpacing;
            this.lastItemSpacing = lastItemSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // The last item gets its own bottom spacing.
            final boolean lastItem = parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;

            // Example: with itemSpacing 8 and lastItemSpacing 24 in a list of 3, positions 0 and 1
            // get 8 below and position 2 gets 24.
            outRect.bottom = lastItem ? lastItemSpacing : itemSpacing;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.connectorNameField)
        public CheckedTextView connectorCheckedTextView;

        /**
         * Set on every bind so a click reports the connector this recycled holder currently shows.
         */
        public ConnectorInfo connectorInfo;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + connectorCheckedTextView.getText() + "'";
        }
    }

    @NonNull
    private final List<ConnectorInfo> connectors;

    @Nullable
    private final OnConnectorToggleListener listener;

    public MobileFlowsRecyclerViewAdapter(@NonNull final List<ConnectorInfo> connectors,
                                          @Nullable final OnConnectorToggleListener listener) {
        // Copies the list, so adding or removing items in the caller's list does not change the
        // count or positions here. The ConnectorInfo objects themselves are not copied.
        this.connectors = new ArrayList<>(connectors);
        this.listener = listener;
    }

    @Override
    public MobileFlowsRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mobile_flows_connectors_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ConnectorInfo connectorInfo = connectors.get(position);
        holder.connectorInfo = connectorInfo;
        holder.connectorCheckedTextView.setText(ConnectorInfo.connectorOf(connectorInfo).getName());
        // Each bind replaces the previous click listener, so a recycled view never acts on the
        // connector it showed before.
        holder.connectorCheckedTextView.setOnClickListener(view -> {
            Logger2.log(LogTags.LOG_TAG, "Auth button clicked for connector: "
                            + ConnectorInfo.connectorOf(holder.connectorInfo).getName()
                            + ", listener: " + listener);
            // Without a listener the click is only logged, and neither the model nor the check is
            // changed.
            if (listener != null) {
                // The new state is the opposite of what the view shows, so a checked row becomes
                // disabled. The model is updated before the listener hears of it.
                boolean enabled = !holder.connectorCheckedTextView.isChecked();
                ConnectorInfo.setEnabledOf(connectorInfo, enabled);
                holder.connectorCheckedTextView.setChecked(enabled);


                if (enabled) {
                    // getAdapterPosition can be NO_POSITION if the item has left the adapter since
                    // it was bound.
                    listener.onConnectorEnabled(holder.connectorInfo, holder.getAdapterPosition());
                } else {
                    listener.onConnectorDisabled(holder.connectorInfo, holder.getAdapterPosition());
                }
            }
        });
        // Sets the check from the model on every bind, so a recycled row never keeps the previous
        // connector's state.
        holder.connectorCheckedTextView.setChecked(ConnectorInfo.isEnabledOf(connectorInfo));
    }

    public void setConnectorChecked(@NonNull final ConnectorInfo connector, final int position, final boolean setChecked) {
        // changed is read before the flag is written. For example, a connector that is already
        // enabled and is asked to be checked gives false, so no refresh happens.
        boolean changed = connector.isEnabled() != setChecked;

        ConnectorInfo.setEnabledOf(connector, setChecked);
        if (changed) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return connectors.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they follow a row's place in the list rather than the connector
        // itself.
        return position;
    }
}
