/*
 * Overwrites, in place, the label of each app entry whose package has a mapped label. Entries are
 * maps keyed by AppLogStore's package and label keys, and entries with unmapped packages keep
 * their own label.
 */
package support;

import java.util.ArrayList;
import java.util.Map;

import app.apps.AppLogStore;

/** Labels to show for given packages in place of their own. */
public final class LabelTable {
    private final Map<String, String> labels;

    public LabelTable(Map<String, String> labels) {
        this.labels = labels;
    }

    public void apply(ArrayList apps) {
        for (Object app : apps) {
            Map<String, Object> entry = (Map<String, Object>) app;
            String label = labels.get(entry.get(AppLogStore.KEY_PACKAGE));
            if (label != null) {
                entry.put(AppLogStore.KEY_LABEL, label);
            }
        }
    }
}
