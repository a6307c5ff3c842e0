package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 专业分组。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class StudayCenterZyGroupTypeBeanInfo {

    private List<DataBean> Data;
    private String Info;
    private int StatusCode;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    public static class DataBean {

        private String s_groupName;
        private List<CustomerMajorListBean> customerMajorList;

        public String getS_groupName() {
            return s_groupName;
        }

        public void setS_groupName(String s_groupName) {
            this.s_groupName = s_groupName;
        }

        public List<CustomerMajorListBean> getCustomerMajorList() {
            return customerMajorList;
        }

        public void setCustomerMajorList(List<CustomerMajorListBean> customerMajorList) {
            this.customerMajorList = customerMajorList;
        }

        public static class CustomerMajorListBean {

            private int i_majorId;
            private String s_showName;
            private String s_groupName;

            public int getI_majorId() {
                return i_majorId;
            }

            public void setI_majorId(int i_majorId) {
                this.i_majorId = i_majorId;
            }

            public String getS_showName() {
                return s_showName;
            }

            public void setS_showName(String s_showName) {
                this.s_showName = s_showName;
            }

            public String getS_groupName() {
                return s_groupName;
            }

            public void setS_groupName(String s_groupName) {
                this.s_groupName = s_groupName;
            }
        }
    }
}
