/*
 * Builds one full-size, center-cropped image page in code, with no layout file, and loads the
 * picture from the SelpicImageItem argument through ImageLoader. When the arguments or the item
 * are missing, the page shows the default drawable. onDestroyView tags the view with
 * imgview_cancel and drops its bitmap.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.forum.SelpicImageItem;

/**
 * 图片浏览的一页：参数 "imgurl"(SelpicImageItem) 的图片(网址或本地路径)铺满一页，
 * 加载完成前显示默认图
 */
public class ImgShowFragment extends Fragment {

    private ImageView mImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mImageView = new ImageView(getContext());
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Arguments may be absent, so the lookup is guarded; a null item shows the default picture
        // and starts no load.
        SelpicImageItem item = getArguments() != null
                ? (SelpicImageItem) getArguments().getSerializable("imgurl") : null;
        if (item != null) {
            new ImageLoader().displayImage(mImageView, item.path, R.drawable.cs_pub_default_pic);
        } else {
            mImageView.setImageResource(R.drawable.cs_pub_default_pic);
        }
        return mImageView;
    }

    @Override
    public void onDestroyView() {
        // 页面离开屏幕后放掉图片
        if (mImageView != null) {
            // The imgview_cancel tag marks this view for the image loader; RedPacketAdFragment
            // uses the same tag-and-clear pairing when its image goes away.
            mImageView.setTag(R.id.imgview_cancel, true);
            mImageView.setImageBitmap(null);
        }
        super.onDestroyView();
    }
}
