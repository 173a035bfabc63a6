package com.qualarex.brucezh.nmc.widgets.banner;

import android.content.Context;
import android.widget.ImageView;

/**
 * An ImageLoaderInterface whose pages are plain ImageViews; subclasses give displayImage.
 */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
