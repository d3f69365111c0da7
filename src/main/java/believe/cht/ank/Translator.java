/*
 * Converts text to a string of 8-bit binary groups and back, with the direction chosen by a
 * switch, plus speech input and optional spoken output. The switch sets textToBinary, which
 * translate reads to pick the direction. Each result goes to the output view, and each successful
 * conversion is also saved to the "TranslatorRecords" preferences under the next numeric key. A
 * SpeechRecognizer fills the input box from the microphone after a runtime permission check, and a
 * TextToSpeech engine speaks decoded text when the "speakAnswer" setting is on. Both engines are
 * created in onCreateView and released in onDestroyView.
 */
package believe.cht.ank;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

public class Translator extends Fragment {
    TextView translatorText, switchText;
    EditText translatorBin;
    ImageView translate, copy, share, fabtext, fabtextclear, fabbinclear, fabbin;
    String conversion;
    /**
     * Recomputed from the size of the records store before every save, so this starting value is
     * never used as a key.
     */
    int conversionCount = 1;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * Direction flag: 1 converts text to binary and 0 converts binary to text; the toggle's
     * listener keeps it in step with the switch.
     */
    int textToBinary;
    String shareHeader;

    SpeechRecognizer recognizer;
    Intent recognizeIntent;
    ArrayList<String> resultStringArrayList;

    SwitchCompat toggle;
    TextToSpeech textToSpeech;

