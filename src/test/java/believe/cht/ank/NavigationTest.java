/*
 * Tests the app's entry and its drawer. The launcher intent opens IntroSlider, whose Next button
 * pages through the intro and then starts Navigation with the Converter shown. Each drawer item
 * either swaps the fragment in the container, setting the title to the fragment's class name, or
 * starts an activity, which started checks and builds.
 */
package believe.cht.ank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NavigationTest extends AnkTestBase {

    @Test
    public void launcherIntroStartsNavigationShowingConverter() {
        // Resolved from the app's manifest, so this checks which activity launches first.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(IntroSlider.class.getName(), launcher.getComponent().getClassName());
        IntroSlider intro = Robolectric.buildActivity(IntroSlider.class, launcher).setup().get();
        Button next = view(intro, R.id.next);
        // Three clicks move from page 1 to page 4 without starting anything.
        for (int page = 1; page <= 3; page++) {
            assertEquals(null, shadowOf(intro).getNextStartedActivity());
            click(next);
        }
        // On the last page Next becomes a start button, its label holding two spaces.
        assertEquals("Start  >", next.getText().toString());
        // The last page's dot turns white, while the first page's dot shows the 0xFF333333 colour.
        assertEquals(Color.WHITE, ((TextView) view(intro, R.id.dot4)).getCurrentTextColor());
        assertEquals(0xFF333333, ((TextView) view(intro, R.id.dot1)).getCurrentTextColor());

        // The fourth click leaves the intro for Navigation.
        click(next);
        Navigation navigation = started(intro, Navigation.class);
        assertEquals(Converter.class, navigation.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        assertEquals("Converter", navigation.getTitle().toString());
    }

    @Test
    public void drawerShowsEachToolAndStartsEachActivity() {
        Navigation navigation = navigation();
        Menu drawer = ((NavigationView) view(navigation, R.id.nav_view)).getMenu();
        // The Converter comes last, so switching back from another fragment is checked as well.
        Object[][] fragments = {{R.id.nav_calculator, Calculator.class}, {R.id.nav_translator, Translator.class},
                {R.id.nav_converter, Converter.class}};
        for (Object[] item : fragments) {
            drawer.performIdentifierAction((Integer) item[0], 0);
            idle();
            assertEquals(item[1], navigation.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
            // The title is expected to equal the fragment's simple class name, such as
            // "Translator".
            assertEquals(((Class<?>) item[1]).getSimpleName(), navigation.getTitle().toString());
        }
        Object[][] activities = {{R.id.nav_records, Records.class}, {R.id.nav_settings, PreferenceLoader.class},
                {R.id.nav_feedback, Feedback.class}, {R.id.nav_about, About.class}};
        for (Object[] item : activities) {
            drawer.performIdentifierAction((Integer) item[0], 0);
            idle();
            // started takes each intent off the queue, so every item is checked against its own
            // start; the cast to an activity class is unchecked.
            started(navigation, (Class<? extends Activity>) item[1]);
        }
    }
}
