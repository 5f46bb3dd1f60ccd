package com.belvifen.exist;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belvifen.exist.ui.fragments.SplashFragment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the app from its launcher activity against the server stand-in on a free
 * local port. It prints the texts of the first screen and writes a picture of it to target/start.png.
 * The host's part only: not a test of a job, and `mvn test` does not run it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExistStart extends ShopTestCase {

    @Test
    public void start() throws Exception {
        launch();
        waitFor(() -> !(screen() instanceof SplashFragment));
        settle();
        System.out.println("Screen: " + screen().getClass().getSimpleName() + "\n" + texts());

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
