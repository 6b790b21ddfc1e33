/*
 * Holds one team record as public string fields, packs it into a single caret-delimited string,
 * and orders teams by name without regard to case.
 */
package jalroRio.wfm_schedule;

public class team implements Comparable {
    
    public String m_dbid;
    public String m_team_name;
    public String m_team_leader;
    public String m_tenant_dbid = "";
    
    
    // replaces empty attributes with the string "NULL"
    public void setToNULL() {
        
        // Each field must be non-null before this call, and only m_tenant_dbid starts with a
        // value.
        if (m_dbid.length()==0)m_dbid="NULL";
        if (m_team_name.length()==0)m_team_name="NULL";
        if (m_team_leader.length()==0)m_team_leader="NULL";
        if (m_tenant_dbid.length()==0)m_tenant_dbid="NULL";
    }
    
    // returns the team attributes joined with '^'
    public String pack() {
        
        String ret_value="";
        // Empty fields are overwritten in place, so the object keeps "NULL" afterwards; e.g. id
        // "7", name "Red" and an empty leader and tenant pack as "7^Red^NULL^NULL".
        setToNULL();
        ret_value+=m_dbid+"^";
        ret_value+=m_team_name+"^";
        ret_value+=m_team_leader+"^";
        ret_value+=m_tenant_dbid;
        return ret_value;
    }
    
    // compares by team name, ignoring case
    public int compareTo(Object o1) {
        
        team elem1=(team)o1;
        
        try {
   
            return m_team_name.toLowerCase().compareTo(elem1.m_team_name.toLowerCase());
        } catch (Exception e) {
            return 0;
        }
    }
}
