package es.peltavel.mobile.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subcategory with its category. Two subcategories are equal when their ids are.
 */
public class InfoSubcategoria implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private InfoCategoria categoria;

	public InfoSubcategoria(JSONObject jsonObject) throws JSONException {
		// "id" and "name" are required, and a missing one throws JSONException.
		id = jsonObject.getLong("id");
		name = jsonObject.getString("name");
		// A missing or JSON-null "categoria" leaves categoria null instead of throwing, so callers
		// must allow for a subcategory without a category.
		if (!jsonObject.isNull("categoria")) {
			categoria = new InfoCategoria(jsonObject.getJSONObject("categoria"));
		}
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public InfoCategoria getCategoria() {
		return categoria;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof InfoSubcategoria && id.equals(((InfoSubcategoria) o).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
