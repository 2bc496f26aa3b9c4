/*
 * List adapter that shows each city's full name in a text row and hides the row's image view. It
 * keeps the given list by reference, so changes to that list show once the list view refreshes.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.CityBean;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

public class CityAdapter extends BaseAdapter {

    private Context context;
    private List<CityBean> cities;
    private LayoutInflater inflater;

    public CityAdapter(Context context, List<CityBean> citys) {
        this.context = context;
        this.cities = citys;
        inflater=LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating against parent without attaching lets the row's root take layout parameters
        // from the list.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.csl_citys_listview_item,parent,false);
        }

        TextView tv=ViewHolderUtils.<TextView>findCachedView(convertView,R.id.tv_my_listview_item);
        ImageView imv=ViewHolderUtils.<ImageView>findCachedView(convertView,R.id.imv_my_listview_item);
        // The image is hidden on every bind, so a recycled row never shows it.
        imv.setVisibility(View.GONE);
        tv.setText(cities.get(position).getFullName());
        return convertView;
    }

}
