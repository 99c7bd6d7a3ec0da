/*
 * Animates the screen background through a colour ramp: onCreate posts a Runnable on a Handler,
 * and each run reschedules itself TIME ms later, steps one colour channel and repaints mainLine.
 * onDestroy removes pending posts so the loop stops with the screen.
 */
package com.lornedor.kdycj.ui.kits;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.lornedor.kdycj.MainActivity;
import com.lornedor.kdycj.R;

public class WaterAty extends Activity {
    private static final String TAG = MainActivity.class.getSimpleName();

    private LinearLayout mainLine;
    /**
     * Delay in milliseconds passed to each postDelayed call.
     */
    private int TIME = 1;
    private int colorR = 128;
    private int colorG = 128;
    private int colorB = 128;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ui_water);

        mainLine = findViewById(R.id.mainLine);
        handler.postDelayed(runnable, TIME);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // stop the color cycling once the screen is gone
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Built as a field initializer on the thread that creates the activity, so runnable executes
     * on that thread's looper and may touch views.
     */
    Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Rescheduling comes before the colour update, so an exception caught below does
                // not end the loop.
                handler.postDelayed(this, TIME);
                // Channels rise one at a time: from grey (128,128,128) red needs 127 ticks to
                // reach 255, then green 127, then blue 127; on the 382nd tick all three are 255
                // and the colours reset to grey.
                if(colorR < 255){
                    colorR++;
                }else if(colorR >= 255 && colorG < 255){
                    colorG++;
                }else if(colorG >= 255 && colorB < 255){
                    colorB++;
                }else{
                    colorR = 128;
                    colorG = 128;
                    colorB = 128;
                }
                //对颜色值进行编码，注意argb后面的参数分别为 a, r, g, b，a表示alpha 透明度
                int c = Color.argb(0xff, colorR, colorG ,colorB);
                //修改view view的背景颜色
                mainLine.setBackgroundColor(c);
                mainLine.invalidate();
                System.out.println("do...");
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };
}
