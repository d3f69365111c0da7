package believe.cht.ank;

import android.content.Context;

// Pages 0 add, 1 subtract, 2 multiply, 3 divide, 4 modulus: the Calculator's operation
public class calculatorActionAdapter extends LabelAdapter {

    public calculatorActionAdapter(Context context) {
        super(context, R.array.operations);
    }
}
