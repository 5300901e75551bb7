package com.allator.ui.components;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide's application module. Glide's annotation processor generates GlideApp in this package
 * from it.
 */
@GlideModule
public final class MallGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
