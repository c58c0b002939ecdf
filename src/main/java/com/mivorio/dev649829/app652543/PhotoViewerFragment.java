package com.mivorio.dev649829.app652543;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A page of the viewer: a photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment
{
// ------------------------------ FIELDS ------------------------------

    private String assetPath;
    private String title;
    private String caption;
    private boolean captionVisible;
    private ThumbnailCache thumbnailCache;

    private View captionLayout;

// -------------------------- STATIC METHODS --------------------------

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionVisible, ThumbnailCache thumbnailCache)
    {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.assetPath = assetPath;
        fragment.title = title;
        fragment.caption = caption;
        fragment.captionVisible = captionVisible;
        fragment.thumbnailCache = thumbnailCache;
        return fragment;
    }

// -------------------------- OTHER METHODS --------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView)view.findViewById(R.id.title)).setText(title);
        ((TextView)view.findViewById(R.id.caption)).setText(caption);
        captionLayout = view.findViewById(R.id.captionLayout);
        setCaptionVisible(captionVisible, false);

        // the photo is shown now if it is cached, else once the task has decoded it
        ImageView photo = view.findViewById(R.id.photo);
        photo.setTag(assetPath);
        BitmapDrawable drawable = thumbnailCache.getDrawable(assetPath, new ThumbnailTask(photo, assetPath));
        if(drawable != null)
        {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the title and caption.
     *
     * @param visible Whether they are shown
     * @param isUserRequest Whether the user asked for it, rather than a page change
     */
    public void setCaptionVisible(boolean visible, boolean isUserRequest)
    {
        captionVisible = visible;
        if(captionLayout != null)
        {
            captionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
