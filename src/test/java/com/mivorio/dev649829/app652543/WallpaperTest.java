/*
 * Robolectric tests of setting a photo as wallpaper from the grid's long-press menu, the viewer's
 * menu item and the viewer's long-press menu. WRITE_EXTERNAL_STORAGE is requested with request
 * code 2 when it is missing, and after the optional rationale dialog if one is wanted. Once it is
 * granted, the test expects the photo asset to be copied into a folder under public Pictures. It
 * also expects a MediaStore row holding the copy's path, and a chooser wrapping ACTION_ATTACH_DATA
 * on that row's media URI. A denial must write nothing. When no app can take the chooser, the
 * wallpaper must be set directly and a toast shown once.
 */
package com.mivorio.dev649829.app652543;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void gridContextItemSetsThatPhotoOnceStorageIsGranted() throws Exception
    {
        // visible() lets the grid lay out its item views, so the long click below has a child to
        // hit.
        Gallery99050 gallery = Robolectric.buildActivity(Gallery99050.class).setup().visible().get();
        ((ViewGroup)gallery.findViewById(R.id.recycler)).getChildAt(1).performLongClick();
        // Item 0 of the context dialog is the set-as-wallpaper entry; without the permission, only
        // a request with code 2 is expected, not a copy.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

        // The test grants the permission and then delivers the result itself, as the shadow only
        // records the request.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        gallery.onRequestPermissionsResult(2, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Grid child 1 is photo2.jpg, and the first copy takes the plain name wallpaper.jpg.
        assertCopy("wallpaper.jpg", "photo2.jpg");
        // The first inserted media row is expected to get id 1.
        assertSetAsChooser(shadowOf(gallery).getNextStartedActivity(), "1");
        // The MediaStore row records the copy's absolute path in the _data column.
        assertEquals(copy("wallpaper.jpg").getAbsolutePath(), shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("_data"));
    }

    @Test
    public void viewerMenuItemAndContextItemSetTheCurrentPhotoWithoutOverwriting() throws Exception
    {
        // Granted up front, so no permission request interrupts either path.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The viewer at position 2 shows photo3.jpg.
        Gallery99050_Content viewer = GalleryTest.openViewer(2).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertCopy("wallpaper.jpg", "photo3.jpg");
        assertSetAsChooser(shadowOf(viewer).getNextStartedActivity(), "1");

        // Long-press on the photo of the page that is currently shown, to reach the same action
        // from the context dialog.
        Screens.shownPage((ViewGroup)viewer.findViewById(R.id.pager)).findViewById(R.id.photo).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The earlier copy is left intact: the second set writes wallpaper1.jpg instead, and its
        // media row gets id 2.
        assertCopy("wallpaper.jpg", "photo3.jpg");
        assertCopy("wallpaper1.jpg", "photo3.jpg");
        assertSetAsChooser(shadowOf(viewer).getNextStartedActivity(), "2");
    }

    @Test
    public void refusalSetsNothingAndTheRationaleDialogAsksAgain()
    {
        // With a rationale wanted, the app must explain itself in a dialog before asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        Gallery99050_Content viewer = GalleryTest.openViewer(0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(viewer.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
        // No request is made until the dialog's positive button is pressed.
        assertEquals(null, shadowOf(viewer).getLastRequestedPermission());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // After a denial, neither a copy nor a MediaStore row may appear.
        viewer.onRequestPermissionsResult(2, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(copy("wallpaper.jpg").exists());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetDirectlyAndToastedOnce()
    {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With activity checking on, starting an intent that no activity resolves fails, so the
        // chooser cannot start and the direct WallpaperManager path is expected.
        shadowOf(app).checkActivities(true);
        Gallery99050_Content viewer = GalleryTest.openViewer(0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The toast is expected only after the system reports the wallpaper change.
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(viewer.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // A second change broadcast must not toast again; the count stays at 1.
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void anEmptyEntrySharesNothingAndADotlessOneSetsNoWallpaper()
    {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // A gallery whose photo list holds an empty name, a dotless name and a normal file; see
        // OddEntries.
        Gallery99050 gallery = Robolectric.buildActivity(OddEntries.class).setup().visible().get();
        ViewGroup grid = gallery.findViewById(R.id.recycler);
        grid.getChildAt(0).performLongClick();
        // Index 1 is the share entry; for the empty name no chooser may start.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertNull(shadowOf(gallery).getNextStartedActivity());

        grid.getChildAt(1).performLongClick();
        // Set-as-wallpaper on the dotless "photo2" must start nothing and insert no media row.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    private static File copy(String name)
    {
        // Copies go to a subfolder of the public Pictures directory, where the set-as flow writes
        // them.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Gangsta Wallpapers/" + name);
    }

    /**
     * Compares the copy byte for byte with the photo asset it came from.
     */
    private void assertCopy(String name, String photo) throws Exception
    {
        try(InputStream asset = app.getAssets().open("Gallery99050/gallery_652543_649829_99050/" + photo))
        {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy(name).toPath()));
        }
    }

    private static void assertSetAsChooser(Intent chooser, String mediaId)
    {
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The URI is passed as the failure message, so a wrong URI shows up in the report.
        assertTrue(setAs.getData().toString(), setAs.getData().toString().startsWith("content://media/external/images/media/"));
        // The row id is the last path segment of the media URI.
        assertEquals(mediaId, setAs.getData().getLastPathSegment());
    }

    /** The gallery with an empty and a dotless entry among its photo files. */
    public static class OddEntries extends Gallery99050
    {
        /**
         * Built on the first call and reused, so every caller sees the same overriding Resources.
         */
        private Resources resources;

        @Override
        public Resources getResources()
        {
            if(resources == null)
            {
                Resources real = super.getResources();
                // Made from the real instance's assets, metrics and configuration, so every lookup
                // other than the one below behaves as before.
                resources = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration())
                {
                    @Override
                    public String[] getStringArray(int id)
                    {
                        // Only the photo file list is replaced; every other array id goes to the
                        // real resources.
                        return id == R.array.Gallery99050_photo_files ? new String[]{new String(), "photo2", "photo3.jpg"} : super.getStringArray(id);
                    }
                };
            }
            return resources;
        }
    }
}
