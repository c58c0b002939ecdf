package com.mivorio.dev649829.app652543;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A content provider giving read access to the app's asset files.
 */
public class FileAssetProvider extends ContentProvider
{
// ------------------------------ FIELDS ------------------------------

    private AssetManager assets;


// -------------------------- STATIC METHODS --------------------------

    /**
     * Constructs a standard error message for failed file accesses
     *
     * @param uri The uri of the file which could not be accessed
     * @return The error message to use
     */
    private static String buildErrorMessage(Uri uri)
    {
        // Relies on MivorioApplication having set its static resources.
        return MivorioApplication.getAppResources().getString(R.string.unable_to_open_file, uri);
    }


// -------------------------- OTHER METHODS --------------------------

    /**
     * Stub implementation to satisfy the ContentProvider base class. Always returns 0 as asset files cannot be deleted.
     *
     * @param uri The uri to delete from
     * @param where The where clause to filter on
     * @param selectionArgs The selection arguments for the where clause
     * @return 0 which is the number of items deleted, for assets.
     */
    @Override
    public int delete(Uri uri, String where, String[] selectionArgs)
    {
        return 0;
    }

    /**
     * Every uri is reported as image/jpeg, whatever the asset is.
     */
    @Override
    public String getType(Uri uri)
    {
        // return default mime type.
        return "image/jpeg";
    }

    /**
     * Stub implementation to satisfy the ContentProvider base class. Always returns null as asset files cannot be
     * inserted.
     *
     * @param uri The uri to insert into
     * @param values The values to insert
     * @return null, as this is a read only operation
     */
    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public boolean onCreate()
    {
        // The AssetManager is cached here for all later opens; returning true reports that the
        // provider loaded.
        assets = getContext().getAssets();
        return true;
    }

    /**
     * Opens an asset file
     *
     * @param uri The URI of the file to open.
     * @param mode The open mode for the file.
     * @return The file descriptor for reading the asset.
     */
    @SuppressWarnings ("RefusedBequest")
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
    {
        // The leading slash is dropped so the path is relative to the assets root. Example: path
        // /images/a.jpg opens asset images/a.jpg.
        String filename = uri.getPath().substring(1);
        if(filename != null)
        {
            try
            {
                // openFd works only for assets stored uncompressed in the APK; compressed ones
                // fail with an IOException.
                return assets.openFd(filename);
            }
            catch(IOException e)
            {
                // Every IOException is reported as FileNotFoundException, the only checked
                // exception this method declares.
                throw new FileNotFoundException(buildErrorMessage(uri));
            }
        }
        else
        {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    /**
     * Stub method to satisfy the ContentProvider interface. Always returns null.
     *
     * @param uri The URI of the file to open.
     * @param mode The access mode for the file.
     * @return null, as this is a read only operation
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        return null;
    }

    /**
     * Opens an asset file
     *
     * @param uri The URI of the file to open.
     * @param mode The open mode for the file.
     * @param opts The option overrides for the opening of the file.
     * @return The file descriptor for reading the asset.
     */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mode, Bundle opts) throws FileNotFoundException
    {
        // Same lookup as openAssetFile; mode and opts do not change the result.
        String filename = uri.getPath().substring(1);
        if(filename != null)
        {
            try
            {
                return assets.openFd(filename);
            }
            catch(IOException e)
            {
                throw new FileNotFoundException(buildErrorMessage(uri));
            }
        }
        else
        {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    /**
     * Returns a cursor describing the requested asset file: its name, its size when known, its mime type and its data
     * path.
     *
     * @param uri The URI of the asset file.
     * @param projection The field names of the columns to be returned in the cursor.
     * @param where The WHERE clause for filtering the data, replacement values given by selectionArgs
     * @param whereArgs The replacement values for the WHERE clause replacements.
     * @param sortOrder The order in which to sort the selected columns of resultant data.
     */
    @SuppressWarnings ("resource")
    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder)
    {
        String filename = uri.getPath().substring(1);
        // A size of 0 doubles as unknown, so an empty asset and a missing one both leave out the
        // SIZE column.
        long fileSize = 0;
        if(filename != null)
        {
            try
            {
                AssetFileDescriptor fd = assets.openFd(filename);
                if(fd != null)
                {
                    fileSize = fd.getLength();

                    // close file
                    fd.close();
                }
            }
            catch(IOException e)
            {
                // file doesn't exists
            }
        }
        // Columns and row values must stay in the same order: three columns without the size, four
        // with it.
        String[] FILE_PROJECTION = (fileSize == 0 ? new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.Video.Media.DATA} : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.Video.Media.DATA});
        // Projection, where clause and sort order are ignored; the cursor always holds exactly one
        // row.
        MatrixCursor cursor = new MatrixCursor(FILE_PROJECTION);
        if(fileSize == 0)
        {
            // file doesn't exist
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        }
        else
        {
            // add the file
            cursor.addRow(new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    /**
     * Stub implementation to satisfy the ContentProvider base class. Always returns 0 as asset files cannot be edited.
     *
     * @param uri The uri to update
     * @param values The values to update the data with
     * @param where The where clause to filter on
     * @param selectionArgs The selection arguments for the where clause
     * @return 0 which is the number of items changed, for assets.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs)
    {
        return 0;
    }
}
