/*
 * Builds the services once from the shipped IoC config on this machine's MariaDB, creates the
 * schema, and lays the test data anew before each test, with zhangsan signed in.
 */
package io.v.nutz.welfare;

import io.v.nutz.stubs.StubRealm;
import io.v.nutz.welfare.example.WelfareExample;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.nutz.dao.Dao;
import org.nutz.ioc.Ioc;

public abstract class WelfareTestBase {

    protected static final Ioc ioc;

    protected static final Dao dao;

    static {
        try {
            ioc = WelfareExample.ioc();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        dao = ioc.get(Dao.class, "dao");
        WelfareExample.runScript(dao, "welfare.sql");
    }

    @BeforeEach
    void seed() {
        WelfareExample.runScript(dao, "seed.sql");
        StubRealm.signIn(dao, "zhangsan");
    }

    @AfterEach
    void unionMode() {
        System.clearProperty("welfare.unit.mode");
    }
}
