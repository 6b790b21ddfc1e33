/*
 * Reads workforce-scheduling data from MySQL tables through a pooled JNDI data source and stores
 * the results in public Vector fields that callers read after each call. Lookup methods build
 * lists of agents, teams and global parameters. Schedule methods run one query, fold its rows into
 * per-day time strings such as 08:00-12:00/13:00-17:00 with a total in seconds, and then attach
 * each result to the matching agent in a list built just before. Some methods open and close their
 * own pooled connection, but others prepare statements on the shared aConn field, so callers must
 * call getConnection() before them and closeConnection() afterwards. Query failures are caught and
 * printed inside each query method; those that return a status give "success", "sqlException" or
 * "exception", and the vector keeps whatever was read before the error.
 */
package jalroRio.wfm_schedule;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * Every schedule method clears and refills the shared public vectors, and several also use the
 * shared aConn. Two calls running at the same time on one instance would therefore overwrite each
 * other's results.
 */
public class beanSchedule {

	/**
	 * Only openConnection sets this field. The query methods use local connections or aConn
	 * instead.
	 */
	private Connection conn;
	/**
	 * Shared connection opened by getConnection and released by closeConnection.
	 * GetTeamAgentSchedule, GetGroupAgentSchedule, GetGroupAgentPublishedSchedule,
	 * getdAgentSchedule2, getLastDayOff, getLastDayOff_old and buildAgentSchedule2 prepare
	 * statements on it and do not close it, so it must already be open when they run.
	 */
	Connection aConn;

	/**
	 * Pooled source found by the constructor. It stays null if the JNDI lookup failed, and then
	 * each m_ds.getConnection() call throws a NullPointerException, which lands in the calling
	 * method's catch block.
	 */
	private DataSource m_ds = null;
	/**
	 * buildAgentList and buildTeamAgentList use firstName and lastName as scratch space for every
	 * row they read. After either call they hold the names from the last row, which may be null,
	 * not the names of any chosen agent.
	 */
	public String firstName = "";
	public String lastName = "";
	/**
	 * Filled by buildScheduleForPeriod with one ScheduleInfo for each distinct shift time text.
	 */
	public Vector m_vAllShifts = new Vector();
	/**
	 * Filled by buildAssignedScheduleForPeriod, in the same shape as m_vAllShifts but for assigned
	 * rows only.
	 */
	public Vector m_vAllAssignedShifts = new Vector();
	/**
	 * Active agents of a group as beanAgentLoginInfo objects, rebuilt by buildAgentList. The group
	 * schedule methods then replace each agent's shifts with the matching folded schedule.
	 */
	public Vector m_vAllAgents = new Vector();
	/**
	 * Team objects produced by getTeams.
	 */
	public Vector m_vAllTeams = new Vector();
	/**
	 * Members of one team, sorted by last name and built by buildTeamAgentList.
	 * GetTeamAgentSchedule attaches schedules to these objects.
	 */
	public Vector m_vAllTeamAgents = new Vector();
	public Vector m_vAllTeamSAgentsShifts = new Vector();
	/**
	 * Holds the single ScheduleInfo produced by the last buildTeamSchedule2 call.
	 */
	public Vector m_vAllTeamAgentShifts = new Vector();
	/**
	 * The element type depends on which method filled this vector last. GetTeamAgentSchedule and
	 * GetGroupAgentSchedule leave beanAgentLoginInfo objects, while buildAgentSchedule2 leaves
	 * exactly one ScheduleInfo.
	 */
	public Vector m_vAllAgentShifts = new Vector();
	/**
	 * Filled by getLastDayOff with one beanAgentLoginInfo per agent. Each entry carries only
	 * agt_id and shifts.lastDayOff.
	 */
	public Vector m_vAllAgentDaysOff = new Vector();
	/**
	 * GetGroupAgentPublishedSchedule stores beanAgentLoginInfo objects here, while
	 * getdAgentSchedule2 stores one ScheduleInfo. Readers must know which of the two ran last.
	 */
	public Vector m_vAllAgentPublishedShifts = new Vector();
	/**
	 * Parameter objects loaded by getGlobalParams.
	 */
	public Vector m_globalParams = new Vector();


	/**
	 * When true, the constructor and openConnection print progress messages.
	 */
	boolean DEBUG = true;
	/**
	 * Controls the extra diagnostic prints in buildAssignedScheduleForPeriod.
	 */
	boolean DEBUG_EXT = true;



	  /**
	   * Resolves the data source by looking up java:comp/env and then jdbc/aheevaccs inside it.
	   * Any failure, such as running where no JNDI environment exists, is printed and swallowed.
	   * The object is still created, with m_ds left null.
	   */
	  public beanSchedule() {
	    try {
	      Context ctx = new InitialContext();
	      Context envContext = (Context)ctx.lookup("java:comp/env");
	      // Turns a null environment context into an exception, so the single catch block below
	      // handles it the same way as a failed lookup.
	      if (envContext == null)  throw new Exception("Boom - No Context");

	      // The cast assumes the bound object is a javax.sql.DataSource. Any other type throws
	      // ClassCastException, which the catch below prints.
	      m_ds = (DataSource)envContext.lookup("jdbc/aheevaccs");
	      if (m_ds != null && DEBUG) {
	        System.out.println("Got Context");
	      }
	    } catch (Exception ex) {
	      ex.printStackTrace();
	    }

	  }


	  /**
	   * Constructing an instance only performs the data-source lookup; no query runs here.
	   */
	  public static void main(String p_args[]) {

		  new beanSchedule();

	}


