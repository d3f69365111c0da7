/*
 * Tests the Calculator screen, opened from the drawer. A calculation pages the operations
 * ViewPager to the operation's index, types two binary operands and clicks the floating button.
 * The tests then check the binary answer, the icon the button takes for each operation, the
 * numbered entries in CalculatorRecords, and the snackbar and cleared answer on bad input.
 */
package believe.cht.ank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;

public class CalculatorTest extends AnkTestBase {

    Navigation navigation;
    FloatingActionButton calculate;

    @Before
    public void openCalculator() {
        navigation = open(R.id.nav_calculator);
        calculate = view(navigation, R.id.calculate);
    }

    /**
     * operation is the page index, 0 add through 4 modulus; idle runs the pager's and fields'
     * posted work before the click.
     */
    void calculate(int operation, String first, String second) {
        ((ViewPager) view(navigation, R.id.viewPager)).setCurrentItem(operation);
        ((EditText) view(navigation, R.id.calc1)).setText(first);
        ((EditText) view(navigation, R.id.calc2)).setText(second);
        idle();
        click(calculate);
    }

    @Test
    public void eachOperationGivesItsBinaryAnswerIconAndRecord() {
        // With 1011 = 11 and 11 = 3: 14 = 1110, 8 = 1000, 33 = 100001, 11 / 3 = 3 = 11, and 11 % 3
        // = 2 = 10.
        String[] answers = {"1110", "1000", "100001", "11", "10"};
        String[] signs = {"+", "-", "x", "/", "%"};
        int[] icons = {R.drawable.icon_add, R.drawable.icon_substract, R.drawable.icon_multiply,
                R.drawable.icon_divide, R.drawable.icon_modulus};
        // Run in reverse, so record "1" is the modulus sum and record "5" is the addition.
        for (int operation : new int[] {4, 3, 2, 1, 0}) {
            calculate(operation, "1011", "11");
            assertEquals(answers[operation], text(navigation, R.id.answerText));
            assertEquals(icons[operation], shadowOf(calculate.getDrawable()).getCreatedFromResId());
        }
        assertEquals("1011 % 11 = 10", records("CalculatorRecords", "1"));
        assertEquals("1011 + 11 = 1110", records("CalculatorRecords", "5"));
        // One entry per calculation, under keys "1" to "5".
        assertEquals(5, app().getSharedPreferences("CalculatorRecords", 0).getAll().size());

        // A fresh Calculator keeps the old entries and numbers the next one "6"; 3 - 11 = -8 gives
        // "-1000".
        openCalculator();
        calculate(1, "11", "1011");
        assertEquals("-1000", text(navigation, R.id.answerText));
        assertEquals("1011 % 11 = 10", records("CalculatorRecords", "1"));
        assertEquals("11 - 1011 = -1000", records("CalculatorRecords", "6"));
    }

    @Test
    public void mistakesShowTheirSnackbarAndClearTheAnswer() {
        String[][] cases = {{"", "11", "First binary field empty"}, {"11", "", "Second binary field empty"},
                {"", "", "No input"}, {"12", "11", "Invalid input"}};
        // Each case follows a valid 1 + 1, so the empty answer proves the mistake cleared an
        // earlier result.
        for (String[] c : cases) {
            calculate(0, "1", "1");
            calculate(0, c[0], c[1]);
            assertEquals(c[2], snackbar(navigation));
            assertEquals("", text(navigation, R.id.answerText));
        }
        // Dividing by zero counts as invalid input too.
        calculate(3, "11", "0");
        assertEquals("Invalid input", snackbar(navigation));
        assertEquals("", text(navigation, R.id.answerText));
    }
}
