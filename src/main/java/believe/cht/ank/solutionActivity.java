/*
 * Shows a step-by-step worked conversion of an entered number. It converts from binary, octal or
 * hexadecimal into another of those bases or into decimal, writing into three TextViews shown
 * under the question. The entered value, a precomputed answer and an integer conversion code
 * arrive as Intent extras. A single switch on the code picks one branch, and only that branch
 * appends explanatory text, per-digit or per-group lookup tables and positional expansions whose
 * exponents are drawn as superscript spans. Several counters are instance fields shared between
 * branches and used from their initial values, which holds because onCreate runs once per activity
 * instance. Back and the action-bar up arrow both finish this screen and start the Navigation
 * activity.
 */
package believe.cht.ank;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Every branch builds its text only by appending to the views, so what appears on screen follows
 * the order of the append calls; nothing in the shown code clears or replaces text.
 */
public class solutionActivity extends AppCompatActivity {
    /**
     * index1 and index3 are the start and exclusive end of a three-character window into the
     * spaced binary string of the hexadecimal-to-octal branch; they start at 0 and 3 and are not
     * reset in onCreate. beginIndex and endIndex, with an inclusive end, do the same for the
     * unspaced strings of the other grouping branches, while index and power drive the
     * exponent-expansion loops.
     */
    int index1= 0, index3=3,index,beginIndex,endIndex, power;
    /**
     * Working strings for two branches: the padded binary forms of the octal-to-hexadecimal branch
     * and the one kept for grouping, the per-group digit of the binary branches, and the per-group
     * octal digit and padded binary of the hexadecimal-to-octal branch.
     */
    String oneZeroOctToBin, twoZeroOctToBin, threeZeroOctToBin, finalOctToBin,subAnswer,HexToOctSubAnswer,hexToOct;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solution);

        ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow; a tap on it reaches onOptionsItemSelected with the id
        // android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);

        TextView question = (TextView) findViewById(R.id.question);
        TextView finalSolution=(TextView) findViewById(R.id.finalSolution);
        TextView intermediateAnswer=(TextView) findViewById(R.id.intermediateAnswer);
        TextView solution=(TextView) findViewById(R.id.solution);

        // The asset font goes on the three answer panels only, so the question keeps the font from
        // the layout.
        Typeface customFont = Typeface.createFromAsset(getAssets(), "solutionFont.ttf");
        solution.setTypeface(customFont);
        intermediateAnswer.setTypeface(customFont);
        finalSolution.setTypeface(customFont);

        // The size preference is stored as a string, "16" when it is unset, so it is parsed to a
        // float; setTextSize with one argument reads it as scaled pixels, and the question view is
        // left at its layout size.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String textSize = settings.getString("textSize", "16");
        finalSolution.setTextSize(Float.parseFloat(textSize));
        solution.setTextSize(Float.parseFloat(textSize));
        intermediateAnswer.setTextSize(Float.parseFloat(textSize));

        Intent intent = getIntent();
        // Input is the value exactly as the user typed it; every branch reads its characters
        // directly, so its digits must suit the branch chosen.
        String input = intent.getStringExtra("Input");
        // Despite the key, this holds the final result in the target base, which several branches
        // print as their last line without recomputing it.
        final String answer = intent.getStringExtra("Decimal");
        // When the extra is missing the code defaults to 15, which has no case, so only the
        // question text and styling are set.
        int conversionType = intent.getIntExtra("ConversionType",15);

        question.setText(input);

        // Codes 11, 10, 9, 8, 7, 4, 3, 1 and 0 have branches; any other code reaches the empty
        // default and leaves the three answer panels blank.
        switch (conversionType){
            // Hexadecimal to octal goes through binary: each digit is listed with its four-bit
            // code, then the whole value is regrouped into threes and each group is read as an
            // octal digit.
            case 11: { // Hexadecimal to Octal
                // Built from the numeric value, so leading zero bits are dropped: "0A" gives
                // "1010", not "00001010". The input must be valid hexadecimal within the range of
                // long, or parseLong throws before anything is shown.
                String HexToBin = Long.toBinaryString(Long.parseLong(input, 16));
                solution.append("First, we split the digits \r\n \r\n");
                // Replacing the empty string puts three spaces before every character and after
                // the last, and trim removes the outer ones, so "1F" becomes "1   F".
                String separatedInput = input.replace("","   ").trim();
                solution.append(separatedInput);
                solution.append("\r\n \r\nAnd now, each digit will be treated as a decimal and will be converted to their " +
                        "respective binary digits \r\n \r\n");
                String hexToOctSubAnswer = null;
                // i picks the character while j only counts from 1 to the input length, so both
                // move once per digit and the loop visits each character once.
                int i=0,j;
                for (j = 1; j <= input.length(); j = j + 1) {

                    // Each hexadecimal digit maps to its four-bit code with leading zeros kept, so
                    // "3" prints as 0011; only uppercase letters A to F have cases.
                    switch (input.charAt(i)) {
                        case '0':
                            hexToOctSubAnswer = "0000";
                            break;
                        case '1':
                            hexToOctSubAnswer = "0001";
                            break;
                        case '2':
                            hexToOctSubAnswer = "0010";
                            break;
                        case '3':
                            hexToOctSubAnswer = "0011";
                            break;
                        case '4':
                            hexToOctSubAnswer = "0100";
                            break;
                        case '5':
                            hexToOctSubAnswer = "0101";
                            break;
                        case '6':
                            hexToOctSubAnswer = "0110";
                            break;
                        case '7':
                            hexToOctSubAnswer = "0111";
                            break;
                        case '8':
                            hexToOctSubAnswer = "1000";
                            break;
                        case '9':
                            hexToOctSubAnswer = "1001";
                            break;
                        case 'A':
                            hexToOctSubAnswer = "1010";
                            break;
                        case 'B':
                            hexToOctSubAnswer = "1011";
                            break;
                        case 'C':
                            hexToOctSubAnswer = "1100";
                            break;
                        case 'D':
                            hexToOctSubAnswer = "1101";
                            break;
                        case 'E':
                            hexToOctSubAnswer = "1110";
                            break;
                        case 'F':
                            hexToOctSubAnswer = "1111";
                            break;
                            default: break;
                    }
                    // One line per digit, such as "A = 1010", in the order the digits were typed.
                    solution.append(input.charAt(i) + " = " + hexToOctSubAnswer + "\r\n \r\n");
                    i=i+1;
                }
                intermediateAnswer.append("Also, note that as hexadecimals work on four bits, we express all the binary values as in four digits \r\n \r\n");
                intermediateAnswer.append("But octals work on three bits, so we will divide the value in groups of three digits");
                // Pads the binary on the left to a multiple of three bits: remainder 1 needs two
                // zeros and remainder 2 needs one. For input "A", HexToBin is "1010" (length 4,
                // remainder 1), so hexToOct becomes "001010".
                if(HexToBin.length()%3!=0) {
                    if (HexToBin.length() % 3 == 1) {
                        hexToOct = "00" + HexToBin;
                        finalSolution.append("Here the length of the value we obtained was not a multiple of three, therefore we'll " +
                                "add two zeroes at the beginning so as to continue our converion \r\n \r\n");

                    }
                    else if (HexToBin.length() % 3 == 2) {
                        hexToOct = "0" + HexToBin;
                        finalSolution.append("Here the length of the value we obtained was not a multiple of three, therefore we'll " +
                                "add a zero at the beginning so as to continue our converion \r\n \r\n");
                    }
                }
                else
                hexToOct=HexToBin;
                // Spaces are inserted every three digits; j steps by 4 because each inserted space
                // pushes the later digits one place right. "001010" becomes "001 010", then j = 7
                // is not below the new length 7 and the loop stops.
                StringBuilder s=new StringBuilder(hexToOct);
                for( j = 3; j < s.length(); j += 4)
                    s.insert(j, " ");
                finalSolution.append(s.toString());
                finalSolution.append("\r\n \r\n");
                finalSolution.append("And once we grouped these digits, each group of binaries will be converted to their " +
                        "respective binary values: \r\n \r\n");
                // The group count comes from the unspaced hexToOct, while the groups are read from
                // the spaced s, where a new group starts every four characters. For "001 010" the
                // windows are [0,3) = "001" giving 1 and [4,7) = "010" giving 2, so octal 12.
                for(j=1;j<=(hexToOct.length()/3);j=j+1){
                    HexToOctSubAnswer=null;
                    // Maps each three-bit group to its octal digit; the value is cleared to null
                    // first so each printed line reflects only the current group.
                    switch (s.substring(index1,index3)){
                        case "000":
                            HexToOctSubAnswer="0";
                            break;
                        case "001":
                            HexToOctSubAnswer="1";
                            break;
                        case "010":
                            HexToOctSubAnswer="2";
                            break;
                        case "011":
                            HexToOctSubAnswer="3";
                            break;
                        case "100":
                            HexToOctSubAnswer="4";
                            break;
                        case "101":
                            HexToOctSubAnswer="5";
                            break;
                        case "110":
                            HexToOctSubAnswer="6";
                            break;
                        case "111":
                            HexToOctSubAnswer="7";
                            break;
                            default: break;
                    }
                    finalSolution.append(s.substring(index1,index3) + " = " +HexToOctSubAnswer + "\r\n \r\n");
                    // The four paired increments move both window ends by four, past the three
                    // digits and the space after them, onto the next group.
                    index1=index1+1;
                    index3=index3+1;
                    index1=index1+1;
                    index3=index3+1;
                    index1=index1+1;
                    index3=index3+1;
                    index1=index1+1;
                    index3=index3+1;
                }
                // The closing value is the passed-in answer, not a string assembled from the group
                // digits above.
                finalSolution.append("And finally, concatenating the values we get: \r\n \r\n"+answer);
                break;

            }
            // Hexadecimal to binary only lists the four-bit code of each digit; the joined binary
            // itself is the passed-in answer printed at the end.
            case 10: { //Hexadecimal to Binary
                solution.append("First, we split the digits \r\n \r\n");
                String separatedInput = input.replace("","   ").trim();
                solution.append(separatedInput);
                solution.append("\r\n \r\nAnd now, each digit will be treated as a decimal and will be converted to their " +
                        "respective binary digits \r\n \r\n");
                String hexToBinSubAnswer = null;
                int i=0,j;
                for (j = 1; j <= input.length(); j = j + 1) {
                    // Same digit table as the hexadecimal-to-octal branch; leading zeros in each
                    // code are what let the codes be joined into the final binary.
                    switch (input.charAt(i)) {
                        case '0':
                            hexToBinSubAnswer = "0000";
                            break;
                        case '1':
                            hexToBinSubAnswer = "0001";
                            break;
                        case '2':
                            hexToBinSubAnswer = "0010";
                            break;
                        case '3':
                            hexToBinSubAnswer = "0011";
                            break;
                        case '4':
                            hexToBinSubAnswer = "0100";
                            break;
                        case '5':
                            hexToBinSubAnswer = "0101";
                            break;
                        case '6':
                            hexToBinSubAnswer = "0110";
                            break;
                        case '7':
                            hexToBinSubAnswer = "0111";
                            break;
                        case '8':
                            hexToBinSubAnswer = "1000";
                            break;
                        case '9':
                            hexToBinSubAnswer = "1001";
                            break;
                        case 'A':
                            hexToBinSubAnswer = "1010";
                            break;
                        case 'B':
                            hexToBinSubAnswer = "1011";
                            break;
                        case 'C':
                            hexToBinSubAnswer = "1100";
                            break;
                        case 'D':
                            hexToBinSubAnswer = "1101";
                            break;
                        case 'E':
                            hexToBinSubAnswer = "1110";
                            break;
                        case 'F':
                            hexToBinSubAnswer = "1111";
                            break;
                        default: break;
                    }
                    solution.append(input.charAt(i) + " = " + hexToBinSubAnswer + "\r\n \r\n");
                    i=i+1;
                }
                // Explains why codes such as 0011 keep their leading zeros.
                intermediateAnswer.append("Also, note that as hexadecimals work on four bits, we express all the binary values as in four digits \r\n \r\n");
                finalSolution.append("And finally, concatenating the values we get: \r\n \r\n"+answer);
                break;
            }
            // Binary to hexadecimal left-pads the input to a multiple of four, shows it spaced
            // into groups, then expands each group as powers of two and looks up its hexadecimal
            // digit. The four length branches below repeat the same steps on the input padded with
            // zero, three, two or one zeros.
            case 9: { //Binary to Hexadecimal
                beginIndex = 0; //substring will start from 0
                endIndex = 3; //substring will end at index 3 which a total of 4 letters
                // Only the heading goes here; each group's digit is appended to finalSolution
                // later in the loop, so this branch builds its result itself and never prints the
                // passed-in answer.
                finalSolution.append("Therefore, concatenating these decimals we get : \r\n \r\n");
                // Length already a multiple of four, so the input is used as it is; "10110011"
                // gives groups 1011 and 0011, read as B and 3.
                if ((input.length() % 4) == 0) {
                    solution.append("Here, we split the binary into groups of four \r\n \r\n");
                    StringBuilder s = new StringBuilder(input);
                    // Step 5 is four digits plus the inserted space. "10110011" becomes "1011
                    // 0011"; after that insert the length is 9, so j = 9 ends the loop.
                    for (int j = 4; j < s.length(); j += 5) {
                        s.insert(j, " ");
                    }
                    solution.append(s.toString()+"\n \n");
                    solution.append("Now, we treat all these groups as separate binaries and convert them to decimal form : \n \n");
                    // Groups are read from the unspaced input, which is why the window moves in
                    // whole steps of four with no allowance for spaces.
                    for (int j = 1; j <= input.length() / 4; j = j + 1) {
                        String subString = input.substring(beginIndex, endIndex + 1); //take a substring from beginIndex to endIndex
                        solution.append(subString+" :\n \n ");
                        // Looks up the hexadecimal digit of the four-bit group; all sixteen
                        // patterns have a case.
                        switch(subString){
                            case "0111":
                                subAnswer="7";
                                break;
                            case "0100":
                                subAnswer="4";
                                break;
                            case "0101":
                                subAnswer="5";
                                break;
                            case "0000":
                                subAnswer="0";
                                break;
                            case "0011":
                                subAnswer="3";
                                break;
                            case "0001":
                                subAnswer="1";
                                break;
                            case "0010":
                                subAnswer="2";
                                break;
                            case "0110":
                                subAnswer="6";
                                break;
                            case "1000":
                                subAnswer="8";
                                break;
                            case "1001":
                                subAnswer="9";
                                break;
                            case "1010":
                                subAnswer="A";
                                break;
                            case "1011":
                                subAnswer="B";
                                break;
                            case "1100":
                                subAnswer="C";
                                break;
                            case "1101":
                                subAnswer="D";
                                break;
                            case "1110":
                                subAnswer="E";
                                break;
                            case "1111":
                                subAnswer="F";
                                break;
                            default:
                                break;
                        }
                        // Expands the group with exponents from 3 on its leftmost bit down to 0;
                        // for "0101" it shows (0 x 2³) + (1 x 2²) + (0 x 2¹) + (1 x 2⁰) = 5.
                        power=3;
                        index=0;
                        while(power>=0) {
                            // The exponent is its own spannable so SuperscriptSpan can raise it
                            // and RelativeSizeSpan can shrink it to three quarters; appending the
                            // spannable to the TextView keeps both spans. The span end is the
                            // exponent's length, one character for powers 0 to 3.
                            SpannableStringBuilder cs = new SpannableStringBuilder(String.valueOf(power)); //Binary Exponent
                            cs.setSpan(new SuperscriptSpan(), 0, String.valueOf(power).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            cs.setSpan(new RelativeSizeSpan(0.75f), 0, String.valueOf(power).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            solution.append("(" + subString.charAt(index) + " x 2");
                            solution.append(cs);
                            solution.append(")");
                            if (power >= 1) //no plus after the last term
                                solution.append(" + ");
                            power=power-1;
                            index=index+1;
                        }
                        // Appending one digit per group builds the hexadecimal result left to
                        // right after the heading added before the branch.
                        finalSolution.append(subAnswer);
                        solution.append(" = " +subAnswer+"\r\n \r\n");
                        beginIndex = beginIndex + 1; //next time the substring will start next to the previous substring
                        endIndex = endIndex + 1; //next time the index will end after one letter than the previous substring
                        // Together with the pair above, the four increments move the window by one
                        // whole group of four bits.
                        beginIndex = beginIndex + 1;
                        endIndex = endIndex + 1;
                        beginIndex = beginIndex + 1;
                        endIndex = endIndex + 1;
                        beginIndex = beginIndex + 1;
                        endIndex = endIndex + 1;
                    }
                }


                else if((input.length() % 4) == 1){ //three zeroes are needed in front
                    // Remainder 1 needs three zeros to reach a multiple of four: "1" becomes
                    // "0001", which is read as 1.
                    String TripleZeroPlusInput = "000" + input;
                    solution.append("As the length of input Binary is not a multiple of 4, we will add '000' at the beginning so that we can solve it \n \n");
                    solution.append("So the binary appears as "+TripleZeroPlusInput + "\n \n");
                    solution.append("Now, we split the binary into groups of three \r\n \r\n");
                    StringBuilder s = new StringBuilder(TripleZeroPlusInput);
                    for (int j = 4; j < s.length(); j += 5) {
                        s.insert(j, " ");
                    }
                    solution.append(s.toString()+"\n \n");
                    solution.append("Now, we treat all these groups as separate binaries and convert them to decimal form : \n \n");
                    // Group count and substrings use the padded string from here on, since the raw
                    // input length is not a multiple of four.
                    for(int j=1;j<=(TripleZeroPlusInput.length()/4);j=j+1){
                        String subString = TripleZeroPlusInput.substring(beginIndex, endIndex + 1);
                        solution.append(subString+" :\n \n ");
                        switch(subString){
                            case "0111":
                                subAnswer="7";
                                break;
                            case "0100":
                                subAnswer="4";
                                break;
                            case "0101":
                                subAnswer="5";
                                break;
                            case "0000":
                                subAnswer="0";
                                break;
                            case "0011":
                                subAnswer="3";
                                break;
                            case "0001":
                                subAnswer="1";
                                break;
                            case "0010":
                                subAnswer="2";
                                break;
                            case "0110":
                                subAnswer="6";
                                break;
                            case "1000":
                                subAnswer="8";
                                break;
                            case "1001":
                                subAnswer="9";
                                break;
                            case "1010":
                                subAnswer="A";
                                break;
                            case "1011":
                                subAnswer="B";
                                break;
                            case "1100":
                                subAnswer="C";
                                break;
                            case "1101":
                                subAnswer="D";
                                break;
                            case "1110":
                                subAnswer="E";
                                break;
                            case "1111":
                                subAnswer="F";
                                break;
                            default:
                                break;
                        }
                        power=3;
                        index=0;
                        while(power>=0) {
                            SpannableStringBuilder cs = new SpannableStringBuilder(String.valueOf(power));
                            cs.setSpan(new SuperscriptSpan(), 0, String.valueOf(power).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            cs.setSpan(new RelativeSizeSpan(0.75f), 0, String.valueOf(power).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            solution.append("(" + subString.charAt(index) + " x 2");
                            solution.append(cs);
                            solution.append(")");
                            if (power >= 1)
                                solution.append(" + ");
                            power=power-1;
                            index=index+1;
                        }
                        finalSolution.append(subAnswer);
                        solution.append(" = " +subAnswer+"\r\n \r\n");
                        beginIndex = beginIndex + 1;
                        endIndex = endIndex + 1;
                        beginIndex = beginIndex + 1;
                        endIndex = endIndex + 1;
                        beginIndex = beginIndex + 1;
                        endIndex = endIndex + 1;
                        beginIndex = beginIndex + 1;
                        endIndex = endIndex + 1;
                    }


                }
                else if((input.length() % 4) == 2){
                    // Remainder 2 needs two zeros: "11" becomes "0011", which expands to 3.
                    String DoubleZeroPlusInput = "00" + input;
                    solution.append("As the length of input Binary is not a multiple of 4, we will add '00' at the beginning so that we can solve it \n \n");
                    solution.append("So the binary appears as "+DoubleZeroPlusInput + "\n \n");
                    solution.append("Now, we split the binary into groups of three \r\n \r\n");
                    StringBuilder s = new StringBuilder(DoubleZeroPlusInput);
                    for (int j = 4; j < s.length(); j += 5) {
                        s.insert(j, " ");
                    }
                    solution.append(s.toString()+"\n \n");
                    solution.append("Now, we treat all these groups as separate binaries and convert them to decimal form : \n \n");
                    // Same window walk as the unpadded branch, over the string with two leading
                    // zeros.
                    for(int j=1;j<=(DoubleZeroPlusInput.length()/4);j=j+1){
                        String subString = DoubleZeroPlusInput.substring(beginIndex, endIndex + 1);
                        solution.append(subString+" :\n \n ");
                        switch(subString){
                            case "0111":
                                subAnswer="7";
                                break;
                            case "0100":
                                subAnswer="4";
                                break;
                            case "0101":
                                subAnswer="5";
                                break;
                            case "0000":
                                subAnswer="0";
                                break;
                            case "0011":
                                subAnswer="3";
                                break;
                            case "0001":
                                subAnswer="1";
                                break;
                            case "0010":
                                subAnswer="2";
                                break;
                            case "0110":
                                subAnswer="6";
                                break;
                            case "1000":
                                subAnswer="8";
                                break;
                            case "1001":
                                subAnswer="9";
                                break;
                            case "1010":
                                subAnswer="A";
                                break;
                            case "1011":
                                subAnswer="B";
                                break;
                            case "1100":
                                subAnswer="C";
                                break;
                            case "1101":
                                subAnswer="D";
                                break;
                            case "1110":
                                subAnswer="E";
                                break;
                            case "1111":
                                subAnswer="F";
                                break;
                            default:
                                break;
                        }
                        power=3;
                        index=0;
                        while(power>=0) {
                            SpannableStringBuilder cs = new SpannableStringBuilder(String.valueOf(power));
                            cs.setSpan(new SuperscriptSpan(), 0, String.valueOf(power).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            cs.setSpan(new RelativeSizeSpan(0.75f), 0, String.valueOf(power).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            solution.append("(" + subString.charAt(index) + " x 2");
                            solution.append(cs);
                            solution.append(")");
                            if (power >= 1)
                                solution.append(" + ");
                            power=power-1;
                            index=index+1;
                        }
                        finalSolution.append(subAnswer);
                        solution.append(" = " +subAnswer+"\r\n \r\n");
                        beginIndex = beginIndex + 1;
                        endIndex = endIndex + 1;
                        beginIndex = beginIndex + 1;
                        endIndex = endIndex + 1;
                        beginIndex = beginIndex + 1;
                        endIndex = endIndex + 1;
                        beginIndex = beginIndex + 1;
                        endIndex = endIndex + 1;
                    }

                }
                else{
                    // The only remaining remainder is 3, so one zero is enough: "101" becomes
                    // "0101", which expands to 5.
                    String SingleZeroPlusInput = "0" + input;
                    solution.append("As the length of input Binary is not a multiple of 4, we will add '0' at the beginning so that we can solve it \n \n");
                    solution.append("So the binary appears as "+SingleZeroPlusInput + "\n \n");
                    solution.append("Now, we split the binary into groups of three \r\n \r\n");
                    StringBuilder s = new StringBuilder(SingleZeroPlusInput);
                    for (int j = 4; j < s.length(); j += 5) {
                        s.insert(j, " ");
                    }
                    solution.append(s.toString()+"\n \n");
                    solution.append("Now, we treat all these groups as separate binaries and convert them to decimal form : \n \n");
                    // Same window walk over the string with one leading zero.
                    for(int j=1;j<=(SingleZeroPlusInput.length()/4);j=j+1){
                        String subString = SingleZeroPlusInput.substring(beginIndex, endIndex + 1);
                        solution.append(subString+" :\n \n ");
                        switch(subString){
                            case "0111":
                                subAnswer="7";
                                break;
                            case "0100":
                                subAnswer="4";
                                break;
                            case "0101":
                                subAnswer="5";
                                break;
                            case "0000":
                                subAnswer="0";
                                break;
                            case "0011":
                                subAnswer="3";
                                break;
                            case "0001":
                                subAnswer="1";
                                break;
                            case "0010":
                                subAnswer="2";
                                break;
                            case "0110":
                                subAnswer="6";
                                break;
                            case "1000":
                                subAnswer="8";
                                break;
                            case "1001":
                                subAnswer="9";
                                break;
                            case "1010":
                                subAnswer="A";
                                break;
                            case "1011":
                                subAnswer="B";
                                break;
                            case "1100":
                                subAnswer="C";
                                break;
                            case "1101":
                                subAnswer="D";
                                break;
                            case "1110":
                                subAnswer="E";
                                break;
                            case "1111":
                                subAnswer="F";
                                break;
                            default:
                                break;
                        }
                        power=3;
                        index=0;
                        while(power>=0) {
                            SpannableStringBuilder cs = new SpannableStringBuilder(String.valueOf(power));
                            cs.setSpan(new SuperscriptSpan(), 0, String.valueOf(power).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            cs.setSpan(new RelativeSizeSpan(0.75f), 0, String.valueOf(power).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            solution.append("(" + subString.charAt(index) + " x 2");
                            solution.append(cs);
                            solution.append(")");
                            if (power >= 1)
                                solution.append(" + ");
                            power=power-1;
                            index=index+1;
                        }
                        finalSolution.append(subAnswer);
                        solution.append(" = " +subAnswer+"\r\n \r\n");
                        beginIndex = beginIndex + 1;
                        endIndex = endIndex + 1;
                        beginIndex = beginIndex + 1;
                        endIndex = endIndex + 1;
                        beginIndex = beginIndex + 1;
                        endIndex = endIndex + 1;
                        beginIndex = beginIndex + 1;
                        endIndex = endIndex + 1;
                    }
                }
                // Leaves the outer switch after whichever length branch ran.
                break;
            }
            // Binary to octal follows the same pattern as binary to hexadecimal, but with
            // three-bit groups, a spacing step of 4 and exponents from 2 down to 0.
            case 8: { //Binary to Octal
                beginIndex = 0; //substring will start from 0
                endIndex = 2; //substring will end at index 2 which a total of 3 letters
                finalSolution.append("Therefore, concatenating these decimals we get : \r\n \r\n");
                // Length already a multiple of three: "110011" is shown as "110 011" and read as 6
                // and 3, so the result line reads 63.
                if ((input.length() % 3) == 0) {
                    solution.append("Here, we split the binary into groups of three \r\n \r\n");
                    StringBuilder s = new StringBuilder(input);
                    // Step 4 is three digits plus the inserted space, so "110011" becomes "110
                    // 011".
                    for (int j = 3; j < s.length(); j += 4) {
                        s.insert(j, " ");
                    }
                    solution.append(s.toString()+"\n \n");
                    solution.append("Now, we treat all these groups as separate binaries and convert them to decimal form : \n \n");
                    for (int j = 1; j <= input.length() / 3; j = j + 1) {
                        String subString = input.substring(beginIndex, endIndex + 1); //take a substring from beginIndex to endIndex
                        solution.append(subString+" :\n \n ");
                        // Looks up the octal digit of the three-bit group; all eight patterns have
                        // a case.
                        switch(subString){
                            case "111":
                                subAnswer="7";
                                break;
                            case "100":
                                subAnswer="4";
                                break;
                            case "101":
                                subAnswer="5";
                                break;
                            case "000":
                                subAnswer="0";
                                break;
                            case "011":
                                subAnswer="3";
                                break;
                            case "001":
                                subAnswer="1";
                                break;
                            case "010":
                                subAnswer="2";
                                break;
                            case "110":
                                subAnswer="6";
                                break;
                            default:
                                break;
                        }
                        // Three bits use exponents 2, 1 and 0; "101" shows (1 x 2²) + (0 x 2¹) +
                        // (1 x 2⁰) = 5.
                        power=2;
                        index=0;
                        while(power>=0) {
                            SpannableStringBuilder cs = new SpannableStringBuilder(String.valueOf(power)); //Binary Exponent
                            cs.setSpan(new SuperscriptSpan(), 0, String.valueOf(power).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            cs.setSpan(new RelativeSizeSpan(0.75f), 0, String.valueOf(power).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            solution.append("(" + subString.charAt(index) + " x 2");
                            solution.append(cs);
                            solution.append(")");
                            if (power >= 1) //no plus after the last term
                                solution.append(" + ");
                            power=power-1;
                            index=index+1;
                        }
                        finalSolution.append(subAnswer);
                        solution.append(" = " +subAnswer+"\r\n \r\n");
                        beginIndex = beginIndex + 1; //next time the substring will start next to the previous substring
                        endIndex = endIndex + 1; //next time the index will end after one letter than the previous substring
                        // With the pair above, three increments move the window by one whole group
                        // of three.
                        beginIndex = beginIndex + 1;
                        endIndex = endIndex + 1;
                        beginIndex = beginIndex + 1;
                        endIndex = endIndex + 1;
                    }
                    // Each length branch ends with its own break, which leaves the outer switch;
                    // no break follows the if-else chain, so without these control would fall
                    // through into the octal-to-hexadecimal case.
                    break;
                }
                else if((input.length() % 3) == 1){ //two zeroes are needed in front
                    // Remainder 1 needs two zeros: "1101" becomes "001101", shown as "001 101" and
                    // read as 1 and 5, so the result line reads 15.
                    String DoubleZeroPlusInput = "00" + input;
                    solution.append("As the length of input Binary is not a multiple of 3, we will add '00' at the beginning so that we can solve it \n \n");
                    solution.append("So the binary appears as "+DoubleZeroPlusInput + "\n \n");
                    solution.append("Now, we split the binary into groups of three \r\n \r\n");
                    StringBuilder s = new StringBuilder(DoubleZeroPlusInput);
                    for (int j = 3; j < s.length(); j += 4) {
                        s.insert(j, " ");
                    }
                    solution.append(s.toString()+"\n \n");
                    solution.append("Now, we treat all these groups as separate binaries and convert them to decimal form : \n \n");
                    // Group count and windows come from the padded string, whose length is now a
                    // multiple of three.
                    for(int j=1;j<=(DoubleZeroPlusInput.length()/3);j=j+1){
                        String subString = DoubleZeroPlusInput.substring(beginIndex, endIndex + 1);
                        solution.append(subString+" :\n \n ");
                        switch(subString){
                            case "111":
                                subAnswer="7";
                                break;
                            case "100":
                                subAnswer="4";
                                break;
                            case "101":
                                subAnswer="5";
                                break;
                            case "000":
                                subAnswer="0";
                                break;
                            case "011":
                                subAnswer="3";
                                break;
                            case "001":
                                subAnswer="1";
                                break;
                            case "010":
                                subAnswer="2";
                                break;
                            case "110":
                                subAnswer="6";
                                break;
                            default:
                                break;
                        }
                        power=2;
                        index=0;
                        while(power>=0) {
                            SpannableStringBuilder cs = new SpannableStringBuilder(String.valueOf(power));
                            cs.setSpan(new SuperscriptSpan(), 0, String.valueOf(power).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            cs.setSpan(new RelativeSizeSpan(0.75f), 0, String.valueOf(power).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            solution.append("(" + subString.charAt(index) + " x 2");
                            solution.append(cs);
                            solution.append(")");
                            if (power >= 1)
                                solution.append(" + ");
                            power=power-1;
                            index=index+1;
                        }
                        finalSolution.append(subAnswer);
                        solution.append(" = " +subAnswer+"\r\n \r\n");
                        beginIndex = beginIndex + 1;
                        endIndex = endIndex + 1;
                        beginIndex = beginIndex + 1;
                        endIndex = endIndex + 1;
                        beginIndex = beginIndex + 1;
                        endIndex = endIndex + 1;
                    }
                    break;

                }
                else {
                    // Only remainder 2 is left here, so one zero is added: "10" becomes "010",
                    // read as 2.
                    String SingleZeroPlusInput = "0" + input;
                    solution.append("As the length of input Binary is not a multiple of 3, we will add '0' at the beginning so that we can solve it \n \n");
                    solution.append("So the binary appears as "+SingleZeroPlusInput + "\n \n");
                    solution.append("Now, we split the binary into groups of three \r\n \r\n");
                    StringBuilder s = new StringBuilder(SingleZeroPlusInput);
                    for (int j = 3; j < s.length(); j += 4) {
                        s.insert(j, " ");
                    }
                    solution.append(s.toString()+"\n \n");
                    solution.append("Now, we treat all these groups as separate binaries and convert them to decimal form : \n \n");
                    // Same window walk as above, over the string with one leading zero.
                    for(int j=1;j<=(SingleZeroPlusInput.length()/3);j=j+1){
                        String subString = SingleZeroPlusInput.substring(beginIndex, endIndex + 1);
                        solution.append(subString+" :\n \n ");
                        switch(subString){
                            case "111":
                                subAnswer="7";
                                break;
                            case "100":
                                subAnswer="4";
                                break;
                            case "101":
                                subAnswer="5";
                                break;
                            case "000":
                                subAnswer="0";
                                break;
                            case "011":
                                subAnswer="3";
                                break;
                            case "001":
                                subAnswer="1";
                                break;
                            case "010":
                                subAnswer="2";
                                break;
                            case "110":
                                subAnswer="6";
                                break;
                            default:
                                break;
                        }
                        power=2;
                        index=0;
                        while(power>=0) {
                            SpannableStringBuilder cs = new SpannableStringBuilder(String.valueOf(power));
                            cs.setSpan(new SuperscriptSpan(), 0, String.valueOf(power).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            cs.setSpan(new RelativeSizeSpan(0.75f), 0, String.valueOf(power).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            solution.append("(" + subString.charAt(index) + " x 2");
                            solution.append(cs);
                            solution.append(")");
                            if (power >= 1)
                                solution.append(" + ");
                            power=power-1;
                            index=index+1;
                        }
                        finalSolution.append(subAnswer);
                        solution.append(" = " +subAnswer+"\r\n \r\n");
                        beginIndex = beginIndex + 1;
                        endIndex = endIndex + 1;
                        beginIndex = beginIndex + 1;
                        endIndex = endIndex + 1;
                        beginIndex = beginIndex + 1;
                        endIndex = endIndex + 1;
                    }
                    // Without this break control would fall into the octal-to-hexadecimal case.
                    break;
                }
            }
            // Octal to hexadecimal turns each digit into three bits, then recomputes the value in
            // binary, pads it to a multiple of four and reads four-bit groups as hexadecimal
            // digits, printing every group's expansion.
            case 7: //Octal to Hexadecimal
            {
                // The window is set here because the grouping loop near the end of this branch
                // reads from these fields.
                beginIndex = 0; //substring will start from 0
                endIndex = 3; //substring will end at index 3 which a total of 4 letters
                solution.append("First, we split the digits \r\n \r\n");
                String separatedInput = input.replace("","   ").trim();
                solution.append(separatedInput);
                solution.append("\r\n \r\nAnd now, each digit will be treated as a decimal and will be converted to its " +
                        "respective binary digits \r\n \r\n");
                String octToHexSubAnswer = null;
                // i and j serve the digit loop first; i is reused later as the bit position inside
                // each group.
                int i=0,j;
                for (j = 1; j <= input.length(); j = j + 1) {
                    // Only digits 0 to 7 have cases, each mapped to its three-bit code with
                    // leading zeros kept.
                    switch (input.charAt(i)) {
                        case '0':
                            octToHexSubAnswer = "000";
                            break;
                        case '1':
                            octToHexSubAnswer = "001";
                            break;
                        case '2':
                            octToHexSubAnswer = "010";
                            break;
                        case '3':
                            octToHexSubAnswer = "011";
                            break;
                        case '4':
                            octToHexSubAnswer = "100";
                            break;
                        case '5':
                            octToHexSubAnswer = "101";
                            break;
                        case '6':
                            octToHexSubAnswer = "110";
                            break;
                        case '7':
                            octToHexSubAnswer = "111";
                            break;
                        default: break;
                    }
                    solution.append(input.charAt(i) + " = " + octToHexSubAnswer + "\r\n \r\n");
                    i=i+1;
                    // Appends the three-bit codes back to back, leading zeros included, so "17"
                    // shows as 001111 in intermediateAnswer.
                    intermediateAnswer.append(octToHexSubAnswer);
                }
                solution.append("Concatenating the values, the number appears as: \r\n");

                // Codes for 4 to 7 already use three significant bits, so the note about padding
                // only matters when the input contains a digit from 0 to 3.
                if(input.matches(".*[0-3].*")){ // a digit below 4 had zeroes added
                    finalSolution.append("As octals work on three bits, we are express the binaries here in three digits by adding " +
                            "zeroes before binaries which are not three digits \r\n \r\n");
                }
                    // Shown in every case, whether or not the padding note above was added.
                    finalSolution.append("\nBut hexadecimals work on four bits, so we will divide the value in parts of four digits \r\n \r\n");

                // Recomputed from the numeric value, so the leading zeros shown in
                // intermediateAnswer are lost: "17" is 15, giving "1111". The input must be valid
                // octal within the range of long, or parseLong throws.
                String octToBin= Long.toBinaryString(Long.parseLong(input, 8)) ;
                // Remainders 3, 2 and 1 get one, two and three zeros. For "20", the value 16 gives
                // "10000" (length 5, remainder 1), so three zeros make "00010000", displayed as
                // "0001 0000".
                if((octToBin.length()%4)!=0)
                {
                    if((octToBin.length()%4)==3) {
                        oneZeroOctToBin="0"+octToBin;
                        finalSolution.append("Also, as the length of the value in not a multiple of four, we will add a " +
                                "zero in the beginning \r\n \r\n");
                        StringBuilder s=new StringBuilder(oneZeroOctToBin);
                        for( j = 4; j < s.length(); j += 5)
                            s.insert(j, " ");
                        finalSolution.append(s.toString()+"\r\n \r\n");
                        // finalOctToBin keeps the unspaced padded string for the grouping loop;
                        // the spaced StringBuilder is only for display.
                        finalOctToBin=oneZeroOctToBin;

                    }

                    else if((octToBin.length()%4)==2) {
                        twoZeroOctToBin=("00"+octToBin);
                        finalSolution.append("Also, as the length of the value in not a multiple of four, we will add two " +
                                "zeroes in the beginning \r\n \r\n");
                        StringBuilder s=new StringBuilder(twoZeroOctToBin);
                        for( j = 4; j < s.length(); j += 5)
                            s.insert(j, " ");
                        finalSolution.append(s.toString()+"\r\n \r\n");
                        finalOctToBin=twoZeroOctToBin;
                    }
                    else if((octToBin.length()%4)==1) {
                        threeZeroOctToBin=("000"+octToBin);
                        finalSolution.append("Also, as the length of the value in not a multiple of four, we will add three " +
                                "zeroes in the beginning \r\n \r\n");
                        StringBuilder s=new StringBuilder(threeZeroOctToBin);
                        for( j = 4; j < s.length(); j += 5)
                            s.insert(j, " ");
                        finalSolution.append(s.toString()+"\r\n \r\n");
                        finalOctToBin=threeZeroOctToBin;
                    }

                }
                else {
                    // The length is already a multiple of four, as with "17" giving "1111", so the
                    // binary is only spaced for display and used unchanged.
                    StringBuilder s=new StringBuilder(octToBin);
                    for( j = 4; j < s.length(); j += 5)
                        s.insert(j, " ");
                    finalSolution.append(s.toString()+"\r\n \r\n");
                    finalOctToBin=octToBin;
                }
                finalSolution.append("And now, every group of binaries will be treated as a separate binary value and will be " +
                        "converted to their respective decimal values: \r\n \r\n");

                // Reads four-bit windows of the unspaced finalOctToBin; for "00010000" the groups
                // are "0001" and "0000", giving 1 and 0, so hexadecimal 10.
                for( j = 1; j <= (finalOctToBin.length()/4); j = j + 1){ //find decimal
                    String subString = finalOctToBin.substring(beginIndex, endIndex + 1); //take a substring from beginIndex to endIndex
                    finalSolution.append(subString+" :\n \n ");
                    // Same sixteen-entry table as the binary-to-hexadecimal branch, from four-bit
                    // group to hexadecimal digit.
                    switch(subString){
                        case "0111":
                            subAnswer="7";
                            break;
                        case "0100":
                            subAnswer="4";
                            break;
                        case "0101":
                            subAnswer="5";
                            break;
                        case "0000":
                            subAnswer="0";
                            break;
                        case "0011":
                            subAnswer="3";
                            break;
                        case "0001":
                            subAnswer="1";
                            break;
                        case "0010":
                            subAnswer="2";
                            break;
                        case "0110":
                            subAnswer="6";
                            break;
                        case "1000":
                            subAnswer="8";
                            break;
                        case "1001":
                            subAnswer="9";
                            break;
                        case "1010":
                            subAnswer="A";
                            break;
                        case "1011":
                            subAnswer="B";
                            break;
                        case "1100":
                            subAnswer="C";
                            break;
                        case "1101":
                            subAnswer="D";
                            break;
                        case "1110":
                            subAnswer="E";
                            break;
                        case "1111":
                            subAnswer="F";
                            break;
                        default:
                            break;
                    }
                    power=3;
                    // Restarts i at the group's first bit, so the expansion loop reads the group's
                    // bits in order from 0 to 3.
                    i=0;
                    while(power>=0) {
                        SpannableStringBuilder cs = new SpannableStringBuilder(String.valueOf(power));
                        cs.setSpan(new SuperscriptSpan(), 0, String.valueOf(power).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        cs.setSpan(new RelativeSizeSpan(0.75f), 0, String.valueOf(power).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        finalSolution.append("(" + subString.charAt(i) + " x 2");
                        finalSolution.append(cs);
                        finalSolution.append(")");
                        if (power >= 1)
                            finalSolution.append(" + ");
                        power=power-1;
                        i=i+1;
                    }
                    // Unlike the binary branches, the digits are not collected into a result here;
                    // the closing line prints the passed-in answer instead.
                    finalSolution.append(" = " +subAnswer+"\r\n \r\n");
                    // The four paired increments move the window past one four-bit group.
                    beginIndex = beginIndex + 1;
                    endIndex = endIndex + 1;
                    beginIndex = beginIndex + 1;
                    endIndex = endIndex + 1;
                    beginIndex = beginIndex + 1;
                    endIndex = endIndex + 1;
                    beginIndex = beginIndex + 1;
                    endIndex = endIndex + 1;
                }
                finalSolution.append("And finally, concatenating the decimal values we get: \r\n \r\n");
                finalSolution.append(answer);
                break;
            }

            // Octal to binary lists each digit's three-bit code and ends with the passed-in answer
            // as the joined binary.
            case 4: { //Octal to Binary
                solution.append("First, we split the digits \r\n \r\n");
                String separatedInput = input.replace("","   ").trim();
                solution.append(separatedInput);
                solution.append("\r\n \r\nAnd now, each digit will be treated as a decimal and will be converted to their " +
                        "respective binary digits \r\n \r\n");
                String octToBinSubAnswer = null;
                int i=0,j;
                for (j = 1; j <= input.length(); j = j + 1) {

                    // Digits 0 to 7 map to three-bit codes with leading zeros kept, so "5" prints
                    // as 101 and "2" as 010.
                    switch (input.charAt(i)) {
                        case '0':
                            octToBinSubAnswer = "000";
                            break;
                        case '1':
                            octToBinSubAnswer = "001";
                            break;
                        case '2':
                            octToBinSubAnswer = "010";
                            break;
                        case '3':
                            octToBinSubAnswer = "011";
                            break;
                        case '4':
                            octToBinSubAnswer = "100";
                            break;
                        case '5':
                            octToBinSubAnswer = "101";
                            break;
                        case '6':
                            octToBinSubAnswer = "110";
                            break;
                        case '7':
                            octToBinSubAnswer = "111";
                            break;
                        default: break;
                    }
                    solution.append(input.charAt(i) + " = " + octToBinSubAnswer + "\r\n \r\n");
                    i=i+1;
                }
                // Codes for 4 to 7 have no leading zero, so the note on padding is shown only when
                // a digit from 0 to 3 appears.
                if(input.matches(".*[0-3].*")) { // a digit below 4 had zeroes added
                    solution.append("As octals work on three bits, we are express the binaries here in three digits by adding " +
                            "zeroes before binaries which are not three digits");
                }
                finalSolution.append("And finally, concatenating the values, we get the answer: \r\n \r\n");
                finalSolution.append(answer);
                break;
            }


            // Hexadecimal to decimal writes the positional expansion, printing each digit as
            // typed, letters included, times a power of 16, and ends with the passed-in answer.
            case 3: { //hex to dec
                    // For "1F" this starts at 1 and prints (1 x 16¹) + (F x 16⁰) followed by the
                    // answer. An empty input gives -1, so the loop is skipped and only the equals
                    // sign and answer appear.
                    power = input.length() - 1; //exponent of the first digit
                    // A local counter is used here instead of the index field, which the other
                    // expansion branches use.
                    int i=0;
                while (power >= 0) {
                    SpannableStringBuilder cs = new SpannableStringBuilder(String.valueOf(power));
                    cs.setSpan(new SuperscriptSpan(), 0, String.valueOf(power).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    cs.setSpan(new RelativeSizeSpan(0.75f), 0, String.valueOf(power).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    solution.append("(" + input.charAt(i) + " x 16");
                    solution.append(cs);
                    solution.append(")");
                    // The last term has power 0, so it is not followed by a plus sign.
                    if (power >= 1)
                        solution.append(" + ");
                    power = power - 1;
                    i=i+1;
                }
                solution.append(" = " +answer);


                break;
            }
            // Octal to decimal uses the same expansion with base 8; "17" prints (1 x 8¹) + (7 x
            // 8⁰) then the passed-in answer.
            case 1: { //oct to dec
                power = input.length() - 1; //exponent of the first digit
                index=0;
                while (power >= 0) {
                    SpannableStringBuilder cs = new SpannableStringBuilder(String.valueOf(power));
                    cs.setSpan(new SuperscriptSpan(), 0, String.valueOf(power).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    cs.setSpan(new RelativeSizeSpan(0.75f), 0, String.valueOf(power).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Digits are printed as typed and not checked against the base.
                    solution.append("(" + input.charAt(index) + " x 8");
                    solution.append(cs);
                    solution.append(")");
                    if (power >= 1)
                        solution.append(" + ");
                    power = power - 1;
                    index=index+1;

                }
                solution.append(" = " +answer);


                break;
            }
            // Binary to decimal uses base 2; "101" prints (1 x 2²) + (0 x 2¹) + (1 x 2⁰) then the
            // passed-in answer.
            case 0: { //Binary to Decimal
                power = input.length() - 1; //exponent of the first digit
                index = 0;
                // power counts down while index counts up, so the leftmost character gets the
                // highest exponent and each character is visited once.
                while (power >= 0) {
                    SpannableStringBuilder cs = new SpannableStringBuilder(String.valueOf(power)); //Binary Exponent
                    cs.setSpan(new SuperscriptSpan(), 0, String.valueOf(power).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    cs.setSpan(new RelativeSizeSpan(0.75f), 0, String.valueOf(power).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    solution.append("(" + input.charAt(index) + " x 2");
                    solution.append(cs);
                    solution.append(")");
                    if (power >= 1) //no plus after the last term
                        solution.append(" + ");
                    power = power - 1;
                    index = index + 1;
                }
                solution.append(" = " +answer);

                break;
            }
            // Codes without a case add nothing, leaving only the question and the panel styling
            // set earlier.
            default:
        }
    }
    /**
     * Finishes this screen and starts Navigation instead of calling super.onBackPressed, so back
     * leads to the Navigation activity started here rather than the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(this, Navigation.class);
        startActivity(intent);
    }
    /**
     * The up arrow enabled in onCreate does the same as back; any other item goes to the
     * superclass, whose return value reports whether it was handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        // android.R.id.home is the id the support action bar gives to the up arrow.
        if (item.getItemId() == android.R.id.home) {
            finish();
            Intent intent = new Intent(this, Navigation.class);
            startActivity(intent);
            consumed=true;
        }
        else
            consumed=super.onOptionsItemSelected(item);
        return consumed;
    }
}
