/*
 * A Gallery that moves one item per fling, can advance by itself on a timer, and settles touch
 * conflicts with a scrolling parent. dispatchTouchEvent keeps the parent from intercepting until a
 * drag turns out to be vertical or pushes past the first or last item. onFling then steps left or
 * right and restarts auto-slide, which schedules an AutoSlideTask on a Timer after slideDelay and
 * then every slideInterval ms. Each step posts a ScrollTask after scrollDuration ms when a flow
 * listener is set. stopAutoSlide cancels and drops the Timer, and startAutoSlide recreates it when
 * needed.
 */
package com.sytero.common.cao.view.gallery;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.sytero.common.cao.utils.DisplayUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Gallery广告
 * 
 */
public class GalleryFlow extends Gallery {
	private final int initialIndex = 1;
    private final long slideDelay = 5000;
    private final long slideInterval = 5000;
    /**
     * Used only as the delay before ScrollTask is posted in notifyFlowChanged.
     */
    private final int scrollDuration = 250;
    private Timer timer;
    private TimerTask slideTask;
    /**
     * True from startAutoSlide until stopAutoSlide. It prevents a second schedule and decides
     * whether onDetachedFromWindow may cancel the timer.
     */
    private boolean autoSlideRunning = false;
    private boolean ignoreFling = false;
    private boolean autoSlideEnabled = true;
    /**
     * Starts as 3 and initSpacing turns it into a doubled pixel value: if dipToPx gives 6 px for 3
     * dip, spacing becomes 12. It is the distance fed to onScroll on each step.
     */
    private int spacing = 3;//间距
    OnFlowListener flowListener = null;
    Handler handler;

    
    private float downX;
    private float downY;
    /**
     * 1 while the Gallery still owns the current gesture. It is set to 0 once the gesture is
     * handed to the parent, and the move checks are then skipped until the next down.
     */
    private int canFling = 1;
    public GalleryFlow(Context context) {
        super(context);
        // Each constructor makes the handler and a Timer up front; the Timer is later released by
        // stopAutoSlide or onDetachedFromWindow.
        handler = new GalleryFlowHandler(this);
        timer = new Timer();
        initSpacing(context);
    }

