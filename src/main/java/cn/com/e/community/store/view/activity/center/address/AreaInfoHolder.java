/*
 * Holds the names of one chosen area for the court-choice screen, from province through city,
 * district, county, town and street down to village. Each level is stored and returned exactly as
 * given, with no checks or conversion between levels. A new holder returns null from every getter
 * until a value is set, and nothing here links one level to another.
 */
package cn.com.e.community.store.view.activity.center.address;

final class AreaInfoHolder {
    final ChoiceCourtActivity activity;
    private String village;
    private String town;
    private String county;
    private String province;
    private String city;
    private String district;
    private String street;

    AreaInfoHolder(ChoiceCourtActivity choiceCourtActivity) {
        activity = choiceCourtActivity;
    }

    public final String getVillage() {
        return village;
    }

    public final void setVillage(String s) {
        this.village = s;
    }

    public final String getTown() {
        return town;
    }

    public final void setTown(String s) {
        this.town = s;
    }

    public final String getCounty() {
        return county;
    }

    public final void setProvince(String s) {
        this.province = s;
    }

    public final String getProvince() {
        return this.province;
    }

    public final void setDistrict(String s) {
        this.district = s;
    }

    public final String getCity() {
        return this.city;
    }

    public final void setStreet(String s) {
        this.street = s;
    }

    public final String getDistrict() {
        return this.district;
    }

    public final String getStreet() {
        return this.street;
    }
}
