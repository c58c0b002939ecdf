/*
 * Shows the bundled asset photos as a thumbnail grid in a RecyclerView whose cell size comes from
 * the display, and lets the user open a photo, set it as wallpaper, or share it from a long-press
 * context menu. The adapter reads names from a string array and binds each holder through a shared
 * thumbnail cache. A tap opens a content activity with the index position. The context menu puts
 * the position in the item id and the action in the group id. Setting wallpaper needs
 * write-storage permission and keeps the position in selectedPosition until the permission result
 * arrives. It then copies the asset to the public pictures folder, finds or inserts its MediaStore
 * row and offers an attach-data chooser. If no app handles the chooser, it uses a helper fallback
 * or streams the asset into WallpaperManager, and wallpaperPending links that step to the
 * broadcast receiver that lives from onCreate to onDestroy.
 */
package com.mivorio.dev649829.app652543;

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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Activity holding the gallery index; wallpaperEnabled and shareEnabled decide both which
 * context-menu entries are offered and whether their actions run when chosen.
 */
@SuppressWarnings("UnusedDeclaration")
public class Gallery99050 extends MivorioActivity {
    /**
     * Gallery mode, loaded in onCreate when still unset
     */
    int galleryMode = -1;
    private int lastPosition = -1;
    /**
     * True if wallpaper is enabled for this gallery
     */
    private boolean wallpaperEnabled = !AdSettings.isWallpaperDisabled();
    /**
     * True if image sharing is enabled for this gallery
     */
    private boolean shareEnabled = true;
    /**
     * True while a wallpaper set directly from an asset waits for the wallpaper change broadcast
     */
    private boolean wallpaperPending = false;

    /**
     * Listen for wallpaper change broadcasts; set wallpaperPending=false after the toast
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Both are computed in onCreate before the adapter is attached, and every PhotoViewHolder
     * reads thumbnailSize when it is built, so holders get square cells of the computed size.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;

    /**
     * Layout of the index: 0 for a list, 1 for a grid
     */
    private int layoutMode = 1;

    /**
     * Shared by every instance of this activity; used only for the license check.
     */
    private static ActivityHelper helper = new ActivityHelper();

