/*
 * Each page is a TextView inflated from pager_label. That view is also the key that
 * instantiateItem returns, which is why isViewFromObject compares identity and destroyItem casts
 * the key back to a View to remove it.
 */
package believe.cht.ank;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

// A pager whose pages each show one item of a string array, in the array's order
public class LabelAdapter extends PagerAdapter {

    Context context;
    String[] labels;

    public LabelAdapter(Context context, int labelsId) {
        this.context = context;
        // The array is read once here, so the page count stays fixed for this adapter's life.
        labels = context.getResources().getStringArray(labelsId);
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView label = (TextView) LayoutInflater.from(context).inflate(R.layout.pager_label, container, false);
        // The pager only asks for positions 0 to getCount()-1, so the index stays in range.
        label.setText(labels[position]);
        container.addView(label);
        return label;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
