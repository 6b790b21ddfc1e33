/*
 * Holds one parameter record as public string fields and orders records by name without regard to
 * case.
 */
package jalroRio.wfm_schedule;

public class parameter implements Comparable {
    
    public String m_dbid;
    public String m_param_name;
    public String m_param_type;
    public String m_param_value; 
    
    
    // compares by parameter name, ignoring case
    public int compareTo(Object o1) {
        
        parameter elem1=(parameter)o1;
        
        try {
   
            // A null name on either side is caught below, and the two records count as equal.
            return m_param_name.toLowerCase().compareTo(elem1.m_param_name.toLowerCase());
        } catch (Exception e) {
            return 0;
        }
    }
}
