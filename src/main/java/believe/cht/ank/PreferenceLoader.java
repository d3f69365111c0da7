/*
 * Shows a screen with an up arrow that hosts the SettingsActivity fragment, which fills the whole
 * content area.
 */
package believe.cht.ank;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

public class PreferenceLoader extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference_loader);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Replacing android.R.id.content draws the fragment over the layout set just above.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsActivity()).commit();

    }


    /**
     * The up arrow finishes this activity. Every other item goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item){
        boolean consumed = false;

        int id = item.getItemId();
        if(id == android.R.id.home){
            finish();
            consumed = true;
        }else{
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

}
