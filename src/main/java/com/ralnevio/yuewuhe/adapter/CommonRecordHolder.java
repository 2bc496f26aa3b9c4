/*
 * Groups the views of one record row, including pictures, name, counts and badge images, as plain
 * package-visible fields.
 */
package com.ralnevio.yuewuhe.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CommonRecordHolder {
    ImageView headImage;
    TextView shopName;
    TextView needNumber;
    TextView parNumber;
    ImageView levelImage;
    ImageView motrolImage;
    ImageView iconImage;
    ImageView medalImage;
    TextView lookNumber;
}
