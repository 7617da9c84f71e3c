/*
 * Holds one header as a name and value pair in public fields.
 */
package cn.com.alrorix.http;

public class QHttpHeader {
	public String name;
	public String value;

	public QHttpHeader(String name, String value) {
		this.name = name;
		this.value = value;
	}

}
