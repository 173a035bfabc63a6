package com.qualarex.brucezh.nmc.widgets.banner;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * Implementations must be Serializable. The view type returned by createImageView is the type
 * later passed to displayImage.
 */
public interface ImageLoaderInterface<T extends View> extends Serializable {

    /**
     * 显示图片的方法，需要自行实现
     * @param context context
     * @param path url or file or resourceId or ...
     * @param imageView imageView
     */
    void displayImage(Context context, Object path, T imageView);

    /**
     * 创建自己的图片组件，可以是ImageView，也可以是其他的带图片显示功能的组件
     * 比如 Fresco 库中的SimpleDraweeView
     * @param context context
     * @return t
     */
    T createImageView(Context context);
}
