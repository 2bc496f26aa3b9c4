/*
 * Parses a JSON array of provinces into AddressBean objects, each with CityBean entries and their
 * DistrictBean lists. parser chooses one of two variants by AppConfig.accountId. Both refill
 * addressList in input order and mAddressMaps keyed by province id, then return this, or null
 * after any JSONException. Parsing changes this instance, so a second call replaces the earlier
 * results.
 */
package com.ralnevio.yuewuhe.data;

import com.ralnevio.yuewuhe.config.AppConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressResultBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 7789783789733189665L;

    public List<AddressBean> addressList;

    /**
     * Points to the last province built, so after parsing it holds the final array entry; an empty
     * array leaves it as it was.
     */
    private AddressBean mAddress;

    /**
     * Keyed by the province "id" string; a repeated id keeps the later province in the map, while
     * addressList keeps both.
     */
    public Map<String, AddressBean> mAddressMaps;

    // districts may be missing here, in which case the city gets no district list
    private <T> T parserWithBBG(T t) {
        AddressResultBean addressResultBean = this;
        try {
            // Both collections are replaced before parsing starts, so a JSONException partway
            // through leaves the provinces parsed so far in them, even though null is returned.
            addressList = new ArrayList<AddressBean>();
            mAddressMaps = new HashMap<String, AddressBean>();
            // t must be non-null; a null t throws NullPointerException here, and that is not
            // caught.
            String result = t.toString();
            JSONArray jarray = new JSONArray(result);
            int len1 = jarray.length();
            for (int i = 0; i < len1; i++) {
                List<CityBean> cityList = new ArrayList<CityBean>();
                JSONObject jobj = jarray.getJSONObject(i);
                mAddress = new AddressBean();
                mAddress.setProvince_id(jobj.getString("id"));
                // The key read is "provice", spelled that way; getString throws JSONException if
                // it is absent, which aborts the whole parse.
                mAddress.setProvince(jobj.getString("provice"));
                JSONArray jcars = new JSONArray(jobj.getString("cities"));
                int len2 = jcars.length();
                for (int j = 0; j < len2; j++) {
                    List<DistrictBean> districtList = null;
                    JSONObject jdata = jcars.getJSONObject(j);
                    CityBean city = new CityBean();
                    city.setId(jdata.getString("id"));
                    city.setName(jdata.getString("city"));
                    // The full name is given the same "city" value as the short name.
                    city.setFullName(jdata.getString("city"));
                    // optJSONArray returns null when the key is missing or is not an array, so
                    // such a city keeps a null district list rather than an empty one.
                    JSONArray jdsArray = jdata.optJSONArray("districts");
                    if (jdsArray != null) {
                        districtList = new ArrayList<DistrictBean>();
                        int len3 = jdsArray.length();
                        for (int k = 0; k < len3; k++) {
                            DistrictBean district = new DistrictBean();
                            JSONObject jdss = jdsArray.getJSONObject(k);
                            district.setId(jdss.getString("id"));
                            district.setName(jdss.getString("district"));
                            districtList.add(district);
                        }
                    }
                    city.setDistrictList(districtList);
                    cityList.add(city);
                }
                addressList.add(mAddress);
                mAddress.setCityList(cityList);
                mAddressMaps.put(jobj.getString("id"), mAddress);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Failure is reported to the caller only through the null return; the exception itself
            // is just printed.
            addressResultBean = null;
        }
        // Unchecked cast: the caller's T must accept an AddressResultBean, or a ClassCastException
        // appears at the call site.
        return (T) addressResultBean;
    }

    /**
     * Same steps as parserWithBBG, except each city must have a "districts" value. If one is
     * missing, JSONException makes the whole result null. A successful parse gives every city a
     * non-null, possibly empty, district list.
     */
    private <T> T parserWithNormal(T t) {
        AddressResultBean addressResultBean = this;
        try {
            addressList = new ArrayList<AddressBean>();
            mAddressMaps = new HashMap<String, AddressBean>();
            String result = t.toString();
            JSONArray jarray = new JSONArray(result);
            int len1 = jarray.length();
            for (int i = 0; i < len1; i++) {
                List<CityBean> cityList = new ArrayList<CityBean>();
                JSONObject jobj = jarray.getJSONObject(i);
                mAddress = new AddressBean();
                mAddress.setProvince_id(jobj.getString("id"));
                mAddress.setProvince(jobj.getString("provice"));
                JSONArray jcars = new JSONArray(jobj.getString("cities"));
                int len2 = jcars.length();
                for (int j = 0; j < len2; j++) {
                    List<DistrictBean> districtList = new ArrayList<DistrictBean>();
                    JSONObject jdata = jcars.getJSONObject(j);
                    CityBean city = new CityBean();
                    city.setId(jdata.getString("id"));
                    city.setName(jdata.getString("city"));
                    city.setFullName(jdata.getString("city"));
                    JSONArray jdsArray = new JSONArray(jdata.getString("districts"));
                    int len3 = jdsArray.length();
                    for (int k = 0; k < len3; k++) {
                        DistrictBean district = new DistrictBean();
                        JSONObject jdss = jdsArray.getJSONObject(k);
                        district.setId(jdss.getString("id"));
                        district.setName(jdss.getString("district"));
                        districtList.add(district);
                    }
                    city.setDistrictList(districtList);
                    cityList.add(city);
                }
                addressList.add(mAddress);
                mAddress.setCityList(cityList);
                mAddressMaps.put(jobj.getString("id"), mAddress);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            addressResultBean = null;
        }
        return (T) addressResultBean;
    }

    /**
     * @return the mAddress
     */
    public AddressBean getAddress() {
        return mAddress;
    }

    /**
     * @return the addressList
     */
    public List<AddressBean> getAddressList() {
        return addressList;
    }

    /**
     * @return the mapsAddress
     */
    public Map<String, AddressBean> getMapsAddress() {
        return mAddressMaps;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T parser(T t) {
        // Account 61 uses the variant that tolerates missing districts; any other id, including
        // the default 165, requires them.
        return AppConfig.accountId == 61 ? parserWithBBG(t) : parserWithNormal(t);
    }

    /**
     * @param AddressEntity the mAddress to set
     */
    public void setAddressEntity(AddressBean AddressEntity) {
        // Replaces only the current province reference; addressList and mAddressMaps are left
        // unchanged.
        this.mAddress = AddressEntity;
    }

    /**
     * @param addressList the addressList to set
     */
    public void setAddressList(List<AddressBean> addressList) {
        this.addressList = addressList;
    }

    /**
     * @param mapsAddress the mapsAddress to set
     */
    public void setMapsAddress(Map<String, AddressBean> mapsAddress) {
        mAddressMaps = mapsAddress;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "addressList=" + addressList + ", mAddress=" + mAddress + ", mAddressMaps=" + mAddressMaps;
    }


}
