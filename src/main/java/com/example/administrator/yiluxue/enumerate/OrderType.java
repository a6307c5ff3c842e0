/*
 * Maps order-type codes used in order data to the label shown to users. Each constant pairs one
 * code with one label, and getDescription is the lookup.
 */
package com.example.administrator.yiluxue.enumerate;

/**
 * 订单类型：编码（订单的 i_ordertype / 下单时的 type、orderType）→ 显示文字。
 */
public enum OrderType {

    COURSE("1", "自购课程"),          // 课程购买（ConfirmOrderActivity2 → 支付 type 1）
    COURSE_SELECTION("2", "选课"),    // 学习中心选课（orderType 2）
    RECHARGE_FOR_OTHER("3", "代充值"), // 为他人充值（type 3）
    RECHARGE("4", "充值"),            // 余额充值（type 4）
    BOOKS("6", "图书"),               // 图书订单（type 6）
    MAKE_UP("7", "补课"),             // 补课（orderType 7）
    STUDY_CARD("12", "学习卡"),       // 购买学习卡（不开发票）
    CERTIFICATE("13", "证书购买");    // 证书购买

    private final String code;
    private final String description;

    OrderType(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * 根据订单类型编码取显示文字，未知编码返回 ""。
     */
    public static String getDescription(String code) {
        // Null and unknown codes both return the empty string, so callers can display the result
        // directly.
        if (code == null) {
            return "";
        }
        // Surrounding spaces are trimmed, so " 4 " matches RECHARGE; otherwise matching is exact,
        // so "04" matches nothing.
        String key = code.trim();
        for (OrderType type : values()) {
            if (type.code.equals(key)) {
                return type.description;
            }
        }
        return "";
    }
}