	  /**
	   * Opens a direct DriverManager connection into the conn field, bypassing m_ds. A failure is
	   * printed and leaves conn unchanged.
	   */
	  private void openConnection() {
		  try {

			  conn = DriverManager
				.getConnection("jdbc:mysql://203.0.113.10/aheevaccs?"
						+"user=<db_user>&password=<db_password>");

			if (DEBUG) {
				System.out.println("Connection to aheevaccs DB successfull");
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

	  }



	  /**
	   * Loads every row of wfm_global_parameters into m_globalParams as parameter objects, in the
	   * order the database returns them. The vector is cleared first, so after a failure it holds
	   * only the rows read before the error.
	   */
	  public void getGlobalParams() {
		 
		  java.sql.Statement stat = null;
		  ResultSet rset = null;
		  // This local variable hides the conn field. The method gets its own pooled connection
		  // and returns it before exiting.
		  java.sql.Connection conn = null;
		  String sqlCmd = null;
		  m_globalParams.clear();

		  try {   
		    conn = m_ds.getConnection(); 
		    stat = conn.createStatement();

		    sqlCmd = " select * from wfm_global_parameters";

		    rset = stat.executeQuery(sqlCmd);

		    // Each row is copied as text. Column value goes into m_param_value and column type
		    // into m_param_type; no conversion is done here.
		    while (rset.next()){
		    	parameter param = new parameter();
				param.m_dbid = rset.getString("dbid");
				param.m_param_name = rset.getString("param_name");
				param.m_param_value = rset.getString("value");
				param.m_param_type = rset.getString("type");

		    	m_globalParams.add(param);
		    }

		    // Each resource is set to null right after it is closed. The finally block closes only
		    // non-null resources, so it does nothing on success and cleans up only when an
		    // exception skipped these lines.
		    rset.close();
		    rset = null;
		    stat.close();
		    stat = null;
		    conn.close();
		    conn = null;
		    
		  } catch (SQLException ex) {
		    ex.printStackTrace();

		  } catch (Exception e) {
		 
		    e.printStackTrace(); 

		  } finally { 

			  try { 

				  if (stat != null) {
					  stat.close();
				  }
				  if (rset != null) {
					  rset.close();
				  }
				  if (conn != null) {
					  conn.close();
				  }
			  } catch (Exception e) {			  
				  e.printStackTrace(); 
			  } 
		 }		
	  }



	  /**
	   * Lists the distinct teams that have at least one member whose record has agent_group_dbid
	   * equal to p_groupDbid, storing them in m_vAllTeams. The vector is cleared first, and the
	   * group id is bound as a parameter.
	   */
	  public void getTeams(String p_groupDbid) {
		 
		  PreparedStatement stat = null;
		  ResultSet rset = null;
		  java.sql.Connection conn = null;
		  String sqlCmd = null;

		  m_vAllTeams.clear();

		  try {   
		    conn = m_ds.getConnection(); 

		    // The join keeps only membership rows whose agent exists in cfg_person and whose team
		    // exists in wfm_team. DISTINCT turns the one row per matching member into one row per
		    // team.
		    sqlCmd = " select distinct team_dbid,team_name,team_leader from wfm_team_agents w,cfg_person c,`wfm_team` t ";
		    sqlCmd += " where w.agent_dbid=c.dbid and t.dbid=w.team_dbid and agent_group_dbid=";
		    sqlCmd += "?";
		    sqlCmd += " ";

		    stat = conn.prepareStatement(sqlCmd);
		    // The group id is bound as a string, so the database converts it when comparing with
		    // the column.
		    stat.setString(1, p_groupDbid);
		    rset = stat.executeQuery();

		    while (rset.next()){
		    	team t = new team();
				t.m_dbid = rset.getString("team_dbid");
				t.m_team_leader = rset.getString("team_leader");
				t.m_team_name = rset.getString("team_name");

		    	m_vAllTeams.add(t);
		    }

		    rset.close();
		    rset = null;
		    stat.close();
		    stat = null;
		    conn.close();
		    conn = null;
		    
		  } catch (SQLException ex) {
		    ex.printStackTrace();

		  } catch (Exception e) {
		 
		    e.printStackTrace(); 

		  } finally { 

			  try { 

				  if (stat != null) {
					  stat.close();
				  }
				  if (rset != null) {
					  rset.close();
				  }
				  if (conn != null) {
					  conn.close();
				  }
			  } catch (Exception e) {			  
				  e.printStackTrace(); 
			  } 
		 }		
	  }

	  

	  /**
	   * Fills m_vAllAgents with the agents of one group that have a history row in state '1',
	   * ordered by the history start date. Null names become "unknown". The row cap comes from the
	   * first query below, which runs on the same pooled connection.
	   */
	  public void buildAgentList(String p_groupDbid) {
		 
		  PreparedStatement stat = null;
		  ResultSet rset = null;
		  java.sql.Connection conn = null;
		  String sqlCmd = null;

		  m_vAllAgents.clear();

		  try {   
		    conn = m_ds.getConnection(); 

	        // Counts every row of wfm_agt_history across all groups and subtracts one. The value
	        // becomes the LIMIT of the next query, so with 50 history rows at most 49 agent rows
	        // come back.
	        sqlCmd = "SELECT count(*) - 1 FROM wfm_agt_history";
		    stat = conn.prepareStatement(sqlCmd);
		    rset = stat.executeQuery();		        
		    // The count query returns one row, so next() is called once without checking its
		    // result.
		    rset.next();
		    // The count is read as text because it is appended straight into the SQL string as the
		    // LIMIT value.
		    String countAgent = rset.getString(1);
		    rset.close();
		    stat.close();

		    // get all active agents
		    sqlCmd = "SELECT DISTINCT p.dbid, first_name,last_name,login_id,agent_group_dbid FROM cfg_person p, wfm_agt_history w ";
		    // History rows are matched on the person's login_id, not on the person dbid. agt_id
		    // below still takes p.dbid, which the schedule methods later compare with agent_dbid.
		    sqlCmd += " WHERE  w.agent_dbid=p.login_id and state='1' and agent_group_dbid = ";
		    sqlCmd += "?";
		    sqlCmd += " order by start_date";
		    // DISTINCT applies to the whole selected column list. An agent with several history
		    // rows in state '1' for the group appears once, unless those rows differ in a selected
		    // column.
		    sqlCmd += " LIMIT "+countAgent;



		    stat = conn.prepareStatement(sqlCmd);
		    stat.setString(1, p_groupDbid);
		    rset = stat.executeQuery();

		    while (rset.next()){
		    	beanAgentLoginInfo agt = new beanAgentLoginInfo();

       			// The shared name fields are overwritten for each row before being copied into the
       			// new agent object.
       			firstName 		= rset.getString("first_name");
       			lastName 		= rset.getString("last_name");

				// A NULL name becomes "unknown", so later string handling of the agent's names
				// gets a non-null value.
				agt.first_name 	= firstName==null?"unknown":firstName;
				agt.last_name 	= lastName==null?"unknown":lastName;
				
				agt.agt_id =  rset.getString("dbid");
				agt.grp_id = rset.getString("agent_group_dbid");
				agt.agt_login_id = rset.getString("login_id");

		    	m_vAllAgents.add(agt);
		    }

		    rset.close();
		    rset = null;
		    stat.close();
		    stat = null;
		    conn.close();
		    conn = null;
		    
		  } catch (SQLException ex) {
		    ex.printStackTrace();

		  } catch (Exception e) {
		 
		    e.printStackTrace(); 

		  } finally { 

			  try { 

				  if (stat != null) {
					  stat.close();
				  }
				  if (rset != null) {
					  rset.close();
				  }
				  if (conn != null) {
					  conn.close();
				  }
			  } catch (Exception e) {			  
				  e.printStackTrace(); 
			  } 
		 }		
	  }


	  /**
	   * Fills m_vAllTeamAgents with every member of one team, joined to cfg_person and sorted by
	   * last name. Unlike buildAgentList there is no state filter and no row cap, and agt_id comes
	   * from the membership's agent_dbid.
	   */
	  public void buildTeamAgentList(String p_teamDbid) {

		  PreparedStatement stat = null;
		  ResultSet rset = null;
		  java.sql.Connection conn = null;
		  String sqlCmd = null;

		  m_vAllTeamAgents.clear();

		  try {   
		    conn = m_ds.getConnection(); 

		    // Matches membership rows to people on cfg_person.dbid. The agt_id set below is
		    // therefore the same person dbid that buildAgentList stores.
		    sqlCmd = "select agent_dbid,last_name,first_name,agent_group_dbid,login_id from cfg_person c,wfm_team_agents w ";
		    sqlCmd += "where w.agent_dbid=c.dbid and team_dbid=";
		    sqlCmd += "?";
		    sqlCmd += " order by last_name";


		    stat = conn.prepareStatement(sqlCmd);
		    stat.setString(1, p_teamDbid);
		    rset = stat.executeQuery();

		    while (rset.next()){
		    	beanAgentLoginInfo agt = new beanAgentLoginInfo();

       			firstName 		= rset.getString("first_name");
       			lastName 		= rset.getString("last_name");

				agt.first_name 	= firstName==null?"unknown":firstName;
				agt.last_name 	= lastName==null?"unknown":lastName;
				agt.agt_id =  rset.getString("agent_dbid");
				agt.grp_id = rset.getString("agent_group_dbid");
				agt.agt_login_id = rset.getString("login_id");

		    	m_vAllTeamAgents.add(agt);
		    }

		    rset.close();
		    rset = null;
		    stat.close();
		    stat = null;
		    conn.close();
		    conn = null;
		    
		  } catch (SQLException ex) {
		    ex.printStackTrace();

		  } catch (Exception e) {
		 
		    e.printStackTrace(); 

		  } finally { 

			  try { 

				  if (stat != null) {
					  stat.close();
				  }
				  if (rset != null) {
					  rset.close();
				  }
				  if (conn != null) {
					  conn.close();
				  }
			  } catch (Exception e) {			  
				  e.printStackTrace(); 
			  } 
		 }		
	  }


	  
	  /**
	   * Builds a weekly view for each member of one team. It first rebuilds m_vAllTeamAgents, then
	   * runs one union query over published WORK details and assigned schedule rows of the group.
	   * It folds the rows per agent into seven day strings plus a total in seconds, and finally
	   * attaches each folded schedule to the matching team member. aConn must be open. The linking
	   * step runs even after a query failure, using whatever was folded before the error.
	   */
	  public String GetTeamAgentSchedule(String p_teamDbid,String p_start_date,String p_end_date,String p_groupDbid) {

		    long startTime = System.currentTimeMillis();
			System.out.println("in getTeamAgentSchedule - Before treatment" + startTime);

			PreparedStatement stat = null;
			String stat_message = "success";
			// Cleared first because the fold below appends one entry per agent and the linking
			// step removes the entries it matches.
			m_vAllAgentShifts.clear();

			beanAgentLoginInfo  agt = null;
			ResultSet rset = null;
			// Callers pass dates as MM/dd/yyyy. fmtReq rewrites them as yyyy-MM-dd, so they can be
			// compared with the datetime columns in the SQL text.
			SimpleDateFormat fmtCur = new SimpleDateFormat("MM/dd/yyyy");
			SimpleDateFormat fmtReq = new SimpleDateFormat("yyyy-MM-dd");
			String start_date = null;
			String end_date = null;
			String minimum = null;
			String maximum = null;
			
			// Scratch holders for the current row's start and end text. They are reassigned on
			// every row of their weekday, never accumulated.
			String minSun = "";
			String maxSun = "";
			String minMon = "";
			String maxMon = "";
			String minTue = "";
			String maxTue = "";
			String minWed = "";
			String maxWed = "";
			String minThu = "";
			String maxThu = "";
			String minFri = "";
			String maxFri = "";
			String minSat = "";
			String maxSat = "";
			// Id of the agent whose rows are being folded. It starts empty, so the first row never
			// triggers a flush.
			String currentAgent = "";
			long totalDuration=0;



		  // Runs on its own pooled connection before the query. Team members are therefore known
		  // even if the schedule query fails.
		  buildTeamAgentList(p_teamDbid);

				
			try {   
			 
				// The start is padded to 00:00:00 and the end to 23:59:59, so the whole last day
				// falls inside the range. Text that does not match MM/dd/yyyy throws
				// ParseException, which becomes the "exception" status.
				start_date = fmtReq.format(fmtCur.parse(p_start_date));
				start_date += " 00:00:00";
				end_date = fmtReq.format(fmtCur.parse(p_end_date));
				end_date += " 23:59:59";


				StringBuffer sqlCmd = new StringBuffer();					
 				// First branch: published wfm_details rows of activity type WORK, tagged 'yes'.
 				// There is one row per agent, weekday and details value, and total is the summed
 				// seconds of the grouped intervals.
 				sqlCmd.append("select agent_dbid ,status,sum(UNIX_TIMESTAMP(end_time)-UNIX_TIMESTAMP(start_time)) as total, ");
				sqlCmd.append(" date_format(min(start_time),'%H:%i') as minimum,date_format(max(end_time),'%H:%i') as maximum, ");
				sqlCmd.append(" DAYNAME(start_time) as thedayname, 'yes' as published  from `wfm_details` where ");
				sqlCmd.append(" start_time >='");
				sqlCmd.append(start_date);
				sqlCmd.append("' and end_time <='");
				sqlCmd.append(end_date);
				sqlCmd.append("' and agent_group_dbid=");
				sqlCmd.append("?");
				sqlCmd.append(" and ACTIVITY_TYPE='WORK' group by agent_dbid, dayname(start_time),details ");
				
				// UNION without ALL also drops rows that are identical in every selected column
				// across both branches.
				sqlCmd.append("union ");

				// Second branch: assigned rows from wfm_tmp_schedule, tagged 'no'. Total is stop
				// minus start in seconds, less the UBRK1 span, or less 0 when UBRK1_START is NULL.
				// Example: 08:00 to 17:00 with UBRK1 from 12:00 to 13:00 gives 32400 - 3600 =
				// 28800.
				sqlCmd.append("select agent_dbid, '' as status,");
				sqlCmd.append(" ((UNIX_TIMESTAMP(LATEST_STOP)-UNIX_TIMESTAMP(EARLIEST_START)) - ( if(UBRK1_START is NULL,'0',UNIX_TIMESTAMP(UBRK1_END)-UNIX_TIMESTAMP(UBRK1_START) ) )   ) as total,");
				sqlCmd.append("date_format(min(earliest_start),'%H:%i') as minimum,date_format(max(latest_stop),'%H:%i') as maximum, ");
				sqlCmd.append(" DAYNAME(earliest_start) as thedayname, 'no' as published from `wfm_tmp_schedule` where ");
				sqlCmd.append(" earliest_start >='");
				sqlCmd.append(start_date);
				sqlCmd.append("' and earliest_start <='");
				sqlCmd.append(end_date);
				sqlCmd.append("' and agent_group_dbid=");
				sqlCmd.append("?");
				// The final ORDER BY sorts the whole union by agent_dbid. This keeps each agent's
				// rows together, and the control break below depends on it.
				sqlCmd.append(" and assigned = '1' group by agent_dbid, dayname(earliest_start),outsourcer order by agent_dbid");

				 
				stat = aConn.prepareStatement(sqlCmd.toString());
				// Both placeholders take the same group id, one for each branch of the union.
				stat.setString(1, p_groupDbid);
				stat.setString(2, p_groupDbid);
				rset = stat.executeQuery();

																		
				while (rset.next()){
					String agt_id = rset.getString("agent_dbid");
					// Read before the agent check so the marker test below sees this row's branch
					// ('yes' or 'no').
					String published = rset.getString("published");
					
					// Control break: when the agent id changes, the previous agent gets its total
					// and is queued, and a new beanAgentLoginInfo starts with a zero total. With
					// rows for agents A, A, B, agent A is queued when the first B row arrives, and
					// B is queued after the loop.
					if (!agt_id.equalsIgnoreCase(currentAgent)) {
						// new agent
						if (currentAgent.length() >0) {
							agt.shifts.totalHours = totalDuration;
							m_vAllAgentShifts.add(agt);
						}
						// start of a new agent
						currentAgent = agt_id;
						agt = new beanAgentLoginInfo();  
						agt.agt_id = currentAgent;

						totalDuration = 0;

					}

					// Totals from both branches are added together. Both are seconds from
					// UNIX_TIMESTAMP differences, so 28800 plus a published 14400 gives 43200.
					totalDuration += rset.getLong("total");


		        	String dayName= rset.getString("thedayname");
		        	// The DAYNAME value decides which of the seven day strings gets this row.
		        	// Comparisons ignore case, and a row whose name matches none of the seven only
		        	// adds to the total.
		        	if (dayName.equalsIgnoreCase("sunday")) {
		        		
		        		// A published row writes the "p-" marker only while the day string is
		        		// still the empty literal. The marker is therefore written at most once,
		        		// ahead of any times.
		        		if (published.equalsIgnoreCase("yes") && agt.shifts.sun=="") {
							agt.shifts.sun = "p-";
		        		}
		        		
		        		minimum = rset.getString("minimum");
		        		minSun = minimum==null?"":minimum;	
						
		        		maximum = rset.getString("maximum");
		        		maxSun = maximum==null?"":maximum;	
												
						// A start of one character or less adds nothing. A "/" separator is added
						// only when the day text is longer than two characters, so the bare "p-"
						// marker is followed directly by the first time. Two published rows
						// 08:00-12:00 and 13:00-17:00 give "p-08:00-12:00/13:00-17:00".
						if (minSun!="" && minSun.length()>1) {
		            		if ( agt.shifts.sun != "" && agt.shifts.sun.length()>2) {
		            		   agt.shifts.sun += "/";
		            		}
							agt.shifts.sun += minSun;
							agt.shifts.sun +="-";
							agt.shifts.sun += maxSun;
						}    
	        	    }
					
	        	
		        	// Monday repeats the Sunday steps on its own fields: the marker, then start
		        	// and end appended with the same separator rule.
		        	if (dayName.equalsIgnoreCase("monday")) {
	            					        		
	        	     	if (published.equalsIgnoreCase("yes") && agt.shifts.mon=="") {
							agt.shifts.mon = "p-";
		        		}
	        	     
	        		minimum = rset.getString("minimum");
	        		minMon = minimum==null?"":minimum;

	        		maximum = rset.getString("maximum");
	        		maxMon = maximum==null?"":maximum;
									
					if (minMon!="" && minMon.length()>1) {
						if ( agt.shifts.mon != "" && agt.shifts.mon.length()>2) {
	            		   agt.shifts.mon += "/";
	            		}
					    agt.shifts.mon += minMon;
						agt.shifts.mon +="-";
						agt.shifts.mon += maxMon;
				   }    
		       }
	        	
		       // From Tuesday to Saturday, a blank or one-character end time is written as 00:00,
		       // giving for example 22:00-00:00. Sunday and Monday append the end text exactly as
		       // read.
		       if (dayName.equalsIgnoreCase("tuesday")) {
		        	if (published.equalsIgnoreCase("yes") && agt.shifts.tues=="") {
						agt.shifts.tues = "p-";
		        	}
	    	            
		        	minimum = rset.getString("minimum");
		        	minTue = minimum==null?"":minimum;
						
		        	maximum = rset.getString("maximum");
		        	maxTue = (maximum.length()<2)?"":maximum;
									
					if (minTue!="" && minTue.length()>1) {
						if ( agt.shifts.tues != "" && agt.shifts.tues.length()>2) {
	            		   agt.shifts.tues += "/";
	            		}
						agt.shifts.tues += minTue;
						agt.shifts.tues +="-";
						agt.shifts.tues += ((maxTue.length()<2)?"00:00":maxTue);

					}    
	        	}
	        	
			       // Wednesday, Thursday, Friday and Saturday follow the same pattern, each
			       // writing only its own day field.
			       if (dayName.equalsIgnoreCase("wednesday")) {
					        	if (published.equalsIgnoreCase("yes") && agt.shifts.wednes=="") {
									agt.shifts.wednes = "p-";
								}
	        	            
				        		minimum = rset.getString("minimum");
				        		minWed = minimum==null?"":minimum;
	
				        		maximum = rset.getString("maximum");
				        		maxWed = maximum==null?"":maximum;
	
									
								if (minWed!="" && minWed.length()>1) {
								    if ( agt.shifts.wednes != "" && agt.shifts.wednes.length()>2) {
							            		   agt.shifts.wednes += "/";
							            		}
									agt.shifts.wednes += minWed;
									agt.shifts.wednes +="-";
									agt.shifts.wednes += ((maxWed.length()<2)?"00:00":maxWed);
								}    
				        	}
				        	
						       if (dayName.equalsIgnoreCase("Thursday")) {
						        	if (published.equalsIgnoreCase("yes") && agt.shifts.thurs=="") {
										agt.shifts.thurs = "p-";
									}


			        	            
						        	minimum = rset.getString("minimum");
						        	minThu = minimum==null?"":minimum;

						        	maximum = rset.getString("maximum");
						        	maxThu = maximum==null?"":maximum;

											
									if (minThu!="" && minThu.length()>1) {
										if ( agt.shifts.thurs != "" && agt.shifts.thurs.length()>2) {
									            		   agt.shifts.thurs += "/";
									            		}
										agt.shifts.thurs += minThu;
										agt.shifts.thurs +="-";
										agt.shifts.thurs += ((maxThu.length()<2)?"00:00":maxThu);
									}    
						        	}
						        	
								       if (dayName.equalsIgnoreCase("Friday")) {
								        	if (published.equalsIgnoreCase("yes") && agt.shifts.fri=="") {
												agt.shifts.fri = "p-";
											}

					        	            
								        	minimum = rset.getString("minimum");
								        	minFri = minimum==null?"":minimum;

								        	maximum = rset.getString("maximum");
								        	maxFri = maximum==null?"":maximum;

													
											if (minFri!="" && minFri.length()>1) {
												if ( agt.shifts.fri != "" && agt.shifts.fri.length()>2) {
											            		   agt.shifts.fri += "/";
											            		}
												agt.shifts.fri += minFri;
												agt.shifts.fri +="-";
												agt.shifts.fri += ((maxFri.length()<2)?"00:00":maxFri);
											}    
								        	}
								        	
										       if (dayName.equalsIgnoreCase("Saturday")) {
										        	if (published.equalsIgnoreCase("yes") && agt.shifts.satur=="") {
														agt.shifts.satur = "p-";
													}

							        	            
										        	minimum = rset.getString("minimum");
										        	minSat = minimum==null?"":minimum;

										        	maximum = rset.getString("maximum");
										        	maxSat = maximum==null?"":maximum;

															
													if (minSat!="" && minSat.length()>1) {
														if ( agt.shifts.satur != "" && agt.shifts.satur.length()>2) {
													            		   agt.shifts.satur += "/";
													            		}
														agt.shifts.satur += minSat;
														agt.shifts.satur +="-";
														agt.shifts.satur += ((maxSat.length()<2)?"00:00":maxSat);
													}    
										        	}
							} 	   

								// add the last agent
								if (agt != null && currentAgent.length() >0) {
									// Queues the final agent, which no later change of id can
									// flush. When the query returned no rows, agt is still null
									// and nothing is added.
									agt.shifts.totalHours = totalDuration;
									m_vAllAgentShifts.add(agt);
								}

						// aConn is left open here so the caller can run further queries on it.
						rset.close();
						rset = null;
						stat.close();
						stat = null;

					} catch(SQLException ex) {
						System.out.println("[GetTeamAgentSchedule] An sql error occurred : [" + ex.getMessage() + "]");
						stat_message = "sqlException";

					} catch (Exception e) { 
						System.out.println("[GetTeamAgentSchedule] An error occurred : [" + e.getMessage() + "]");
						stat_message = "exception";

					} finally { 

						try {

							if (stat != null) {
								stat.close();
							} 
							if (rset != null) {
								rset.close();
							}

						} 
						catch (Exception e) {			    
							e.printStackTrace(); 
						} 
					}
	
	
					        // links the agent with all his schedule
					        
					        for (int i=0;i < m_vAllTeamAgents.size();i++){
					        	// Links each team member to its folded schedule by agt_id,
					        	// ignoring case. The member then shares that ScheduleInfo object.
					        	// Members without any rows keep their existing shifts object.
					        	beanAgentLoginInfo agent_in = (beanAgentLoginInfo) m_vAllTeamAgents.elementAt(i);

						        for (int j=0;j < m_vAllAgentShifts.size();j++){
				        	        beanAgentLoginInfo agent_in2 = (beanAgentLoginInfo) m_vAllAgentShifts.elementAt(j);

				        	        if (agent_in.agt_id.equalsIgnoreCase(agent_in2.agt_id)) {
				        	        	agent_in.shifts = agent_in2.shifts;
				        	        	
				        	        	// remove this entry to speed up next search
				        	        	m_vAllAgentShifts.removeElementAt(j);

				        	        	// The matched entry is removed before the break, so each
				        	        	// later member scans a shorter list. Afterwards
				        	        	// m_vAllAgentShifts holds only schedules of agents who are
				        	        	// not in the team.
				        	        	break;		        	        	
				        	        }
				
				        	        
						        }
					        }



				    long endTime = System.currentTimeMillis();		    
				    System.out.println("in getTeamAgentSchedule - After treatment" + endTime);

				return stat_message;
				}

	  
	  /**
	   * Earlier per-agent method. For each team member it runs two queries, one for published
	   * details and one for schedule rows. For each day it takes the published text with a "p-"
	   * prefix when there is any, otherwise the assigned text. aConn must be open. Nothing is
	   * returned, and each helper call must leave an entry at index 0 of its vector.
	   */
	  public void GetTeamAgentSchedule_old(String p_teamDbid,String p_start_date,String p_end_date,String p_groupDbid) {

		  // get list of all agents for this team
		  buildTeamAgentList(p_teamDbid);
			// These starting objects are replaced on the first loop pass by the entries the
			// helpers produce.
			ScheduleInfo assigned = new ScheduleInfo();
			
			ScheduleInfo published = new ScheduleInfo();

		  for (int i=0;i < m_vAllTeamAgents.size();i++){
			  beanAgentLoginInfo agent = (beanAgentLoginInfo) m_vAllTeamAgents.elementAt(i);
			  
		      // get agent schedule
		      getdAgentSchedule2(agent.agt_id,p_start_date,p_end_date);
		      // getdAgentSchedule2 filters by agent only, while buildAgentSchedule2 filters by
		      // both agent and group. Each clears its vector and adds one ScheduleInfo.
		      buildAgentSchedule2(agent.agt_id,p_start_date,p_end_date,p_groupDbid);

		       // Index 0 is the single result the helper just produced for this agent.
		       assigned = (ScheduleInfo)m_vAllAgentShifts.elementAt(0);
		       published = (ScheduleInfo)m_vAllAgentPublishedShifts.elementAt(0);
		      	

		       // use the published shift of each day when there is one, otherwise the unpublished one
		       if (published.sun.length()>0)
		    	   agent.shifts.sun = "p-"+published.sun;
		       else
		    	   agent.shifts.sun = assigned.sun;

		       // The same published-first choice is repeated for each remaining day. Example:
		       // published Monday "08:00-16:00" with an empty assigned Monday becomes
		       // "p-08:00-16:00".
		       if (published.mon.length()>0)
		    	   agent.shifts.mon = "p-"+published.mon;
		       else
		    	   agent.shifts.mon = assigned.mon;

		       if (published.tues.length()>0)
			       agent.shifts.tues = "p-"+published.tues;
			   else
				   agent.shifts.tues = assigned.tues;

			   if (published.wednes.length()>0)
				    agent.shifts.wednes = "p-"+published.wednes;
				else
					agent.shifts.wednes = assigned.wednes;

			   if (published.thurs.length()>0)
			         agent.shifts.thurs = "p-" + published.thurs;
			    else
			         agent.shifts.thurs = assigned.thurs;

			   if (published.fri.length()>0)
			        agent.shifts.fri = "p-"+published.fri;
			   else
			        agent.shifts.fri = assigned.fri;

			   if (published.satur.length()>0)
				    agent.shifts.satur = "p-"+published.satur;
				else 
					agent.shifts.satur = assigned.satur;

			   // lastDayOff comes from the assigned side only.
			   agent.shifts.lastDayOff=assigned.lastDayOff;

			   
			   // Both totals are in seconds, as summed by the helpers, so the sum is the agent's
			   // combined time.
			   agent.shifts.totalHours = assigned.totalHours + published.totalHours;

		     
		   }

		    long endTime = System.currentTimeMillis();
		    System.out.println("in getTeamAgentSchedule - After treatment" + endTime);

			      }

	
	  /**
	   * Same published-first merge as GetTeamAgentSchedule_old, run over the active agents of
	   * p_groupDbid from buildAgentList. It costs two queries per agent, and aConn must be open.
	   */
	  public void GetGroupAgentSchedule_old(String p_groupDbid,String p_start_date,String p_end_date,String p_currentDbid) {
		   

			long startTime = System.currentTimeMillis();

			System.out.println("in getGroupAgentSchedule - Before treatment" + startTime);
					
		  
		  // get list of all agents for this group
		  buildAgentList(p_groupDbid);
			// These starting objects are replaced on each pass by the helper results.
			ScheduleInfo assigned = new ScheduleInfo();
			
			ScheduleInfo published = new ScheduleInfo();

		  for (int i=0;i < m_vAllAgents.size();i++){
			  beanAgentLoginInfo agent = (beanAgentLoginInfo) m_vAllAgents.elementAt(i);
			  			  
		      // get agent schedule
		      getdAgentSchedule2(agent.agt_id,p_start_date,p_end_date);
		      // The group filter here is p_currentDbid, not p_groupDbid. Schedules are therefore
		      // read for the current group even when the agent list came from another group.
		      buildAgentSchedule2(agent.agt_id,p_start_date,p_end_date,p_currentDbid);

		       assigned = (ScheduleInfo)m_vAllAgentShifts.elementAt(0);
		       published = (ScheduleInfo)m_vAllAgentPublishedShifts.elementAt(0);
		      	

		       // use the published shift of each day when there is one, otherwise the unpublished one
		       if (published.sun.length()>0)
		    	   agent.shifts.sun = "p-"+published.sun;
		       else
		    	   agent.shifts.sun = assigned.sun;

		       if (published.mon.length()>0)
		    	   agent.shifts.mon = "p-"+published.mon;
		       else
		    	   agent.shifts.mon = assigned.mon;

		       if (published.tues.length()>0)
			       agent.shifts.tues = "p-"+published.tues;
			   else
				   agent.shifts.tues = assigned.tues;

			   if (published.wednes.length()>0)
				    agent.shifts.wednes = "p-"+published.wednes;
				else
					agent.shifts.wednes = assigned.wednes;

			   if (published.thurs.length()>0)
			         agent.shifts.thurs = "p-" + published.thurs;
			    else
			         agent.shifts.thurs = assigned.thurs;

			   if (published.fri.length()>0)
			        agent.shifts.fri = "p-"+published.fri;
			   else
			        agent.shifts.fri = assigned.fri;

			   if (published.satur.length()>0)
				    agent.shifts.satur = "p-"+published.satur;
				else 
					agent.shifts.satur = assigned.satur;

			   agent.shifts.lastDayOff=assigned.lastDayOff;

			   // Adds the published and assigned second totals, just as the team version does.
			   agent.shifts.totalHours = assigned.totalHours + published.totalHours;
		     
		   }


			        	

		    long endTime = System.currentTimeMillis();
			    
		    System.out.println("in getGroupAgentSchedule - After treatment" + endTime);

	      }


	  /**
	   * Group-wide counterpart of GetTeamAgentSchedule. It rebuilds m_vAllAgents for
	   * p_currentDbid, computes every agent's last day off, runs the same union query, and folds
	   * rows per agent. It then gives each agent both its schedule and its last day off. aConn
	   * must be open. Unlike the team version, matched entries stay in m_vAllAgentShifts.
	   */
	  public String GetGroupAgentSchedule(String p_start_date,String p_end_date,String p_currentDbid) {

		    long startTime = System.currentTimeMillis();
			System.out.println("in getGroupAgentSchedule(New fct) - Before treatment" + startTime);

			PreparedStatement stat = null;
			String stat_message = "success";
			m_vAllAgentShifts.clear();

			beanAgentLoginInfo  agt = null;
			ResultSet rset = null;
			SimpleDateFormat fmtCur = new SimpleDateFormat("MM/dd/yyyy");
			SimpleDateFormat fmtReq = new SimpleDateFormat("yyyy-MM-dd");
			String start_date = null;
			String end_date = null;
			String minimum = null;
			String maximum = null;
			String minSun = "";
			String maxSun = "";
			String minMon = "";
			String maxMon = "";
			String minTue = "";
			String maxTue = "";
			String minWed = "";
			String maxWed = "";
			String minThu = "";
			String maxThu = "";
			String minFri = "";
			String maxFri = "";
			String minSat = "";
			String maxSat = "";
			String currentAgent = "";
			long totalDuration=0;



		  // The agent list uses its own pooled connection, so it is built even when aConn is not
		  // open.
		  buildAgentList(p_currentDbid);

				
		    // getLastDayOff fills m_vAllAgentDaysOff on aConn. Its status is the return value
		    // unless the schedule query below fails and replaces it.
		    stat_message = getLastDayOff(p_start_date, p_end_date, p_currentDbid);
			try {   
			 
				start_date = fmtReq.format(fmtCur.parse(p_start_date));
				start_date += " 00:00:00";
				end_date = fmtReq.format(fmtCur.parse(p_end_date));
				end_date += " 23:59:59";


				StringBuffer sqlCmd = new StringBuffer();					
 				// Same two-branch union as in GetTeamAgentSchedule, with both placeholders bound
 				// to p_currentDbid.
 				sqlCmd.append("select agent_dbid ,status,sum(UNIX_TIMESTAMP(end_time)-UNIX_TIMESTAMP(start_time)) as total, ");
				sqlCmd.append(" date_format(min(start_time),'%H:%i') as minimum,date_format(max(end_time),'%H:%i') as maximum, ");
				sqlCmd.append(" DAYNAME(start_time) as thedayname, 'yes' as published  from `wfm_details` where ");
				sqlCmd.append(" start_time >='");
				sqlCmd.append(start_date);
				sqlCmd.append("' and end_time <='");
				sqlCmd.append(end_date);
				sqlCmd.append("' and agent_group_dbid=");
				sqlCmd.append("?");
				sqlCmd.append(" and ACTIVITY_TYPE='WORK' group by agent_dbid, dayname(start_time),details ");
			
				sqlCmd.append("union ");

				sqlCmd.append("select agent_dbid, '' as status,");
				sqlCmd.append(" ((UNIX_TIMESTAMP(LATEST_STOP)-UNIX_TIMESTAMP(EARLIEST_START)) - ( if(UBRK1_START is NULL,'0',UNIX_TIMESTAMP(UBRK1_END)-UNIX_TIMESTAMP(UBRK1_START) ) )   ) as total,");
				sqlCmd.append("date_format(min(earliest_start),'%H:%i') as minimum,date_format(max(latest_stop),'%H:%i') as maximum, ");
				sqlCmd.append(" DAYNAME(earliest_start) as thedayname, 'no' as published from `wfm_tmp_schedule` where ");
				sqlCmd.append(" earliest_start >='");
				sqlCmd.append(start_date);
				sqlCmd.append("' and earliest_start <='");
				sqlCmd.append(end_date);
				sqlCmd.append("' and agent_group_dbid=");
				sqlCmd.append("?");
				sqlCmd.append(" and assigned = '1' group by agent_dbid, dayname(earliest_start),outsourcer order by agent_dbid");
				 
				stat = aConn.prepareStatement(sqlCmd.toString());
				// Both branches filter on the same group id, which is bound once for each
				// placeholder.
				stat.setString(1, p_currentDbid);
				stat.setString(2, p_currentDbid);
				rset = stat.executeQuery();

																		
				while (rset.next()){
					String agt_id = rset.getString("agent_dbid");
					if (!agt_id.equalsIgnoreCase(currentAgent)) {
						// new agent
						if (currentAgent.length() >0) {
							agt.shifts.totalHours = totalDuration;
							m_vAllAgentShifts.add(agt);
						}
						// start of a new agent
						currentAgent = agt_id;
						agt = new beanAgentLoginInfo();  
						agt.agt_id = currentAgent;

						totalDuration = 0;

					}


					// Totals from published and assigned rows add up in seconds. The day strings
					// follow the same marker and separator rules as the team version.
					totalDuration += rset.getLong("total");
					String published = rset.getString("published");


		        	String dayName= rset.getString("thedayname");
		        	// The day handling below mirrors the team version: "p-" is written once for a
		        	// published row, and "/" separates later ranges.
		        	if (dayName.equalsIgnoreCase("sunday")) {
		        		
		        		if (published.equalsIgnoreCase("yes") && agt.shifts.sun=="") {
							agt.shifts.sun = "p-";
		        		}
		        		
		        		minimum = rset.getString("minimum");
		        		minSun = minimum==null?"":minimum;	
						
		        		maximum = rset.getString("maximum");
		        		maxSun = maximum==null?"":maximum;	
												
						if (minSun!="" && minSun.length()>1) {
		            		if ( agt.shifts.sun != "" && agt.shifts.sun.length()>2) {
		            		   agt.shifts.sun += "/";
		            		}
							agt.shifts.sun += minSun;
							agt.shifts.sun +="-";
							agt.shifts.sun += maxSun;
						}    
	        	    }
					
	        	
		        	if (dayName.equalsIgnoreCase("monday")) {
	            					        		
	        	     	if (published.equalsIgnoreCase("yes") && agt.shifts.mon=="") {
							agt.shifts.mon = "p-";
		        		}
	        	     
	        		minimum = rset.getString("minimum");
	        		minMon = minimum==null?"":minimum;

	        		maximum = rset.getString("maximum");
	        		maxMon = maximum==null?"":maximum;
									
					if (minMon!="" && minMon.length()>1) {
						if ( agt.shifts.mon != "" && agt.shifts.mon.length()>2) {
	            		   agt.shifts.mon += "/";
	            		}
					    agt.shifts.mon += minMon;
						agt.shifts.mon +="-";
						agt.shifts.mon += maxMon;
				   }    
		       }
	        	
		       if (dayName.equalsIgnoreCase("tuesday")) {
		        	if (published.equalsIgnoreCase("yes") && agt.shifts.tues=="") {
						agt.shifts.tues = "p-";
		        	}
	    	            
		        	minimum = rset.getString("minimum");
		        	minTue = minimum==null?"":minimum;
						
		        	maximum = rset.getString("maximum");
		        	maxTue = (maximum.length()<2)?"":maximum;
									
					if (minTue!="" && minTue.length()>1) {
						if ( agt.shifts.tues != "" && agt.shifts.tues.length()>2) {
	            		   agt.shifts.tues += "/";
	            		}
						agt.shifts.tues += minTue;
						agt.shifts.tues +="-";
						agt.shifts.tues += ((maxTue.length()<2)?"00:00":maxTue);

					}    
	        	}
	        	
			       if (dayName.equalsIgnoreCase("wednesday")) {
					        	if (published.equalsIgnoreCase("yes") && agt.shifts.wednes=="") {
									agt.shifts.wednes = "p-";
								}
	        	            
				        		minimum = rset.getString("minimum");
				        		minWed = minimum==null?"":minimum;
	
				        		maximum = rset.getString("maximum");
				        		maxWed = maximum==null?"":maximum;
	
									
								if (minWed!="" && minWed.length()>1) {
								    if ( agt.shifts.wednes != "" && agt.shifts.wednes.length()>2) {
							            		   agt.shifts.wednes += "/";
							            		}
									agt.shifts.wednes += minWed;
									agt.shifts.wednes +="-";
									agt.shifts.wednes += ((maxWed.length()<2)?"00:00":maxWed);
								}    
				        	}
				        	
						       if (dayName.equalsIgnoreCase("Thursday")) {
						        	if (published.equalsIgnoreCase("yes") && agt.shifts.thurs=="") {
										agt.shifts.thurs = "p-";
									}


			        	            
						        	minimum = rset.getString("minimum");
						        	minThu = minimum==null?"":minimum;

						        	maximum = rset.getString("maximum");
						        	maxThu = maximum==null?"":maximum;

											
									if (minThu!="" && minThu.length()>1) {
										if ( agt.shifts.thurs != "" && agt.shifts.thurs.length()>2) {
									            		   agt.shifts.thurs += "/";
									            		}
										agt.shifts.thurs += minThu;
										agt.shifts.thurs +="-";
										agt.shifts.thurs += ((maxThu.length()<2)?"00:00":maxThu);
									}    
						        	}
						        	
								       if (dayName.equalsIgnoreCase("Friday")) {
								        	if (published.equalsIgnoreCase("yes") && agt.shifts.fri=="") {
												agt.shifts.fri = "p-";
											}

					        	            
								        	minimum = rset.getString("minimum");
								        	minFri = minimum==null?"":minimum;

								        	maximum = rset.getString("maximum");
								        	maxFri = maximum==null?"":maximum;

													
											if (minFri!="" && minFri.length()>1) {
												if ( agt.shifts.fri != "" && agt.shifts.fri.length()>2) {
											            		   agt.shifts.fri += "/";
											            		}
												agt.shifts.fri += minFri;
												agt.shifts.fri +="-";
												agt.shifts.fri += ((maxFri.length()<2)?"00:00":maxFri);
											}    
								        	}
								        	
										       if (dayName.equalsIgnoreCase("Saturday")) {
										        	if (published.equalsIgnoreCase("yes") && agt.shifts.satur=="") {
														agt.shifts.satur = "p-";
													}

							        	            
										        	minimum = rset.getString("minimum");
										        	minSat = minimum==null?"":minimum;

										        	maximum = rset.getString("maximum");
										        	maxSat = maximum==null?"":maximum;

															
													if (minSat!="" && minSat.length()>1) {
														if ( agt.shifts.satur != "" && agt.shifts.satur.length()>2) {
													            		   agt.shifts.satur += "/";
													            		}
														agt.shifts.satur += minSat;
														agt.shifts.satur +="-";
														agt.shifts.satur += ((maxSat.length()<2)?"00:00":maxSat);
													}    
										        	}
							} 	   

								// add the last agent
								if (agt != null) {

									// Queues the last agent of the result. It is skipped when no
									// rows were read.
									if (currentAgent.length() >0) {
										agt.shifts.totalHours = totalDuration;
										m_vAllAgentShifts.add(agt);
									}

								}


						// aConn stays open for the caller's later queries.
						rset.close();
						rset = null;
						stat.close();
						stat = null;

					} catch(SQLException ex) {
						System.out.println("[GetGroupAgentSchedule] An sql error occurred : [" + ex.getMessage() + "]");
						stat_message = "sqlException";

					} catch (Exception e) { 
						System.out.println("[GetGroupAgentSchedule] An error occurred : [" + e.getMessage() + "]");
						stat_message = "exception";

					} finally { 

						try {

							if (stat != null) {
								stat.close();
							} 
							if (rset != null) {
								rset.close();
							}

						} 
						catch (Exception e) {			    
							e.printStackTrace(); 
						} 
					}
	
	
					        // links the agent with all his schedule
					        
					        for (int i=0;i < m_vAllAgents.size();i++){
					        	// For each agent, the schedule is first copied by reference, then
					        	// the last day off is written into the agent's shifts. Because the
					        	// object is shared after a match, the lastDayOff also appears on
					        	// the entry in m_vAllAgentShifts.
					        	beanAgentLoginInfo agent_in = (beanAgentLoginInfo) m_vAllAgents.elementAt(i);

						        for (int j=0;j < m_vAllAgentShifts.size();j++){
				        	        beanAgentLoginInfo agent_in2 = (beanAgentLoginInfo) m_vAllAgentShifts.elementAt(j);

				        	        if (agent_in.agt_id.equalsIgnoreCase(agent_in2.agt_id)) {
				        	        	agent_in.shifts = agent_in2.shifts;

				        	        	break;		        	        	
				        	        }				
						        }

						        // links the agent with his last day off
						        
						        for (int j=0;j < m_vAllAgentDaysOff.size();j++){
				        	        // If no schedule matched, the last day off is written into the
				        	        // agent's own existing shifts object instead.
				        	        beanAgentLoginInfo agent_in2 = (beanAgentLoginInfo) m_vAllAgentDaysOff.elementAt(j);

				        	        if (agent_in.agt_id.equalsIgnoreCase(agent_in2.agt_id)) {
				        	        	agent_in.shifts.lastDayOff = agent_in2.shifts.lastDayOff;

				        	        	break;		        	        	
				        	        }				

						        }

						        
					        }

				return stat_message;
				}

	  
	  
	  
	  
	  

	  /**
	   * Builds published-only schedules for p_currentDbid from wfm_details rows of every activity
	   * type. For each agent it collects day time ranges, each day's status, per-day and all-week
	   * detail text, and total seconds. The results go into m_vAllAgentPublishedShifts, then
	   * replace the shifts of matching agents in m_vAllAgents, which is rebuilt first. aConn must
	   * be open. No "p-" marker is written here.
	   */
	  public String GetGroupAgentPublishedSchedule(String p_start_date,String p_end_date,String p_currentDbid) {


			PreparedStatement stat = null;
			String stat_message = "success";
			m_vAllAgentPublishedShifts.clear();

			beanAgentLoginInfo  agt = null;
			ResultSet rset = null;
			SimpleDateFormat fmtCur = new SimpleDateFormat("MM/dd/yyyy");
			SimpleDateFormat fmtReq = new SimpleDateFormat("yyyy-MM-dd");
			String start_date = null;
			String end_date = null;
			String minimum = null;
			String maximum = null;
			String minSun = "";
			String maxSun = "";
			String minMon = "";
			String maxMon = "";
			String minTue = "";
			String maxTue = "";
			String minWed = "";
			String maxWed = "";
			String minThu = "";
			String maxThu = "";
			String minFri = "";
			String maxFri = "";
			String minSat = "";
			String maxSat = "";
			String currentAgent = "";
			long totalDuration=0;



		    buildAgentList(p_currentDbid);

				
			try {   
			 
				start_date = fmtReq.format(fmtCur.parse(p_start_date));
				start_date += " 00:00:00";
				end_date = fmtReq.format(fmtCur.parse(p_end_date));
				end_date += " 23:59:59";


				StringBuffer sqlCmd = new StringBuffer();					
 				// Rows are grouped by agent, weekday and details, so an agent with two detail
 				// values on Monday yields two Monday rows. ORDER BY agent_dbid keeps each agent's
 				// rows together for the control break below.
 				sqlCmd.append("select details,agent_dbid ,status,sum(UNIX_TIMESTAMP(end_time)-UNIX_TIMESTAMP(start_time)) as total, ");
				sqlCmd.append(" date_format(min(start_time),'%H:%i') as minimum,date_format(max(end_time),'%H:%i') as maximum, ");
				sqlCmd.append(" DAYNAME(start_time) as thedayname from `wfm_details` where ");
				sqlCmd.append(" start_time >='");
				sqlCmd.append(start_date);
				sqlCmd.append("' and end_time <='");
				sqlCmd.append(end_date);
				sqlCmd.append("' and agent_group_dbid=");
				sqlCmd.append("?");
				sqlCmd.append(" group by agent_dbid, dayname(start_time),details ");
				sqlCmd.append("order by agent_dbid, start_time,details ");
				
				// Prints the SQL text with its placeholder still unbound.
				System.out.println(sqlCmd.toString());
												
				stat = aConn.prepareStatement(sqlCmd.toString());
				stat.setString(1, p_currentDbid);
				rset = stat.executeQuery();

																		
				while (rset.next()){
					String agt_id = rset.getString("agent_dbid");
					if (!agt_id.equalsIgnoreCase(currentAgent)) {
						// new agent
						if (currentAgent.length() >0) {
							agt.shifts.totalHours = totalDuration;
							m_vAllAgentPublishedShifts.add(agt);
						}
						// start of a new agent
						currentAgent = agt_id;
						agt = new beanAgentLoginInfo();  
						agt.agt_id = currentAgent;

						totalDuration = 0;

					}

					// Each row's summed seconds are added to the current agent's total.
					totalDuration += rset.getLong("total");
					
		        	String dayName= rset.getString("thedayname");
		        	String sdetails = rset.getString("details");
					// A NULL details value becomes an empty string, so it still takes part in the
					// separator logic below.
					String details = sdetails==null?"":sdetails;	
					
		        	// calculate details
		        	if ( agt.shifts.details.compareTo("") == 0 || agt.shifts.details.length()<=0) {
		        		// Every row's details go into the all-week string, with "/" between
		        		// entries after the first: rows X then Y give "X/Y". An empty value after
		        		// the first entry adds a bare "/".
		        		agt.shifts.details += details;
		        	}
		        	else {
		        		// add a separator before the new one
		        		agt.shifts.details += "/";
		        		agt.shifts.details += details;  
		        	}
		        	
		        	// detailsPerDay is indexed from Sunday 0 to Saturday 6. Each slot is built
		        	// with the same first-entry and separator rule as the all-week string.
		        	if (dayName.equalsIgnoreCase("sunday")) {
		        		
		        		// details
		        	 	if ( agt.shifts.detailsPerDay[0].compareTo("") == 0 || agt.shifts.detailsPerDay[0].length()<=0) {
			        		agt.shifts.detailsPerDay[0] += details;
			        	}
			        	else {
			        		// add a separator before the new one
			        		agt.shifts.detailsPerDay[0] += "/";
			        		agt.shifts.detailsPerDay[0] += details;  
			        	}
		        		

		        		// time
		        		minimum = rset.getString("minimum");
		        		minSun = minimum==null?"":minimum;	
						
		        		maximum = rset.getString("maximum");
		        		maxSun = maximum==null?"":maximum;	

		        		
							
						// Times are appended with "/" once the day text is longer than two
						// characters, so 08:00-12:00 followed by 13:00-17:00 gives
						// "08:00-12:00/13:00-17:00".
						if (minSun!="" && minSun.length()>1) {
		            		if ( agt.shifts.sun != "" && agt.shifts.sun.length()>2) {
		            		   agt.shifts.sun += "/";
		            		}
							agt.shifts.sun += minSun;
							agt.shifts.sun +="-";
							agt.shifts.sun += maxSun;
						}  
						
							// Each row of the day overwrites the day's status, so the status of
							// the last row for that weekday is kept.
							agt.shifts.sunstat = rset.getString("status");
	        	    }
					
	        	
		        	// Monday to Saturday repeat these steps with detailsPerDay indexes 1 to 6 and
		        	// their own time and status fields.
		        	if (dayName.equalsIgnoreCase("monday")) {
	            					        		
		        	 	// details
		        		if ( agt.shifts.detailsPerDay[1].compareTo("") == 0 || agt.shifts.detailsPerDay[1].length()<=0) {
		        			agt.shifts.detailsPerDay[1] += details;
			        	}
			        	else {
			        		// add a separator before the new one
			        		agt.shifts.detailsPerDay[1] += "/";
			        		agt.shifts.detailsPerDay[1] += details;  
			        	}

	        	     
	        	     	// time
	        		minimum = rset.getString("minimum");
	        		minMon = minimum==null?"":minimum;

	        		maximum = rset.getString("maximum");
	        		maxMon = maximum==null?"":maximum;
									
					if (minMon!="" && minMon.length()>1) {
						if ( agt.shifts.mon != "" && agt.shifts.mon.length()>2) {
	            		   agt.shifts.mon += "/";
	            		}
					    agt.shifts.mon += minMon;
						agt.shifts.mon +="-";
						agt.shifts.mon += maxMon;
				   }   
					
					agt.shifts.monstat = rset.getString("status");

		       }
	        	
		       if (dayName.equalsIgnoreCase("tuesday")) {
		        	
		        	// details
		        	if ( agt.shifts.detailsPerDay[2].compareTo("") == 0 || agt.shifts.detailsPerDay[2].length()<=0) {
		        		agt.shifts.detailsPerDay[2] += details;
		        	}
		        	else {
		        		// add a separator before the new one
		        		agt.shifts.detailsPerDay[2] += "/";
		        		agt.shifts.detailsPerDay[2] += details;  
		        		
		        	}
		        	
		        	
	    	            
		        	minimum = rset.getString("minimum");
		        	minTue = minimum==null?"":minimum;
						
		        	maximum = rset.getString("maximum");
		        	// From Tuesday on, a blank or one-character end time is written as 00:00.
		        	maxTue = (maximum.length()<2)?"":maximum;
									
					if (minTue!="" && minTue.length()>1) {
						if ( agt.shifts.tues != "" && agt.shifts.tues.length()>2) {
	            		   agt.shifts.tues += "/";
	            		}
						agt.shifts.tues += minTue;
						agt.shifts.tues +="-";
						agt.shifts.tues += ((maxTue.length()<2)?"00:00":maxTue);

					}    
					
					agt.shifts.tuesstat = rset.getString("status");
	        	}
	        	
			       if (dayName.equalsIgnoreCase("wednesday")) {

						// details
				       if ( agt.shifts.detailsPerDay[3].compareTo("") == 0 || agt.shifts.detailsPerDay[3].length()<=0) {
				    	   agt.shifts.detailsPerDay[3] += details;
				       }
				       else {
				    	   // add a separator before the new one
				    	   agt.shifts.detailsPerDay[3] += "/";
				    	   agt.shifts.detailsPerDay[3] += details;  
				       }
		        	            
				        		minimum = rset.getString("minimum");
				        		minWed = minimum==null?"":minimum;
	
				        		maximum = rset.getString("maximum");
				        		maxWed = maximum==null?"":maximum;
	
									
								if (minWed!="" && minWed.length()>1) {
								    if ( agt.shifts.wednes != "" && agt.shifts.wednes.length()>2) {
							            		   agt.shifts.wednes += "/";
							            		}
									agt.shifts.wednes += minWed;
									agt.shifts.wednes +="-";
									agt.shifts.wednes += ((maxWed.length()<2)?"00:00":maxWed);
								}    

								agt.shifts.wednesstat = rset.getString("status");
				        	}
				        	
						       if (dayName.equalsIgnoreCase("Thursday")) {
						        	// details
						        	if ( agt.shifts.detailsPerDay[4].compareTo("") == 0 || agt.shifts.detailsPerDay[4].length()<=0) {
						        		agt.shifts.detailsPerDay[4] += details;
						        	}
						        	else {
						        		// add a separator before the new one
						        		agt.shifts.detailsPerDay[4] += "/";
						        		agt.shifts.detailsPerDay[4] += details;  
						        	}

			        	            
						        	minimum = rset.getString("minimum");
						        	minThu = minimum==null?"":minimum;

						        	maximum = rset.getString("maximum");
						        	maxThu = maximum==null?"":maximum;

											
									if (minThu!="" && minThu.length()>1) {
										if ( agt.shifts.thurs != "" && agt.shifts.thurs.length()>2) {
									            		   agt.shifts.thurs += "/";
									            		}
										agt.shifts.thurs += minThu;
										agt.shifts.thurs +="-";
										agt.shifts.thurs += ((maxThu.length()<2)?"00:00":maxThu);
									}   
									
									agt.shifts.thursstat = rset.getString("status");
						        }
						        	
								       if (dayName.equalsIgnoreCase("Friday")) {

								        	// details
								        	if ( agt.shifts.detailsPerDay[5].compareTo("") == 0 || agt.shifts.detailsPerDay[5].length()<=0) {
								        		agt.shifts.detailsPerDay[5] += details;
								        	}
								        	else {
								        		// add a separator before the new one
								        		agt.shifts.detailsPerDay[5] += "/";
								        		agt.shifts.detailsPerDay[5] += details;  
								        	}
					        	            
								        	minimum = rset.getString("minimum");
								        	minFri = minimum==null?"":minimum;

								        	maximum = rset.getString("maximum");
								        	maxFri = maximum==null?"":maximum;

													
											if (minFri!="" && minFri.length()>1) {
												if ( agt.shifts.fri != "" && agt.shifts.fri.length()>2) {
											            		   agt.shifts.fri += "/";
											            		}
												agt.shifts.fri += minFri;
												agt.shifts.fri +="-";
												agt.shifts.fri += ((maxFri.length()<2)?"00:00":maxFri);
											}

											agt.shifts.fristat = rset.getString("status");
								        	}
								        	
										       if (dayName.equalsIgnoreCase("Saturday")) {
											        	// details
											        	if ( agt.shifts.detailsPerDay[6].compareTo("") == 0 || agt.shifts.detailsPerDay[6].length()<=0) {
											        		agt.shifts.detailsPerDay[6] += details;
											        	}
											        	else {
											        		// add a separator before the new one
											        		agt.shifts.detailsPerDay[6] += "/";
											        		agt.shifts.detailsPerDay[6] += details;  
											        	}
							        	            
										        	minimum = rset.getString("minimum");
										        	minSat = minimum==null?"":minimum;

										        	maximum = rset.getString("maximum");
										        	maxSat = maximum==null?"":maximum;

															
													if (minSat!="" && minSat.length()>1) {
														if ( agt.shifts.satur != "" && agt.shifts.satur.length()>2) {
													            		   agt.shifts.satur += "/";
													            		}
														agt.shifts.satur += minSat;
														agt.shifts.satur +="-";
														agt.shifts.satur += ((maxSat.length()<2)?"00:00":maxSat);
													}   
													
													agt.shifts.saturstat = rset.getString("status");
										        }
											

							}
											
								//add the last agent
								
								if (agt != null) {

									// Queues the final agent once at least one row was read.
									if (currentAgent.length() >0) {
										agt.shifts.totalHours = totalDuration;
										m_vAllAgentPublishedShifts.add(agt);
									}
								}

						// aConn is kept open for the caller.
						rset.close();
						rset = null;
						stat.close();
						stat = null;

					} catch(SQLException ex) {
						System.out.println("[GetGroupAgentPublishedSchedule] An sql error occurred : [" + ex.getMessage() + "]");
						stat_message = "sqlException";

					} catch (Exception e) { 
						System.out.println("[GetGroupAgentPublishedSchedule] An error occurred : [" + e.getMessage() + "]");
						stat_message = "exception";

					} finally { 

						try {

							if (stat != null) {
								stat.close();
							} 
							if (rset != null) {
								rset.close();
							}

						} 
						catch (Exception e) {			    
							e.printStackTrace(); 
						} 
					}
	
	
					        // links the agent with all his schedule
					        
					        for (int i=0;i < m_vAllAgents.size();i++){
					        	// Replaces each matching agent's shifts with the published
					        	// schedule. Agents without published rows keep their previous
					        	// shifts object, and matched entries are not removed from the
					        	// vector here.
					        	beanAgentLoginInfo agent_in = (beanAgentLoginInfo) m_vAllAgents.elementAt(i);

						        for (int j=0;j < m_vAllAgentPublishedShifts.size();j++){
				        	        beanAgentLoginInfo agent_in2 = (beanAgentLoginInfo) m_vAllAgentPublishedShifts.elementAt(j);

				        	        if (agent_in.agt_id.equalsIgnoreCase(agent_in2.agt_id)) {
				        	        	agent_in.shifts = agent_in2.shifts;

				        	        	break;		        	        	
				        	        }				
						        }

					        }

                    
					return stat_message;
					}  

	  
	  
	  

	  /**
	   * Reads one agent's WORK detail rows across all groups, one result row per weekday. It
	   * builds a single ScheduleInfo holding each day's first start, last end and status, plus
	   * total seconds, and stores it as the only element of m_vAllAgentPublishedShifts. aConn must
	   * be open. When no rows match, an empty ScheduleInfo with total 0 is still added.
	   */
	  public String getdAgentSchedule2(String p_agentDbId,String p_start_date,String p_end_date) {

	
			PreparedStatement stat = null;
			// Cleared so that index 0 afterwards is this call's result, which the _old merge
			// methods read.
			m_vAllAgentPublishedShifts.clear();

			ResultSet rset = null;


			String stat_message = "success";

			SimpleDateFormat fmtCur = new SimpleDateFormat("MM/dd/yyyy");
			SimpleDateFormat fmtReq = new SimpleDateFormat("yyyy-MM-dd");
			String start_date = null;
			String end_date = null;

			try {   
			 
				// Converts the MM/dd/yyyy inputs to yyyy-MM-dd and pads them to cover whole days,
				// as the other schedule methods do.
				start_date = fmtReq.format(fmtCur.parse(p_start_date));
				start_date += " 00:00:00";
				end_date = fmtReq.format(fmtCur.parse(p_end_date));
				end_date += " 23:59:59";

				StringBuffer sqlCmd = new StringBuffer();					
 				sqlCmd.append(" select agent_dbid ,status,sum(UNIX_TIMESTAMP(end_time)-UNIX_TIMESTAMP(start_time)) as total,");
 				
				// Each IF yields a time only on the row of its own weekday, so on a Monday row
				// every column except minMonday and maxMonday is ''. The max column is also ''
				// unless end_time falls on the same weekday: 22:00 Monday to 06:00 Tuesday gives
				// minMonday 22:00 and maxMonday ''.
				sqlCmd.append(" IF(DAYNAME(start_time) = 'Sunday', date_format(min(start_time),'%H:%i'), '') AS minSunday,");
				sqlCmd.append(" IF(DAYNAME(start_time)='Sunday' and DAYNAME(end_time) = 'Sunday', date_format(max(end_time),'%H:%i'), '') AS maxSunday,");
				sqlCmd.append(" IF(DAYNAME(start_time) = 'Monday', date_format(min(start_time),'%H:%i'), '') AS minMonday,");
				sqlCmd.append(" IF(DAYNAME(start_time)='Monday' and DAYNAME(end_time) = 'Monday', date_format(max(end_time),'%H:%i'), '') AS maxMonday,");
				sqlCmd.append(" IF(DAYNAME(start_time) = 'Tuesday', date_format(min(start_time),'%H:%i'), '') AS minTuesday,");
				sqlCmd.append(" IF(DAYNAME(start_time)='Tuesday' and DAYNAME(end_time) = 'Tuesday', date_format(max(end_time),'%H:%i'), '') AS maxTuesday,");
				sqlCmd.append(" IF(DAYNAME(start_time) = 'Wednesday', date_format(min(start_time),'%H:%i'), '') AS minWednesday,");
				sqlCmd.append(" IF(DAYNAME(start_time)='Wednesday' and DAYNAME(end_time) = 'Wednesday', date_format(max(end_time),'%H:%i'), '') AS maxWednesday,");
				sqlCmd.append(" IF(DAYNAME(start_time) = 'Thursday', date_format(min(start_time),'%H:%i'), '') AS minThursday,");
				sqlCmd.append(" IF(DAYNAME(start_time)='Thursday' and DAYNAME(end_time) = 'Thursday', date_format(max(end_time),'%H:%i'),'') AS maxThursday,");
				sqlCmd.append(" IF(DAYNAME(start_time) = 'Friday', date_format(min(start_time),'%H:%i'), '') AS minFriday,");
				sqlCmd.append(" IF(DAYNAME(start_time)='Friday' and DAYNAME(end_time) = 'Friday', date_format(max(end_time),'%H:%i'), '') AS maxFriday,");
				sqlCmd.append(" IF(DAYNAME(start_time) = 'Saturday', date_format(min(start_time),'%H:%i'), '') AS minSaturday,");
				sqlCmd.append(" IF(DAYNAME(start_time)='Saturday' and DAYNAME(end_time) = 'Saturday', date_format(max(end_time),'%H:%i'), '') AS maxSaturday");
				sqlCmd.append(" from `wfm_details` where ");
				sqlCmd.append(" start_time >='");
				sqlCmd.append(start_date);
				sqlCmd.append("' and end_time <='");
				sqlCmd.append(end_date);
				sqlCmd.append("' and agent_dbid=");
				sqlCmd.append("?");
				// Grouping by weekday alone merges equal weekdays. With a two-week range, both
				// Mondays become one row holding the earliest start and latest end.
				sqlCmd.append(" and ACTIVITY_TYPE='WORK' group by dayname(start_time) ");
								 

				stat = aConn.prepareStatement(sqlCmd.toString());
				stat.setString(1, p_agentDbId);
				rset = stat.executeQuery();

				String minimum = null;														

				String maximum = null;
										
		        String minSun = "";
		        String maxSun = "";
		        String minMon = "";
		        String maxMon = "";
		        String minTue = "";
		        String maxTue = "";
		        String minWed = "";
		        String maxWed = "";
		        String minThu = "";
		        String maxThu = "";
		        String minFri = "";
		        String maxFri = "";
		        String minSat = "";
		        String maxSat = "";
		        
		        long totalDuration=0;
		        ScheduleInfo shift = new ScheduleInfo();
				
				while (rset.next()){

					minimum = rset.getString("minSunday");
					minSun = minimum==null?"":minimum;	
					
					maximum = rset.getString("maxSunday");
					maxSun = maximum==null?"":maximum;	
												
					// Plain assignment, not append, because each weekday appears in at most one
					// row. A blank end becomes 00:00, so the example above reads 22:00-00:00.
					if (minSun!="" && minSun.length()>1) {
						shift.sun = minSun;
						shift.sun +="-";
						shift.sun += ((maxSun.length()<2)?"00:00":maxSun);
						// The status comes from the same grouped row as the day's times.
						shift.sunstat = rset.getString("status");
		        	
					}

					minimum = rset.getString("minMonday");
					minMon = minimum==null?"":minimum;

					maximum = rset.getString("maxMonday");
					maxMon = maximum==null?"":maximum;
								
					if (minMon!="" && minMon.length()>1) {
							shift.mon = minMon;
							shift.mon +="-";
							shift.mon += ((maxMon.length()<2)?"00:00":maxMon);
							shift.monstat = rset.getString("status");
					}    
		        	
					minimum = rset.getString("minTuesday");
					minTue = minimum==null?"":minimum;
						
					maximum = rset.getString("maxTuesday");
					maxTue = (maximum.length()<2)?"":maximum;
								
					if (minTue!="" && minTue.length()>1) {
							shift.tues = minTue;
							shift.tues +="-";
							shift.tues += ((maxTue.length()<2)?"00:00":maxTue);
							shift.tuesstat = rset.getString("status");
					}    
		        	

					minimum = rset.getString("minWednesday");
					minWed = minimum==null?"":minimum;

					maximum = rset.getString("maxWednesday");
					maxWed = maximum==null?"":maximum;
	
									
					if (minWed!="" && minWed.length()>1) {
						shift.wednes = minWed;
						shift.wednes +="-";
						shift.wednes += ((maxWed.length()<2)?"00:00":maxWed);
						shift.wednesstat = rset.getString("status");
					}

					minimum = rset.getString("minThursday");
					minThu = minimum==null?"":minimum;

					maximum = rset.getString("maxThursday");
					maxThu = maximum==null?"":maximum;

											
					if (minThu!="" && minThu.length()>1) {
									
							shift.thurs = minThu;
							shift.thurs +="-";
							shift.thurs += ((maxThu.length()<2)?"00:00":maxThu);
							shift.thursstat = rset.getString("status");
					}    
						        	
				    minimum = rset.getString("minFriday");
					minFri = minimum==null?"":minimum;

					maximum = rset.getString("maxFriday");
					maxFri = maximum==null?"":maximum;

													
					if (minFri!="" && minFri.length()>1) {
							shift.fri = minFri;
							shift.fri +="-";
							shift.fri += ((maxFri.length()<2)?"00:00":maxFri);
							shift.fristat = rset.getString("status");
					}    
						        	
					minimum = rset.getString("minSaturday");
					minSat = minimum==null?"":minimum;

					maximum = rset.getString("maxSaturday");
					maxSat = maximum==null?"":maximum;

					if (minSat!="" && minSat.length()>1) {
							shift.satur = minSat;
							shift.satur +="-";
							shift.satur += ((maxSat.length()<2)?"00:00":maxSat);
							shift.saturstat = rset.getString("status");
					}    
						        	

					// Seconds from every weekday row add up to the week's total.
					totalDuration += rset.getLong("total");
				}					

				
				// Runs even when the loop read nothing, so a caller always finds an entry unless
				// the query itself failed.
				shift.totalHours = totalDuration;
				m_vAllAgentPublishedShifts.add(shift);
				
					
				rset.close();
				rset = null;
				stat.close();
				stat = null;

			} catch(SQLException ex) {
				System.out.println("[ScheduleReport2] An sql error occurred : [" + ex.getMessage() + "]");

				stat_message = "sqlException";

			} catch (Exception e) { 

				// Unlike the SQL branch, this catch records the status without printing anything.
				stat_message = "exception";

			} finally { 

				try {

					if (stat != null) {
						stat.close();
					} 
					if (rset != null) {
						rset.close();
					}

				} 
				catch (Exception e) {			    
					e.printStackTrace(); 
				} 
			}

		return stat_message;

	}



	  /**
	   * Returns one agent's last day off for the week before the given range. Both ends move back
	   * seven days, wfm_tmp_schedule rows are flagged per weekday when assigned, and the result is
	   * the first weekday from Saturday back to Sunday with no flag. The result is "" when every
	   * day is flagged or on error. The method uses its own pooled connection and expects
	   * MM/dd/yyyy inputs.
	   */
	  public String getLastDayOff1(String p_start_date,String p_end_date,String p_agentDbId,String currentDbid) {

			PreparedStatement stat = null;

			Connection tconn = null;

			ResultSet rset = null;



			SimpleDateFormat fmtCur = new SimpleDateFormat("MM/dd/yyyy");
			String start_date = null;
			String end_date = null;
			String day = "";
			int numsun=0;
			int nummon=0;
			int numtues=0;
			int numwed=0;
			int numsat=0;
			int numthurs=0;
			int numfri=0;

			
			try {   
			 
				Date dstart_date = fmtCur.parse(p_start_date);
				// setDate accepts values below 1 and rolls into the previous month. For example,
				// the 3rd minus 7 becomes the 26th when the previous month has 30 days.
				dstart_date.setDate(dstart_date.getDate()-7);
				// The shifted date is written back as MM/dd/yyyy because the SQL parses it with
				// the matching str_to_date pattern.
				start_date = fmtCur.format(dstart_date);

				Date dend_date	= fmtCur.parse(p_end_date);
				dend_date.setDate(dend_date.getDate()-7);
				end_date = fmtCur.format(dend_date);				

				StringBuffer sqlCmd = new StringBuffer();					
 				sqlCmd.append(" Select agent_dbid ,");
				// Each column is '1' only for an assigned row on its own weekday. The result is
				// grouped by weekday, so one row per day brings that day's flags.
				sqlCmd.append(" IF(DAYNAME(earliest_start) = 'Sunday' and assigned='1', '1', '0') AS Sun,");
				sqlCmd.append(" IF(DAYNAME(earliest_start) = 'Monday' and assigned='1', '1', '0') AS Mon,");
				sqlCmd.append("IF(DAYNAME(earliest_start) = 'Tuesday' and assigned='1', '1', '0') AS Tue,");
				sqlCmd.append("IF(DAYNAME(earliest_start) = 'Wednesday' and assigned='1', '1', '0') AS Wed,");
				sqlCmd.append(" IF(DAYNAME(earliest_start) = 'Thursday' and assigned='1', '1', '0') AS Thu,");
				sqlCmd.append("IF(DAYNAME(earliest_start) = 'Friday' and assigned='1', '1', '0') AS Fri,");
				sqlCmd.append("IF(DAYNAME(earliest_start) = 'Saturday' and assigned='1', '1', '0') AS Sat ");
				sqlCmd.append(" from `wfm_tmp_schedule` where ");
				sqlCmd.append(" date(earliest_start) >= str_to_date('");
				sqlCmd.append(start_date);
				sqlCmd.append("','%m/%d/%Y') and date(earliest_start) <= str_to_date('");
				sqlCmd.append(end_date);
				sqlCmd.append("','%m/%d/%Y') and agent_dbid=");
				sqlCmd.append("?");
				sqlCmd.append(" and agent_group_dbid=");
				sqlCmd.append("?");
				sqlCmd.append(" group by dayname(earliest_start) ");
								 
				

				tconn = m_ds.getConnection();
				stat = tconn.prepareStatement(sqlCmd.toString());
				stat.setString(1, p_agentDbId);
				stat.setString(2, currentDbid);
				rset = stat.executeQuery();

		        while (rset.next()){
		    	
					// Summing the flags gives each day a positive count when it holds an assigned
					// row, and 0 otherwise.
					numsun += rset.getInt("Sun");
					nummon += rset.getInt("Mon");
					numtues += rset.getInt("Tue");
					numwed += rset.getInt("Wed");
					numthurs += rset.getInt("Thu");
					numfri += rset.getInt("Fri");
					numsat += rset.getInt("Sat");
				}

		        // The search goes from Saturday back to Sunday, and the first day with no count
		        // wins. Counts of Sat 2, Fri 1, Thu 0 give "Thursday".
		        if (numsat <= 0) 
		        	day="Saturday";
		        else if (numfri <= 0) 
		        	day="Friday";
		    	else if (numthurs <= 0) 
		    		day="Thursday";
		    	else if (numwed <= 0) 
		    		day="Wednesday";
		    	else if (numtues <= 0) 
		    		day="Tuesday";
		    	else if (nummon <= 0) 
		    		day="Monday";
		    	else if (numsun <= 0) 
		    		day="Sunday";
					
				// The pooled connection is returned here on success. The finally block returns it
				// when an exception skipped this step.
				rset.close();
				rset = null;
				stat.close();
				stat = null;
				tconn.close();
				tconn = null;
				

			} catch(SQLException ex) {
				System.out.println("[ScheduleReport2] An sql error occurred : [" + ex.getMessage() + "]");


			} catch (Exception e) { 
				System.out.println("[ScheduleReport2] An error occurred : [" + e.getMessage() + "]");


			} finally { 

				try {

					if (stat != null) {
						stat.close();
					} 
					if (rset != null) {
						rset.close();
					}
					if (tconn != null) {
						tconn.close();
					} 				

				} 
				catch (Exception e) {			    
					e.printStackTrace(); 
				} 
			}

		return day;

	}

	  
	  /**
	   * Per-agent variant that counts wfm_details rows per weekday for the week before the range
	   * and returns the first empty day, searching from Saturday back to Sunday. Unlike the other
	   * methods it expects yyyy-MM-dd inputs. It uses aConn, leaves it open, and returns "" on
	   * error.
	   */
	  public String getLastDayOff_old(String p_start_date,String p_end_date,String p_agentDbId,String currentDbid) {

			PreparedStatement stat = null;

			ResultSet rset = null;
			

			String day = "";

			SimpleDateFormat fmtReq = new SimpleDateFormat("yyyy-MM-dd");
			String start_date = null;
			String end_date = null;
			int numsun=0;
			int nummon=0;
			int numtues=0;
			int numwed=0;
			int numsat=0;
			int numthurs=0;
			int numfri=0;

						
			try {   
			 
				// Inputs are parsed as yyyy-MM-dd here, unlike the MM/dd/yyyy parsing elsewhere.
				// The seven-day shift uses the same setDate rollover.
				Date dstart_date = fmtReq.parse(p_start_date);
				dstart_date.setDate(dstart_date.getDate()-7);
				start_date = fmtReq.format(dstart_date);
				
				Date dend_date	= fmtReq.parse(p_end_date);
				dend_date.setDate(dend_date.getDate()-7);
				end_date = fmtReq.format(dend_date);
								
				StringBuffer sqlCmd = new StringBuffer();					
 				// Counts every detail row regardless of activity type, one row for each weekday
 				// that has any.
 				sqlCmd.append(" Select agent_dbid , dayname(start_time) as theDay, count(*) as cnt ");
				sqlCmd.append(" from `wfm_details` where ");
				sqlCmd.append(" start_time >='");
				sqlCmd.append(start_date);
				sqlCmd.append(" 00:00:00' and start_time <='");
				sqlCmd.append(end_date);
				sqlCmd.append(" 23:59:59' and agent_dbid=");
				sqlCmd.append("?");
				sqlCmd.append(" and agent_group_dbid=");
				sqlCmd.append("?");
				sqlCmd.append(" group by dayname(start_time) ");
								 
				

				// Only prints a warning. A null aConn then fails in prepareStatement, and the
				// error is printed by the generic catch.
				if (aConn==null) {
					System.out.println("getLastDayOff: aConn null");
				}
				
				stat = aConn.prepareStatement(sqlCmd.toString());
				stat.setString(1, p_agentDbId);
				stat.setString(2, currentDbid);
				rset = stat.executeQuery();
		        String TheDay = "";

		
		        while (rset.next()){
		        	// Each weekday's count replaces its zero default. Weekdays with no row stay at
		        	// 0 and qualify as the day off.
		        	TheDay= rset.getString("TheDay");
		        	if (TheDay.equalsIgnoreCase("sunday")) 
						numsun = rset.getInt("cnt");
		        	else if (TheDay.equalsIgnoreCase("monday")) 
		        		nummon = rset.getInt("cnt");
			    	else if (TheDay.equalsIgnoreCase("tuesday")) 
			    		numtues = rset.getInt("cnt");
			    	else if (TheDay.equalsIgnoreCase("wednesday")) 
			    		numwed = rset.getInt("cnt");
			    	else if (TheDay.equalsIgnoreCase("Thursday")) 
			    		numthurs = rset.getInt("cnt");
			    	else if (TheDay.equalsIgnoreCase("friday")) 
						numfri = rset.getInt("cnt");
			    	else if (TheDay.equalsIgnoreCase("saturday")) 
			    		numsat = rset.getInt("cnt");
				}

		        if (numsat <= 0) 
		        	day="Saturday";
		        else if (numfri <= 0) 
		        	day="Friday";
		    	else if (numthurs <= 0) 
		    		day="Thursday";
		    	else if (numwed <= 0) 
		    		day="Wednesday";
		    	else if (numtues <= 0) 
		    		day="Tuesday";
		    	else if (nummon <= 0) 
		    		day="Monday";
		    	else if (numsun <= 0) 
		    		day="Sunday";
		    	
		    					
				rset.close();
				rset = null;
				stat.close();
				stat = null;
						
			} catch(SQLException ex) {
				System.out.println("[getLastDayOff_old] An sql error occurred : [" + ex.getMessage() + "]");

			} catch (Exception e) { 
				System.out.println("[getLastDayOff_old] An error occurred : [" + e.getMessage() + "]");

			} finally { 

				try {

					if (stat != null) {
						stat.close();
					} 
					if (rset != null) {
						rset.close();
					}
				} 
				catch (Exception e) {			    
					e.printStackTrace(); 
				} 
			}

		return day;

	}


	  
	  /**
	   * Group-wide version called by GetGroupAgentSchedule. One query counts each agent's
	   * wfm_details rows per weekday over the range shifted back a week. A control break turns
	   * each agent's seven counts into an entry in m_vAllAgentDaysOff. aConn must be open, and the
	   * method returns a status string.
	   */
	  public String getLastDayOff(String p_start_date,String p_end_date,String p_currentDbid) {

			PreparedStatement stat = null;
			String stat_message = "success";

			beanAgentLoginInfo  agt = null;
			ResultSet rset = null;
			

			String TheDay = "";
			String lastDayOff = "";
		    	
			int numsun=0;
			int nummon=0;
			int numtues=0;
			int numwed=0;
			int numsat=0;
			int numthurs=0;
			int numfri=0;

			String currentAgent = "";
			
			SimpleDateFormat fmtCur = new SimpleDateFormat("MM/dd/yyyy");
			SimpleDateFormat fmtReq = new SimpleDateFormat("yyyy-MM-dd");
			
			String start_date = null;
			String end_date = null;

						
			try {   
			 
				// Cleared inside the try, so the list is emptied before any parsing or query error
				// can occur.
				m_vAllAgentDaysOff.clear();
				
				// Parses MM/dd/yyyy, formats as yyyy-MM-dd and parses back, giving a Date of the
				// same day. setDate then moves it back seven days.
				Date dstart_date = fmtReq.parse(fmtReq.format(fmtCur.parse(p_start_date)));
				dstart_date.setDate(dstart_date.getDate()-7);
				start_date = fmtReq.format(dstart_date);
				
				Date dend_date	= fmtReq.parse(fmtReq.format(fmtCur.parse(p_end_date)));
				dend_date.setDate(dend_date.getDate()-7);
				end_date = fmtReq.format(dend_date);
								
				StringBuffer sqlCmd = new StringBuffer();					
 				sqlCmd.append(" Select agent_dbid , dayname(start_time) as theDay, count(*) as cnt ");
				sqlCmd.append(" from `wfm_details` where ");
				sqlCmd.append(" start_time >='");
				sqlCmd.append(start_date);
				sqlCmd.append(" 00:00:00' and start_time <='");
				sqlCmd.append(end_date);
				sqlCmd.append(" 23:59:59' and agent_group_dbid=");
				sqlCmd.append("?");
				// The control break below treats each change of agent_dbid as a new agent, so it
				// relies on the grouped rows of one agent arriving one after another.
				sqlCmd.append(" group by agent_dbid,dayname(start_time) ");
								 
				if (aConn==null) {
					System.out.println("getLastDayOff: aConn null");
				}
				
				stat = aConn.prepareStatement(sqlCmd.toString());
				stat.setString(1, p_currentDbid);
				rset = stat.executeQuery();

				String agt_id;
		        while (rset.next()){
		        	agt_id = rset.getString("agent_dbid");
					// When the agent changes, the previous agent's day off is computed and queued.
					// All seven counters then reset, so one agent's counts do not carry into the
					// next.
					if (!agt_id.equalsIgnoreCase(currentAgent)) {
						// new agent
						if (currentAgent.length() >0) {

							// Same Saturday-to-Sunday search. When all seven counts are positive,
							// lastDayOff is set to "", so the previous agent's value does not
							// carry over.
							if (numsat <= 0) 
					        	lastDayOff="Saturday";
					        else if (numfri <= 0) 
					        	lastDayOff="Friday";
					    	else if (numthurs <= 0) 
					    		lastDayOff="Thursday";
					    	else if (numwed <= 0) 
					    		lastDayOff="Wednesday";
					    	else if (numtues <= 0) 
					    		lastDayOff="Tuesday";
					    	else if (nummon <= 0) 
					    		lastDayOff="Monday";
					    	else if (numsun <= 0) 
					    		lastDayOff="Sunday";
					    	else
					    		lastDayOff="";
					    			
					    	agt.shifts.lastDayOff = lastDayOff;
							m_vAllAgentDaysOff.add(agt);

						}
						// start of a new agent
						currentAgent = agt_id;
						agt = new beanAgentLoginInfo();  
						agt.agt_id = currentAgent;

						numsun=0;
						nummon=0;
						numtues=0;
						numwed=0;
						numsat=0;
						numthurs=0;
						numfri=0;
					}


		        	// Weekdays with no row keep the zero set at the agent switch.
		        	TheDay= rset.getString("TheDay");
		        	if (TheDay.equalsIgnoreCase("sunday")) 
						numsun = rset.getInt("cnt");
		        	else if (TheDay.equalsIgnoreCase("monday")) 
		        		nummon = rset.getInt("cnt");
			    	else if (TheDay.equalsIgnoreCase("tuesday")) 
			    		numtues = rset.getInt("cnt");
			    	else if (TheDay.equalsIgnoreCase("wednesday")) 
			    		numwed = rset.getInt("cnt");
			    	else if (TheDay.equalsIgnoreCase("Thursday")) 
			    		numthurs = rset.getInt("cnt");
			    	else if (TheDay.equalsIgnoreCase("friday")) 
						numfri = rset.getInt("cnt");
			    	else if (TheDay.equalsIgnoreCase("saturday")) 
			    		numsat = rset.getInt("cnt");
				}

		        // last entry
		        if (agt != null) {
		        
					// Handles the last agent, which no later change of id flushes. It is skipped
					// when the query returned no rows.
					if (currentAgent.length() >0) {
		        
						if (numsat <= 0) 
				        	lastDayOff="Saturday";
				        else if (numfri <= 0) 
				        	lastDayOff="Friday";
				    	else if (numthurs <= 0) 
				    		lastDayOff="Thursday";
				    	else if (numwed <= 0) 
				    		lastDayOff="Wednesday";
				    	else if (numtues <= 0) 
				    		lastDayOff="Tuesday";
				    	else if (nummon <= 0) 
				    		lastDayOff="Monday";
				    	else if (numsun <= 0) 
				    		lastDayOff="Sunday";
				    	else
				    		lastDayOff="";
				    			
				    	// Each queued entry is a fresh beanAgentLoginInfo holding only agt_id and
				    	// this lastDayOff.
				    	agt.shifts.lastDayOff = lastDayOff;
						m_vAllAgentDaysOff.add(agt);

					}
				
		        }
				rset.close();
				rset = null;
				stat.close();
				stat = null;

			} catch(SQLException ex) {
				System.out.println("[getLastDayOff] An sql error occurred : [" + ex.getMessage() + "]");
				stat_message = "sqlException";

			} catch (Exception e) { 
				System.out.println("[getLastDayOff] An error occurred : [" + e.getMessage() + "]");
				stat_message = "exception";

			} finally { 

				try {

					if (stat != null) {
						stat.close();
					} 
					if (rset != null) {
						rset.close();
					}

				} 
				catch (Exception e) {			    
					e.printStackTrace(); 
				} 
			}

		return stat_message;
	  }

	  
	  
	  
	  /**
	   * Opens aConn from the pooled source for the methods that share it; call closeConnection
	   * after the last of them. A failure is printed and leaves aConn null.
	   */
	  public void getConnection() {
			
			// Set to null first, so a failed open leaves null here rather than an earlier
			// connection object.
			aConn = null;

			try {

				aConn = m_ds.getConnection();
			
				if (aConn!=null) {
					System.out.println("getConnection: aConn not null");
				}
				
			} catch (SQLException sqlex) {

				System.out.println("[getConnection] An sql error occurred : [" + sqlex.getMessage() + "]");

			}

		}


	  /**
	   * Closes aConn and sets it to null, and does nothing when it is already null. If close
	   * throws, aConn keeps its reference and the finally block tries once more.
	   */
	  public void closeConnection() {
			
			try {

				if (aConn != null) {
					aConn.close();
					aConn = null;				
				}

			} catch (SQLException sqlex) {

				System.out.println("[closeConnection] An sql error occurred : [" + sqlex.getMessage() + "]");

			} finally {

				try {

					if (aConn != null) {
						aConn.close();
					}


				} catch (Exception e) {
					e.printStackTrace();
				}
			}

	  }
	  
	  
	  /**
	   * Reads one agent's wfm_tmp_schedule rows in a group over the range and folds them into a
	   * single ScheduleInfo. The result holds the day time ranges and total seconds less UBRK1,
	   * and is stored as the only element of m_vAllAgentShifts. There is no assigned filter here.
	   * aConn must be open.
	   */
	  public String buildAgentSchedule2(String p_agentDbId,String p_start_date,String p_end_date,String p_groupDbid) {

			PreparedStatement stat = null;
			m_vAllAgentShifts.clear();

			ResultSet rset = null;


			String stat_message = "success";
			
			// Prints a warning only. prepareStatement then fails on the null connection, and the
			// result is the "exception" status.
			if (aConn==null) {
				System.out.println("buildAgentSchedule2: aConn null");
			}

			SimpleDateFormat fmtCur = new SimpleDateFormat("MM/dd/yyyy");
			SimpleDateFormat fmtReq = new SimpleDateFormat("yyyy-MM-dd");
			String start_date = null;
			String end_date = null;

			try {   
			 
				start_date = fmtReq.format(fmtCur.parse(p_start_date));
				start_date += " 00:00:00";
				end_date = fmtReq.format(fmtCur.parse(p_end_date));
				end_date += " 23:59:59";

				StringBuffer sqlCmd = new StringBuffer();					
 				sqlCmd.append("select agent_dbid ,");
				// Each IF gives a time only on the row of its own weekday. The max column is ''
				// unless latest_stop falls on that weekday too, and the Java side then writes
				// 00:00.
				sqlCmd.append(" IF(DAYNAME(earliest_start) = 'Sunday', date_format(min(earliest_start),'%H:%i'), '') AS minSunday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start)='Sunday' and DAYNAME(latest_stop) = 'Sunday', date_format(max(latest_stop),'%H:%i'), '') AS maxSunday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start) = 'Monday', date_format(min(earliest_start),'%H:%i'), '') AS minMonday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start)='Monday' and DAYNAME(latest_stop) = 'Monday', date_format(max(latest_stop),'%H:%i'), '') AS maxMonday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start) = 'Tuesday', date_format(min(earliest_start),'%H:%i'), '') AS minTuesday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start)='Tuesday' and DAYNAME(latest_stop) = 'Tuesday', date_format(max(latest_stop),'%H:%i'), '') AS maxTuesday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start) = 'Wednesday', date_format(min(earliest_start),'%H:%i'), '') AS minWednesday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start)='Wednesday' and DAYNAME(latest_stop) = 'Wednesday', date_format(max(latest_stop),'%H:%i'), '') AS maxWednesday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start) = 'Thursday', date_format(min(earliest_start),'%H:%i'), '') AS minThursday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start)='Thursday' and DAYNAME(latest_stop) = 'Thursday', date_format(max(latest_stop),'%H:%i'),'') AS maxThursday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start) = 'Friday', date_format(min(earliest_start),'%H:%i'), '') AS minFriday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start)='Friday' and DAYNAME(latest_stop) = 'Friday', date_format(max(latest_stop),'%H:%i'), '') AS maxFriday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start) = 'Saturday', date_format(min(earliest_start),'%H:%i'), '') AS minSaturday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start)='Saturday' and DAYNAME(latest_stop) = 'Saturday', date_format(max(latest_stop),'%H:%i'), '') AS maxSaturday, ");
				// Per-row working time in seconds: the span minus the UBRK1 break when UBRK1_START
				// is set.
				sqlCmd.append(" ((UNIX_TIMESTAMP(LATEST_STOP)-UNIX_TIMESTAMP(EARLIEST_START)) - ( if (UBRK1_START is NULL,'0',UNIX_TIMESTAMP(UBRK1_END)- UNIX_TIMESTAMP(UBRK1_START) ) )   ) as total ");
				sqlCmd.append(" from `wfm_tmp_schedule` where ");
				sqlCmd.append(" earliest_start >='");
				sqlCmd.append(start_date);
				sqlCmd.append("' and earliest_start <='");
				sqlCmd.append(end_date);
				sqlCmd.append("' and agent_dbid=");
				sqlCmd.append("?");
				sqlCmd.append(" and agent_group_dbid=");
				sqlCmd.append("?");
				// Grouping by weekday and outsourcer can yield several rows for one weekday, which
				// is why the day strings below are appended, not assigned.
				sqlCmd.append(" group by dayname(earliest_start),outsourcer ");
				
				stat = aConn.prepareStatement(sqlCmd.toString());
				stat.setString(1, p_agentDbId);
				stat.setString(2, p_groupDbid);
				rset = stat.executeQuery();

				String minimum = null;														

				String maximum = null;
										
		        String minSun = "";
		        String maxSun = "";
		        String minMon = "";
		        String maxMon = "";
		        String minTue = "";
		        String maxTue = "";
		        String minWed = "";
		        String maxWed = "";
		        String minThu = "";
		        String maxThu = "";
		        String minFri = "";
		        String maxFri = "";
		        String minSat = "";
		        String maxSat = "";
		        
		        long totalDuration=0;
		        ScheduleInfo shift = new ScheduleInfo();
				
				while (rset.next()){

					minimum = rset.getString("minSunday");
					minSun = minimum==null?"":minimum;	
					
					maximum = rset.getString("maxSunday");
					maxSun = maximum==null?"":maximum;	
												
					if (minSun!="" && minSun.length()>1) {
						// "/" goes in front of every range after the first for a day. Two
						// outsourcer rows 06:00-10:00 and 14:00-18:00 give
						// "06:00-10:00/14:00-18:00".
						if ( shift.sun != "" ) {
			            		   shift.sun += "/";
			            		}
						shift.sun += minSun;
						shift.sun +="-";
						shift.sun += ((maxSun.length()<2)?"00:00":maxSun);
		        	
					}

					minimum = rset.getString("minMonday");
					minMon = minimum==null?"":minimum;

					maximum = rset.getString("maxMonday");
					maxMon = maximum==null?"":maximum;
								
					if (minMon!="" && minMon.length()>1) {
						if ( shift.mon != "" ) {
			            		   shift.mon += "/";
			            		}
							shift.mon += minMon;
							shift.mon +="-";
							shift.mon += ((maxMon.length()<2)?"00:00":maxMon);
					}    
		        	
					minimum = rset.getString("minTuesday");
					minTue = minimum==null?"":minimum;
						
					maximum = rset.getString("maxTuesday");
					maxTue = (maximum.length()<2)?"":maximum;
								
					if (minTue!="" && minTue.length()>1) {
						if ( shift.tues != "" ) {
			            		   shift.tues += "/";
			            		}
							shift.tues += minTue;
							shift.tues +="-";
							shift.tues += ((maxTue.length()<2)?"00:00":maxTue);
					}    
		        	

					minimum = rset.getString("minWednesday");
					minWed = minimum==null?"":minimum;

					maximum = rset.getString("maxWednesday");
					maxWed = maximum==null?"":maximum;
	
									
					if (minWed!="" && minWed.length()>1) {
						if ( shift.wednes != "" ) {
			            		   shift.wednes += "/";
			            		}
							shift.wednes += minWed;
							shift.wednes +="-";
							shift.wednes += ((maxWed.length()<2)?"00:00":maxWed);
					}

					minimum = rset.getString("minThursday");
					minThu = minimum==null?"":minimum;

					maximum = rset.getString("maxThursday");
					maxThu = maximum==null?"":maximum;

											
					if (minThu!="" && minThu.length()>1) {
						if ( shift.thurs != "" ) {
			            		   shift.thurs += "/";
			            		}
							shift.thurs += minThu;
							shift.thurs +="-";
							shift.thurs += ((maxThu.length()<2)?"00:00":maxThu);
					}    
						        	
				    minimum = rset.getString("minFriday");
					minFri = minimum==null?"":minimum;

					maximum = rset.getString("maxFriday");
					maxFri = maximum==null?"":maximum;

													
					if (minFri!="" && minFri.length()>1) {
						if ( shift.fri != "" ) {
			            		   shift.fri += "/";
			            		}
							shift.fri += minFri;
							shift.fri +="-";
							shift.fri += ((maxFri.length()<2)?"00:00":maxFri);
					}    
						        	
					minimum = rset.getString("minSaturday");
					minSat = minimum==null?"":minimum;

					maximum = rset.getString("maxSaturday");
					maxSat = maximum==null?"":maximum;

					if (minSat!="" && minSat.length()>1) {
						if ( shift.satur != "" ) {
			            		   shift.satur += "/";
			            		}
							shift.satur += minSat;
							shift.satur +="-";
							shift.satur += ((maxSat.length()<2)?"00:00":maxSat);
					}    
						        	

					// Adds the row's seconds to the week total stored on the result.
					totalDuration += rset.getLong("total");
				}					

				
				shift.totalHours = totalDuration;
				// Added even when no rows were read, so the _old callers find an entry at index 0.
				m_vAllAgentShifts.add(shift);
				
					
				rset.close();
				rset = null;
				stat.close();
				stat = null;

			} catch(SQLException ex) {
				System.out.println("[ScheduleReport2] An sql error occurred : [" + ex.getMessage() + "]");

				stat_message = "sqlException";

			} catch (Exception e) { 

				stat_message = "exception";

			} finally { 

				try {

					if (stat != null) {
						stat.close();
					} 
					if (rset != null) {
						rset.close();
					}

				} 
				catch (Exception e) {			    
					e.printStackTrace(); 
				} 
			}

		return stat_message;

	}

	  
	  /**
	   * One agent's schedule limited to rows where the agent belongs to p_teamDbid. It joins
	   * wfm_tmp_schedule with wfm_team_agents, groups by weekday only, and stores one ScheduleInfo
	   * in m_vAllTeamAgentShifts. It uses its own pooled connection.
	   */
	  public String buildTeamSchedule2(String p_agentDbId,String p_start_date,String p_end_date,String p_groupDbid,String p_teamDbid) {

			java.sql.Connection tconn = null;

			PreparedStatement stat = null;
			m_vAllTeamAgentShifts.clear();

			ResultSet rset = null;


			String stat_message = "success";

			
			
			SimpleDateFormat fmtCur = new SimpleDateFormat("MM/dd/yyyy");
			SimpleDateFormat fmtReq = new SimpleDateFormat("yyyy-MM-dd");
			String start_date = null;
			String end_date = null;

			try {   
			 
				start_date = fmtReq.format(fmtCur.parse(p_start_date));
				start_date += " 00:00:00";
				end_date = fmtReq.format(fmtCur.parse(p_end_date));
				end_date += " 23:59:59";




				StringBuffer sqlCmd = new StringBuffer();		
 				sqlCmd.append(" select o.agent_dbid,");
				sqlCmd.append(" IF(DAYNAME(earliest_start) = 'Sunday', date_format(min(earliest_start),'%H:%i'), '') AS minSunday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start)='Sunday' and DAYNAME(latest_stop) = 'Sunday', date_format(max(latest_stop),'%H:%i'), '') AS maxSunday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start) = 'Monday', date_format(min(earliest_start),'%H:%i'), '') AS minMonday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start)='Monday' and DAYNAME(latest_stop) = 'Monday', date_format(max(latest_stop),'%H:%i'), '') AS maxMonday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start) = 'Tuesday', date_format(min(earliest_start),'%H:%i'), '') AS minTuesday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start)='Tuesday' and DAYNAME(latest_stop) = 'Tuesday', date_format(max(latest_stop),'%H:%i'), '') AS maxTuesday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start) = 'Wednesday', date_format(min(earliest_start),'%H:%i'), '') AS minWednesday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start)='Wednesday' and DAYNAME(latest_stop) = 'Wednesday', date_format(max(latest_stop),'%H:%i'), '') AS maxWednesday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start) = 'Thursday', date_format(min(earliest_start),'%H:%i'), '') AS minThursday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start)='Thursday' and DAYNAME(latest_stop) = 'Thursday', date_format(max(latest_stop),'%H:%i'),'') AS maxThursday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start) = 'Friday', date_format(min(earliest_start),'%H:%i'), '') AS minFriday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start)='Friday' and DAYNAME(latest_stop) = 'Friday', date_format(max(latest_stop),'%H:%i'), '') AS maxFriday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start) = 'Saturday', date_format(min(earliest_start),'%H:%i'), '') AS minSaturday,");
				sqlCmd.append(" IF(DAYNAME(earliest_start)='Saturday' and DAYNAME(latest_stop) = 'Saturday', date_format(max(latest_stop),'%H:%i'), '') AS maxSaturday, ");
				// The total subtracts the PBRK1, PBRK2 and UBRK1 spans. For example, 08:00 to
				// 17:00 with two 15-minute PBRK breaks and a one-hour UBRK1 gives 32400 - 900 -
				// 900 - 3600 = 27000. A NULL break column makes the whole expression NULL, which
				// getLong reads as 0.
				sqlCmd.append(" ((UNIX_TIMESTAMP(LATEST_STOP)-UNIX_TIMESTAMP(EARLIEST_START))-(UNIX_TIMESTAMP(PBRK1_END)- UNIX_TIMESTAMP(PBRK1_START))");
				sqlCmd.append(" -( UNIX_TIMESTAMP(PBRK2_END)- UNIX_TIMESTAMP(PBRK2_START))-(UNIX_TIMESTAMP(UBRK1_END)- UNIX_TIMESTAMP(UBRK1_START))) as total ");
				// The join keeps only schedule rows whose agent has a team_agents row, and the
				// team_dbid filter narrows that to the given team.
				sqlCmd.append(" from `wfm_tmp_schedule` o, `wfm_team_agents` w  where o.agent_dbid=w.agent_dbid and ");
				sqlCmd.append(" earliest_start >='");
				sqlCmd.append(start_date);
				sqlCmd.append("' and earliest_start <='");
				sqlCmd.append(end_date);
				sqlCmd.append("' and o.agent_dbid=");
				sqlCmd.append("?");
				sqlCmd.append(" and agent_group_dbid=");
				sqlCmd.append("?");
				sqlCmd.append(" and team_dbid=");
				sqlCmd.append("?");
				// Grouping by weekday alone yields one row per weekday, so the day strings below
				// are assigned, not appended.
				sqlCmd.append("  group by dayname(earliest_start) ");
				
				tconn = m_ds.getConnection();
				stat = tconn.prepareStatement(sqlCmd.toString());
				stat.setString(1, p_agentDbId);
				stat.setString(2, p_groupDbid);
				stat.setString(3, p_teamDbid);
				rset = stat.executeQuery();


				String minimum = null;														

				String maximum = null;
		        String minSun = "";
		        String maxSun = "";
		        String minMon = "";
		        String maxMon = "";
		        String minTue = "";
		        String maxTue = "";
		        String minWed = "";
		        String maxWed = "";
		        String minThu = "";
		        String maxThu = "";
		        String minFri = "";
		        String maxFri = "";
		        String minSat = "";
		        String maxSat = "";
		        
		        long totalDuration=0;
		        ScheduleInfo shift = new ScheduleInfo();
		        
				while (rset.next()){

					minimum = rset.getString("minSunday");
					minSun = minimum==null?"":minimum;	
					
					maximum = rset.getString("maxSunday");
					maxSun = maximum==null?"":maximum;	
												
					if (minSun!="" && minSun.length()>1) {
						shift.sun = minSun;
						shift.sun +="-";
						shift.sun += ((maxSun.length()<2)?"00:00":maxSun);
		        	
					}

					minimum = rset.getString("minMonday");
					minMon = minimum==null?"":minimum;

					maximum = rset.getString("maxMonday");
					maxMon = maximum==null?"":maximum;
					
			        if (minMon!="" && minMon.length()>1) {
							shift.mon = minMon;
							shift.mon +="-";
					        // Diagnostic print of the Monday end text and its length, written
					        // without a newline.
					        System.out.print("le lundi:"+maxMon+maxMon.length());
							shift.mon += ((maxMon.length()<2)?"00:00":maxMon);
					}    
		        	
					minimum = rset.getString("minTuesday");
					minTue = minimum==null?"":minimum;
						
					maximum = rset.getString("maxTuesday");
					maxTue = (maximum.length()<2)?"":maximum;
								
					if (minTue!="" && minTue.length()>1) {
							shift.tues = minTue;
							shift.tues +="-";
							shift.tues += ((maxTue.length()<2)?"00:00":maxTue);
					}    
		        	

					minimum = rset.getString("minWednesday");
					minWed = minimum==null?"":minimum;

					maximum = rset.getString("maxWednesday");
					maxWed = maximum==null?"":maximum;
	
									
					if (minWed!="" && minWed.length()>1) {
						shift.wednes = minWed;
						shift.wednes +="-";
						shift.wednes += ((maxWed.length()<2)?"00:00":maxWed);
					}

					minimum = rset.getString("minThursday");
					minThu = minimum==null?"":minimum;

					maximum = rset.getString("maxThursday");
					maxThu = maximum==null?"":maximum;

											
					if (minThu!="" && minThu.length()>1) {
							shift.thurs = minThu;
							shift.thurs +="-";
							shift.thurs += ((maxThu.length()<2)?"00:00":maxThu);
					}    
						        	
				    minimum = rset.getString("minFriday");
					minFri = minimum==null?"":minimum;

					maximum = rset.getString("maxFriday");
					maxFri = maximum==null?"":maximum;

													
					if (minFri!="" && minFri.length()>1) {
							shift.fri = minFri;
							shift.fri +="-";
							shift.fri += ((maxFri.length()<2)?"00:00":maxFri);
					}    
						        	
					minimum = rset.getString("minSaturday");
					minSat = minimum==null?"":minimum;

					maximum = rset.getString("maxSaturday");
					maxSat = maximum==null?"":maximum;

					if (minSat!="" && minSat.length()>1) {
							shift.satur = minSat;
							shift.satur +="-";
							shift.satur += ((maxSat.length()<2)?"00:00":maxSat);
					}    
						        	

					totalDuration += rset.getLong("total");
				}					

				// Total seconds across all weekday rows, stored even when no rows were read.
				shift.totalHours = totalDuration;
				
				m_vAllTeamAgentShifts.add(shift);
				
				rset.close();
				rset = null;
				stat.close();
				stat = null;
				tconn.close();
				tconn = null;

			} catch(SQLException ex) {
				System.out.println("[ScheduleReport2] An sql error occurred : [" + ex.getMessage() + "]");

				stat_message = "sqlException";

			} catch (Exception e) { 

					System.out.println("[ScheduleReport2] An error occurred : [" + e.getMessage() + "]");

				stat_message = "exception";

			} finally { 

				try {

					if (stat != null) {
						stat.close();
					} 
					if (rset != null) {
						rset.close();
					}

					if (tconn != null) {
						tconn.close();
					} 
				} 
				catch (Exception e) {			    
					e.printStackTrace(); 
				} 
			}

		return stat_message;

	}


	/**
	 * Lists the distinct shift time texts in wfm_tmp_schedule for a group and date range, with
	 * per-weekday counts of unassigned rows. When an agent id is given, that agent's assigned rows
	 * are counted too. Results go into m_vAllShifts, sorted by Duration and then shift text, using
	 * the method's own pooled connection.
	 */
	public String buildScheduleForPeriod(String p_start_date,String p_end_date,String p_groupDbid,String p_agentDbId) {

		System.out.println("DEBUT  buildScheduleForPeriod");
		Connection tconn = null;

		PreparedStatement stat = null;
		m_vAllShifts.clear();

		ResultSet rset = null;



		String stat_message = "success";

		
		long startTime=0;

		SimpleDateFormat fmtCur = new SimpleDateFormat("MM/dd/yyyy");
		SimpleDateFormat fmtReq = new SimpleDateFormat("yyyy-MM-dd");
		String start_date = null;
		String end_date = null;

		try {   

			start_date = fmtReq.format(fmtCur.parse(p_start_date));
			start_date += " 00:00:00";
			end_date = fmtReq.format(fmtCur.parse(p_end_date));
			end_date += " 23:59:59";


            startTime = System.currentTimeMillis();
	        System.out.println("in buildScheduleForPeriod - Before sql and after setting new date format" + startTime);

			StringBuffer sqlCmd = new StringBuffer();		
			sqlCmd.append(" SELECT dbid,");
			// The shift key is the start and stop time as "HH:mm-HH:mm". Rows with the same times
			// on different dates share one key, and each SUM(IF()) counts how many fall on its
			// weekday: three Monday rows and one Tuesday row give Monday 3 and Tuesday 1.
			sqlCmd.append("CONCAT( cast(DATE_FORMAT(earliest_start,'%H:%i') AS CHAR),'-',cast(DATE_FORMAT(latest_stop,'%H:%i') AS CHAR)) AS shift,");
			sqlCmd.append(" SUM(IF(DAYNAME(earliest_start) = 'Sunday', 1, 0)) AS Sunday, ");
			sqlCmd.append(" SUM(IF(DAYNAME(earliest_start) = 'Monday', 1, 0)) AS Monday, ");
			sqlCmd.append(" SUM(IF(DAYNAME(earliest_start) = 'Tuesday', 1, 0)) AS Tuesday, ");
			sqlCmd.append(" SUM(IF(DAYNAME(earliest_start) = 'Wednesday', 1, 0)) AS Wednesday, ");
			sqlCmd.append(" SUM(IF(DAYNAME(earliest_start) = 'Thursday', 1, 0)) AS Thursday, ");
			sqlCmd.append(" SUM(IF(DAYNAME(earliest_start) = 'Friday', 1, 0)) AS Friday, ");
			sqlCmd.append(" SUM(IF(DAYNAME(earliest_start) = 'Saturday', 1, 0)) AS Saturday,");
			// The duration is the row span in hours: 08:00 to 16:00 gives 28800 / 3600 = 8.
			sqlCmd.append(" (UNIX_TIMESTAMP(latest_stop)-UNIX_TIMESTAMP(earliest_start))/3600  AS Duration");
			sqlCmd.append(" from wfm_tmp_schedule WHERE ");

			// A non-empty agent id adds a placeholder in front of the group placeholder, so the
			// binding below must make the same length test.
			if (p_agentDbId.length() >=1) {
				// also include the shifts already assigned to this agent
				sqlCmd.append(" (assigned='0' OR  (assigned='1' AND agent_dbid=");
				sqlCmd.append("?");
				sqlCmd.append(") )");
			} else {
				sqlCmd.append(" assigned='0' ");
			}

			// The range is applied to earliest_start only, so a shift that starts inside the range
			// but ends after it is still counted.
			sqlCmd.append(" AND earliest_start>='");
			sqlCmd.append(start_date);
			sqlCmd.append("' AND earliest_start <='");
			sqlCmd.append(end_date);
			sqlCmd.append("' and agent_group_dbid=");
			sqlCmd.append("?");
			sqlCmd.append(" group by shift order by Duration,shift");

			System.out.println("buildScheduleForPeriod : sqlCmd for agent "+p_agentDbId + " [" + sqlCmd+ "]");        

			tconn = m_ds.getConnection();
			stat = tconn.prepareStatement(sqlCmd.toString());
			// With an agent, ?1 is the agent and ?2 the group; without one, ?1 is the group.
			if (p_agentDbId.length() >=1) {
				stat.setString(1, p_agentDbId);
				stat.setString(2, p_groupDbid);
			} else {
				stat.setString(1, p_groupDbid);
			}
			rset = stat.executeQuery();

		


			while (rset.next()){
				ScheduleInfo si = new ScheduleInfo();
				// dbid comes from one of the rows grouped under this shift key.
				si.dbid = rset.getString("dbid");
				si.shift = rset.getString("Shift");
				si.sunday = rset.getLong("Sunday");
				si.monday = rset.getLong("Monday");
				si.tuesday = rset.getLong("Tuesday");
				si.wednesday = rset.getLong("Wednesday");
				si.thursday = rset.getLong("Thursday");
				si.friday = rset.getLong("Friday");
				si.saturday = rset.getLong("Saturday");
				si.sunday = rset.getLong("Sunday");
				si.duration = rset.getLong("Duration");
				
				m_vAllShifts.add(si);
			}


			rset.close();
			rset = null;
			stat.close();
			stat = null;
			tconn.close();
			tconn = null;

		} catch(SQLException ex) {
			System.out.println("[ScheduleReport] An error occurred : [" + ex.getMessage() + "]");

			stat_message = "sqlException";

		} catch (Exception e) { 

			System.out.println("[ScheduleReport] An error occurred : [" + e.getMessage() + "]");

			stat_message = "exception";

		} finally { 

			try {

				if (stat != null) {
					stat.close();
				} 
				if (rset != null) {
					rset.close();
				}

				if (tconn != null) {
					tconn.close();
				} 
			} 
			catch (Exception e) {			    
				e.printStackTrace(); 
			} 
		}




		return stat_message;

	}




	
	/**
	 * Same shape as buildScheduleForPeriod, but counts only rows with assigned='1' and stores them
	 * in m_vAllAssignedShifts. The range requires both earliest_start and latest_stop to fall
	 * inside it, so a shift ending after the range end is left out. It uses its own pooled
	 * connection.
	 */
	public String buildAssignedScheduleForPeriod(String p_start_date,String p_end_date,String p_groupDbid) {

		java.sql.Connection tconn = null;

		PreparedStatement stat = null;
		m_vAllAssignedShifts.clear();

		ResultSet rset = null;



		String stat_message = "success";

		
		SimpleDateFormat fmtCur = new SimpleDateFormat("MM/dd/yyyy");
		SimpleDateFormat fmtReq = new SimpleDateFormat("yyyy-MM-dd");
		String start_date = null;
		String end_date = null;

		try {   
		 
			start_date = fmtReq.format(fmtCur.parse(p_start_date));
			start_date += " 00:00:00";
			end_date = fmtReq.format(fmtCur.parse(p_end_date));
			end_date += " 23:59:59";


			StringBuffer sqlCmd = new StringBuffer();		
			sqlCmd.append(" SELECT dbid,");
			sqlCmd.append("CONCAT( cast(DATE_FORMAT(earliest_start,'%H:%i') AS CHAR),'-',cast(DATE_FORMAT(latest_stop,'%H:%i') AS CHAR)) AS shift,");
			sqlCmd.append(" SUM(IF(DAYNAME(earliest_start) = 'Sunday', 1, 0)) AS Sunday, ");
			sqlCmd.append(" SUM(IF(DAYNAME(earliest_start) = 'Monday', 1, 0)) AS Monday, ");
			sqlCmd.append(" SUM(IF(DAYNAME(earliest_start) = 'Tuesday', 1, 0)) AS Tuesday, ");
			sqlCmd.append(" SUM(IF(DAYNAME(earliest_start) = 'Wednesday', 1, 0)) AS Wednesday, ");
			sqlCmd.append(" SUM(IF(DAYNAME(earliest_start) = 'Thursday', 1, 0)) AS Thursday, ");
			sqlCmd.append(" SUM(IF(DAYNAME(earliest_start) = 'Friday', 1, 0)) AS Friday, ");
			sqlCmd.append(" SUM(IF(DAYNAME(earliest_start) = 'Saturday', 1, 0)) AS Saturday,");
			sqlCmd.append(" (UNIX_TIMESTAMP(latest_stop)-UNIX_TIMESTAMP(earliest_start))/3600  AS Duration");
			sqlCmd.append(" from wfm_tmp_schedule WHERE ");
			sqlCmd.append(" assigned='1' ");
			sqlCmd.append(" AND earliest_start >='");
			sqlCmd.append(start_date);
			// This upper bound tests latest_stop, unlike buildScheduleForPeriod, which tests
			// earliest_start.
			sqlCmd.append("' AND latest_stop <='");
			sqlCmd.append(end_date);
			sqlCmd.append("' and agent_group_dbid=");
			sqlCmd.append("?");
			sqlCmd.append(" group by shift order by Duration,shift");


			tconn = m_ds.getConnection();
			// Only prints. A null connection then fails in prepareStatement and is reported as the
			// "exception" status.
			if (tconn==null) {
				System.out.println("buildAssignedScheduleForPeriod: conn null");
			}

			stat = tconn.prepareStatement(sqlCmd.toString());
			stat.setString(1, p_groupDbid);
			rset = stat.executeQuery();

		
			// Diagnostic prints enabled by DEBUG_EXT.
			if (stat != null && DEBUG_EXT) {
				System.out.println("buildAssignedScheduleForPeriod: Stat non null");
			}

			if (rset == null && DEBUG_EXT) {
				System.out.println("buildAssignedScheduleForPeriod: result is  NULL ");
			}

			
			// Each row becomes one ScheduleInfo with its weekday counts and its duration in hours.
			while (rset.next()){
				ScheduleInfo si = new ScheduleInfo();
				si.dbid = rset.getString("dbid");
				si.shift = rset.getString("Shift");
				si.sunday = rset.getLong("Sunday");
				si.monday = rset.getLong("Monday");
				si.tuesday = rset.getLong("Tuesday");
				si.wednesday = rset.getLong("Wednesday");
				si.thursday = rset.getLong("Thursday");
				si.friday = rset.getLong("Friday");
				si.saturday = rset.getLong("Saturday");
				si.sunday = rset.getLong("Sunday");
				si.duration = rset.getLong("Duration");
				
				m_vAllAssignedShifts.add(si);
			}


			rset.close();
			rset = null;
			stat.close();
			stat = null;
			tconn.close();
			tconn = null;

		} catch(SQLException ex) {
			System.out.println("[ScheduleReport] An error occurred : [" + ex.getMessage() + "]");

			stat_message = "sqlException";

		} catch (Exception e) { 

			System.out.println("[ScheduleReport] An error occurred : [" + e.getMessage() + "]");

			stat_message = "exception";

		} finally { 

			try {

				if (stat != null) {
					stat.close();
				} 
				if (rset != null) {
					rset.close();
				}

				if (tconn != null) {
					tconn.close();
				} 
			} 
			catch (Exception e) {			    
				e.printStackTrace(); 
			} 
		}

		return stat_message;

	}




	
}
