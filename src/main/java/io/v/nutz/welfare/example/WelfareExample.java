/*
 * The caller's part, as an example: builds the services from the shipped IoC config, creates the
 * schema with sample data, signs a member in through the sign-in stand-in, then runs a few jobs on
 * the login name and project id given on the command line and prints their results.
 */
package io.v.nutz.welfare.example;

import io.v.nutz.stubs.StubRealm;
import io.v.nutz.welfare.model.WelfareVoucher;
import io.v.nutz.welfare.service.WelfareListService;
import io.v.nutz.welfare.service.WelfareProjectService;
import io.v.nutz.welfare.service.WelfareSingleService;
import io.v.nutz.welfare.service.WelfareVoucherService;
import io.v.nutz.web.commons.utils.ShiroUtil;

import org.nutz.dao.Dao;
import org.nutz.dao.Sqls;
import org.nutz.ioc.Ioc;
import org.nutz.ioc.impl.NutIoc;
import org.nutz.ioc.loader.combo.ComboIocLoader;
import org.nutz.json.Json;
import org.nutz.lang.Files;
import org.nutz.lang.Strings;

public class WelfareExample {

    /**
     * 由配置创建 IoC 容器：ioc/ 下的 dao，io.v.nutz 的注解 bean，以及事务拦截器
     */
    public static Ioc ioc() throws ClassNotFoundException {
        return new NutIoc(new ComboIocLoader("*js", "ioc/", "*anno", "io.v.nutz", "*tx"));
    }

    /**
     * 逐条执行类路径上的 SQL 脚本
     */
    public static void runScript(Dao dao, String resource) {
        for (String statement : Files.read(resource).split(";\\s*\n")) {
            if (Strings.isNotBlank(statement)) {
                dao.execute(Sqls.create(statement));
            }
        }
    }

    public static void main(String[] args) throws Exception {
        String loginname = args[0], projectId = args[1];
        Ioc ioc = ioc();
        Dao dao = ioc.get(Dao.class, "dao");
        runScript(dao, "welfare.sql");
        runScript(dao, "example.sql");
        StubRealm.signIn(dao, loginname, "sysadmin");

        ioc.getByType(WelfareListService.class).createList(projectId);
        System.out.println("项目详情: " + Json.toJson(ioc.getByType(WelfareProjectService.class).projectInfo(projectId)));
        System.out.println("单位统计: " + Json.toJson(ioc.getByType(WelfareSingleService.class).pageData(projectId, null)));

        WelfareVoucherService voucherService = ioc.getByType(WelfareVoucherService.class);
        WelfareVoucher voucher = voucherService.grantVoucher(projectId, (String) ShiroUtil.getPrincipalProperty("id"));
        System.out.println("福利券: " + Json.toJson(voucherService.voucherInfo(voucher.getId())));
        ioc.depose();
    }
}
