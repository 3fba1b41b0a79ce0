/*
 * Tags the view with its URL before the background fetch, then checks that tag again on the view's
 * thread before setting the bitmap, so a reused view shows only the image it was last asked for.
 * The optional transform runs on the background thread, on the decoded bitmap.
 */
package com.bridalio.classicradio.ypylibs.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import unnamed.CircleTransform;
import unnamed.DebugLog;
import unnamed.TaskExecutors;

// Shows the placeholder, then the image that the URL holds, loaded off the main thread.
public class GlideImageLoader {

    public static void displayImage(Context context, ImageView imageView, String url, int placeholder) {
        // This is the five-argument form with no transform.
        displayImage(context, imageView, url, null, placeholder);
    }

    public static void displayImage(Context context, ImageView imageView, String url, CircleTransform transform, int placeholder) {
        imageView.setImageResource(placeholder);
        imageView.setTag(url);
        TaskExecutors.getInstance().background().execute(() -> {
            try (InputStream input = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                // A stream that does not decode gives null. That skips the transform and leaves
                // the placeholder showing.
                Bitmap image = bitmap != null && transform != null ? transform.transform(bitmap) : bitmap;
                // a later call for another URL wins
                imageView.post(() -> {
                    if (image != null && url.equals(imageView.getTag())) {
                        imageView.setImageBitmap(image);
                    }
                });
            } catch (Exception e) {
                // Any failure, from a malformed URL to a network error, is only logged, so the
                // placeholder stays.
                DebugLog.d("image " + url + ": " + e);
            }
        });
    }
}
