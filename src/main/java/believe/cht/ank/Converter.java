/*
 * Converts a whole number typed by the user between binary, octal, decimal and hexadecimal, with
 * the source and target bases taken from the current pages of two ViewPagers. A tap runs convert,
 * which parses the text in the source radix, shows the result in the answer view and stores a
 * readable record in the "ConverterRecords" preferences under the next numeric key. A long press
 * runs the same conversion and clears the shown answer. It then spins the button and slides it
 * away, and when the slide ends it works out the result again and opens a solution screen with the
 * input and answer as extras. The long-press path depends on convert having run first, because it
 * rewrites the conversion string and the "counter" value that convert left behind. On first launch
 * a timer-driven walkthrough steps both pagers and shows a hint.
 */
package believe.cht.ank;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Pager positions stand for bases, judged by the radix used to parse from them and the formatter
 * used to write to them: 0 binary, 1 octal, 2 decimal, 3 hexadecimal. Each of the twelve ordered
 * pairs of distinct positions has exactly one branch in convert and one in the long-press handler.
 */
public class Converter extends Fragment {


    /**
     * Source and target base selectors; their current items are read on every tap, long press and
     * walkthrough tick.
     */
    ViewPager from, to;
    /**
     * Supply the pages of the two pagers; both are rebuilt each time the view is created.
     */
    toAdapter toAdapter;
    fromAdapter fromAdapter;
    /**
     * Assigned before the listeners are registered; onSaveInstanceState reads its text.
     */
    EditText input;
    /**
     * Answer view; many branches look it up again through getView(), which returns the same root
     * this fragment inflated, so the lookups find the same Quickanswer view.
     */
    TextView decimal;
    /**
     * The "ConverterRecords" file, mapping keys "1", "2", ... to record strings; it is reopened
     * before each write.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Readable record of the last conversion, e.g. "(1010)Bin to (10)Dec"; set by convert and
     * again by the long-press path before being stored.
     */
    String conversion;
    /**
     * Key of the latest record, mirrored into the "counter" entry of the default preferences.
     */
    int conversionCount;
    /**
     * Default preferences, which also hold the "textSize" and "firstLaunchConverter" entries read
     * elsewhere in this class.
     */
    SharedPreferences conversionCounter;
    SharedPreferences.Editor editorCounter;

