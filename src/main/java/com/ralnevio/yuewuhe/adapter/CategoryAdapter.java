/*
 * Grid adapter for yellow-page categories that fills each cell with a title and a remote picture.
 * Callers may set an icon size and a cell size before the grid draws. Both default to zero, which
 * leaves the inflated layout sizes in place. BaseListAdapter supplies the view holder and the
 * fast-scroll flag passed into convert.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.adapter.BaseListAdapter;
import com.ralnevio.yuewuhe.core.adapter.ViewHolder;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.home.AppYellowPageCategoryEntity;

import java.util.List;

public class CategoryAdapter extends BaseListAdapter<AppYellowPageCategoryEntity> {

    /**
     * Width and height in pixels given to the icon; zero keeps the icon's layout size.
     */
    private int iconSize;
    private int layoutSize;
    private boolean showLines;
    private final ImageLoader imageLoader=new ImageLoader();

    public CategoryAdapter(AbsListView absListView, List<AppYellowPageCategoryEntity> list) {
        super(absListView, list, R.layout.csl_yellowpage_category_gv_item);
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    /**
     * The two values only take effect together: a positive size with showLines true.
     */
    public void setLayoutSize(int layoutSize, boolean showLines) {
        this.layoutSize = layoutSize;
        this.showLines = showLines;
    }

    @Override
    public void convert(ViewHolder holder, AppYellowPageCategoryEntity data, boolean isFastScroll) {
        ImageView img=holder.getView(R.id.category_gv_img);
        TextView tv=holder.getView(R.id.category_gv_name_tv);
        RelativeLayout layout=holder.getView(R.id.parent_view);
        View rightL = holder.getView(R.id.right_line_view);
        View bottomL = holder.getView(R.id.bottom_line_view);
        if (iconSize > 0) {
            img.getLayoutParams().width = iconSize;
            img.getLayoutParams().height = iconSize;
        }
        // With both conditions met, the cell becomes a square of layoutSize pixels and its right
        // and bottom divider views are shown.
        if (layoutSize > 0 && showLines) {
            layout.getLayoutParams().width = layoutSize;
            layout.getLayoutParams().height = layoutSize;
            bottomL.setVisibility(View.VISIBLE);
            rightL.setVisibility(View.VISIBLE);

        }
        tv.setText(data.title);
        if(isFastScroll)
            imageLoader.display(img, data.picture, R.drawable.cs_pub_default_pic);
        else
            imageLoader.displayFast(img, data.picture, R.drawable.cs_pub_default_pic);

    }
}
