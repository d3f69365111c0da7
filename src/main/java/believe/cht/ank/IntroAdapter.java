package believe.cht.ank;

import android.content.Context;

// The four intro pages of IntroSlider
public class IntroAdapter extends LabelAdapter {

    public IntroAdapter(Context context) {
        super(context, R.array.intro_pages);
    }
}
