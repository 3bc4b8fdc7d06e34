/*
 * What a welfare unit is: a member's union or a member's unit. The system property
 * welfare.unit.mode chooses it, UNION when unset.
 */
package io.v.nutz.welfare.mode;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum WelfareUnitMode {
    UNION("unionid"),
    UNIT("unitid");

    /** 成员表中单位ID的列 */
    private final String field;

    public static WelfareUnitMode getMode() {
        return valueOf(System.getProperty("welfare.unit.mode", UNION.name()));
    }
}
