// Stand-in for PictureSelector's LocalMedia: one picked image file, with the path of its
// cropped and/or compressed copy.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Serializable here, so the whole result list can travel as one extra, while the real LocalMedia
 * is Parcelable and has setters.
 */
public class LocalMedia implements Serializable {

    private final String path;
    private final String compressPath;
    private final boolean compressed;
    private final boolean cut;

    public LocalMedia(String path, String compressPath, boolean compressed, boolean cut) {
        this.path = path;
        this.compressPath = compressPath;
        this.compressed = compressed;
        this.cut = cut;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public boolean isCut() {
        return cut;
    }
}
