/*
 * Shows saved history records for three tools on a pager: converter, calculator and translator.
 * Each tool's records live in their own private preference file, selected through RecordsItem. The
 * page index picks the file, and the entries are printed newest first into one TextView, at the
 * text size set in preferences. Swiping hides the list with an animation and reloads it, and the
 * button clears the file that is currently selected. On first launch, a timed demo steps through
 * the pages once.
 */
package believe.cht.ank;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Records extends AppCompatActivity {

    ViewPager viewPager;
    recordsAdapter adapter;
    static int key;
    TextView record1;
    /**
     * Holds the name of the preference file for the page being shown. The clear button uses it
     * too, so it must follow the page.
     */
    String RecordsItem;
    SharedPreferences sharedPreferences;
    Context context;
    NestedScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        record1 = (TextView)findViewById(R.id.records1);
        viewPager = (ViewPager) findViewById(R.id.recordsViewPager);
        adapter = new recordsAdapter(Records.this.getBaseContext());
        viewPager.setAdapter(adapter);

        //Setting RecordsTextSize
        final SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The size is stored as a string, default "16", and must parse as a float.
        String textSize = sharedPreferences1.getString("textSize", "16");
        record1.setTextSize(Float.parseFloat(textSize));
        //Setting RecordsTextSize Ends

        //TypeFace
        Typeface typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        record1.setTypeface(typeface);
        //TypeFace Ends

        int currentPosition = viewPager.getCurrentItem();

        // Same one-time demo as in Feedback: it starts after one second, then advances pages every
        // second.
        final boolean isFirstRun = sharedPreferences1.getBoolean("firstLaunchRecords",true);
        if(isFirstRun){
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Trace: page 0 goes to 1, then to 2. The next tick sees 2,
                                    // returns to 0 and cancels the timer.
                                    if(viewPager.getCurrentItem()==2) {

                                        viewPager.setCurrentItem(0);
                                        timer.cancel();
                                    }else{
                                        viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                                    }
                                }
                            });
                        }
                    }, 500, 1000);
                    // The flag is written only once the delayed runnable runs, after the timer is
                    // scheduled.
                    SharedPreferences.Editor editor = sharedPreferences1.edit();
                    editor.putBoolean("firstLaunchRecords",false);
                    editor.apply();
                }
            }, 1000);
        }

        // Picks the file for the current page. Any index other than 0 to 2 leaves RecordsItem
        // unchanged.
        switch (currentPosition){
            case 0:
                RecordsItem = "ConverterRecords";
                break;
            case 1:
                RecordsItem = "CalculatorRecords";
                break;
            case 2:
                RecordsItem = "TranslatorRecords";
                break;
        }


        sharedPreferences = getBaseContext().getSharedPreferences(RecordsItem, MODE_PRIVATE);
        Map<String, ?> allEntries = sharedPreferences.getAll();
        scrollView = (NestedScrollView)findViewById(R.id.scrollView);
        // Entries are assumed to be stored under the numeric keys "1" to n. Reading starts at the
        // entry count and counts down, so the newest record comes first.
        int key = sharedPreferences.getAll().size();

        scrollView.animate().translationY(0);
        scrollView.animate().setInterpolator(new OvershootInterpolator(1));

        if(key==0){
            record1.setText("\n\n Nothing here!");
        }else {
            record1.setText("");
            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                // The map entry itself is never read. It only sets the number of passes. For 3
                // entries, keys "3", "2" and "1" are read, and a missing key appends an empty
                // line.
                record1.append(sharedPreferences.getString(String.valueOf(key), "") + "\n\n");
                key--;
            }
        }

        //ViewPager onPageChangeListener
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Slides the list down out of view while the new page loads. The list is reloaded
                // and slides back in onPageScrollStateChanged.
                scrollView.animate().setDuration(500);
                scrollView.animate().translationY(1000);
                record1.setText("\n\nFetching History...");

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // This runs on every scroll-state change (dragging, settling, idle), so one swipe
                // can reload the same file several times. Each reload starts by clearing the text.
                int currentItem = viewPager.getCurrentItem();

                switch(currentItem){
                    case 0:
                        RecordsItem = "ConverterRecords";
                        break;
                    case 1:
                        RecordsItem = "CalculatorRecords";
                        break;
                    case 2:
                        RecordsItem = "TranslatorRecords";
                        break;
                }

                sharedPreferences = getBaseContext().getSharedPreferences(RecordsItem, MODE_PRIVATE);
                Map<String, ?> allEntries = sharedPreferences.getAll();
                int key = sharedPreferences.getAll().size();
                record1.setText("");
                // An empty file shows the placeholder. The loop below then makes no passes.
                if(key<1) {
                    record1.setText("\n\n Nothing here!");
                }
                for(Map.Entry<String,?> entry : allEntries.entrySet()){
                    record1.append(sharedPreferences.getString(String.valueOf(key), "")+"\n\n");
                    key--;
                }
                scrollView.animate().translationY(0);
                scrollView.animate().setInterpolator(new OvershootInterpolator(1));
            }
        });

        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        //onClick

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Logic to create Simple Animation
                RotateAnimation anim = new RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(500);
                anim.setInterpolator(new OvershootInterpolator(2));
                fab.startAnimation(anim);
                // Shows the placeholder at once, without waiting for the preference file to be
                // cleared.
                record1.setText("\n\n Nothing here!");

                // Clears every entry in the file named by RecordsItem, which is the file last
                // loaded for a page.
                SharedPreferences sharedPreferences  = getSharedPreferences(RecordsItem, MODE_PRIVATE);
                sharedPreferences.edit().clear().apply();
                Snackbar.make(view, "Records Cleared", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
            }
        });
    }
}
