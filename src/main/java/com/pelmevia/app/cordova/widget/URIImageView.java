/*
 * http and https URIs are fetched and decoded on the io scheduler and set on the main thread.
 * Other URIs and null go to ImageView's own handling. mUri decides whether a finished fetch still
 * applies, so only the latest URI's bitmap is ever set. An earlier fetch is not stopped; it runs
 * to the end and its result is dropped.
 */
package com.pelmevia.app.cordova.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * An ImageView that also loads http and https URIs, off the main thread.
 */
public class URIImageView extends ImageView {
    // The last URI asked for, so a late image for an earlier one (a recycled row) is dropped.
    private Uri mUri;

    public URIImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(final Uri uri) {
        // A new or no URI drops the earlier picture at once, so a recycled row does not show it
        // while this one loads, nor when there is none or the fetch fails.
        if (uri == null || !uri.equals(mUri)) {
            setImageDrawable(null);
        }
        mUri = uri;
        // A null URI yields a null scheme, so it takes the super path too.
        String scheme = uri == null ? null : uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            super.setImageURI(uri);
            return;
        }
        Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                InputStream in = new URL(uri.toString()).openStream();
                try {
                    // decodeStream returns null for data it cannot decode; the null check below
                    // then leaves the view empty.
                    return BitmapFactory.decodeStream(in);
                } finally {
                    // The stream is closed even when decoding throws.
                    in.close();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // uri is the one this fetch began for; if another setImageURI has come
                        // since, mUri differs and the bitmap is dropped.
                        if (bitmap != null && uri.equals(mUri))
                            setImageBitmap(bitmap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // A failed fetch leaves the view as it is, empty for a new URI.
                    }
                });
    }
}
