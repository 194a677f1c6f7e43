package scratchhelper6;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.gridlayout.widget.GridLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import garnevex.de.sweltweit.sifka_ui.dragdrop.DragDropManager;
import garnevex.de.sweltweit.sifka_ui.views.ObservableScrollView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DragScratchTest {
    @Test
    public void drag() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ObservableScrollView sv = new ObservableScrollView(a);
        LinearLayout ll = new LinearLayout(a);
        GridLayout grid = new GridLayout(a);
        grid.setColumnCount(3);
        ll.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        sv.addView(ll);
        a.setContentView(sv);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            View v = new View(a);
            GridLayout.LayoutParams p = new GridLayout.LayoutParams(GridLayout.spec(i / 3), GridLayout.spec(i % 3, 1f));
            p.width = 0; p.height = 200;
            grid.addView(v, p);
            v.setClickable(true);
            cells.add(v);
        }
        DragDropManager m = new DragDropManager(grid, sv, 100);
        final int[] res = new int[]{-1, -1, 0};
        m.setOnItemSwap(new DragDropManager.OnItemSwap() {
            public void itemSwapped(View view, int from, int to) { res[0] = from; res[1] = to; }
            public void swapCanceled(View cell) { res[2]++; }
        });
        cells.get(0).setOnLongClickListener(v -> { m.startDrag(v); return true; });
        shadowOf(Looper.getMainLooper()).idle();
        View cell = cells.get(0), target = cells.get(4);
        System.out.println("cell " + cell.getLeft() + "," + cell.getTop() + " " + cell.getWidth() + "x" + cell.getHeight());
        int[] loc = new int[2];
        target.getLocationOnScreen(loc);
        System.out.println("target loc " + loc[0] + "," + loc[1]);
        float x = loc[0] + target.getWidth() / 2f, y = loc[1] + target.getHeight() / 2f;
        assertTrue(cell.performLongClick());
        assertTrue(cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0)));
        assertTrue(cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0)));
        assertEquals(0, res[0]);
        assertEquals(4, res[1]);
        assertSame(cell, grid.getChildAt(4));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after: cell " + cell.getLeft() + "," + cell.getTop() + " tx " + cell.getTranslationX());

        // second drag via root dispatch with screen coordinates: cell at index 4 back to 1
        View t2 = grid.getChildAt(1);
        int[] c = new int[2]; cell.getLocationOnScreen(c);
        int[] l2 = new int[2]; t2.getLocationOnScreen(l2);
        View root = a.getWindow().getDecorView();
        float cx = c[0] + 10, cy = c[1] + 10;
        cell.setOnLongClickListener(v -> { m.startDrag(v); return true; });
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx, cy, 0));
        cell.performLongClick();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, l2[0] + 5, l2[1] + 5, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, l2[0] + 5, l2[1] + 5, 0));
        assertEquals(4, res[0]);
        assertEquals(1, res[1]);
        assertSame(cell, grid.getChildAt(1));
        // drop on itself: cancel
        cell.performLongClick();
        cell.getLocationOnScreen(c);
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, c[0] + 3, c[1] + 3, 0));
        assertEquals(1, res[2]);
    }
}
