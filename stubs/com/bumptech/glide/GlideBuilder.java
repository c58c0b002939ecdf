// Stand-in for Glide's GlideBuilder: the options that a Glide module sets.
package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

public final class GlideBuilder
{
    public DecodeFormat decodeFormat;
}
