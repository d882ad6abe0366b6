package com.jalvidor.emailcommon;

/**
 * Keys used in analytics calls.
 */
public class AnalyticsConfigKeys {

    /**
     * Shared analytics keys.
     */
    public interface ActionEventKeys {

    }

    /**
     * People Analytics specific keys.
     */
    public interface PeopleAnalyticsKeys {


    }

    /***
     * Super property keys.
     */
    public interface SuperPropertyKeys {

    }

    /**
     * GA action keys.
     */
    public interface GAAction {

    }

    /**
     * Holds no constants, like the other key groups in this class.
     */
    public interface GALabel {

    }

    public interface GAName {

    }

    public interface GACategory {

    }

    public interface DAUKeys {


        /**
         * Nested inside DAUKeys, so it is referenced as DAUKeys.MDMKeys.
         */
        public interface MDMKeys {


        }
    }
}
