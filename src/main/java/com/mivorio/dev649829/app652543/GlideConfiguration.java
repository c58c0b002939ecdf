package com.mivorio.dev649829.app652543;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void a(GlideBuilder builder) {
        // Glide decodes bitmaps as ARGB_8888, four bytes per pixel, favouring colour quality over
        // memory.
        builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    }
}
