/*
 * Glide decoder that turns a Bitmap decode into a BitmapDrawable resource by delegating to a
 * wrapped Bitmap decoder. handles defers entirely to that decoder. decode takes its
 * Resource<Bitmap> and pairs it with the stored Resources, so decoding work and pooling stay with
 * the wrapped decoder. The decoder and Resources are fixed at construction.
 */
package com.pd.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.util.Preconditions;

import java.io.IOException;

public class BitmapDrawableDecoder<DataType> implements ResourceDecoder<DataType,BitmapDrawable> {
    private final ResourceDecoder<DataType, Bitmap> decoder;
    private final Resources resources;

    /** @deprecated */
    @Deprecated
    public BitmapDrawableDecoder(Resources resources, BitmapPool bitmapPool, ResourceDecoder<DataType, Bitmap> decoder) {
        // The BitmapPool argument is ignored; only resources and decoder are kept.
        this(resources, decoder);
    }

    public BitmapDrawableDecoder(@NonNull Resources resources, @NonNull ResourceDecoder<DataType, Bitmap> decoder) {
        // checkNotNull throws NullPointerException at construction, so a null argument fails here
        // rather than during a later decode.
        this.resources = Preconditions.checkNotNull(resources);
        this.decoder = Preconditions.checkNotNull(decoder);
    }

    public BitmapDrawableDecoder(Context context, ResourceDecoder<DataType, Bitmap> decoder) {
        // The context must be non-null, because its Resources are read immediately.
        this(context.getResources(), decoder);
    }

    @Override
    public boolean handles(@NonNull DataType source, @NonNull Options decodeOptions) throws IOException {
        return this.decoder.handles(source, decodeOptions);
    }

    @Override
    public Resource<BitmapDrawable> decode(@NonNull DataType source, int width, int height, @NonNull Options decodeOptions) throws IOException {
        Resource<Bitmap> bitmapResource = this.decoder.decode(source, width, height, decodeOptions);
        // In Glide, obtain returns null when the wrapped decode returned null, so a failed Bitmap
        // decode is passed on as a failed drawable decode.
        return LazyBitmapDrawableResource.obtain(this.resources, bitmapResource);
    }
}
