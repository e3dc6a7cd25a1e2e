/*
 * Holds no state and no behaviour beyond a public no-argument constructor.
 */
package es.peltavel.mobile.dao;

public class IncidenciaTipoDao {
	
	public IncidenciaTipoDao() {
	}

}
