package com.qualarex.brucezh.nmc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the member service from stubs/ runs on this machine and the app's
 * settings point at it; the app is launched by its launcher intent as Android would, a user grants
 * the permissions it asks for, and each activity that comes up is printed and drawn to
 * target/screens/. Not part of the test run; started with -Dtest=AppStart.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Application app = (Application) context();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        File screens = new File("target/screens");
        screens.mkdirs();
        System.out.println("member service: " + server.url());

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int n = 1; intent != null && n <= 10; n++) {
            final Activity activity = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            System.out.println("activity: " + activity.getClass().getSimpleName());
            final Intent[] next = new Intent[1];
            try {
                waitFor("the next activity", new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        next[0] = shadowOf(activity).getNextStartedActivity();
                        return next[0] != null;
                    }
                });
            } catch (AssertionError stays) {
                // the app stays on this screen
            }
            draw(activity, new File(screens, n + "-" + activity.getClass().getSimpleName() + ".png"));
            intent = next[0];
        }
    }

    private static void draw(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
