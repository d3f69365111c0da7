/*
 * Stores one login at construction and uses it for every send. Each sendMail call builds its own
 * session from the current system properties, attaches an authenticator that returns the stored
 * user and password, and then composes and transmits a single message. Because the method is
 * synchronized, one instance sends one mail at a time.
 */
package believe.cht.ank;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

// Sends a plain text mail over SMTP, logged in as user: to Gmail's server over SSL unless the system
// properties ank.smtp.host, ank.smtp.port and ank.smtp.ssl name another server
public class GMailSender {

    private String user;
    private String password;

    public GMailSender(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /**
     * recipients may hold several comma-separated addresses. A malformed address throws before any
     * connection is made, and every failure reaches the caller as an Exception.
     */
    public synchronized void sendMail(String subject, String body, String sender, String recipients) throws Exception {
        Properties properties = new Properties();
        properties.put("mail.transport.protocol", "smtp");
        properties.put("mail.smtp.host", System.getProperty("ank.smtp.host", "smtp.gmail.com"));
        properties.put("mail.smtp.port", System.getProperty("ank.smtp.port", "465"));
        properties.put("mail.smtp.ssl.enable", System.getProperty("ank.smtp.ssl", "true"));
        // Without auth set to true, JavaMail never asks the authenticator below for credentials.
        properties.put("mail.smtp.auth", "true");

        // getInstance creates a new session on each call, so changes to the ank.smtp properties
        // take effect on the next send.
        Session session = Session.getInstance(properties, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });

        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(sender));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        message.setSubject(subject);
        message.setText(body);
        // Connects, sends and closes, blocking until the server accepts the message or an error is
        // thrown.
        Transport.send(message);
    }
}
