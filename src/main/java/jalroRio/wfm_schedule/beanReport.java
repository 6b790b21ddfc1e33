/*
 * Builds weekly staffing reports from the wfm_details schedule table, reached through a JNDI data
 * source, and stores each result as a ScheduleInfo in a public vector. Two methods count, per
 * weekday, the schedule rows that overlap a 15-minute slot; one counts WORK rows only, the other
 * also counts BREAK/MEAL rows. Two more methods sum scheduled hours per weekday, one for WORK only
 * and one where long breaks count as zero. Each method clears its vector, runs its SQL on its own
 * pooled connection, adds one ScheduleInfo and returns "success", "sqlException" or "exception".
 * Callers read the vector after the call returns "success".
 */
package jalroRio.wfm_schedule;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * Report results live in the public vectors between calls, so one instance keeps only the latest
 * result of each report kind.
 */
public class beanReport{
    /**
     * Filled only by openConnection; the report methods declare a local conn of the same name and
     * never touch this field.
     */
    private Connection conn ;
    /**
     * Stays null if the JNDI lookup fails; every report method then throws a NullPointerException
     * at getConnection, which its generic catch turns into "exception".
     */
    private DataSource m_ds = null;    
    public String firstName = "";
    public String lastName = "";
    /**
     * Shared by getdEffectif and getTotalAgentsWithBreak, so whichever ran last owns the contents:
     * a single ScheduleInfo of per-weekday counts.
     */
    public Vector m_vAllEffectifs = new Vector();
    /**
     * Holds the one ScheduleInfo of WORK hours per weekday written by getScheduledHours.
     */
    public Vector m_vScheduledHours = new Vector();    
    /**
     * Holds the one ScheduleInfo written by getScheduledHoursWithBreaks.
     */
    public Vector m_vScheduledHoursWithBreak = new Vector();    
    /**
     * Gates the console messages in the constructor and in openConnection.
     */
    boolean DEBUG = true;
    boolean DEBUG_EXT = true;

    /**
     * Looks up the data source once, so later report calls only borrow connections from it; any
     * lookup error is printed and swallowed, leaving m_ds null.
     */
    public beanReport() {
        try { 
	    Context initialContext = new InitialContext();
            Context environmentContext = (Context)initialContext.lookup("java:comp/env");
    	    if( environmentContext != null){
      	    	m_ds = (DataSource) environmentContext.lookup("jdbc/aheevaccs");    	      	    	
    	    	if( m_ds != null &&DEBUG ) System.out.println("Got Context");    	    	
            }else{
                throw new Exception("Boom - No Context");
            }	
        }catch( Exception  e ){            
            e.printStackTrace();
        }//EndTry
    }

    //Main for Simple Testing
    public static void main(String[] args) {        
        // Only constructs an object and calls no report method.
        beanSchedule test = new beanSchedule();
    }

    /**
     * Opens a direct JDBC connection through DriverManager, bypassing m_ds; on failure the stack
     * trace is printed and the field keeps its old value.
     */
    private void openConnection() {
        try{
           //Connection to aheevaccs DB
           conn = DriverManager.getConnection("jdbc:mysql://192.168.26.207/aheevaccs?user=aheevaccs&password=CHANGE_ME");
           if(DEBUG) System.out.println("Connection to aheevaccs DB successfull");
        }catch (SQLException ex){
           ex.printStackTrace();
		}//EndTry
    }
    
