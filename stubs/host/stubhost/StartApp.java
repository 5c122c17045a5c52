// Stand-in host: runs the app under Robolectric (its Android host here) against the stand-in server;
// the README's start command (mvn -q test -Dtest=StartApp).
package stubhost;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorlenia.ipcenter.AppTest;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity under Robolectric's native graphics, waits for over two news rows and twenty
 * 100 ms looper steps, then draws the window into target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView news = activity.findViewById(R.id.recycler);
        waitFor(() -> news.getAdapter().getItemCount() > 2);
        for (int i = 0; i < 20; i++) { // the pictures load and fade in meanwhile
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("App started against " + server.baseUrl() + "; its first screen: " + file.getAbsolutePath());
    }
}
