/*
 * Outcomes of handing out a voucher's gift; map() builds a fresh NutMap of code and message, so
 * results compare by content.
 */
package io.v.nutz.welfare.mode.voucher;

import lombok.AllArgsConstructor;
import org.nutz.lang.util.NutMap;

/**
 * 发放礼物结果
 */
@AllArgsConstructor
public enum WelfareGiftGrantResult {
    SUCCESS(0, "发放成功"),
    NotFound(1, "福利券不存在"),
    TIMEOUT(2, "不在发放时间内"),
    GRANTED(3, "福利券已使用");

    private final int code;

    private final String message;

    public NutMap map() {
        return NutMap.NEW().addv("code", code).addv("message", message);
    }
}
