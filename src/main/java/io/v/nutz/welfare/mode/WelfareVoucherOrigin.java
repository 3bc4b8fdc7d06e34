/*
 * Stored in WelfareVoucher.origin: RECEIVE for granted vouchers, DONATE for those received from a
 * donor.
 */
package io.v.nutz.welfare.mode;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 福利券来源
 */
@Getter
@AllArgsConstructor
public enum WelfareVoucherOrigin {
    /** 领取 */
    RECEIVE(1),
    /** 受赠 */
    DONATE(2);

    private final int code;
}
