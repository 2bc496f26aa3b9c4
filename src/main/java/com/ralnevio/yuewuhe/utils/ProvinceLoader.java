/*
 * Builds the province, city and district tree from the JSON file packaged in the app's assets.
 * load reads the whole asset as UTF-8 text, walks the province array and calls parseCity for each
 * city, which in turn fills the districts. Any I/O or JSON error anywhere discards everything
 * parsed so far, so the caller gets either the complete list or an empty one, never a partial
 * tree.
 */
package com.ralnevio.yuewuhe.utils;

import android.content.Context;

import com.ralnevio.yuewuhe.data.CityBean;
import com.ralnevio.yuewuhe.data.DistrictBean;
import com.ralnevio.yuewuhe.data.ProviceBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取随应用打包的省市区数据(assets/province.json)。
 * <p>
 * 格式与服务器的地址数据相同：
 * [{"id":..,"provice":"省名","cities":[{"id":..,"city":"市名","districts":[{"id":..,"district":"区名"}]}]}]，
 * 没有"districts"的城市区县列表为null
 */
public class ProvinceLoader {

    /**
     * The file is looked up at the root of the assets folder.
     */
    public static final String ASSET_NAME = "province.json";

    /**
     * @return 省份列表，读取或解析失败时为空列表
     */
    public static List<ProviceBean> load(Context context) {
        List<ProviceBean> provinces = new ArrayList<ProviceBean>();
        try {
            JSONArray provinceArray = new JSONArray(readAsset(context, ASSET_NAME));
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject provinceJson = provinceArray.getJSONObject(i);
                ProviceBean province = new ProviceBean();
                // "id" and "provice" are required: getString throws if either is missing, and the
                // whole load then ends empty.
                province.setId(provinceJson.getString("id"));
                province.setName(provinceJson.getString("provice"));
                List<CityBean> cities = new ArrayList<CityBean>();
                // A missing "cities" array leaves the province with an empty, non-null city list,
                // unlike districts.
                JSONArray cityArray = provinceJson.optJSONArray("cities");
                if (cityArray != null) {
                    for (int j = 0; j < cityArray.length(); j++) {
                        cities.add(parseCity(cityArray.getJSONObject(j)));
                    }
                }
                province.setCityList(cities);
                provinces.add(province);
            }
        } catch (IOException e) {
            // Clearing here is what discards provinces that were added before the failing entry.
            provinces.clear();
        } catch (JSONException e) {
            provinces.clear();
        }
        return provinces;
    }

    private static CityBean parseCity(JSONObject cityJson) throws JSONException {
        CityBean city = new CityBean();
        city.setId(cityJson.getString("id"));
        city.setName(cityJson.getString("city"));
        // Both name and full name take the "city" text, since the asset has no separate full name.
        city.setFullName(cityJson.getString("city"));
        JSONArray districtArray = cityJson.optJSONArray("districts");
        // Without "districts", setDistrictList is never called, so the city keeps whatever default
        // its bean has; the class comment says that is null.
        if (districtArray != null) {
            List<DistrictBean> districts = new ArrayList<DistrictBean>();
            for (int k = 0; k < districtArray.length(); k++) {
                JSONObject districtJson = districtArray.getJSONObject(k);
                DistrictBean district = new DistrictBean();
                district.setId(districtJson.getString("id"));
                district.setName(districtJson.getString("district"));
                districts.add(district);
            }
            city.setDistrictList(districts);
        }
        return city;
    }

    private static String readAsset(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // All bytes are collected before decoding, so a multi-byte UTF-8 character split
            // across two 4096-byte reads still decodes correctly.
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            return bytes.toString("UTF-8");
        } finally {
            // Closing in finally releases the asset stream even if a read fails; if open itself
            // throws, there is nothing to close.
            in.close();
        }
    }
}
