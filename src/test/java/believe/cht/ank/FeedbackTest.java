/*
 * Tests the Feedback screen, which mails what the user typed. The sender and type pagers are set,
 * the text is filled in and the button clicked. The app then fetches a page over https through the
 * local proxy; only when the text of that page's bouncer element matches the mail account's
 * password does a mail reach the local GreenMail SMTP server. Each test sets the ank.smtp
 * properties and the JVM's default TLS socket factory and restores them afterward.
 */
package believe.cht.ank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.ConscryptMode;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

// The password page is fetched over TLS: the JDK's own, which Robolectric's Conscrypt provider would break
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FeedbackTest extends AnkTestBase {

    GreenMail mailServer;
    Feedback feedback;
    /**
     * The JVM's default factory, saved as each test instance is built so it can be restored after
     * the test.
     */
    SSLSocketFactory jvmTls = HttpsURLConnection.getDefaultSSLSocketFactory();

    @Before
    public void startMailServerAndFeedback() throws Exception {
        // The tunneled fetch must trust the proxy's generated certificate, so the process-wide
        // default is swapped for pageTls.
        HttpsURLConnection.setDefaultSSLSocketFactory(pageTls().getSocketFactory());
        // Port 0 takes a free port, which is read back below once the server has started.
        mailServer = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mailServer.start();
        // The account the mail is sent from; its password matches the served page's bouncer text
        // in the tests that expect a mail.
        mailServer.setUser("feedback.sender@mail.example", "feedback.sender@mail.example", "s3cret");
        System.setProperty("ank.smtp.host", "127.0.0.1");
        System.setProperty("ank.smtp.port", String.valueOf(mailServer.getSmtp().getPort()));
        // These send the mail to the local server in plain SMTP, without SSL.
        System.setProperty("ank.smtp.ssl", "false");
        feedback = started(open(R.id.nav_feedback), Feedback.class);
    }

    @After
    public void stopMailServer() {
        HttpsURLConnection.setDefaultSSLSocketFactory(jvmTls);
        mailServer.stop();
        System.clearProperty("ank.smtp.host");
        System.clearProperty("ank.smtp.port");
        System.clearProperty("ank.smtp.ssl");
    }

    /**
     * Pages 1 and 1 mean Teacher and Bug Report, which is why the subject reads "New Bug Report by
     * a Teacher".
     */
    void submit(int sender, int type) {
        ((ViewPager) view(feedback, R.id.feedbackwtru)).setCurrentItem(sender);
        ((ViewPager) view(feedback, R.id.feedbackType)).setCurrentItem(type);
        ((EditText) view(feedback, R.id.feedbackEdittext)).setText("The mic hears nothing");
        click(view(feedback, R.id.feedback));
    }

    @Test
    public void submitMailsTheFeedbackWithThePagesPassword() throws Exception {
        serve("<html><body><p id=\"bouncer\">s3cret</p></body></html>");
        submit(1, 1);
        waitFor(() -> "Thank you!".equals(dialogTitle()));
        // One https fetch, its URL rebuilt from the CONNECT tunnel by the proxy.
        assertEquals("[https://www.blog.example/test/]", requests.toString());
        MimeMessage[] mails = mailServer.getReceivedMessages();
        assertEquals(1, mails.length);
        assertEquals("feedback.sender@mail.example", mails[0].getFrom()[0].toString());
        assertEquals("feedback.inbox@mail.example", mails[0].getAllRecipients()[0].toString());
        assertEquals("Ank v1.0: New Bug Report by a Teacher", mails[0].getSubject());
        assertEquals("API 35: The mic hears nothing", ((String) mails[0].getContent()).trim());
    }

    @Test
    public void someoneElsesAppRequestIsSignedByNobody() throws Exception {
        serve("<html><body><p id=\"bouncer\">s3cret</p></body></html>");
        submit(3, 3);
        // Choosing App Request changes the label to "It is an...".
        assertEquals("It is an...", text(feedback, R.id.aan));
        waitFor(() -> "Thank you!".equals(dialogTitle()));
        // Someone else as sender drops the "by ..." part from the subject.
        assertEquals("Ank v1.0: New App Request", mailServer.getReceivedMessages()[0].getSubject());
    }

    @Test
    public void aWrongPasswordSendsNothing() throws Exception {
        serve("<html><body><p id=\"bouncer\">guess</p></body></html>");
        submit(1, 1);
        waitFor(() -> "Uh oh! :(".equals(dialogTitle()));
        // The page is still fetched once; the mismatch only stops the sending.
        assertEquals(1, requests.size());
        assertEquals(0, mailServer.getReceivedMessages().length);
    }

    @Test
    public void withNoNetworkNothingIsFetched() throws Exception {
        serve("<html><body><p id=\"bouncer\">s3cret</p></body></html>");
        noNetwork();
        submit(1, 1);
        // The alert appears without waiting, because the missing network is caught before any
        // fetch.
        assertEquals("Uh oh! :(", dialogTitle());
        assertTrue(requests.isEmpty());
        assertEquals(0, mailServer.getReceivedMessages().length);
    }
}
