/*
 * Shows a full-screen, four-page intro on a ViewPager, with four dot labels that mark the current
 * page. A single button moves forward through the pages, and on the last page it opens Navigation.
 * The page listener sets the dot colours and the button text, and the click handler reads the
 * current page to choose between advancing and launching.
 */
package believe.cht.ank;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class IntroSlider extends Activity{

    IntroAdapter introAdapter;
    ViewPager viewPager;
    Button next;
    TextView dot1,dot2,dot3,dot4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag are set before any content view, because a window
        // feature must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_slider);

        //ViewPager
        viewPager = (ViewPager)findViewById(R.id.introViewPager);
        introAdapter = new IntroAdapter(IntroSlider.this.getBaseContext());

        viewPager.setAdapter(introAdapter);
        //ViewPager Ends

        dot1 = (TextView)findViewById(R.id.dot1);
        dot2 = (TextView)findViewById(R.id.dot2);
        dot3 = (TextView)findViewById(R.id.dot3);
        dot4 = (TextView)findViewById(R.id.dot4);

        // The page listener does not fire for the starting page, so the first dot is lit here.
        dot1.setTextColor(Color.WHITE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Lights the dot for the selected page in white and dims the rest with 0xFF333333.
                // The last page changes the button text to "Start".
                switch(position){
                    case 0:
                        next.setText("Next  >");
                        dot1.setTextColor(Color.WHITE);
                        dot2.setTextColor(0xFF333333);
                        dot3.setTextColor(0xFF333333);
                        dot4.setTextColor(0xFF333333);
                        break;
                    case 1:
                        next.setText("Next  >");
                        dot2.setTextColor(Color.WHITE);
                        dot1.setTextColor(0xFF333333);
                        dot3.setTextColor(0xFF333333);
                        dot4.setTextColor(0xFF333333);
                        break;
                    case 2:
                        next.setText("Next  >");
                        dot3.setTextColor(Color.WHITE);
                        dot2.setTextColor(0xFF333333);
                        dot1.setTextColor(0xFF333333);
                        dot4.setTextColor(0xFF333333);
                        break;
                    case 3:
                        next.setText("Start  >");
                        dot1.setTextColor(0xFF333333);
                        dot2.setTextColor(0xFF333333);
                        dot3.setTextColor(0xFF333333);
                        dot4.setTextColor(Color.WHITE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The page listener above reads next. It is assigned here, and that listener only runs on
        // later page changes.
        next = (Button)findViewById(R.id.next);

        //TypeFace
        Typeface typeFace = Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
        next.setTypeface(typeFace);
        //TypeFace Ends

        //onClick
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pages 0 to 2 move forward by one. On page 3 a tap starts Navigation, and this
                // activity is left on the back stack.
                if(viewPager.getCurrentItem() != 3){
                    viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                }else{
                    Intent intent = new Intent(IntroSlider.this, Navigation.class);
                    startActivity(intent);
                }
            }
        });
        //onClick Ends
    }
}
