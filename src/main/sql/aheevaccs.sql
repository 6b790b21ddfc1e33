-- Database aheevaccs for the wfm_schedule beans: the tables and columns their queries read.
-- Run as MariaDB's root: mariadb -uroot < src/main/sql/aheevaccs.sql (it can be run again).
CREATE DATABASE IF NOT EXISTS aheevaccs;
CREATE USER IF NOT EXISTS 'aheevaccs'@'127.0.0.1' IDENTIFIED BY 'aheevaccs';
GRANT ALL PRIVILEGES ON aheevaccs.* TO 'aheevaccs'@'127.0.0.1';
USE aheevaccs;

CREATE TABLE IF NOT EXISTS wfm_global_parameters (
  dbid INT AUTO_INCREMENT PRIMARY KEY,
  param_name VARCHAR(64),
  value VARCHAR(255),
  type VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS cfg_agent_group (
  dbid INT PRIMARY KEY,
  name VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS cfg_person (
  dbid INT PRIMARY KEY,
  first_name VARCHAR(64),
  last_name VARCHAR(64),
  login_id VARCHAR(32),
  agent_group_dbid INT
);

CREATE TABLE IF NOT EXISTS wfm_agt_history (
  agent_dbid VARCHAR(32),
  state CHAR(1),
  start_date DATETIME
);

CREATE TABLE IF NOT EXISTS wfm_team (
  dbid INT PRIMARY KEY,
  team_name VARCHAR(64),
  team_leader VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS wfm_team_agents (
  team_dbid INT,
  agent_dbid INT
);

CREATE TABLE IF NOT EXISTS wfm_details (
  agent_dbid INT,
  agent_group_dbid INT,
  start_time DATETIME,
  end_time DATETIME,
  activity_type VARCHAR(16),
  status VARCHAR(16),
  details VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS wfm_tmp_schedule (
  dbid INT AUTO_INCREMENT PRIMARY KEY,
  agent_dbid INT,
  agent_group_dbid INT,
  earliest_start DATETIME,
  latest_stop DATETIME,
  assigned CHAR(1),
  outsourcer VARCHAR(32),
  pbrk1_start DATETIME,
  pbrk1_end DATETIME,
  pbrk2_start DATETIME,
  pbrk2_end DATETIME,
  ubrk1_start DATETIME,
  ubrk1_end DATETIME
);

CREATE TABLE IF NOT EXISTS wfm_more_details (
  agent_dbid INT,
  agent_group_dbid INT,
  time_code CHAR(4),
  event_date DATE,
  activity_type VARCHAR(16)
);

CREATE TABLE IF NOT EXISTS datamart_cmp_info_no_agg (
  event_time DATETIME,
  grp_dbid INT,
  t_login INT,
  KEY EVENT_TIME (event_time),
  KEY GRP_DBID (grp_dbid)
);
