// Stand-in for PictureSelector's Luban image compressor: images are not shrunk, get() hands back
// the files it was given.
package com.luck.picture.lib.compress;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    private final List<File> files = new ArrayList<>();

    private Luban() {
    }

    public static Luban with(Context context) {
        return new Luban();
    }

    public Luban load(String path) {
        files.add(new File(path));
        return this;
    }

    /**
     * Never throws here, though the throws clause says it may, while the real get() can fail with
     * IOException as it writes its copies.
     */
    public List<File> get() throws IOException {
        return new ArrayList<>(files);
    }
}
