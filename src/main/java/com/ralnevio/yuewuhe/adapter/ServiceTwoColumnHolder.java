/*
 * Binds a two-column service section of at most four entries that uses a list-style adapter. The
 * title follows the configured account, and the leading services from the home result fill a list
 * shared with the click listener. The "more" button shows only when entries were left out.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.data.AppHomeTemplatesEntity;
import com.ralnevio.yuewuhe.data.home.AppServiceEntity;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一排2个
 *
 */
class ServiceTwoColumnHolder extends RecyclerView.ViewHolder {

    /**
     * Four entries give two rows of two. A longer source keeps only its first four, and the more
     * button is shown.
     */
    private int maxCount = 4;
    private View moreBtn;
    private TextView titleView;
    GridView gridView;
    ServiceListAdapter adapter;

    List<AppServiceEntity> services;
    final HomeTemplateAdapter homeAdapter;

	public ServiceTwoColumnHolder(final HomeTemplateAdapter homeAdapter,final Context context, AppHomeTemplatesEntity entity, View itemView) {
        super(itemView);
        this.homeAdapter=homeAdapter;

        titleView = (TextView) itemView.findViewById(R.id.home_br_name);
        //特定账号使用专属标题
        if(AppConfig.accountId == 145) {
            titleView.setText(homeAdapter.context.getString(R.string.home_os_title_yugan));
        } else if(AppConfig.accountId == 85) {
            titleView.setText(homeAdapter.context.getString(R.string.home_os_title_zaijiangshan));
        } else {
            titleView.setText(homeAdapter.context.getString(R.string.home_os_title));
        }

        moreBtn = itemView.findViewById(R.id.more_btn);
        moreBtn.setVisibility(View.GONE);
        moreBtn.setOnClickListener(new ServiceTwoColumnMoreListener(this,homeAdapter));

		gridView = (GridView) itemView.findViewById(R.id.os_service_gridView);
        // Two columns are fixed here regardless of template. The same 2 is later passed to
        // padServiceList.
        gridView.setNumColumns(2);
		services = new ArrayList<>();

        // A null source leaves the grid empty and more hidden. For example, 7 services show the
        // first 4 with more visible, while 2 services are both copied and passed to padServiceList
        // with 2.
        if(homeAdapter.homeResult.getmServiceList()!=null){
            if(homeAdapter.homeResult.getmServiceList().size()>maxCount){
                moreBtn.setVisibility(View.VISIBLE);
                for(int i=0;i<maxCount;i++){
                    services.add(homeAdapter.homeResult.getmServiceList().get(i));
                }
            } else {
                services.addAll(homeAdapter.homeResult.getmServiceList());
                homeAdapter.padServiceList(services, 2);
            }
        }
        //按屏幕宽度计算每项图片尺寸
        int width = (int)(((float)DensityUtils.getScreenWidth(homeAdapter.context)-DensityUtils.dpToPx(homeAdapter.context, 0.7f))/2.f);
        // Cell width is half the screen less 0.7 dp in pixels, and height keeps a 132:320 ratio.
        // For example, a 1080 px screen with a 2 px margin gives width 539 and height 222 after
        // truncation.
        ImageSize imageSize = new ImageSize(width,(int)(width*132.f/320.f));
        adapter = new ServiceListAdapter(context, services,imageSize);
       	gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ServiceTwoColumnItemClickListener(this, homeAdapter));
	}

}
