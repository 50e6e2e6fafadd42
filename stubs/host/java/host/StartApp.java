/*
 * The start command (README): the host starts the app as a device would, with the local server in place of
 * the app's servers, then prints the texts on the screen and saves a screenshot to target/screen.png.
 * -Dactivity=<class of the manifest> starts that activity instead of the launcher (as `am start -n` would),
 * -Ddata=<uri> hands it a data URI.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        LocalServer.start();
        String name = System.getProperty("activity", "");
        String data = System.getProperty("data", "");
        Intent intent = name.isEmpty() ? AppHost.launcherIntent()
                : new Intent(Intent.ACTION_VIEW).setClassName(RuntimeEnvironment.getApplication(), name);
        if (!data.isEmpty()) {
            intent.setData(Uri.parse(data));
        }
        Activity activity = AppHost.start(intent);
        AppHost.settle(3000);
        Activity next = AppHost.followNext();
        if (next != null) {
            activity = next;
        }
        File png = new File("target/screen.png");
        AppHost.screenshot(activity, png);
        System.out.println("== screen: " + activity.getClass().getName());
        for (String text : AppHost.texts(activity)) {
            System.out.println(text);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
        AppHost.closeAll();
    }
}
