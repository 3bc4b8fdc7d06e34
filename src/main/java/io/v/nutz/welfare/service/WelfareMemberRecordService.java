/*
 * Service contract for WelfareMemberRecord entities, using only the inherited ViService
 * operations.
 */
package io.v.nutz.welfare.service;

import io.v.nutz.service.ViService;
import io.v.nutz.welfare.model.WelfareMemberRecord;

public interface WelfareMemberRecordService extends ViService<WelfareMemberRecord> {

}
