/*
 * Routes a tap on a two-column service cell. A non-blank URL is opened with the service's title;
 * otherwise the service's mapping goes to the navigator.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.item.home.AdvNavigator;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.home.AppServiceEntity;

//服务item点击事件
class ServiceTwoColumnItemClickListener implements AdapterView.OnItemClickListener{

    final ServiceTwoColumnHolder holder;
    final HomeTemplateAdapter homeAdapter;

    ServiceTwoColumnItemClickListener(ServiceTwoColumnHolder holder,HomeTemplateAdapter homeAdapter){
        this.holder = holder;
        this.homeAdapter=homeAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // position indexes the holder's services list, the same list the grid adapter shows, so
        // the two stay aligned. Null entries cause no navigation.
        AppServiceEntity service = (AppServiceEntity) holder.services.get(position);

        if(service != null){
            if(!StringUtils.isBlank(service.getUrl())){//服务点击后有链接，则直接跳转
                AdvNavigator.navigate(holder.homeAdapter.context, service.getUrl(),service.getTitle());
            } else {//否则判断不同类型的服务
                //处理服务
                AdvNavigator.navigate(holder.homeAdapter.context, service.getMapping());
            }
        }
    }
}
