/*
 * The host's part of Android for this app under Robolectric (it stands in for the device and its launcher):
 * starts an activity the way Android would, follows the activities it starts, lets the main thread run,
 * runs the services the app starts or binds, hands a finished activity's result to the one that started it for
 * that result, gives the media player the media it is handed, the app free storage and the pictures on the
 * device (the media store), and reads the screen (texts and a screenshot).
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

public class AppHost {
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** Each activity started for a result, with the activity that asked for it and the intent it asked with. */
    private static final Map<Activity, Activity> callers = new HashMap<>();
    private static final Map<Activity, Intent> requests = new HashMap<>();
    private static final Set<Activity> ending = new HashSet<>();
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static final Map<String, Integer> lastStartIds = new HashMap<>();
    private static Application device;

    static {
        // bindService: Robolectric creates the app's own service, calls onBind and hands the binder to the connection
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /** The manifest's launcher activity, as the device's launcher starts it. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        return main.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Starts the activity the intent names, then each activity started after it; returns the one on top. */
    public static Activity start(Intent intent) {
        setUpDevice();
        Activity top = null;
        for (int i = 0; intent != null && i < 10; i++) {
            top = launch(intent);
            settle(500);
            intent = nextStartedActivity();
        }
        return top;
    }

    /** Starts the next activity that the app asked for, if it is one of the app's own. */
    public static Activity followNext() {
        Intent intent = nextStartedActivity();
        return intent == null ? null : start(intent);
    }

    private static Intent nextStartedActivity() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                return intent;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // the activity on top starts it; the request code it used is the one Robolectric logged for the intent
            Activity caller = null;
            for (ActivityController<? extends Activity> controller : started) {
                if (!controller.get().isFinishing()) {
                    caller = controller.get();
                }
            }
            Object request = ((Map<?, ?>) field(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "intentRequestCodeMap"))
                    .get(new Intent.FilterComparison(intent));
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            started.add(controller);
            if (caller != null && request != null && (int) field(request, "requestCode") >= 0) {
                callers.put(controller.get(), caller);
                requests.put(controller.get(), intent);
            }
            return controller.get();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Leaves the activity as the back key does when nothing else takes it. */
    public static void close(Activity activity) {
        activity.finish();
        settle(200);
    }

    /**
     * Ends the activities that finished, as Android does: paused, their result handed to the activity that started
     * them for it, stopped and destroyed.
     */
    private static void endFinished() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(started)) {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed() && ending.add(activity)) {
                // each step is its own message on a device, so what a step posts runs before the next
                controller.pause();
                settle(100);
                Activity caller = callers.remove(activity);
                Intent request = requests.remove(activity);
                if (caller != null && !caller.isDestroyed()) {
                    shadowOf(caller).receiveResult(request, shadowOf(activity).getResultCode(),
                            shadowOf(activity).getResultIntent());
                    settle(100);
                }
                controller.stop();
                settle(100);
                controller.destroy();
            }
        }
    }

    /** Ends the activities and services still alive, as Android does when the app's task goes away (between tests). */
    public static void closeAll() {
        for (String name : new ArrayList<>(services.keySet())) {
            stopService(name);
        }
        for (ActivityController<? extends Activity> controller : started) {
            if (!controller.get().isDestroyed()) {
                try {
                    controller.pause().stop().destroy();
                } catch (RuntimeException e) {
                    System.err.println("closing " + controller.get() + ": " + e);
                }
            }
        }
        started.clear();
        callers.clear();
        requests.clear();
        ending.clear();
    }

    /** Lets background work finish and the main thread run what it was handed, for about ms milliseconds. */
    public static void settle(long ms) {
        setUpDevice();
        for (long waited = 0; waited < ms; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            runServices();
            endFinished();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a phone has for the app that runs: storage with free space, and a player that reads the media it is handed. */
    private static void setUpDevice() {
        Application app = RuntimeEnvironment.getApplication();
        if (device == app) {
            return;
        }
        device = app;
        // 32 GB in 4 KB blocks, half of it free: the app's own files and the external storage
        for (File volume : new File[]{app.getDataDir(), Environment.getExternalStorageDirectory()}) {
            ShadowStatFs.registerStats(volume, 8 << 20, 4 << 20, 4 << 20);
        }
        ShadowMediaPlayer.setMediaInfoProvider(AppHost::readMedia);
        Robolectric.buildContentProvider(DeviceGallery.class).create(MediaStore.AUTHORITY);
    }

    /** The length the movie header (mvhd) of the source gives; a source that can't be read fails as a stream does. */
    private static ShadowMediaPlayer.MediaInfo readMedia(DataSource source) {
        try {
            String location = (String) field(source, "dataSource");
            byte[] head = new byte[256];
            try (InputStream in = location.startsWith("http") ? new URL(location).openStream()
                    : new FileInputStream(location.startsWith("file:") ? Uri.parse(location).getPath() : location)) {
                new DataInputStream(in).readFully(head);
            }
            int box = new String(head, StandardCharsets.ISO_8859_1).indexOf("mvhd");
            if (box < 0) {
                throw new IOException("no movie header in " + location);
            }
            ByteBuffer header = ByteBuffer.wrap(head, box + 16, 8);
            int timeScale = header.getInt();
            return new ShadowMediaPlayer.MediaInfo((int) (header.getInt() * 1000L / timeScale), 0);
        } catch (IOException | RuntimeException | ReflectiveOperationException e) {
            ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(0, 0);
            broken.scheduleErrorAtOffset(0, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return broken;
        }
    }

    /**
     * Runs the services the app started and stops those stopped, as Android does: one instance of each, created at
     * its first start and started for each intent; stopService, or stopSelf for its latest start, destroys it.
     */
    @SuppressWarnings("unchecked")
    private static void runServices() {
        for (String name : new ArrayList<>(services.keySet())) {
            ShadowService service = shadowOf(services.get(name).get());
            if (service.isStoppedBySelf() && (service.getStopSelfId() == 0 || service.getStopSelfId() == lastStartIds.get(name))) {
                stopService(name);
            }
        }
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent intent; (intent = app.getNextStoppedService()) != null; ) {
            stopService(intent.getComponent().getClassName());
        }
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            if (isBound(intent)) {
                continue;
            }
            if (!services.containsKey(name)) {
                try {
                    services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            lastStartIds.merge(name, 1, Integer::sum);
            services.get(name).withIntent(intent).startCommand(0, lastStartIds.get(name));
        }
    }

    /** bindService lists its intent among the started ones too; Robolectric's real binding runs that one. */
    private static boolean isBound(Intent intent) {
        try {
            Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
            Object record = ((Map<?, ?>) field(field(instrumentation, "realBoundServices"), "records")).get(intent.getComponent());
            return record != null && ((Map<?, ?>) field(record, "binders")).containsKey(new Intent.FilterComparison(intent));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void stopService(String name) {
        lastStartIds.remove(name);
        ServiceController<? extends Service> service = services.remove(name);
        try {
            if (service != null) {
                service.destroy();
            }
        } catch (RuntimeException e) {
            System.err.println("stopping " + name + ": " + e);
        }
    }

    /** The texts the user sees: the activity's, then those of its open dialogs. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    /** The texts of one dialog. */
    public static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file (needs Robolectric's native graphics). */
    public static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
