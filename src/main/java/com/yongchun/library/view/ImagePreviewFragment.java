/*
 * Builds one page of the preview pager: the path travels in the fragment's arguments, and
 * onCreateView decodes that file into a fitted ImageView that forwards taps to the host.
 */
package com.yongchun.library.view;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * 单张图片预览: shows the image file at "path"; a tap toggles the preview screen's bars.
 */
public class ImagePreviewFragment extends Fragment {

    /**
     * Keeping the path in the arguments Bundle, not a field, lets the fragment manager restore it
     * when it re-creates the fragment.
     */
    public static ImagePreviewFragment newInstance(String path) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // decodeFile gives null for a file it cannot read or decode, which leaves the page empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getArguments().getString("path")));
        // The host must be an ImagePreviewActivity; any other host makes a tap throw
        // ClassCastException.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ImagePreviewActivity) getActivity()).toggleBars();
            }
        });
        return imageView;
    }
}
