package com.cyverel.tiopro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): the stand-ins from stubs/ on 127.0.0.1, the app's
 * start (SplashActivity) followed to the main screen, and that screen saved as screens/main.png and its text
 * as screens/main.txt, on a tablet held in landscape (the layout with the weather). Not a test of its own (the name leaves it out of the test run).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class StartApp {
    @Test
    public void start() throws Exception {
        Home home = Home.start("main", false);
        try {
            MainActivity main = Home.startFromSplash(MainActivity.class);
            View screen = main.getWindow().getDecorView().getRootView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File dir = new File("screens");
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(new File(dir, "main.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            String text = Home.textOf(screen);
            Files.write(new File(dir, "main.txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
            System.out.println("Saved screens/main.png and screens/main.txt:\n" + text);
        } finally {
            home.stop();
        }
    }
}
