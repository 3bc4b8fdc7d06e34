/*
 * A member's voucher for a welfare project's gift, received or donated.
 */
package io.v.nutz.welfare.model;

import lombok.Data;
import lombok.experimental.Accessors;
import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;
import org.nutz.dao.entity.annotation.Table;

@Data
@Accessors(chain = true)
@Table("welfare_voucher")
public class WelfareVoucher {

    @Name
    @Prev(els = @EL("uuid()"))
    private String id;

    private String projectId;

    private String userId;

    /** 捐赠人 */
    private String donateUserId;

    /** WelfareVoucherOrigin */
    private int origin;

    /** WelfareVoucherStatus */
    private int status;

    private long grantTime;

    private Long useTime;

    /** 发放人 */
    private String issuedBy;
}
