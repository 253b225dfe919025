// Stand-in for the banner library's ImageLoader (com.youth.banner.loader): the caller loads each
// banner image into the ImageView the banner made for it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * There is no createImageView hook as in the real loader, so Banner always builds a plain
 * ImageView for each page.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
