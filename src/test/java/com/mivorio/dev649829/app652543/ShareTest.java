/*
 * Robolectric tests of photo sharing. The viewer's share item is expected to start a chooser that
 * wraps an ACTION_SEND of the current photo as a content URI. That URI points at the provider
 * named in PROVIDER. The provider must stream the same bytes as the app asset at the URI's path,
 * report its type, and answer a query with one OpenableColumns row. A missing asset must fail with
 * its URI, and its row must still be described, with no size.
 */
package com.mivorio.dev649829.app652543;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
    /**
     * Prefix of every provider URI; what follows it is the path of an asset inside the app, which
     * the second test opens directly to compare.
     */
    private static final String PROVIDER = "content://com.mivorio.dev649829.app652543.provider.FileAssetProvider/";
    private static final String PHOTO = "Gallery99050/gallery_652543_649829_99050/photo2.jpg";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @Test
    public void viewerShareItemOffersTheCurrentPhotoThroughTheProvider()
    {
        // The viewer opened at position 1 must share photo2.jpg, so this test also ties that
        // position to PHOTO.
        Gallery99050_Content viewer = GalleryTest.openViewer(1).get();
        shadowOf(viewer).clickMenuItem(R.id.share);

        // The next started intent is the chooser; the actual send intent rides inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(PROVIDER + PHOTO), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void providerServesTheAssetAndDescribesIt() throws Exception
    {
        Uri uri = Uri.parse(PROVIDER + PHOTO);
        byte[] photo;
        // Expected bytes come straight from the APK assets, not through the provider.
        try(InputStream asset = app.getAssets().open(PHOTO))
        {
            photo = asset.readAllBytes();
        }
        // Plain open in read mode; the bytes must match the asset exactly.
        try(AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r"); InputStream served = fd.createInputStream())
        {
            assertArrayEquals(photo, served.readAllBytes());
        }
        try(AssetFileDescriptor fd = resolver.openTypedAssetFileDescriptor(uri, "image/*", null); InputStream served = fd.createInputStream())
        {
            assertArrayEquals(photo, served.readAllBytes());
        }
        assertEquals("image/jpeg", resolver.getType(uri));

        // With a null projection the row must still carry the display name (the URI's last
        // segment), the size in bytes and a mime_type column.
        try(Cursor row = resolver.query(uri, null, null, null, null))
        {
            row.moveToFirst();
            assertEquals("photo2.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
            assertEquals(1, row.getCount());
        }
    }

    @Test
    public void aMissingAssetFailsWithItsUriAndIsDescribedWithoutASize() throws Exception
    {
        // A path under Gallery99050 that no asset backs.
        Uri uri = Uri.parse(PROVIDER + "Gallery99050/missing.jpg");
        try
        {
            resolver.openAssetFileDescriptor(uri, "r");
            // Reached only if the open did not throw.
            fail();
        }
        catch(FileNotFoundException e)
        {
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
        try(Cursor row = resolver.query(uri, null, null, null, null))
        {
            row.moveToFirst();
            // An index of -1 means the SIZE column is left out entirely, while the name is still
            // taken from the last path segment.
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
            assertEquals("missing.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }
}
