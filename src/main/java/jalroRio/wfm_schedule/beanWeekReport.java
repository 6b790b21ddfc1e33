/*
 * Builds a weekly staffing report for one agent group. Quarter-hour slots from 08:00 to 24:00 each
 * collect, per weekday, an actual login total from a datamart table and a scheduled count from a
 * schedule-detail table, and two per-weekday hour totals are gathered beside them.
 * buildSheduledReportForPeriod is the entry point: it clears and seeds the slot map, runs the
 * actual and scheduled slot queries, and runs the two scheduled-hours queries only if both slot
 * queries report "success". All queries use the DataSource found by JNDI in the constructor, and
 * the methods share the instance fields key_vector, keys, m_vScheduledHours, weekInfo and conn, so
 * results build up across calls until the next clear.
 */
package jalroRio.wfm_schedule;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * Results are exposed through public fields, so a caller reads key_vector, keys and
 * m_vScheduledHours after calling buildSheduledReportForPeriod; only that method resets them.
 */
public class beanWeekReport { 
    
    /**
     * Reused by buildShedForPeriod, buildActuelForPeriod and getScheduledHours. Each sets it to
     * null, opens a connection into it and closes it in its finally block, so no connection stays
     * open after those methods return.
     */
    private Connection				conn;
    /**
     * Stays null if the JNDI lookup fails. Each query method then fails at getConnection with a
     * NullPointerException, which the catch (Exception) branches turn into "exception", or into an
     * empty name in getGroupName.
     */
    private DataSource   m_ds=null;

    /**
     * When true, the constructor prints a line once the DataSource is found.
     */
    boolean DEBUG=true;
    
    /**
     * Maps a slot label such as "09:15 - 09:30" to the beanWeekInfos holding that slot's
     * per-weekday counts; values are cast back to beanWeekInfos on read.
     */
    public HashMap key_vector = new HashMap();
    /**
     * Slot labels in the order buildSheduledReportForPeriod seeds them; labels created later by
     * the query methods go into key_vector only, not here.
     */
    public Vector keys=new Vector();
 
