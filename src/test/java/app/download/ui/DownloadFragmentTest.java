/*
 * Robolectric tests of MainActivity's Download tab. They create empty files in the app folder,
 * open the tab, and drive the grid's rows with simulated touches and clicks. They check
 * newest-first order, tap to open, long press to select, sharing and deleting files either
 * selected or one at a time, and an empty folder hiding the video layout. Deletions are checked on
 * disk and through the paths handed to the media scanner.
 */
package app.download.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;

import com.scaleup.admin.library.curvedbottomnavigation.CurvedBottomNavigation;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mx.weldatec.R;
import mx.weldatec.activity.MainActivity;
import mx.weldatec.activity.VideoViewSlider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentTest {
    /**
     * This is the same folder the helpers create files in, and it is used to check deletions and
     * scanned paths.
     */
    private final File folder = new File(AdManager.getFolderPath(RuntimeEnvironment.getApplication()));
    private MainActivity activity;
    private RecyclerView grid;

    /**
     * Makes empty files in the app folder, oldest first, and opens MainActivity's Download tab.
     * FileProvider caches its roots statically, and each test has its own external storage.
     */
    public static MainActivity openDownloadTab(String... names) throws Exception {
        // Reflection reaches FileProvider's private static sCache map so roots cached by an
        // earlier test are dropped.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted up front so MainActivity starts without asking for storage
        // access.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        for (int i = 0; i < names.length; i++) {
            File file = new File(AdManager.getFolderPath(app), names[i]);
            file.createNewFile();
            // File times are 1,000,000,000 ms apart in creation order, so with three names the
            // last gets 3,000,000,000 and sorts first newest-first.
            file.setLastModified(1_000_000_000L * (i + 1));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((CurvedBottomNavigation) main.findViewById(R.id.bar)).setSelectedItemId(R.id.download);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Presses the row's centre for holdMillis (long enough for a long press, or a tap). */
    public static void touch(RecyclerView grid, int row, long holdMillis) {
        View child = grid.getChildAt(row);
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Both events share one downTime, and the pause between them decides whether the grid sees
        // a tap or a long press.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DownloadFragment open(String... names) throws Exception {
        activity = openDownloadTab(names);
        grid = DownloadFragment.instance.videoList;
        return DownloadFragment.instance;
    }

    private List<String> rows() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    private void clickAction(int id) {
        // Action mode items are looked up in the window's decor view rather than inside the
        // fragment's views.
        activity.getWindow().getDecorView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsNewestFirstOpensTappedFileAndDeletesSelection() throws Exception {
        DownloadFragment fragment = open("a.mp4", "b.mp4", "c.mp4");
        // The files were made a, b, c oldest first, so the newest, c, is row 0.
        assertEquals(List.of("c.mp4", "b.mp4", "a.mp4"), rows());

        touch(grid, 0, 1000);
        // A long press starts action mode with the selected count as its title and hides the
        // fragment's toolbar.
        assertEquals(" 1", fragment.actionMode.getTitle().toString());
        assertEquals(View.GONE, fragment.toolbar.getVisibility());
        // Tapping the only selected row deselects it, which ends action mode and opens nothing.
        touch(grid, 0, 50);
        assertNull(fragment.actionMode);
        assertNull(shadowOf(activity).getNextStartedActivity());

        touch(grid, 1, 50);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewSlider.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("pos"));
        touch(grid, 1, 50);
        // The test expects a second tap on the same row to start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        touch(grid, 0, 1000);
        // While action mode is active, a tap adds row 2 to the selection instead of opening it.
        touch(grid, 2, 50);
        assertEquals(" 2", fragment.actionMode.getTitle().toString());
        clickAction(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("b.mp4"), rows());
        assertFalse(new File(folder, "c.mp4").exists() || new File(folder, "a.mp4").exists());
        // Each deleted path is handed to the media scanner so the media store drops it too.
        assertEquals(Set.of(folder + "/c.mp4", folder + "/a.mp4"), ShadowMediaScannerConnection.getSavedPaths());
        assertNull(fragment.actionMode);
    }

    @Test
    public void sharesSelectionAndRowAndDeletesRow() throws Exception {
        open("a.mp4", "b.mp4", "c.mp4");
        touch(grid, 0, 1000);
        touch(grid, 1, 50);
        // With rows 0 and 1 (c and b) selected, sharing sends one ACTION_SEND_MULTIPLE with their
        // URIs in row order.
        clickAction(R.id.action_share);
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shared.getAction());
        assertEquals(List.of(uri("c.mp4"), uri("b.mp4")), shared.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // A row's own share icon shares just that file, still as a list holding one URI.
        grid.getChildAt(2).findViewById(R.id.iv_share).performClick();
        assertEquals(List.of(uri("a.mp4")),
                shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // The row's delete icon removes the file with no confirmation dialog, and the list then
        // reloads without it.
        grid.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("b.mp4", "a.mp4"), rows());
        assertFalse(new File(folder, "c.mp4").exists());
        assertEquals(Set.of(folder + "/c.mp4"), ShadowMediaScannerConnection.getSavedPaths());
    }

    private static Uri uri(String name) {
        // This is the content URI the FileProvider is expected to give a file in the app folder,
        // under the provider's app_folder path.
        return Uri.parse("content://mx.weldatec.my.package.name.provider/app_folder/" + name);
    }

    @Test
    public void emptyFolderHidesVideoLayoutUntilAFileIsSaved() throws Exception {
        DownloadFragment fragment = open();
        assertEquals(View.GONE, fragment.videoLayout.getVisibility());

        new File(folder, "new.mp4").createNewFile();
        CurvedBottomNavigation bar = activity.findViewById(R.id.bar);
        // Leaving the tab and selecting it again makes the fragment reread the folder, which now
        // shows the file saved meanwhile.
        bar.setSelectedItemId(R.id.home);
        bar.setSelectedItemId(R.id.download);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fragment.videoLayout.getVisibility());
        assertEquals(List.of("new.mp4"), rows());
    }
}
