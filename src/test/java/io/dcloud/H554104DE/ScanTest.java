/*
 * Drives the QR scan flow under Robolectric: from MainActivity's scan tab or from ToZXingActivity
 * into CaptureActivity, and from a decoded camera preview frame to the ComWebActivity result page.
 * frame builds a synthetic NV21 preview image, and the tests feed it through the shadow camera's
 * preview callback, so decoding runs on a known image without camera hardware. The result page's
 * id joins an action_type with the scanned text, e.g. event_proc and 20240517001 give
 * "?action_type=event_proc&id=20240517001".
 */
package io.dcloud.H554104DE;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;

import com.Tools.zxing.CaptureActivity;
import com.braraTra.ComWebActivity;
import com.code.activity.MainActivity;
import com.code.activity.ToZXingActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class ScanTest extends AppTest {

    /**
     * An NV21 buffer for a 640x480 preview is 640*480 luminance bytes plus half as many
     * interleaved chroma bytes, 460800 in all; filling with 255 makes the luminance plane white.
     */
    private static byte[] frame(String text) throws Exception {
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        if (text != null) {
            // Renders the text as a 300x300 module grid, quiet zone included; a null text leaves a
            // blank white frame.
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++)
                for (int x = 0; x < 300; x++)
                    if (qr.get(x, y)) nv21[(y + 90) * 640 + x + 170] = 0;
        }
        return nv21;
    }

    @Test
    public void scanTabReadsCaseNumberAndOpensResultPage() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // The to_zxing button is reached only after switching to the tab_rb_d tab.
        click(main, R.id.tab_rb_d);
        click(main, R.id.to_zxing);
        Intent capture = nextStarted();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // Starting CaptureActivity with the exact intent MainActivity sent keeps whatever extras
        // it carried.
        CaptureActivity scan = launch(CaptureActivity.class, capture);
        // Hands the frame to the activity's camera preview callback as if the camera had delivered
        // it.
        shadowOf(scan.camera).invokePreviewCallback(frame("20240517001"));
        Intent web = nextStarted();
        assertEquals(ComWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("?action_type=event_proc&id=20240517001", web.getStringExtra("id"));
        // A successful scan both opens the result page and finishes the scanner.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void frameWithoutCodeOpensNothingAndPauseReleasesCamera() throws Exception {
        // Built with a controller instead of launch so the test can later drive onPause itself.
        ActivityController<CaptureActivity> c = Robolectric.buildActivity(CaptureActivity.class,
                new Intent().putExtra("action_type", "event_proc")).setup();
        Camera camera = c.get().camera;
        shadowOf(camera).invokePreviewCallback(frame(null));
        // A frame without a readable code must start nothing and keep the scanner open for the
        // next frame.
        assertNull(nextStarted());
        assertFalse(c.get().isFinishing());
        c.pause();
        // Pausing must release the camera taken in setup.
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void toZXingPassesItsActionType() {
        ToZXingActivity to = launch(ToZXingActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                ToZXingActivity.class).putExtra("action_type", "call_wait"));
        click(to, R.id.to_zxing);
        Intent capture = nextStarted();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // The action_type given to ToZXingActivity must reach CaptureActivity unchanged.
        assertEquals("call_wait", capture.getStringExtra("action_type"));
    }
}
