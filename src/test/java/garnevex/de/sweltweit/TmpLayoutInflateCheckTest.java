package garnevex.de.sweltweit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Temporary: inflates every layout once. */
@RunWith(RobolectricTestRunner.class)
public class TmpLayoutInflateCheckTest {
    @Test
    public void inflateAll() throws Exception {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inf = a.getLayoutInflater();
        StringBuilder fails = new StringBuilder();
        int n = 0;
        for (Field f : R.layout.class.getFields()) {
            String name = f.getName();
            int id = f.getInt(null);
            if (!new java.io.File("src/main/res/layout/" + name + ".xml").exists()) continue;
            n++;
            try {
                FrameLayout parent = new FrameLayout(a);
                if (name.equals("activity_maps")) { continue; }
                if (name.startsWith("fxlink_")) {
                    androidx.gridlayout.widget.GridLayout g = new androidx.gridlayout.widget.GridLayout(a);
                    inf.inflate(id, g, false);
                } else if (name.equals("converter_display")) {
                    android.widget.LinearLayout l = new android.widget.LinearLayout(a);
                    inf.inflate(id, l, false);
                } else {
                    View v = inf.inflate(id, parent, false);
                }
            } catch (Throwable t) {
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                fails.append(name).append(": ").append(t).append(" / ").append(c).append("\n");
            }
        }
        System.out.println("INFLATED " + n + " FAILS:\n" + fails);
        if (fails.length() > 0) throw new AssertionError(fails.toString());
    }
}
