/*
 * Shows a dialog that lists experiments from ExperimentsController, each with a spinner of
 * choices, and writes the chosen values back when the user saves. onCreateDialog builds the list,
 * wraps it in ExperimentAdapter, and adds Save and Exit buttons. Each row's spinner reports
 * selections to the adapter, which stores the chosen index in the matching Experiment object. Save
 * then reads those objects and pushes only changed values to a new controller. A stored value of
 * -1 is shown as option 0, and option 0 is saved back as -1.
 */
package com.jalvidor.email.activity.setup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;
import com.jalvidor.experiments.ExperimentEntry;
import com.jalvidor.experiments.ExperimentsController;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A dialog for displaying the experiments.
 */
public class ExperimentDialogFragment extends DialogFragment {

    public static final String TAG = "ExperimentDialogFragment";

    /**
     * Assigned at the start of onCreateDialog, before buildExperimentList and the Save handler
     * build controllers from it, so both get the themed wrapper rather than null.
     */
    public Context context;

    /**
     * Caches a row's views in the row's tag so that recycled rows skip findViewById.
     */
    public static final class ViewHolder {
        public TextView nameView;
        public Spinner valueSpinner;
    }

    /**
     * Editable copy of one experiment, where value is an index into options rather than the stored
     * value.
     */
    public static final class Experiment {
        public final String name;
        public int value;
        public final List<String> options;

        public Experiment(String name, int value, List<String> options) {
            this.name = name;
            // -1 becomes index 0 so it can go straight to Spinner.setSelection; for example, a
            // stored -1 selects the first option, while a stored 2 selects the third.
            this.value = value == -1 ? 0 : value;
            this.options = new ArrayList<>(options);
        }
    }

    /**
     * Serves both as the list's adapter and as the listener for every row's spinner. Each
     * spinner's tag carries its row position, so this one listener instance can tell which
     * Experiment changed.
     */
    public static class ExperimentAdapter extends ArrayAdapter<Experiment> implements AdapterView.OnItemSelectedListener {

        public final LayoutInflater inflater;
        public final Context context;

        public ExperimentAdapter(Context context, List<Experiment> experiments) {
            super(context, R.layout.experiement_item, experiments);

            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            final ViewHolder holder;
            // A recycled row already holds its ViewHolder in its tag, so only a new row is
            // inflated and looked up.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.experiement_item, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.experiment_name);
                holder.valueSpinner = (Spinner) convertView.findViewById(R.id.experiment_value);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Experiment experiment = getItem(position);
            if (experiment != null) {
                holder.nameView.setText(experiment.name);
                // A fresh options adapter is set on every bind, because a recycled spinner may
                // have shown another experiment's options.
                ArrayAdapter<String> arrayAdapter =
                        new ArrayAdapter<>(context,
                                android.R.layout.simple_spinner_item,
                                experiment.options);
                holder.valueSpinner.setAdapter(arrayAdapter);
                // The selection is restored from the model before the listener and the position
                // tag are reset for this row.
                holder.valueSpinner.setSelection(experiment.value);
                holder.valueSpinner.setOnItemSelectedListener(this);
                // Read back in onItemSelected, and reset on each bind because a recycled spinner
                // moves between rows.
                holder.valueSpinner.setTag(position);
            }
            return convertView;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // parent is the row's spinner, tagged in getView with its list position; if the tag is
            // missing, the model is left unchanged.
            final Integer pos = (Integer) parent.getTag();
            if (pos != null) {
                final Experiment experiment = getItem(pos);
                if (experiment != null) {
                    // Stores the raw spinner index; the mapping back to -1 happens only at save
                    // time.
                    if (experiment.value != position) {
                        experiment.value = position;
                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Nothing
        }
    }

    /**
     * Construct a list view of all experiments
     *
     * @return the experiments that have options, or null if there are no experiments
     */
    @Nullable
    private List<Experiment> buildExperimentList() {
        // Keeps only experiments whose option list is non-empty, so the result can be empty even
        // when the controller reports experiments.
        final ArrayList<Experiment> experiments = new ArrayList<>();

        final Set<ExperimentEntry> values = new ExperimentsController(context).getExperiments();
        if (values != null) {
            for(ExperimentEntry experiment: values) {
                final List<String> options = loadOptions(experiment.getName());
                if (options != null && !options.isEmpty()) {
                    experiments.add(new Experiment(experiment.getName(), experiment.getValue(), options));
                }
            }
        } else {
            // Returns null, not an empty list, when the controller gives no set, and
            // onCreateDialog then leaves the list without an adapter.
            return null;
        }
        return experiments;
    }

    /**
     * Load the options of an experiment. No experiment provides options yet.
     *
     * @param name the experiment name listed by {@link ExperimentEntry}
     *
     * @return list of options the user can choose, or null.
     */
    private List<String> loadOptions(String name) {
        List<String> options;

        options = null;

        return options;
    }


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // setup the view for the dialog.
        context = new ContextThemeWrapper(getActivity(), R.style.BaseLightStyle);
        // The themed wrapper assigned just above is what the inflater, builder, adapter and
        // controllers all use.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        ListView view = (ListView) inflater.inflate(R.layout.experiment_dialog, null);

        // create the dialog to show experiments.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Experiments");
        builder.setView(view);


        ExperimentAdapter adapter = null;
        // Must run after context is assigned, since it builds an ExperimentsController from it.
        List<Experiment> experiments = buildExperimentList();
        if (experiments != null) {
            adapter = new ExperimentAdapter(context, experiments);
            view.setAdapter(adapter);
        }

        // Copied into a final local so the anonymous listener can capture it; it stays null when
        // there was no experiment set.
        final ExperimentAdapter finalAdapter = adapter;
        // on save, set all values that have changed
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no adapter there is nothing to save, so the dialog just closes.
                if (finalAdapter == null) {
                    dismiss();
                    return;
                }

                final ExperimentsController controller = new ExperimentsController(context);
                for(int i = 0; i < finalAdapter.getCount();i++) {
                    final Experiment exp = finalAdapter.getItem(i);
                    if (exp != null) {
                        // Reverses the constructor's mapping: index 0 is stored as -1, and any
                        // other index is stored as itself. For example, choosing the third option
                        // saves 2, and choosing the first saves -1.
                        final int value = exp.value == 0 ? -1 : exp.value;
                        // Skips the write for experiments whose stored value already matches.
                        if (controller.getValue(exp.name) != value) {
                            controller.setValue(exp.name, value);
                        }
                    }
                }

                dismiss();
            }
        });

        // on exit just dismiss
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });

        return builder.create();
    }
}
