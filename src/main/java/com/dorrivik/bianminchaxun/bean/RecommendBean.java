/*
 * Models the recommend reply: state, message and a data object holding size2, a user with attr1
 * and attr3, and two lists of phone entries, lists and successUsers. The two entry types share one
 * phone field but are separate classes, so each list keeps its own element type and one cannot be
 * passed where the other is expected.
 */
package com.dorrivik.bianminchaxun.bean;

import java.util.List;

/**
 * 推荐返利（appuser/recommend.bm）
 */
public class RecommendBean {

    private int state;
    private String message;
    private DataBean data;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int that reads 0 when never set, unlike the string fields around it.
         */
        private int size2;
        private UserBean user;
        private List<ListsBean> lists;
        private List<SuccessUsersBean> successUsers;

        public int getSize2() {
            return size2;
        }

        public UserBean getUser() {
            return user;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public List<SuccessUsersBean> getSuccessUsers() {
            return successUsers;
        }

        public static class UserBean {
            private String attr1;
            private String attr3;

            public String getAttr1() {
                return attr1;
            }

            public String getAttr3() {
                return attr3;
            }
        }

        public static class ListsBean {
            private String phone;

            public String getPhone() {
                return phone;
            }
        }

        public static class SuccessUsersBean {
            private String phone;

            public String getPhone() {
                return phone;
            }
        }
    }
}
