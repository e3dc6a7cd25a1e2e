/*
 * Category of town information built from a JSON object, with its identity defined by the id
 * alone.
 */
package es.peltavel.mobile.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two categories are equal when their ids are, also after travelling through an Intent.
 */
public class InfoCategoria implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;

	/**
	 * getLong and getString throw JSONException when "id" or "name" is missing, so no half-built
	 * category is returned.
	 */
	public InfoCategoria(JSONObject jsonObject) throws JSONException {
		id = jsonObject.getLong("id");
		name = jsonObject.getString("name");
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof InfoCategoria && id.equals(((InfoCategoria) o).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
