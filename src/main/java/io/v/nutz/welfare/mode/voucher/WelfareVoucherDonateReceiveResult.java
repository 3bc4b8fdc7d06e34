/*
 * Outcomes of taking a donated voucher; map() builds a new NutMap of code and message, which
 * donateVoucherInfo puts under result.
 */
package io.v.nutz.welfare.mode.voucher;

import lombok.AllArgsConstructor;
import org.nutz.lang.util.NutMap;

/**
 * 领取捐赠结果
 */
@AllArgsConstructor
public enum WelfareVoucherDonateReceiveResult {
    SUCCESS(0, "领取成功"),
    FAIL(1, "领取失败"),
    DONATED(2, "已被领取"),
    INVALID(3, "福利券已失效"),
    TIMEOUT(4, "已开始发放，不能领取");

    private final int code;

    private final String message;

    public NutMap map() {
        return NutMap.NEW().addv("code", code).addv("message", message);
    }
}
