/*
 * Hosts a side drawer of destinations. Converter, Calculator and Translator are swapped in as
 * fragments in one container, while Records, settings, Feedback and About each start their own
 * activity. The toggle ties the action bar's home button to the drawer, and every selection closes
 * the drawer.
 */
package believe.cht.ank;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

public class Navigation extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer;
    ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // No toolbar is passed, so the toggle drives the activity's own action bar. Registering it
        // as a drawer listener keeps its icon in step while the drawer moves.
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Run after setup so the indicator matches whether the drawer is open right now.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // After a recreation the fragment manager restores the fragment that was showing, and a
        // new Converter here would replace it and lose the user's screen.
        if (savedInstanceState == null) {
            show(new Converter());
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // An id not listed does nothing, but the drawer still closes and true is still returned.
        switch (item.getItemId()) {
            case R.id.nav_converter: show(new Converter()); break;
            case R.id.nav_calculator: show(new Calculator()); break;
            case R.id.nav_translator: show(new Translator()); break;
            case R.id.nav_records: startActivity(new Intent(this, Records.class)); break;
            case R.id.nav_settings: startActivity(new Intent(this, PreferenceLoader.class)); break;
            case R.id.nav_feedback: startActivity(new Intent(this, Feedback.class)); break;
            case R.id.nav_about: startActivity(new Intent(this, About.class)); break;
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home button taps by opening or closing the drawer. Anything else
        // goes to the default handling.
        return toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    private void show(Fragment fragment) {
        // No back stack entry is added, so Back leaves the activity instead of returning to the
        // previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
