package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.administrator.yiluxue.AppDriver;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Starts the app as on a phone's first start: the manifest's launcher under Robolectric, the stand-in answering
 * from a folder of replies (a file a URL: {@code <folder>/<host>/<path>.json}), each screen the app opens by
 * itself followed; then saves a PNG of the screen it shows and prints that screen's visible texts.
 * <pre>mvn -q test -Dtest=StartApp -Dreplies=stubs/replies -Dpng=target/start.png</pre>
 * Runs only when -Dreplies names the folder (the default test run leaves it out: its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        String replies = System.getProperty("replies");
        Assume.assumeNotNull(replies);
        Path root = Paths.get(replies);
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".json")).collect(Collectors.toList())) {
                String path = root.relativize(file).toString().replace(File.separatorChar, '/');
                StubServer.reply("https://" + path.substring(0, path.length() - 5),
                        new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            }
        }

        Context app = RuntimeEnvironment.getApplication();
        Activity screen = AppDriver.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // follow the screens the app opens by itself (the splash's delay included), as the system would
        for (int i = 0; i < 10; i++) {
            AppDriver.settle();
            AppDriver.advance(2000);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) break;
            screen = AppDriver.start(next);
        }
        AppDriver.settle();

        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("png", "target/start.png"));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getName() + " (" + png + ", " + decor.getWidth() + "x"
                + decor.getHeight() + ")\n" + AppDriver.texts(screen));
    }
}
