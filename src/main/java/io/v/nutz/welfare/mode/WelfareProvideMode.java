/*
 * Ways a gift is provided; WelfareProject.provideMode stores the code.
 */
package io.v.nutz.welfare.mode;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 发放方式
 */
@Getter
@AllArgsConstructor
public enum WelfareProvideMode {
    /** 个人领取 */
    PERSONAL(1);

    private final int code;
}
