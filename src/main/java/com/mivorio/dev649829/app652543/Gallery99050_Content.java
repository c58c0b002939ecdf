/*
 * Shows a swipeable pager of photos bundled as app assets and lets the user toggle captions, share
 * the current photo or set it as wallpaper. The file, title and caption lists for the photos come
 * from string-array resources. The pager adapter builds one viewer fragment per position and keeps
 * weak references to them, so a caption toggle can reach pages that are still alive, while the
 * page-change callbacks reapply the caption state as pages scroll into view. Setting a wallpaper
 * first passes a storage-permission check, then copies the asset into public Pictures storage,
 * registers it with the media store and offers a "Set as" chooser, with streaming into
 * WallpaperManager as the last resort. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, reports a successful direct set, and caption visibility survives
 * recreation through the saved-instance bundle.
 */
package com.mivorio.dev649829.app652543;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery99050_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one helper is shared by every instance of this activity; in this class it only
     * backs the isLicensed check.
     */
    private static MivorioActivity.ActivityHelper selectedPosition = new MivorioActivity.ActivityHelper();
    int galleryMode = -1;
    /**
     * When true, onCreate jumps the pager to the index_position extra of the launching intent.
     */
    private boolean startAtIndexPosition = true;
    /**
     * Read once when the activity is constructed; it gates the wallpaper options item, the
     * wallpaper context item and setWallpaper itself.
     */
    private boolean wallpaperAllowed = !AdSettings.isRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperChangeReceiver =
        new WallpaperSetReceiver();
    private PendingAction pendingAction = null;
    /**
     * Set just before a direct WallpaperManager.setStream and cleared on failure or when the
     * change broadcast arrives, so the success toast only follows a set made by this activity.
     */
    private boolean wallpaperPending = false;
    /**
     * Caption state applied to every page; the initializer copies captionsEnabled, and onCreate
     * and onRestoreInstanceState replace it from the saved bundle when one exists.
     */
    private boolean captionVisible = captionsEnabled;
    private ThumbnailCache thumbnailCache = null;
    /**
     * Kept in a field so the rationale dialog's listener can pass it to requestPermissions;
     * onRequestPermissionsResult acts only on code 2.
     */
    private int permissionRequestCode;
    PhotoPagerAdapter adapter;
    PhotoViewPager viewPager;

    @Override
    protected final boolean isBannerAdEnabled() {
        return true;
    }

    @Override
    public final String[] getActivityClassNames() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isLicensed() {
        return selectedPosition.isLicensed(this, "none");
    }

    @Override
    protected final void applyContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Items for disabled features are removed from the inflated menu rather than hidden,
            // so they take no space in the menu.
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperAllowed) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Share is added in code rather than from the menu resource, and is pinned to the action
        // bar with its own icon.
        if (shareEnabled) {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();

        // A recreated activity keeps the user's caption toggle; a fresh launch falls back to
        // captionsEnabled.
        if (savedInstanceState != null) {
            captionVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionVisible = captionsEnabled;
        }

        thumbnailCache = ThumbnailCache.getInstance(this);
        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the whole life of the activity; onDestroy unregisters it, so the two
        // calls must stay paired.
        registerReceiver(wallpaperChangeReceiver, wallpaperFilter);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // Puts a 20 dp gap between pages, converted to pixels for the current screen density.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        viewPager.setAdapter(adapter);
        // The activity itself receives the scroll and selection callbacks, which keep captions in
        // step with the toggle.
        viewPager.setOnPageChangeListener(this);

        if (startAtIndexPosition) {
            final Bundle extras = getIntent().getExtras();
            int indexPosition = -1;

            if (extras != null) {
                indexPosition = extras.getInt("index_position", -1);
            }

            // -1 means no index was passed, so the pager stays on page 0; passing false jumps to
            // the page without a scroll animation.
            if (indexPosition != -1) {
                viewPager.setCurrentItem(indexPosition, false);
            }
        }

        AdBanner.show(this, findViewById(R.id.contentAdLayout), AdConfig.BannerPlacement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // The group id carries the action: group 1 is wallpaper and group 3 is share, and
        // onContextItemSelected switches on these same ids.
        if (wallpaperAllowed) {
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int selectedIndex = viewPager.getCurrentItem();

        if (selectedIndex != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperAllowed) {
                        checkWallpaperPermission();
                    }

                    return true;

                // No item in group 2 is added by onCreateContextMenu; the case consumes the
                // selection and does nothing.
                case 2:
                    return true;

                case 3:
                    if (shareEnabled) {
                        final Intent shareIntent = createShareIntent(selectedIndex);

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }

                    return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            outState.putBoolean("CaptionState", captionVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;

        switch (item.getItemId()) {
            case R.id.captions:
                // The current page is updated as a user request, and other live pages through
                // fragmentRefs with false. Pages created later read captionVisible in getItem.
                captionVisible = !captionVisible;
                final int currentItem = viewPager.getCurrentItem();
                updateCaptions(currentItem, captionVisible, true);

                // A missing map entry or a cleared reference yields null, so only fragments that
                // are still alive are touched.
                for (int i = 0; i < adapter.getCount(); i++) {
                    final WeakReference<Fragment> ref = adapter.fragmentRefs.get(i);
                    final PhotoViewerFragment fragment = (PhotoViewerFragment) (ref != null ? ref.get() : null);

                    if (i != currentItem && fragment != null) {
                        fragment.setCaptionVisible(captionVisible, false);
                    }
                }

                break;

            // Goes through the permission check first, because the image is written to shared
            // storage before it is offered as a wallpaper.
            case R.id.set_as_wallpaper:
                checkWallpaperPermission();
                break;

            case R.id.share:
                // A null intent, meaning sharing is off or the page has no asset, leaves the tap
                // with no effect.
                final Intent shareIntent = createShareIntent(viewPager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                break;

            default:
                retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // 2 is the code that checkWallpaperPermission uses; after a grant the wallpaper is set
            // for whatever page is current now, not the page shown when the request began.
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(viewPager.getCurrentItem());
                }

                return;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Maps a pager position to its path inside the assets folder; out-of-range positions and blank
     * entries give an empty string, which callers treat as no photo. Example: an entry x.png gives
     * the fixed gallery folder prefix followed by x.png.
     */
    private String getAssetPath(int index) {
        final String[] assets = getResources().getStringArray(R.array.Gallery99050_photo_files);

        if (index < 0 || index >= assets.length || "".equals(assets[index])) {
            return "";
        }

        return "Gallery99050/gallery_652543_649829_99050/" + assets[index];
    }

    private Uri saveImageToGallery(int index, boolean isWallpaper) {
        File file = null;
        final String assetPath = getAssetPath(index);

        if (assetPath != "") {
            final Uri sourceUri = Uri.parse(assetPath);

            if (sourceUri != null) {
                String fileName = sourceUri.getLastPathSegment();
                // The extension keeps its dot: photo.jpg gives .jpg, and a name with no dot gives
                // an empty extension.
                String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";

                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
                        fileName = "wallpaper";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }

                File directory;

                // FROYO and later ask the platform for the public Pictures directory; older
                // versions build the same path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES) +
                            File.separator
                                    + "Gangsta Wallpapers");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gangsta Wallpapers");
                }

                if (!directory.exists()) {
                    // mkdirs also creates any missing parent folders.
                    directory.mkdirs();
                }

                String photoPath = directory.getAbsolutePath();

                if (photoPath != null) {
                    photoPath = uniqueFilePath(photoPath, fileName, extension);
                }

                Uri photoUri = null;

                if (photoPath != null) {
                    photoUri = Uri.parse(photoPath);

                    if (photoUri != null) {
                        file = new File(photoUri.getPath());
                    }
                }

                if (file != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(assetPath), file);
                        // The scan broadcast lets gallery apps pick up the new file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Only the wallpaper flow shows a failure toast; a failed plain save only
                        // prints the stack trace.
                        if (isWallpaper) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }

                    return photoUri;
                }

                return photoUri;
            }
        }

        return null;
    }

    // Appends a counter to the file name until no file with that name exists.
    private static String uniqueFilePath(String baseDirectory, String fileName, String extension) {
        String photoFileName = fileName + extension;
        File photoFile = new File(baseDirectory, photoFileName);
        int uniq = 0;

        // Example: with wallpaper.jpg and wallpaper1.jpg already present, uniq reaches 2 and the
        // name becomes wallpaper2.jpg.
        while (photoFile.exists()) {
            uniq++;
            photoFileName = fileName + uniq + extension;
            photoFile = new File(baseDirectory, photoFileName);
        }

        return "file://" + baseDirectory + File.separator + photoFileName;
    }

    /**
     * Builds an ACTION_SEND chooser whose stream is a content URI served by the app's asset
     * provider, with the asset path appended. It returns null when sharing is off or the index has
     * no asset.
     */
    private Intent createShareIntent(int index) {
        Intent shareIntent = null;

        if (shareEnabled) {
            if (shareEnabled) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                final String assetPath = getAssetPath(index);

                if (assetPath != "") {
                    final Uri path = Uri.parse("content://com.mivorio.dev649829.app652543.provider.FileAssetProvider/" + assetPath);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, path);
                } else {
                    shareIntent = null;
                }
            }

            if (shareIntent != null) {
                // Wrapping the intent in a chooser shows the share_using title and asks the user
                // each time instead of using a default app.
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return shareIntent;
    }

    /**
     * Called only after storage permission is held; it does nothing when wallpaper is disallowed
     * or the index has no asset.
     */
    private void setWallpaper(int index) {
        if (wallpaperAllowed) {
            // On Gingerbread and up, or where WallpaperHelper.isSupported() is true, the image is
            // copied to the gallery and offered to a "Set as" chooser. Otherwise the asset is
            // streamed straight into WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isSupported()) {
                if (wallpaperAllowed) {
                    InputStream asset = null;
                    final String assetPath = getAssetPath(index);

                    if (assetPath != "") {
                        // The copy is saved under the wallpaper base name, for example
                        // wallpaper.jpg, then wallpaper1.jpg on the next run.
                        final Uri photoUri = saveImageToGallery(index, wallpaperAllowed);
                        final File imageFile = new File(photoUri.getPath());
                        final String photoPath = imageFile.getAbsolutePath();
                        Uri filePath = null;
                        // Looks for an existing media-store row whose DATA column equals the saved
                        // path, so that row's content URI can be reused.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.ImageColumns._ID },
                            MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[] { photoPath }, null);

                        if ((cursor != null) && cursor.moveToFirst()) {
                            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            filePath = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (imageFile.exists()) {
                            final ContentValues contentValues = new ContentValues();
                            contentValues.put(MediaStore.MediaColumns.DATA, photoPath);
                            filePath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        }

                        if (cursor != null) {
                            cursor.close();
                        }

                        // If no row was found or inserted, nothing is offered to the user.
                        if (filePath != null) {
                            // ACTION_ATTACH_DATA with an image type lists the apps that can use
                            // the image, such as wallpaper pickers; the mimeType extra repeats the
                            // type for receivers that read that extra.
                            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(filePath, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooser);
                            } catch (final ActivityNotFoundException ignore) {
                                // When nothing can handle the chooser, WallpaperHelper's fallback
                                // is shown if it has one; otherwise the asset is streamed straight
                                // into WallpaperManager.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                // Set before setStream so that the change broadcast,
                                                // which can arrive right after, triggers the success
                                                // toast.
                                                wallpaperPending = true;
                                                asset = getResources().getAssets().open(assetPath);
                                                WallpaperManager.getInstance(this).setStream(asset);
                                            } catch (final IOException e) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            } finally {
                                                if (asset != null) {
                                                    try {
                                                        asset.close();
                                                    } catch (final IOException ignore3) {
                                                    }
                                                }
                                            }
                                        }
                                    } catch (final NullPointerException ignore2) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                InputStream asset = null;
                final String assetPath = getAssetPath(index);

                if (assetPath != "") {
                    try {
                        // The same pending-flag handshake as the fallback path: set before the
                        // stream is applied, cleared again if it fails.
                        wallpaperPending = true;
                        asset = getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(asset);
                    } catch (final IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    } finally {
                        // The asset stream is closed whether setStream succeeded or threw.
                        if (asset != null) {
                            try {
                                asset.close();
                            } catch (final IOException ignore) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies an asset file to a file.
     *
     * @param srcFd    the asset to be copied.
     * @param destFile the destination file.
     */
    private static void copyAsset(AssetFileDescriptor srcFd, File destFile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            // The copy uses 8 KB chunks; counter holds the bytes actually read, so the last
            // partial chunk is written exactly and -1 ends the loop.
            final byte[] buffer = new byte[8192];
            in = new BufferedInputStream(srcFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            int counter;

            while ((counter = in.read(buffer)) != -1) {
                out.write(buffer, 0, counter);
            }
        } catch (final IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing out flushes the bytes still buffered to the file; errors while closing are
            // printed and rethrown to the caller.
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Sets the wallpaper at once when write access to storage is already held; otherwise it
     * requests that access, first explaining why in a dialog when the platform says a rationale
     * should be shown. The answer arrives in onRequestPermissionsResult with code 2, which then
     * calls setWallpaper.
     */
    private void checkWallpaperPermission() {
        permissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final String permissionPrompt = getString(R.string.file_save_permission_request);
                final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // Only the OK button requests the permission; Cancel just closes the
                        // dialog.
                        switch (i) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery99050_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(this)
                    .setMessage(permissionPrompt).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
            } else {
                ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
            }
        } else {
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * Applies a caption state to the page at position and skips positions out of range, such as
     * position + 1 on the last page. For a page the adapter already holds, instantiateItem returns
     * that same fragment, so the live page is updated and its fragmentRefs entry refreshed.
     */
    private void updateCaptions(int position, boolean isChecked, boolean isUserRequest) {
        if ((position >= 0)
                && (position < adapter.getCount())) {
            final PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(viewPager, position);

            if (fragment != null) {
                fragment.setCaptionVisible(isChecked, isUserRequest);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    /**
     * During a drag, position is the left page and position + 1 is the page sliding in, so both
     * already match the toggle when they show.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateCaptions(position, captionVisible, false);
        updateCaptions(position + 1, captionVisible, false);
    }

    @Override
    public final void onPageSelected(final int position) {
        viewPager.activeView = null;
        updateCaptions(position, captionVisible, false);
    }

    /**
     * ACTION_WALLPAPER_CHANGED arrives for any wallpaper change, so the toast is gated on
     * wallpaperPending and shown once per direct set.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Builds a viewer fragment per photo and records each instantiated fragment in fragmentRefs,
     * keyed by position, so the caption toggle can reach pages that are alive. The references are
     * weak and are cleared when a page is destroyed, so the map never holds a destroyed page;
     * cleared entries stay in the map and give null.
     */
    public final class PhotoPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs =
                new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public final android.support.v4.app.Fragment getItem(int position) {
            final Resources resources = getResources();

            if (resources != null) {
                final String[] fileArray = resources.getStringArray(R.array.Gallery99050_photo_files);
                final String[] titleArray = resources.getStringArray(R.array.Gallery99050_photo_titles);
                final String[] captionArray = resources.getStringArray(R.array.Gallery99050_photo_captions);

                if ((fileArray != null) && (titleArray != null) && (captionArray != null)) {
                    // The file, title and caption arrays are read at the same position, so they
                    // must have equal length; getCount follows the file array only. New pages
                    // start with the caption state currently in captionVisible.
                    return PhotoViewerFragment.newInstance("Gallery99050/gallery_652543_649829_99050/" + fileArray[position],
                        titleArray[position], captionArray[position], captionVisible,
                        thumbnailCache);
                }
            }

            // Reached only when resources are unavailable or an array lookup returns null.
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // For a page it already holds, super returns the stored fragment; otherwise it uses a
            // fragment created by getItem.
            Object obj = super.instantiateItem(container, position);

            if (obj != null) {
                final PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> ref = fragmentRefs.get(position);

                // Any older reference for this slot is cleared before it is replaced.
                if (ref != null) {
                    ref.clear();
                }

                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return obj;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry is kept but its target is dropped, so lookups for this position give
            // null.
            WeakReference<Fragment> ref = fragmentRefs.get(position);

            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final int getCount() {
            // The file array is read again on each call; the title and caption arrays are not
            // checked against it.
            return getResources().getStringArray(R.array.Gallery99050_photo_files).length;
        }
    }
}
