/*
 * Shared base for the app's tests: it resets state that would leak between tests, drives the main
 * looper, reaches screens through Navigation's drawer, and reads views, snackbars, dialogs and
 * saved records. serve runs a local HTTP proxy and points the JVM's proxy properties at it; the
 * proxy answers with the status field and appends each URL to requests, and stopServer clears both
 * the properties and the socket after every test. pageTls is built once per JVM and serves two
 * roles: it ends the proxy's CONNECT tunnels in TLS, and a test can make it the client's default
 * factory, since it trusts its own certificate.
 */
package believe.cht.ank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

// What the tests share: the app started as it joins its screens, the views they read, a stand-in web page
@RunWith(RobolectricTestRunner.class)
public abstract class AnkTestBase {

    /**
     * Built lazily by pageTls and kept for the rest of the JVM, so every test class shares one
     * generated key.
     */
    static SSLContext pageTls;

    /**
     * Null until serve runs; closing it ends the proxy thread's loop, because accept then throws.
     */
    ServerSocket server;
    /**
     * The status line of every response, read at answer time, so a test may change it before the
     * request goes out; each test gets a fresh instance holding "200 OK".
     */
    String status = "200 OK";
    /**
     * URLs in arrival order, appended by the proxy thread and read by the test thread.
     */
    final List<String> requests = new ArrayList<>();

    /**
     * Runs before any screen is built: the four first-launch flags are written as false, and
     * commit writes them synchronously, so each screen starts down its non-first-launch path.
     */
    @Before
    public void freshStart() throws Exception {
        // The design library's Snackbar queue outlives a test: one left showing would hold back the next
        Field snackbars = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager");
        // The field is private and static, which is why the set below passes a null receiver.
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean("firstLaunchConverter", false).putBoolean("firstLaunchCalculator", false)
                .putBoolean("firstLaunchFeedback", false).putBoolean("firstLaunchRecords", false).commit();
    }

