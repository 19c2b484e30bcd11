/*
 * Converts between the compat RemoteInput and the platform RemoteInput, and reads and writes reply
 * results on an Intent. Text results go through the platform RemoteInput. Data results are kept in
 * a separate Intent inside the intent's ClipData, labelled "android.remoteinput.results". That
 * inner intent holds one Bundle per MIME type, stored under DATA_RESULTS_PREFIX plus the type, and
 * each Bundle maps a result key to a URI string. addResultsToIntent combines both paths.
 */
package com.pd.sdk;

import android.app.RemoteInput;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@RequiresApi(20)
public class RemoteInputUtils {

    private static final String DATA_RESULTS_PREFIX = "android.remoteinput.dataTypeResultsData";

    public static void addDataResults(
            RemoteInputCompat.RemoteInput remoteInput,
            Intent intent,
            Map<String, Uri> uris) {
        // New entries are added to any data-results intent already on the clip, so earlier types
        // and keys survive.
        Intent results = getDataResultsIntent(intent);
        if (results == null) {
            results = new Intent();
        }
        Iterator<Map.Entry<String, Uri>> it = uris.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Uri> entry = it.next();
            String type = entry.getKey();
            Uri uri = entry.getValue();
            // Entries with a null type are skipped; a null Uri under a non-null type would throw
            // at uri.toString().
            if (type == null) {
                continue;
            }
            Bundle typeResults = results.getBundleExtra(dataResultsKey(type));
            if (typeResults == null) {
                typeResults = new Bundle();
            }
            // Example: type "image/png", result key "reply" and Uri u give the extra
            // "android.remoteinput.dataTypeResultsDataimage/png" holding Bundle{reply:
            // u.toString()}.
            typeResults.putString(remoteInput.getResultKey(), uri.toString());
            results.putExtra(dataResultsKey(type), typeResults);
        }
        // The label must match the one getDataResultsIntent checks, or the data results cannot be
        // read back.
        ClipData clipData = ClipData.newIntent("android.remoteinput.results", results);
        intent.setClipData(clipData);
    }

    public static void addResultsToIntent(
            RemoteInputCompat.RemoteInput[] remoteInputs,
            Intent intent, Bundle results) {
        // Results already on the intent are merged first; for a duplicate key, the new value from
        // results replaces the old one.
        Bundle existingResults = getResults(intent);
        if (existingResults != null) {
            existingResults.putAll(results);
            results = existingResults;
        }
        for (RemoteInputCompat.RemoteInput remoteInput : remoteInputs) {
            // Data results for this input are read before the platform call and written back after
            // it.
            Map<String, Uri> dataResults = getDataResults(intent, remoteInput.getResultKey());
            // Each input is converted and added on its own, always with the full merged bundle.
            RemoteInput.addResultsToIntent(toRemoteInputs(new RemoteInputCompat.RemoteInput[] {remoteInput}), intent, results);
            if (dataResults != null) {
                addDataResults(remoteInput, intent, dataResults);
            }
        }
    }

    /**
     * Returns null for null input. Result key, label, choices, free-form flag and extras are
     * copied; allowed data types are not.
     */
    public static RemoteInput[] toRemoteInputs(RemoteInputCompat.RemoteInput[] remoteInputs) {
        if (remoteInputs == null) {
            return null;
        } else {
            RemoteInput[] inputs = new RemoteInput[remoteInputs.length];
            for (int i = 0; i < remoteInputs.length; i++) {
                RemoteInputCompat.RemoteInput remoteInput = remoteInputs[i];
                inputs[i] = new RemoteInput.Builder(remoteInput.getResultKey())
                        .setLabel(remoteInput.getLabel())
                        .setChoices(remoteInput.getChoices())
                        .setAllowFreeFormInput(remoteInput.isFreeFormInputAllowed())
                        .addExtras(remoteInput.getExtras())
                        .build();
            }
            return inputs;
        }


    }

    private static Intent getDataResultsIntent(Intent intent) {
        ClipData clipData = intent.getClipData();
        // Returns null when there is no clip data, when it has no intent MIME type, or when its
        // label differs; otherwise it returns the first clip item's intent.
        if (clipData == null) {
            return null;
        } else {
            ClipDescription description = clipData.getDescription();
            if (!description.hasMimeType(ClipDescription.MIMETYPE_TEXT_INTENT)) {
                return null;
            } else if (!description.getLabel().equals("android.remoteinput.results")) {
                return null;
            } else {
                return clipData.getItemAt(0).getIntent();
            }
        }
    }

    private static String dataResultsKey(String type) {
        return DATA_RESULTS_PREFIX + type;
    }

    public static Map<String, Uri> getDataResults(Intent intent, String resultKey) {
        Intent results = getDataResultsIntent(intent);
        if (results == null) {
            return null;
        }
        Map<String, Uri> resultMap = new HashMap<>();
        // Keys without the prefix belong to other data and are ignored. The text after the prefix
        // is taken as the MIME type.
        for (String key : results.getExtras().keySet()) {
            if (!key.startsWith(DATA_RESULTS_PREFIX)) {
                continue;
            }
            String type = key.substring(DATA_RESULTS_PREFIX.length());
            if (type == null || type.isEmpty()) {
                continue;
            }
            Bundle typeResults = results.getBundleExtra(key);
            String uriStr = typeResults.getString(resultKey);
            // A type with no entry, or an empty one, for this result key is left out of the map.
            if(uriStr == null || uriStr.isEmpty()) {
                continue;
            }
            Uri uri = Uri.parse(uriStr);
            resultMap.put(type, uri);
        }
        // Returns null instead of an empty map, so callers need only a null check.
        return resultMap.isEmpty() ? null : resultMap;
    }

    public static Bundle getResults(Intent intent) {
        return RemoteInput.getResultsFromIntent(intent);
    }

    public static RemoteInputCompat.RemoteInput[] fromRemoteInputs(
            RemoteInput[] remoteInputs,
            RemoteInputCompat.RemoteInput.Factory factory) {

        if (remoteInputs == null) {
            return null;
        }

        // The factory sets the array's concrete type and must return exactly remoteInputs.length
        // slots.
        RemoteInputCompat.RemoteInput[] results = factory.newArray(remoteInputs.length);
        for (int i = 0; i < remoteInputs.length; i++) {
            RemoteInput remoteInput = remoteInputs[i];
            results[i] = factory.create(remoteInput.getResultKey(),
                    remoteInput.getLabel(),
                    remoteInput.getChoices(),
                    remoteInput.getAllowFreeFormInput(),
                    remoteInput.getExtras(),
                    null);
        }
        return results;
    }
}
