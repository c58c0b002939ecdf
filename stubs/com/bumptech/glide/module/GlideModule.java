// Stand-in for Glide's GlideModule: a module, named in the manifest, that sets Glide's options.
package com.bumptech.glide.module;

import com.bumptech.glide.GlideBuilder;

public interface GlideModule
{
    /** Sets the options of the builder. */
    void a(GlideBuilder builder);
}
