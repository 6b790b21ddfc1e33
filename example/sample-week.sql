-- A sample week for example/GroupSchedule.java: group 5 (Support), Sunday 12/13/2026 to Saturday 12/19/2026,
-- and the week before for the last day off. It replaces the rows of every table:
-- mariadb -uroot aheevaccs < example/sample-week.sql
DELETE FROM wfm_global_parameters; DELETE FROM cfg_agent_group; DELETE FROM cfg_person; DELETE FROM wfm_agt_history;
DELETE FROM wfm_team; DELETE FROM wfm_team_agents; DELETE FROM wfm_details; DELETE FROM wfm_tmp_schedule;
DELETE FROM wfm_more_details; DELETE FROM datamart_cmp_info_no_agg;

INSERT INTO cfg_agent_group VALUES (5, 'Support');
INSERT INTO cfg_person VALUES (501, 'Nora', 'Blake', 'n501', 5), (502, 'Omar', 'Diaz', 'o502', 5),
  (503, 'Paula', 'Chen', 'p503', 5), (504, 'Quinn', 'Ford', 'q504', 5);
INSERT INTO wfm_agt_history VALUES ('n501', '1', '2025-03-01'), ('o502', '1', '2025-06-01'),
  ('p503', '1', '2026-01-05'), ('q504', '0', '2024-09-01');

-- published shifts
INSERT INTO wfm_details VALUES
  (501, 5, '2026-12-14 08:00', '2026-12-14 12:00', 'WORK', 'P', 'Phones'),
  (501, 5, '2026-12-14 12:00', '2026-12-14 12:30', 'BREAK/MEAL', 'P', 'Lunch'),
  (501, 5, '2026-12-14 12:30', '2026-12-14 16:30', 'WORK', 'P', 'Email'),
  (501, 5, '2026-12-15 08:00', '2026-12-15 12:00', 'WORK', 'P', 'Phones'),
  (501, 5, '2026-12-15 12:00', '2026-12-15 12:30', 'BREAK/MEAL', 'P', 'Lunch'),
  (501, 5, '2026-12-15 12:30', '2026-12-15 16:30', 'WORK', 'P', 'Email'),
  (502, 5, '2026-12-13 10:00', '2026-12-13 18:00', 'WORK', 'P', 'Chat');

-- assigned shifts, not yet published
INSERT INTO wfm_tmp_schedule (agent_dbid, agent_group_dbid, earliest_start, latest_stop, assigned, outsourcer, ubrk1_start, ubrk1_end) VALUES
  (501, 5, '2026-12-16 08:00', '2026-12-16 16:30', '1', 'in-house', '2026-12-16 12:00', '2026-12-16 12:30'),
  (501, 5, '2026-12-17 08:00', '2026-12-17 16:30', '1', 'in-house', '2026-12-17 12:00', '2026-12-17 12:30'),
  (502, 5, '2026-12-14 10:00', '2026-12-14 18:00', '1', 'in-house', '2026-12-14 14:00', '2026-12-14 14:30'),
  (502, 5, '2026-12-15 10:00', '2026-12-15 18:00', '1', 'in-house', '2026-12-15 14:00', '2026-12-15 14:30'),
  (503, 5, '2026-12-16 07:00', '2026-12-16 15:00', '1', 'in-house', NULL, NULL),
  (503, 5, '2026-12-17 07:00', '2026-12-17 15:00', '1', 'in-house', NULL, NULL),
  (503, 5, '2026-12-18 07:00', '2026-12-18 15:00', '1', 'in-house', NULL, NULL);

-- the week before: Nora worked Monday to Friday, Omar on Sunday and Saturday
INSERT INTO wfm_details VALUES
  (501, 5, '2026-12-07 08:00', '2026-12-07 16:30', 'WORK', 'P', 'Phones'),
  (501, 5, '2026-12-08 08:00', '2026-12-08 16:30', 'WORK', 'P', 'Phones'),
  (501, 5, '2026-12-09 08:00', '2026-12-09 16:30', 'WORK', 'P', 'Phones'),
  (501, 5, '2026-12-10 08:00', '2026-12-10 16:30', 'WORK', 'P', 'Phones'),
  (501, 5, '2026-12-11 08:00', '2026-12-11 16:30', 'WORK', 'P', 'Phones'),
  (502, 5, '2026-12-06 10:00', '2026-12-06 18:00', 'WORK', 'P', 'Chat'),
  (502, 5, '2026-12-12 10:00', '2026-12-12 18:00', 'WORK', 'P', 'Chat');
