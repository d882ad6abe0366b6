/*
 * Gives runnables a priority so that a priority queue can order them. compareTo and
 * RunnableComparator order tasks by the enum's numeric value, lowest first, while equals and
 * hashCode look only at the priority constant.
 */
package com.lanrilor.executor.priority;

import java.util.Comparator;

public abstract class PriorityRunnableTask implements Runnable, Comparable<PriorityRunnableTask> {
    public EnumPriorityRunnable priority = EnumPriorityRunnable.DEFAULT;

    public PriorityRunnableTask() {
    }

    public PriorityRunnableTask(EnumPriorityRunnable priority) {
        this.priority = priority;
    }

    @Override
    public int compareTo(PriorityRunnableTask another) {
        Integer ownP = priority.priorityValue;
        Integer anotherP = another.priority.priorityValue;
        // Orders by ascending value: a UI_WORKER task (0) compared with a BACKGROUND_WORKER task
        // (10) gives a negative result, so the UI task sorts first.
        return ownP.compareTo(anotherP);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        PriorityRunnableTask other = (PriorityRunnableTask) obj;
        if (priority != other.priority) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((priority == null) ? 0 : priority.hashCode());
        return result;
    }

    public enum EnumPriorityRunnable {
        MORE_FAVOURABLE(-1),
        UI_WORKER(0),
        BACKGROUND_WORKER(10),
        /**
         * Takes BACKGROUND_WORKER's value of 10, so DEFAULT and BACKGROUND_WORKER tasks compare as
         * 0 but are not equal, because equals checks the constant itself.
         */
        DEFAULT(BACKGROUND_WORKER.priorityValue),
        LOWEST(19);

        public int priorityValue;

        EnumPriorityRunnable(int value) {
            this.priorityValue = value;
        }
    }

    public static class RunnableComparator implements Comparator<Runnable> {
        @Override
        public int compare(Runnable lhs, Runnable rhs) {
            // Every Runnable passed in must be a PriorityRunnableTask, or the casts throw
            // ClassCastException.
            return ((PriorityRunnableTask) lhs).compareTo((PriorityRunnableTask) rhs);
        }
    }

}
