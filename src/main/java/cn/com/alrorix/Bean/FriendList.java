/*
 * Holds a List of FriendBean; getlist returns the stored reference itself, or null.
 */
package cn.com.alrorix.Bean;

import java.util.List;

public class FriendList {
	private List<FriendBean> list;

	public List<FriendBean> getlist() {
		return list;
	}

	public void setlist(List<FriendBean> list) {
		this.list = list;
	}
}
