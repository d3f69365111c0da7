/*
 * Shows the repeated-division working for converting a decimal number to binary, octal or
 * hexadecimal, as three columns beside the question and the answer. It takes four intent extras:
 * the original input, the answer already computed, the input as a long, and a conversion type.
 * Types 2, 5 and 6 select base 2, 8 and 16; any other value shows only the question. The quotient
 * column comes from dividing the long input repeatedly, the divisor column repeats the base, and
 * the remainder column is the answer's digits read backwards. Back and the up button both close
 * this screen and start Navigation.
 */
package believe.cht.ank;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

public class solutionActivity2 extends AppCompatActivity {
    int indexFirst;
    int indexLast;
    String answer1;
    /**
     * Running quotient, divided by the base once per row of working.
     */
    Long intfactor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solution2);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        TextView question1 = (TextView) findViewById(R.id.question1);
        TextView finalSolution = (TextView) findViewById(R.id.finalSolution);
        TextView factorisation1 = (TextView) findViewById(R.id.factorisation1);
        TextView factorisation2 = (TextView) findViewById(R.id.factorisation2);
        TextView factorisation3 = (TextView) findViewById(R.id.factorisation3);
        TextView intermediateAnswer = (TextView) findViewById(R.id.intermediateAnswer);

        String input1 = getIntent().getStringExtra("Input");
        String answer = getIntent().getStringExtra("Decimal");
        // Both extras default to 15 when absent; a conversion type of 15 reaches the default
        // branch and shows no working.
        Long longInput = getIntent().getLongExtra("LongInput", 15);
        int conversionType = getIntent().getIntExtra("ConversionType", 15);

        question1.setText(input1);

        TextView solution = (TextView) findViewById(R.id.solution);

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "solutionFont.ttf");
        finalSolution.setTypeface(myTypeface);
        factorisation1.setTypeface(myTypeface);
        factorisation2.setTypeface(myTypeface);
        factorisation3.setTypeface(myTypeface);
        intermediateAnswer.setTypeface(myTypeface);
        solution.setTypeface(myTypeface);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String textSize = settings.getString("textSize", "16");
        finalSolution.setTextSize(Float.parseFloat(textSize));
        factorisation1.setTextSize(Float.parseFloat(textSize));
        factorisation2.setTextSize(Float.parseFloat(textSize));
        factorisation3.setTextSize(Float.parseFloat(textSize));
        intermediateAnswer.setTextSize(Float.parseFloat(textSize));
        solution.setTextSize(Float.parseFloat(textSize));

        // Trace for base 2 with input 6 and answer "110": the quotient column shows 6, 3, 1, the
        // divisor column shows 2 twice, and the remainder column shows 0 then 1.
        switch (conversionType) {
            case 2:

                factorisation2.append(input1 + "\r\n");
                intfactor = longInput / 2;
                solution.append("To convert this decimal to binary, we will factorise the decimal with 2 \r\n");
                finalSolution.append("Collecting the digits from bottom to top, we get the answer: \r\n \r\n" + answer);
                StringBuffer answerBuffer = new StringBuffer(answer);
                    // Reverses the answer and drops its last character, the leading digit, which
                    // appears as the final quotient instead; replace with an empty target inserts
                    // a line break before and after every character. Example: "110" reverses to
                    // "011", becomes "01", and then shows one digit per line. The answer must be
                    // non-empty, or substring(0, -1) throws.
                    factorisation3.append(answerBuffer.reverse().toString().substring(0, answerBuffer.length() - 1)
                        .replace("", "\r\n"));
                // Adds one quotient row per answer digit after the first, so the column ends at
                // the quotient equal to the leading digit.
                for (int i = 1; i <= answer.length() - 1; i++) {
                    factorisation2.append(intfactor + "\r\n");
                    factorisation1.append("2 \r\n");
                    intfactor = intfactor / 2;
                }
                break;

            case 5:

                factorisation2.append(input1 + "\r\n");
                // Same layout as the binary case, with 8 as the divisor.
                intfactor = longInput / 8;
                solution.append("To convert this decimal to octal, we will factorise the decimal with 8 \r\n \r\n");
                finalSolution.append("Collecting the digits from bottom to top, we get the answer: \r\n \r\n" + answer);
                StringBuffer answerBuffer1 = new StringBuffer(answer);
                factorisation3.append(answerBuffer1.reverse().toString().substring(0, answerBuffer1.length() - 1)
                        .replace("", "\r\n"));
                for (int i = 1; i <= answer.length() - 1; i++) {
                    factorisation2.append(intfactor + "\r\n");
                    factorisation1.append("8 \r\n");
                    intfactor = intfactor / 8;
                }
                break;

            case 6:

                factorisation2.append(input1 + "\r\n");
                // Same layout again with 16; hexadecimal letter digits are reversed into the
                // remainder column like any other character.
                intfactor = longInput / 16;
                solution.append("To convert this decimal to hexadecimal, we will factorise the decimal with 16 \r\n \r\n");
                finalSolution.append("Collecting the digits from bottom to top, we get the answer: \r\n \r\n" + answer);
                StringBuffer answerBuffer2 = new StringBuffer(answer);
                factorisation3.append(answerBuffer2.reverse().toString().substring(0, answerBuffer2.length() - 1)
                        .replace("", "\r\n"));
                for (int i = 1; i <= answer.length() - 1; i++) {
                    factorisation2.append(intfactor + "\r\n");
                    factorisation1.append("16 \r\n");
                    intfactor = intfactor / 16;
                }
                break;


            default:
                break;
        }
    }

    public void onBackPressed() {
        // Finishes this screen and starts Navigation again instead of passing the event to the
        // default back handling.
        finish();
        Intent intent = new Intent(this, Navigation.class);
        startActivity(intent);
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;
        // The action bar's up arrow behaves like back; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            Intent intent = new Intent(this, Navigation.class);
            startActivity(intent);
            returnValue = true;
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }
}
