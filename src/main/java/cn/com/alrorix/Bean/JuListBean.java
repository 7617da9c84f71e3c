/*
 * Slim record of one ju's id, ju_name_str, ju_state and res_name, each a package-private string
 * with plain accessors. It has no toString, so printing an instance shows Object's default text.
 */
package cn.com.alrorix.Bean;

public class JuListBean {
	String ju_id ;
	String ju_name_str ;
	String ju_state ;
	String res_name ;
	public String getJu_id() {
		return ju_id;
	}
	public void setJu_id(String ju_id) {
		this.ju_id = ju_id;
	}
	public String getJu_name_str() {
		return ju_name_str;
	}
	public void setJu_name_str(String ju_name_str) {
		this.ju_name_str = ju_name_str;
	}
	public String getJu_state() {
		return ju_state;
	}
	public void setJu_state(String ju_state) {
		this.ju_state = ju_state;
	}
	public String getRes_name() {
		return res_name;
	}
	public void setRes_name(String res_name) {
		this.res_name = res_name;
	}
	
	
}
