package com.fentafen.commonbusiness.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fentafen.commonbusiness.global.Global;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Image loading around the screens' life: pauses and resumes the loads (e.g. while a list flings),
 * frees the memory cache when the last screen closes, and loads blurred backgrounds.
 */
public class OseaImageLoader {

    private static final OseaImageLoader INSTANCE = new OseaImageLoader();

    private int liveActivities;

    public static OseaImageLoader getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return Global.getGlobalContext();
    }

    public void pause() {
        Glide.with(context()).pauseRequests();
    }

    public void resume() {
        Glide.with(context()).resumeRequests();
    }

    public void onActivityCreate(Activity activity) {
        liveActivities++;
    }

    public void onActivityOnDestroy(Activity activity) {
        liveActivities--;
        if (liveActivities <= 0) {
            liveActivities = 0;
            Glide.get(context()).clearMemory();
        }
    }

    /** Loads the image, blurs it (scaled down to an eighth and back) and shows it in the view. */
    public static Disposable loadImageWithBlur(final String url, final ImageView imageView) {
        final Context context = imageView.getContext().getApplicationContext();
        return Flowable.fromCallable(() -> {
            Bitmap source = Glide.with(context).asBitmap().load(url).submit().get();
            int w = Math.max(1, source.getWidth() / 8);
            int h = Math.max(1, source.getHeight() / 8);
            Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
            return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        imageView.setImageBitmap(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // the view keeps its background
                    }
                });
    }
}
