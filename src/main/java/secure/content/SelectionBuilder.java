package secure.content;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins conditions with AND into a selection and its arguments, in the order they were added.
 */
public class SelectionBuilder {

    private final List<Condition> conditions = new ArrayList<>();

    /**
     * Conditions added as one term under a name (the attribute key a view is built from): joined
     * with AND inside one pair of parentheses, their arguments in order.
     */
    public static class ConditionGroup implements Condition {

        public final String name;
        public final Condition[] conditions;

        public ConditionGroup(String name, Condition[] conditions) {
            this.name = name;
            this.conditions = conditions;
        }

        @Override
        public String getSelection() {
            StringBuilder selection = new StringBuilder();
            for (Condition condition : conditions) {
                if (selection.length() > 0) {
                    selection.append(" AND ");
                }
                selection.append('(').append(condition.getSelection()).append(')');
            }
            return selection.toString();
        }

        @Override
        public String[] getSelectionArgs() {
            List<String> args = new ArrayList<>();
            for (Condition condition : conditions) {
                for (String arg : condition.getSelectionArgs()) {
                    args.add(arg);
                }
            }
            return args.toArray(new String[0]);
        }
    }

    public void add(Condition condition) {
        conditions.add(condition);
    }

    /**
     * @return the selection and its arguments; both null when no condition was added (every row)
     */
    public Pair<String, String[]> build() {
        if (conditions.isEmpty()) {
            return new Pair<>(null, null);
        }
        StringBuilder selection = new StringBuilder();
        List<String> args = new ArrayList<>();
        for (Condition condition : conditions) {
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append('(').append(condition.getSelection()).append(')');
            for (String arg : condition.getSelectionArgs()) {
                args.add(arg);
            }
        }
        return new Pair<>(selection.toString(), args.toArray(new String[0]));
    }
}
