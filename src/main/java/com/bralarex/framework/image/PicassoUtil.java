package com.bralarex.framework.image;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 网络图片加载（Picasso）
 */
public class PicassoUtil {

    /**
     * 图片处理方式，none 为原图
     */
    public enum ImageType {
        none
    }

    /**
     * Loads url into view, replacing any earlier request on that view. An empty url cancels the
     * earlier request and shows the placeholder. radius and fit serve other image types; with none
     * they are unused.
     */
    public static void showImage(Context context, String url, int placeholder, int error, ImageView view,
                                 ImageType type, float radius, boolean fit) {
        // A blank url passes null, which Picasso takes as no image. A non-null empty path would
        // make Picasso throw.
        Picasso.with(context).load(url == null || url.trim().length() == 0 ? null : url)
                .placeholder(placeholder).error(error).into(view);
    }
}
