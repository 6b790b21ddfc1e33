/*
 * Checks the group name lookup and the week report, which sets agents scheduled against agents
 * logged in for each quarter hour of group 2 and adds the hours per weekday, plus the string
 * returned when a table cannot be read.
 */
package jalroRio.wfm_schedule;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class beanWeekReportTest {
    beanWeekReport bean = new beanWeekReport();

    @BeforeAll
    static void week() throws Exception {
        Week.load();
    }

    @Test
    void groupName() {
        assertEquals("Day shift", bean.getGroupName("2"));
        assertEquals("", bean.getGroupName("99"));
    }

    @Test
    void weekReportScheduledAgainstLoggedIn() throws Exception {
        assertEquals("success", bean.buildSheduledReportForPeriod("2", "2026-12-06", "2026-12-12"));
        // Sixteen hours from 08:00 to 24:00 in 15-minute steps give 64 keys; key 7 starts 7 × 15 =
        // 105 minutes after 08:00, at 09:45.
        assertEquals(64, bean.keys.size());
        assertEquals("08:00 - 08:15", bean.keys.firstElement());
        assertEquals("09:45 - 10:00", bean.keys.get(7));
        assertEquals("23:45 - 24:00", bean.keys.lastElement());

        beanWeekInfos eight = (beanWeekInfos) bean.key_vector.get("08:00 - 08:15");
        // Two group 2 login rows fall at 08:00 on Monday; group 3's row at the same time is not
        // counted.
        assertEquals("0 2 0", eight.nb_monday_shed + " " + eight.nb_monday_login + " " + eight.nb_tuesday_login);
        assertEquals(1, ((beanWeekInfos) bean.key_vector.get("08:45 - 09:00")).nb_monday_shed);
        beanWeekInfos nine = (beanWeekInfos) bean.key_vector.get("09:00 - 09:15");
        assertEquals("1 1 0 1", nine.nb_monday_shed + " " + nine.nb_tuesday_shed + " " + nine.nb_monday_login + " " + nine.nb_tuesday_login);
        assertEquals("2", nine.grp_dbid);

        // all the time per weekday, then the time without breaks
        beanWeekInfos all = (beanWeekInfos) bean.m_vScheduledHours.get(0), work = (beanWeekInfos) bean.m_vScheduledHours.get(1);
        assertEquals("9.0 8.0", all.tot_time_monday + " " + all.tot_time_tuesday);
        // Monday loses the 1-hour lunch, 9 to 8, and Tuesday loses the 15-minute coffee break, 8
        // to 7.75.
        assertEquals("8.0 7.75", work.tot_time_monday + " " + work.tot_time_tuesday);

        // the hours cannot be read
        Week.sql("rename table wfm_details to wfm_details_away");
        try {
            assertEquals("sqlException", bean.buildSheduledReportForPeriod("2", "2026-12-06", "2026-12-12"));
        } finally {
            Week.sql("rename table wfm_details_away to wfm_details");
        }
    }
}