    /**
     * Counts, per weekday, the WORK rows of one agent group that overlap the 15-minute slot
     * starting at strFrom ("HH:mm") within the seven days from strStartDate ("MM/dd/yyyy").
     */
    public String getdEffectif(String strFrom ,String groupId,String strStartDate, String strEndDate) {
        /* Here we calculate the agent EFFECTIF  by day   */
         Connection conn 	= null;
	     Statement stmt 	= null;
	     // Cleared before anything can fail, so on an error the vector is left empty rather than
	     // holding a stale result.
	     m_vAllEffectifs.clear();
         ResultSet rs 		= null;
         String ret = "success";
     	//Date and Time format
	    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM/dd/yyyy");
	    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm");             			
        Date  dtPeriodeStart = null;
        int startHour  = 0;
        int startMin  = 0;
        String startSeconds = "";
        String endSeconds ="";        
        String sStartDate = "";
        String sEndDate = "";
        String sSql1 = "";
        String sSql2="";
        //variables
		long mon = 0;
		long tue = 0;
		long wed = 0;
		long thu = 0;
		long fri = 0;
		long sat = 0;
		long sun = 0;
        try{
	      		// Turns the MM/dd/yyyy input into the MySQL form yyyy-MM-dd plus a midnight time;
	      		// a parse failure lands in the generic catch and returns "exception".
	      		sStartDate =  simpleDateFormat2.format(simpleDateFormat1.parse(strStartDate)) + " 00:00:00";
           		sEndDate =   simpleDateFormat2.format(simpleDateFormat1.parse(strEndDate)) + " 23:59:59";               
                // The parsed Date only supplies the hour and minute of strFrom; its calendar date
                // does not matter.
                dtPeriodeStart = inputFormat.parse(strFrom);
    	     	startHour  = dtPeriodeStart.getHours();
    		    startMin  = dtPeriodeStart.getMinutes();
                // Slot start as seconds since midnight, e.g. "08:30" gives 8*3600+30*60 = 30600.
                startSeconds = String.valueOf(((startHour*3600)+(startMin*60)));
    		    // Slot end is 15 minutes later; adding to the minutes still carries correctly,
    		    // e.g. "08:50" gives 28800+65*60 = 32700, which is 09:05.
    		    endSeconds = String.valueOf(((startHour*3600)+((startMin+15)*60)));
    			conn = m_ds.getConnection();
    	    	stmt = conn.createStatement();                              
				// The temporary table lives for the whole session of a pooled connection, so it is
				// dropped first to keep the create from failing when the same connection is
				// reused.
				stmt.execute(" drop table if exists allWork  ");                                                 
				sSql1 = ""; 
		        sSql1 = sSql1 + " create temporary table allWork as ";
                sSql1 = sSql1 + " select dayname(start_time) as theday, agent_dbid,(hour(start_time)*3600+minute(start_time)*60) as st, ";
		        // An end hour of 0 is read as 24, so a row ending at midnight gets et = 86400
		        // instead of 0 and still lies after its own start.
		        sSql1 = sSql1 + " (if(hour(end_time)='0','24',hour(end_time))*3600+minute(end_time)*60) as et from wfm_details  where ";                
		        // The window runs from the start date's midnight up to, but excluding, seven days
		        // later, measured on start_time and end_time.
		        sSql1 = sSql1 + " start_time >='" + sStartDate + "' and end_time < '" + sStartDate + "' + INTERVAL 7 day and agent_group_dbid=?";		        
		        sSql1 = sSql1 + " and activity_type='WORK'";				
		        // Only the group id is bound as a parameter; the date is already spliced into the
		        // text.
		        try (PreparedStatement createStmt = conn.prepareStatement(sSql1)) {
		            createStmt.setString(1, groupId);
		            createStmt.executeUpdate();
		        }
				sSql2 =""; 
                // The four OR-ed cases match rows lying inside the slot, covering it, ending
                // inside it, or starting inside it. With a 30600 to 31500 slot, a 28800 to 32400
                // row matches the second case.
                sSql2 = sSql2 + " select theday ,count(agent_dbid) as ct from allWork where ";          		                
                sSql2 = sSql2 + " (( st >='"+startSeconds+"' and et <='"+endSeconds+"') or ";                        //first criteria
                sSql2 = sSql2 + "(st <'"+startSeconds+"' and et > '"+endSeconds+"') or ";                           //second criteria                                
                sSql2 = sSql2 + "(st <'"+startSeconds+"' and et > '"+startSeconds+"' and et <='"+endSeconds+"') or ";   //Third criteria                 
                sSql2 = sSql2 + "(st >='"+startSeconds+"' and st < '"+endSeconds+"' and et >'"+endSeconds+"'))"; //Fourth criteria     			                                                
                sSql2 = sSql2 + " group by theday ";

                System.out.println(sSql2);

         		// Must run on the same connection and session as the create, because the temporary
         		// table is visible only there.
         		rs = stmt.executeQuery(sSql2);  
    		
    			// One object holds the whole week; weekdays with no matching rows keep their count
    			// of 0.
    			ScheduleInfo af = new ScheduleInfo();    	
	      		while(rs.next()){
        		    String theDay = rs.getString("theDay");    		
        		    // dayname() yields one row per weekday name, and equalsIgnoreCase makes the
        		    // casing of the literals irrelevant.
        		    if (theDay.equalsIgnoreCase("sunday")) sun = rs.getLong("ct");
        		    if (theDay.equalsIgnoreCase("monday")) mon = rs.getLong("ct");            		                		    
        		    if (theDay.equalsIgnoreCase("tuesday")) tue = rs.getLong("ct");
        		    if (theDay.equalsIgnoreCase("wednesday")) wed = rs.getLong("ct");
        		    if (theDay.equalsIgnoreCase("Thursday")) thu = rs.getLong("ct");    		                		  
        		    if (theDay.equalsIgnoreCase("Friday")) fri = rs.getLong("ct");    		
        		    if (theDay.equalsIgnoreCase("Saturday")) sat = rs.getLong("ct");    		
      		    }//EndWhile            
	      		af.sunday = sun;
        		af.monday = mon;            			                		  
        		af.tuesday = tue;
    			af.wednesday  = wed;
        		af.thursday = thu;    		                		  
    			af.friday = fri;    		
        		af.saturday = sat;
        		m_vAllEffectifs.add(af);     		                    			
               	// Each handle is set to null after closing so the finally block does not close it
               	// a second time.
               	if(rs != null ) rs.close(); rs = null;	
                if(stmt != null ) stmt.close(); stmt = null;					  	    		    	
    	    	if(conn != null ) conn.close(); conn = null;
            }catch(SQLException ex) {
                // The status string is the only error signal to the caller; the message goes to
                // the console.
                System.out.println("[getEffectif] An sql error occurred : ["+ex.getMessage()+"]");
                ret = "sqlException"; 
            }catch(Exception ex) {
                System.out.println("[getEffectif] An error occurred : ["+ex.getMessage()+"]");
                ret = "exception"; 
            }finally
            {    	
            try {
                if(stmt != null )stmt.close();
                if(rs != null )rs.close();
                if(conn != null )conn.close();
            }catch(Exception ex) {
                ex.printStackTrace();
            }
        }//EndFinally        
        
        return ret;    	
    }

