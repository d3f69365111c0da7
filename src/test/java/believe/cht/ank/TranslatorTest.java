/*
 * Exercises the translator screen: before each test a fresh screen is opened and its input field
 * kept in shared fields, then tests type input, press translate and check the output view, the
 * numbered entries kept under TranslatorRecords, and snackbars. Other tests cover copying to the
 * clipboard, the share chooser, clearing, and speech input gated on the audio permission.
 */
package believe.cht.ank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;

public class TranslatorTest extends AnkTestBase {

    /**
     * Reassigned by every openTranslator call, including the second call inside a test, so later
     * helpers act on the newest screen.
     */
    Navigation navigation;
    EditText field;

    @Before
    public void openTranslator() {
        navigation = open(R.id.nav_translator);
        field = view(navigation, R.id.translatorBin);
    }

    /**
     * Text must be set before the click, since the click is what triggers translation of the
     * field's current contents.
     */
    void translate(String input) {
        field.setText(input);
        click(view(navigation, R.id.translate));
    }

    @Test
    public void textToBinaryAndBackAreShownAndKept() {
        translate("Hi");
        // 'H' is 72 = 01001000 and 'i' is 105 = 01101001; the eight-bit groups are concatenated.
        assertEquals("0100100001101001", text(navigation, R.id.translatorText));
        // Key "1" holds the first kept translation, with direction label, input and result.
        assertEquals("Text to Binary: \nHi = 0100100001101001", records("TranslatorRecords", "1"));

        ((SwitchCompat) view(navigation, R.id.toggle)).setChecked(true);
        assertEquals("Binary to Text", text(navigation, R.id.switchText));
        translate("0100100001101001");
        assertEquals("Hi", text(navigation, R.id.translatorText));
        assertEquals("Binary to Text: \n0100100001101001 = Hi", records("TranslatorRecords", "2"));
        // Translating does not speak: the latest text-to-speech instance has no spoken text.
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // After reopening, entry "2" is unchanged and the new translation lands at "3", so
        // numbering continues across openings.
        openTranslator();
        translate("Hi");
        assertEquals("Binary to Text: \n0100100001101001 = Hi", records("TranslatorRecords", "2"));
        assertEquals("Text to Binary: \nHi = 0100100001101001", records("TranslatorRecords", "3"));
    }

    @Test
    public void copyShareAndClear() {
        // Sharing before any translation gives a snackbar instead of starting an activity.
        click(view(navigation, R.id.share));
        assertEquals("Nothing to share", snackbar(navigation));

        translate("Hi");
        click(view(navigation, R.id.copy));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0100100001101001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(view(navigation, R.id.share));
        Intent chooser = shadowOf(navigation).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Shared text is input, colon, newline, binary, a blank line, then the signature.
        assertEquals("Hi: \n0100100001101001\n\n- translated with Ank", send.getStringExtra(Intent.EXTRA_TEXT));

        click(view(navigation, R.id.fabbinclear));
        assertEquals("", field.getText().toString());
        assertEquals("", text(navigation, R.id.translatorText));
    }

    @Test
    public void micAsksForThePermissionThenFillsTheFieldFromSpeech() {
        // Without RECORD_AUDIO granted, the click starts no recognition and requests the
        // permission instead.
        click(view(navigation, R.id.fabtext));
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertNull(recognizer.getLastRecognizerIntent());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(navigation).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(view(navigation, R.id.fabtext));
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getLastRecognizerIntent().getAction());
        Bundle results = new Bundle();
        // Two candidates are delivered; the field takes the first, "hello".
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("hello", "yellow")));
        recognizer.triggerOnResults(results);
        // Lets the posted result handling run before the field is read.
        idle();
        assertEquals("hello", field.getText().toString());
    }

    @Test
    public void mistakesShowTheirSnackbar() {
        translate("");
        assertEquals("No input", snackbar(navigation));
        ((SwitchCompat) view(navigation, R.id.toggle)).setChecked(true);
        // Binary mode with a digit other than 0 or 1 gives "Invalid input" rather than a
        // translation.
        translate("01001002");
        assertEquals("Invalid input", snackbar(navigation));
    }
}
