package com.mivorio.dev649829.app652543;

/**
 * The attributes of the app's own views.
 */
public final class ViewAttributes
{
    public static final class Styleable
    {
        /**
         * 0 = ratio flags, 1 = target view id, 2 = width ratio, 3 = height ratio, in the order of attrs.xml
         */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
