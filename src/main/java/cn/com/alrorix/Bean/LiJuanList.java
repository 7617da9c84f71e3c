/*
 * Holds a List of LiJuanListBean; getlist returns the stored reference, null until set.
 */
package cn.com.alrorix.Bean;

import java.util.List;

public class LiJuanList {
	private List<LiJuanListBean> list;

	public List<LiJuanListBean> getlist() {
		return list;
	}

	public void setlist(List<LiJuanListBean> list) {
		this.list = list;
	}
}
