package com.pellefen.tunerviewlite;

import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import androidx.drawerlayout.widget.DrawerLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HeadUnit.SCREEN)
public class Scratch15Test {
    @Test
    public void swipe() throws Exception {
        TunerView2 dashboard = HeadUnit.start().get();
        DrawerLayout dl = dashboard.findViewById(R.id.drawer_layout);
        java.lang.reflect.Field f = DrawerLayout.class.getDeclaredField("mLeftDragger"); f.setAccessible(true);
        Object drag = f.get(dl);
        java.lang.reflect.Field e = drag.getClass().getDeclaredField("mEdgeSize"); e.setAccessible(true);
        System.out.println("edge " + e.getInt(drag) + " w " + dl.getWidth() + " h " + dl.getHeight() + " density " + dashboard.getResources().getDisplayMetrics().density);
        float y = dl.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        System.out.println("down " + dl.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0)));
        for (int x = 30; x <= 450; x += 20) {
            boolean r = dl.dispatchTouchEvent(MotionEvent.obtain(down, down + x, MotionEvent.ACTION_MOVE, x, y, 0));
            if (x < 200) System.out.println("move " + x + " " + r + " visible " + dl.isDrawerVisible(Gravity.START));
        }
        System.out.println("visible " + dl.isDrawerVisible(Gravity.START));
        dl.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, 450, y, 0));
        HeadUnit.idle(1000);
        System.out.println("open " + dl.isDrawerOpen(Gravity.START) + " visible " + dl.isDrawerVisible(Gravity.START));
    }
}
