/*
 * Loads image files through BitmapFactoryControl, which binds BitmapFactoryService, and checks
 * what its listener receives. The @Before method creates the service and registers its binder with
 * the shadow application so a bind to BitmapFactoryService connects to it. It then gives the
 * application context to the control singleton. load starts one page and idles the main looper
 * until Recorder has a path, checking that the control is busy during the load and idle after it.
 * Native graphics mode makes JPEG encoding and decoding actually run.
 */
package com.jalrera.pagescopemobile.ui.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapFactoryControlTest {
    /**
     * Decodes the delivered file right away, since the tests find that file gone afterwards.
     */
    static class Recorder implements BitmapResultListener {
        String path;
        Bitmap bitmap;

        @Override
        public boolean onLoaded(int pageNum, String path) {
            // Only page 0 is ever requested here.
            assertEquals(0, pageNum);
            this.path = path;
            bitmap = BitmapFactory.decodeFile(path);
            return true;
        }

        @Override
        public void onCancelled() {}
    }

    private Application app;
    private ServiceController<BitmapFactoryService> service;

    @Before
    public void bindService() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(BitmapFactoryService.class).create();
        ComponentName name = new ComponentName(app, BitmapFactoryService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, BitmapFactoryService.class), name, service.get().onBind(null));
        BitmapFactoryControl.getInstance().setContext(app);
    }

    @After
    public void destroyService() { service.destroy(); }

    private Recorder load(File file) throws Exception {
        Recorder recorder = new Recorder();
        BitmapFactoryControl.getInstance().loadPage(file.getPath(), 0, recorder);
        assertTrue(BitmapFactoryControl.isBusy());
        // Waits up to about 5 s in 10 ms steps; if nothing arrives, path stays null.
        for (int i = 0; i < 500 && recorder.path == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(BitmapFactoryControl.isBusy());
        return recorder;
    }

    @Test
    public void jpegPageReachesListenerAndIsDeletedWhenAsked() throws Exception {
        File jpeg = new File(app.getCacheDir(), "scan.jpg");
        // A 4 by 3 image of one colour, so the decoded bitmap must keep those dimensions.
        Bitmap image = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xff2060a0);
        try (FileOutputStream os = new FileOutputStream(jpeg)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }

        Recorder deleted = load(jpeg);
        assertEquals(4, deleted.bitmap.getWidth());
        assertEquals(3, deleted.bitmap.getHeight());
        assertFalse(new File(deleted.path).exists());
    }

    @Test
    public void fileThatIsNotAnImageGivesNoBitmap() throws Exception {
        File text = new File(app.getCacheDir(), "note.jpg");
        try (FileOutputStream os = new FileOutputStream(text)) {
            os.write("not an image".getBytes("UTF-8"));
        }

        Recorder recorder = load(text);
        // Decoding text gives null, yet the listener is still called. The path it gets no longer
        // exists while the input file does, so the path handed over is not the input file.
        assertNull(recorder.bitmap);
        assertFalse(new File(recorder.path).exists());
        assertTrue(text.exists());
    }
}
