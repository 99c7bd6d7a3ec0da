/*
 * Shows a 40dp icon in its own window that the user can drag around the screen. On release it
 * sticks to the left or right edge, and a release close to the press point instead swaps it for
 * the big window through FloatWindowState. The caller adds this view to the WindowManager and must
 * pass the same layout params to setParams before the first touch, because dragging and snapping
 * write x and y into that object and then call updateViewLayout. Touch handling keeps the press
 * point, the current point and the in-view grab offset in fields, with raw y measured below the
 * status bar, whose height is looked up once and cached.
 */
package com.sytero.common.cao.floatsssWindow;

import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sytero.common.cao.utils.AppListLoader;
import com.sytero.common.cao.utils.DisplayUtils;

import java.lang.reflect.Field;

public class WindowSmallView extends LinearLayout {
    /**
     * Icon size in pixels, read back from its layout params in the constructor; static, so the
     * last constructed view sets the value for every reader.
     */
    public static int smallViewWidth;
    public static int smallViewHeight;
    private static int statusBarHeight;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
   /**
    * Static and shared, so each constructor replaces it with the newest view's icon.
    */
   public static ImageView smallViewIcon;

    /**
     * Press point in screen pixels, with y reduced by the status bar height; compared against the
     * release point to detect a click.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Latest finger point in the same frame as the press point, updated on down and on every move.
     */
    private float currentRawX;
    private float currentRawY;
    /**
     * Finger position inside this view at press time, subtracted while dragging so the icon keeps
     * the spot where it was grabbed under the finger.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Screen width in pixels; half of it splits left-edge from right-edge snapping.
     */
    private float screenWidth;