    /**
     * Set to 1 when convert throws during a long press, which skips the slide-away and the
     * solution screen; reset to 0 before each attempt.
     */
    int longPressError = 0;
    /**
     * Same flag for taps: 1 suppresses the overshoot success spin after a failed conversion.
     */
    int clickError = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching, as onCreateView requires; the root is returned at the end
        // and becomes what getView() returns later.
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_converter, container, false);
        ((Navigation) getActivity()).setTitle("Converter");
        input = (EditText) rootView.findViewById(R.id.input);
        // Final so the anonymous listeners and the walkthrough timer can animate it.
        final ImageView btnConvert = (ImageView) rootView.findViewById(R.id.btnConvert);
        decimal = (TextView) rootView.findViewById(R.id.Quickanswer);
        setRetainInstance(true);//Keep everything in the fragment when rotation occurs

        //A Shared Preference which counts number of conversion attempts of Converter
        conversionCounter = PreferenceManager.getDefaultSharedPreferences(getContext());
        editorCounter = conversionCounter.edit();
        // The counter is reset to 0 each time the view is created. apply() updates the in-memory
        // map at once, so the read below already sees 0. Record keys do not depend on this value,
        // because convert derives them from the number of stored records.
        editorCounter.putInt("counter", 0);
        editorCounter.apply();
        conversionCount = conversionCounter.getInt("counter", 0);

        // Tap handler: rejects a same-pair or empty input, otherwise shows the quick answer
        // through convert. Each rejection clears the answer and plays a plain 800 ms spin, while
        // success plays the same spin with an overshoot.
        btnConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked first, so equal positions never reach convert from here; for example,
                // Decimal to Decimal shows "Same selection" even when the input is empty.
                if (to.getCurrentItem() == from.getCurrentItem()) {//If conversion selection is same
                    Snackbar.make(view, "Same selection", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                    decimal.setText("");
                    // Spins the button about its own centre (pivot 0.5, 0.5 of its size); the
                    // animation changes only drawing and leaves the view's rotation property as it
                    // was.
                    RotateAnimation rotate = new RotateAnimation(0, 360,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(800);
                    btnConvert.startAnimation(rotate);
                } else if (input.getText().toString().equals("")) {
                    //if input is empty
                    Snackbar.make(view, "No input", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                    decimal.setText("");
                    RotateAnimation rotate = new RotateAnimation(0, 360,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(800);
                    btnConvert.startAnimation(rotate);
                } else {
                    // Undoes the 270-degree rotation that a previous long press left on the
                    // button; onResume makes the button visible again but does not reset its
                    // rotation.
                    btnConvert.setRotation(0);

                    // Get saved preferences which is the current selected text size of output
                    String textSize = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("textSize", "16");
                    decimal = (TextView) getView().findViewById(R.id.Quickanswer);
                    // The preference is stored as text and parsed to a float in scaled pixels,
                    // e.g. the default "16" gives 16sp. It is applied before convert, so the new
                    // answer appears at the chosen size.
                    decimal.setTextSize(Float.parseFloat(textSize));

                    // Cleared before each attempt so that a failure on an earlier tap does not
                    // suppress this tap's success spin.
                    clickError = 0;
                    try {
                        // Throws when Long.parseLong rejects the text, e.g. "102" from binary,
                        // letters in a decimal field, or a value outside the signed 64-bit range.
                        // The throw comes before convert writes the answer or any record.
                        convert(view);
                    } catch (Exception e) {
                        // Shown for any exception that convert lets escape, which includes every
                        // parse failure.
                        Snackbar.make(view, "Invalid Input", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                        decimal.setText("");
                        RotateAnimation rotate = new RotateAnimation(0, 360,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        rotate.setDuration(800);
                        btnConvert.startAnimation(rotate);

                        decimal.setText("");
                        clickError = 1;
                    }

                    //Do button animation
                    if (clickError == 0) {
                        RotateAnimation rotate = new RotateAnimation(0, 360,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        rotate.setDuration(800);
                        // Overshoot tension 3 carries the spin past 360 degrees before it settles
                        // back; only successful taps get this variant.
                        rotate.setInterpolator(new OvershootInterpolator(3));
                        btnConvert.startAnimation(rotate);
                    }
                }
            }
        });

        //If button long pressed
        btnConvert.setOnLongClickListener(new View.OnLongClickListener() {
            // Long-press handler: the same checks and conversion as a tap, followed by an animated
            // hand-off to a full solution screen. Returning true consumes the event, so no tap is
            // delivered after the press.
            @Override
            public boolean onLongClick(View view) {
                // Same validation as a tap, done before convert so these cases never reach it.
                if (to.getCurrentItem() == from.getCurrentItem()) {
                    Snackbar.make(view, "Same selection", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                    decimal.setText("");
                    RotateAnimation rotate = new RotateAnimation(0, 360,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(800);
                    btnConvert.startAnimation(rotate);
                } else if (input.getText().toString().equals("")) {
                    Snackbar.make(view, "No input", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                    decimal.setText("");
                    RotateAnimation rotate = new RotateAnimation(0, 360,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(800);
                    btnConvert.startAnimation(rotate);
                } else {

                    // Reset per attempt, like clickError for taps.
                    longPressError = 0;
                    try {
                        // Called for its side effects: it rejects bad text by throwing, and it
                        // writes the record and the counter that the later recording step
                        // rewrites.
                        convert(view);
                        // Clears the quick answer at once; the result is shown on the solution
                        // screen instead.
                        decimal.setText("");
                    } catch (Exception e) {
                        Snackbar.make(view, "Invalid Input", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                        decimal.setText("");
                        RotateAnimation rotate = new RotateAnimation(0, 360,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        rotate.setDuration(800);
                        btnConvert.startAnimation(rotate);

                        decimal.setText("");
                        longPressError = 1;
                    }

                    // Runs only on success, as a chain of three stages, each started from the
                    // previous stage's end callback: a 300 ms spin, a 450 ms upward slide, then
                    // the solution screen.
                    if (longPressError == 0) {

                        RotateAnimation rotate = new RotateAnimation(0, 360,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        rotate.setDuration(300);
                        btnConvert.startAnimation(rotate);
                        rotate.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // A rotate animation only changes drawing, so the button would
                                // snap back to 0 degrees when the spin ends; setting the property
                                // to 270 keeps it turned during the slide.
                                btnConvert.setRotation(270);
                                // Moves the drawing 1500 pixels up from its own position; the
                                // deltas are absolute pixels, not fractions of the view.
                                TranslateAnimation translate = new TranslateAnimation(0, 0, 0, -1500);
                                translate.setDuration(450);
                                btnConvert.startAnimation(translate);
                                translate.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // A translate animation does not move the view itself, so
                                        // without hiding it the button would reappear in place
                                        // when the slide ends; onResume shows it again.
                                        btnConvert.setVisibility(View.GONE);
                                        //Deciding conversion type and passing it to solutionActivity
                                        int fromCurI = from.getCurrentItem(), toCurI = to.getCurrentItem();
                                        //If from = Binary && to = Decimal
                                        if (fromCurI == 0 && toCurI == 2) {
                                            // The codes tell the solution screen which pair was
                                            // chosen: 0 Bin-Dec, 1 Oct-Dec, 2 Dec-Bin, 3 Hex-Dec,
                                            // 4 Oct-Bin, 5 Dec-Oct, 6 Dec-Hex, 7 Oct-Hex, 8
                                            // Bin-Oct, 9 Bin-Hex, 10 Hex-Bin, 11 Hex-Oct.
                                            int conversionType = 0;

                                            // The input is read again here, about 750 ms after the
                                            // press. These parses sit outside the try block in
                                            // onLongClick and repeat the parse that convert
                                            // already made on the same field.
                                            EditText input = (EditText) getView().findViewById(R.id.input);
                                            String input2 = input.getText().toString();
                                            // Radix 2, e.g. "1010" gives 10, which is sent as the
                                            // string "10".
                                            long intInput = Long.parseLong(input2, 2);

                                            decimal = (TextView) getView().findViewById(R.id.Quickanswer);
                                            String answer = String.valueOf(intInput);


                                            // solutionActivity receives the raw input and the
                                            // answer as strings. In every branch the "Decimal"
                                            // extra carries the answer in the target base.
                                            Intent intent = new Intent(getContext(), solutionActivity.class);
                                            intent.putExtra("ConversionType", conversionType);
                                            intent.putExtra("Input", input2);
                                            intent.putExtra("Decimal", answer);
                                            startActivity(intent);
                                            conversion = "(" + input2 + ")Bin to (" + answer + ")Dec";
                                        }
                                        // If from = octal && to = Decimal
                                        else if (fromCurI == 1 && toCurI == 2) {
                                            conversion = "Octal to Decimal";
                                            int conversionType = 1;

                                            EditText input = (EditText) getView().findViewById(R.id.input);
                                            String input2 = input.getText().toString();
                                            long intInput = Long.parseLong(input2, 8);

                                            decimal = (TextView) getView().findViewById(R.id.Quickanswer);
                                            String answer = String.valueOf(intInput);

                                            Intent intent = new Intent(getContext(), solutionActivity.class);
                                            intent.putExtra("ConversionType", conversionType);
                                            intent.putExtra("Input", input2);
                                            intent.putExtra("Decimal", answer);
                                            startActivity(intent);
                                            conversion = "(" + input2 + ")Oct to (" + answer + ")Dec";
                                        } else if (fromCurI == 2 && toCurI == 0) {
                                            conversion = "Decimal to Binary";

                                            int conversionType = 2;
                                            EditText input = (EditText) getView().findViewById(R.id.input);
                                            long input2 = Long.parseLong((input.getText().toString()));
                                            String input3 = input.getText().toString();
                                            decimal = (TextView) getView().findViewById(R.id.Quickanswer);
                                            // e.g. 10 gives "1010"; a negative value would print
                                            // as its full 64-bit two's-complement pattern.
                                            String answer = Long.toBinaryString(input2);
                                            // The three decimal-source branches (types 2, 5 and 6)
                                            // open solutionActivity2 and also pass the parsed
                                            // value as the long extra "LongInput".
                                            Intent intent = new Intent(getContext(), solutionActivity2.class);
                                            intent.putExtra("ConversionType", conversionType);
                                            intent.putExtra("Input", input3);
                                            intent.putExtra("LongInput", input2);
                                            intent.putExtra("Decimal", answer);
                                            startActivity(intent);
                                            conversion = "(" + input3 + ")Dec to (" + answer + ")Bin";
                                        } else if (fromCurI == toCurI) {
                                            Snackbar.make(view, "Same Selection", Snackbar.LENGTH_SHORT)
                                                    .setAction("Action", null).show();
                                        } else if (fromCurI == 3 && toCurI == 2) {

                                            int conversionType = 3;
                                            EditText input = (EditText) getView().findViewById(R.id.input);
                                            String input2 = input.getText().toString();
                                            // Radix 16 accepts either letter case, e.g. "ff" and
                                            // "FF" both give 255; the record shows the input
                                            // upper-cased.
                                            long intInput = Long.parseLong(input2, 16);
                                            decimal = (TextView) getView().findViewById(R.id.Quickanswer);

                                            String answer = String.valueOf(intInput);

                                            Intent intent = new Intent(getContext(), solutionActivity.class);
                                            intent.putExtra("ConversionType", conversionType);
                                            intent.putExtra("Input", input2);
                                            intent.putExtra("Decimal", answer);
                                            startActivity(intent);
                                            conversion = "(" + input2.toUpperCase() + ")Hex to (" + answer + ")Dec";
                                        } else if (fromCurI == 1 && toCurI == 0) {
                                            int conversionType = 4;

                                            EditText input = (EditText) getView().findViewById(R.id.input);
                                            String input2 = input.getText().toString();
                                            // Octal "17" is 15, so the answer is "1111".
                                            Long longInput = Long.parseLong(input2, 8);
                                            decimal = (TextView) getView().findViewById(R.id.Quickanswer);

                                            String answer = Long.toBinaryString(longInput);

                                            Intent intent = new Intent(getContext(), solutionActivity.class);
                                            intent.putExtra("ConversionType", conversionType);
                                            intent.putExtra("Input", input2);
                                            intent.putExtra("Decimal", answer);
                                            startActivity(intent);
                                            conversion = "(" + input2 + ")Oct to (" + answer + ")Bin";
                                        } else if (fromCurI == 2 && toCurI == 1) {
                                            int conversionType = 5;

                                            EditText input = (EditText) getView().findViewById(R.id.input);
                                            String input2 = input.getText().toString();
                                            long longInput = Long.parseLong(input2);

                                            String answer = Long.toOctalString(longInput);

                                            decimal = (TextView) getView().findViewById(R.id.Quickanswer);

                                            Intent intent = new Intent(getContext(), solutionActivity2.class);
                                            intent.putExtra("ConversionType", conversionType);
                                            intent.putExtra("Input", input2);
                                            intent.putExtra("LongInput", longInput);
                                            intent.putExtra("Decimal", answer);
                                            startActivity(intent);

                                            // The record uses the parsed number rather than the
                                            // typed text, so leading zeros drop: input "007" is
                                            // recorded as "(7)Dec to (7)Oct".
                                            conversion = "(" + longInput + ")Dec to (" + answer + ")Oct";
                                        } else if (fromCurI == 2 && toCurI == 3) {
                                            int conversionType = 6;

                                            EditText input = (EditText) getView().findViewById(R.id.input);
                                            long input3 = Long.parseLong(input.getText().toString());
                                            decimal = (TextView) getView().findViewById(R.id.Quickanswer);
                                            String input2 = input.getText().toString();
                                            // e.g. 255 gives "ff"; the extras carry this lowercase
                                            // text, while the record upper-cases it to "FF".
                                            String answer = Long.toHexString(input3);

                                            Intent intent = new Intent(getContext(), solutionActivity2.class);
                                            intent.putExtra("ConversionType", conversionType);
                                            intent.putExtra("Input", input2);
                                            intent.putExtra("LongInput", input3);
                                            intent.putExtra("Decimal", answer);
                                            startActivity(intent);
                                            conversion = "(" + input3 + ")Dec to (" + answer.toUpperCase() + ")Hex";
                                        } else if (fromCurI == 1 && toCurI == 3) {
                                            int conversionType = 7;

                                            EditText input = (EditText) getView().findViewById(R.id.input);
                                            String input2 = input.getText().toString();
                                            // Octal "377" is 255, so the answer is "ff".
                                            long intInput = Long.parseLong(input2, 8);
                                            decimal = (TextView) getView().findViewById(R.id.Quickanswer);

                                            String answer = Long.toHexString(intInput);

                                            Intent intent = new Intent(getContext(), solutionActivity.class);
                                            intent.putExtra("ConversionType", conversionType);
                                            intent.putExtra("Input", input2);
                                            intent.putExtra("Decimal", answer);
                                            startActivity(intent);
                                            conversion = "(" + input2 + ")Oct to (" + answer.toUpperCase() + ")Hex";
                                        } else if (fromCurI == 0 && toCurI == 1) {
                                            int conversionType = 8;

                                            EditText input = (EditText) getView().findViewById(R.id.input);
                                            String input2 = input.getText().toString();
                                            // Binary "1111" is 15, so the answer is octal "17".
                                            long intInput = Long.parseLong(input2, 2);
                                            decimal = (TextView) getView().findViewById(R.id.Quickanswer);

                                            String answer = Long.toOctalString(intInput);

                                            Intent intent = new Intent(getContext(), solutionActivity.class);
                                            intent.putExtra("ConversionType", conversionType);
                                            intent.putExtra("Input", input2);
                                            intent.putExtra("Decimal", answer);
                                            startActivity(intent);
                                            conversion = "(" + input2 + ")Bin to (" + answer + ")Oct";
                                        } else if (fromCurI == 0 && toCurI == 3) {
                                            int conversionType = 9;

                                            EditText input = (EditText) getView().findViewById(R.id.input);
                                            String input2 = input.getText().toString();
                                            // Binary "11111111" is 255, so the answer is hex "ff".
                                            long intInput = Long.parseLong(input2, 2);
                                            decimal = (TextView) getView().findViewById(R.id.Quickanswer);

                                            String answer = Long.toHexString(intInput);

                                            Intent intent = new Intent(getContext(), solutionActivity.class);
                                            intent.putExtra("ConversionType", conversionType);
                                            intent.putExtra("Input", input2);
                                            intent.putExtra("Decimal", answer);
                                            startActivity(intent);
                                            conversion = "(" + input2 + ")Bin to (" + answer.toUpperCase() + ")Hex";
                                        } else if (fromCurI == 3 && toCurI == 0) {
                                            int conversionType = 10;

                                            EditText input = (EditText) getView().findViewById(R.id.input);
                                            String input2 = input.getText().toString();
                                            // Hex "A" is 10, so the answer is binary "1010".
                                            long intInput = Long.parseLong(input2, 16);

                                            decimal = (TextView) getView().findViewById(R.id.Quickanswer);
                                            String answer = Long.toBinaryString(intInput);


                                            Intent intent = new Intent(getContext(), solutionActivity.class);
                                            intent.putExtra("ConversionType", conversionType);
                                            intent.putExtra("Input", input2);
                                            intent.putExtra("Decimal", answer);
                                            startActivity(intent);
                                            conversion = "(" + input2.toUpperCase() + ")Hex to (" + answer + ")Bin";
                                        } else if (fromCurI == 3 && toCurI == 1) {
                                            int conversionType = 11;

                                            EditText input = (EditText) getView().findViewById(R.id.input);
                                            String input2 = input.getText().toString();
                                            // Hex "1F" is 31, so the answer is octal "37".
                                            long intInput = Long.parseLong(input2, 16);

                                            decimal = (TextView) getView().findViewById(R.id.Quickanswer);
                                            String answer = Long.toOctalString(intInput);

                                            Intent intent = new Intent(getContext(), solutionActivity.class);
                                            intent.putExtra("ConversionType", conversionType);
                                            intent.putExtra("Input", input2);
                                            intent.putExtra("Decimal", answer);
                                            startActivity(intent);
                                            conversion = "(" + input2.toUpperCase() + ")Hex to (" + answer + ")Oct";
                                        }
                                        //Conversion recording
                                        sharedPreferences = getContext().getSharedPreferences("ConverterRecords", Context.MODE_PRIVATE);
                                        // Recording happens after startActivity; apply() stores
                                        // the data in memory at once and writes it to disk in the
                                        // background.
                                        editor = sharedPreferences.edit();

                                        // convert(view) kept this conversion already: the same record is written again
                                        conversionCount = conversionCounter.getInt("counter", 0);
                                        // Writes back the value just read, so the key below is the
                                        // one convert used, e.g. "4", and that entry is replaced
                                        // by the same string rather than added as a fifth record.
                                        editorCounter.putInt("counter", conversionCount);
                                        editor.putString(String.valueOf(conversionCount), conversion);

                                        editorCounter.apply();
                                        editor.apply();
                                    }


                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }
                return true;
            }
        });


        // The pagers get assigned after the button listeners are registered; those listeners read
        // the pagers only when the button is pressed, by which time both are set.
        from = (ViewPager) rootView.findViewById(R.id.From);
        to = (ViewPager) rootView.findViewById(R.id.To);

        toAdapter = new toAdapter(getContext());
        fromAdapter = new fromAdapter(getContext());

        to.setAdapter(toAdapter);
        from.setAdapter(fromAdapter);


        // A final local copy of the same EditText, so that the page listener can capture it.
        final EditText input = (EditText) rootView.findViewById(R.id.input);

        //When from items is hex make EditText editable to alphabets too
        from.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Called on every scroll frame, with position as the leftmost visible page. The input
            // therefore switches to text only once page 3 (hex) is fully in view, and switches
            // back as soon as the user drags left from it.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == 3) {

                    // Text input allows hex letters to be typed; the AllCaps filter upper-cases
                    // them as they are entered, e.g. "ff" becomes "FF".
                    input.setInputType(InputType.TYPE_CLASS_TEXT);
                    input.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                } else {
                    // The AllCaps filter stays attached after this switch; it has no effect on
                    // digits.
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //Tutorial for only the first time.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Defaults to true, so the walkthrough runs until the flag below is written as false.
        boolean firstLaunch = sharedPreferences.getBoolean("firstLaunchConverter", true);
        if (firstLaunch) {
            // Puts the source at hex while the target pager is still at page 0, giving the pair
            // (3, 0) that the ticks below sweep across.
            from.setCurrentItem(3);
            // Waits one second, then starts a Timer that ticks every second after a 500 ms delay.
            // Timer runs on a background thread, so each tick posts its view changes to the UI
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (getActivity() == null) { // The screen was left: its walkthrough ends
                                timer.cancel();
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Each tick moves the source one page left and the target one
                                    // page right: (3,0) to (2,1) to (1,2) to (0,3). The next tick
                                    // sees the source at 0 and finishes.
                                    if (from.getCurrentItem() != 0 && to.getCurrentItem() != 3) {
                                        from.setCurrentItem(from.getCurrentItem() - 1);
                                        to.setCurrentItem(to.getCurrentItem() + 1);
                                    } else {
                                        // 1800 degrees is five full turns over three seconds, with
                                        // overshoot tension 2, and it plays just before the hint
                                        // appears.
                                        RotateAnimation rotate = new RotateAnimation(0, 1800,
                                                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                                        rotate.setDuration(3000);
                                        rotate.setInterpolator(new OvershootInterpolator(2));
                                        btnConvert.startAnimation(rotate);

                                        // 8000 is a duration in milliseconds, passed where a
                                        // LENGTH_ constant usually goes.
                                        Snackbar.make(getView(), "Click the button for quick answer,\nLong press for full solution", 8000)
                                                .setAction("Action", null).show();
                                        // Cancelling ends the ticks; without it the else branch
                                        // would replay the spin and the hint every second.
                                        timer.cancel();
                                    }
                                }
                            });
                        }
                    }, 500, 1000);

                    //Now launched the application once and wont be called again.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Written when the timer starts, not when it ends, so leaving the screen
                    // partway through still marks the walkthrough as done.
                    editor.putBoolean("firstLaunchConverter", false);
                    editor.apply();
                }
            }, 1000);
        } else {
            // Later launches open on the pair (0, 1), binary to octal, since the source pager
            // starts at page 0.
            to.setCurrentItem(1);

        }

        return rootView;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the two pager positions, the input text and the quick answer under the keys
        // "from", "to", "input" and "quickAnswer".
        outState.putInt("from",from.getCurrentItem());
        outState.putInt("to",to.getCurrentItem());
        outState.putString("input",input.getText().toString());
        outState.putString("quickAnswer",decimal.getText().toString());

    }

    @Override
    public void onResume() {
        // Runs on each return to this fragment, including the return from a solution screen.
        super.onResume();
        //The long press hid the button on its way to the solution
        getView().findViewById(R.id.btnConvert).setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Parses the input in the source radix, shows the result in the answer view, builds the record
     * string and stores it under the next numeric key. A parse failure throws
     * NumberFormatException to the caller before the answer or any record is written.
     */
    private void convert(View view) {
        int fromCi = from.getCurrentItem(), toCi = to.getCurrentItem();

        // Three pairs come before the equal-pair check and the other nine after it; each branch
        // parses before it touches the answer view.
        if (fromCi == 0 && toCi == 2) {
            EditText input = (EditText) getView().findViewById(R.id.input);
            String input2 = input.getText().toString();

            decimal = (TextView) getView().findViewById(R.id.Quickanswer);
            // e.g. "1010" gives "10"; parseLong also accepts a leading "+" or "-".
            String answer = String.valueOf(Long.parseLong(input2, 2));
            decimal.setText(answer);

            conversion = "(" + input2 + ")Bin to (" + answer + ")Dec";
        } else if (fromCi == 1 && toCi == 2) {
            conversion = "Octal to Decimal";
            EditText input = (EditText) getView().findViewById(R.id.input);
            String input2 = input.getText().toString();

            decimal = (TextView) getView().findViewById(R.id.Quickanswer);
            String answer = String.valueOf(Long.parseLong(input2, 8));
            decimal.setText(answer);

            conversion = "(" + input2 + ")Oct to (" + answer + ")Dec";
        } else if (fromCi == 2 && toCi == 0) {
            conversion = "Decimal to Binary";

            EditText input = (EditText) getView().findViewById(R.id.input);
            long input2 = Long.parseLong((input.getText().toString()));
            String input3 = input.getText().toString();
            decimal = (TextView) getView().findViewById(R.id.Quickanswer);

            // e.g. 10 gives "1010"; toBinaryString prints no leading zeros and no sign.
            String answer = Long.toBinaryString(input2);
            decimal.setText(Long.toBinaryString(input2));

            conversion = "(" + input3 + ")Dec to (" + answer + ")Bin";
        } else if (fromCi == toCi) {
            Snackbar.make(view, "Same Selection", Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();
        } else if (fromCi == 3 && toCi == 2) {
            EditText input = (EditText) getView().findViewById(R.id.input);
            String input2 = input.getText().toString();
            // Hex text usually arrives upper-cased through the AllCaps filter, but parseLong
            // accepts either case.
            long intInput = Long.parseLong(input2, 16);

            decimal = (TextView) getView().findViewById(R.id.Quickanswer);
            String answer = String.valueOf(intInput);
            decimal.setText(answer);
            conversion = "(" + input2.toUpperCase() + ")Hex to (" + answer + ")Dec";

        } else if (fromCi == 1 && toCi == 0) {

            EditText input = (EditText) getView().findViewById(R.id.input);
            String input2 = input.getText().toString();
            // Octal "17" gives 15, which is shown as "1111".
            Long longInput = Long.parseLong(input2, 8);
            decimal = (TextView) getView().findViewById(R.id.Quickanswer);

            String answer = Long.toBinaryString(longInput);
            decimal.setText(answer);

            conversion = "(" + input2 + ")Oct to (" + answer + ")Bin";
        } else if (fromCi == 2 && toCi == 1) {
            EditText input = (EditText) getView().findViewById(R.id.input);
            long longInput = Long.parseLong(input.getText().toString());

            // e.g. 64 gives "100"; the record uses longInput, so typed "064" is recorded as
            // "(64)Dec".
            String answer = Long.toOctalString(longInput);
            decimal = (TextView) getView().findViewById(R.id.Quickanswer);

            decimal.setText(Long.toOctalString(longInput));

            conversion = "(" + longInput + ")Dec to (" + answer + ")Oct";
        } else if (fromCi == 2 && toCi == 3) {
            EditText input = (EditText) getView().findViewById(R.id.input);
            long longInput = Long.parseLong(input.getText().toString());

            decimal = (TextView) getView().findViewById(R.id.Quickanswer);
            // The view shows lowercase hex, e.g. "ff" for 255, while the record upper-cases it.
            decimal.setText(Long.toHexString(longInput));


            String answer = Long.toHexString(longInput);
            conversion = "(" + longInput + ")Dec to (" + answer.toUpperCase() + ")Hex";
        } else if (fromCi == 1 && toCi == 3) {

            EditText input = (EditText) getView().findViewById(R.id.input);
            String input2 = input.getText().toString();
            // Octal "777" gives 511, which is shown as "1ff" and recorded as "1FF".
            Long octalToDecimal = Long.parseLong(input2, 8);

            decimal = (TextView) getView().findViewById(R.id.Quickanswer);
            String answer = Long.toHexString(octalToDecimal);
            decimal.setText(answer);


            conversion = "(" + input2 + ")Oct to (" + answer.toUpperCase() + ")Hex";
        } else if (fromCi == 0 && toCi == 1) {

            EditText input = (EditText) getView().findViewById(R.id.input);
            String input2 = input.getText().toString();
            // Binary "101" gives 5, which is octal "5".
            Long BinaryToDecimal = Long.parseLong(input2, 2);

            decimal = (TextView) getView().findViewById(R.id.Quickanswer);
            String answer = Long.toOctalString(BinaryToDecimal);
            decimal.setText(answer);


            conversion = "(" + input2 + ")Bin to (" + answer + ")Oct";
        } else if (fromCi == 0 && toCi == 3) {

            EditText input = (EditText) getView().findViewById(R.id.input);
            String input2 = input.getText().toString();
            // Binary "1010" gives 10, which is shown as hex "a" and recorded as "A".
            Long BinaryToDecimal = Long.parseLong(input2, 2);

            decimal = (TextView) getView().findViewById(R.id.Quickanswer);
            String answer = Long.toHexString(BinaryToDecimal);
            decimal.setText(answer);


            conversion = "(" + input2 + ")Bin to (" + answer.toUpperCase() + ")Hex";
        } else if (fromCi == 3 && toCi == 0) {

            EditText input = (EditText) getView().findViewById(R.id.input);
            String input2 = input.getText().toString();
            // Hex "F" gives 15, which is binary "1111".
            Long HexadecimalToDecimal = Long.parseLong(input2, 16);

            decimal = (TextView) getView().findViewById(R.id.Quickanswer);
            decimal.setText(Long.toBinaryString(HexadecimalToDecimal));

            String answer = Long.toBinaryString(HexadecimalToDecimal);
            conversion = "(" + input2.toUpperCase() + ")Hex to (" + answer + ")Bin";
        } else if (fromCi == 3 && toCi == 1) {

            EditText input = (EditText) getView().findViewById(R.id.input);
            String input2 = input.getText().toString();
            // Hex "40" gives 64, which is octal "100".
            Long HexadecimalToDecimal = Long.parseLong(input2, 16);

            decimal = (TextView) getView().findViewById(R.id.Quickanswer);
            String answer = Long.toOctalString(HexadecimalToDecimal);

            decimal.setText(Long.toOctalString(HexadecimalToDecimal));


            conversion = "(" + input2.toUpperCase() + ")Hex to (" + answer + ")Oct";
        }

        //Conversion recording
        sharedPreferences = getContext().getSharedPreferences("ConverterRecords", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Every write in this class uses either this next key or the key just used, so the keys
        // run 1, 2, 3 with no gaps. The entry count plus one is therefore the next free key: with
        // 3 records stored, this one goes under "4".
        conversionCount = sharedPreferences.getAll().size();
        conversionCount++;
        editorCounter.putInt("counter", conversionCount);
        editor.putString(String.valueOf(conversionCount), conversion);

        // apply() updates the in-memory maps immediately, so the long-press path's later
        // getInt("counter") already sees this new key.
        editorCounter.apply();
        editor.apply();
    }
}
