// Stand-in for Glide's DecodeFormat: the pixel format that bitmaps are decoded in.
package com.bumptech.glide.load;

public enum DecodeFormat
{
    PREFER_ARGB_8888
}
