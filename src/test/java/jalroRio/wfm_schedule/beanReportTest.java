/*
 * Asks the report bean for the agents on duty in one quarter hour and for the hours scheduled per
 * weekday in group 2, and checks the string it returns for a bad time or date.
 */
package jalroRio.wfm_schedule;

import static jalroRio.wfm_schedule.Week.END;
import static jalroRio.wfm_schedule.Week.START;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class beanReportTest {
    beanReport bean = new beanReport();

    @BeforeAll
    static void week() throws Exception {
        Week.load();
    }

    @Test
    void agentsOnDutyInAQuarterHour() {
        assertEquals("success", bean.getdEffectif("12:00", "2", START, END));
        ScheduleInfo noon = (ScheduleInfo) bean.m_vAllEffectifs.get(0);
        // At 12:00 Alice's morning work has just ended and Bob works from 09:00 to 16:45, so
        // Monday is 0 and Tuesday 1; Carl's assigned Wednesday gives 0.
        assertEquals("0 1 0", noon.monday + " " + noon.tuesday + " " + noon.wednesday);

        assertEquals("success", bean.getTotalAgentsWithBreak("12:00", "2", START, END));
        noon = (ScheduleInfo) bean.m_vAllEffectifs.get(0);
        // Once breaks count, Alice's lunch row from 12:00 makes Monday 1.
        assertEquals("1 1", noon.monday + " " + noon.tuesday);

        assertEquals("exception", bean.getdEffectif("noon", "2", START, END));
        assertEquals("exception", bean.getTotalAgentsWithBreak("12:00", "2", "2026-12-06", END));
    }

    @Test
    void scheduledHoursPerWeekday() {
        assertEquals("success", bean.getScheduledHours("2", START, END));
        ScheduleInfo work = (ScheduleInfo) bean.m_vScheduledHours.get(0);
        // Bob's 7.75 hours of work show as 7.
        assertEquals("8 7 0", work.monday + " " + work.tuesday + " " + work.wednesday);

        // breaks of at most 15 minutes count, the lunch hour does not
        assertEquals("success", bean.getScheduledHoursWithBreaks("2", START, END));
        ScheduleInfo withBreaks = (ScheduleInfo) bean.m_vScheduledHoursWithBreak.get(0);
        assertEquals("8 8", withBreaks.monday + " " + withBreaks.tuesday);
        assertEquals("exception", bean.getScheduledHours("2", "bad", END));
    }
}
