package com.pd.sdk;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * bitmap图片显示
 */
 public class BitmapImageTarget extends ImageViewTarget<Bitmap>{
		public BitmapImageTarget(ImageView obj) {
			super(obj);
		}
		@Deprecated
		public BitmapImageTarget(ImageView obj, boolean isDefaultImageView) {
			super(obj,isDefaultImageView);
		}
		/**
		 * 显示bitmap图片
		 */
		@Override
		public void setResource(Bitmap bitmap){
			view.setImageBitmap(bitmap);
		}
	}
