/*
 * Marks each screen as first-launched in default shared preferences, opens the screens and
 * attaches listeners that log every selected page, then advances the main looper and waits for all
 * logs and the converter's snackbar. The asserted sequences show each pager stepping away from its
 * start and back, and every flag ends false.
 */
package believe.cht.ank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// The pagers that flip once by themselves the first time a screen opens
public class WalkthroughTest extends AnkTestBase {

    /**
     * The listener must be attached before the looper runs the automatic flips, otherwise early
     * pages are lost; the returned list fills in later as pages change.
     */
    static List<Integer> pagesSelected(Activity activity, int pager) {
        final List<Integer> pages = new ArrayList<>();
        ((ViewPager) view(activity, pager)).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pages.add(position);
            }
        });
        return pages;
    }

    static void firstLaunch(String screen) {
        // commit writes synchronously, so the screen opened next already reads true.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(screen, true).commit();
    }

    @Test
    public void eachScreenFlipsItsPagesOnceOnFirstLaunch() {
        firstLaunch("firstLaunchCalculator");
        firstLaunch("firstLaunchFeedback");
        firstLaunch("firstLaunchRecords");
        List<Integer> operations = pagesSelected(open(R.id.nav_calculator), R.id.viewPager);
        Feedback feedback = started(open(R.id.nav_feedback), Feedback.class);
        List<Integer> senders = pagesSelected(feedback, R.id.feedbackwtru);
        List<Integer> types = pagesSelected(feedback, R.id.feedbackType);
        List<Integer> records = pagesSelected(started(open(R.id.nav_records), Records.class), R.id.recordsViewPager);
        firstLaunch("firstLaunchConverter");
        Navigation converter = navigation();
        ViewPager from = view(converter, R.id.From), to = view(converter, R.id.To);
        // Before the looper advances, these two pagers sit at 3; From ends at 0 and the feedback
        // types log [2, 1, 0], stepping down from 3.
        assertEquals(3, from.getCurrentItem());
        assertEquals(3, ((ViewPager) view(feedback, R.id.feedbackType)).getCurrentItem());

        // Runs delayed main-looper tasks due within one second, then polls until the snackbar
        // shows and the logs reach lengths 5, 4 and 3; the types log is not part of the condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> shownSnackbar(converter) != null && operations.size() == 5 && senders.size() == 4 && records.size() == 3);
        assertEquals("Click the button for quick answer,\nLong press for full solution", shownSnackbar(converter));
        assertEquals(0, from.getCurrentItem());
        assertEquals(3, to.getCurrentItem());
        // The calculator pager starts at 0, steps up through 1 to 4, then returns to 0.
        assertEquals("[1, 2, 3, 4, 0]", operations.toString());
        assertEquals("[1, 2, 3, 0]", senders.toString());
        assertEquals("[2, 1, 0]", types.toString());
        assertEquals("[1, 2, 0]", records.toString());
        // A default of true makes a missing key fail too, so each flag must be stored as false
        // after its walkthrough.
        for (String screen : new String[] {"Converter", "Calculator", "Feedback", "Records"}) {
            assertEquals(false, PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("firstLaunch" + screen, true));
        }
    }
}
