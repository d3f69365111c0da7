/*
 * Runs a binary calculator: two text fields, a pager whose pages 0 to 4 pick add, subtract,
 * multiply, divide or modulus, and a floating button that runs the chosen operation. A click
 * rejects empty fields, then the operation method parses both fields as base-2 longs and returns
 * the result. The click handler shows that result and saves a text record under the next numeric
 * key in the CalculatorRecords preferences. Each operation method leaves that record in the
 * conversion field, which the handler reads right after the call. Changing page swaps the button
 * icon through a close-then-open animation, and on first launch the pager steps through every page
 * once.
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
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class Calculator extends Fragment
{
    /**
     * Static, so shared by every instance of this fragment and rebound on each onCreateView.
     */
    static TextView answerText;
    ViewPager viewPager;
    String input1, input2;
    /**
     * Last result from any operation method, static like answerText.
     */
    static String answer;

    //For Records
    String conversion;
    /**
     * Record key; overwritten from the store's size before each save, so this starting value is
     * never used as a key.
     */
    int conversionCount = 1;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    public int switchStatus;
    Animation fab_open, fab_close;
    calculatorActionAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater  inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_calculator, container, false);
        ((Navigation)getActivity()).setTitle("Calculator");

        final FloatingActionButton calculate = (FloatingActionButton)rootView.findViewById(R.id.calculate);
        answerText = (TextView) rootView.findViewById(R.id.answerText);
        final Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");
        answerText.setTypeface(typeface);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        adapter = new calculatorActionAdapter(getContext());
        viewPager.setAdapter(adapter);

        // Keeps this fragment object across configuration changes so its fields survive, while the
        // view itself is still recreated.
        setRetainInstance(true);
        final SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(getContext());
        // An absent flag means this is the first run.
        boolean isFirstRun = sharedPreference.getBoolean("firstLaunchCalculator", true);
        if (isFirstRun)
        {
            // On first launch, flip through every operation page once
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // After the 1-second delay the timer fires 500 ms later and then each second,
                    // so pages 1 to 4 appear about 1.5, 2.5, 3.5 and 4.5 s after the view is
                    // created, and at 5.5 s the pager returns to page 0 and the timer stops.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            if (getActivity() == null) { // The screen was left: its walkthrough ends
                                timer.cancel();
                                return;
                            }
                            // Timer callbacks run on a background thread, so the page change is
                            // posted to the UI thread.
                            getActivity().runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (viewPager.getCurrentItem() != 4)
                                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                                    else
                                    {
                                        viewPager.setCurrentItem(0);
                                        timer.cancel();
                                    }
                                }
                            });
                        }
                    }, 500, 1000);

                    // The flag is cleared as soon as the timer is scheduled, so a walkthrough cut
                    // short is not repeated.
                    SharedPreferences.Editor editor = sharedPreference.edit();
                    editor.putBoolean("firstLaunchCalculator", false);
                    editor.apply();
                }
            }, 1000);
        }

        fab_open = AnimationUtils.loadAnimation(getContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getContext(), R.anim.fab_close);

        // The icon is swapped when the close animation ends, so the button changes image while
        // hidden and then grows back with fab_open; the page indices match those in the click
        // handler's switch.
        fab_close.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }
            @Override public void onAnimationEnd(Animation animation) {
                switch (viewPager.getCurrentItem())
                {
                    case 0 : calculate.setImageResource(R.drawable.icon_add); break;
                    case 1 : calculate.setImageResource(R.drawable.icon_substract); break;
                    case 2 : calculate.setImageResource(R.drawable.icon_multiply); break;
                    case 3 : calculate.setImageResource(R.drawable.icon_divide); break;
                    case 4 : calculate.setImageResource(R.drawable.icon_modulus); break;
                }
                calculate.startAnimation(fab_open);

            }
            @Override public void onAnimationRepeat(Animation animation) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {}

            @Override
            public void onPageSelected(int position) {
                // Every page selection, by swipe or by the walkthrough, runs the close animation
                // whose listener sets the new icon.
                calculate.startAnimation(fab_close);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {}
        });

        calculate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                EditText calc1 = (EditText) rootView.findViewById(R.id.calc1);
                EditText calc2 = (EditText) rootView.findViewById(R.id.calc2);
                input1 = calc1.getText().toString();
                input2 = calc2.getText().toString();

                // The three empty-field branches exclude one another; each spins the button,
                // clears the answer and names the problem.
                if ((input1.equals("")) && (!input2.equals("")))
                {
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(800);
                    calculate.startAnimation(rotateAnimation);

                    answerText.setText("");
                    Snackbar.make(view, "First binary field empty", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                }
                else if ((input2.equals("")) && (!input1.equals("")))
                {
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(800);
                    calculate.startAnimation(rotateAnimation);

                    answerText.setText("");
                    Snackbar.make(view, "Second binary field empty", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                }
                else if ((input1.equals(""))&&(input2.equals("")))
                {
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(800);
                    calculate.startAnimation(rotateAnimation);

                    answerText.setText("");
                    Snackbar.make(view, "No input", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                }
                else
                {
                    try
                    {
                        // The answer size comes from the textSize preference, stored as a string
                        // with default 16; a value that is not a number throws into the Invalid
                        // input branch.
                        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                        String textSize = defaultPreferences.getString("textSize", "16");
                        answerText.setTextSize(Float.parseFloat(textSize));

                        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setDuration(800);
                        rotateAnimation.setInterpolator(new OvershootInterpolator(3f));
                        calculate.startAnimation(rotateAnimation);

                        // The current page picks the operation; each method also fills conversion,
                        // which is saved below.
                        int currentItem = viewPager.getCurrentItem();
                        switch (currentItem)
                        {
                            case 0 : answerText.setText(AddBinaries(input1, input2)); break;
                            case 1 : answerText.setText(SubtractBinaries(input1, input2)); break;
                            case 2 : answerText.setText(MultiplyBinaries(input1, input2)); break;
                            case 3 : answerText.setText(DivideBinaries(input1, input2)); break;
                            case 4 : answerText.setText(ModulusBinaries(input1, input2)); break;
                            default : break;
                        }

                        // Records go under keys 1, 2, 3 and so on: with three entries saved, size
                        // is 3 and the new record gets key 4, which holds only while the store
                        // contains nothing but these records.
                        sharedPreferences = getContext().getSharedPreferences("CalculatorRecords", Context.MODE_PRIVATE);
                        editor = sharedPreferences.edit();
                        conversionCount = sharedPreferences.getAll().size() + 1;
                        editor.putString(String.valueOf(conversionCount), conversion);
                        conversionCount++;
                        editor.apply();
                    }
                    catch (Exception ex)
                    {
                        // Reached for text that is not base 2, a value too long for a long,
                        // division or modulus by zero, and a bad textSize preference.
                        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setDuration(800);
                        calculate.startAnimation(rotateAnimation);

                        answerText.setText("");
                        Snackbar.make(view, "Invalid input", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                    }
                }
            }
        });
        return rootView;
    }


    /**
     * Parses both strings as base-2 longs and formats the sum in base 2: 101 + 11 is 5 + 3 = 8,
     * returned as 1000 and recorded as 101 + 11 = 1000; parseLong accepts a leading minus sign,
     * and a negative sum is shown as its 64-bit two's-complement bits.
     */
    public String AddBinaries(String input1, String input2)
    {
        Long input1toDec = Long.parseLong(input1, 2);
        Long input2toDec = Long.parseLong(input2, 2);
        Long intans = (input1toDec + input2toDec);
        answer = Long.toBinaryString(intans);

        conversion = input1 + " + " + input2 + " = " + answer;
        return answer;
    }

    /**
     * Formats with Long.toString(value, 2), which writes a negative result with a minus sign: 1 -
     * 11 is 1 - 3 = -2, shown as -10.
     */
    public String SubtractBinaries(String input1, String input2)
    {
        Long input1toDec = Long.parseLong(input1, 2);
        Long input2toDec = Long.parseLong(input2, 2);
        Long intans = (input1toDec - input2toDec);
        answer = Long.toString(intans, 2);

        conversion = input1 + " - " + input2 + " = " + answer;
        return answer;
    }

    /**
     * Uses 64-bit long arithmetic, so a product beyond the long range wraps instead of failing; 11
     * x 10 is 3 x 2 = 6, returned as 110.
     */
    public String MultiplyBinaries(String input1, String input2)
    {
        Long input1toDec = Long.parseLong(input1, 2);
        Long input2toDec = Long.parseLong(input2, 2);
        Long intans = (input1toDec * input2toDec);
        answer = Long.toBinaryString(intans);

        conversion = input1 + " x " + input2 + " = " + answer;
        return answer;
    }

    /**
     * Integer division truncating toward zero: 111 / 10 is 7 / 2 = 3, returned as 11; a zero
     * divisor throws ArithmeticException, which the click handler reports as Invalid input.
     */
    public String DivideBinaries(String input1, String input2)
    {
        Long input1toDec = Long.parseLong(input1, 2);
        Long input2toDec = Long.parseLong(input2, 2);
        Long intans = (input1toDec / input2toDec);
        answer = Long.toBinaryString(intans);

        conversion = input1 + " / " + input2 + " = " + answer;
        return answer;
    }

    /**
     * 111 % 10 is 7 % 2 = 1, returned as 1; a zero divisor throws as in division, and a negative
     * dividend gives a negative remainder, shown as its two's-complement bits.
     */
    public String ModulusBinaries(String input1, String input2)
    {
        Long input1toDec = Long.parseLong(input1, 2);
        Long input2toDec = Long.parseLong(input2, 2);
        Long intans = (input1toDec % input2toDec);
        answer = Long.toBinaryString(intans);

        conversion = input1 + " % " + input2 + " = " + answer;
        return answer;
    }
}
