/*
 * Collects a feedback message from the user and lets them pick its type and its sender on two
 * horizontal pagers. Each page change stores the matching label both in a field and in the private
 * "Feedback" preference file, so both always reflect the current choices. The send button saves
 * the typed text to that file too, then either shows a network-error dialog or hands off to
 * SendFeedback. On the first launch, a timed demo sweeps both pagers through their pages so the
 * user sees that they can swipe. netCheck decides which path the send button takes.
 */
package believe.cht.ank;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class Feedback extends AppCompatActivity {

    /**
     * viewPager picks who is sending the feedback and typePager picks what kind it is. Their page
     * listeners keep the fields below in step with the selected pages.
     */
    ViewPager viewPager, typePager;
    feedbackwtruAdapter adapter;
    feedbackTypeAdapter typeAdapter;
    /**
     * These defaults equal the labels for page 0 of each pager, which is where both pagers start.
     */
    String feedbackType = "New Feedback";
    String feedbackwtru = " by a Student";
    String content, feedbackContent;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Keeps the keyboard closed when the screen opens, even though the layout contains an
        // EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        ScrollView scrollView = (ScrollView)findViewById(R.id.scrollViewFeedback);

        // Letting the ScrollView take focus before its children means a tap on the scroll area can
        // pull focus off the EditText.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Takes focus on every touch. Returning false leaves the event unconsumed, so
                // normal scrolling still happens.
                v.requestFocusFromTouch();
                return false;
            }
        });

        final TextView tv1 = (TextView) findViewById(R.id.tv1);
        final TextView tv2 = (TextView) findViewById(R.id.tv2);
        final TextView tv3 = (TextView) findViewById(R.id.tv3);
        final TextView aan = (TextView) findViewById(R.id.aan);
        final EditText feedbackEdittext = (EditText) findViewById(R.id.feedbackEdittext);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        tv1.setTypeface(typeface);
        tv2.setTypeface(typeface);
        tv3.setTypeface(typeface);
        aan.setTypeface(typeface);
        feedbackEdittext.setTypeface(typeface);

        //Feedback sender Slider
        viewPager = (ViewPager) findViewById(R.id.feedbackwtru);
        // The adapter gets the base context, not the activity, and supplies the sender pages.
        adapter = new feedbackwtruAdapter(Feedback.this.getBaseContext());
        viewPager.setAdapter(adapter);


        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Resets the stored type, sender and content to the page-0 defaults each time the activity
        // is created, so earlier values never carry over.
        sharedPreferences = getSharedPreferences("Feedback", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("FeedbackType", feedbackType);
        editor.putString("Feedbackwtru", feedbackwtru);
        editor.putString("FeedbackContent", "");
        editor.apply();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the page index to the sender suffix: 0 Student, 1 Teacher, 2 Developer.
                // Page 3 stores an empty suffix. Any other index changes nothing.
                switch(position){
                    case 0:
                        feedbackwtru = " by a Student";
                        sharedPreferences = getSharedPreferences("Feedback", Context.MODE_PRIVATE);
                        editor = sharedPreferences.edit();
                        editor.putString("Feedbackwtru", feedbackwtru);
                        editor.apply();
                        break;
                    case 1:
                        feedbackwtru = " by a Teacher";
                        sharedPreferences = getSharedPreferences("Feedback", Context.MODE_PRIVATE);
                        editor = sharedPreferences.edit();
                        editor.putString("Feedbackwtru", feedbackwtru);
                        editor.apply();
                        break;
                    case 2:
                        feedbackwtru = " by a Developer";
                        sharedPreferences = getSharedPreferences("Feedback", Context.MODE_PRIVATE);
                        editor = sharedPreferences.edit();
                        editor.putString("Feedbackwtru", feedbackwtru);
                        editor.apply();
                        break;
                    case 3:
                        feedbackwtru = "";
                        sharedPreferences = getSharedPreferences("Feedback", Context.MODE_PRIVATE);
                        editor = sharedPreferences.edit();
                        editor.putString("Feedbackwtru", feedbackwtru);
                        editor.apply();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        typePager = (ViewPager)findViewById(R.id.feedbackType);
        typeAdapter = new feedbackTypeAdapter(Feedback.this.getBaseContext());
        typePager.setAdapter(typeAdapter);

        typePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 3 is "New App Request", and "App" starts with a vowel, so the label
                // switches to "an".
                if(position==3){
                    aan.setText("It is an...");
                }else{
                    aan.setText("It is a...");
                }

                // Maps the page index to the type label: 0 Feedback, 1 Bug Report, 2 Suggestion, 3
                // App Request. Each label is written to the field and to preferences straight
                // away.
                switch(position){
                    case 0:
                        feedbackType = "New Feedback";
                        sharedPreferences = getSharedPreferences("Feedback", Context.MODE_PRIVATE);
                        editor = sharedPreferences.edit();
                        editor.putString("FeedbackType", feedbackType);
                        editor.apply();
                        break;
                    case 1:
                        feedbackType = "New Bug Report";
                        sharedPreferences = getSharedPreferences("Feedback", Context.MODE_PRIVATE);
                        editor = sharedPreferences.edit();
                        editor.putString("FeedbackType", feedbackType);
                        editor.apply();
                        break;
                    case 2:
                        feedbackType = "New Suggestion";
                        sharedPreferences = getSharedPreferences("Feedback", Context.MODE_PRIVATE);
                        editor = sharedPreferences.edit();
                        editor.putString("FeedbackType", feedbackType);
                        editor.apply();
                        break;
                    case 3:
                        feedbackType = "New App Request";
                        sharedPreferences = getSharedPreferences("Feedback", Context.MODE_PRIVATE);
                        editor = sharedPreferences.edit();
                        editor.putString("FeedbackType", feedbackType);
                        editor.apply();
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        FloatingActionButton feedback = (FloatingActionButton)findViewById(R.id.feedback);
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The typed text is stored before the network check, so it is saved even when
                    // sending fails.
                    feedbackContent = feedbackEdittext.getText().toString();
                    SharedPreferences sharedPreferences = getSharedPreferences("Feedback", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("FeedbackContent", feedbackContent);
                    editor.apply();

                    //New AlertDialog for Network Error
                    if (netCheck()) {
                        // This branch runs when netCheck returns true, which means neither mobile
                        // nor Wi-Fi is connected.
                        String alertTitle = "Uh oh! :(";
                        // Drops the "New " prefix from the type. For example, "New Bug Report"
                        // becomes "Unable to submit Bug Report, please check...".
                        String alertMessage = "Unable to submit " +feedbackType.replace("New ","")+
                                ", please check your network connectivity or try again later";


                        AlertDialog.Builder exceptionAlert = new AlertDialog.Builder(Feedback.this);

                        exceptionAlert.create();
                        exceptionAlert.setTitle(alertTitle);
                        exceptionAlert.setMessage(alertMessage);
                        // The handler does nothing. Pressing the button just closes the dialog.
                        exceptionAlert.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                            }
                        });
                        exceptionAlert.show();
                    } else {
                        // Runs only when a network is available. SendFeedback receives this
                        // activity for both constructor arguments; the type, sender and content
                        // have already been stored above.
                        new SendFeedback(Feedback.this, Feedback.this).execute();
                    }

                }catch (Exception e){
                    // Any exception thrown while handling the click is printed and then dropped,
                    // so the activity stays open.
                    e.printStackTrace();
                }

            }
        });



        //SharedPreferences
        final SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The flag is missing until the first run finishes, so the default of true starts the
        // demo.
        boolean isFirstRun = sharedPreferences1.getBoolean("firstLaunchFeedback",true);
        if(isFirstRun) {

            // The type pager jumps to its last page so the demo can step it back down to page 0.
            typePager.setCurrentItem(3);
            Handler handler = new Handler();

            // The demo waits one second and then starts the timer, which fires after a further 500
            // ms and then once every second.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {

                            // TimerTask runs on a background thread, so pager changes are posted
                            // to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Trace from type 3 and sender 0: the ticks give 2/1, then
                                    // 1/2, then 0/3. The next tick meets the condition, sets both
                                    // pagers back to 0 and cancels the timer. The page listeners
                                    // then store the page-0 labels again.
                                    if(typePager.getCurrentItem()==0 || viewPager.getCurrentItem()==3) {
                                        viewPager.setCurrentItem(0);
                                        typePager.setCurrentItem(0);
                                        timer.cancel();
                                    }else{
                                        typePager.setCurrentItem(typePager.getCurrentItem() - 1);
                                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                                    }
                                }
                            });
                        }
                    }, 500, 1000);
                    // The flag is written only inside the delayed runnable. If the user leaves
                    // within the first second, the demo runs again on the next launch.
                    SharedPreferences.Editor editor = sharedPreferences1.edit();
                    editor.putBoolean("firstLaunchFeedback", false);
                    editor.apply();
                }
            }, 1000);
        }



    }




    /**
     * The action-bar up arrow closes this activity. Every other item goes to the superclass.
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

    /**
     * Returns true when there is no connection: both mobile and Wi-Fi are either absent or in the
     * DISCONNECTED state. If either one is in any other state, the method returns false.
     */
    public Boolean netCheck(){
        Boolean netCheck = false;
        final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A missing network type counts as disconnected
        if ( (mobile == null || mobile.getState()== NetworkInfo.State.DISCONNECTED) &&
                (wifi == null || wifi.getState()== NetworkInfo.State.DISCONNECTED)) {
            netCheck = true;
        }
        return netCheck;
    }
}