    /**
     * Save an image from assets to wallpapers folder; return URI of the destination file, or null if there is no asset for the position
     *
     * @param setWallpaper true if image is being saved for setting as wallpaper; false if saving to just a normal gallery folder
     */
    private Uri saveImageToGallery(final int position, final boolean setWallpaper) {
        // Stays null when the position has no asset. It is assigned the destination URI before the
        // copy is tried, so the caller gets the planned file URI whether or not the copy succeeds.
        Uri uri = null;
        final String assetPath = getAssetPath(position);

        if (assetPath != "") {
            final Uri assetUri = Uri.parse(assetPath);

            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot: "beach.png" gives ".png"; a name without a dot has none.
                String fileExt = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";

                String fileFullPath = null;

                // For wallpaper the base name is replaced but the asset's extension is kept:
                // "beach.png" becomes "wallpaper.png", or "wallpaper1.png" once uniqueFilePath
                // finds the first name taken. A plain save keeps the asset's own name.
                if (setWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    } else {
                        fileExt = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
                        fileName = "wallpaper";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    fileExt = ".jpg";
                }

                File destFolder;
                // From API 8 the platform's public pictures directory is used; older builds build
                // the same folder by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Gangsta Wallpapers");
                } else {
                    destFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gangsta Wallpapers");
                }

                //noinspection ResultOfMethodCallIgnored
                if (!destFolder.exists()) {
                    destFolder.mkdirs();
                }
                String fullDestPath = destFolder.getAbsolutePath();

                if (fullDestPath != null) {
                    fileFullPath = Gallery99050.uniqueFilePath(fullDestPath, fileName, fileExt);
                }

                Uri fileFullPathUri = null;
                File destFile = null;
                if (fileFullPath != null) {
                    // Parsing and taking getPath strips the file scheme again, leaving the plain
                    // filesystem path that File needs.
                    fileFullPathUri = Uri.parse(fileFullPath);
                    if (fileFullPathUri != null) {
                        destFile = new File(fileFullPathUri.getPath());
                    }
                }
                uri = fileFullPathUri;

                if (destFile != null) {
                    try {
                        // AssetManager.openFd throws an IOException for assets stored compressed
                        // in the package, so such assets end in the catch below instead of being
                        // copied.
                        copyAsset(getResources().getAssets().openFd(assetPath), destFile);
                        // Send broadcast to cause media scanner to pick up the new file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Only the wallpaper path tells the user about a failed copy; a plain save
                        // only logs the stack trace.
                        if (setWallpaper) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }

        return uri;
    }

    /**
     * Indexes the photo_files array with the adapter position; an out-of-range position throws. An
     * empty entry gives "", which every caller treats as "no asset". The thumbnails come from a
     * different array, photo_index_files, indexed by the same position.
     */
    private String getAssetPath(final int position) {
        final Resources resources = getResources();
        final String[] fileNames = resources.getStringArray(R.array.Gallery99050_photo_files);
        final String fileName = fileNames[position];
        return !"".equals(fileName) ? "Gallery99050/gallery_652543_649829_99050/" + fileName : "";
    }


    /**
     * Generate a unique file by adding a number at the end of the filename until it's unique, if necessary.
     *
     * @param fullDestPath full path for the destination file (probably in downloads dir).
     * @param fileName     file name WITHOUT the file extension.
     * @param fileExt      file extension for the file name.
     * @return unique file URI string (an incremented number is appended to the file name if a file
     * with that name already exists; otherwise the name is unchanged)
     */
    private static String uniqueFilePath(final String fullDestPath, final String fileName, final String fileExt) {
        String finalName = fileName + fileExt;
        int dupeNameCounter = 0;

        File destFile = new File(fullDestPath, finalName);
        while (destFile.exists()) {
            dupeNameCounter++;
            finalName = fileName + dupeNameCounter + fileExt;
            destFile = new File(fullDestPath, finalName);
        }
        return "file://" + fullDestPath + File.separator + finalName;
    }

    /**
     * Copy an asset to the destination file
     */
    private static void copyAsset(final AssetFileDescriptor srcAssetFd, final File destFile) throws IOException {

        // Both streams are declared outside the try so the finally block can close whichever ones
        // were opened before a failure.
        BufferedInputStream inStream = null;
        BufferedOutputStream outStream = null;

        try {
            // Copies in 8 KB chunks; the buffered wrappers add their own buffering on top.
            byte[] buffer = new byte[8192];
            int length;

            inStream = new BufferedInputStream(srcAssetFd.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(destFile));

            // read returns -1 only at end of stream; a short read writes just the length bytes
            // actually filled.
            while ((length = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Set wallpaper from photo at photoPosition (position of photo relative to all photos in gallery, not just current screen's PhotoView position).
     */
    private void setWallpaper(final int photoPosition) {
        // Stays null unless the saved file is found in or inserted into MediaStore; only then is
        // the chooser offered.
        Uri galleryUri = null;

        if (wallpaperEnabled) {
            InputStream assetStream = null;
            //noinspection ConstantConditions,ConstantConditions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isSupported()) {
                if (wallpaperEnabled) {
                    final String assetPath = getAssetPath(photoPosition);
                    if (assetPath != "") {
                        // wallpaperEnabled is true inside this branch, so the copy is saved under
                        // the "wallpaper" name with the asset's extension.
                        Uri fileUri = saveImageToGallery(photoPosition, wallpaperEnabled);
                        File photoFile = new File(fileUri.getPath());

                        String path = photoFile.getAbsolutePath();
                        // Looks up an existing MediaStore row whose DATA column equals the copied
                        // file's absolute path, so a file already indexed is reused rather than
                        // inserted twice.
                        Cursor imageCursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{path}, null);

                        if (imageCursor != null && imageCursor.moveToFirst()) {
                            int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            galleryUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                        } else if (photoFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, path);
                            galleryUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (imageCursor != null) {
                            imageCursor.close();
                        }

                        // ACTION_ATTACH_DATA with an image content URI lets the user pick an app
                        // to use the picture, for example as wallpaper. The chooser is started
                        // with FLAG_ACTIVITY_NEW_TASK.
                        if (galleryUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(galleryUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            Intent attachIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            attachIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(attachIntent);
                            } catch (ActivityNotFoundException ex) {
                                // Reached only when no activity handles the chooser. A helper
                                // fallback, if present, takes precedence over setting the stream
                                // directly.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    try {
                                        //noinspection ConstantConditions,ConstantConditions
                                        if (assetPath != "") {
                                            try {
                                                // Set before setStream so that the wallpaper-changed
                                                // broadcast caused by this call finds it true and
                                                // shows the success toast. It is reset on failure so
                                                // a later, unrelated change stays silent.
                                                wallpaperPending = true;
                                                assetStream = getResources().getAssets().open(assetPath);
                                                WallpaperManager.getInstance(this).setStream(assetStream);
                                            } catch (IOException ex2) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            } finally {
                                                if (assetStream != null) {
                                                    try {
                                                        assetStream.close();
                                                    } catch (IOException ignored) {
                                                    }
                                                }
                                            }
                                        }
                                    } catch (NullPointerException e1) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Direct path for older platforms without helper support; no gallery copy or
                // MediaStore row is made, and the flag/toast pairing works as in the fallback
                // above.
                final String assetPath = getAssetPath(photoPosition);
                //noinspection ConstantConditions
                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        assetStream = getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(assetStream);
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    } finally {
                        if (assetStream != null) {
                            try {
                                assetStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Supplies the base activity with the class-name list read from the activity_000_classes
     * resource array.
     */
    @Override
    public final String[] getActivityClassNames() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isLicensed() {
        // Delegates to the shared helper with the literal "none".
        return Gallery99050.helper.isLicensed(this, "none");
    }

    @Override
    protected final boolean isBannerAdEnabled() {
        // Tells the base activity not to use a banner ad for this screen.
        return false;
    }

    @Override
    protected final void applyContentView() {
        // The index layout; after initContentView, onCreate looks up R.id.recycler and
        // R.id.contentAdLayout in it.
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * Set to 2 just before a permission request; onRequestPermissionsResult acts only on code 2.
     */
    int permissionRequestCode;

    PhotoGridAdapter adapter;
    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for the whole lifetime of the activity, including while paused, and
        // unregistered in onDestroy, so a setStream result is seen even if the activity is not in
        // front.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperChangeReceiver, intentFilter);

        // -1 means "not yet set", so a value already assigned before onCreate is kept.
        if (galleryMode == -1) galleryMode = AppConfig.getGalleryMode(this);

        this.initContentView();

        // Get a RecyclerView from the layout
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Compute thumbnail size and column count from the display
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Example at 1080x1920: min(360, 640) = 360, 1080/360 = 3 columns, no remainder, so
            // cells stay 360. At 1920x1080: min(640, 360) = 360, 1920/360 = 5, but 5 < 5.33 so
            // columns become 6 and cells 1920/6 = 320. Columns are rounded up and the cell is
            // shrunk to fill the width.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = (display.getWidth() / thumbnailSize);
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                ++columnCount;
            }

            thumbnailSize = display.getWidth() / columnCount;

            // Item views all have the computed fixed size, so the RecyclerView's own size does not
            // depend on adapter contents.
            recyclerView.setHasFixedSize(true);

            // Set a layout manager
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            // Set an adapter that knows what set to display
            adapter = new PhotoGridAdapter(this);
            // Spacing between cells is added only in grid mode.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new SpacingDecoration(this));
            }

            recyclerView.setAdapter(adapter);

        }

        /* Show ads */
        AdBanner.show(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs the registration in onCreate; unregistering a receiver that was never registered
        // would throw.
        this.unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        boolean handled = true;
        // The item id carries the adapter position and the group id the action (1 wallpaper, 3
        // share), as added in onCreateContextMenu. NO_POSITION means the holder was unbound, so
        // the item goes to super.
        final int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            //noinspection ConstantConditions
            switch (item.getGroupId()) {
                case 1:  // set wallpaper
                    if (wallpaperEnabled) {
                        // The request code and the position are stored before asking, because the
                        // permission result arrives later in a separate callback that has no item
                        // to read them from.
                        permissionRequestCode = 2;
                        selectedPosition = position;

                        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When Android suggests a rationale, a dialog explains it first; only
                            // OK sends the request, and Cancel leaves the stored position unused.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                final String message = getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(final DialogInterface dialog, final int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery99050.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();

                            } else {
                                // Uses the literal 2, the same value just stored in
                                // permissionRequestCode, so both request paths end in the same
                                // result case.
                                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // Permission already granted: the wallpaper is set at once without
                            // going through the result callback.
                            setWallpaper(position);
                        }
                    }
                    break;
                // onCreateContextMenu never adds group 2; if such an item arrives it is reported
                // handled with no action.
                case 2:
                    break;
                case 3:  // share image
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            // The type is always image/jpeg, whatever the asset's extension. The
                            // stream is a content URI made of the provider authority with the
                            // asset path appended, so the receiving app reads from that provider
                            // and no file is saved first.
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            final String assetPath = getAssetPath(position);
                            if (assetPath != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.mivorio.dev649829.app652543.provider.FileAssetProvider/"
                                                + assetPath));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                // An empty asset entry means nothing is started.
                                shareIntent = null;
                            }
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    /**
     * Position selected for the wallpaper, kept while permission to save the image to the file system is requested.
     */
    private int selectedPosition;

    /**
     * Callback for the result from requesting permissions. This method is invoked for every call on {@link ActivityCompat#requestPermissions(android.app.Activity, String[], int)}.
     * <p/>
     * <strong>Note:</strong> It is possible that the permissions request interaction with the user is interrupted. In this case you will receive empty permissions
     * and results arrays which should be treated as a cancellation.
     * </p>
     *
     * @param requestCode  The request code passed in {@link ActivityCompat#requestPermissions(android.app.Activity, String[], int)}.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions which is either {@link android.content.pm.PackageManager#PERMISSION_GRANTED} or
     *                     {@link android.content.pm.PackageManager#PERMISSION_DENIED}. Never null.
     * @see ActivityCompat#requestPermissions(android.app.Activity, String[], int)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2 is handled here; empty result arrays from an interrupted request, or a
        // denial, leave the wallpaper unset with no message.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position stored when the menu item was chosen, since the callback
                    // carries none.
                    setWallpaper(selectedPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The item count and the thumbnail paths come from photo_index_files, while the menu actions
     * use photo_files through getAssetPath; both are indexed by the same position.
     */
    public final class PhotoGridAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private Context context;

        /**
         * Cache to hold thumbnails
         */
        private ThumbnailCache imageLoader = null;

        /**
         * These initialisers run when the adapter is built, reading the array once from the
         * enclosing activity's resources.
         */
        int resourceId = R.array.Gallery99050_photo_index_files;
        Resources res = Gallery99050.this.getResources();
        String[] imageFileNames = res.getStringArray(resourceId);

        public PhotoGridAdapter(Context ctx) {
            context = ctx;
            this.inflater = LayoutInflater.from(ctx);
            this.imageLoader = ThumbnailCache.getInstance(ctx);
        }

        @Override
        public final int getItemCount() {
            return this.imageFileNames.length;
        }

        /**
         * Replace the contents of a view.
         */
        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {


            // The view's tag holds the asset path while the thumbnail may still be loading, and is
            // cleared only when the cache returns a drawable at once. Otherwise the ThumbnailTask
            // made for this view and path goes to the cache.
            final PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder != null) {
                if (holder.thumbnail != null) {

                    final String fileName = "Gallery99050/gallery_652543_649829_99050/" + imageFileNames[position];
                    final ThumbnailTask task = new ThumbnailTask(holder.thumbnail, fileName);
                    holder.thumbnail.setTag(fileName);
                    final BitmapDrawable decodeDrawable = imageLoader.getDrawable(fileName, task);
                    if (decodeDrawable != null) {
                        holder.thumbnail.setImageDrawable(decodeDrawable);
                        if (holder.thumbnail != null) holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is inflated from the parent's context without attaching, as RecyclerView
            // requires.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(v);
        }

        /**
         * Provide a reference to the views for each data item.
         * <p/>
         * Complex data items may need more than one view per item, and
         * you provide access to all the views for a data item in a view holder.
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            /**
             * Clicks are always handled. The context menu is attached only when at least one of
             * wallpaper or share is enabled, and the thumbnail is given a square
             * thumbnailSize-by-thumbnailSize layout.
             */
            public PhotoViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            thumbnailSize, thumbnailSize);

                    // Size the thumbnail
                    thumbnail.setLayoutParams(layoutParams);

                }
            }

            /**
             * Click handler for thumbnails; go to activity for swipe list
             */
            @Override
            public final void onClick(final View v) {
                // getAdapterPosition can return NO_POSITION (-1) during a layout change; that
                // value is passed on unchanged as index_position. If the content class cannot be
                // loaded by name, the click does nothing.
                final int position = getAdapterPosition();
                try {
                    Class clazz = Class.forName("com.mivorio.dev649829.app652543.Gallery99050_Content");
                    Intent contentIntent = new Intent(Gallery99050.this, clazz);
                    contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    contentIntent.putExtra("index_position", position);
                    ContentLauncher.launch(Gallery99050.this, contentIntent);
                } catch (ClassNotFoundException e) {}
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // Context menu items
                final int position = getAdapterPosition();
                // Each entry carries the adapter position as its item id and the action as its
                // group id (1 wallpaper, 3 share), which onContextItemSelected decodes.
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
            }
        }
    }

    /**
     * Shows the success toast only while wallpaperPending is set, so wallpaper changes from other
     * apps or from the chooser path, which never sets the flag, pass silently.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
