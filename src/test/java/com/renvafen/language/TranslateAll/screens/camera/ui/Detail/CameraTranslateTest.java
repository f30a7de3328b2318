/*
 * Runs camera translation end to end: the camera tile starts the cropper for a result, the cropper
 * asks for an image through a chooser, and its crop result goes back to the main screen, which
 * then starts the recognition screen. The test plays the system's part, answering each intent
 * started for a result by hand with receiveResult, so the steps must run in that order. Native
 * graphics mode makes bitmaps decode and encode for real, which the recognition and scaling checks
 * rely on. Recognised text lands in the source field and is translated through a StandInServer set
 * up as in the other tests.
 */
package com.renvafen.language.TranslateAll.screens.camera.ui.Detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.screens.main.ui.MainActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import app.imaging.crop.callback.CropCallback;
import app.imaging.crop.task.ImageCropTask;
import app.prefs.SettingsStore;
import standin.StandInServer;

/** Camera translate: pick an image in the cropper, crop it, recognise its text, translate it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTranslateTest {
    StandInServer server;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        new SettingsStore().prefs.edit().putString("server_url", "http://127.0.0.1:" + server.port() + "/").commit();
        // Reset as in a fresh process, since the field is static and outlives each test's
        // application.
        MyApplication.interstitialCounter = 0;
        // FileProvider caches its roots statically, and each test has its own cache directory.
        ((HashMap<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Built after the cache is cleared and the server URL stored, so the activity sees both.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 600 rounds of idle and a 50 ms sleep, about 30 seconds; a condition still false
        // afterwards fails the test.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; null if none,
     * which makes a caller's click throw.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test in the loop condition keeps plain views from being cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    String source() {
        return ((TextView) main.findViewById(R.id.etOrigin)).getText().toString();
    }

    /** The camera tile opens the cropper, which asks for an image; crop it all ("Done") or back out. */
    void pickAndCrop(Uri image, boolean crop) {
        main.findViewById(R.id.ivCameraTranslate).performClick();
        // The camera tile starts the cropper for a result; the intent is kept so its result can be
        // handed back under the same request.
        IntentForResult toCrop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, toCrop.intent).setup().get();
        IntentForResult pick = shadowOf(cropper).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // Answers the chooser as the system would, with RESULT_OK and the image URI as data.
        shadowOf(cropper).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the image has arrived the cropper shows its crop screen, titled as checked here.
        assertEquals("Select text range", cropper.getSupportActionBar().getTitle().toString());
        if (crop) {
            // Done crops the whole image, since no crop window was moved; going back cancels
            // instead.
            withText(cropper.getWindow().getDecorView(), "Done").performClick();
        } else {
            cropper.getOnBackPressedDispatcher().onBackPressed();
        }
        assertTrue(cropper.isFinishing());
        // Whatever the cropper set as its result, OK with data or canceled, is passed to the main
        // screen as the answer to its request.
        shadowOf(main).receiveResult(toCrop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the recognition screen the main screen started and hands its answer back. */
    ResultActivity recognise() throws InterruptedException {
        IntentForResult toResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ResultActivity.class.getName(), toResult.intent.getComponent().getClassName());
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, toResult.intent).setup().get();
        // The recognition screen finishes itself once recognition ends, whether text was found or
        // not.
        waitFor(result::isFinishing);
        // Its result is forwarded so the main screen can fill the source field.
        shadowOf(main).receiveResult(toResult.intent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        return result;
    }

    Uri file(String name) {
        // Files go in the activity's cache directory, which differs per test; hence the
        // FileProvider cache reset in setUp.
        return Uri.fromFile(new File(main.getCacheDir(), name));
    }

    /** The printed words "Hello world" (a PNG made with a real font renderer). */
    Uri hello() throws Exception {
        Uri image = file("hello.png");
        try (InputStream in = getClass().getResourceAsStream("/hello.png")) {
            // The PNG is copied out of the test resources so the cropper can open it through a
            // file URI; an existing file is overwritten.
            Files.copy(in, new File(image.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return image;
    }

    Uri blank(int width, int height) throws Exception {
        Uri image = file("blank.png");
        // An all-white ARGB_8888 bitmap gives recognition no text to find.
        Bitmap blank = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        try (OutputStream out = new FileOutputStream(image.getPath())) {
            // PNG is lossless, so the quality argument 100 has no effect.
            blank.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return image;
    }

    @Test
    public void printedTextIsRecognisedAndTranslated() throws Exception {
        pickAndCrop(hello(), true);
        ResultActivity result = recognise();
        assertNotNull(((ImageView) result.findViewById(R.id.image_view)).getDrawable());
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        // The translation arrives later from the server, so the test waits for the target field to
        // show it.
        waitFor(() -> ((TextView) main.findViewById(R.id.etDestination)).getText().toString().equals("Hola Mundo"));
        assertEquals("Hello world", source());
    }

    @Test
    public void blankImageEndsWithNoTextFound() throws Exception {
        ((TextView) main.findViewById(R.id.etOrigin)).setText("before");
        pickAndCrop(blank(300, 80), true);
        ResultActivity result = recognise();
        // With no text found the recognition screen cancels and shows a toast, and the source
        // field keeps its earlier text.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(result).getResultCode());
        assertEquals("No text found", ShadowToast.getTextOfLatestToast());
        // Idling runs the rest of the main screen's work on the canceled result before the field
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("before", source());
    }

    @Test
    public void backingOutOfTheCropperChangesNothing() throws Exception {
        ((TextView) main.findViewById(R.id.etOrigin)).setText("before");
        pickAndCrop(hello(), false);
        // Backing out starts no recognition screen, and the source field keeps its text.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals("before", source());
    }

    @Test
    public void imageIsLoadedScaledToFitOrTheFailureReported() throws Exception {
        final Object[] answer = new Object[2];
        CropCallback callback = new CropCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                answer[0] = bitmap;
            }

            @Override
            public void onFailure(Exception e) {
                answer[1] = e;
            }
        };
        // A 1200×300 image loaded with a 400×400 bound comes back at 300×75, a quarter in each
        // dimension, keeping its 4:1 shape.
        new ImageCropTask(main, blank(1200, 300), null, 400, 400, callback).execute();
        waitFor(() -> answer[0] != null);
        assertEquals(300, ((Bitmap) answer[0]).getWidth());
        assertEquals(75, ((Bitmap) answer[0]).getHeight());
        // No missing.png was ever written, so loading fails and onFailure records the exception;
        // answer[0] still holds the earlier bitmap.
        new ImageCropTask(main, file("missing.png"), null, 400, 400, callback).execute();
        waitFor(() -> answer[1] != null);
    }
}
