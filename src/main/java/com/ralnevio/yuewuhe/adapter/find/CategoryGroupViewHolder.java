/*
 * Holds the icon and name views of one expandable category group row, cached in the row's tag.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryGroupViewHolder {
    ImageView iconView;
    TextView nameView;
}
