// Stand-in for ksoap2's SoapObject (not served by any registry): a named object holding an
// ordered list of named properties, with the members this project calls.
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {
	protected String namespace;
	protected String name;
	protected ArrayList<String> names = new ArrayList<String>();
	protected ArrayList<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public int getPropertyCount() {
		return values.size();
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	public String getPropertyAsString(String name) {
		int index = names.indexOf(name);
		if (index < 0)
			throw new RuntimeException("illegal property: " + name);
		return String.valueOf(values.get(index));
	}
}
