/*
 * States in WelfareVoucher.status: NORMAL on grant, USED after grantGift, DONATING when offered,
 * DONATE once a receiver takes it.
 */
package io.v.nutz.welfare.mode;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 福利券状态
 */
@Getter
@AllArgsConstructor
public enum WelfareVoucherStatus {
    /** 正常 */
    NORMAL(0),
    /** 已使用 */
    USED(1),
    /** 捐赠中 */
    DONATING(2),
    /** 已捐赠 */
    DONATE(3),
    /** 已失效 */
    INVALID(4);

    private final int code;
}
