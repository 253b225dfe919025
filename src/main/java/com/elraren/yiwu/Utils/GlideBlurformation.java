/*
 * Fixes the blur radius and the sampling of the library's BlurTransformation, so callers pass only
 * a context.
 */
package com.elraren.yiwu.Utils;

import android.content.Context;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Glide transformation that blurs the picture: scaled down 8 times, then box-blurred (radius 5).
 */
public class GlideBlurformation extends BlurTransformation {

    public GlideBlurformation(Context context) {
        super(context, 5, 8);
    }
}
