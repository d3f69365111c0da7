package believe.cht.ank;

import android.content.Context;

// Pages 0 Converter, 1 Calculator, 2 Translator: whose records Records shows
public class recordsAdapter extends LabelAdapter {

    public recordsAdapter(Context context) {
        super(context, R.array.records);
    }
}
