-- Sample data for the example, laid anew on each run in emptied tables: two unions, three members and this year's Mid-Autumn project.
TRUNCATE TABLE sys_union;
TRUNCATE TABLE welfare_unit;
TRUNCATE TABLE sys_user;
TRUNCATE TABLE welfare_project;
TRUNCATE TABLE welfare_project_subject;
TRUNCATE TABLE welfare_project_subject_option;
TRUNCATE TABLE welfare_project_user_selection;
TRUNCATE TABLE welfare_list;
TRUNCATE TABLE welfare_voucher;
INSERT INTO sys_union (id, unionName) VALUES ('U1', '机关工会'), ('U2', '教学工会');
INSERT INTO welfare_unit (welfareUnitId, welfareUnitCode, welfareUnitMode) VALUES ('U1', 'JG', 'UNION'), ('U2', 'JX', 'UNION');
INSERT INTO sys_user (id, loginname, username, unitname, unionname, unionid, unioncode, unitid, unitcode, mobile, personType)
VALUES ('M1', 'zhangsan', '张三', '办公室', '机关工会', 'U1', 'JG', 'D1', 'BGS', '13800000001', 'ZZ'),
       ('M2', 'lisi', '李四', '数学系', '教学工会', 'U2', 'JX', 'D2', 'SXX', '13800000002', 'ZZ'),
       ('M3', 'wangwu', '王五', '数学系', '教学工会', 'U2', 'JX', 'D2', 'SXX', '13800000003', 'TX');
INSERT INTO welfare_project (id, name, year, festival, isRoutine, flexible, gift, provideAddress, provideTimeStart, provideTimeEnd, provideMode, signMode, createdAt)
VALUES ('P1', '中秋福利', YEAR(NOW()), '中秋节', TRUE, TRUE, '月饼', '工会活动室', NOW() + INTERVAL 7 DAY, NOW() + INTERVAL 14 DAY, 1, 1, MAKEDATE(YEAR(NOW()), 1));
INSERT INTO welfare_project_subject (id, projectId) VALUES ('S1', 'P1');
INSERT INTO welfare_project_subject_option (id, subjectId, optionName, optionNameId, optionType, optionSort)
VALUES ('O1', 'S1', '月饼', 'N1', '实物', 1), ('O2', 'S1', '福利卡', 'N2', '福利卡', 2);
