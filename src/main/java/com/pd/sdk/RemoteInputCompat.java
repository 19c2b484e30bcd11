package com.pd.sdk;

import android.os.Bundle;

import java.util.Set;

/**
 * RemoteInput mirrors the platform RemoteInput fields so they can be converted both ways in
 * RemoteInputUtils.
 */
@Deprecated
public class RemoteInputCompat {

    public abstract static class RemoteInput {

        public abstract String getResultKey();

        public abstract CharSequence getLabel();

        public abstract CharSequence[] getChoices();

        public abstract boolean isFreeFormInputAllowed();

        public abstract Bundle getExtras();

        public abstract Set<String> getAllowedDataTypes();

        /**
         * Lets callers choose the concrete RemoteInput subclass; newArray must return an array of
         * the requested length.
         */
        public interface Factory {
            RemoteInput create(String resultKey,
                                CharSequence label,
                                CharSequence[] choices,
                                boolean allowFreeFormInput,
                                Bundle extras,
                                Set<String> allowDataTypes);

            RemoteInput[] newArray(int size);
        }
    }
}
