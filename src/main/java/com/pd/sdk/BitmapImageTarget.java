/*
 * Glide target that shows a loaded Bitmap in the wrapped ImageView: Glide calls setResource with
 * the decoded bitmap, which sets it on the view directly.
 */
package com.pd.sdk;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * bitmap图片显示
 */
 public class BitmapImageTarget extends ImageViewTarget<Bitmap>{
		public BitmapImageTarget(ImageView view) {
			super(view);
		}
		@Deprecated
		public BitmapImageTarget(ImageView view, boolean isDefaultImageView) {
			super(view,isDefaultImageView);
		}
		/**
		 * 显示bitmap图片
		 */
		@Override
		public void setResource(Bitmap bitmap){
			view.setImageBitmap(bitmap);
		}
	}
