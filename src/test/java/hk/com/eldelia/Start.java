/*
 * Runs one recognition by hand from system properties. tile names an R.id field and picture a file
 * path. press=tap goes through the camera result, while any other value long-presses for the
 * gallery. It prints each row, then the latest dialog's message if that dialog has one.
 */
package hk.com.eldelia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The README's start, not a test. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        Main2Activity activity = Main2ActivityTest.startWithToken();
        // A dialog right after launch means the token request failed, so no recognition is tried
        // and only that dialog's message is printed.
        if (ShadowDialog.getLatestDialog() == null) {
            // An unknown tile name makes getField throw NoSuchFieldException.
            View tile = activity.findViewById(R.id.class.getField(System.getProperty("tile")).getInt(null));
            String picture = System.getProperty("picture");
            boolean tap = "tap".equals(System.getProperty("press"));
            if (tap) {
                tile.performClick();
            } else {
                tile.performLongClick();
            }
            Main2ActivityTest.answer(activity, tap ? new Intent().putExtra("data", BitmapFactory.decodeFile(picture))
                    : new Intent().setData(Uri.fromFile(new File(picture)))).forEach(System.out::println);
        }
        View message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        if (message != null) {
            System.out.println("提示: " + ((TextView) message).getText());
        }
    }
}
