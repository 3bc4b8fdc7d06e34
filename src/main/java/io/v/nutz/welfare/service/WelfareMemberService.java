/*
 * Service contract over Sys_user entities, adding nothing to the inherited ViService operations.
 */
package io.v.nutz.welfare.service;

import io.v.nutz.service.ViService;
import io.v.nutz.sys.models.Sys_user;

public interface WelfareMemberService extends ViService<Sys_user> {

}