    /**
     * Identifies the microphone permission request made in makeRequest.
     */
    private static final int RECORD_REQUEST_CODE = 101;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_translator, container, false);

        ((Navigation)getActivity()).setTitle("Translator");

        // Keeps this fragment instance across configuration changes, so fields survive while the
        // views are re-inflated here each time.
        setRetainInstance(true);


        translatorText = (TextView) root.findViewById(R.id.translatorText);
        translatorBin = (EditText) root.findViewById(R.id.translatorBin);

        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");
        translatorText.setTypeface(myTypeface);
        translatorBin.setTypeface(myTypeface);

        translate = (ImageView) root.findViewById(R.id.translate);

        switchText = (TextView) root.findViewById(R.id.switchText);
        switchText.setTypeface(myTypeface);
        // Starts in text-to-binary mode to match the switch's unchecked state.
        textToBinary = 1;
        shareHeader = "Share Text Using";
        switchText.setText("Text to Binary");

        share = (ImageView) root.findViewById(R.id.share);

        copy = (ImageView) root.findViewById(R.id.copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard =
                        (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the output view shows, which can also be a status text such as
                // "Ready!" or an empty string.
                ClipData clip = ClipData.newPlainText("Text", translatorText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied", Toast.LENGTH_SHORT).show();
            }
        });

        fabtext = (ImageView) root.findViewById(R.id.fabtext);
        fabbinclear = (ImageView) root.findViewById(R.id.fabbinclear);


        toggle = (SwitchCompat) root.findViewById(R.id.toggle);
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switchText.setText("Binary to Text");
                    textToBinary = 0;

                    // Number input limits the keyboard to digits for binary entry; translate still
                    // rejects the digits 2 to 9 itself.
                    translatorBin.setInputType(InputType.TYPE_CLASS_NUMBER);

                } else {
                    switchText.setText("Text to Binary");
                    textToBinary = 1;

                    translatorBin.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares only when there is output, sending the input and the output together with
                // a tag line.
                if(translatorText.getText().toString().length()!=0) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, translatorBin.getText().toString() + ": \n" +
                            translatorText.getText().toString() + "\n\n- translated with Ank");
                    startActivity(Intent.createChooser(sendIntent, "Share via"));
                }
                else{
                    Snackbar.make(v, "Nothing to share", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                }

            }
        });

        share.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(getContext(), "Share", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        fabtext.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(getContext(), "Speech Detection", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        fabbinclear.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(getContext(), "Clear", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        copy.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(getContext(), "Copy", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        fabbinclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                translatorBin.setText("");
                // Resets the output to the size used for status and error states; translate
                // applies the user's size again on the next success.
                translatorText.setTextSize(30);
                translatorText.setText("");

            }
        });

        // Created once per view and released in onDestroyView.
        recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
        recognizeIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizeIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        recognizeIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                "believe.cht.binaryconverter");

        // Partial results are requested, but onPartialResults ignores them.
        recognizeIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS,true);
        // Up to 20 candidates may come back; onResults uses only the first.
        recognizeIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS,20);

        RecognitionListener listener = new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
                // Recognizer states appear as status text in the output view until results arrive.
                translatorText.setText("Ready!");
            }
            @Override
            public void onBeginningOfSpeech() {

                translatorText.setText("Listening...");
            }

            @Override
            public void onRmsChanged(float rmsdB) {

            }

            @Override
            public void onBufferReceived(byte[] buffer) {

            }

            @Override
            public void onEndOfSpeech() {
                translatorText.setText("Loading...");
            }

            @Override
            public void onError(int error) {
                translatorText.setText("Error");
            }

            @Override
            public void onResults(Bundle results) {
                resultStringArrayList = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (resultStringArrayList != null) {
                    translatorText.setText("");
                    // The best candidate goes into the input box; the user still has to press
                    // translate to convert it.
                    translatorBin.setText(resultStringArrayList.get(0));
                } else {
                    // When there is no result list, the mic button stays enabled and the message
                    // replaces the output.
                    viewChanger(true, "Couldn't recognize");
                }
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        };

        recognizer.setRecognitionListener(listener);

        fabtext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // RECORD_AUDIO is a runtime permission from Android 6.0 on; on older versions it
                // is granted at install, so listening starts directly.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                    int permissionCheck = ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.RECORD_AUDIO);

                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        makeRequest();
                    } else {
                        recognizer.startListening(recognizeIntent);
                    }
                }else{
                    recognizer.startListening(recognizeIntent);
                }

            }
        });

        // Initialisation is asynchronous; the UK locale is set only if it did not report an error.
        textToSpeech = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                }
            }
        });

        translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from translate, e.g. a NumberFormatException from a malformed
                // 8-character group or from a non-numeric textSize setting, gets the same spin and
                // "Invalid input" message as the digit check.
                try {
                    translate(v);
                } catch (Exception e){
                    translatorText.setTextSize(30);
                    RotateAnimation r = new RotateAnimation(0.0f, 360.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    r.setDuration(800);
                    translate.startAnimation(r);
                    Snackbar.make(v, "Invalid input", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                }
            }

        });
        return root;
    }

    /**
     * Enables or disables the mic button and puts a status message in the output view.
     */
    private void viewChanger(boolean enabled, String message) {
        fabtext.setEnabled(enabled);
        translatorText.setText(message);
    }

    /**
     * Converts the input box according to textToBinary, spins the translate button, shows the
     * result in the user's text size and records the conversion; empty or rejected input only
     * shows a snackbar.
     */
    public void translate(View v) {
        SharedPreferences settings1 = PreferenceManager.getDefaultSharedPreferences(getContext());

        if (translatorBin.getText().toString().length()!=0) {
            if (textToBinary == 1) {

                RotateAnimation r = new RotateAnimation(0.0f, 360.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                r.setDuration(800);
                r.setInterpolator(new OvershootInterpolator(3.0f));
                translate.startAnimation(r);

                // The textSize setting is stored as a string and defaults to "16".
                String tSize = settings1.getString("textSize", "16");
                translatorText.setTextSize(Float.parseFloat(tSize));

                String text = translatorBin.getText().toString();
                // getBytes uses the platform default charset, so a character outside ASCII can
                // yield more than one 8-bit group.
                byte[] bytes = text.getBytes();

                StringBuilder binary = new StringBuilder();
                // Each byte is written as 8 bits, most significant first: the inner loop tests bit
                // 7 with the mask 128 and then shifts left. Example: 'A' is 65, giving 01000001.
                // Sign extension of negative bytes only sets bits above bit 7, which the mask
                // never reaches.
                for (byte b : bytes) {
                    int val = b;
                    for (int i = 0; i < 8; i++) {
                        binary.append((val & 128) == 0 ? 0 : 1);
                        val <<= 1;
                    }

                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
                    // When separateBinaries is on, a space follows every group, including the
                    // last, e.g. "01000001 01000010 ".
                    Boolean ifSeparate = settings.getBoolean("separateBinaries", false);
                    if (ifSeparate) {
                        binary.append(' ');
                    }

                }

                String binaryText = binary.toString();

                translatorText.setText(binaryText);

                conversion = "Text to Binary: \n" + text + " = " + binaryText;

                sharedPreferences = getContext().getSharedPreferences("TranslatorRecords", Context.MODE_PRIVATE);
                editor = sharedPreferences.edit();
                // The next key is the number of stored records plus one, e.g. with 3 records the
                // new one is saved under "4"; apply writes the change asynchronously.
                conversionCount = sharedPreferences.getAll().size() + 1;
                editor.putString(String.valueOf(conversionCount), conversion);
                conversionCount++;
                editor.apply();


            }

	/*	textToBinary = 0
		to convert binary to string
		*/
            else {
                String binaryInput = translatorBin.getText().toString();
                // Only the digits 2 to 9 are rejected here; other characters such as spaces pass
                // this check and are left to parseInt, whose exception the click handler turns
                // into "Invalid input".
                if (!binaryInput.contains("2") && !binaryInput.contains("3") && !binaryInput.contains("4") && !binaryInput.contains("5")
                        && !binaryInput.contains("6") && !binaryInput.contains("7") && !binaryInput.contains("8") && !binaryInput.contains("9")) {
                    RotateAnimation r = new RotateAnimation(0.0f, 360.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    r.setDuration(800);
                    r.setInterpolator(new OvershootInterpolator(3.0f));
                    translate.startAnimation(r);

                    String tSize = settings1.getString("textSize", "16");
                    translatorText.setTextSize(Float.parseFloat(tSize));

                    int k;
                    String text = "";
                    // Reads consecutive 8-character groups and turns each into the char with that
                    // code, from 0 to 255; leftover characters shorter than a group are ignored.
                    // Example: "0100000101" has length 10, so only i = 0 runs, "01000001" gives 65
                    // ('A'), and the trailing "01" is dropped.
                    for (int i = 0; i <= binaryInput.length() - 8; i += 8) {
                        k = Integer.parseInt(binaryInput.substring(i, i + 8), 2);
                        text = (text + (char) k);
                    }
                    translatorText.setText(text);

                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
                    Boolean ifSpeak = settings.getBoolean("speakAnswer", false);
                    if (ifSpeak) {
                        // QUEUE_FLUSH drops any speech still queued, so only the latest answer is
                        // spoken.
                        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                    }

                    conversion = "Binary to Text: \n" + binaryInput + " = " + text;

                    sharedPreferences = getContext().getSharedPreferences("TranslatorRecords", Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    conversionCount = sharedPreferences.getAll().size() + 1;
                    editor.putString(String.valueOf(conversionCount), conversion);
                    conversionCount++;
                    editor.apply();

                } else {
                    // Rejected binary input shows the same spin and message as an exception from
                    // translate.
                    translatorText.setTextSize(30);
                    RotateAnimation r = new RotateAnimation(0.0f, 360.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    r.setDuration(800);
                    translate.startAnimation(r);
                    Snackbar.make(v, "Invalid input", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                }
            }
        }
        else if(translatorBin.getText().toString().length()==0){
            // Empty input only spins the button and reports it.
            RotateAnimation r = new RotateAnimation(0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            r.setDuration(800);
            translate.startAnimation(r);
            Snackbar.make(v, "No input", Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();
        }

    }


    @Override
    public void onDestroyView() {
        // Releases the recognizer and speech engine made in onCreateView; a re-created view builds
        // new ones.
        recognizer.destroy();
        textToSpeech.shutdown();
        super.onDestroyView();
    }

    protected void makeRequest() {
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.RECORD_AUDIO},
                RECORD_REQUEST_CODE);

    }

    /**
     * The grant result is not acted on, so after permission is given, listening starts only on the
     * next mic tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
    }



}
