/*
 * Holds one agent's login details as public fields, with getters that format them for display and
 * an ordering by agent id. Total login seconds are rendered as hh:mm:ss by buildReadableTime.
 */
package jalroRio.wfm_schedule;

public class beanAgentLoginInfo implements Comparable {
    public beanAgentLoginInfo() {
    }

    /**
     * Orders by agt_id. An exception inside the try, such as a null agt_id, makes the pair compare
     * equal, while a failed cast still throws.
     */
    public int compareTo(Object obj) {
        beanAgentLoginInfo ai = (beanAgentLoginInfo)obj;
        try {
            return agt_id.compareTo(ai.agt_id);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getTotalLoginTime() {
        return buildReadableTime(totalLoginTime);
    }

    public String getFirstLoginTime() {
        // Only null yields N/A; any other value passes through unchanged.
        return (firstLoginTime == null) ? "N/A" : firstLoginTime;
    }

    public String getLastLogoutTime() {
        return (lastLogoutTime == null) ? "N/A" : lastLogoutTime;
    }

     /**
      * Formats a seconds count as hh:mm:ss, padding each part to two digits; 3725 gives 01:02:05.
      */
     public String buildReadableTime(long totalLoginTime) {
         String cTime = "";
         long h,m,s;

         // Negative totals become 00:00:00 rather than a signed value.
         if (totalLoginTime < 0) { // negative
             return "00:00:00";
         }

         //hours
         h = totalLoginTime / 3600;

         // Hours of 100 or more print every digit, so this field can exceed two characters.
         if (h < 10 & h > 0) { // To have a leading zero : exp: 01,02
             cTime = cTime + "0";
             cTime = cTime + Long.toString(h);
         } else if (h >= 10 & h > 0) {
             cTime = cTime + Long.toString(h);
         }

         if (h == 0) {
             cTime = cTime + "00"; // case (00:mm:ss)
         }
         cTime = cTime + ":";

         //minutes
         m = ( totalLoginTime - h*3600 ) / 60;

         if (m < 10 & m > 0) { // To have a leading zero : exp: 01,02
             cTime = cTime + "0";
             cTime = cTime + Long.toString(m);
         } else if (m >= 10 & m > 0) {
             cTime = cTime + Long.toString(m);
         }
         if (m == 0) {
             cTime = cTime + "00"; // case (hh:00:ss)
         }
         cTime = cTime + ":";

         //seconds
         s = (totalLoginTime - m*60 ) % 3600;
         if (s < 10 ) { // To have a leading zero : exp: 01,02
             cTime = cTime + "0";
             cTime = cTime + Long.toString(s);
         } else {
             cTime = cTime + Long.toString(s);
         }
         return cTime;
    }

     public String agt_id = "";
     public String agt_login_id = "";

     public String grp_id = "";
     public String grp_name = "";

     public String firstLoginTime = "";
     public String lastLogoutTime = "";

     public String first_name = "";
     public String last_name = "";

     public long totalLoginTime;
     public String time = "";
     public ScheduleInfo shifts = new ScheduleInfo();
}
