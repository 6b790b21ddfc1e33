/*
 * Writes one fixed data set to the database the beans read, so each test class can assert exact
 * counts and times. load truncates each listed table and then runs the inserts in order through
 * sql, which reaches the database through the JNDI name java:comp/env/jdbc/aheevaccs. The loaded
 * flag lets the first caller do the work, and later callers return at once.
 */
package jalroRio.wfm_schedule;

import java.sql.Connection;
import java.sql.Statement;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

// The tests' own week in group 2, Sunday 12/06/2026 to Saturday 12/12/2026, with the week before;
// group 3 is the other group. It empties the tables once and writes these rows.
class Week {
    /**
     * Dates in month/day/year form, as the beans take a period; the tests pass ISO dates to reach
     * the failure paths.
     */
    static final String START = "12/06/2026", END = "12/12/2026";
    /**
     * Each table the rows below write to, truncated first so a rerun starts from the same rows.
     */
    static final String[] TABLES = { "wfm_global_parameters", "cfg_agent_group", "cfg_person", "wfm_agt_history", "wfm_team",
            "wfm_team_agents", "wfm_details", "wfm_tmp_schedule", "wfm_more_details", "datamart_cmp_info_no_agg" };
    /**
     * Shared column list of the assigned and open shift inserts; the open shift rows have a null
     * agent and assigned 0.
     */
    static final String TMP = "insert into wfm_tmp_schedule (agent_dbid,agent_group_dbid,earliest_start,latest_stop,assigned,outsourcer,"
            + "pbrk1_start,pbrk1_end,pbrk2_start,pbrk2_end,ubrk1_start,ubrk1_end) values ";
    /**
     * Totals the tests rely on: Alice's Monday spans 9 hours, 8 of them work; Bob's Tuesday spans
     * 09:00 to 16:45, 7.75 hours, with a 15-minute break inside it. Carl's assigned days run 8
     * hours with two 15-minute breaks and one 30-minute break. Dan's history flag is 0, and the
     * list of active agents leaves him out.
     */
    static final String[] ROWS = {
        "insert into wfm_global_parameters (param_name,value,type) values ('week_start','Sunday','string'),('max_hours','40','int')",
        "insert into cfg_agent_group values (2,'Day shift'),(3,'Night shift')",
        "insert into cfg_person values (101,'Alice','Martin','a101',2),(102,'Bob','Roy','a102',2),(103,'Carl','Smith','a103',2),"
            + "(104,'Dan','Gone','a104',2),(201,'Eve','Owl','a201',3)",
        "insert into wfm_agt_history values ('a101','1','2026-01-01'),('a102','1','2026-02-01'),('a103','1','2026-03-01'),"
            + "('a104','0','2026-04-01'),('a201','1','2026-05-01')",
        "insert into wfm_team values (11,'Bravo','Bob'),(12,'Alpha','Carl'),(13,'Owls','Eve')",
        "insert into wfm_team_agents values (11,101),(11,102),(12,103),(13,201)",
        // published: Alice works Monday around a lunch hour, Bob works Tuesday with a coffee break
        "insert into wfm_details values (101,2,'2026-12-07 08:00','2026-12-07 12:00','WORK','P','Phones'),"
            + "(101,2,'2026-12-07 12:00','2026-12-07 13:00','BREAK/MEAL','P','Lunch'),"
            + "(101,2,'2026-12-07 13:00','2026-12-07 17:00','WORK','P','Email'),"
            + "(102,2,'2026-12-08 09:00','2026-12-08 16:45','WORK','P','Phones'),"
            + "(102,2,'2026-12-08 10:00','2026-12-08 10:15','BREAK/MEAL','P','Coffee'),"
            + "(201,3,'2026-12-07 09:00','2026-12-07 10:00','WORK','P','Phones')",
        // the week before: Alice is off on Wednesday only, Bob works Saturday only
        "insert into wfm_details select 101,2,d,d + interval 1 hour,'WORK','P','Phones' from (select timestamp '2026-11-29 08:00' d"
            + " union select '2026-11-30 08:00' union select '2026-12-01 08:00' union select '2026-12-03 08:00'"
            + " union select '2026-12-04 08:00' union select '2026-12-05 08:00') w",
        "insert into wfm_details values (102,2,'2026-12-05 08:00','2026-12-05 09:00','WORK','P','Phones')",
        // assigned: Carl on Wednesday and Friday with all breaks, Alice on Thursday without; Carl on Friday and Saturday before
        TMP + "(103,2,'2026-12-09 08:00','2026-12-09 16:00','1','X','2026-12-09 10:00','2026-12-09 10:15','2026-12-09 14:00',"
            + "'2026-12-09 14:15','2026-12-09 12:00','2026-12-09 12:30'),"
            + "(103,2,'2026-12-11 08:00','2026-12-11 16:00','1','X','2026-12-11 10:00','2026-12-11 10:15','2026-12-11 14:00',"
            + "'2026-12-11 14:15','2026-12-11 12:00','2026-12-11 12:30')",
        TMP + "(101,2,'2026-12-10 10:00','2026-12-10 14:00','1','X',null,null,null,null,null,null),"
            + "(103,2,'2026-12-04 08:00','2026-12-04 16:00','1','X',null,null,null,null,null,null),"
            + "(103,2,'2026-12-05 08:00','2026-12-05 16:00','1','X',null,null,null,null,null,null)",
        // open shifts
        TMP + "(null,2,'2026-12-07 08:00','2026-12-07 16:00','0','X',null,null,null,null,null,null),"
            + "(null,2,'2026-12-08 08:00','2026-12-08 16:00','0','X',null,null,null,null,null,null),"
            + "(null,2,'2026-12-07 12:00','2026-12-07 16:00','0','X',null,null,null,null,null,null),"
            + "(null,3,'2026-12-07 08:00','2026-12-07 16:00','0','X',null,null,null,null,null,null)",
        "insert into wfm_more_details values (101,2,'0845','2026-12-07','WORK'),(101,2,'0900','2026-12-07','WORK'),"
            + "(102,2,'0900','2026-12-08','WORK'),(103,2,'0800','2026-12-07',''),(201,3,'0900','2026-12-07','WORK')",
        "insert into datamart_cmp_info_no_agg values ('2026-12-07 08:00',2,1),('2026-12-07 08:00',2,1),"
            + "('2026-12-08 09:00',2,1),('2026-12-07 08:00',3,5)",
    };
    /**
     * Static, so it lasts for the whole run, and the rows are written once even when several test
     * classes call load.
     */
    private static boolean loaded;

    /**
     * Synchronized so that one class cannot truncate while another inserts. If a statement throws,
     * loaded stays false and the next call starts over with the truncates.
     */
    static synchronized void load() throws Exception {
        if (loaded) return;
        for (String t : TABLES) sql("truncate table " + t);
        sql(ROWS);
        loaded = true;
    }

    /**
     * Uses one connection and one statement for the whole batch, in the given order;
     * try-with-resources closes both, and a failing statement skips the rest.
     */
    static void sql(String... statements) throws Exception {
        Context env = (Context) new InitialContext().lookup("java:comp/env");
        try (Connection c = ((DataSource) env.lookup("jdbc/aheevaccs")).getConnection(); Statement s = c.createStatement()) {
            for (String r : statements) s.execute(r);
        }
    }
}
