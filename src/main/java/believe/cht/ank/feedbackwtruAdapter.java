package believe.cht.ank;

import android.content.Context;

// Pages 0 Student, 1 Teacher, 2 Developer, 3 someone else: who sends the feedback
public class feedbackwtruAdapter extends LabelAdapter {

    public feedbackwtruAdapter(Context context) {
        super(context, R.array.senders);
    }
}
