/*
 * Checks the value classes' helpers without reading the tables: seconds shown as hh:mm:ss, the
 * natural order of agents, and that the main method of each of the three beans reaches its
 * database.
 */
package jalroRio.wfm_schedule;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class ValueClassesTest {

    @Test
    void readableDurations() {
        ScheduleInfo si = new ScheduleInfo();
        assertEquals("00:00:00", si.getTotal());
        // 3661 s is 1 h 1 min 1 s and 45296 s is 12 h 34 min 56 s; a negative count comes out as
        // zero.
        assertEquals("01:01:01", si.buildReadableTime(3661));
        assertEquals("12:34:56", si.buildReadableTime(45296));
        assertEquals("00:00:00", si.buildReadableTime(-5));

        beanAgentLoginInfo agent = new beanAgentLoginInfo();
        agent.totalLoginTime = 5400;
        assertEquals("01:30:00", agent.getTotalLoginTime());
        // A null first login reads as N/A, while a set logout time is returned as it is.
        agent.firstLoginTime = null;
        agent.lastLogoutTime = "17:02";
        assertEquals("N/A", agent.getFirstLoginTime());
        assertEquals("17:02", agent.getLastLogoutTime());
    }

    @Test
    void agentsSortById() {
        Vector agents = new Vector();
        for (String id : new String[] { "103", "101", "102" }) {
            beanAgentLoginInfo agent = new beanAgentLoginInfo();
            agent.agt_id = id;
            agents.add(agent);
        }
        Collections.sort(agents);
        assertEquals("[101, 102, 103]", beanScheduleTest.ids(agents));
    }

    @Test
    void eachBeanMainFindsTheDatabase() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            beanSchedule.main(new String[0]);
            beanReport.main(new String[0]);
            beanWeekReport.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // A split with limit -1 keeps trailing empty pieces, so pieces minus one counts each "Got
        // Context" printed, one per main.
        assertEquals(3, printed.toString().split("Got Context", -1).length - 1);
    }
}
