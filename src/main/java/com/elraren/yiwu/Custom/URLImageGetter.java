/*
 * Supplies images for Html-rendered text: each getDrawable call returns a URLDrawable placeholder
 * sized about 1.2 times the TextView's text size and starts an AsyncTask that downloads the URL
 * off the main thread. When the download decodes, onPostExecute swaps the image into the
 * placeholder and asks the TextView to lay out again; any failure leaves the placeholder showing.
 */
package com.elraren.yiwu.Custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import java.net.URL;

public class URLImageGetter implements Html.ImageGetter {
    Context context;
    TextView textView;
    int size;

    public URLImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
        float textSize = textView.getTextSize();
        double i = 1.2;
        double j = textSize * i;
        // Example: 40 px text gives 48.0, truncated to a 48 px square.
        size=new Double(j).intValue();
    }


    @Override
    public Drawable getDrawable(String url) {

        URLDrawable urlDrawable = new URLDrawable(context,size,size);
        ImageGetterAsyncTask getterTask = new ImageGetterAsyncTask(urlDrawable);
        // Each image gets its own task, and the placeholder is returned before the download
        // finishes.
        getterTask.execute(url);
        return urlDrawable;
    }

    public Rect getDefaultImageBounds(Context context) {
        return new Rect(0, 0, size, size);
    }
    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
        URLDrawable urlDrawable;

        public ImageGetterAsyncTask(URLDrawable d) {
            this.urlDrawable = d;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            String source = params[0];
            return fetchDrawable(source);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            if (result != null) {
                // Only the inner image is replaced; the placeholder's own bounds stay size by
                // size.
                urlDrawable.drawable = result;
                URLImageGetter.this.textView.requestLayout();
            }

        }

        public Drawable fetchDrawable(String urlString) {
            Drawable drawable;
            try {
                drawable = Drawable.createFromStream(new URL(urlString).openStream(), "");
            } catch (Exception e) {
                // Any URL, network or stream error yields null, keeping the placeholder.
                return null;
            }
            // 内容无法解码为图片
            if (drawable == null) {
                return null;
            }
            // Fits the image into the size box keeping its aspect ratio without enlarging it: the
            // divisor is the larger ratio, at least 1. Example: box 48, a 96x48 image gives ratios
            // 2 and 1, so bounds 48x24; a 20x10 image keeps 20x10.
            Rect rect = getDefaultImageBounds(context);
            int imgWidth = rect.width();
            int imgHeight = rect.height();

            double widthRatio = (double) drawable.getIntrinsicWidth() / imgWidth;
            double heightRatio = (double) drawable.getIntrinsicHeight() / imgHeight;

            if (widthRatio > heightRatio)
                heightRatio = widthRatio;
            if (heightRatio < 1)
                heightRatio = 1.0;
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() / heightRatio), (int) (drawable
                    .getIntrinsicHeight() / heightRatio));
            return drawable;
        }
    }
}
