/*
 * Models a Code, Msg and Detail envelope whose Data object wraps a CertTemplates list. Each
 * template has an int id, a name, an int type, class hours and a price as strings, and a boolean
 * flag. Reaching the list takes two null checks: getData() first, then getCertTemplates().
 */
package com.example.administrator.yiluxue.ui.entity;

import java.util.List;

/**
 * 可申请的证书模板。
 */
public class InspectCertificateInfo2 {

    private String Code;
    private String Msg;
    private String Detail;
    /**
     * Null when the key is absent, and the inner CertTemplates list can be null as well, so guard
     * both levels.
     */
    private DataBean Data;

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private List<CertTemplatesBean> CertTemplates;

        public List<CertTemplatesBean> getCertTemplates() {
            return CertTemplates;
        }

        public void setCertTemplates(List<CertTemplatesBean> CertTemplates) {
            this.CertTemplates = CertTemplates;
        }

        public static class CertTemplatesBean {

            // 证书模板id，申请与取消订单时提交
            private int CertTemplateId;
            private String CertTemplateName;
            private int CertType;
            /**
             * Both class hours and price are Strings and must be converted before any arithmetic.
             * For money, new BigDecimal("19.90") keeps the exact value, while a double cannot
             * represent an amount like 0.1 exactly.
             */
            private String ClassHours;
            private String Price;
            // 已有未支付的证书订单
            private boolean HasUnpaidCertOrder;

            public int getCertTemplateId() {
                return CertTemplateId;
            }

            public void setCertTemplateId(int CertTemplateId) {
                this.CertTemplateId = CertTemplateId;
            }

            public String getCertTemplateName() {
                return CertTemplateName;
            }

            public void setCertTemplateName(String CertTemplateName) {
                this.CertTemplateName = CertTemplateName;
            }

            public int getCertType() {
                return CertType;
            }

            public void setCertType(int CertType) {
                this.CertType = CertType;
            }

            public String getClassHours() {
                return ClassHours;
            }

            public void setClassHours(String ClassHours) {
                this.ClassHours = ClassHours;
            }

            public String getPrice() {
                return Price;
            }

            public void setPrice(String Price) {
                this.Price = Price;
            }

            public boolean isHasUnpaidCertOrder() {
                return HasUnpaidCertOrder;
            }

            public void setHasUnpaidCertOrder(boolean HasUnpaidCertOrder) {
                this.HasUnpaidCertOrder = HasUnpaidCertOrder;
            }
        }
    }
}
