/*
 * Boots the real app under Robolectric with native graphics, so views draw into real pixels. The
 * first activity comes from the package manager's launch intent, or from SplashLogoActivity when
 * -Dstart=logo is set. It is run through setup, and the main looper is idled half a second before
 * the decor view and any showing dialog are read. print walks the view tree recursively, and the
 * bitmap layers the dialog centered over the screen.
 */
package com.dalnezo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnezo.activity.splash.SplashLogoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

/**
 * The start: launches the app as Android would (the manifest's Application, then the launcher
 * activity; -Dstart=logo starts SplashLogoActivity instead) with the server stand-in running,
 * prints what the screen shows and writes it to target/start-splash.png (start-logo.png).
 * Run: mvn -q -B test -Dtest=StartApp [-Dstart=logo]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Before the app starts (its Application already asks the servers for config). */
    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean logo = "logo".equals(System.getProperty("start"));
        Intent intent = logo ? new Intent(app, SplashLogoActivity.class)
                : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is taken from the intent's component, so the test starts whatever the manifest
        // names as the launcher. Class.forName throws if that class is not on the test classpath.
        Class<? extends Activity> first = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, postCreate, resume and visible, so the window has a
        // laid-out decor view.
        Activity activity = Robolectric.buildActivity(first, intent).setup().get();
        // Runs the main-looper work that falls due in the next 500 ms, so posted and delayed steps
        // up to that point have run before the screen is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        View screen = activity.getWindow().getDecorView();
        // The latest dialog may already have been dismissed, hence the isShowing check before it
        // is used.
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogShown = dialog != null && dialog.isShowing();
        System.out.println("== " + app.getClass().getName() + " / " + first.getSimpleName()
                + (dialogShown ? " + dialog" : "") + " ==");
        print(screen);
        if (dialogShown) print(dialog.getWindow().getDecorView());

        // The bitmap matches the decor view's size; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialogShown) {
            View top = dialog.getWindow().getDecorView();
            // Centers the dialog over the screen: for a 1080x1920 screen and a 900x600 dialog, the
            // canvas moves by (90, 660).
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        // The build directory (target/ unless -Dbuild.dir says otherwise): test-classes' parent.
        File buildDir = new File(StartApp.class.getResource("StartApp.class").toURI()).getParentFile()
                .getParentFile().getParentFile().getParentFile();
        File png = new File(buildDir, "start-" + (logo ? "logo" : "splash") + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png.getAbsolutePath());
    }

    /** Visible leaves of the view tree: texts as they read, other views by their kind. */
    private static void print(View view) {
        // A hidden subtree is skipped whole, since isShown is false when the view or any ancestor
        // is not visible.
        if (!view.isShown()) return;
        // Only leaves print. A group with children recurses into them, and an empty group falls
        // through to the size case below.
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        } else if (!(view instanceof TextView) && view.getWidth() > 0 && view.getHeight() > 0) {
            System.out.println("[" + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight() + "]");
        }
    }
}
