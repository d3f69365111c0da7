package believe.cht.ank;

import android.content.Context;

// Pages 0 Feedback, 1 Bug Report, 2 Suggestion, 3 App Request: what the feedback is
public class feedbackTypeAdapter extends LabelAdapter {

    public feedbackTypeAdapter(Context context) {
        super(context, R.array.feedback_types);
    }
}
