/*
 * Shows an about screen in the Open Sans font with a button that checks a web page for a newer
 * release. A click first asks netCheck whether both mobile and Wi-Fi are down; if so an alert is
 * shown, otherwise a new Title task fetches the page off the main thread. The task reads the
 * paragraph with id test, compares its text to 1.0, and opens the store listing when they differ.
 * Its verdict passes through the shared title1 field into the button label in onPostExecute.
 */
package believe.cht.ank;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class About extends AppCompatActivity {

    /**
     * Result text for the check button, written by Title on its worker thread or, after an error,
     * on the UI thread, and shown by its onPostExecute.
     */
    String title1;
    /**
     * Page fetched by Title; the paragraph with id test on it is read as the latest version
     * string.
     */
    String url = "http://www.updates.example/test/";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Button checkButton = (Button) findViewById(R.id.checkUpdates);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        final TextView ank = (TextView) findViewById(R.id.ank);
        final TextView version = (TextView) findViewById(R.id.version);
        final TextView t1 = (TextView) findViewById(R.id.t1);
        final TextView t2 = (TextView) findViewById(R.id.t2);
        final TextView t3 = (TextView) findViewById(R.id.t3);
        final TextView t4 = (TextView) findViewById(R.id.t4);
        final TextView t5 = (TextView) findViewById(R.id.t5);
        final TextView t6 = (TextView) findViewById(R.id.t6);
        // One typeface loaded from assets and applied to each label and to the button.
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        ank.setTypeface(typeface);
        version.setTypeface(typeface);
        t1.setTypeface(typeface);
        t2.setTypeface(typeface);
        t3.setTypeface(typeface);
        t4.setTypeface(typeface);
        t5.setTypeface(typeface);
        t6.setTypeface(typeface);
        checkButton.setTypeface(typeface);

        checkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    // netCheck returns true only when neither network is connected, so true leads
                    // to the alert instead of a fetch.
                    Boolean netStat = netCheck();
                    if (netStat)
                    {
                        String msgTitle = "Uh oh! :(";
                        String msgAlert = "Unable to check for updates, please check your network connectivity or try again later";
                        AlertDialog.Builder builder = new AlertDialog.Builder(About.this);
                        builder.create();
                        builder.setTitle(msgTitle);
                        builder.setMessage(msgAlert);
                        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                            }
                        }).show();
                    }
                    else
                    {
                        // An AsyncTask instance can run only once, so each click builds a fresh
                        // Title.
                        new Title().execute();
                    }
                }
                catch (Exception err)
                {
                    err.printStackTrace();
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        boolean success = false;

        // The up arrow enabled in onCreate arrives as android.R.id.home and closes this screen;
        // any other item goes to the superclass.
        switch (menuItem.getItemId())
        {
            case android.R.id.home:
                finish();
                success = true;
                break;
            default:
                success = super.onOptionsItemSelected(menuItem);
                break;
        }

        return success;
    }


    /**
     * Returns true when the device has no usable link, that is when mobile and Wi-Fi are each
     * either unreported (null) or DISCONNECTED; any other state, such as CONNECTING, gives false.
     */
    public Boolean netCheck()
    {
        Boolean netStat = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A missing network type counts as disconnected
        if ((mobile == null || mobile.getState() == NetworkInfo.State.DISCONNECTED) && (wifi == null || wifi.getState() == NetworkInfo.State.DISCONNECTED))
            netStat = true;
        return netStat;
    }


    /**
     * Background update check; its fields are initialised when the task is constructed in the
     * click listener on the UI thread, so the view lookups run there, and button and updateButton
     * both refer to the checkUpdates button.
     */
    private class Title extends AsyncTask<Void, Void, Void>
    {
        String title;
        ProgressDialog progressDialog = new ProgressDialog(About.this);
        ProgressBar progressBar  = (ProgressBar) findViewById(R.id.progress);
        final Button button = (Button) findViewById(R.id.checkUpdates);
        final Button updateButton = (Button) findViewById(R.id.checkUpdates);

        /**
         * Runs on the UI thread before the fetch, showing the spinner and a busy label.
         */
        protected void onPreExecute()
        {
            progressBar.setVisibility(View.VISIBLE);
            button.setText("Checking...");
        }

        protected Void doInBackground(Void... dummies)
        {
            try
            {
                // Blocking fetch with a 30-second timeout; a timeout, network failure or HTTP
                // error throws into the catch below.
                Document doc = Jsoup.connect(url).timeout(30000).get();
                Elements body = doc.select("p#test");
                // toString gives the outer HTML of the matches, and stripping the tags leaves the
                // text, e.g. <p id="test">1.0</p> becomes 1.0; with no match the string is empty
                // and so differs from 1.0.
                title = body.toString();
                title1 = title.replace("<p id=\"test\">", "").replace("</p>", "");

                // Only the exact string 1.0 counts as current; any other value is reported as an
                // update.
                if (title1.equals("1.0"))
                    title1 = "Your app is up to date";
                else
                {
                    title1 = "An update is available!";
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try
                    {
                        // If no app handles the market scheme the launch throws and a toast is
                        // posted to the UI thread instead.
                        startActivity(intent);
                    }
                    catch (Exception err)
                    {
                        runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                Toast.makeText(getBaseContext(), "Unable to find market app", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }

                // Views cannot be touched from this worker thread, so the label and spinner are
                // reset through runOnUiThread; onPostExecute later replaces the label with title1.
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        updateButton.setText("Check for updates");
                        progressDialog.dismiss();
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
            catch (Exception err)
            {
                err.printStackTrace();
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        RelativeLayout relative = (RelativeLayout) findViewById(R.id.Relative);
                        Snackbar snackbar = Snackbar.make(relative, "An error occurred", Snackbar.LENGTH_SHORT).setAction("Action", null);
                        snackbar.show();
                        progressDialog.dismiss();
                        progressBar.setVisibility(View.GONE);

                        // Resetting title1 here lets onPostExecute put back the normal button
                        // label after a failure.
                        title1 = "Check for updates";
                    }
                });
            }

            return null;
        }

        /**
         * Runs on the UI thread after doInBackground and shows whichever message title1 holds.
         */
        protected void onPostExecute(Void result)
        {
            updateButton.setText(title1);
        }
    }
}
