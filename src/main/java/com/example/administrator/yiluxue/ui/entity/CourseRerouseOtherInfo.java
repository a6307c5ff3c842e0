/*
 * Holds one course's detail response: Code, Detail, Msg and a Data object whose DataBean carries
 * forty keys of course information. Every DataBean field except i_id is a String, even where the
 * sample value looks numeric, such as a price or a count, so the caller parses what it needs.
 * Getters return the stored value unchanged and setters store their argument with no checking, so
 * nothing here converts, trims or defaults a value.
 */
package com.example.administrator.yiluxue.ui.entity;

/**
 * @description 课程资源的信息
 */

public class CourseRerouseOtherInfo {

    /**
     * Code : 200
     * Detail : 查询成功
     * Data : {"d_price":"0","i_isdiscount":"0","f_discountC":"1","d_total":"0","i_classesNum":"18","i_isBuy":"0","s_createName":"","i_isfirst":"0","i_expertId":"0","s_updateName":"","s_expertName":"","s_description":"","s_courseName":"COMEX_KL118","i_playcount":"11334","s_edescription":"","s_phoneImg":"  ","s_updataTime":"","s_courseCode":"00019425xin","i_createId":"200","s_createTime":"2017-04-11","i_zgCount":"0","i_updataCreateId":"0","s_firstTypeName":"","i_timelength":"1","i_eid":"1","s_secondTypeId":"","i_incenter":"1","s_remark":"","i_SalesNum":"0","i_totallength":"0","i_collectionCount":"0","i_firstTypeId":"4","i_isrecommend":"0","i_collId":"0","s_pcImg":"Lecture/Course/PcImg/20170411041736.jpg","i_id":1471003,"s_secondTypeName":"","i_collectCount":"0","i_hitcount":"0","i_state":"0"}
     * Msg
     */

    private String Code;
    /**
     * Detail carries a non-empty message text in the sample, while Msg is blank there, so a caller
     * showing feedback should not rely on Msg alone.
     */
    private String Detail;
    private String Msg;
    /**
     * Null until set; every read of course data goes through getData(), so that step needs a null
     * check.
     */
    private DataBean Data;

    public String getCode() {
        // Code is text, so success is tested with "200".equals(getCode()).
        return Code;
    }

    public String getDetail() {
        return Detail;
    }

    public String getMsg() {
        return Msg;
    }