    public GalleryFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new GalleryFlowHandler(this);
        timer = new Timer();
        initSpacing(context);
    }

    public GalleryFlow(Context context, AttributeSet attrs, int defStyle){
    	super(context, attrs, defStyle);
    	handler = new GalleryFlowHandler(this);
        timer = new Timer();
        initSpacing(context);
    }
    
    private void initSpacing(Context context){
    	try {
			// If the resource lookup fails, spacing stays at the raw 3 and is used as pixels.
			spacing = DisplayUtils.dipToPx(context, spacing)*2;
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	
    	float curX = ev.getX();
		float curY = ev.getY();
		
    	 switch(ev.getAction())
         {
             case MotionEvent.ACTION_DOWN:
                 //记录按下的位置
            	 getParent().requestDisallowInterceptTouchEvent(true);
            	 // Every down claims the gesture first, so the parent cannot take it before the
            	 // move checks run.
            	 canFling = 1;
                 downX = curX;
                 downY = curY;
                 
                 break;
             case MotionEvent.ACTION_MOVE:
            	 if(canFling==1){
	                 //检测按下滑动距离，同时当前活动图片处于第一张或者最后一张图片时，
            		 //解决当前类与ViewPage的滑动冲突
	                 if(curX-downX>5.0f&&getSelectedItemPosition()==0)
	                 {
	                	 // Example: a drag from x 100 to 110 while item 0 is selected moves 10 > 5
	                	 // px, so the gesture goes to the parent.
	                	 canFling = 0;
	                	 getParent().requestDisallowInterceptTouchEvent(false);
	                 }
	                 // With GalleryAdapter showing anything other than one ad, getCount is
	                 // Integer.MAX_VALUE, so this last-item check never matches; only the
	                 // first-item and vertical checks can release the gesture then.
	                 if(downX-curX>5.0f&&getSelectedItemPosition()==(getAdapter().getCount()-1))
	                 {
	                	 canFling = 0;
	                	 getParent().requestDisallowInterceptTouchEvent(false);
	                 }
	                 //如果有垂直滑动，同时垂直滑动距离大于水平滑动距离
	                 if(Math.abs(curY-downY)>Math.abs(curX-downX)&&Math.abs(curY-downY)>5.0f)
	                 {
	                	 canFling = 0;
	                	 getParent().requestDisallowInterceptTouchEvent(false);
	                 }
            	 }
                    break;
             case MotionEvent.ACTION_UP:
             case MotionEvent.ACTION_CANCEL:
            	 getParent().requestDisallowInterceptTouchEvent(false);
            	 break;
         }
    	
        // The event always reaches Gallery, and true is returned whatever Gallery did, so this
        // view keeps receiving the rest of the gesture.
        super.dispatchTouchEvent(ev);
        return true;
    }
    

    /**
     * Nudges the content by spacing px for the visible slide, then sends a left D-pad key so
     * Gallery moves the selection back one item.
     */
    private void scrollLeft() {
        // 1. scroll the animation
        onScroll(null, null, -spacing, 0);
        
        // 2. change the state of gallery
        onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        // 3. notify listener
        notifyFlowChanged();
    }
    
    final void scrollRight( ) {
        // 1. scroll the animation
        onScroll(null, null, spacing, 0);
        
        // 2. change the state of gallery
        onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        // 3. notify listener
        notifyFlowChanged();
    }

    /**
     * 通知注册在该对象上的Listener
     */
    private void notifyFlowChanged() {
        // 发送一个延时任务,等scroll完成再通知调用者
        if (flowListener != null) {
            // Posted on this view's own queue, so the task runs on the UI thread after the 250 ms
            // allowed for the scroll.
            this.postDelayed(new ScrollTask(this), scrollDuration);
        }
    }

    public void stopAutoSlide(){
        if(autoSlideRunning){
            autoSlideRunning = false;
            if (slideTask != null) {
                slideTask.cancel();
            }
            if (timer != null) {
                // A cancelled Timer cannot schedule again, so it is dropped and startAutoSlide
                // builds a new one.
                timer.cancel();
                timer = null;
            }
        }
    }

    public void startAutoSlide(){

        if(autoSlideEnabled && !autoSlideRunning && !ignoreFling){
            autoSlideRunning = true;

            if(timer == null){
                timer = new Timer();
            }
            if (slideTask != null) {
                // Cancels any earlier task so it cannot keep firing alongside the new one.
                slideTask.cancel();
            }
            slideTask = new AutoSlideTask(this);
            // First step after 5000 ms, then one every 5000 ms.
            timer.schedule(slideTask, slideDelay, slideInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the timer thread made in the constructor when auto slide never started.
        if (!autoSlideRunning && timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // When flings are ignored, the fling is consumed without a step and the timer is left as
        // it is.
        if(this.ignoreFling ){
            return true;
        }
        // Direction alone picks the step, whatever the speed: a finger moving right (e2 to the
        // right of e1) shows the previous item, and every fling moves exactly one item.
        if(e2.getX() > e1.getX()){
            scrollLeft();
        } else{
            scrollRight();
        }

        // 用户重新滑动过，重新启动自动轮播功能
        stopAutoSlide();
        startAutoSlide();
        return false;
    }

    public void setEnableAutoSlide(boolean autoSlideEnabled) {
        // Turning this off does not stop a running slide by itself; stopAutoSlide still does.
        this.autoSlideEnabled = autoSlideEnabled;
    }

    public void setGalleryFlowHandle(OnFlowListener flowListener) {
        this.flowListener = flowListener;
    }

    /**
     * 设置是否忽略滑动手势，忽略时也不启动自动轮播
     *
     * @param ignore 是否忽略
     */
    public void setIsIgnoreFling(boolean ignore) {
        // Only blocks later starts; a slide that is already running is not stopped here.
        this.ignoreFling = ignore;
    }

    public interface OnFlowListener {
        public void onPositionChanged(int currentPosition);
    }

}
