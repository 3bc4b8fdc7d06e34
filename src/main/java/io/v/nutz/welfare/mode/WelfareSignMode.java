/*
 * Ways a member signs for a gift; WelfareProject.signMode stores the code, 1 or 2.
 */
package io.v.nutz.welfare.mode;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 签收方式
 */
@Getter
@AllArgsConstructor
public enum WelfareSignMode {
    /** 扫码 */
    QRCODE(1),
    /** 扫码并签名 */
    QRCODE_SIGNATURE(2);

    private final int code;
}
