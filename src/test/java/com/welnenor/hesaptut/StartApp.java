/*
 * Drives the app from a cold start to the screen it settles on, under Robolectric, and records
 * that screen in print and as a picture. start() first copies the saved database and preference
 * files into the app's data folders. It then builds screens through launch(), following each
 * intent the current screen starts until a MainActivity that is not finishing is left; on the way
 * it clicks only the intro and currency screens. The final window is measured, its visible texts
 * are gathered by collectTexts and it is drawn to a bitmap. The data folders are copied back last,
 * so whatever this run stored is what the next run restores.
 */
package com.welnenor.hesaptut;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.intro.IntroActivity;
import com.welnenor.hesaptut.settings.activities.SelectMainCurrencyActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts MainActivity as a device would, goes through the first run
 * (Done on the intro, the main currency saved), prints the screen's title and texts and writes
 * target/start-screen.png. The app's data is kept in target/start-data, so a second run opens the
 * main screen directly. Not named *Test, so the normal test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The app leaves cursors open: keep the leak warnings out of what is printed.
        dalvik.system.CloseGuard.setReporter(new dalvik.system.CloseGuard.Reporter() {
            public void report(String message, Throwable allocationSite) {
            }

            public void report(String message) {
            }
        });
        Context app = RuntimeEnvironment.getApplication();
        File target = buildDir();
        File saved = new File(target, "start-data");
        // The database folder is the parent of the app's database file path, and preference files
        // live in shared_prefs under the data folder; both are filled before any screen is built,
        // since the first screen reads them.
        File dbDir = app.getDatabasePath("HesapTutma").getParentFile();
        File prefsDir = new File(app.getDataDir(), "shared_prefs");
        // When start-data does not exist yet, copy does nothing and the run begins as a fresh
        // install.
        copy(new File(saved, "databases"), dbDir);
        copy(new File(saved, "shared_prefs"), prefsDir);

        Activity shown = launch(new Intent(app, MainActivity.class));
        // A MainActivity that finished in onCreate has only redirected to another screen, so the
        // loop goes on until one stays open.
        while (!(shown instanceof MainActivity) || shown.isFinishing()) {
            if (shown instanceof IntroActivity) {
                System.out.println("Intro: Done");
                shown.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
            } else if (shown instanceof SelectMainCurrencyActivity) {
                System.out.println("Main currency: " + ((android.widget.Spinner) shown.findViewById(R.id.sMainCurrency)).getSelectedItem());
                shown.findViewById(R.id.bSetMainCurrency).performClick();
            }
            // Screens other than these two must start their successor while being created; the
            // null check ends with an error instead of relaunching the same screen forever.
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next == null) {
                throw new IllegalStateException(shown.getClass().getName() + " opened no screen");
            }
            shown = launch(next);
        }
        // Runs the work still posted to the main looper, so the title and the shown page are in
        // place before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Title: " + ((AppCompatActivity) shown).getSupportActionBar().getTitle());
        View decor = shown.getWindow().getDecorView();
        // A fixed 480 by 800 layout gives every view a size, so the text walk sees a laid out tree
        // and the drawing fills the bitmap of the same size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        System.out.println("Texts:" + texts);

        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // The native graphics mode makes the canvas draw real pixels; PNG ignores the quality
        // argument.
        decor.draw(new Canvas(bitmap));
        File png = new File(target, "start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);

        // Copied back only after the screenshot, so a run that throws earlier leaves the saved
        // data as it was.
        copy(dbDir, new File(saved, "databases"));
        copy(prefsDir, new File(saved, "shared_prefs"));
    }

    /** Creates the screen; one that finishes in onCreate is not started further, as on a device. */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name, so any screen's intent can be
        // followed; asSubclass throws if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // Only a screen still open after onCreate goes on to start, post-create, resume and
        // visible.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        System.out.println("Screen: " + type.getSimpleName() + (controller.get().isFinishing() ? " (finished)" : ""));
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped too;
        // TextView subclasses such as buttons and edit fields are collected as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The build folder (target/ unless -Dbuild.dir says otherwise), as the test config names it. */
    private static File buildDir() throws Exception {
        Properties config = new Properties();
        // The properties resource must be on the test classpath; when it is absent the stream is
        // null and load throws.
        try (InputStream in = StartApp.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        return new File(config.getProperty("android_resource_apk")).getAbsoluteFile().getParentFile();
    }

    private static void copy(File from, File to) throws Exception {
        // listFiles gives null for a missing folder, which makes the copy a no-op; only direct
        // entries are copied, replacing same-named files, and files the target has but the source
        // lacks stay.
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File file : files) {
            Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
