/*
 * Holds a list reply in three nested levels: state and message at the top, data carrying a total
 * and the item list, and each item carrying string fields plus its images. Every class is a plain
 * holder with a setter and a getter per field and no logic or validation. XinXiAdapter reads items
 * from this shape to fill its rows.
 */
package com.dorrivik.bianminchaxun.rong;

import java.util.List;

public class XinXiBean {

    /**
     * Null until setData is called; nothing here creates it.
     */
    private DataEntity data;
    private String message;
    private int state;

    /**
     * Setters and getters store and return references unchanged, and lists are not copied, so
     * later changes to a list show through the bean.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataEntity getData() {
        return data;
    }

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public static class DataEntity {

        /**
         * Stored as given and not derived from list, so it need not equal list.size().
         */
        private int total;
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
         * XinXiAdapter reads attr5 as the icon path, attr4 as the title, informationstate as the
         * content, plus distance, publisher, id and images.
         */
        public static class ListEntity {

            private String attr5;
            /**
             * Kept as text; the adapter only prefixes it for display and does no arithmetic.
             */
            private String distance;
            private String attr2;
            private String attr1;
            /**
             * A string id, passed unchanged to the detail screen as "itemId".
             */
            private String id;
            private String publishdate;
            private String attr4;
            private String attr3;
            private String informationstate;
            private String phone;
            private String informationcategories;
            private String publisher;
            /**
             * The adapter calls size() on this without a null check, so items shown in the list
             * need a non-null images list, which may be empty.
             */
            private List<ImagesEntity> images;

            public void setImages(List<ImagesEntity> images) {
                this.images = images;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public void setAttr5(String attr5) {
                this.attr5 = attr5;
            }

            public void setAttr2(String attr2) {
                this.attr2 = attr2;
            }

            public void setAttr1(String attr1) {
                this.attr1 = attr1;
            }

            public void setAttr4(String attr4) {
                this.attr4 = attr4;
            }

            public void setAttr3(String attr3) {
                this.attr3 = attr3;
            }

            public void setInformationstate(String informationstate) {
                this.informationstate = informationstate;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setInformationcategories(String informationcategories) {
                this.informationcategories = informationcategories;
            }

            public void setPublishdate(String publishdate) {
                this.publishdate = publishdate;
            }

            public void setPublisher(String publisher) {
                this.publisher = publisher;
            }

            public void setId(String id) {
                this.id = id;
            }

            public List<ImagesEntity> getImages() {
                return images;
            }

            public String getDistance() {
                return distance;
            }

            public String getAttr5() {
                return attr5;
            }

            public String getAttr2() {
                return attr2;
            }

            public String getAttr1() {
                return attr1;
            }

            public String getAttr4() {
                return attr4;
            }

            public String getAttr3() {
                return attr3;
            }

            public String getInformationstate() {
                return informationstate;
            }

            public String getPhone() {
                return phone;
            }

            public String getInformationcategories() {
                return informationcategories;
            }

            public String getPublishdate() {
                return publishdate;
            }

            public String getPublisher() {
                return publisher;
            }

            public String getId() {
                return id;
            }

            /**
             * One picture of an item; only imgurl is read by the adapter, as a path appended to
             * Contants.HOST.
             */
            public static class ImagesEntity {

                private String proidormsgid;
                private String imgurl;
                private String id;
                /**
                 * A string, unlike the int type fields elsewhere in the app.
                 */
                private String type;

                public void setProidormsgid(String proidormsgid) {
                    this.proidormsgid = proidormsgid;
                }

                public void setImgurl(String imgurl) {
                    this.imgurl = imgurl;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getProidormsgid() {
                    return proidormsgid;
                }

                public String getImgurl() {
                    return imgurl;
                }

                public String getId() {
                    return id;
                }

                public String getType() {
                    return type;
                }
            }
        }
    }
}
