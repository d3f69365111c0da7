/*
 * Tests the Converter, which Navigation shows at launch. The From and To pagers choose the bases,
 * a number goes into input, and btnConvert gives a quick answer on click or opens a steps screen
 * on long press. The tests check the answers and their numbered entries in ConverterRecords, the
 * snackbars for mistakes, the extras and step texts of solutionActivity and solutionActivity2, and
 * the button's hiding and return across the screen's lifecycle.
 */
package believe.cht.ank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ConverterTest extends AnkTestBase {

    /**
     * Page indices of the From and To pagers.
     */
    static final int BINARY = 0, OCTAL = 1, DECIMAL = 2, HEXADECIMAL = 3;

    /**
     * Kept so a test can drive Navigation's lifecycle later on.
     */
    ActivityController<Navigation> screen;
    Navigation navigation;
    ImageView button;

    @Before
    public void openConverter() {
        // No drawer step is needed, because the Converter is the screen Navigation starts on.
        screen = Robolectric.buildActivity(Navigation.class).setup();
        navigation = screen.get();
        button = view(navigation, R.id.btnConvert);
    }

    void enter(int from, int to, String number) {
        ((ViewPager) view(navigation, R.id.From)).setCurrentItem(from);
        ((ViewPager) view(navigation, R.id.To)).setCurrentItem(to);
        ((EditText) view(navigation, R.id.input)).setText(number);
        idle();
    }

    @Test
    public void tapGivesEachPairsAnswerAndKeepsIt() {
        // Hexadecimal answers come out in lowercase ("1f", "ff") while input is accepted in
        // uppercase. Each row is from, to, input and answer, such as octal 17 = 15 = f.
        Object[][] cases = {
                {BINARY, OCTAL, "1011", "13"}, {BINARY, DECIMAL, "1011", "11"}, {BINARY, HEXADECIMAL, "11111", "1f"},
                {OCTAL, BINARY, "17", "1111"}, {OCTAL, DECIMAL, "17", "15"}, {OCTAL, HEXADECIMAL, "17", "f"},
                {DECIMAL, BINARY, "10", "1010"}, {DECIMAL, OCTAL, "10", "12"}, {DECIMAL, HEXADECIMAL, "255", "ff"},
                {HEXADECIMAL, BINARY, "1F", "11111"}, {HEXADECIMAL, OCTAL, "1F", "37"}, {HEXADECIMAL, DECIMAL, "1F", "31"}};
        for (Object[] c : cases) {
            enter((Integer) c[0], (Integer) c[1], (String) c[2]);
            click(button);
            assertEquals(c[3], text(navigation, R.id.Quickanswer));
        }
        // The twelve cases are saved in order as keys "1" to "12", with the base names shortened.
        assertEquals("(1011)Bin to (13)Oct", records("ConverterRecords", "1"));
        assertEquals("(1F)Hex to (31)Dec", records("ConverterRecords", "12"));

        // A new Navigation appends entry "13" (binary 11 = 3) and keeps the earlier ones.
        openConverter();
        enter(BINARY, DECIMAL, "11");
        click(button);
        assertEquals("(1011)Bin to (13)Oct", records("ConverterRecords", "1"));
        assertEquals("(11)Bin to (3)Dec", records("ConverterRecords", "13"));
    }

    @Test
    public void mistakesShowTheirSnackbarAndNoAnswer() {
        // Each case follows a valid conversion, so the empty answer shows that the mistake cleared
        // it; the same base on both sides is refused, as are no input and a 2 in binary.
        Object[][] cases = {{BINARY, BINARY, "101", "Same selection"}, {BINARY, DECIMAL, "", "No input"},
                {BINARY, DECIMAL, "102", "Invalid Input"}};
        for (Object[] c : cases) {
            enter(BINARY, DECIMAL, "1");
            click(button);
            enter((Integer) c[0], (Integer) c[1], (String) c[2]);
            click(button);
            assertEquals(c[3], snackbar(navigation));
            assertEquals("", text(navigation, R.id.Quickanswer));
        }
    }

    // Long press: after the button's animation, the solution screen with the steps
    <T extends Activity> T solve(int from, int to, String number, Class<T> screen) {
        enter(from, to, number);
        button.performLongClick();
        // idle runs the posted work that starts the solution screen.
        idle();
        return started(navigation, screen);
    }

    @Test
    public void longPressOpensBinaryToDecimalSteps() {
        solutionActivity solution = solve(BINARY, DECIMAL, "101", solutionActivity.class);
        Intent intent = solution.getIntent();
        // The test pins the type number, the raw input and the decimal value that the Converter
        // passes on.
        assertEquals(0, intent.getIntExtra("ConversionType", -1));
        assertEquals("101", intent.getStringExtra("Input"));
        assertEquals("5", intent.getStringExtra("Decimal"));
        assertEquals("101", text(solution, R.id.question));
        // The steps add up 1×4 + 0×2 + 1×1 = 5, with each power shown as its base followed by its
        // exponent.
        assertEquals("(1 x 22) + (0 x 21) + (1 x 20) = 5", text(solution, R.id.solution));
        assertEquals("(101)Bin to (5)Dec", records("ConverterRecords", "1"));

        // Back starts Navigation again, rather than only finishing.
        solution.onBackPressed();
        assertEquals(Navigation.class.getName(), shadowOf(solution).getNextStartedActivity().getComponent().getClassName());
        // The long press left the button hidden; taking the screen through stop and restart to
        // resume shows it again.
        assertEquals(View.GONE, button.getVisibility());
        screen.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void longPressOpensDecimalToBinaryDivisions() {
        solutionActivity2 solution = solve(DECIMAL, BINARY, "6", solutionActivity2.class);
        assertEquals(2, solution.getIntent().getIntExtra("ConversionType", -1));
        // Decimal input reaches this screen as a long extra, not as a string.
        assertEquals(6L, solution.getIntent().getLongExtra("LongInput", -1));
        assertEquals("6", text(solution, R.id.question1));
        // Dividing 6 by 2 gives 3 remainder 0, then 3 by 2 gives 1 remainder 1. The three columns
        // hold the divisors, the dividends and the remainders, the last one row lower.
        assertEquals("2 \r\n2 \r\n", text(solution, R.id.factorisation1));
        assertEquals("6\r\n3\r\n1\r\n", text(solution, R.id.factorisation2));
        assertEquals("\r\n0\r\n1\r\n", text(solution, R.id.factorisation3));
        // Reading the last quotient and then the remainders upward gives 110.
        assertTrue(text(solution, R.id.finalSolution).endsWith("\r\n \r\n110"));

        // The action bar's home item returns to Navigation as well.
        shadowOf(solution).clickMenuItem(android.R.id.home);
        assertEquals(Navigation.class.getName(), shadowOf(solution).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hexToOctalStepsGroupThePaddedBinary() {
        // 1F is 11111 in binary; one added zero makes six bits, 011 111, whose groups give 3 and
        // 7, so 37.
        solutionActivity solution = solve(HEXADECIMAL, OCTAL, "1F", solutionActivity.class);
        assertEquals(11, solution.getIntent().getIntExtra("ConversionType", -1));
        String steps = text(solution, R.id.finalSolution);
        assertTrue(steps, steps.contains("add a zero at the beginning"));
        assertTrue(steps, steps.contains("011 111\r\n"));
        assertTrue(steps, steps.contains("011 = 3\r\n \r\n111 = 7\r\n"));
        assertTrue(steps, steps.endsWith("we get: \r\n \r\n37"));
    }

    @Test
    public void octalToHexStepsKeepEveryBit() {
        // Octal 17 becomes the six bits 001111 and a single four-bit group 1111 = F, with no extra
        // zero group.
        solutionActivity solution = solve(OCTAL, HEXADECIMAL, "17", solutionActivity.class);
        assertEquals(7, solution.getIntent().getIntExtra("ConversionType", -1));
        assertEquals("001111", text(solution, R.id.intermediateAnswer));
        String steps = text(solution, R.id.finalSolution);
        assertTrue(steps, steps.contains("1111 :\n \n (1 x 23) + (1 x 22) + (1 x 21) + (1 x 20) = F"));
        assertTrue(steps, !steps.contains("0001"));

        // Octal 37 is 31, written as 0001 1111 after three zeros are added; its groups give 1 and
        // F, so the answer is "1f".
        solution = solve(OCTAL, HEXADECIMAL, "37", solutionActivity.class);
        steps = text(solution, R.id.finalSolution);
        assertTrue(steps, steps.contains("add three zeroes in the beginning"));
        assertTrue(steps, steps.contains("0001 1111\r\n"));
        assertTrue(steps, steps.endsWith("= 1\r\n \r\n1111 :\n \n (1 x 23) + (1 x 22) + (1 x 21) + (1 x 20) = F\r\n \r\n"
                + "And finally, concatenating the decimal values we get: \r\n \r\n1f"));
    }
}
