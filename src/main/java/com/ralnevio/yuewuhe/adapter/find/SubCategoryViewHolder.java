/*
 * Caches a subcategory cell's name view and its right and bottom divider views.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.view.View;
import android.widget.TextView;

class SubCategoryViewHolder {
    TextView nameView;
    View rightDivider;
    View bottomDivider;
}
