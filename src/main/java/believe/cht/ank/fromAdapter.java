package believe.cht.ank;

import android.content.Context;

// Pages 0 Binary, 1 Octal, 2 Decimal, 3 Hexadecimal: the base the Converter converts from
public class fromAdapter extends LabelAdapter {

    public fromAdapter(Context context) {
        super(context, R.array.bases);
    }
}
