/*
 * Robolectric test of LoadingView. Its first child is an ImageView with a drawable that stays GONE
 * until startLoadingAnimation shows it with an animation attached, and stopLoadingAnimation hides
 * it again.
 */
package igor.shutrov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadingViewTest {

    @Test
    public void startsHiddenAndShowsItsTurningImageWhileAnimated() {
        LoadingView view = new LoadingView(RuntimeEnvironment.getApplication());
        // The cast relies on the image being child 0.
        ImageView image = (ImageView) view.getChildAt(0);
        assertEquals(View.GONE, image.getVisibility());
        assertFalse(view.isAnimated());
        assertNotNull(image.getDrawable());

        view.startLoadingAnimation();
        assertTrue(view.isAnimated());
        assertEquals(View.VISIBLE, image.getVisibility());
        // A running view animation shows up as a non-null getAnimation.
        assertNotNull(image.getAnimation());

        view.stopLoadingAnimation();
        assertEquals(View.GONE, image.getVisibility());
    }
}
