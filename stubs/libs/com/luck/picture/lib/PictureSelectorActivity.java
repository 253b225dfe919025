// Stand-in for PictureSelector's gallery screen: lists the image files under the device's
// pictures storage as check boxes, lets the user tick up to the maximum, and returns them as
// LocalMedia (centre-cropped to the aspect ratio when cropping is on). Opened for the camera, it
// answers RESULT_CANCELED, since the camera is a device that is not rebuilt.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PictureSelectorActivity extends Activity {

    static final String EXTRA_CAMERA = "camera";
    static final String EXTRA_MAX = "maxSelectNum";
    static final String EXTRA_SPAN_COUNT = "imageSpanCount";
    static final String EXTRA_SINGLE = "single";
    static final String EXTRA_COMPRESS = "compress";
    static final String EXTRA_CROP = "enableCrop";
    static final String EXTRA_GIF = "isGif";
    static final String EXTRA_ASPECT_X = "aspectRatioX";
    static final String EXTRA_ASPECT_Y = "aspectRatioY";

    private final List<File> images = new ArrayList<>();
    private final List<File> chosen = new ArrayList<>();
    private int max;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getBooleanExtra(EXTRA_CAMERA, false)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        max = intent.getBooleanExtra(EXTRA_SINGLE, false) ? 1 : intent.getIntExtra(EXTRA_MAX, 9);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                intent.getBooleanExtra(EXTRA_GIF, false));
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.lastModified() != b.lastModified() ? (a.lastModified() > b.lastModified() ? -1 : 1)
                        : a.getPath().compareTo(b.getPath());
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        grid.setNumColumns(intent.getIntExtra(EXTRA_SPAN_COUNT, 4));
        grid.setAdapter(new ImageAdapter());
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        okButton = new Button(this);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        root.addView(okButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateOkButton();
    }

    private void collect(File dir, boolean gif) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                collect(file, gif);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".bmp") || (gif && name.endsWith(".gif"))) {
                images.add(file);
            }
        }
    }

    private void updateOkButton() {
        okButton.setText("确定(" + chosen.size() + "/" + max + ")");
        okButton.setEnabled(!chosen.isEmpty());
    }

    private void toggle(File file, CheckBox box) {
        if (!box.isChecked()) {
            chosen.remove(file);
        } else if (max == 1) {
            chosen.clear();
            chosen.add(file);
        } else if (chosen.size() < max) {
            chosen.add(file);
        } else {
            box.setChecked(false);
            Toast.makeText(this, "你最多可以选择" + max + "张图片", Toast.LENGTH_SHORT).show();
        }
        updateOkButton();
    }

    private void finishWithResult() {
        Intent intent = getIntent();
        boolean compress = intent.getBooleanExtra(EXTRA_COMPRESS, false);
        boolean crop = intent.getBooleanExtra(EXTRA_CROP, false);
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (File file : chosen) {
            String cutPath = crop ? crop(file, intent.getIntExtra(EXTRA_ASPECT_X, 0),
                    intent.getIntExtra(EXTRA_ASPECT_Y, 0)) : null;
            String path = cutPath != null ? cutPath : file.getPath();
            // The cropped file can be reached only through compressPath, so it is lost when
            // compress is off, and with compress on that path is the crop or the original
            // unchanged; the real LocalMedia also offers getCutPath, and its compressPath names a
            // copy shrunk by Luban.
            result.add(new LocalMedia(file.getPath(), compress ? path : null, compress, cutPath != null));
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, result));
        finish();
    }

    /** Writes the largest centred part of the image with aspect x:y (whole image if unset) to the cache. */
    private String crop(File file, int x, int y) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(file.getPath(), options);
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        if (x > 0 && y > 0) {
            if ((long) width * y > (long) height * x) {
                width = (int) ((long) height * x / y);
            } else {
                height = (int) ((long) width * y / x);
            }
        }
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, Math.max(1, width), Math.max(1, height));
        try {
            File out = File.createTempFile("cut_", ".jpg", getCacheDir());
            try (OutputStream stream = new FileOutputStream(out)) {
                cut.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            }
            return out.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CheckBox box = convertView != null ? (CheckBox) convertView : new CheckBox(PictureSelectorActivity.this);
            final File file = images.get(position);
            box.setText(file.getName());
            box.setChecked(chosen.contains(file));
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(file, box);
                    if (max == 1) {
                        notifyDataSetChanged();
                    }
                }
            });
            return box;
        }
    }
}
