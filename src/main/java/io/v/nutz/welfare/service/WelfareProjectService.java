/*
 * Contract for loading one welfare project with its subjects, options and related details by
 * project ID.
 */
package io.v.nutz.welfare.service;

import io.v.nutz.service.ViService;
import io.v.nutz.welfare.model.WelfareProject;

public interface WelfareProjectService extends ViService<WelfareProject> {

    /**
     * 方法描述 项目详情
     *
     * @param projectId 项目ID
     * @return io.v.nutz.welfare.model.WelfareProject
     */
    WelfareProject projectInfo(String projectId);

}
