/*
 * Holds a List of BlackListBean; getlist returns the stored reference, null until setlist.
 */
package cn.com.alrorix.Bean;

import java.util.List;

public class BlackList {
	private List<BlackListBean> list;

	public List<BlackListBean> getlist() {
		return list;
	}

	public void setlist(List<BlackListBean> list) {
		this.list = list;
	}
}
