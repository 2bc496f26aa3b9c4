/*
 * Opens ShowImageActivity with the grid adapter's full-size and thumbnail URL lists converted to
 * arrays, starting at the clicked position. The adapter's imageUrls must have been set through
 * setImageUrls before the click.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.ShowImageActivity;

class ImageClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    final int position;

    ImageClickListener(ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ShowImageActivity.class);
        intent.putExtra("imageUrls", adapter.imageUrls.toArray(new String[adapter.imageUrls.size()]));
        intent.putExtra("image_position", position);
        intent.putExtra("show_small_img", adapter.thumbUrls.toArray(new String[adapter.thumbUrls.size()]));
        adapter.context.startActivity(intent);
    }
}
