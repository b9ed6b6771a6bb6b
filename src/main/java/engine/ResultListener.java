package engine;

import java.util.ArrayList;

/** Hears the list of detected apps when a background scan ends. */
public interface ResultListener {
    void onResults(ArrayList detectedApps);
}
