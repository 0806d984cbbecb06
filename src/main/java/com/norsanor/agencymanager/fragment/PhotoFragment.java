/*
 * Shows one image, given as a URL, in a zoomable PhotoView. newInstance stores the URL in the
 * arguments under "url", and the fragment reads it back when created and again when building its
 * view. Glide then loads the image into the view, with the same fallback drawable shown while
 * loading and on error.
 */
package com.norsanor.agencymanager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norsanor.agencymanager.R;

import uk.co.senab.photoview.PhotoView;

public class PhotoFragment extends Fragment {
    private PhotoView mPhotoView;
    private String url;
    public static PhotoFragment newInstance(String content) {
        PhotoFragment f = new PhotoFragment();
        Bundle args = new Bundle();
        args.putString("url", content);
        f.setArguments(args);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url=getArguments().getString("url");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_img,container,false);
        mPhotoView =(PhotoView) view.findViewById(R.id.photoview);
        url  =getArguments().getString("url");
        mPhotoView.setScaleType(ImageView.ScaleType.CENTER);
        mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {//长按监听
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so nothing else reacts to it.
                return true;
            }
        });
        Glide.with(getActivity()).load(url)
                .placeholder(R.drawable.no_good_img)
                .error(R.drawable.no_good_img)
                .fitCenter()
                .into( mPhotoView);
        return view;
    }
}
