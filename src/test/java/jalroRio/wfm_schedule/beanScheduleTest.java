/*
 * Runs the schedule bean against the shared week: parameters, teams, agent lists, and the week of
 * one agent, one team or one group, with published days, assigned and open shifts, and the last
 * day off. Calls that need a connection sit between getConnection and closeConnection; a bean
 * without one returns "exception". Each test gets a new bean, so lists from one test do not carry
 * into the next.
 */
package jalroRio.wfm_schedule;

import static jalroRio.wfm_schedule.Week.END;
import static jalroRio.wfm_schedule.Week.START;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class beanScheduleTest {
    beanSchedule bean;

    @BeforeAll
    static void week() throws Exception {
        Week.load();
    }

    @BeforeEach
    void page() {
        bean = new beanSchedule();
    }

    /**
     * Finds the agent with the given id or fails the test; fail is generic, so its result can
     * serve as the return value.
     */
    static beanAgentLoginInfo agent(Vector agents, String id) {
        for (Object o : agents) {
            if (((beanAgentLoginInfo) o).agt_id.equals(id)) return (beanAgentLoginInfo) o;
        }
        return fail("no agent " + id);
    }

    /**
     * Each expected span must appear, and the day must hold one slash fewer than spans;
     * "p-08:00-12:00/13:00-17:00" passes for two spans, while an extra span would not.
     */
    static void assertDay(String day, String... parts) {
        for (String part : parts) assertTrue(day.contains(part), day);
        assertEquals(parts.length - 1, day.length() - day.replace("/", "").length(), day);
    }

    @Test
    void globalParametersSortedByName() {
        bean.getGlobalParams();
        Collections.sort(bean.m_globalParams);
        parameter first = (parameter) bean.m_globalParams.get(0);
        // Two parameters load, and max_hours sorts before week_start.
        assertEquals(2, bean.m_globalParams.size());
        assertEquals("max_hours", first.m_param_name);
        assertEquals("40", first.m_param_value);
        assertEquals("int", first.m_param_type);
    }

    @Test
    void teamsOfAGroupSortedAndPacked() {
        // After two calls there are still two teams, so the second call adds no duplicates; team
        // 13 is in group 3 and is left out.
        bean.getTeams("2");
        bean.getTeams("2");
        Collections.sort(bean.m_vAllTeams);
        assertEquals(2, bean.m_vAllTeams.size());
        // Alpha sorts before Bravo; pack joins id, name and leader with ^, and here it ends with
        // NULL.
        assertEquals("12^Alpha^Carl^NULL", ((team) bean.m_vAllTeams.get(0)).pack());
        assertEquals("11^Bravo^Bob^NULL", ((team) bean.m_vAllTeams.get(1)).pack());
    }

    @Test
    void activeAgentsOfAGroupInStartOrder() {
        bean.buildAgentList("2");
        // Dan has history flag 0 and Eve is in group 3; the rest come in history date order,
        // January to March.
        assertEquals("[101, 102, 103]", ids(bean.m_vAllAgents));
        beanAgentLoginInfo alice = (beanAgentLoginInfo) bean.m_vAllAgents.get(0);
        assertEquals("Alice Martin a101 2", alice.first_name + " " + alice.last_name + " " + alice.agt_login_id + " " + alice.grp_id);
        bean.buildAgentList("99");
        assertTrue(bean.m_vAllAgents.isEmpty());
    }

    @Test
    void agentsOfATeamByLastName() {
        bean.buildTeamAgentList("11");
        assertEquals("[101, 102]", ids(bean.m_vAllTeamAgents));
        assertEquals("Roy", ((beanAgentLoginInfo) bean.m_vAllTeamAgents.get(1)).last_name);
    }

    /**
     * Vector's toString gives the "[101, 102]" form the order checks compare against;
     * ValueClassesTest uses it too.
     */
    static String ids(Vector agents) {
        Vector<String> ids = new Vector<>();
        for (Object o : agents) ids.add(((beanAgentLoginInfo) o).agt_id);
        return ids.toString();
    }

    @Test
    void teamWeekMarksPublishedDays() {
        bean.getConnection();
        assertEquals("success", bean.GetTeamAgentSchedule("11", START, END, "2"));
        bean.closeConnection();
        beanAgentLoginInfo alice = agent(bean.m_vAllTeamAgents, "101");
        // The p- prefix marks a published day, and the assigned Thursday has none. The total of 12
        // hours is Monday's 8 hours of work plus Thursday's 4.
        assertTrue(alice.shifts.mon.startsWith("p-"), alice.shifts.mon);
        assertDay(alice.shifts.mon, "08:00-12:00", "13:00-17:00");
        assertEquals("10:00-14:00", alice.shifts.thurs);
        assertEquals("12:00:00", alice.shifts.getTotal());
        assertEquals("p-09:00-16:45", agent(bean.m_vAllTeamAgents, "102").shifts.tues);
        assertEquals("exception", new beanSchedule().GetTeamAgentSchedule("11", "2026-12-06", END, "2"));

        bean = new beanSchedule();
        bean.getConnection();
        // The older variant shows Monday as one span from first start to last end and gives the
        // same total.
        bean.GetTeamAgentSchedule_old("11", START, END, "2");
        bean.closeConnection();
        alice = agent(bean.m_vAllTeamAgents, "101");
        assertEquals("p-08:00-17:00", alice.shifts.mon);
        assertEquals("10:00-14:00", alice.shifts.thurs);
        assertEquals("12:00:00", alice.shifts.getTotal());
    }

    @Test
    void groupWeekWithLastDayOff() {
        bean.getConnection();
        assertEquals("success", bean.GetGroupAgentSchedule(START, END, "2"));
        bean.closeConnection();
        beanAgentLoginInfo alice = agent(bean.m_vAllAgents, "101"), carl = agent(bean.m_vAllAgents, "103");
        // The week before, Alice works every day but Wednesday and Bob works only on Saturday, so
        // his last day off is the Friday.
        assertEquals("Wednesday", alice.shifts.lastDayOff);
        assertDay(alice.shifts.mon, "08:00-12:00", "13:00-17:00");
        assertEquals("Friday", agent(bean.m_vAllAgents, "102").shifts.lastDayOff);
        assertEquals("08:00-16:00", carl.shifts.wednes);
        assertEquals("08:00-16:00", carl.shifts.fri);
        // Two 8-hour shifts less a 30-minute unpaid break each: 2 × 7.5 = 15 hours.
        assertEquals("15:00:00", carl.shifts.getTotal());
        assertEquals("exception", new beanSchedule().GetGroupAgentSchedule(START, END, "2"));

        bean = new beanSchedule();
        bean.getConnection();
        bean.GetGroupAgentSchedule_old("2", START, END, "2");
        bean.closeConnection();
        assertEquals("p-08:00-17:00", agent(bean.m_vAllAgents, "101").shifts.mon);
        assertEquals("08:00-16:00", agent(bean.m_vAllAgents, "103").shifts.fri);
        assertEquals("15:00:00", agent(bean.m_vAllAgents, "103").shifts.getTotal());
    }

    @Test
    void groupPublishedWeekWithDetailsAndStatus() {
        bean.getConnection();
        assertEquals("success", bean.GetGroupAgentPublishedSchedule(START, END, "2"));
        // The fresh bean fails even though the first bean's connection is still open.
        assertEquals("exception", new beanSchedule().GetGroupAgentPublishedSchedule(START, END, "2"));
        bean.closeConnection();
        ScheduleInfo alice = agent(bean.m_vAllAgents, "101").shifts;
        assertEquals("08:00-12:00/12:00-13:00/13:00-17:00", alice.mon);
        // Monday keeps all three pieces, lunch included, and index 1 of detailsPerDay holds its
        // activity names; Tuesday has no row, so its status reads 0. The total counts the lunch: 4
        // + 1 + 4 = 9.
        assertEquals("Phones/Lunch/Email", alice.detailsPerDay[1]);
        assertEquals("P", alice.monstat);
        assertEquals("0", alice.tuesstat);
        assertEquals("09:00:00", alice.getTotal());
        assertEquals("Phones/Coffee", agent(bean.m_vAllAgents, "102").shifts.details);
    }

    @Test
    void agentPublishedWeek() {
        bean.getConnection();
        assertEquals("success", bean.getdAgentSchedule2("101", START, END));
        ScheduleInfo week = (ScheduleInfo) bean.m_vAllAgentPublishedShifts.get(0);
        // For one agent, Monday is a single span, and the total of 8 hours leaves out the lunch
        // hour.
        assertEquals("08:00-17:00", week.mon);
        assertEquals("P", week.monstat);
        assertEquals("", week.tues);
        assertEquals("08:00:00", week.getTotal());
        assertEquals("exception", bean.getdAgentSchedule2("101", "2026-12-06", END));
        bean.closeConnection();
    }

    @Test
    void agentAssignedWeekLessUnpaidBreak() {
        bean.getConnection();
        assertEquals("success", bean.buildAgentSchedule2("103", START, END, "2"));
        ScheduleInfo carl = (ScheduleInfo) bean.m_vAllAgentShifts.get(0);
        assertEquals("08:00-16:00", carl.wednes);
        assertEquals("08:00-16:00", carl.fri);
        assertEquals("15:00:00", carl.getTotal());
        bean.buildAgentSchedule2("101", START, END, "2");
        // Alice's assigned week is only Thursday's 4 hours; her published Monday does not count
        // here.
        assertEquals("04:00:00", ((ScheduleInfo) bean.m_vAllAgentShifts.get(0)).getTotal());
        bean.closeConnection();
    }

    @Test
    void agentWeekWithinTeamLessAllBreaks() {
        // Runs without getConnection; this variant takes off every break: 8 − 0.25 − 0.25 − 0.5 =
        // 7 per shift, 14 for both.
        assertEquals("success", bean.buildTeamSchedule2("103", START, END, "2", "12"));
        ScheduleInfo carl = (ScheduleInfo) bean.m_vAllTeamAgentShifts.get(0);
        assertEquals("08:00-16:00", carl.wednes);
        assertEquals("08:00-16:00", carl.fri);
        assertEquals("", carl.mon);
        assertEquals("14:00:00", carl.getTotal());
    }

    @Test
    void lastDayOffOfTheWeekBefore() {
        bean.getConnection();
        assertEquals("success", bean.getLastDayOff(START, END, "2"));
        assertEquals("Wednesday", agent(bean.m_vAllAgentDaysOff, "101").shifts.lastDayOff);
        assertEquals("Friday", agent(bean.m_vAllAgentDaysOff, "102").shifts.lastDayOff);
        assertEquals("Wednesday", bean.getLastDayOff_old("2026-12-06", "2026-12-12", "101", "2"));
        bean.closeConnection();
        assertEquals("exception", bean.getLastDayOff(START, END, "2"));
        // The week before, Carl has only assigned Friday and Saturday shifts, and this variant
        // returns Thursday; given an ISO date it returns an empty string, not "exception".
        assertEquals("Thursday", bean.getLastDayOff1(START, END, "103", "2"));
        assertEquals("", bean.getLastDayOff1("2026-12-06", END, "103", "2"));
    }

    @Test
    void openShiftsCountedPerWeekday() {
        assertEquals("success", bean.buildScheduleForPeriod(START, END, "2", ""));
        assertEquals(2, bean.m_vAllShifts.size());
        ScheduleInfo half = (ScheduleInfo) bean.m_vAllShifts.get(0), full = (ScheduleInfo) bean.m_vAllShifts.get(1);
        // Group 2's three open shifts fold into two shapes by start and end: 12:00-16:00 once on
        // Monday with 4 hours, and 08:00-16:00 on Monday and Tuesday. Group 3's open shift is left
        // out.
        assertEquals("12:00-16:00 1 4", half.shift + " " + half.monday + " " + half.duration);
        assertEquals("08:00-16:00 1 1 0", full.shift + " " + full.monday + " " + full.tuesday + " " + full.wednesday);
        Collections.sort(bean.m_vAllShifts);
        // Sorting puts the 08:00 shift first; a copy of the 12:00 shift still sorts after it and
        // has empty details per day.
        assertSame(full, bean.m_vAllShifts.get(0));
        ScheduleInfo copy = new ScheduleInfo(half);
        assertTrue(copy.compareTo(full) > 0);
        assertEquals("", copy.detailsPerDay[1]);

        bean.buildScheduleForPeriod(START, END, "2", "103");
        full = (ScheduleInfo) bean.m_vAllShifts.get(1);
        // Naming agent 103 adds his assigned Wednesday and Friday to the 08:00-16:00 counts.
        assertEquals("08:00-16:00 1 1 1 1", full.shift + " " + full.monday + " " + full.tuesday + " " + full.wednesday + " " + full.friday);
        assertEquals("exception", bean.buildScheduleForPeriod("12-06-2026", END, "2", ""));
    }

    @Test
    void assignedShiftsOfAPeriod() {
        assertEquals("success", bean.buildAssignedScheduleForPeriod(START, END, "2"));
        assertEquals(2, bean.m_vAllAssignedShifts.size());
        ScheduleInfo shorter = (ScheduleInfo) bean.m_vAllAssignedShifts.get(0), longer = (ScheduleInfo) bean.m_vAllAssignedShifts.get(1);
        assertEquals("10:00-14:00 1", shorter.shift + " " + shorter.thursday);
        // Carl's assigned Friday and Saturday of the week before fall outside the period, so
        // Friday stays at 1.
        assertEquals("08:00-16:00 1 1 0", longer.shift + " " + longer.wednesday + " " + longer.friday + " " + longer.monday);
    }
}
