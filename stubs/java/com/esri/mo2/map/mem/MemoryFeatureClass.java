/*
 * Stand-in: sostituisce ESRI MapObjects-Java (com.esri.mo2), che nessun registry distribuisce.
 * Solo cio' che usa il progetto: una classe di feature in memoria, tutte dello stesso tipo di shape,
 * ognuna con le sue parti (x0, y0, x1, y1, ...) e un valore per ogni campo.
 */
package com.esri.mo2.map.mem;

import java.util.Vector;

public class MemoryFeatureClass {

	// Tipi di shape (codici del formato shapefile); un punto ha una sola parte {x, y}
	public static final int POINT = 1;
	public static final int POLYLINE = 3;
	public static final int POLYGON = 5;

	private String m_sName;
	private int m_iShapeType;
	private String[] m_asFields;
	private Vector<Vector<double[]>> m_vParts = new Vector<Vector<double[]>>();
	private Vector<Object[]> m_vValues = new Vector<Object[]>();

	public MemoryFeatureClass(String sName, int iShapeType, String[] asFields) {
		m_sName = sName;
		m_iShapeType = iShapeType;
		m_asFields = asFields;
	}

	/**
	 * Aggiunge una feature: le parti (per i poligoni anelli chiusi, esterni in senso orario e buchi in
	 * senso antiorario) e i valori dei campi, nell'ordine dei campi (Number o String).
	 */
	public void addFeature(Vector<double[]> vParts, Object... aoValues) {
		if (aoValues.length != m_asFields.length) {
			throw new IllegalArgumentException("Numero di valori diverso dal numero di campi");
		}
		m_vParts.add(vParts);
		m_vValues.add(aoValues);
	}

	public String getName() {
		return m_sName;
	}

	public int getShapeType() {
		return m_iShapeType;
	}

	public String[] getFields() {
		return m_asFields;
	}

	public int getFeatureCount() {
		return m_vParts.size();
	}

	public Vector<double[]> getParts(int i) {
		return m_vParts.get(i);
	}

	public Object[] getValues(int i) {
		return m_vValues.get(i);
	}
}
