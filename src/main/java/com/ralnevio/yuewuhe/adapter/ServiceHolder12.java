/*
 * Binds a service section shown four per row with up to twelve entries. The title depends on the
 * configured account, and the leading services from the home result are copied into this holder's
 * list, which both the grid adapter and the click listener read. The "more" button appears only
 * when more services exist than fit.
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
 * 一排4个,最多12个项
 *
 */
class ServiceHolder12 extends RecyclerView.ViewHolder {

    /**
     * This is the cap on entries shown here. A longer source list is cut to this many, and the
     * more button is shown.
     */
    private int maxCount = 12;
    private View moreBtn;
    private TextView titleView;
    GridView gridView;
    ServiceGridAdapter adapter;

    List<AppServiceEntity> services;
    final HomeTemplateAdapter homeAdapter;

	public ServiceHolder12(final HomeTemplateAdapter homeAdapter,final Context context, AppHomeTemplatesEntity entity, View itemView) {
        super(itemView);
        this.homeAdapter=homeAdapter;

        titleView = (TextView) itemView.findViewById(R.id.home_br_name);
        //特定账号使用专属标题
        if(AppConfig.accountId == 145 ) {
            titleView.setText(homeAdapter.context.getString(R.string.home_os_title_yugan));
        } else if(AppConfig.accountId == 85) {
            titleView.setText(homeAdapter.context.getString(R.string.home_os_title_zaijiangshan));
        } else {
            titleView.setText(homeAdapter.context.getString(R.string.home_os_title));
        }

        moreBtn = itemView.findViewById(R.id.more_btn);
        moreBtn.setVisibility(View.GONE);
        moreBtn.setOnClickListener(new ServiceHolder12MoreListener(this,homeAdapter));

		gridView = (GridView) itemView.findViewById(R.id.os_service_gridView);
		services = new ArrayList<AppServiceEntity>();

        // A null source leaves the grid empty and the more button hidden. For example, 15 services
        // show the first 12 with more visible, while 10 services, or none at all, are all copied
        // and passed to padServiceList with 4, matching four per row.
        if(homeAdapter.homeResult.getmServiceList()!=null){
            if(homeAdapter.homeResult.getmServiceList().size()>maxCount){
                moreBtn.setVisibility(View.VISIBLE);
                for(int i=0;i<maxCount;i++){
                    services.add(homeAdapter.homeResult.getmServiceList().get(i));
                }
            } else {
                services.addAll(homeAdapter.homeResult.getmServiceList());
                homeAdapter.padServiceList(services, 4);
            }
        }
        //按屏幕宽度计算每项图片尺寸
        int width = (int)(((float)DensityUtils.getScreenWidth(homeAdapter.context)-DensityUtils.dpToPx(homeAdapter.context, 2.1f))/4.f);
        // Each cell is square: a quarter of the screen width after subtracting 2.1 dp in pixels,
        // truncated. For example, a 1080 px screen with that margin at 6 px gives (1080-6)/4 =
        // 268.5, so 268.
        ImageSize imageSize = new ImageSize(width,width);
        adapter = new ServiceGridAdapter(context, services,imageSize);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ServiceHolder12ItemClickListener(this,homeAdapter));
	}

}
