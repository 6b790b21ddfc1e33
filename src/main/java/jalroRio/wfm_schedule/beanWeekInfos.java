package jalroRio.wfm_schedule;

 // one quarter hour of the week report: agents scheduled and logged in per day, and the hours per day
 public class beanWeekInfos {
     public beanWeekInfos() {
     }

     public String key = "";
     public String grp_dbid = "";

     public long nb_sunday_shed, nb_monday_shed, nb_tuesday_shed, nb_wednesday_shed, nb_thursday_shed, nb_friday_shed, nb_saturday_shed;
     public long nb_sunday_login, nb_monday_login, nb_tuesday_login, nb_wednesday_login, nb_thursday_login, nb_friday_login, nb_saturday_login;
     /**
      * Hours as decimal numbers: 7 hours 45 minutes is 7.75, as the week report test expects.
      */
     public double tot_time_sunday, tot_time_monday, tot_time_tuesday, tot_time_wednesday, tot_time_thursday, tot_time_friday, tot_time_saturday;
 }
