-- Test data, laid anew before each test.
-- Members: M1 (union U1/JG, unit D1/BGS), M2 and M3 (U2/JX, D2/SXX), M4 (U2/JX, D1/BGS).
-- C1: a condition structure, on no project: union JX and personType ZZ.
-- P0: this year's earliest, not routine; M1 chose its 福利卡 option, M2 its 月饼 option.
-- P1: this year, flexible, personal, QR code, provided from next week; M1-M4 listed, M1 and M3 chose 月饼, M2 福利卡.
-- P2: last year, flexible, provided now.
TRUNCATE TABLE sys_user;
TRUNCATE TABLE sys_dict;
TRUNCATE TABLE sys_union;
TRUNCATE TABLE welfare_unit;
TRUNCATE TABLE match_condition_structure;
TRUNCATE TABLE match_condition;
TRUNCATE TABLE welfare_project;
TRUNCATE TABLE welfare_project_subject;
TRUNCATE TABLE welfare_project_subject_option;
TRUNCATE TABLE welfare_project_user_selection;
TRUNCATE TABLE welfare_list;
TRUNCATE TABLE welfare_voucher;
TRUNCATE TABLE welfare_member_record;
INSERT INTO sys_union (id, unionName) VALUES ('U1', '机关工会'), ('U2', '教学工会');
INSERT INTO welfare_unit VALUES ('U1', 'JG', 'UNION'), ('U2', 'JX', 'UNION'), ('D1', 'BGS', 'UNIT'), ('D2', 'SXX', 'UNIT');
INSERT INTO sys_user VALUES ('M1', 'zhangsan', '张三', '办公室', '机关工会', 'U1', 'JG', 'D1', 'BGS', '13800000001', 'ZZ'),
    ('M2', 'lisi', '李四', '数学系', '教学工会', 'U2', 'JX', 'D2', 'SXX', '13800000002', 'ZZ'),
    ('M3', 'wangwu', '王五', '数学系', '教学工会', 'U2', 'JX', 'D2', 'SXX', '13800000003', 'TX'),
    ('M4', 'zhaoliu', '赵六', '办公室', '教学工会', 'U2', 'JX', 'D1', 'BGS', '13800000004', 'LS');
INSERT INTO sys_dict VALUES ('T0', NULL, 'UserType', '用户类型', FALSE, 0), ('T1', 'T0', 'ZZ', '在职', FALSE, 1),
    ('T2', 'T0', 'TX', '退休', FALSE, 2), ('T3', 'T0', 'LS', '临时', TRUE, 3);
INSERT INTO welfare_project (id, name, year, isRoutine, flexible, gift, provideTimeStart, provideTimeEnd, provideMode, signMode, createdAt)
VALUES ('P0', '春节福利', YEAR(NOW()), FALSE, FALSE, NULL, NOW(), NOW(), 2, 1, MAKEDATE(YEAR(NOW()), 1)),
    ('P1', '中秋福利', YEAR(NOW()), FALSE, TRUE, '礼盒', NOW() + INTERVAL 7 DAY, NOW() + INTERVAL 14 DAY, 1, 1, MAKEDATE(YEAR(NOW()), 2)),
    ('P2', '端午福利', YEAR(NOW()) - 1, FALSE, TRUE, NULL, NOW() - INTERVAL 1 DAY, NOW() + INTERVAL 1 DAY, 2, 1, MAKEDATE(YEAR(NOW()) - 1, 1));
INSERT INTO welfare_project_subject VALUES ('S0', 'P0'), ('S1', 'P1');
INSERT INTO welfare_project_subject_option VALUES ('O01', 'S0', '月饼', 'N1', '实物', 1), ('O02', 'S0', '福利卡', 'N2', '福利卡', 2),
    ('O11', 'S1', '月饼', 'N1', '实物', 2), ('O12', 'S1', '福利卡', 'N2', '福利卡', 1);
INSERT INTO welfare_project_user_selection (id, welfareId, subjectId, selectOptionId, selectUserId, receiveAddress, courierNumber)
VALUES ('E1', 'P0', 'S0', 'O02', 'M1', NULL, NULL), ('E2', 'P0', 'S0', 'O01', 'M2', NULL, NULL),
    ('E3', 'P1', 'S1', 'O11', 'M1', '办公楼101', 'SF001'), ('E4', 'P1', 'S1', 'O12', 'M2', NULL, NULL), ('E5', 'P1', 'S1', 'O11', 'M3', NULL, NULL);
INSERT INTO welfare_list VALUES ('L1', 'P1', 'M1', 'U1'), ('L2', 'P1', 'M2', 'U2'), ('L3', 'P1', 'M3', 'U2'), ('L4', 'P1', 'M4', 'U2');
INSERT INTO match_condition_structure VALUES ('C1');
INSERT INTO match_condition VALUES ('C11', 'C1', 'unioncode', '=', 'JX'), ('C12', 'C1', 'personType', '=', 'ZZ');
