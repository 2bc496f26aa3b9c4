package com.ralnevio.yuewuhe.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * An address record, also used by AddressResultBean as a province holder that carries a city list.
 */
public class AddressBean extends BaseBean implements Serializable {

    private String address;


    private String address_id;


    private String city;


    /**
     * Filled by AddressResultBean when it builds the province tree, and left out of toString.
     */
    private List<CityBean> cityList;

    private String city_id;


    private String contact;


    /**
     * Kept as the raw string from the server, not converted to a boolean.
     */
    private String default_flag;


    private String district;


    private String district_id;


    private String mobile;


    private String province;


    private String province_id;


    private int userId;


    private String zipcode;

    /**
     * Changing this value stops previously serialized instances from being read back.
     */
    private static final long serialVersionUID = 6881341762086265919L;

    /**
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * @return the address_id
     */
    public String getAddress_id() {
        return address_id;
    }

    /**
     * @return the city
     */
    public String getCity() {
        return city;
    }

    /**
     * @return the cityList
     */
    public List<CityBean> getCityList() {
        return cityList;
    }

    /**
     * @return the city_id
     */
    public String getCity_id() {
        return city_id;
    }

    /**
     * @return the contact
     */
    public String getContact() {
        return contact;
    }

    /**
     * @return the default_flag
     */
    public String getDefault_flag() {
        return default_flag;
    }

    /**
     * @return the district
     */
    public String getDistrict() {
        return district;
    }

    /**
     * @return the district_id
     */
    public String getDistrict_id() {
        return district_id;
    }

    /**
     * @return the mobile
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * @return the province
     */
    public String getProvince() {
        return province;
    }

    /**
     * @return the province_id
     */
    public String getProvince_id() {
        return province_id;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * @return the zipcode
     */
    public String getZipcode() {
        return zipcode;
    }

    /**
     * Returns a List<AddressBean>, not an AddressBean, cast to the caller's T, and leaves this
     * instance unchanged. It returns null for null, "[]" or "" input, and for any text that does
     * not start with "[{", such as a single object or an array with leading whitespace.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<AddressBean> addressBeanList = null;
        String result = null;
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            result = t.toString();
            if (result.startsWith("[{")) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the element type at runtime, so Gson
                // builds AddressBean elements instead of generic maps.
                Type type = new TypeToken<List<AddressBean>>() {
                }.getType();
                // Malformed JSON that still starts with "[{" makes Gson throw rather than return
                // null.
                addressBeanList = gson.fromJson(result, type);
            }
        }
        return (T) addressBeanList;
    }

    /**
     * @param address the address to set
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * @param address_id the address_id to set
     */
    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    /**
     * @param city the city to set
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * @param cityList the cityList to set
     */
    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    /**
     * @param city_id the city_id to set
     */
    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    /**
     * @param contact the contact to set
     */
    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * @param default_flag the default_flag to set
     */
    public void setDefault_flag(String default_flag) {
        this.default_flag = default_flag;
    }

    /**
     * @param district the district to set
     */
    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * @param district_id the district_id to set
     */
    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    /**
     * @param mobile the mobile to set
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * @param province the province to set
     */
    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * @param province_id the province_id to set
     */
    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * @param zipcode the zipcode to set
     */
    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "AddressEntity [userId=" + userId + ", address_id="
                + address_id + ", province_id=" + province_id + ", province="
                + province + ", city_id=" + city_id + ", city=" + city
                + ", district_id=" + district_id + ", district=" + district
                + ", contact=" + contact + ", mobile=" + mobile + ", address="
                + address + ", zipcode=" + zipcode + ", default_flag="
                + default_flag + "]";
    }

}