    /**
     * Same slot count as getdEffectif, but the temporary table also takes BREAK/MEAL rows, so
     * agents on break inside the slot are counted as present.
     */
    public String getTotalAgentsWithBreak(String strFrom ,String groupId,String strStartDate, String strEndDate) {
        /* Here we calculate the agent EFFECTIF  by day   */
         Connection conn 	= null;
	     Statement stmt 	= null;
	     // This is the same vector getdEffectif fills, so calling one method replaces the other's
	     // result.
	     m_vAllEffectifs.clear();
         ResultSet rs 		= null;
         String ret = "success";
     	//Date and Time format
	    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM/dd/yyyy");
	    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm");             			
        Date  dtPeriodeStart = null;
        int startHour  = 0;
        int startMin  = 0;
        String startSeconds = "";
        String endSeconds ="";        
        String sStartDate = "";
        String sEndDate = "";
        String sSql1 = "";
        String sSql2="";
        //variables
		long mon = 0;
		long tue = 0;
		long wed = 0;
		long thu = 0;
		long fri = 0;
		long sat = 0;
		long sun = 0;
        try{
	      		sStartDate =  simpleDateFormat2.format(simpleDateFormat1.parse(strStartDate)) + " 00:00:00";
           		sEndDate =   simpleDateFormat2.format(simpleDateFormat1.parse(strEndDate)) + " 23:59:59";               
                dtPeriodeStart = inputFormat.parse(strFrom);
    	     	startHour  = dtPeriodeStart.getHours();
    		    startMin  = dtPeriodeStart.getMinutes();
                startSeconds = String.valueOf(((startHour*3600)+(startMin*60)));
    		    endSeconds = String.valueOf(((startHour*3600)+((startMin+15)*60)));
    			conn = m_ds.getConnection();
    	    	stmt = conn.createStatement();                              
				stmt.execute(" drop table if exists allWork  ");                                                 
				sSql1 = ""; 
		        sSql1 = sSql1 + " create temporary table allWork as ";
                sSql1 = sSql1 + " select dayname(start_time) as theday, agent_dbid,(hour(start_time)*3600+minute(start_time)*60) as st, ";
		        sSql1 = sSql1 + " (if(hour(end_time)='0','24',hour(end_time))*3600+minute(end_time)*60) as et from wfm_details  where ";                
		        sSql1 = sSql1 + " start_time >='" + sStartDate + "' and end_time < '" + sStartDate + "' + INTERVAL 7 day and agent_group_dbid=?";		        
		        // The parentheses keep the OR inside the group and date filter; without them
		        // BREAK/MEAL rows of every group and date would pass.
		        sSql1 = sSql1 + " and (activity_type='WORK' or activity_type='BREAK/MEAL')";				
		        try (PreparedStatement createStmt = conn.prepareStatement(sSql1)) {
		            createStmt.setString(1, groupId);
		            createStmt.executeUpdate();
		        }
				sSql2 =""; 
                sSql2 = sSql2 + " select theday ,count(agent_dbid) as ct from allWork where ";          		                
                sSql2 = sSql2 + " (( st >='"+startSeconds+"' and et <='"+endSeconds+"') or ";                        //first criteria
                sSql2 = sSql2 + "(st <'"+startSeconds+"' and et > '"+endSeconds+"') or ";                           //second criteria                                
                sSql2 = sSql2 + "(st <'"+startSeconds+"' and et > '"+startSeconds+"' and et <='"+endSeconds+"') or ";   //Third criteria                 
                sSql2 = sSql2 + "(st >='"+startSeconds+"' and st < '"+endSeconds+"' and et >'"+endSeconds+"'))"; //Fourth criteria     			                                                
                sSql2 = sSql2 + " group by theday ";

                System.out.println(sSql2);

         		rs = stmt.executeQuery(sSql2);  
    		
    			ScheduleInfo af = new ScheduleInfo();    	
	      		while(rs.next()){
        		    String theDay = rs.getString("theDay");    		
        		    if (theDay.equalsIgnoreCase("sunday")) sun = rs.getLong("ct");
        		    if (theDay.equalsIgnoreCase("monday")) mon = rs.getLong("ct");            		                		    
        		    if (theDay.equalsIgnoreCase("tuesday")) tue = rs.getLong("ct");
        		    if (theDay.equalsIgnoreCase("wednesday")) wed = rs.getLong("ct");
        		    if (theDay.equalsIgnoreCase("Thursday")) thu = rs.getLong("ct");    		                		  
        		    if (theDay.equalsIgnoreCase("Friday")) fri = rs.getLong("ct");    		
        		    if (theDay.equalsIgnoreCase("Saturday")) sat = rs.getLong("ct");    		
      		    }//EndWhile            
	      		af.sunday = sun;
        		af.monday = mon;            			                		  
        		af.tuesday = tue;
    			af.wednesday  = wed;
        		af.thursday = thu;    		                		  
    			af.friday = fri;    		
        		af.saturday = sat;
        		m_vAllEffectifs.add(af);     		                    			
               	if(rs != null ) rs.close(); rs = null;	
                if(stmt != null ) stmt.close(); stmt = null;					  	    		    	
    	    	if(conn != null ) conn.close(); conn = null;
            }catch(SQLException ex) {
                System.out.println("[getEffectif] An sql error occurred : ["+ex.getMessage()+"]");
                ret = "sqlException"; 
            }catch(Exception ex) {
                System.out.println("[getEffectif] An error occurred : ["+ex.getMessage()+"]");
                ret = "exception"; 
            }finally
            {    	
            try {
                if(stmt != null )stmt.close();
                if(rs != null )rs.close();
                if(conn != null )conn.close();
            }catch(Exception ex) {
                ex.printStackTrace();
            }
        }//EndFinally        
        
        return ret;    	
    }

    
    /**
     * Sums the scheduled WORK time per weekday, in hours, for one agent group over the seven days
     * from strStartDate.
     */
    public String getScheduledHours(String groupId,String strStartDate, String strEndDate) {
       //Here we calculate the agent  Hours which they are planned to Work without breaks

         Connection conn 	= null;
	     Statement stmt 	= null;
	     m_vScheduledHours.clear();
         ResultSet rs 		= null;
         String ret = "success";
         String sSql = "";
     	//Date and Time format
	    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM/dd/yyyy");
	    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        String sStartDate = "";
        String sEndDate ="";        
        try{
	      	sStartDate =  simpleDateFormat2.format(simpleDateFormat1.parse(strStartDate)) + " 00:00:00";
           	sEndDate =   simpleDateFormat2.format(simpleDateFormat1.parse(strEndDate)) + " 23:59:59";               

           	//Here Calculate Working Hours for each Record in interval :
		    sSql = " select dayname(start_time) as theDay , sum(UNIX_TIMESTAMP(end_time)-UNIX_TIMESTAMP(start_time))/3600 as total ";
			sSql = sSql + " from `wfm_details` where ";			
			sSql = sSql + " start_time >='"+sStartDate+"' and end_time < '"+sStartDate+"' + INTERVAL 7 day and agent_group_dbid=?";
    		sSql = sSql +" and ACTIVITY_TYPE='WORK' group by dayname(start_time) ";			
			System.out.println(sSql);
    		conn = m_ds.getConnection();
    	    PreparedStatement pstmt = conn.prepareStatement(sSql);
    	    // Aliasing the prepared statement as stmt lets the shared close logic and the finally
    	    // block release it.
    	    stmt = pstmt;
    	    pstmt.setString(1, groupId);
         	rs = pstmt.executeQuery();  
    		
    		ScheduleInfo sh = new ScheduleInfo();    	
	      	while(rs.next()){
        		String theDay = rs.getString("theDay");    		
        		if (theDay.equalsIgnoreCase("sunday")) sh.sunday = rs.getLong("total");
        		if (theDay.equalsIgnoreCase("monday")) sh.monday = rs.getLong("total");            		                		    
        		if (theDay.equalsIgnoreCase("tuesday")) sh.tuesday = rs.getLong("total");
        		if (theDay.equalsIgnoreCase("wednesday")) sh.wednesday = rs.getLong("total");
        		if (theDay.equalsIgnoreCase("thursday")) sh.thursday = rs.getLong("total");    		                		  
        		if (theDay.equalsIgnoreCase("friday")) sh.friday = rs.getLong("total");    		
        		if (theDay.equalsIgnoreCase("saturday")) sh.saturday = rs.getLong("total");    		
      		}//EndwWhile            
            // Added only after the loop completes, so a failed query leaves the vector empty.
            m_vScheduledHours.add(sh);     		                    			               	
            if(rs != null ) rs.close(); rs = null;
    		if(stmt != null ) stmt.close(); stmt = null;
        	if(conn != null ) conn.close(); conn = null;
        }catch(SQLException ex) {
            System.out.println("[ScheduleReport2] An sql error occurred : ["+ex.getMessage()+"]");
            ret = "sqlException"; 
        }catch(Exception ex) {
             System.out.println("[ScheduleReport2] An error occurred : ["+ex.getMessage()+"]");
             ret = "exception"; 
        }finally
        {    	
        try {
             if(stmt != null )stmt.close();
             if(rs != null )rs.close();
             if(conn != null )conn.close();
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        }//EndFinally        

        return ret;    	
   }//ScheduledHours

    /**
     * Sums scheduled time per weekday, in hours, for one agent group over the seven days from
     * strStartDate, counting every activity type but dropping long breaks.
     */
    public String getScheduledHoursWithBreaks(String groupId,String strStartDate, String strEndDate) {
       //Here we calculate the agent  Hours which they are planned to Work, counting breaks of at most 15 minutes

         Connection conn 	= null;
	     Statement stmt 	= null;
	     m_vScheduledHoursWithBreak.clear();
         ResultSet rs 		= null;
         String ret = "success";
         String sSql = "";
     	//Date and Time format
	    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM/dd/yyyy");
	    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        String sStartDate = "";
        String sEndDate ="";        
        try{
	      	sStartDate =  simpleDateFormat2.format(simpleDateFormat1.parse(strStartDate)) + " 00:00:00";
           	sEndDate =   simpleDateFormat2.format(simpleDateFormat1.parse(strEndDate)) + " 23:59:59";               
  		    sSql = " select dayname(start_time) as theDay ,  ";
  		    // A BREAK/MEAL row longer than 900 seconds adds 0, while shorter breaks and all other
  		    // rows add their full length. For example 8 h WORK, a 10-minute break and a 30-minute
  		    // meal give (28800+600+0)/3600 ≈ 8.17.
  		    sSql =  sSql +" sum(if( UNIX_TIMESTAMP(end_time)-UNIX_TIMESTAMP(start_time) > 900 and activity_type='BREAK/MEAL','0',UNIX_TIMESTAMP(end_time)-UNIX_TIMESTAMP(start_time)))/3600 as total ";
			sSql = sSql + " from `wfm_details` where ";			
			// No activity_type filter here, so every type in the window adds to the total except
			// the long breaks zeroed above.
			sSql = sSql + " start_time >='"+sStartDate+"' and end_time < '"+sStartDate+"' + INTERVAL 7 day and agent_group_dbid=? group by dayname(start_time) ";
    		conn = m_ds.getConnection();
    	    PreparedStatement pstmt = conn.prepareStatement(sSql);
    	    stmt = pstmt;
    	    pstmt.setString(1, groupId);
         	rs = pstmt.executeQuery();  
    		
    		ScheduleInfo sh = new ScheduleInfo();    	
	      	while(rs.next()){
        		String theDay = rs.getString("theDay");    		
        		if (theDay.equalsIgnoreCase("sunday")) sh.sunday = rs.getLong("total");
        		if (theDay.equalsIgnoreCase("monday")) sh.monday = rs.getLong("total");            		                		    
        		if (theDay.equalsIgnoreCase("tuesday")) sh.tuesday = rs.getLong("total");
        		if (theDay.equalsIgnoreCase("wednesday")) sh.wednesday = rs.getLong("total");
        		if (theDay.equalsIgnoreCase("thursday")) sh.thursday = rs.getLong("total");    		                		  
        		if (theDay.equalsIgnoreCase("friday")) sh.friday = rs.getLong("total");    		
        		if (theDay.equalsIgnoreCase("saturday")) sh.saturday = rs.getLong("total");    		
      		}//EndwWhile            
            // The single weekly ScheduleInfo is stored only after every row has been read.
            m_vScheduledHoursWithBreak.add(sh);     		                    			               	
            if(rs != null ) rs.close(); rs = null;
    		if(stmt != null ) stmt.close(); stmt = null;
        	if(conn != null ) conn.close(); conn = null;
        }catch(SQLException ex) {
            System.out.println("[ScheduleReport2] An sql error occurred : ["+ex.getMessage()+"]");
            ret = "sqlException"; 
        }catch(Exception ex) {
             System.out.println("[ScheduleReport2] An error occurred : ["+ex.getMessage()+"]");
             ret = "exception"; 
        }finally
        {    	
        try {
             if(stmt != null )stmt.close();
             if(rs != null )rs.close();
             if(conn != null )conn.close();
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        }//EndFinally        

        return ret;    	
   }//ScheduledHoursWithBreaks       

}//Endclass
