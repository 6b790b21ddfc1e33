/*
 * Holds one weekly schedule entry with per-day text, status strings and numeric values for seven
 * days, plus a shift name, totals and details. Entries sort by shift name ignoring case, can be
 * copied with their own per-day details array, and show their total as an hh:mm:ss string.
 */
package jalroRio.wfm_schedule;

 public class ScheduleInfo implements Comparable {
     public ScheduleInfo() {
         // Seven slots, one per day, each starting as an empty string rather than null.
         detailsPerDay = new String[7];
         for (int i = 0; i < 7; i++) { // days
             detailsPerDay[i] = "";
         }
     }

     public ScheduleInfo(ScheduleInfo si) {
         dbid=si.dbid;
         mon=si.mon;
         tues=si.tues;
         wednes=si.wednes;
         thurs=si.thurs;
         fri=si.fri;
         satur=si.satur;
         sun=si.sun;
         totalHours=si.totalHours;
         lastDayOff=si.lastDayOff;
         details=si.details;
         // The per-day array is cloned so the copy and the source do not share it; a source whose
         // detailsPerDay is null throws a NullPointerException here.
         detailsPerDay=si.detailsPerDay.clone();
         shift=si.shift;
         duration=si.duration;
         monday=si.monday; tuesday=si.tuesday; wednesday=si.wednesday; thursday=si.thursday; friday=si.friday; saturday=si.saturday; sunday=si.sunday;
         monstat=si.monstat; tuesstat=si.tuesstat; wednesstat=si.wednesstat; thursstat=si.thursstat; fristat=si.fristat; saturstat=si.saturstat; sunstat=si.sunstat;
     }

     public int compareTo(Object obj) {
         ScheduleInfo ai = (ScheduleInfo)obj;
         try {
             // A null shift on either side throws inside the try, so the two entries compare as
             // equal; a non-ScheduleInfo argument fails at the cast above, outside the try.
             return shift.toLowerCase().compareTo(ai.shift.toLowerCase());
         } catch (Exception e) {
             return 0;
         }
     }

     public String getTotal() {
         // totalHours is read as a count of seconds here.
         return buildReadableTime(totalHours);
     }

     public String buildReadableTime(long totalLoginTime) {
         String cTime = "";
         long h,m,s;

         // Negative totals are shown as zero time.
         if (totalLoginTime < 0) { // negative
             return "00:00:00";
         }

         //hours
         h = totalLoginTime / 3600;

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

     public String mon = "", tues="", wednes="", thurs="", fri="", satur="", sun="";
     /**
      * Each day's status string starts as "0".
      */
     public String monstat = "0", tuesstat="0", wednesstat="0", thursstat="0", fristat="0", saturstat="0", sunstat="0";
     public long monday, tuesday, wednesday, thursday, friday, saturday, sunday;
     public long totalHours = 0;

     public String shift = "";
     public String dbid="";
     public long duration = 0;
     public String lastDayOff = "";
     public String details = "";
     public String[] detailsPerDay;
 }
