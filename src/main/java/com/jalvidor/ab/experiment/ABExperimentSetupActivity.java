/*
 * Lists every experiment from the repository and, on a tap, resets the experiment tracker,
 * prepares the chosen experiment and shows its variables in a second list. onCreateActivity takes
 * one snapshot of the experiments as a list, and the click listener passes that same list to
 * onExperimentSelected, so tap positions match the rows. selectedVariables is the backing list of
 * variablesAdapter. onExperimentSelected clears it, then showExperiment refills it and notifies
 * the adapter.
 */
package com.jalvidor.ab.experiment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvidor.abtest.framework.model.Experiment;
import com.jalvidor.abtest.framework.model.ExperimentVariable;
import com.jalvidor.email.R;
import app.di4.AppComponent;
import com.jalvidor.unified.ui.NonSearchableActivity;

import e.b.j0;
import e.b.x0;
import e.b.y0;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Test screen for the AB framework. Lists the experiments and shows the variables of the
 * selected one.
 */
public class ABExperimentSetupActivity extends NonSearchableActivity
{
    @BindView(R.id.experiment_listview)
    public ListView experimentListView;

    @BindView(R.id.variables_listview)
    public ListView variablesListView;

    /**
     * Changed in place and never replaced, because variablesAdapter holds this same list instance
     * and only sees changes through it.
     */
    private final List<ExperimentVariable> selectedVariables = new ArrayList<>();
    private ArrayAdapter variablesAdapter;

    @Override
    public boolean isTitleVisible()
    {
        return true;
    }

    @Override
    public boolean isNavigationEnabled()
    {
        return false;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState)
    {
        super.onCreateActivity(savedInstanceState);
        setContentView(R.layout.activity_abexperiment_setup);
        // Must follow setContentView, since binding looks the list views up in the layout that
        // call inflates.
        ButterKnife.bind(this);

        // The map's iteration order decides the row order.
        final List<Experiment> availableExperiments = new ArrayList(getExperiments().values());
        variablesAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, selectedVariables);
        variablesListView.setAdapter(variablesAdapter);

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, availableExperiments);
        experimentListView.setAdapter(adapter);
        experimentListView.setOnItemClickListener((parent, view, position, id) -> onExperimentSelected(availableExperiments, parent, view, position, id));
    }

    private void onExperimentSelected(final List experiments, AdapterView parent, View view, int position, long id)
    {
        // Cleared here because the duplicate check in showExperiment only compares against what is
        // already in the list, so old variables would otherwise stay.
        selectedVariables.clear();
        AppComponent.getInstance().experimentTracker().reset();
        final Object item = experiments.get(position);
        showExperiment((Experiment) item);
    }

    @x0
    private void showExperiment(@j0 Experiment experiment)
    {
        // On null the list stays cleared but the adapter is not notified.
        if (experiment == null)
        {
            return;
        }

        experiment.prepare();

        // Variables that are equal to one already added are skipped, so each shows once.
        for (ExperimentVariable experimentVariable : experiment.getVariables().values())
        {
            if (selectedVariables.contains(experimentVariable))
            {
                continue;
            }
            selectedVariables.add(experimentVariable);
        }
        variablesAdapter.notifyDataSetChanged();
    }

    @y0
    public Map<String, Experiment> getExperiments()
    {
        return AppComponent.getInstance().experimentRepository().getExperiments();
    }
}
