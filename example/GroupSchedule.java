/*
 * Fetches one group's agent schedules for a date range via beanSchedule and prints a
 * pipe-separated row per agent: weekday shifts, total, last day off.
 */
import jalroRio.wfm_schedule.ScheduleInfo;
import jalroRio.wfm_schedule.beanAgentLoginInfo;
import jalroRio.wfm_schedule.beanSchedule;

// A group's week as a schedule page shows it: GroupSchedule <group> <MM/dd/yyyy start> <MM/dd/yyyy end>
public class GroupSchedule {
    public static void main(String[] args) {
        beanSchedule schedule = new beanSchedule();
        schedule.getConnection();
        // Arguments go in as start, end, group; the connection is opened before and closed right
        // after, and rows are then read from m_vAllAgents.
        schedule.GetGroupAgentSchedule(args[1], args[2], args[0]);
        schedule.closeConnection();

        System.out.println("agent | Sun | Mon | Tue | Wed | Thu | Fri | Sat | total | last day off");
        for (Object o : schedule.m_vAllAgents) {
            beanAgentLoginInfo agent = (beanAgentLoginInfo) o;
            ScheduleInfo shifts = agent.shifts;
            String line = agent.first_name + " " + agent.last_name;
            for (String day : new String[] { shifts.sun, shifts.mon, shifts.tues, shifts.wednes, shifts.thurs, shifts.fri, shifts.satur }) {
                // An empty shift prints as a dash so the columns stay aligned.
                line += " | " + (day.isEmpty() ? "-" : day);
            }
            System.out.println(line + " | " + shifts.getTotal() + " | " + (shifts.lastDayOff.isEmpty() ? "-" : shifts.lastDayOff));
        }
    }
}
