/*
 * Tests the About screen's update check, opened from the drawer, with its page fetched through the
 * local proxy that serve starts. Each check serves a page whose element with id test holds a
 * version, clicks checkUpdates, and waits while the fetch's background work finishes. The outcome
 * is then read from the button's text, a started activity, a snackbar or an alert. The status
 * field and the requests list, both shared with the proxy, let a test fail the fetch and count the
 * fetches.
 */
package believe.cht.ank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class AboutTest extends AnkTestBase {

    About about;

    @Before
    public void openAbout() {
        about = started(open(R.id.nav_about), About.class);
    }

    /**
     * Serves version in the page, checks, and returns the button's final text; it also asserts
     * that exactly one fetch went out, to the update page's URL.
     */
    String check(String version) throws Exception {
        serve("<html><body><p id=\"test\">" + version + "</p></body></html>");
        click(view(about, R.id.checkUpdates));
        // The idle label starts with "Check", so any other text means the check has ended one way
        // or another.
        waitFor(() -> !text(about, R.id.checkUpdates).startsWith("Check"));
        assertEquals("[http://www.updates.example/test/]", requests.toString());
        return text(about, R.id.checkUpdates);
    }

    @Test
    public void sameVersionIsUpToDate() throws Exception {
        assertEquals("Your app is up to date", check("1.0"));
        // Being up to date starts nothing, so no market page opens.
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void aDeviceWithOnlyWifiChecksToo() throws Exception {
        // The mobile entry is emptied and only Wi-Fi reports connected, so the check must go ahead
        // on Wi-Fi alone.
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("Your app is up to date", check("1.0"));
    }

    @Test
    public void newerVersionOpensTheMarketPage() throws Exception {
        // A newer "1.1" gives this text, where "1.0" gave up to date, and it opens the store page
        // for the app's package.
        assertEquals("An update is available!", check("1.1"));
        Intent market = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=believe.cht.ank", market.getDataString());
    }

    @Test
    public void aFailedCheckSaysSoOnceAndLetsTheUserTryAgain() throws Exception {
        // Read by the proxy when it answers, so the fetch gets this failing status line.
        status = "503 Service Unavailable";
        serve("");
        click(view(about, R.id.checkUpdates));
        // A failed check puts the button back to its idle label rather than to a result.
        waitFor(() -> "Check for updates".equals(text(about, R.id.checkUpdates)));
        assertEquals("An error occurred", snackbar(about));
        // A single request shows that the failure is not retried on its own.
        assertEquals(1, requests.size());
    }

    @Test
    public void withNoNetworkAnAlertAndNoFetch() throws Exception {
        serve("<p id=\"test\">1.0</p>");
        // The proxy is running, but with no network reported the app must not reach it at all.
        noNetwork();
        click(view(about, R.id.checkUpdates));
        assertEquals("Uh oh! :(", dialogTitle());
        assertTrue(requests.isEmpty());
        assertEquals("Check for updates", text(about, R.id.checkUpdates));
    }
}
