/*
 * The dao on MariaDB. Its address, user and password are the system properties db.url,
 * db.username and db.password, by default this machine's server.
 */
var ioc = {
    dataSource : {
        type : "org.nutz.dao.impl.SimpleDataSource",
        fields : {
            jdbcUrl : {java : "java.lang.System.getProperty('db.url', 'jdbc:mariadb://127.0.0.1:3306/test')"},
            username : {java : "java.lang.System.getProperty('db.username', 'root')"},
            password : {java : "java.lang.System.getProperty('db.password', '')"}
        }
    },
    dao : {
        type : "org.nutz.dao.impl.NutDao",
        args : [{refer : "dataSource"}]
    }
};