    public DataBean getData() {
        return Data;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Key names keep the response's own spelling, such as s_updataTime, i_updataCreateId and
     * i_SalesNum with a capital S, and the accessor names follow them, so a search for the usual
     * spelling will miss these members.
     */
    public static class DataBean {
        /**
         * d_price : 0
         * i_isdiscount : 0
         * f_discountC : 1
         * d_total : 0
         * i_classesNum : 18
         * i_isBuy : 0
         * s_createName :
         * i_isfirst : 0
         * i_expertId : 0
         * s_updateName :
         * s_expertName :
         * s_description :
         * s_courseName : COMEX_KL118
         * i_playcount : 11334
         * s_edescription :
         * s_phoneImg :
         * s_updataTime :
         * s_courseCode : 00019425xin
         * i_createId : 200
         * s_createTime : 2017-04-11
         * i_zgCount : 0
         * i_updataCreateId : 0
         * s_firstTypeName :
         * i_timelength : 1
         * i_eid : 1
         * s_secondTypeId :
         * i_incenter : 1
         * s_remark :
         * i_SalesNum : 0
         * i_totallength : 0
         * i_collectionCount : 0
         * i_firstTypeId : 4
         * i_isrecommend : 0
         * i_collId : 0
         * s_pcImg : Lecture/Course/PcImg/20170411041736.jpg
         * i_id : 1471003
         * s_secondTypeName :
         * i_collectCount : 0
         * i_hitcount : 0
         * i_state : 0
         */

        private String d_price;
        /**
         * i_isdiscount and f_discountC arrive as text ("0" and "1" in the sample), so reading them
         * means string comparison or parsing, not boolean tests.
         */
        private String i_isdiscount;
        private String f_discountC;
        /**
         * d_total is "0" in the sample; like d_price it is stored as text and never computed from
         * other fields here.
         */
        private String d_total;
        private String i_classesNum;
        private String i_isBuy;
        private String s_createName;
        private String i_isfirst;
        private String i_expertId;
        private String s_updateName;
        private String s_expertName;
        private String s_description;
        private String s_courseName;
        /**
         * i_playcount is "11334" in the sample; Integer.parseInt gives 11334, but null or empty
         * text throws NumberFormatException, so guard before parsing.
         */
        private String i_playcount;
        private String s_edescription;
        /**
         * In the sample s_phoneImg is two spaces, not empty, so isEmpty() is false; a blank test
         * needs trim() first.
         */
        private String s_phoneImg;
        private String s_updataTime;
        private String s_courseCode;
        private String i_createId;
        /**
         * The creation time is kept as plain text; no date parsing or time-zone handling happens
         * in this class.
         */
        private String s_createTime;
        private String i_zgCount;
        private String i_updataCreateId;
        private String s_firstTypeName;
        private String i_timelength;
        private String i_eid;
        private String s_secondTypeId;
        private String i_incenter;
        private String s_remark;
        private String i_SalesNum;
        private String i_totallength;
        private String i_collectionCount;
        private String i_firstTypeId;
        private String i_isrecommend;
        private String i_collId;
        /**
         * s_pcImg in the sample is a relative path with no scheme or host, so it has to be joined
         * to a base address before it can be loaded.
         */
        private String s_pcImg;
        /**
         * The only int field in DataBean, matching the unquoted number in the sample; it defaults
         * to 0 when never set.
         */
        private int i_id;
        private String s_secondTypeName;
        private String i_collectCount;
        private String i_hitcount;
        private String i_state;

        public String getD_price() {
            // Returns the price text unchanged; for arithmetic, new BigDecimal(getD_price()) keeps
            // "0" exact, but it throws on null or blank text.
            return d_price;
        }

        public String getI_isdiscount() {
            return i_isdiscount;
        }

        public String getF_discountC() {
            // Returns the text as received, for example "1"; no conversion to a number is done
            // here.
            return f_discountC;
        }

        public String getD_total() {
            return d_total;
        }

        public String getI_classesNum() {
            // Returns "18" for the sample, which Integer.parseInt turns into 18; the value is not
            // checked against any list length.
            return i_classesNum;
        }

        public String getI_isBuy() {
            return i_isBuy;
        }

        public String getS_createName() {
            return s_createName;
        }

        public String getI_isfirst() {
            return i_isfirst;
        }

        public String getI_expertId() {
            return i_expertId;
        }

        public String getS_updateName() {
            return s_updateName;
        }

        public String getS_expertName() {
            return s_expertName;
        }

        public String getS_description() {
            return s_description;
        }

        public String getS_courseName() {
            return s_courseName;
        }

        public String getI_playcount() {
            return i_playcount;
        }

        public String getS_edescription() {
            return s_edescription;
        }

        public String getS_phoneImg() {
            // Returns the text untrimmed, so the sample's two spaces come back as two spaces.
            return s_phoneImg;
        }

        public String getS_updataTime() {
            return s_updataTime;
        }

        public String getS_courseCode() {
            return s_courseCode;
        }

        public String getI_createId() {
            return i_createId;
        }

        public String getS_createTime() {
            // Returns the stored text as is; callers needing a date must parse it with their own
            // format.
            return s_createTime;
        }

        public String getI_zgCount() {
            return i_zgCount;
        }

        public String getI_updataCreateId() {
            return i_updataCreateId;
        }

        public String getS_firstTypeName() {
            return s_firstTypeName;
        }

        public String getI_timelength() {
            return i_timelength;
        }

        public String getI_eid() {
            return i_eid;
        }

        public String getS_secondTypeId() {
            return s_secondTypeId;
        }

        public String getI_incenter() {
            return i_incenter;
        }

        public String getS_remark() {
            return s_remark;
        }

        public String getI_SalesNum() {
            return i_SalesNum;
        }

        public String getI_totallength() {
            return i_totallength;
        }

        public String getI_collectionCount() {
            return i_collectionCount;
        }

        public String getI_firstTypeId() {
            return i_firstTypeId;
        }

        public String getI_isrecommend() {
            return i_isrecommend;
        }

        public String getI_collId() {
            return i_collId;
        }

        public String getS_pcImg() {
            // Returns the relative path exactly as stored, with no base prefix added.
            return s_pcImg;
        }

        public int getI_id() {
            // Returns 1471003 for the sample, and 0 when never set, because int fields default to
            // 0.
            return i_id;
        }

        public String getS_secondTypeName() {
            return s_secondTypeName;
        }

        public String getI_collectCount() {
            return i_collectCount;
        }

        public String getI_hitcount() {
            return i_hitcount;
        }

        public String getI_state() {
            return i_state;
        }

        public void setD_price(String d_price) {
            this.d_price = d_price;
        }

        public void setI_isdiscount(String i_isdiscount) {
            this.i_isdiscount = i_isdiscount;
        }

        public void setF_discountC(String f_discountC) {
            this.f_discountC = f_discountC;
        }

        public void setD_total(String d_total) {
            this.d_total = d_total;
        }

        public void setI_classesNum(String i_classesNum) {
            this.i_classesNum = i_classesNum;
        }

        public void setI_isBuy(String i_isBuy) {
            this.i_isBuy = i_isBuy;
        }

        public void setS_createName(String s_createName) {
            this.s_createName = s_createName;
        }

        public void setI_isfirst(String i_isfirst) {
            this.i_isfirst = i_isfirst;
        }

        public void setI_expertId(String i_expertId) {
            this.i_expertId = i_expertId;
        }

        public void setS_updateName(String s_updateName) {
            this.s_updateName = s_updateName;
        }

        public void setS_expertName(String s_expertName) {
            this.s_expertName = s_expertName;
        }

        public void setS_description(String s_description) {
            this.s_description = s_description;
        }

        public void setS_courseName(String s_courseName) {
            this.s_courseName = s_courseName;
        }

        public void setI_playcount(String i_playcount) {
            this.i_playcount = i_playcount;
        }

        public void setS_edescription(String s_edescription) {
            this.s_edescription = s_edescription;
        }

        public void setS_phoneImg(String s_phoneImg) {
            // Stores the text without trimming, so whitespace-only values survive a set and get
            // round trip.
            this.s_phoneImg = s_phoneImg;
        }

        public void setS_updataTime(String s_updataTime) {
            this.s_updataTime = s_updataTime;
        }

        public void setS_courseCode(String s_courseCode) {
            this.s_courseCode = s_courseCode;
        }

        public void setI_createId(String i_createId) {
            this.i_createId = i_createId;
        }

        public void setS_createTime(String s_createTime) {
            this.s_createTime = s_createTime;
        }

        public void setI_zgCount(String i_zgCount) {
            this.i_zgCount = i_zgCount;
        }

        public void setI_updataCreateId(String i_updataCreateId) {
            this.i_updataCreateId = i_updataCreateId;
        }

        public void setS_firstTypeName(String s_firstTypeName) {
            this.s_firstTypeName = s_firstTypeName;
        }

        public void setI_timelength(String i_timelength) {
            this.i_timelength = i_timelength;
        }

        public void setI_eid(String i_eid) {
            this.i_eid = i_eid;
        }

        public void setS_secondTypeId(String s_secondTypeId) {
            this.s_secondTypeId = s_secondTypeId;
        }

        public void setI_incenter(String i_incenter) {
            this.i_incenter = i_incenter;
        }

        public void setS_remark(String s_remark) {
            this.s_remark = s_remark;
        }

        public void setI_SalesNum(String i_SalesNum) {
            this.i_SalesNum = i_SalesNum;
        }

        public void setI_totallength(String i_totallength) {
            this.i_totallength = i_totallength;
        }

        public void setI_collectionCount(String i_collectionCount) {
            this.i_collectionCount = i_collectionCount;
        }

        public void setI_firstTypeId(String i_firstTypeId) {
            this.i_firstTypeId = i_firstTypeId;
        }

        public void setI_isrecommend(String i_isrecommend) {
            this.i_isrecommend = i_isrecommend;
        }

        public void setI_collId(String i_collId) {
            this.i_collId = i_collId;
        }

        public void setS_pcImg(String s_pcImg) {
            this.s_pcImg = s_pcImg;
        }

        /**
         * Takes an int, so a caller holding the number as text, such as YlxCouseId from
         * CourseModeListBean, must parse it first.
         */
        public void setI_id(int i_id) {
            this.i_id = i_id;
        }

        public void setS_secondTypeName(String s_secondTypeName) {
            this.s_secondTypeName = s_secondTypeName;
        }

        public void setI_collectCount(String i_collectCount) {
            this.i_collectCount = i_collectCount;
        }

        public void setI_hitcount(String i_hitcount) {
            this.i_hitcount = i_hitcount;
        }

        public void setI_state(String i_state) {
            // Stores the state text unchanged; no set of allowed values is enforced here.
            this.i_state = i_state;
        }
    }
}
