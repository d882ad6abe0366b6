package com.jalvidor.settings.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalvidor.core.fragments.BaseFragment2;
import com.jalvidor.email.R;
import com.jalvidor.settings.adapters.MobileFlowsRecyclerViewAdapter;
import com.jalvidor.ui.interfaces.HeroCardUiController;

import e.b.i0;
import e.b.y0;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import vendor.mobileflows.sdk.api.model.Connector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment for displaying the list of available Connectors in Mobile Flows.
 */
public class MobileFlowsConnectorsFragment extends BaseFragment2 {

    public static final String TAG = "HeroCardConnectorsFragment";
    /**
     * Bundle argument for the connectors.
     */
    private static final String CONNECTORS_ARG = "list";

    /**
     * Recycler view that lists the connectors
     */
    @BindView(android.R.id.list)
    public RecyclerView recyclerView;

    /**
     * List of Connectors to display.
     */
    @y0
    public List<Connector> connectors;
    /**
     * List adapter for the {@code connectors}.
     */
    @y0
    public MobileFlowsRecyclerViewAdapter adapter;
    /**
     * The fragment's host controller.
     */
    private HeroCardUiController hostController;

    /**
     * One listener serves every card. It reaches the connector manager through the fragment's host
     * controller, so it only works after attach.
     */
    private final MobileFlowsRecyclerViewAdapter.OnConnectorToggleListener adapterListener
            = new MobileFlowsConnectorsFragment$ConnectorActions(this);

    private Unbinder unbinder;

    private LinearLayoutManager layoutManager;

    /**
     * Stores the connectors as a single string argument. Arguments are kept when the system
     * recreates the fragment, so the list is rebuilt in onFragmentCreate.
     */
    @i0
    public static MobileFlowsConnectorsFragment newInstance(
            @i0 final List<Connector> connectors) {
        final MobileFlowsConnectorsFragment fragment = new MobileFlowsConnectorsFragment();

        final Bundle args = new Bundle(1);
        final Gson gson = new Gson();
        args.putString(CONNECTORS_ARG, gson.toJson(connectors));
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Provides access to the fragment's host controller.
     */
    public static HeroCardUiController getHostController(MobileFlowsConnectorsFragment fragment) {
        return fragment.hostController;
    }

    /**
     * Allows unit tests to inject a mock or spy layout manager.
     */
    @y0
    public void setLayoutManager(@i0 final LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onFragmentAttach(Context context) {
        super.onFragmentAttach(context);

        // After attach, hostController is never null. Any other host fails immediately.
        if (!(context instanceof HeroCardUiController)) {
            throw new IllegalStateException("Host activity must implement HeroCardUIController");
        }

        hostController = (HeroCardUiController) context;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        super.onFragmentCreate(savedInstanceState);

        // Fragment arguments must contain the list of Connectors. It's what's all the fragment is
        // about.
        final Bundle args = getArguments();
        if (args != null) {
            connectors =
                    new Gson().fromJson(args.getString(CONNECTORS_ARG),
                            new TypeToken<List<Connector>>(){}.getType());
        }

        // With missing arguments or a null parse result the list is empty, so view creation can
        // always iterate it.
        if (connectors == null) {
            connectors = Collections.emptyList();
        }
    }

    @Override
    public View onFragmentCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.mobile_flows_connectors_fragment, container,
                false);

        unbinder = ButterKnife.bind(this, view);

        final List<MobileFlowsRecyclerViewAdapter.ConnectorInfo> connectorInfoList
                = new ArrayList<>(connectors.size());

        // Map each connector to an instance of ConnectorInfo. This is done so we can track
        // additional UI states, particularly the checkbox in the connector card.
        for (final Connector connector : connectors) {
            // Each checkbox starts from the connector manager's current enabled state, not from
            // the argument data.
            connectorInfoList.add(new MobileFlowsRecyclerViewAdapter.ConnectorInfo(connector,
                    hostController.getConnectorManager().isConnectorEnabled(connector.getId())));
        }

        // Finally, set the recycler view's adapter and let it do the magic.
        adapter = new MobileFlowsRecyclerViewAdapter(connectorInfoList, adapterListener);
        recyclerView.setAdapter(adapter);

        // A layout manager injected through setLayoutManager is used as it is. Otherwise a new one
        // is created and not stored, so each view creation gets a fresh one.
        final LinearLayoutManager layoutManager = ensureLayoutManager();

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // Apply some spacing between cards
        final Resources res = getResources();
        final int itemPadding = res.getDimensionPixelSize(
                R.dimen.mobile_flows_connectors_item_spacing);
        final int bottomPadding = res.getDimensionPixelSize(
                R.dimen.mobile_flows_connectors_last_item_spacing);

        recyclerView.addItemDecoration(new MobileFlowsRecyclerViewAdapter.ConnectorSpacingDecoration(itemPadding,
                bottomPadding));

        return view;
    }

    @Override
    public void onDestroyView() {
        // Clears the bound views. Calling it twice throws.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public boolean isStandalone() {
        return true;
    }

    /** Its host, MobileFlowsActivity, shows the policy's watermark over its content. */
    @Override
    public boolean isReviewedForWatermark() {
        return true;
    }

    @i0
    private LinearLayoutManager ensureLayoutManager() {
        return layoutManager == null ? new LinearLayoutManager(getActivity()) : layoutManager;
    }
}
