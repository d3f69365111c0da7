/*
 * Tests Records and the settings. The first test saves two converter entries and one calculator
 * entry through the real screens, then reads them per tool in Records, turning pages as a swipe
 * would, and clears one tool's entries. The second sets three preferences in PreferenceLoader's
 * fragment, then checks the Converter's answer size and the Translator's spaced output and spoken
 * answer.
 */
package believe.cht.ank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;

public class RecordsSettingsTest extends AnkTestBase {

    @Test
    public void recordsShowEachToolsWorkNewestFirstAndClear() {
        Navigation navigation = navigation();
        ((ViewPager) view(navigation, R.id.To)).setCurrentItem(2);
        for (String number : new String[] {"1", "10"}) {
            ((EditText) view(navigation, R.id.input)).setText(number);
            click(view(navigation, R.id.btnConvert));
        }
        // This Navigation stays alive, and its calculate button is clicked again after the clear.
        navigation = open(R.id.nav_calculator);
        ((EditText) view(navigation, R.id.calc1)).setText("1");
        ((EditText) view(navigation, R.id.calc2)).setText("1");
        click(view(navigation, R.id.calculate));
        Records records = started(open(R.id.nav_records), Records.class);

        // The newest entry comes first, and each entry is followed by a blank line.
        assertEquals("(10)Bin to (2)Dec\n\n(1)Bin to (1)Dec\n\n", text(records, R.id.records1));
        // Page 2 is the Translator, which has no entries; page 1 is the Calculator.
        swipe(records, 2);
        assertEquals("\n\n Nothing here!", text(records, R.id.records1));
        swipe(records, 1);
        assertEquals("1 + 1 = 10\n\n", text(records, R.id.records1));

        // The button clears only the shown page's tool: CalculatorRecords empties, while
        // ConverterRecords keeps its 2 entries.
        click(view(records, R.id.fab));
        assertEquals("\n\n Nothing here!", text(records, R.id.records1));
        assertEquals("Records Cleared", snackbar(records));
        assertTrue(app().getSharedPreferences("CalculatorRecords", 0).getAll().isEmpty());
        assertEquals(2, app().getSharedPreferences("ConverterRecords", 0).getAll().size());
        click(view(navigation, R.id.calculate));
        // After a clear, numbering starts again at key "1".
        assertEquals("1 + 1 = 10", records("CalculatorRecords", "1"));
    }

    // Turns the page as a swipe does, with the frames drawn that finish its scroll
    static void swipe(Records records, int page) {
        // Lets earlier posted work settle before the page changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((ViewPager) view(records, R.id.recordsViewPager)).setCurrentItem(page);
        // Drawing the decor view is what advances the pager's scroll; 50 frames of 16 ms give 800
        // ms of looper time.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            records.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void settingsChangeAnswerSizeAndTranslatorOutput() {
        PreferenceLoader loader = started(open(R.id.nav_settings), PreferenceLoader.class);
        // PreferenceLoader hosts the settings in the platform fragment manager under the content
        // view.
        PreferenceFragment settings = (PreferenceFragment) loader.getFragmentManager().findFragmentById(android.R.id.content);
        // The answer size starts at 16 until it is changed here.
        assertEquals("16", ((ListPreference) settings.findPreference("textSize")).getValue());
        ((ListPreference) settings.findPreference("textSize")).setValue("26");
        ((CheckBoxPreference) settings.findPreference("separateBinaries")).setChecked(true);
        ((CheckBoxPreference) settings.findPreference("speakAnswer")).setChecked(true);

        Navigation navigation = navigation();
        ((EditText) view(navigation, R.id.input)).setText("1");
        click(view(navigation, R.id.btnConvert));
        // The chosen "26" shows up as the answer's text size in pixels.
        assertEquals(26f, ((TextView) view(navigation, R.id.Quickanswer)).getTextSize(), 0.01f);

        navigation = open(R.id.nav_translator);
        EditText field = view(navigation, R.id.translatorBin);
        field.setText("Hi");
        click(view(navigation, R.id.translate));
        // With separateBinaries on, each character gets its own 8 bits and a space: H = 72 =
        // 01001000 and i = 105 = 01101001.
        assertEquals("01001000 01101001 ", text(navigation, R.id.translatorText));
        ((android.support.v7.widget.SwitchCompat) view(navigation, R.id.toggle)).setChecked(true);
        field.setText("0100100001101001");
        click(view(navigation, R.id.translate));
        assertEquals("Hi", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }
}
