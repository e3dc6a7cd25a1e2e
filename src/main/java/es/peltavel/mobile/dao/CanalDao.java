/*
 * Fetches the channel list from the server's "canal" path and maps each element to a Canal with
 * its numeric id and its name.
 */
package es.peltavel.mobile.dao;

import es.peltavel.mobile.entity.Canal;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CanalDao extends GenericTorDao<Canal> {

	public CanalDao() {
	}

	public List<Canal> findAll() {
		return super.findAll("canal");
	}
	
	@Override
	protected Canal getNew(JSONObject jsonObject) throws JSONException {
		Canal ret = new Canal();
		ret.setIdCanal(jsonObject.getLong("idCanal"));
		ret.setNombre(jsonObject.getString("nombre"));
		return ret;
	}

}
