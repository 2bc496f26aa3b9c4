/*
 * Fills recruit grid cells with each job's image, title and company, looking up child views
 * through ViewHolderUtils and sizing the image only when a cell is first inflated.
 */
package com.ralnevio.yuewuhe.activity.recruit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.recruit.RecruitBean;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

/**
 * 首页招聘模块的网格：图片(方格，大小由 ImageSize 给出)、职位和公司
 */
public class RecruitGridAdapter extends BaseAdapter {

    private Context context;
    private List<RecruitBean> jobs;
    private ImageSize imageSize;
    private ImageLoader imageLoader = new ImageLoader();

    public RecruitGridAdapter(Context context, List<RecruitBean> jobs, ImageSize imageSize) {
        this.context = context;
        this.jobs = jobs;
        this.imageSize = imageSize;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return jobs == null ? 0 : jobs.size();
    }

    @Override
    public Object getItem(int position) {
        return jobs == null ? null : jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Sizing runs only for new cells: recycled views keep the layout params set here, so each
        // cell is sized once. Without an ImageSize the layout's own image size stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_recruit_griditem, parent, false);
            if (imageSize != null) {
                ImageView image = ViewHolderUtils.findCachedView(convertView, R.id.recruit_grid_img);
                image.getLayoutParams().width = imageSize.getWidth();
                image.getLayoutParams().height = imageSize.getHeight();
            }
        }
        ImageView imageView = ViewHolderUtils.findCachedView(convertView, R.id.recruit_grid_img);
        TextView titleView = ViewHolderUtils.findCachedView(convertView, R.id.recruit_grid_title);
        TextView companyView = ViewHolderUtils.findCachedView(convertView, R.id.recruit_grid_company);
        // Reads jobs directly and depends on getCount having returned 0 for a null list, so it is
        // never called in that case.
        RecruitBean job = jobs.get(position);
        titleView.setText(job.getTitle());
        companyView.setText(job.getCompany());
        imageLoader.displayImage(imageView, job.getImage(), R.drawable.cs_pub_default_pic);
        return convertView;
    }
}
