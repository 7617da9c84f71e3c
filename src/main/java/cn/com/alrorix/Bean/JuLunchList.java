/*
 * Holds a List of JuInfo from cn.com.alrorix.data; getlist returns it, null until setlist.
 */
package cn.com.alrorix.Bean;

import cn.com.alrorix.data.JuInfo;

import java.util.List;

public class JuLunchList {
	private List<JuInfo> list;

	public List<JuInfo> getlist() {
		return list;
	}

	public void setlist(List<JuInfo> list) {
		this.list = list;
	}
}
