-- MariaDB schema of the welfare service; every statement leaves existing data alone.
CREATE TABLE IF NOT EXISTS sys_user (
    id VARCHAR(64) PRIMARY KEY,
    loginname VARCHAR(64),
    username VARCHAR(64),
    unitname VARCHAR(128),
    unionname VARCHAR(128),
    unionid VARCHAR(64),
    unioncode VARCHAR(64),
    unitid VARCHAR(64),
    unitcode VARCHAR(64),
    mobile VARCHAR(32),
    personType VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS sys_dict (
    id VARCHAR(64) PRIMARY KEY,
    parentId VARCHAR(64),
    code VARCHAR(64),
    name VARCHAR(128),
    disabled BOOLEAN NOT NULL DEFAULT FALSE,
    location INT NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS sys_union (
    id VARCHAR(64) PRIMARY KEY,
    unionName VARCHAR(128)
);
CREATE TABLE IF NOT EXISTS welfare_unit (
    welfareUnitId VARCHAR(64) NOT NULL,
    welfareUnitCode VARCHAR(64),
    welfareUnitMode VARCHAR(16) NOT NULL,
    PRIMARY KEY (welfareUnitId, welfareUnitMode)
);
CREATE TABLE IF NOT EXISTS match_condition_structure (
    id VARCHAR(64) PRIMARY KEY
);
CREATE TABLE IF NOT EXISTS match_condition (
    id VARCHAR(64) PRIMARY KEY,
    structureId VARCHAR(64),
    field VARCHAR(64),
    operator VARCHAR(16),
    value VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS welfare_project (
    id VARCHAR(64) PRIMARY KEY,
    name VARCHAR(128),
    year INT,
    festival VARCHAR(64),
    isRoutine BOOLEAN NOT NULL DEFAULT FALSE,
    flexible BOOLEAN NOT NULL DEFAULT FALSE,
    gift VARCHAR(255),
    flexibleGifts VARCHAR(255),
    provideAddress VARCHAR(255),
    provideTimeStart DATETIME,
    provideTimeEnd DATETIME,
    provideMode INT,
    signMode INT,
    conditionStructureId VARCHAR(64),
    createdAt DATETIME
);
CREATE TABLE IF NOT EXISTS welfare_project_subject (
    id VARCHAR(64) PRIMARY KEY,
    projectId VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS welfare_project_subject_option (
    id VARCHAR(64) PRIMARY KEY,
    subjectId VARCHAR(64),
    optionName VARCHAR(128),
    optionNameId VARCHAR(64),
    optionType VARCHAR(64),
    optionSort INT
);
CREATE TABLE IF NOT EXISTS welfare_project_user_selection (
    id VARCHAR(64) PRIMARY KEY,
    welfareId VARCHAR(64),
    subjectId VARCHAR(64),
    selectOptionId VARCHAR(64),
    selectUserId VARCHAR(64),
    selectTime DATETIME,
    userSign VARCHAR(255),
    receiveAddress VARCHAR(255),
    courierNumber VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS welfare_list (
    id VARCHAR(64) PRIMARY KEY,
    projectId VARCHAR(64),
    userId VARCHAR(64),
    welfareUnitId VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS welfare_voucher (
    id VARCHAR(64) PRIMARY KEY,
    projectId VARCHAR(64),
    userId VARCHAR(64),
    donateUserId VARCHAR(64),
    origin INT,
    status INT,
    grantTime BIGINT,
    useTime BIGINT,
    issuedBy VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS welfare_member_record (
    id VARCHAR(64) PRIMARY KEY,
    userId VARCHAR(64)
);
CREATE OR REPLACE VIEW `user` AS SELECT * FROM sys_user;
CREATE OR REPLACE VIEW welfare_member AS SELECT * FROM sys_user;
CREATE OR REPLACE VIEW view_welfare_list AS
    SELECT u.*, list.projectId FROM welfare_list list JOIN sys_user u ON u.id = list.userId;