    /**
     * Clearing the proxy properties keeps later tests from routing fetches to a closed port.
     */
    @After
    public void stopServer() throws Exception {
        for (String scheme : new String[] {"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
        // Tests that never call serve leave server null.
        if (server != null) server.close();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs only the tasks already due on the paused main looper; the clock does not move.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Runs the main looper until the condition holds, while background work goes on
    static void waitFor(BooleanSupplier condition) {
        // Twenty seconds of real time, since the awaited work runs on other threads.
        long deadline = System.currentTimeMillis() + 20000;
        idle();
        // Each round waits up to 100 ms for tasks posted from background threads and then runs
        // them, so results posted back to the main thread get handled.
        while (!condition.getAsBoolean()) {
            long left = deadline - System.currentTimeMillis();
            // An AssertionError makes a hang fail the test instead of blocking it.
            if (left <= 0) throw new AssertionError("timed out");
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(Math.min(left, 100));
            idle();
        }
    }

    static Navigation navigation() {
        // setup takes the activity through create, start and resume, as a launch would.
        return Robolectric.buildActivity(Navigation.class).setup().get();
    }

    // Navigation with the drawer item chosen
    static Navigation open(int item) {
        Navigation navigation = navigation();
        ((NavigationView) navigation.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Lets the drawer action's posted work run, such as a fragment change or an activity
        // start.
        idle();
        return navigation;
    }

    // The activity that from started, checked to be cls, created as Android would
    static <T extends Activity> T started(Activity from, Class<T> cls) {
        // This takes the intent off the shadow's queue, so a later call sees the next start; with
        // none started it is null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Built with the captured intent so the started activity receives its extras.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void click(View view) {
        view.performClick();
        // Clicks often post work, so it is run before the test reads the result.
        idle();
    }

    static <T extends View> T view(Activity activity, int id) {
        // The return type is inferred from the caller, with no check of the view's class.
        return activity.findViewById(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // The text of the Snackbar in the window, or null
    static String shownSnackbar(Activity activity) {
        // Gathers every snackbar text view in depth-first order and returns the first.
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found.isEmpty() ? null : found.get(0).getText().toString();
    }

    // The text of the Snackbar that the last action showed, or null; the clock then runs on until it is gone
    static String snackbar(Activity activity) {
        // Polls for at most 20 steps of 100 ms of looper time, so a snackbar that never shows
        // gives null after 2 s.
        String text = null;
        for (int step = 0; step < 20 && text == null; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            text = shownSnackbar(activity);
        }
        // The extra 2 s of looper time let the snackbar time out before the next action shows its
        // own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return text;
    }

    private static void collect(View view, List<TextView> found) {
        // Matched by the design library's own id for the snackbar's message view.
        if (view.getId() == android.support.design.R.id.snackbar_text) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    static String records(String name, String key) {
        // Records files hold entries under numbered keys such as "1"; a missing key gives null.
        return app().getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
    }

    static String dialogTitle() {
        // The latest dialog of this test, or null when none was shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getTitle().toString();
    }

    static void noNetwork() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both checks an app might use are covered: the active network is emptied, and the mobile
        // and Wi-Fi entries both report disconnected.
        shadowOf(manager).setActiveNetworkInfo(null);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    // A local proxy that the JVM's proxy settings send the app's page fetches to. It answers every page with html;
    // an https page over TLS, with the certificate of pageTls()
    void serve(String html) throws Exception {
        // Port 0 takes any free port, the backlog is 50, and only loopback can connect.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Connections are handled one at a time, each with one request and one response.
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                // try-with-resources closes the raw socket even when handling throws.
                try (Socket client = server.accept()) {
                    Socket socket = client;
                    String[] request = head(socket.getInputStream());
                    String url = request[1];
                    // An https fetch first asks for a tunnel with a target of host:443. The proxy
                    // agrees, then takes the server side of TLS over the same socket, and
                    // autoClose false leaves the raw socket to the try block.
                    if (request[0].equals("CONNECT")) {
                        socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                        socket = pageTls().getSocketFactory().createSocket(client, null, false);
                        url = "https://" + url.replace(":443", "") + head(socket.getInputStream())[1];
                    }
                    // Recorded before answering, so a fetch counts even if writing the response
                    // fails.
                    requests.add(url);
                    byte[] body = html.getBytes(StandardCharsets.UTF_8);
                    // Content-Length is the UTF-8 byte count, and Connection: close makes the
                    // client take one response per connection.
                    socket.getOutputStream().write(("HTTP/1.1 " + status + "\r\nContent-Type: text/html\r\nContent-Length: "
                            + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    socket.getOutputStream().write(body);
                    // Closes the TLS layer, which autoClose false would otherwise leave open,
                    // before try-with-resources closes the raw socket.
                    socket.close();
                } catch (Exception e) {
                    // the server was closed, or the app dropped the connection
                }
            }
        });
        // As a daemon, a thread still blocked in accept cannot keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        // The standard JVM proxy properties route fetches of any host to the loopback proxy, so
        // the example hosts never need to resolve.
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.getLocalPort()));
        }
    }

    // A request's first line, split, read up to the blank line that ends its head
    private static String[] head(InputStream in) throws Exception {
        // Reads one byte at a time so nothing past the head is consumed; after a CONNECT, the TLS
        // handshake bytes that follow must stay on the stream. Bytes become chars one for one,
        // which fits an ASCII head.
        StringBuilder head = new StringBuilder();
        while (head.indexOf("\r\n\r\n") < 0) {
            int b = in.read();
            // A connection closed before the blank line ends with EOFException, which the proxy
            // loop swallows.
            if (b < 0) throw new EOFException();
            head.append((char) b);
        }
        // "GET /test/ HTTP/1.1" splits into method, target and protocol.
        return head.substring(0, head.indexOf("\r\n")).split(" ");
    }

    // The JDK's own TLS with a key and certificate for the password page's host, made once by its keytool
    static synchronized SSLContext pageTls() throws Exception {
        if (pageTls == null) {
            // The temp file only supplies a unique path: it is deleted so that keytool creates the
            // store itself instead of finding an empty file.
            File store = File.createTempFile("pages", ".p12");
            store.delete();
            store.deleteOnExit();
            // Uses the keytool of the running JDK. The two-day key has a CN and a DNS SAN naming
            // the host the app fetches over https, so hostname checks pass.
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "pages",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=www.blog.example",
                    "-ext", "SAN=dns:www.blog.example").inheritIO().start();
            // Any nonzero exit fails here, before an unreadable store can be loaded.
            assertEquals(0, keytool.waitFor());
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, "secret".toCharArray());
            }
            // SunJSSE is named for each factory and for the context, so that another installed
            // provider is never picked.
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keyManagers.init(keys, "secret".toCharArray());
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            // Trust comes from the same store, so this context accepts its own certificate; that
            // is what lets it serve as the client's default factory.
            trustManagers.init(keys);
            pageTls = SSLContext.getInstance("TLS", "SunJSSE");
            // A null SecureRandom makes the context use its default source.
            pageTls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        }
        return pageTls;
    }
}
