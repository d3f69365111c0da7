/*
 * Submits user feedback as an email in the background while a progress dialog covers the Feedback
 * screen. onPreExecute reads the feedback type from the "Feedback" preferences and shows the
 * dialog. doInBackground reads a mail password from a web page and sends the type, sender field
 * and content through GMailSender. onPostExecute dismisses the dialog and reports the outcome. The
 * isDone flag and FeedbackType1 carry state from the earlier phases into the later ones, and a
 * failure is reported from the worker thread by posting an alert to the activity.
 */
package believe.cht.ank;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

// Class to send feedback
class SendFeedback extends
        AsyncTask<Void, Void, Void> {
    /**
     * Holds the Feedback activity passed to the constructor; the thank-you button later casts it
     * back to Feedback to finish it.
     */
    private Context mContext;

    Activity mActivity;
    String url = "https://www.blog.example/test/";
    private ProgressDialog progressDialog;
    String FeedbackType;
    String FeedbackType1;
    String Feedbackfrom;
    String alertTitle;
    String alertMessage;
    boolean isDone = true;

    public SendFeedback(Feedback mContext,
                        Activity mActivity) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        // Built here so that the dialog onPreExecute shows is the same instance onPostExecute
        // checks and dismisses.
        progressDialog = new ProgressDialog(mContext);
    }

    @Override
    protected void onPreExecute() {

        SharedPreferences preferences = mContext.getSharedPreferences("Feedback", Context.MODE_PRIVATE);
        FeedbackType = preferences.getString("FeedbackType", "");
        // Display form of the type with every "New " removed, e.g. a stored "New Idea" becomes
        // "Idea"; used in the progress title and in both result messages.
        FeedbackType1 = FeedbackType.replace("New ", "");
        progressDialog.setTitle(FeedbackType1);
        progressDialog.setMessage("Submitting...");
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Blocking fetch with a 30000 ms timeout, which is allowed here because this method
            // runs off the UI thread; a network, parse or mail failure anywhere in the try block
            // lands in the catch.
            org.jsoup.nodes.Document doc = Jsoup.connect(this.url).timeout(30000).get();
            Elements bouncer = doc.select("p#bouncer");
            // Elements.toString gives the outer HTML of the matched paragraph, so stripping its
            // opening and closing tags leaves the inner text; if nothing matches, the result is an
            // empty string.
            final String password = bouncer.toString().replace("<p id=\"bouncer\">", "").replace("</p>", "");

            SharedPreferences preferences = mContext.getSharedPreferences("Feedback", Context.MODE_PRIVATE);
            FeedbackType = preferences.getString("FeedbackType", "");
            Feedbackfrom = preferences.getString("Feedbackwtru", "");

            GMailSender sender = new GMailSender("feedback.sender@mail.example", password);
            // The subject joins the type and the "Feedbackwtru" value with no separator, and the
            // body is prefixed with the device API level.
            sender.sendMail("Ank v1.0: " + FeedbackType + Feedbackfrom,
                    "API " + Build.VERSION.SDK_INT + ": " +
                            preferences.getString("FeedbackContent", ""),
                    "feedback.sender@mail.example", "feedback.inbox@mail.example");
            isDone = true;
        } catch (Exception e) {
            e.printStackTrace();
            // doInBackground runs on a worker thread, so the failure alert has to be posted to the
            // UI thread through the activity.
            this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        isDone = false;
                        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

                        alert.create();
                        alert.setTitle("Uh oh! :(");
                        alert.setMessage("Unable to submit " + FeedbackType1 + ", please check your network connectivity or try again later");
                        alert.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                        alert.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            // Only calls dismiss on a dialog that is still on screen.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (isDone) {
                alertTitle = "Thank you!";
                alertMessage = "We got your " + FeedbackType1 + " and will surely make an effort for it, thanks for your concern to take " +
                        "believe a step ahead";
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

                alert.create();
                alert.setTitle(alertTitle);
                alert.setMessage(alertMessage);
                alert.setPositiveButton(":)", new DialogInterface.OnClickListener() {
                    // The Feedback screen closes only after the user acknowledges the thank-you
                    // alert.
                    public void onClick(DialogInterface dialog, int id) {
                        ((Feedback) mContext).finish();
                    }
                });
                alert.show();
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

                alert.create();
                alert.setTitle("Uh oh! :(");
                alert.setMessage("Unable to submit " + FeedbackType1 + ", please check your network connectivity or try again later");
                alert.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