    public WindowSmallView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        smallViewIcon = new ImageView(context);
        LayoutParams statusParams = new LayoutParams(DisplayUtils.dip2px(context, 40.0F), DisplayUtils.dip2px(context, 40.0F));
        smallViewIcon.setLayoutParams(statusParams);
        // Sets the icon bitmap from the encoded image string handed to AppListLoader.
        AppListLoader.setViewImage(context,smallViewIcon,"iVBORw0KGgoAAAANSUhEUgAAAFoAAABaCAYAAAA4qEECAAAABHNCSVQICAgIfAhkiAAAC0JJREFUeJztnUFMG0cXx/+7ttdgYO2CjfOR0lYBjEuVmkNEE1W9VIpQK6ScilCVHJJDoiSnXDj11GOk9lRVjSoVKYkUCeXQQ9sIVULtKQUpDUWtYww0aUJMDG6KjW3Ytb3+DmMnxjHet17b2IaftIpFdmdGf49n37yZ94ED7cEBaM5cTQCEzGXMXBwAA4A0gFTmUjL/yplrG8BW5kpXt/m7w9VA/RYAVgBtmc98mcpWAMQBbAIIZz7vmfB7JXQbgNcyl7FKdSYB/Je5NqtU5wuqKbQBgB2AA4C5ivUWQgKwDiAENuxUnGoIbQLgBBPZUIX6tJACEzsIIFHJiiopNA/gfwA6Ub5xt1IoANYArGY+l51KCd0B4DBYb64nEgCeAvi33AWXW2gBwJsAxDKXW20iAP4BMxfLQjmFbgfwBmpvHC6VFIDHAJ6Xo7ByCM2BCWwvQ1kwmUzc8ePHW95+++3Wzs7OZofD0Wy1WpsFQTCaTCaDwWAwAkAqlUomEomULMvJcDi8tb6+vrW2trb14MGD6G+//RZLJBLlsplDYILrKk+v0CYAPQBa9BTidrvNJ0+e7Ojt7bU5nU6bIAi6bGtZlpPBYHBjaWlp486dO6GlpSW9Q0AMwDJ0WCZ6hG4C0IsSbWKLxcJ/+umnjmPHjjk7OzttOtpRlHQ6nX727NnGzMxM8Pbt26F4PF6qVSEBWAKb4mumVKEtAPpQwqzO6XQaz5492+XxeLrMZrNQYv0lIUmS/McffwQmJiYCwWAwWUIRSQCLYNN5TZQidDOAfmh86VksFv7ChQtd77333ht6hwa9yLKcnJmZeXzt2rVACT08BWABzGlFRqvQApjImnriyMiIbXR0tK+1tbVZY30VJRqNbk1OTi7+8MMPGxoflcHEJo/9WoQ2AnBDw5gsiiI/Pj5+ZGBgoEtDPVXH6/UGrl69+nckEtHSuyUAPrDhRBXqz58D4AIbNkh4PJ7mzz///N3XX3+9g/rMXuFwONo+/PDDjocPH25oGLuNYF5I0iySKnQ3mEuTxKlTp167ePHiUYvF0kR9Zq8xm83CBx984JRlObqwsEC1LAQwDSNqN1KEtoEJTeLcuXOdn3zyyYDRaKy7GSLP87zH4+kURVH6/fffY8THWsBejEW/HDUxBDAzjuR9O3/+/KGPP/64n+O4vV65KRmO47i+vj671WqV7t27FyU+ZgWbqu/q21YT+giI4/Lp06cdIyMjdS1yLj09Pe2CIGzNz89TbGYeTKdd/SLFhO4Ac9irMjIyYhsbGxvgeb7W/c5kOI7j+vv7O+LxeMTv91PGbDOYuVfQvt5NaAOYD0N1nPV4PM2XL19+tx7HZDU4juPeeeedjsXFxRDRGmkBc0K94oDarQceAsFpL4oif+XKlYG9nulVEkEQjFeuXBkQRZHyazWBafcKhR42gS0/qTI+Pn5EFEVdnrt6QBTFlvHx8SPE2ztRoJMW+rkfBtCqVtrw8LD40Ucf9RErr3scDkfbxsbGf8vLy5LKrVzm2mFb5//ks1sCimIymbixsbFeTS0tAz/99FNPNBrdMQnq7+8PejyeUDXqHxsb652enr5PWFSwAwggx9zLHzrsBf72CpcuXeqyWq2qvb7RsFqtrZcuXaL4bXjkddh8UR1qJTidTuOJEyfe1NC+huLEiRNvOp1Oyst/h5a5QreB4Jk7c+ZMVyNbGWoIgmA8e/YspVebwTQFsFNoVaeRKIr8sWPHDpfQvoZicHDwMNHce6Fp9mYOBKFHR0cdgiDU26aYsiMIgml0dFR1mAXTlANeCt0Cwvrf0NBQQWN8P0LUwojMDoGs0Ko7i9xut9lut1t1tK2hsNvtVrfbTVltEoGXQrcVuREAcPLkyZpfKak2w8PDlE1DbQATOrvrvihut/tA6DxcLlc74TYLAC7rRy36BjWZTJzT6az3jYtlx+l0ihaLRc364AE0Z4Uuyvvvv9/K83zDuUH1wvO8YWhoiOJUa+bBtnYVxe1277vpNhWiNk08CJthurq6VMfw/QpRG4EkdHt7e03tMKolbDYbZUuFwIMwUWltbd3rKKqapa2tjaKNMRuRWhSz2ax72v3kyRPd43wikXjlDR+LxQS9ZXd3d1O3FbxCU1MTZR+iMRv2q3KXUffq9t27dyviWl1ZWXltZWWFvIuqEN3d3X+V+ixRG54HYaU7G85wwKsQteF5EGIzFEWpSOzdfoIHIUQ3mUxWJYy3HkmlUpT9HooRhEjRVCqVgs7gTLPZrDtmL5FImBRF2fFOMRqNKYPBsGcdIZlMUn7tihGEHi3LcrK5WZ8pferUqUVdBaDwKnhPT0+oWqvghdje3qZ0oCRp6IjFYmWLIG00iNokebAQgaI8f/5cU2DMfoKojcSDEDcXCAQ0h3vtF4jabJN6tM/nK3nm1OgQtaH16NnZ2ZiiKAcmXh6KoqRmZ2cpIRjbWaGLmijxeFwJBoOqATH7jWAwGCEEhCrICJ0GIeTW5/OVPVlIveP3+ykpJuIA0lmHiGrWrJ9//vlA6DympqYo9vsm8HJRVnVY8Pl8UigUCutpWCMRCoXCPp9P1ZBARtus0DEQQm1nZ2ef6WhbQ0HUIgmm7Quh02CJ94oyOTm5LstyRdOW1QOyLCcmJyfXCbduIOMdzXVaqwodiUSUubm5pyW2r2GYm5t7SgzQf/GyzBV6E4TJy8TERECW5VKSijQEsiwnJyYmAoRbJeQYGfnLMKo/h2AwmLx79+4/GtvXMMzMzDwmxhzusEjyhQ6B4J/++uuvA+FweN9Ny8PhcPSrr76iDJ0K8jptoYXZbhDiDIeHh8ULFy4M0prYGFy7dm1uamqKMkNeA/Ak9w+FVnCfgdCrp6amIl6vlzJWNQRerzdAFFkB03AHhYROgH0jqmTS41DzWtQtkUgkdvXq1b+Jt6+hQH683bYaxMGyGxTdiiBJUvrx48fh48ePdxoMhobJbJCLLMvJL7/88s9Hjx5RVlISAB6iwM6C3YRMg81qVBP/ra6uJra3tzc9Ho+jUXJ1ZFEURbl+/fpfv/76KzWD+hNkZoL5FOuxW2Ax4ap7y/x+/7YgCFtut9veKGKn0+n0999/v3D79m1qEtgIgJXd/lNtl1IUxLDl+fn5uM1mk3t7exsiBGNqampxYmKC9K4CW+Bego5UPymwhQFKrAbu3bsXbWlp2err6+uo156dTqfTd+7c8X/77bdBDY89xC5DRhZKuMQ2cuLl1Lh//35MkqTNo0ePdtRb6p9UKpW8ceOG99atW1r2iayBYKVR41I2weLlSKkyFxYWtpeXl/8dHBy0VjvRa6lEIpHYF1988ecvv/yi5eiQGFhvVkVLANAGNJybsrq6mpieng66XC6jw+FQjWPcS7xeb+Czzz57QDThskgA/CAevqBFaAXszdoOYh48SZLS09PTz2OxWLivr0+stTjyaDS6dfPmzQfffPNQJIkLRnPs+mNK5IENstBWmPWkzVtKtp3ibrn5+dXv/vuu6f1kKg7SxOY2CWJlU09PzQ0dKiSwfxlTD0vg4lc1dTzWcp2mMLw8LDd5XK1O51OUW+UrqIoqWAwGPH7/c9//PHH9Xo/TCELD+bDLsvxIBaLhR8aGmpxuVwtuceDmM1mk8lkMmS/BEVRUolEIiVJUiL3eBC/3x+bnZ2N6ei5+YTAfBi6yjs48GZ3au7Am1wEAG+BkP+jxtkE8Ag1eoRTLgeHkuVRScePASwhar0cs7cOdsxeRbYnV+vgyEMgulurjAL2snuGOj44Mh8DWHZDO2rjKNQQWC9umKNQC9EGZqXYUN3DfTfArIiGPtx3t/oPjqveA9QOYOfx8otQMlcyc9X0Aez/B6lh7ATu5McrAAAAAElFTkSuQmCC");
        // Width and height here are the pixel values given to the layout params just above, not a
        // measured size.
        smallViewWidth = smallViewIcon.getLayoutParams().width;
        smallViewHeight = smallViewIcon.getLayoutParams().height;
        screenWidth = DisplayUtils.getScreenWidth(context);
        addView(smallViewIcon);
    }

    private void updateViewPosition() {
        // Example: finger at raw (300, 500) after the status bar shift, grabbed at (15, 20) inside
        // the view, gives x = 285 and y = 480.
        windowParams.x = (int) (currentRawX - touchOffsetX);
        windowParams.y = (int) (currentRawY - touchOffsetY);
        windowManager.updateViewLayout(this, windowParams);
    }

    private void snapToEdge() {
        // Example with a 1080-pixel screen: a release at x 600 is past 540, so x becomes 1080; a
        // release at exactly 540 is not greater and goes to 0.
        if (currentRawX > screenWidth / 2) {
            windowParams.x = (int) (screenWidth);
        } else {
            windowParams.x = 0;
        }
        // Same y formula as while dragging, so only the horizontal position jumps.
        windowParams.y = (int) (currentRawY - touchOffsetY);
        windowManager.updateViewLayout(this, windowParams);
    }

    private void handleClick() {
        // The small window is removed before the big one is created, so the two are not both
        // shown.
        FloatWindowState.removeSmallWindow(getContext());
        FloatWindowState.createBigWindow(getContext());
    }

    private int getStatusBarHeight() {
        // Zero means not yet found; if the lookup fails the value stays 0, the lookup is tried
        // again on the next call, and y is simply not shifted.
        if (statusBarHeight == 0) {
            try {
                // Reflection reads the platform's internal status_bar_height dimension id, which
                // is then resolved to pixels through this view's resources.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX and getY are relative to this view, giving the grab offset.
                touchOffsetX = e.getX();
                touchOffsetY = e.getY();
                downRawX = e.getRawX();
                // Raw y is shifted down by the status bar so it matches the frame used for the
                // window's y.
                downRawY = e.getRawY() - getStatusBarHeight();
                currentRawX = e.getRawX();
                currentRawY = e.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                currentRawX = e.getRawX();
                currentRawY = e.getRawY() - getStatusBarHeight();
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // Snapping runs first, so even a click moves the window to an edge before it is
                // removed.
                snapToEdge();
                // 抬起点与按下点相距不超过 10 像素时视为点击
                if ((downRawX > currentRawX - 10) &&
                        (downRawX < currentRawX + 10) &&
                                (downRawY > currentRawY - 10) &&
                        (downRawY < currentRawY + 10)) {
                    // Example: press (100, 200) and release (108, 195) count as a click; a release
                    // at x 110 does not, since 100 > 100 is false.
                    handleClick();
                }
                break;
        }
        // Returning true for every event keeps the whole gesture coming here, so MOVE and UP
        // arrive after DOWN.
        return true;
    }

    /**
     * Must receive the params the view was added with before any touch arrives; dragging and
     * snapping modify this object in place.
     */
    public void setParams(WindowManager.LayoutParams params) {
        windowParams = params;
    }
}
