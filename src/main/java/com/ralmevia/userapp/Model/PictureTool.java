package com.ralmevia.userapp.Model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows a stored picture on the add/edit forms.
 */
public class PictureTool {

    /**
     * Downloads the picture at url on a background thread. Only if that succeeds is it shown in
     * picture and the placeholder hidden; a bad URL or a network error leaves the form as laid out.
     */
    public static void showFromUrl(final String url, final View placeholder, final ImageView picture) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openConnection().getInputStream();
                    final Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    picture.post(new Runnable() {
                        @Override
                        public void run() {
                            placeholder.setVisibility(View.GONE);
                            picture.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