    /**
     * Scratch reference reassigned by every build method; after a full report it points at the
     * last object built, not at any particular slot.
     */
    public beanWeekInfos weekInfo=new beanWeekInfos();
    /**
     * Gets one beanWeekInfos per scheduled-hours query that reaches its add; when both succeed,
     * index 0 holds all-activity hours and index 1 the hours without BREAK/MEAL.
     */
    public Vector m_vScheduledHours = new Vector();
    /**
     * Resolves the environment naming context and then the DataSource under it; any failure is
     * printed and swallowed, leaving m_ds null rather than failing construction.
     */
    public beanWeekReport() {
        
        try {          
            Context envCtx = new InitialContext();
            Context initCtx = (Context) envCtx.lookup("java:comp/env");


      // Throwing here sends a missing context to the catch below, so construction still completes.
      if (initCtx == null) {
          throw new Exception("Boom - No Context");
      } 

       // The DataSource name is resolved relative to java:comp/env.
       m_ds = (DataSource) initCtx.lookup("jdbc/aheevaccs");
           if ( m_ds != null ) {
         if (DEBUG) {
             System.out.println("Got Context");
         }
     }
        } 
        catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Only constructs the bean, which exercises the JNDI lookup; with no naming provider
     * configured the lookup fails and its stack trace is printed.
     */
    public static void main(String[] args) {
        beanWeekReport b= new beanWeekReport();
    }
    
    /**
     * Returns the name of the agent group with the given dbid, or "" when no row matches or any
     * error occurs; only the first row is read.
     */
    public String getGroupName(String grp_dbid) {
        
        String grp_name="";
        PreparedStatement stmt = null;
        ResultSet results = null;
        Connection conn=null;
        try {
            conn = m_ds.getConnection(); 
             stmt = conn.prepareStatement("select name from cfg_agent_group where dbid =? ");
             stmt.setString(1, grp_dbid);
             results=stmt.executeQuery();
             if (results.next()){
                 grp_name=results.getString("name");
             }

            // Closing and nulling on success lets the finally block skip these resources instead
            // of closing them twice.
            results.close();
             results=null;
             stmt.close();
             stmt=null;
             conn.close();
             conn=null;
            } catch (SQLException e) {
                e.printStackTrace();
                System.out.println("\n Error java.sql.SQLException ..");
                
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("\n Error Exception ..");
            }
            finally {
                try {
                    if (results!=null) results.close();
                    if (stmt!=null) stmt.close();
                    if (conn!=null) conn.close();                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        
        return grp_name;
        
    }
    
    
       /**
        * Adds scheduled counts into key_vector by slot and weekday for the group and date range,
        * returning "success", "sqlException" or "exception"; a failure part-way leaves the rows
        * already read in the map.
        */
       public String buildShedForPeriod(String grp_dbid,String startDate,String endDate){
           
           String statut = "success";
           String sqlCmd="";
           PreparedStatement stmt = null;
           ResultSet resultats = null;
           conn=null;
           weekInfo=null;
           try {
               
                 conn = m_ds.getConnection();
              // TIME_CODE is read as HHMM: period_min is "HH:MM" and period_max is the next
              // quarter hour, rolling the hour with a leading zero below 10. Example: "0830" gives
              // "08:30 - 08:45" and "0845" gives "08:45 - 09:00", matching the seeded labels.
              sqlCmd="select count(agent_dbid),TIME_CODE,dayname(EVENT_DATE) as nameOfDay,";
              sqlCmd+="CONCAT(SUBSTRING(TIME_CODE,1,2), CONCAT(':',SUBSTRING(TIME_CODE,3,2))) as period_min,";
              sqlCmd+="if(SUBSTRING(TIME_CODE,3,2) <='00',CONCAT(SUBSTRING(TIME_CODE,1,2),':15'), ";
              sqlCmd+=" if(SUBSTRING(TIME_CODE,3,2) <='15',";
              sqlCmd+=" CONCAT(SUBSTRING(TIME_CODE,1,2),':30'),";
              sqlCmd+=" if(SUBSTRING(TIME_CODE,3,2) <='30', ";
              sqlCmd+=" CONCAT(SUBSTRING(TIME_CODE,1,2),':45'),";
              sqlCmd+="  if(SUBSTRING(TIME_CODE,1,2) +1 < '10', ";
              sqlCmd+=" CONCAT(CONCAT('0',SUBSTRING(TIME_CODE,1,2) +1),':00'),";
              sqlCmd+=" CONCAT(SUBSTRING(TIME_CODE,1,2) +1 ,':00'))))) as period_max, ";
              // n_login counts the rows with a non-empty activity_type in each TIME_CODE and
              // EVENT_DATE group.
              sqlCmd+=" SUM(IF((activity_type !=''),1,0 )) as n_login ";
              sqlCmd+=" FROM wfm_more_details where AGENT_GROUP_DBID=? ";
              sqlCmd+=" AND EVENT_DATE >= ?";
              sqlCmd+=" AND EVENT_DATE <=?";
              // Grouping by date gives one row per date, so several dates that fall on the same
              // weekday are added into one weekday counter by the += below.
              sqlCmd+=" GROUP BY TIME_CODE, EVENT_DATE order BY TIME_CODE ASC ";
              System.out.println("\n Building buildShedForPeriod sqlCmd : "+sqlCmd);
                 stmt = conn.prepareStatement(sqlCmd);
                 stmt.setString(1, grp_dbid);
                 stmt.setString(2, startDate);
                 stmt.setString(3, endDate);
              resultats = stmt.executeQuery();
              while (resultats.next()){               
                  weekInfo=null;
                  String day=resultats.getString("nameOfDay");
                  String key =resultats.getString("period_min")+ " - "+resultats.getString("period_max");
                  weekInfo=(beanWeekInfos) key_vector.get(key) ;
               
                  // A label not seeded by buildSheduledReportForPeriod gets a new entry in
                  // key_vector but is not added to keys.
                  if(weekInfo==null){
                      weekInfo=new beanWeekInfos();
                      weekInfo.key=key;
                      key_vector.put(key,weekInfo);
                      System.out.println("\n Not found in vector Key: "+key);
                  }
                  // grp_dbid is set on every matched entry, seeded ones included.
                  weekInfo.grp_dbid=grp_dbid;
                  // The weekday name is matched case-insensitively against English day names; each
                  // row adds to one counter, and a name matching none adds nothing.
                  if(day.equalsIgnoreCase("sunday"))  weekInfo.nb_sunday_shed+=resultats.getLong("n_login");
                  if(day.equalsIgnoreCase("monday"))  weekInfo.nb_monday_shed+=resultats.getLong("n_login");
                  if(day.equalsIgnoreCase("tuesday")) weekInfo.nb_tuesday_shed+=resultats.getLong("n_login");              
                  if(day.equalsIgnoreCase("wednesday")) weekInfo.nb_wednesday_shed+=resultats.getLong("n_login");
                  if(day.equalsIgnoreCase("thursday")) weekInfo.nb_thursday_shed+=resultats.getLong("n_login"); 
                  if(day.equalsIgnoreCase("friday")) weekInfo.nb_friday_shed+=resultats.getLong("n_login"); 
                  if(day.equalsIgnoreCase("saturday")) weekInfo.nb_saturday_shed+=resultats.getLong("n_login"); 

              }
              
             

          }catch (SQLException e) {
                              statut = "sqlException";
                              e.printStackTrace();
                      } catch (Exception e) {
                              statut = "exception";
                             e.printStackTrace();
                      }
                      finally {
                          try {
                              if (resultats!=null) resultats.close();
                              if (stmt!=null)stmt.close();
                              if (conn!=null)conn.close(); 
                          } catch (Exception e) {
                              e.printStackTrace();
                          }
                      }
            
           
           return statut;
       }
    
    /**
     * Adds actual login totals, summed from t_login per event_time, into key_vector by slot and
     * weekday; it returns the same status strings as buildShedForPeriod.
     */
    public String buildActuelForPeriod(String grp_dbid,String startDate,String endDate){
        String statut = "success";
        String sqlCmd="";
        PreparedStatement stmt = null;
        ResultSet resultats = null;
        conn=null;
        weekInfo=null;
        try {
            
              conn = m_ds.getConnection();
                  sqlCmd =" select event_time,sum(t_login) as t_login , dayname(event_time) as nameOfDay,";
                  // The label is event_time as "HH:MM" plus 15 minutes later, e.g. 10:15 gives
                  // "10:15 - 10:30". Only quarter-hour times from 08:00 to 23:30 hit seeded
                  // labels; 10:05 gives "10:05 - 10:20" and 23:45 gives "23:45 - 00:00", both new
                  // entries.
                  sqlCmd+=" DATE_FORMAT(event_time,'%H:%i') as  period_min,  ";
                  sqlCmd+=" DATE_FORMAT(event_time + INTERVAL 15 MINUTE ,'%H:%i') as period_max ";
                  sqlCmd+=" FROM datamart_cmp_info_no_agg A USE INDEX(EVENT_TIME,GRP_DBID) where GRP_DBID= ?";
                  sqlCmd+=" and event_time >= ?";
                  sqlCmd+=" AND event_time <=?  ";
                  // Grouping by the full event_time keeps each date separate; the same clock time
                  // on several dates of one weekday sums into that slot's weekday counter below.
                  sqlCmd+=" GROUP BY event_time ";
                  sqlCmd+=" order by period_min asc ";
 
                  System.out.println("\n Building buildActuelForPeriod sqlCmd : "+sqlCmd);
              stmt = conn.prepareStatement(sqlCmd);
              stmt.setString(1, grp_dbid);
              stmt.setString(2, startDate);
              stmt.setString(3, endDate);
                  resultats = stmt.executeQuery();
               while (resultats.next()){               
                   weekInfo=null;
                       String day=resultats.getString("nameOfDay");
                       String key =resultats.getString("period_min")+ " - "+resultats.getString("period_max");
                       weekInfo=(beanWeekInfos) key_vector.get(key) ;
                       if(weekInfo==null){
                           weekInfo=new beanWeekInfos();
                           // Unlike buildShedForPeriod, grp_dbid is set only on entries created
                           // here.
                           weekInfo.grp_dbid=grp_dbid;
                           weekInfo.key=key;
                           key_vector.put(key,weekInfo);
                           System.out.println("\n Not found in vector Key: "+key); 
                       }
                       if(day.equalsIgnoreCase("sunday")) weekInfo.nb_sunday_login+=resultats.getLong("t_login");
                       if(day.equalsIgnoreCase("monday")) weekInfo.nb_monday_login+=resultats.getLong("t_login");
                       if(day.equalsIgnoreCase("tuesday")) weekInfo.nb_tuesday_login+=resultats.getLong("t_login"); 
                       if(day.equalsIgnoreCase("wednesday")) weekInfo.nb_wednesday_login+=resultats.getLong("t_login");
                       if(day.equalsIgnoreCase("thursday")) weekInfo.nb_thursday_login+=resultats.getLong("t_login"); 
                       if(day.equalsIgnoreCase("friday")) weekInfo.nb_friday_login+=resultats.getLong("t_login"); 
                       if(day.equalsIgnoreCase("saturday")) weekInfo.nb_saturday_login+=resultats.getLong("t_login"); 
 
                       
                   }

               resultats.close();
               resultats = null;
               stmt.close();
               stmt = null;
               conn.close();
               conn = null;

         }catch (SQLException e) {
                             statut = "sqlException";
                             e.printStackTrace();
                     } catch (Exception e) {
                             statut = "exception";
                            e.printStackTrace();
                     }
                     finally {
                         try {
                             if (resultats!=null)resultats.close();
                             if (stmt!=null)stmt.close();
                             if (conn!=null)conn.close(); 
                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                     }
           
           
           return statut;
       }
    
    
    /**
     * Resets all shared results, seeds the slots, then runs the queries. It returns "success" only
     * if all four succeed. If either slot query fails it returns "" and the hours queries do not
     * run; otherwise a failing hours query's status is returned, with the second one taking
     * precedence.
     */
    public String buildSheduledReportForPeriod(String grpDbid,String startDate,String endDate){
        
            key_vector.clear();
            keys.clear();
            m_vScheduledHours.clear();
            String result="";
            String tmp="";
            String key="";
            // i runs 0..15, so hours 8..23 produce 16 × 4 = 64 labels.
            int start_hr=8;
            // one entry per quarter hour from 08:00 to 24:00
            for (int i=0;i<=15;i++) {
                int hour =start_hr+i;
                                
                tmp="";
                // tmp zero-pads hours below 10 so labels match the two-digit "HH:MM" the queries
                // produce, e.g. "08:00 - 08:15".
                if (hour<10)tmp="0";
                
                key=tmp+String.valueOf(hour)+":00"+" - "+tmp+String.valueOf(hour)+":15";
                weekInfo=new beanWeekInfos();
                weekInfo.key=key;
                keys.addElement(key);
                key_vector.put(key,weekInfo);
                System.out.println("\n key_time1 : "+key);   
                key=tmp+String.valueOf(hour)+":15"+" - "+tmp+String.valueOf(hour)+":30";                
                weekInfo=new beanWeekInfos();
                weekInfo.key=key;
                keys.addElement(key);
                key_vector.put(key,weekInfo);
                System.out.println("\n key_time2 : "+key);     
                key=tmp+String.valueOf(hour)+":30"+" - "+tmp+String.valueOf(hour)+":45";                 
                weekInfo=new beanWeekInfos();
                weekInfo.key=key;
                keys.addElement(key);
                key_vector.put(key,weekInfo);
                System.out.println("\n key_time3 : "+key);

                // The fourth label ends at the next hour: hour 8 gives "08:45 - 09:00", hour 9
                // gives "09:45 - 10:00" and hour 23 gives "23:45 - 24:00". Reusing tmp for hour+1
                // works because tmp is "0" whenever hour+1 is below 10.
                key=tmp+String.valueOf(hour)+":45"+" - ";
                if ((hour+1)<10)key=key+tmp+String.valueOf(hour+1)+":00";
                else key+=String.valueOf(hour+1)+":00";
                                
                weekInfo=new beanWeekInfos();
                weekInfo.key=key;
                keys.addElement(key);
                key_vector.put(key,weekInfo);
                System.out.println("\n key_time4 : "+key);

                
            }

            String statut1=buildActuelForPeriod(grpDbid,startDate,endDate);
            String statut2=buildShedForPeriod(grpDbid,startDate,endDate);   
 
            // compareTo returning 0 means the two strings are equal.
            if (statut1.compareTo("success")==0 && statut2.compareTo("success")==0){
                result="success";
                // Each hours query appends its own object to m_vScheduledHours; status4 is checked
                // last, so its failure overrides status3.
                String status3=getScheduledHours(grpDbid,startDate,endDate); 
                String status4=getScheduledHoursWithBreaks(grpDbid,startDate,endDate);
                if (status3.compareTo("success")!=0) result=status3;
                if (status4.compareTo("success")!=0) result=status4;
                           
            }

        return  result;           
    }
    
    
    
  
     
    /**
     * Sums the hours of wfm_details rows per weekday for the group, counting rows that start at or
     * after startDate and end at or before endDate. The sums go into a new beanWeekInfos appended
     * to m_vScheduledHours.
     */
    public String getScheduledHours(String grpDbid,String startDate,String endDate) {        
        conn=null;
        PreparedStatement st=null;
        String query="";      
        ResultSet results=null;
        String status="success";     
        try{

        query=" select dayname(start_time) as theDay ,  ";
        // A duration is the seconds between start and end, or zero if that is not positive,
        // divided by 3600; a 09:00–17:30 row adds 30600 s, i.e. 8.5 hours.
        query+=" sum(if( UNIX_TIMESTAMP(end_time)-UNIX_TIMESTAMP(start_time) > 0 " +
                ",UNIX_TIMESTAMP(end_time)-UNIX_TIMESTAMP(start_time), '0'))/3600 as total ";         
        query+=" from `wfm_details` where ";
        query+=" start_time >=?";
        query+=" and end_time <= ?";
        query+=" and agent_group_dbid=?";
        query+="  group by dayname(start_time) ";
        System.out.println(query);
        conn=m_ds.getConnection();
        st=conn.prepareStatement(query);
        // Parameters bind in the order startDate, endDate, grpDbid, unlike the slot queries where
        // the group comes first.
        st.setString(1, startDate);
        st.setString(2, endDate);
        st.setString(3, grpDbid);
        results=st.executeQuery();
        weekInfo=new beanWeekInfos();       
        while (results.next()){
            String day =results.getString("theDay");

            if(day.equalsIgnoreCase("sunday")) weekInfo.tot_time_sunday+=results.getDouble("total");
            if(day.equalsIgnoreCase("monday")) weekInfo.tot_time_monday+=results.getDouble("total");
            if(day.equalsIgnoreCase("tuesday")) weekInfo.tot_time_tuesday+=results.getDouble("total"); 
            if(day.equalsIgnoreCase("wednesday")) weekInfo.tot_time_wednesday+=results.getDouble("total");
            if(day.equalsIgnoreCase("thursday")) weekInfo.tot_time_thursday+=results.getDouble("total"); 
            if(day.equalsIgnoreCase("friday")) weekInfo.tot_time_friday+=results.getDouble("total"); 
            if(day.equalsIgnoreCase("saturday")) weekInfo.tot_time_saturday+=results.getDouble("total"); 
            
        }
        // The object is appended only after all rows are read; an exception before this line
        // appends nothing, which shifts the position of the next query's entry.
        m_vScheduledHours.add(weekInfo);

        results.close();
        results = null;
        st.close();
        st = null;
        conn.close();
        conn = null;

    }
    catch (SQLException e) {
        status="sqlException";
        e.printStackTrace();
        
    } catch (Exception e) {
        status="exception";
        e.printStackTrace();
    }
    finally{

        try {
            if (st!=null)st.close();
            if (results!=null)results.close(); 
            if (conn!=null)conn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    return status;} 

    
    /**
     * Works like getScheduledHours, except that rows with activity_type 'BREAK/MEAL' add zero and
     * rows must end strictly before endDate. It uses a local connection rather than the conn
     * field.
     */
    public String getScheduledHoursWithBreaks(String grpDbid,String startDate,String endDate) {        
        Connection conn2=null;
        PreparedStatement st=null;
        String query="";      
        ResultSet results=null;
        String status="success";     
        try{

        query=" select dayname(start_time) as theDay ,  ";
        query+="  sum(if( UNIX_TIMESTAMP(end_time)-UNIX_TIMESTAMP(start_time) > 0 " +
                "and activity_type <>'BREAK/MEAL'," +
                "UNIX_TIMESTAMP(end_time)-UNIX_TIMESTAMP(start_time),'0'))/3600 as total ";         
        query+=" from `wfm_details` where ";
        query+=" start_time >=?";
        // Because this bound is < and getScheduledHours uses <=, a row ending exactly at endDate
        // counts only in the first total.
        query+=" and end_time < ?";
        query+=" and agent_group_dbid=?";
        query+=" group by dayname(start_time) ";
        System.out.println(query);
        conn2=m_ds.getConnection();
        st=conn2.prepareStatement(query);
        st.setString(1, startDate);
        st.setString(2, endDate);
        st.setString(3, grpDbid);
        results=st.executeQuery();
        weekInfo=new beanWeekInfos();       
        while (results.next()){
            String day =results.getString("theDay");

            if(day.equalsIgnoreCase("sunday")) weekInfo.tot_time_sunday+=results.getDouble("total");
            if(day.equalsIgnoreCase("monday")) weekInfo.tot_time_monday+=results.getDouble("total");
            if(day.equalsIgnoreCase("tuesday")) weekInfo.tot_time_tuesday+=results.getDouble("total"); 
            if(day.equalsIgnoreCase("wednesday")) weekInfo.tot_time_wednesday+=results.getDouble("total");
            if(day.equalsIgnoreCase("thursday")) weekInfo.tot_time_thursday+=results.getDouble("total"); 
            if(day.equalsIgnoreCase("friday")) weekInfo.tot_time_friday+=results.getDouble("total"); 
            if(day.equalsIgnoreCase("saturday")) weekInfo.tot_time_saturday+=results.getDouble("total"); 
            
        }
        m_vScheduledHours.add(weekInfo);

        results.close();
        results = null;
        st.close();
        st = null;
        conn2.close();
        conn2 = null;

    }
    catch (SQLException e) {
        status="sqlException";
        e.printStackTrace();
        
    } catch (Exception e) {
        status="exception";
        e.printStackTrace();
    }
    finally{

        try {
            if (st!=null)st.close();
            if (results!=null)results.close(); 
            if (conn2!=null)conn2.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    return status;} 
    
   
}
