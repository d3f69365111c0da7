package believe.cht.ank;

import android.os.Bundle;
import android.preference.PreferenceFragment;

// The settings that PreferenceLoader shows: textSize, separateBinaries, speakAnswer
public class SettingsActivity extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
