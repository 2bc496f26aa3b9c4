/*
 * Builds the filter option lists for house and second-hand listings from string-array resources:
 * price ranges, room types and listing sources. Each list is built by index over the titles or
 * names array; when a parallel ids or bounds array is shorter, the missing entries become empty
 * strings, and extra entries are ignored. Room types come from a different resource when
 * AppConfig.accountId is 61.
 */
package com.ralnevio.yuewuhe.utils;

import android.content.Context;
import android.content.res.Resources;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.data.house.HouseRentEntity;
import com.ralnevio.yuewuhe.data.house.HouseSortEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋(及二手)列表的筛选条件：租金区间、户型、来源。第0项为"不限"，其id和上下限为空字符串
 */
public class HouseRentUtils {

    /**
     * 租金(价格)区间
     */
    public static List<HouseRentEntity> getRentList(Context context) {
        Resources res = context.getResources();
        String[] titles = res.getStringArray(R.array.house_rent_titles);
        String[] mins = res.getStringArray(R.array.house_rent_min);
        String[] maxs = res.getStringArray(R.array.house_rent_max);
        List<HouseRentEntity> list = new ArrayList<HouseRentEntity>();
        for (int i = 0; i < titles.length; i++) {
            HouseRentEntity entity = new HouseRentEntity();
            entity.setTitle(titles[i]);
            // E.g. 5 titles with 4 mins leave the fifth min as "".
            entity.setMinRent(i < mins.length ? mins[i] : "");
            entity.setMaxRent(i < maxs.length ? maxs[i] : "");
            list.add(entity);
        }
        return list;
    }

    /**
     * 同 {@link #getRentList(Context)}，二手列表的价格区间
     */
    public static List<HouseRentEntity> getHouseRentList(Context context) {
        return getRentList(context);
    }

    /**
     * 户型；账号61为出租类型，id为类型从1开始的下标
     */
    public static List<HouseSortEntity> getRoomList(Context context) {
        Resources res = context.getResources();
        // For account 61 the ids are generated instead of read from house_room_ids.
        if (AppConfig.accountId == 61) {
            String[] types = res.getStringArray(R.array.bbg_rentaltype);
            List<HouseSortEntity> list = new ArrayList<HouseSortEntity>();
            // The first house_room_names entry is reused as the "不限" item with id "", then the
            // types get ids "1", "2" and so on, so the second type has id "2".
            list.add(newSort("", res.getStringArray(R.array.house_room_names)[0]));
            for (int i = 0; i < types.length; i++) {
                list.add(newSort(String.valueOf(i + 1), types[i]));
            }
            return list;
        }
        return buildSortList(res.getStringArray(R.array.house_room_ids), res.getStringArray(R.array.house_room_names));
    }

    /**
     * 来源：个人、中介
     */
    public static List<HouseSortEntity> getFromList(Context context) {
        Resources res = context.getResources();
        return buildSortList(res.getStringArray(R.array.house_from_ids), res.getStringArray(R.array.house_from_names));
    }

    private static List<HouseSortEntity> buildSortList(String[] ids, String[] names) {
        List<HouseSortEntity> list = new ArrayList<HouseSortEntity>();
        for (int i = 0; i < names.length; i++) {
            list.add(newSort(i < ids.length ? ids[i] : "", names[i]));
        }
        return list;
    }

    private static HouseSortEntity newSort(String id, String name) {
        HouseSortEntity entity = new HouseSortEntity();
        entity.setId(id);
        entity.setName(name);
        return entity;
    }
}
