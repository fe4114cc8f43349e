/*
 * Holds one decoded server response for a shop listing: a status code, a message, and a data block
 * with a total and a list of shop records. Each field name matches a key in the sample JSON. Every
 * field has a plain getter and setter, so these classes only carry values and hold no logic.
 * Fields a response omits keep Java defaults: null for strings, lists and objects, and zero for
 * numbers.
 */
package com.dorrivik.bianminchaxun.net;

import java.util.List;

public class CuiBean {

    /**
     * state : 1
     * data : {"total":1,"list":[{"shopcategory":"5","expiredate":"1","businessIntro":"000","shopname":"1313123131","attr1":"5","attr2":"0","attr3":"1","attr4":"/sxm/userImg/20190227/74da56a2ab794560bb0b983361371371.jpg","attr5":null,"provinceid":15,"provincename":"内蒙古自治区","cityid":239,"cityname":"乌兰察布市","areaid":2198,"areaname":"察哈尔右翼前旗","detailaddress":"000","businesslicense":"/sxm/businessImg/20190227/7e0ab8affb2e45d2ae013048a195be51.jpg","workDate":"0","entertype":"0","enterdate":1551243090000,"isoptimizestore":"0","followNum":"2"}]}
     * message :
     */

    private int state;
    /**
     * Stays null when the response carries no data object, so reading the list through it would
     * then throw NullPointerException.
     */
    private DataEntity data;
    /**
     * The sample shows an empty message alongside a state of 1.
     */
    private String message;

    public void setState(int state) {
        this.state = state;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getState() {
        return state;
    }

    public DataEntity getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Wraps the listing result. Total is a separate value reported by the server, and nothing here
     * ties it to the size of the list.
     */
    public static class DataEntity {
        /**
         * total : 1
         * list : [{"shopcategory":"5","expiredate":"1","businessIntro":"000","shopname":"1313123131","attr1":"5","attr2":"0","attr3":"1","attr4":"/sxm/userImg/20190227/74da56a2ab794560bb0b983361371371.jpg","attr5":null,"provinceid":15,"provincename":"内蒙古自治区","cityid":239,"cityname":"乌兰察布市","areaid":2198,"areaname":"察哈尔右翼前旗","detailaddress":"000","businesslicense":"/sxm/businessImg/20190227/7e0ab8affb2e45d2ae013048a195be51.jpg","workDate":"0","entertype":"0","enterdate":1551243090000,"isoptimizestore":"0","followNum":"2"}]
         */

        private int total;
        /**
         * HomeAdapter takes a list of this element type and binds its elements by position.
         */
        private List<ListEntity> list;

        public void setTotal(int total) {
            this.total = total;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public int getTotal() {
            return total;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * One shop record. Many numeric-looking values, such as the category, the flags and the
         * follower count, are held as strings. Comparisons must therefore use string equality, as
         * HomeAdapter does with entertype.
         */
        public static class ListEntity {
            /**
             * shopcategory : 5
             * expiredate : 1
             * businessIntro : 000
             * shopname : 1313123131
             * attr1 : 5
             * attr2 : 0
             * attr3 : 1
             * attr4 : /sxm/userImg/20190227/74da56a2ab794560bb0b983361371371.jpg
             * attr5 : null
             * provinceid : 15
             * provincename : 内蒙古自治区
             * cityid : 239
             * cityname : 乌兰察布市
             * areaid : 2198
             * areaname : 察哈尔右翼前旗
             * detailaddress : 000
             * businesslicense : /sxm/businessImg/20190227/7e0ab8affb2e45d2ae013048a195be51.jpg
             * workDate : 0
             * entertype : 0
             * enterdate : 1551243090000
             * isoptimizestore : 0
             * followNum : 2
             */

            private String shopcategory;
            private String expiredate;
            private String businessIntro;
            private String shopname;
            private String attr1;
            private String attr2;
            private String attr3;
            /**
             * Relative image path; HomeAdapter appends it to Contants.HOST to load the shop logo.
             */
            private String attr4;
            /**
             * Null in the sample record, so readers should expect no value here.
             */
            private String attr5;
            /**
             * Absent from the sample record, as are phone, id, distance, shelvesstatus and
             * oneSentenceIntro below. It stays null unless a response includes it.
             */
            private String userId;
            /**
             * Province, city and area each arrive as an int id paired with a display name.
             */
            private int provinceid;
            private String provincename;
            private int cityid;
            private String cityname;
            private int areaid;
            private String areaname;
            private String detailaddress;
            private String phone;
            /**
             * Relative path in the same form as attr4.
             */
            private String businesslicense;
            private String workDate;
            /**
             * HomeAdapter treats only "0" and "1" as values that choose a type badge.
             */
            private String entertype;
            /**
             * Declared long because the sample value has thirteen digits, which is beyond the int
             * range.
             */
            private long enterdate;
            private String isoptimizestore;
            /**
             * A count carried as a string; it must be parsed before any arithmetic.
             */
            private String followNum;
            /**
             * HomeAdapter passes this as the SHOP_ID extra when a row is tapped.
             */
            private String id;
            /**
             * HomeAdapter prints this as-is after a fixed prefix, adding no unit or formatting.
             */
            private String distance;
            private String shelvesstatus;
            /**
             * HomeAdapter shows this as the row's introduction text.
             */
            private String oneSentenceIntro;

            /**
             * The accessors below are plain pass-throughs with no validation, so a setter accepts
             * null or any string.
             */
            public String getOneSentenceIntro() {
                return oneSentenceIntro;
            }

            public void setOneSentenceIntro(String oneSentenceIntro) {
                this.oneSentenceIntro = oneSentenceIntro;
            }

            public String getShelvesstatus() {
                return shelvesstatus;
            }

            public void setShelvesstatus(String shelvesstatus) {
                this.shelvesstatus = shelvesstatus;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public void setShopcategory(String shopcategory) {
                this.shopcategory = shopcategory;
            }

            public void setExpiredate(String expiredate) {
                this.expiredate = expiredate;
            }

            public void setBusinessIntro(String businessIntro) {
                this.businessIntro = businessIntro;
            }

            public void setShopname(String shopname) {
                this.shopname = shopname;
            }

            public void setAttr1(String attr1) {
                this.attr1 = attr1;
            }

            public void setAttr2(String attr2) {
                this.attr2 = attr2;
            }

            public void setAttr3(String attr3) {
                this.attr3 = attr3;
            }

            public void setAttr4(String attr4) {
                this.attr4 = attr4;
            }

            public void setAttr5(String attr5) {
                this.attr5 = attr5;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setProvinceid(int provinceid) {
                this.provinceid = provinceid;
            }

            public void setProvincename(String provincename) {
                this.provincename = provincename;
            }

            public void setCityid(int cityid) {
                this.cityid = cityid;
            }

            public void setCityname(String cityname) {
                this.cityname = cityname;
            }

            public void setAreaid(int areaid) {
                this.areaid = areaid;
            }

            public void setAreaname(String areaname) {
                this.areaname = areaname;
            }

            public void setDetailaddress(String detailaddress) {
                this.detailaddress = detailaddress;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setBusinesslicense(String businesslicense) {
                this.businesslicense = businesslicense;
            }

            public void setWorkDate(String workDate) {
                this.workDate = workDate;
            }

            public void setEntertype(String entertype) {
                this.entertype = entertype;
            }

            public void setEnterdate(long enterdate) {
                this.enterdate = enterdate;
            }

            public void setIsoptimizestore(String isoptimizestore) {
                this.isoptimizestore = isoptimizestore;
            }

            public void setFollowNum(String followNum) {
                this.followNum = followNum;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getShopcategory() {
                return shopcategory;
            }

            public String getExpiredate() {
                return expiredate;
            }

            public String getBusinessIntro() {
                return businessIntro;
            }

            public String getShopname() {
                return shopname;
            }

            public String getAttr1() {
                return attr1;
            }

            public String getAttr2() {
                return attr2;
            }

            public String getAttr3() {
                return attr3;
            }

            public String getAttr4() {
                return attr4;
            }

            public String getAttr5() {
                return attr5;
            }

            public String getUserId() {
                return userId;
            }

            public int getProvinceid() {
                return provinceid;
            }

            public String getProvincename() {
                return provincename;
            }

            public int getCityid() {
                return cityid;
            }

            public String getCityname() {
                return cityname;
            }

            public int getAreaid() {
                return areaid;
            }

            public String getAreaname() {
                return areaname;
            }

            public String getDetailaddress() {
                return detailaddress;
            }

            public String getPhone() {
                return phone;
            }

            public String getBusinesslicense() {
                return businesslicense;
            }

            public String getWorkDate() {
                return workDate;
            }

            public String getEntertype() {
                return entertype;
            }

            /**
             * Returns the stored long unchanged; no conversion is applied.
             */
            public long getEnterdate() {
                return enterdate;
            }

            public String getIsoptimizestore() {
                return isoptimizestore;
            }

            public String getFollowNum() {
                return followNum;
            }
        }
    }
}
